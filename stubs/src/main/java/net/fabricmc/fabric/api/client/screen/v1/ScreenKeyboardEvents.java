package net.fabricmc.fabric.api.client.screen.v1;

import java.util.Map;
import java.util.WeakHashMap;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_11908;
import net.minecraft.class_437;

/** Stand-in for Fabric API's per-screen keyboard events: a listener returning false consumes the key. */
public final class ScreenKeyboardEvents {
    private static final Map<class_437, Event<AllowKeyPress>> EVENTS = new WeakHashMap<>();

    private ScreenKeyboardEvents() {}

    public static synchronized Event<AllowKeyPress> allowKeyPress(class_437 screen) {
        return EVENTS.computeIfAbsent(screen, s -> Event.create(AllowKeyPress.class, listeners -> (sc, key) -> {
            for (AllowKeyPress l : listeners) {
                if (!l.allowKeyPress(sc, key)) return false;
            }
            return true;
        }));
    }

    /** As Fabric API does before each init of a screen, its listeners are dropped: init registers them anew. */
    public static synchronized void reset(class_437 screen) {
        EVENTS.remove(screen);
    }

    @FunctionalInterface
    public interface AllowKeyPress {
        boolean allowKeyPress(class_437 screen, class_11908 key);
    }
}
