package net.minecraft;

/** Stand-in for the game's Item; a food item carries its food component. */
public class class_1792 {
    final class_4174 food;

    class_1792(class_4174 food) {
        this.food = food;
    }

    @Override public String toString() { return String.valueOf(class_7923.field_41178.method_10221(this)); }
}
