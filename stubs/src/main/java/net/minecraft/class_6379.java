package net.minecraft;

/** Stand-in for the game's Selectable (a marker here). */
public interface class_6379 {
}
