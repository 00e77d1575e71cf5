package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** Stand-in for the game's ClientPlayNetworkHandler: sends packets and chat commands to the server. */
public class class_634 {
    private final class_2535 connection;
    private final MinecraftServer server;

    public class_634(class_2535 connection, MinecraftServer server) {
        this.connection = connection;
        this.server = server;
    }

    public class_2535 method_48296() { return connection; }

    /**
     * Goes straight to the in-process server; the game sends a packet.
     */
    public void method_45730(String command) { server.receive("command /" + command); }

    public void method_52787(class_2596<?> packet) { server.receive("packet " + packet); }
}
