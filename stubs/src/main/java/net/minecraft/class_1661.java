package net.minecraft;

import java.util.Arrays;

/** Stand-in for the game's PlayerInventory: 36 slots, 0 to 8 the hotbar, and the selected one. */
public class class_1661 {
    private int field_7545;
    /**
     * Only the 36 main slots; the game's inventory also holds armor and offhand.
     */
    private final class_1799[] main = new class_1799[36];

    public class_1661() {
        Arrays.fill(main, class_1799.EMPTY);
    }

    public class_1799 method_5438(int slot) { return main[slot]; }

    public void setStack(int slot, class_1799 stack) { main[slot] = stack; }

    public class_1799[] slots() { return main; }

    public int selected() { return field_7545; }

    public void select(int slot) { field_7545 = slot; }

    public class_1799 selectedStack() { return main[field_7545]; }
}
