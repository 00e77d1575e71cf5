package net.minecraft;

/** Stand-in for the game's DataComponentTypes: the two components the mod reads. */
public final class class_9334 {
    public static final class_9331<class_4174> field_50075 = new class_9331<>();
    public static final class_9331<class_9288> field_49622 = new class_9331<>();

    private class_9334() {}
}
