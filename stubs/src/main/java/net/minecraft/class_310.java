/*
 * Ticks here do far less than the game's client: there is no rendering loop, block breaking or
 * other input handling, and screens are drawn at the end of a tick.
 */
package net.minecraft;

import java.io.File;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenKeyboardEvents;
import net.minecraft.server.MinecraftServer;

import org.lwjgl.BufferUtils;
import org.lwjgl.glfw.GLFW;

/**
 * Stand-in for the game's client. Ticks advance only when asked. A tick runs the tasks handed to
 * execute(), the connect screen's connection, the crosshair, the game's input handling when no
 * screen is open (method_1508), the player's update, then END_CLIENT_TICK, then draws the screen.
 */
public class class_310 implements Executor {
    private static class_310 instance;

    public final class_315 field_1690 = new class_315();
    public class_746 field_1724;
    public class_638 field_1687;
    public class_437 field_1755;
    public class_636 field_1761;
    public class_239 field_1765;
    public final class_327 field_1772 = new class_327();
    public final File field_1697;
    public final class_329 field_1705 = new class_329();
    protected int field_1771;
    private final class_1041 window = new class_1041();
    private final class_276 framebuffer = new class_276(class_1041.WIDTH, class_1041.HEIGHT);
    private final class_320 session;
    private final class_332 drawContext = new class_332();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    public final MinecraftServer server = new MinecraftServer("localhost:25565");
    private class_642 currentServer;
    private class_634 networkHandler;
    private int itemUseCooldown;
    public long ticks;
    private long lastClickTick = -1;
    private double lastClickX, lastClickY;

    public class_310(File gameDir, String username) {
        this.field_1697 = gameDir;
        this.session = new class_320(username);
        instance = this;
    }

    public static class_310 method_1551() { return instance; }

    @Override
    public void execute(Runnable task) { tasks.add(task); }

    public class_1041 method_22683() { return window; }
    public class_276 method_1522() { return framebuffer; }
    public class_320 method_1548() { return session; }
    public class_642 method_1558() { return currentServer; }
    public class_634 method_1562() { return networkHandler; }

    public void method_1507(class_437 screen) {
        if (screen == null && field_1687 == null) screen = new class_442();
        // Unlike the game's client, the old screen is replaced without first being told that it is
        // being removed.
        field_1755 = screen;
        if (screen != null) {
            class_304.unpressAll();
            initScreen(screen);
        }
    }

    /** The window was resized (back to 1280 x 720 here): the open screen is initialised again. */
    public void onResize() {
        if (field_1755 != null) initScreen(field_1755);
    }

    private void initScreen(class_437 screen) {
        ScreenKeyboardEvents.reset(screen);
        screen.init(this, window.method_4486(), window.method_4502());
        ScreenEvents.AFTER_INIT.invoker().afterInit(this, screen, window.method_4486(), window.method_4502());
    }

    public void tick() {
        ticks++;
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
        if (field_1755 instanceof class_412 connecting) connect(connecting.info, connecting.parent);
        if (itemUseCooldown > 0) itemUseCooldown--;
        if (field_1771 > 0) field_1771--;
        if (field_1724 != null && field_1687 != null) {
            field_1765 = field_1687.raycast(field_1724);
            if (field_1755 == null) method_1508();
            field_1724.tick();
        }
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
        // The game draws the open screen each frame in its render loop, not at the end of a tick
        // as here.
        if (field_1755 != null) field_1755.method_25394(drawContext, (int) mouseX(), (int) mouseY(), 0f);
    }

    private void method_1508() {
        class_746 player = field_1724;
        for (int i = 0; i < 9; i++) {
            while (field_1690.hotbarKeys[i].method_1436()) player.method_31548().select(i);
        }
        if (player.method_6115()) {
            if (!field_1690.field_1904.method_1434()) field_1761.method_2897(player);
            while (field_1690.field_1886.method_1436()) { }
            while (field_1690.field_1904.method_1436()) { }
        } else {
            while (field_1690.field_1886.method_1436()) doAttack();
            while (field_1690.field_1904.method_1436()) method_1583();
        }
        if (field_1690.field_1904.method_1434() && itemUseCooldown == 0 && !player.method_6115()) method_1583();
        // holding attack on a block or an entity swings every tick
        if (field_1690.field_1886.method_1434() && field_1771 == 0 && !player.method_6115()
                && field_1765 != null && field_1765.method_17783() != class_239.class_240.field_1333) {
            player.method_6104(class_1268.field_5808);
        }
    }

