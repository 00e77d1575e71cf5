package net.minecraft;

/** Stand-in for the game's UpdateSelectedSlotC2SPacket: the hotbar slot sent to the server. */
public class class_2868 implements class_2596<Object> {
    private final int slot;

    public class_2868(int slot) {
        this.slot = slot;
    }

    public int slot() { return slot; }

    @Override public String toString() { return "UpdateSelectedSlot(" + slot + ")"; }
}
