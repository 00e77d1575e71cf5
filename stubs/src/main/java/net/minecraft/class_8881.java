package net.minecraft;

import java.util.Arrays;

/**
 * Stand-in for the game's CrafterScreenHandler: a 3 x 3 grid whose slots can be disabled, the
 * disabled state of each kept in its property delegate (1 = disabled). Every state starts at 0;
 * the server's values are set after the screen opened, as the game's data packets do.
 */
public class class_8881 extends class_1703 {
    private final class_3913 field_46786;

    public class_8881(int syncId, class_1661 playerInventory) {
        super(syncId);
        // Nine values here; the game's crafter delegate also holds a tenth, whether the crafter is
        // triggered.
        int[] values = new int[9];
        field_46786 = new class_3913() {
            @Override public int method_17390(int index) { return values[index]; }
            @Override public void set(int index, int value) { values[index] = value; }
        };
        class_1799[] grid = new class_1799[10];
        Arrays.fill(grid, class_1799.EMPTY);
        for (int i = 0; i < 9; i++) addSlot(new class_1735(grid, i, 26 + (i % 3) * 18, 17 + (i / 3) * 18));
        addSlot(new class_1735(grid, 9, 134, 35));
        addPlayerSlots(playerInventory, 84);
    }

    /** A click on an empty grid slot toggles whether it is disabled, as the game's crafter does. */
    void toggleSlot(int index) {
        field_46786.set(index, field_46786.method_17390(index) == 0 ? 1 : 0);
    }

    public class_3913 data() { return field_46786; }
}
