package net.minecraft;

/** Stand-in for the game's Slot: one place of an inventory, at a position in its screen. */
public class class_1735 {
    private final class_1799[] inventory;
    private final int index;
    public int field_7874;
    public final int field_7873;
    public final int field_7872;

    public class_1735(class_1799[] inventory, int index, int x, int y) {
        this.inventory = inventory;
        this.index = index;
        this.field_7873 = x;
        this.field_7872 = y;
    }

    public boolean method_7681() { return !method_7677().method_7960(); }

    public class_1799 method_7677() { return inventory[index]; }

    /**
     * Writes the array directly, without the game's markDirty call.
     */
    public void setStack(class_1799 stack) { inventory[index] = stack; }
}
