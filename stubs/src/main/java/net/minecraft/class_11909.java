package net.minecraft;

/** Stand-in for the game's Click: a mouse press at GUI coordinates. */
public record class_11909(double comp_4798, double comp_4799, class_11910 comp_4800) {
}
