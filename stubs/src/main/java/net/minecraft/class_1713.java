package net.minecraft;

/** Stand-in for the game's SlotActionType. */
public enum class_1713 { field_7790, field_7795 }
