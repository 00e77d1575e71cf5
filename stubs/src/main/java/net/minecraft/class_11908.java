package net.minecraft;

/** Stand-in for the game's KeyInput: a key press handed to screens. */
public record class_11908(int comp_4795, int comp_4796, int comp_4797) {
}
