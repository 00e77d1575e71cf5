package net.minecraft;

/** Stand-in for the game's ScreenHandler: a menu's slots and its sync id. */
public abstract class class_1703 {
    public final class_2371<class_1735> field_7761 = new class_2371<>();
    public final int field_7763;

    protected class_1703(int syncId) {
        this.field_7763 = syncId;
    }

    protected void addSlot(class_1735 slot) {
        slot.field_7874 = field_7761.size();
        field_7761.add(slot);
    }

    /** The player's 27 inventory slots and 9 hotbar slots below the menu's own. */
    protected void addPlayerSlots(class_1661 inventory, int top) {
        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 9; col++)
                addSlot(new class_1735(inventory.slots(), 9 + row * 9 + col, 8 + col * 18, top + row * 18));
        for (int col = 0; col < 9; col++) addSlot(new class_1735(inventory.slots(), col, 8 + col * 18, top + 58));
    }
}
