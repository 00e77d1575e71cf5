package dropall;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Persisted settings for the crafter auto-apply preset: each of the 9 crafter
 * slots can be marked disabled.
 *
 * <p>Stored in {@code config/dropall_crafter_preset.json}.
 */
public class CrafterPresetConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir()
            .resolve("dropall_crafter_preset.json");

    /**
     * Gson fills these fields by name; load() resets slotDisabled whenever the stored array is not
     * exactly 9 entries.
     */
    public static class Data {
        /** {@code true} at index {@code i} means crafter slot {@code i} is disabled. */
        public boolean[] slotDisabled = new boolean[9];
        public boolean autoApply = false;
    }

    private static Data data = new Data();

    public static void load() {
        if (!Files.exists(CONFIG_PATH)) return;
        try {
            String json = Files.readString(CONFIG_PATH);
            Data loaded = GSON.fromJson(json, Data.class);
            if (loaded != null) {
                data = loaded;
                // A missing array or one of any other length, e.g. 8 or 10 entries, is discarded,
                // not padded. All slots go back to enabled, so indexes 0 to 8 stay valid.
                if (data.slotDisabled == null || data.slotDisabled.length != 9) {
                    data.slotDisabled = new boolean[9];
                }
            }
        } catch (IOException | JsonParseException e) {
            DropAll.LOGGER.error("Failed to load crafter preset config", e);
        }
    }

    public static void save() {
        try {
            String json = GSON.toJson(data);
            Files.writeString(CONFIG_PATH, json);
        } catch (IOException e) {
            DropAll.LOGGER.error("Failed to save crafter preset config", e);
        }
    }

    /** Returns the backing array of the preset. */
    public static boolean[] getSlotDisabled() { return data.slotDisabled; }

    public static boolean isAutoApply() { return data.autoApply; }
    public static void setAutoApply(boolean v) { data.autoApply = v; }

    /**
     * slotIdx0 is zero-based, 0 to 8. Any other index throws ArrayIndexOutOfBoundsException. The
     * change lives in memory until save().
     */
    public static void setSlotDisabled(int slotIdx0, boolean disabled) {
        data.slotDisabled[slotIdx0] = disabled;
    }
}
