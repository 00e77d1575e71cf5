package net.minecraft;

/** Stand-in for the game's SimpleOption: one option value. */
public class class_7172<T> {
    private final T value;

    public class_7172(T value) {
        this.value = value;
    }

    /**
     * Fixed at construction; the game's option value can be changed.
     */
    public T method_41753() { return value; }
}
