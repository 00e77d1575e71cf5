package net.minecraft;

/** Stand-in for the game's CookieStorage (the mod passes null). */
public class class_9112 {
}
