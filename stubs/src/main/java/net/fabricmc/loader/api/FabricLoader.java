package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.util.List;

/** Stand-in for Fabric Loader's API; standin.Loader is the instance. */
public interface FabricLoader {
    static FabricLoader getInstance() { return standin.Loader.instance(); }

    Path getConfigDir();

    <T> List<T> getEntrypoints(String key, Class<T> type);
}
