package net.minecraft;

/** Stand-in for the game's Element: something on a screen that takes mouse and key input. */
public interface class_364 {
    default boolean method_25402(class_11909 click, boolean doubled) { return false; }
    default boolean method_25406(class_11909 click) { return false; }
    default boolean method_25401(double x, double y, double horizontal, double vertical) { return false; }
    default boolean method_25405(double x, double y) { return false; }
    default boolean keyPressed(class_11908 key) { return false; }
    default boolean charTyped(char c) { return false; }
    default void setFocused(boolean focused) {}
}
