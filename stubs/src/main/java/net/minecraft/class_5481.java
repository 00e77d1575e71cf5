package net.minecraft;

/** Stand-in for the game's OrderedText: one wrapped line of chat. */
public interface class_5481 {
    /**
     * The game's OrderedText has no text(); it is read by visiting its characters.
     */
    String text();
}
