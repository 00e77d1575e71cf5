package net.minecraft;

/** Stand-in for the game's DrawContext. Nothing is drawn: no job reads pixels of the GUI. */
public class class_332 {
    public void method_27534(class_327 font, class_2561 text, int x, int y, int color) {}
    public void method_25300(class_327 font, String text, int x, int y, int color) {}
    public void method_25294(int x1, int y1, int x2, int y2, int argb) {}
    public void method_51433(class_327 font, String text, int x, int y, int color, boolean shadow) {}
}
