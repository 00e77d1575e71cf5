package net.fabricmc.api;

/** Stand-in for Fabric Loader's "client" entrypoint type. */
@FunctionalInterface
public interface ClientModInitializer {
    void onInitializeClient();
}