    private void doAttack() {
        if (field_1771 > 0) return;
        // A block in the crosshair is only swung at here, while the game's client starts breaking
        // it.
        if (field_1765 instanceof class_3966 hit) {
            field_1761.method_2918(field_1724, hit.method_17782());
        } else if (field_1765 == null || field_1765.method_17783() == class_239.class_240.field_1333) {
            field_1771 = 10;
        }
        field_1724.method_6104(class_1268.field_5808);
    }

    private void method_1583() {
        itemUseCooldown = 4;
        // The item is used directly, while the game's client first tries the entity or block in
        // the crosshair and does this for each hand.
        field_1724.startUsingItem();
    }

    /** Connects to the stand-in server; while it is down the disconnected screen shows instead. */
    void connect(class_642 info, class_437 parent) {
        if (!server.up) {
            method_1507(new class_419(parent, class_2561.method_43470("Failed to connect to the server"),
                    class_2561.method_43470("Connection refused")));
            return;
        }
        networkHandler = new class_634(new class_2535(this), server);
        field_1761 = new class_636(this);
        field_1687 = server.world();
        class_746 player = new class_746(this, networkHandler);
        if (server.savedPlayer != null) player.copyFrom(server.savedPlayer);
        server.savedPlayer = player;
        field_1724 = player;
        currentServer = info;
        method_1507(null);
    }

    public void join() { connect(new class_642(server.address), new class_442()); }

    /** The user leaves the server for the title screen. */
    public void leave() {
        leaveWorld();
        method_1507(new class_442());
    }

    /** The connection was dropped: the disconnected screen shows the reason. */
    public void onDisconnected(class_2561 reason) {
        leaveWorld();
        method_1507(new class_419(new class_442(), class_2561.method_43470("Disconnected"), reason));
    }

    private void leaveWorld() {
        field_1724 = null;
        field_1687 = null;
        field_1761 = null;
        field_1765 = null;
        networkHandler = null;
        currentServer = null;
    }

    /** A key or mouse button: with a screen open a press goes to the screen, else to the key bindings. */
    public void onKey(class_3675.class_307 type, int code, boolean down) {
        if (down && field_1755 != null) {
            if (type == class_3675.class_307.field_1672) return;
            class_437 screen = field_1755;
            class_11908 key = new class_11908(code, 0, 0);
            if (ScreenKeyboardEvents.allowKeyPress(screen).invoker().allowKeyPress(screen, key)) screen.keyPressed(key);
            return;
        }
        class_304.onKey(type, code, down);
    }

    public void moveMouse(double x, double y) {
        GLFW.glfwSetCursorPos(window.method_4490(), x * window.method_4495(), y * window.method_4495());
        if (field_1755 != null) field_1755.mouseMoved(x, y);
    }

    /** A mouse press at GUI coordinates; a second press at the same place in the same tick is a double click. */
    public boolean click(double x, double y, int button) {
        moveMouse(x, y);
        // The button is ignored here, while the game's mouse counts a double click by the time
        // between presses of the same button, not by tick and position.
        boolean doubled = lastClickTick == ticks && lastClickX == x && lastClickY == y;
        lastClickTick = ticks;
        lastClickX = x;
        lastClickY = y;
        return field_1755 != null && field_1755.method_25402(new class_11909(x, y, new class_11910(button, 0)), doubled);
    }

    public boolean release(double x, double y, int button) {
        return field_1755 != null && field_1755.method_25406(new class_11909(x, y, new class_11910(button, 0)));
    }

    public double mouseX() { return cursor()[0] / window.method_4495(); }

    public double mouseY() { return cursor()[1] / window.method_4495(); }

    private double[] cursor() {
        var x = BufferUtils.createDoubleBuffer(1);
        var y = BufferUtils.createDoubleBuffer(1);
        GLFW.glfwGetCursorPos(window.method_4490(), x, y);
        return new double[]{x.get(0), y.get(0)};
    }
}
