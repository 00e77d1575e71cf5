package net.minecraft;

/** Stand-in for the game's Block: a name and whether it opens a menu (chest, barrel, crafter). */
public class class_2248 {
    private final String name;
    final boolean hasMenu;
    private final class_2680 defaultState = new class_2680(this);

    class_2248(String name, boolean hasMenu) {
        this.name = name;
        this.hasMenu = hasMenu;
    }

    public class_5250 method_9518() { return class_2561.method_43470(name); }

    public class_2680 getDefaultState() { return defaultState; }
}
