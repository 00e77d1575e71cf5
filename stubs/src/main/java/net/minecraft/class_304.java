package net.minecraft;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.lwjgl.glfw.GLFW;

/**
 * Stand-in for the game's KeyBinding: a bound key, its pressed state and its queued clicks.
 * Every press and release goes through {@link #method_23481}, as in the game.
 */
public class class_304 {
    private static final List<class_304> ALL = new ArrayList<>();
    private static final Map<Integer, String> KEY_NAMES = new HashMap<>();

    static {
        for (Field f : GLFW.class.getFields()) {
            if (f.getName().startsWith("GLFW_KEY_") && Modifier.isStatic(f.getModifiers()) && f.getType() == int.class) {
                try {
                    KEY_NAMES.putIfAbsent(f.getInt(null), f.getName().substring("GLFW_KEY_".length()));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    private final String id;
    private final class_3675.class_307 type;
    private final class_11900 category;
    private int code;
    private boolean pressed;
    private int timesPressed;

    public class_304(String id, class_3675.class_307 type, int code, class_11900 category) {
        this.id = id;
        this.type = type;
        this.code = code;
        this.category = category;
        ALL.add(this);
    }

    public boolean method_1436() {
        if (timesPressed == 0) return false;
        timesPressed--;
        return true;
    }

    public boolean method_1434() { return pressed; }

    public void method_23481(boolean pressed) { this.pressed = pressed; }

    public boolean method_1417(class_11908 key) {
        return type == class_3675.class_307.field_1668 && code != GLFW.GLFW_KEY_UNKNOWN && key.comp_4795() == code;
    }

    /**
     * Gives the raw GLFW name such as "R" or "MOUSE_LEFT", not the game's translated key name.
     */
    public class_2561 method_16007() { return class_2561.method_43470(keyName(type, code)); }

    public String getId() { return id; }

    public void bind(class_3675.class_307 type, int code) {
        // The game's setBoundKey accepts any key type; this throws when the type changes.
        if (type != this.type) throw new IllegalArgumentException(id + " takes a " + (this.type == class_3675.class_307.field_1668 ? "key" : "mouse button"));
        this.code = code;
    }

    /** A key or button went down: the binding is pressed and one click is queued. */
    public static void onKey(class_3675.class_307 type, int code, boolean down) {
        for (class_304 k : ALL) {
            if (k.type == type && k.code == code && code != GLFW.GLFW_KEY_UNKNOWN) {
                k.method_23481(down);
                if (down) k.timesPressed++;
            }
        }
    }

    /** Opening a screen lets go of every key, without going through setPressed. */
    public static void unpressAll() {
        // Queued clicks stay counted here, whereas the game's unpressAll also zeroes each
        // binding's click count.
        for (class_304 k : ALL) k.pressed = false;
    }

    public static class_304 byId(String id) {
        return ALL.stream().filter(k -> k.id.equals(id)).findFirst().orElse(null);
    }

    public static String keyName(class_3675.class_307 type, int code) {
        if (type == class_3675.class_307.field_1672) return code == 0 ? "MOUSE_LEFT" : code == 1 ? "MOUSE_RIGHT" : "MOUSE_" + code;
        return code == GLFW.GLFW_KEY_UNKNOWN ? "Not bound" : KEY_NAMES.getOrDefault(code, "KEY_" + code);
    }

    /** GLFW key code for a name such as "R" or "ESCAPE", or -1. */
    public static int keyCode(String name) {
        return KEY_NAMES.entrySet().stream().filter(e -> e.getValue().equalsIgnoreCase(name))
                .map(Map.Entry::getKey).findFirst().orElse(-1);
    }

    /** Stand-in for the game's KeyBinding.Category. */
    public static final class class_11900 {
        private final class_2960 id;

        private class_11900(class_2960 id) {
            this.id = id;
        }

        public static class_11900 method_74698(class_2960 id) { return new class_11900(id); }
    }
}
