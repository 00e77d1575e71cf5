/*
 * The game's key type also has a scancode kind, which this enum lacks.
 */
package net.minecraft;

/** Stand-in for the game's InputUtil: only its key type enum is used. */
public final class class_3675 {
    private class_3675() {}

    /** Keyboard keys (KEYSYM) and mouse buttons (MOUSE). */
    public enum class_307 { field_1668, field_1672 }
}
