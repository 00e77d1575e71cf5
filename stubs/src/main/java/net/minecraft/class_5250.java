package net.minecraft;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the game's MutableText. A translatable text reads its string from the en_us.json
 * lang files on the class path (the stand-in language); a missing key shows as the key.
 */
public class class_5250 implements class_2561 {
    private static Map<String, String> language;

    private final String literal;
    private final String key;
    private final Object[] args;

    class_5250(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    @Override
    public String getString() {
        if (literal != null) return literal;
        String format = language().getOrDefault(key, key);
        Object[] values = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            values[i] = args[i] instanceof class_2561 t ? t.getString() : String.valueOf(args[i]);
        }
        // String.format is used here, while the game's translatable text itself accepts only %s,
        // %n$s and %%.
        return args.length == 0 ? format : String.format(format, values);
    }

    @Override public String toString() { return getString(); }

    private static synchronized Map<String, String> language() {
        if (language == null) {
            language = new HashMap<>();
            try {
                // Merges every en_us.json on the class path, a later file overriding an earlier
                // one; the game reads the chosen language.
                Enumeration<URL> files = ClassLoader.getSystemClassLoader().getResources("assets/dropall/lang/en_us.json");
                while (files.hasMoreElements()) {
                    try (InputStreamReader in = new InputStreamReader(files.nextElement().openStream(), StandardCharsets.UTF_8)) {
                        JsonObject lang = JsonParser.parseReader(in).getAsJsonObject();
                        lang.entrySet().forEach(e -> language.put(e.getKey(), e.getValue().getAsString()));
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException("cannot read the lang file", e);
            }
        }
        return language;
    }
}
