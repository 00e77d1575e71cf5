package net.minecraft;

/** Stand-in for the game's GenericContainerScreenHandler: a chest of 9 x rows slots. */
public class class_1707 extends class_1703 {
    public class_1707(int syncId, class_1661 playerInventory, class_1799[] chest) {
        super(syncId);
        for (int i = 0; i < chest.length; i++) addSlot(new class_1735(chest, i, 8 + (i % 9) * 18, 18 + (i / 9) * 18));
        addPlayerSlots(playerInventory, 18 + (chest.length / 9) * 18 + 14);
    }
}
