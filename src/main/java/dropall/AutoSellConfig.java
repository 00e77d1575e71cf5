package dropall;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Persisted settings for the auto-sell / auto-rejoin feature.
 * Stored in config/dropall_autosell.json so it survives client restarts.
 */
public class AutoSellConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir()
            .resolve("dropall_autosell.json");

    /**
     * Gson fills these fields by name; keys missing from the file keep the initializer defaults
     * below.
     */
    public static class Data {
        /** Registry id of the block to interact with, e.g. "minecraft:chest". */
        public String targetBlockId = "minecraft:chest";
        /** Whether to automatically reconnect when disconnected. */
        public boolean autoRejoin = false;
        /** Whether auto-sell is enabled. */
        public boolean autoSellEnabled = false;
        /** Whether Discord webhook notifications are enabled. */
        public boolean discordEnabled = false;
        /** Discord channel webhook URL. */
        public String discordWebhookUrl = "";
        /** Separate webhook for alerts. */
        public boolean alertsEnabled = false;
        /**
         * Webhook URL for alerts. Like the other URL fields, null is mapped to an empty string by
         * its getter and setter.
         */
        public String alertsWebhookUrl = "";

        /** Webhook URL for payment proof posts. */
        public String payproofWebhookUrl = "";

        /** Whether emergency escape is enabled. */
        public boolean emergencyEscapeEnabled = true;
        /**
         * Defaults to 7.0 and is stored and returned exactly as set.
         */
        public double emergencyEscapeThreshold = 7.0;
    }

    private static Data data = new Data();

    public static void load() {
        if (!Files.exists(CONFIG_PATH)) return;
        try {
            String json = Files.readString(CONFIG_PATH);
            Data loaded = GSON.fromJson(json, Data.class);
            // An explicit JSON null replaces a String default with null. The three webhook URL
            // getters mask that, but getTargetBlockId does not.
            if (loaded != null) data = loaded;
        } catch (IOException | JsonParseException e) {
            DropAll.LOGGER.error("Failed to load autosell config", e);
        }
    }

    public static void save() {
        try {
            String json = GSON.toJson(data);
            Files.writeString(CONFIG_PATH, json);
        } catch (IOException e) {
            DropAll.LOGGER.error("Failed to save autosell config", e);
        }
    }

    public static String getTargetBlockId() { return data.targetBlockId; }
    public static void setTargetBlockId(String v) { data.targetBlockId = v; }

    public static boolean isAutoRejoin() { return data.autoRejoin; }
    public static void setAutoRejoin(boolean v) { data.autoRejoin = v; }

    public static boolean isAutoSellEnabled() { return data.autoSellEnabled; }
    public static void setAutoSellEnabled(boolean v) { data.autoSellEnabled = v; }

    public static boolean isDiscordEnabled() { return data.discordEnabled; }
    public static void setDiscordEnabled(boolean v) { data.discordEnabled = v; }

    public static String getDiscordWebhookUrl() {
        // This can be null after loading a file with an explicit null, so callers get "" instead.
        return data.discordWebhookUrl == null ? "" : data.discordWebhookUrl;
    }
    /**
     * Null is stored as "" so later reads and saves see an empty string, not null.
     */
    public static void setDiscordWebhookUrl(String v) { data.discordWebhookUrl = v == null ? "" : v; }

    public static boolean isAlertsEnabled() { return data.alertsEnabled; }
    public static void setAlertsEnabled(boolean v) { data.alertsEnabled = v; }

    public static String getAlertsWebhookUrl() {
        return data.alertsWebhookUrl == null ? "" : data.alertsWebhookUrl;
    }
    public static void setAlertsWebhookUrl(String v) { data.alertsWebhookUrl = v == null ? "" : v; }

    public static String getPayproofWebhookUrl() {
        return data.payproofWebhookUrl == null ? "" : data.payproofWebhookUrl;
    }
    public static void setPayproofWebhookUrl(String v) { data.payproofWebhookUrl = v == null ? "" : v; }

    public static boolean isEmergencyEscapeEnabled() { return data.emergencyEscapeEnabled; }
    public static void setEmergencyEscapeEnabled(boolean v) { data.emergencyEscapeEnabled = v; }

    public static double getEmergencyEscapeThreshold() { return data.emergencyEscapeThreshold; }
    public static void setEmergencyEscapeThreshold(double v) { data.emergencyEscapeThreshold = v; }
}
