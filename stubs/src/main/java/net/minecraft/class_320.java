/*
 * The game's Session also holds a UUID and an access token.
 */
package net.minecraft;

/** Stand-in for the game's Session: the signed-in user's name. */
public record class_320(String name) {
    public String method_1676() { return name; }
}
