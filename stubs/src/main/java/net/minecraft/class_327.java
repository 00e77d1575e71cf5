package net.minecraft;

/** Stand-in for the game's TextRenderer: every character is 6 pixels wide. */
public class class_327 {
    /**
     * The game measures each glyph's own width, so narrow and wide characters differ there.
     */
    public int width(String text) { return text.length() * 6; }
}
