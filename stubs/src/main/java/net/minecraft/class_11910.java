package net.minecraft;

/** Stand-in for the game's MouseInput: the button and modifiers of a click. */
public record class_11910(int comp_4801, int comp_4802) {
}
