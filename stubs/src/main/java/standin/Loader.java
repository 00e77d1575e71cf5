package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;

/**
 * Stand-in for Fabric Loader: the config folder under the game folder, and the entrypoints that
 * each fabric.mod.json on the class path names, made once each and called as the loader does.
 */
public final class Loader implements FabricLoader {
    private static Loader instance;

    private final Path configDir;
    private final Map<String, List<String>> entrypoints = new LinkedHashMap<>();
    private final Map<String, Object> made = new HashMap<>();

    private Loader(Path gameDir) throws IOException {
        configDir = Files.createDirectories(gameDir.resolve("config"));
        Enumeration<URL> mods = ClassLoader.getSystemClassLoader().getResources("fabric.mod.json");
        while (mods.hasMoreElements()) {
            try (InputStreamReader in = new InputStreamReader(mods.nextElement().openStream(), StandardCharsets.UTF_8)) {
                JsonObject mod = JsonParser.parseReader(in).getAsJsonObject();
                if (!mod.has("entrypoints")) continue;
                for (Map.Entry<String, JsonElement> e : mod.getAsJsonObject("entrypoints").entrySet()) {
                    for (JsonElement cls : e.getValue().getAsJsonArray()) {
                        entrypoints.computeIfAbsent(e.getKey(), k -> new ArrayList<>()).add(cls.getAsString());
                    }
                }
            }
        }
    }

    public static synchronized Loader init(Path gameDir) {
        if (instance == null) {
            try {
                instance = new Loader(gameDir);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return instance;
    }

    public static Loader instance() {
        return init(Path.of(System.getProperty("standin.gameDir", ".")));
    }

    @Override
    public Path getConfigDir() { return configDir; }

    @Override
    public synchronized <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> out = new ArrayList<>();
        for (String cls : entrypoints.getOrDefault(key, List.of())) {
            out.add(type.cast(made.computeIfAbsent(cls, c -> {
                try {
                    return Class.forName(c).getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("cannot make entrypoint " + c, e);
                }
            })));
        }
        return out;
    }

    /** Calls every "main" entrypoint, then every "client" one. */
    public void runEntrypoints() {
        getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
    }
}
