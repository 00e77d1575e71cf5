package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_638;
import net.minecraft.class_746;

/**
 * Stand-in for the game's server, at its real class name: it keeps the world and the player's
 * state between connections, can be put down so that connecting fails, and records the packets
 * and chat commands it receives.
 */
public class MinecraftServer {
    public final String address;
    public boolean up = true;
    private class_638 world;
    public class_746 savedPlayer;
    public final List<String> received = new ArrayList<>();

    public MinecraftServer(String address) {
        this.address = address;
    }

    public class_638 world() {
        if (world == null) method_3735();
        return world;
    }

    protected void method_3735() {
        world = new class_638();
    }

    public void receive(String what) {
        received.add(what);
        System.out.println("[Server] " + what);
    }
}
