package net.minecraft;

/** Stand-in for the game's FoodComponent: the food points an item restores. */
public record class_4174(int nutrition) {
}
