package dropall;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Holds persisted settings for the Drop All menu.
 * Stored as a JSON file in config/dropall_settings.json
 * so it survives client restarts.
 */
public class DropSettingsConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir().resolve("dropall_settings.json");

    /**
     * Each speed carries a tick count, from 0 for INSTANT to 10 for EXTRA_SLOW. Configs store the
     * name, so changing a count does not touch saved files.
     */
    public enum DropSpeed {
        INSTANT(0), FAST(1), NORMAL(2), SLOW(5), EXTRA_SLOW(10);

        public final int ticks;

        DropSpeed(int ticks) {
            this.ticks = ticks;
        }
    }

    public enum DropMode {
        ONE_STACK, ALL_AT_ONCE
    }

    public static class Data {
        /**
         * These defaults match the fallbacks in getSpeed and getMode.
         */
        public String speed = DropSettingsConfig.DropSpeed.SLOW.name();
        public String mode = DropSettingsConfig.DropMode.ONE_STACK.name();
    }

    private static Data data = new Data();

    /** Load settings from disk. */
    public static void load() {
        if (!Files.exists(CONFIG_PATH))
            return;
        try {
            String json = Files.readString(CONFIG_PATH);
            Data loaded = GSON.fromJson(json, Data.class);
            // An empty file yields null, and the defaults are kept.
            if (loaded != null)
                data = loaded;
        } catch (IOException | JsonParseException e) {
            DropAll.LOGGER.error("Failed to load drop settings config", e);
        }
    }

    /** Save settings to disk. */
    public static void save() {
        try {
            String json = GSON.toJson(data);
            Files.writeString(CONFIG_PATH, json);
        } catch (IOException e) {
            DropAll.LOGGER.error("Failed to save drop settings config", e);
        }
    }

    /**
     * An unknown or renamed speed name falls back to SLOW, the same as the default.
     */
    public static DropSpeed getSpeed() {
        try {
            return DropSpeed.valueOf(data.speed);
        } catch (IllegalArgumentException e) {
            return DropSpeed.SLOW;
        }
    }

    public static void setSpeed(DropSpeed speed) {
        data.speed = speed.name();
    }

    /**
     * An unknown mode name falls back to ONE_STACK, the same as the default.
     */
    public static DropSettingsConfig.DropMode getMode() {
        try {
            return DropSettingsConfig.DropMode.valueOf(data.mode);
        } catch (IllegalArgumentException e) {
            return DropSettingsConfig.DropMode.ONE_STACK;
        }
    }

    public static void setMode(DropSettingsConfig.DropMode mode) {
        data.mode = mode.name();
    }
}
