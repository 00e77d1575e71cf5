package net.minecraft;

/** Stand-in for the game's ShulkerBoxBlock. */
public class class_2480 extends class_2248 {
    class_2480(String name) {
        super(name, true);
    }
}
