package net.minecraft;

/** Stand-in for the game's HungerManager: the food level, 0 to 20. */
public class class_1702 {
    private int foodLevel = 20;

    public int method_7586() { return foodLevel; }

    /**
     * Clamps to 0..20; the game's setter stores the value unchecked.
     */
    public void setFoodLevel(int foodLevel) { this.foodLevel = Math.max(0, Math.min(20, foodLevel)); }
}
