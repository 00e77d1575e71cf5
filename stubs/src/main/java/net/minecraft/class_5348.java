package net.minecraft;

/** Stand-in for the game's StringVisitable: text that can be read as a string. */
public interface class_5348 {
    /**
     * The game's interface also has visit methods, on which its getString is built.
     */
    String getString();
}
