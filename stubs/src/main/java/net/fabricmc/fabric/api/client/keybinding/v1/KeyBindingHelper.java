package net.fabricmc.fabric.api.client.keybinding.v1;

import net.minecraft.class_304;

/** Stand-in for Fabric API's KeyBindingHelper: a key binding made by a mod is live once made. */
public final class KeyBindingHelper {
    private KeyBindingHelper() {}

    public static class_304 registerKeyBinding(class_304 key) {
        // Only logs and returns; Fabric API also rejects a binding or id registered twice.
        System.out.println("[Fabric] registered key binding " + key.getId() + " (" + key.method_16007().getString() + ")");
        return key;
    }
}
