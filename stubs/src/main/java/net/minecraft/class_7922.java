package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

/** Stand-in for the game's DefaultedRegistry: values by identifier, in registration order. */
public class class_7922<T> {
    private final Map<class_2960, T> byId = new LinkedHashMap<>();
    private final Map<T, class_2960> ids = new LinkedHashMap<>();

    <V extends T> V register(String path, V value) {
        class_2960 id = class_2960.method_60655("minecraft", path);
        byId.put(id, value);
        ids.put(value, id);
        return value;
    }

    /**
     * An unknown value gives null here; the game's defaulted registry returns its default id.
     */
    public class_2960 method_10221(T value) { return ids.get(value); }

    public Set<class_2960> method_10235() { return byId.keySet(); }

    public Optional<T> method_17966(class_2960 id) { return Optional.ofNullable(byId.get(id)); }

    /** The value for an id such as "stone" or "minecraft:stone", or null. */
    public T get(String id) { return byId.get(class_2960.parse(id)); }
}
