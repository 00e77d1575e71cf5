package net.minecraft;

/** Stand-in for the game's EntityType: an identity registered in the entity type registry. */
public class class_1299<T> {
}
