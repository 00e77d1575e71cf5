package net.minecraft;

/** Stand-in for the game's Framebuffer: only its size, since nothing is rendered. */
public record class_276(int width, int height) {
}
