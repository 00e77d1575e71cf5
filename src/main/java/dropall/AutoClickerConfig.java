package dropall;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Auto-Clicker settings. Mode, CPS, jitter, aim gate and the on/off toggle
 * are persisted in config/dropall_autoclicker.json.
 */
public class AutoClickerConfig {

    /**
     * Stored in Data.mode by name, so renaming a constant makes existing config files fall back to
     * SWEEP_TIMED.
     */
    public enum Mode {
        SWEEP_TIMED,
        RAW_CPS
    }

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir()
            .resolve("dropall_autoclicker.json");

    /**
     * Gson fills these public fields by name; keys missing from the file keep the initializer
     * values below as defaults.
     */
    public static class Data {
        public String mode = Mode.SWEEP_TIMED.name();
        public int cps = 10;
        public boolean jitter = true;
        public boolean onlyWhenAimedAtMob = false;
        public boolean enabled = false;
    }

    private static Data data = new Data();

    public static void load() {
        // With no file, the in-memory defaults stay and nothing is written until save() is called.
        if (!Files.exists(CONFIG_PATH)) return;
        try {
            String json = Files.readString(CONFIG_PATH);
            Data loaded = GSON.fromJson(json, Data.class);
            // An empty file parses to null, and the current data is kept rather than replaced.
            if (loaded != null) data = loaded;
        } catch (IOException | JsonParseException e) {
            DropAll.LOGGER.error("Failed to load autoclicker config", e);
        }
    }

    public static void save() {
        try {
            Files.writeString(CONFIG_PATH, GSON.toJson(data));
        } catch (IOException e) {
            DropAll.LOGGER.error("Failed to save autoclicker config", e);
        }
    }

    /**
     * An unknown or renamed mode string in the file falls back to SWEEP_TIMED.
     */
    public static Mode getMode() {
        try {
            return Mode.valueOf(data.mode);
        } catch (IllegalArgumentException e) {
            return Mode.SWEEP_TIMED;
        }
    }

    public static void setMode(Mode m) {
        data.mode = m.name();
    }

    public static int getCps() {
        return data.cps;
    }

    public static void setCps(int v) {
        data.cps = v;
    }

    public static boolean isJitter() {
        return data.jitter;
    }

    public static void setJitter(boolean v) {
        data.jitter = v;
    }

    public static boolean isOnlyWhenAimedAtMob() {
        return data.onlyWhenAimedAtMob;
    }

    public static void setOnlyWhenAimedAtMob(boolean v) {
        data.onlyWhenAimedAtMob = v;
    }

    public static boolean isEnabled() {
        return data.enabled;
    }

    public static void setEnabled(boolean v) {
        data.enabled = v;
    }
}
