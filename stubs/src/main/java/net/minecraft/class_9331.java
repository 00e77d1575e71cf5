package net.minecraft;

/** Stand-in for the game's ComponentType: the key of one item stack component. */
public final class class_9331<T> {
    class_9331() {}
}
