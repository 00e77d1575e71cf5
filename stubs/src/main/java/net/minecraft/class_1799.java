package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the game's ItemStack: an item, a count and its components. */
public final class class_1799 {
    public static final class_1799 EMPTY = new class_1799(class_7923.field_41178.get("air"), 0);

    private final class_1792 item;
    private int count;
    private final Map<class_9331<?>, Object> components = new HashMap<>();

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
        if (item != null && item.food != null) components.put(class_9334.field_50075, item.food);
    }

    /**
     * An air stack with a positive count is not empty here, whereas the game treats every air
     * stack as empty.
     */
    public boolean method_7960() { return item == null || count <= 0 || this == EMPTY; }

    public class_1792 method_7909() { return method_7960() ? class_1799.EMPTY.item : item; }

    public int method_7947() { return method_7960() ? 0 : count; }

    public boolean method_57826(class_9331<?> type) { return components.containsKey(type); }

    @SuppressWarnings("unchecked")
    public <T> T method_58694(class_9331<? extends T> type) { return (T) components.get(type); }

    public <T> void set(class_9331<T> type, T value) { components.put(type, value); }

    public void decrement(int amount) { count -= amount; }

    @Override public String toString() { return method_7960() ? "empty" : count + " " + item; }
}
