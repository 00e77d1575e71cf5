package net.minecraft;

/** Stand-in for the game's PropertyDelegate: numbered int values a menu syncs. */
public interface class_3913 {
    /**
     * The game's PropertyDelegate also declares a size method, which this one lacks.
     */
    int method_17390(int index);

    void set(int index, int value);
}
