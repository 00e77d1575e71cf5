package dropall;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Persisted settings for the auto-eat feature.
 * Stored at config/dropall_autoeat.json so it survives restarts.
 *
 * Migration (v2): if the loaded threshold is 16 and version < 2,
 * bump it to 19.
 */
public class AutoEatConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir()
            .resolve("dropall_autoeat.json");

    public static class Data {
        public boolean enabled = false;
        /** Hunger level threshold for auto-eat. */
        public int hungerThreshold = 19;
        /** Config schema version; set to the current version on every save. */
        public int version = 0;
    }

    private static Data data = new Data();
    /**
     * save() writes this into every file, so a later migration can be keyed on a version lower
     * than the new value.
     */
    private static final int CURRENT_VERSION = 2;

    public static void load() {
        if (!Files.exists(CONFIG_PATH)) return;
        try {
            String json = Files.readString(CONFIG_PATH);
            Data loaded = GSON.fromJson(json, Data.class);
            if (loaded != null) {
                data = loaded;
                // Migrate old threshold 16 -> 19
                if (data.version < CURRENT_VERSION && data.hungerThreshold == 16) {
                    DropAll.LOGGER.info("[DropAll] Auto-eat config: migrating hunger threshold 16 -> 19 (eat when 1+ bar lost)");
                    data.hungerThreshold = 19;
                    // Saving stamps version 2 right away, so this migration runs at most once per
                    // file.
                    save();
                }
            }
        } catch (IOException | JsonParseException e) {
            DropAll.LOGGER.error("Failed to load autoeat config", e);
        }
    }

    public static void save() {
        try {
            // The version is stamped before serializing, so every file written carries the current
            // schema number.
            data.version = CURRENT_VERSION;
            String json = GSON.toJson(data);
            Files.writeString(CONFIG_PATH, json);
        } catch (IOException e) {
            DropAll.LOGGER.error("Failed to save autoeat config", e);
        }
    }

    public static boolean isEnabled() { return data.enabled; }
    public static void setEnabled(boolean v) { data.enabled = v; }
    public static int getHungerThreshold() { return data.hungerThreshold; }
    public static void setHungerThreshold(int v) { data.hungerThreshold = v; }
}
