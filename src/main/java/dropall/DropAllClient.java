package dropall;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import dropall.gui.AutoSellScreen;
import dropall.gui.InputResetScreen;
import dropall.mixin.CrafterMenuAccessor;
import dropall.mixin.HandledScreenAccessor;
import dropall.mixin.InventoryAccessor;
import dropall.mixin.MinecraftAccessor;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.DoubleBuffer;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenKeyboardEvents;
import net.minecraft.class_11909;
import net.minecraft.class_11910;
import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1713;
import net.minecraft.class_1735;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2480;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2868;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_3675;
import net.minecraft.class_3913;
import net.minecraft.class_3965;
import net.minecraft.class_3966;
import net.minecraft.class_412;
import net.minecraft.class_419;
import net.minecraft.class_437;
import net.minecraft.class_442;
import net.minecraft.class_465;
import net.minecraft.class_634;
import net.minecraft.class_639;
import net.minecraft.class_642;
import net.minecraft.class_746;
import net.minecraft.class_7923;
import net.minecraft.class_8881;
import net.minecraft.class_8898;
import net.minecraft.class_9288;
import net.minecraft.class_9334;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.system.MemoryStack;

public class DropAllClient implements ClientModInitializer {

    private static final class_304.class_11900 KEY_CATEGORY =
            class_304.class_11900.method_74698(class_2960.method_60655("dropall", "misc"));

    public static class_304 dropAllKey;
    public static class_304 menuKey;
    public static class_304 applyCrafterKey;
    public static class_304 toggleAutoClickerKey;  // toggle auto-clicker (unbound by default)
    public static class_304 toggleAutoSellKey;     // toggle auto-sell (unbound by default)
    public static class_304 lookUpKey;             // H — toggle look-up lock
    private static boolean lookUpLocked = false;

    private static final Queue<double[]> crafterClickQueue = new ArrayDeque<>();
    private static int crafterClickTick = 0;
    private static double savedCursorX = 0;
    private static double savedCursorY = 0;
    private static int crafterVerifyDelay = -1;  // ticks to wait before verify, -1 = idle
    private static int expectedMask = 0;          // target mask for verify
    private static class_8898 autoApplyCrafter = null;  // opened with auto-apply on, applied next tick

    private static final Queue<int[]> dropQueue = new ArrayDeque<>();
    private static int dropQueueTick = 0;
    private static int dropTotal = 0;
    private static int dropSent = 0;

    // auto-clicker state
    public static boolean autoClickerEnabled = false;
    public static int autoClickerTick = 0;
    private static final Random autoClickerRandom = new Random();
    private static boolean autoClickerPausedByScreen = false;
    private static boolean autoClickerWasInWorld = false;

    // rejoin/limbo-exit settle + watchdog state
    private static int autoClickerSettleTick = 0;
    private static boolean autoClickerResumePending = false; // true = waiting to resume after settle
    private static int autoClickerWatchdogTick = 0;
    private static final int AUTO_CLICKER_WATCHDOG_TIMEOUT = 20 * 60; // 60s at 20 ticks/sec
    private static final int AUTO_CLICKER_RESUME_SETTLE = 20 * 2;    // 2s after world joins

    // auto-sell mining state
    public static boolean autoSellEnabled = false;
    private static boolean autoSellCurrentlyHolding = false;
    private static int autoSellRegrabTick = 0;
    private static int autoSellIdleLogTick = 0;
    private static String autoSellRecoveryTrigger = null; // trigger name for the current recovery cycle
    private static boolean autoSellWasInWorld = false;
    private static int autoSellWatchdogTick = 0;
    private static int autoSellSettleTick = 0;
    private static final int AUTO_SELL_WATCHDOG_TIMEOUT = 20 * 60 * 15; // 15 minutes
    private static int autoSellTicksSinceSale = 1000000; // large initial value = no sale seen yet
    private static boolean autoSellAiming = false;
    private static class_2338 autoSellAimChestPos = null;
    private static float autoSellAimTargetYaw = 0f;
    private static float autoSellAimTargetPitch = 0f;
    private static String autoSellAimWrongTarget = "none";
    private static int autoSellAimVerifyTick = 0;
    private static int autoSellAimFailCount = 0;
    private static boolean autoSellNoChestAlerted = false;
    private static int autoSellNoChestRetryTick = 0;
    private static final float AUTO_SELL_AIM_STEP = 45.0f;

    // attack-hold integrity tracker (verify re-press + hold-lost recovery)
    private static int autoSellHoldCheckTick = 0;
    private static int autoSellHoldLostWarnTick = 0;
    private static int autoSellHoldLostCount = 0;     // hold-lost events in the last 60s window
    private static int autoSellHoldLostWindowTick = 0; // resets the hold-lost window every minute
    private static boolean autoSellHoldLostAlerted = false;
    private static int autoSellPressVerifyTick = 0;   // 10-tick countdown after a recovery press

    // timer-recovery liveness: repeated failures trigger a forced input reset,
    // which is a real screen open/close cycle.
    private static int autoSellTimerRecoveryFails = 0;
    private static boolean autoSellSilentFailAlerted = false;
    private static boolean autoSellInputResetUsed = false;
    private static int inputResetScreenTick = 0;  // ticks until the reset screen is closed
    private static int inputResetPressDelay = 0;  // ticks after close before re-pressing
    private static String inputResetReason = "";
    // dry-spell escalation: resets this dry spell, countdown to the final tier,
    // and the once-per-dry-spell gate on it
    private static int autoSellResetsThisDrySpell = 0;
    private static int autoSellHumanAlertTick = 0; // countdown to the final tier; cleared by a sale
    private static boolean autoSellHumanAlertSent = false;

    // farm-empty alert: once per dry spell, re-armed by the next sale
    private static boolean autoSellFarmEmptyAlerted = false;

    // no-swing detection: key held on target but no arm swings recorded
    private static final int[] swingBuckets = new int[5]; // 5 buckets x ~1s = rolling 5s window
    private static int swingBucketIndex = 0, swingBucketTick = 0;
    private static int autoSellNoSwingSampleTick = 0; // samples swings5s every 20 ticks
    private static int autoSellNoSwingSamples = 0;    // consecutive zero-swing samples
    private static int autoSellNoSwingResets = 0;     // no-swing resets this dry spell (escalation tiers 3/5)
    private static int autoSellHeartbeatTick = 0;     // once-a-minute diagnostic line
    private static long clientTicks = 0L;
    public static void recordSwing() { swingBuckets[swingBucketIndex]++; }
    private static int swingsLast5s() { int s = 0; for (int b : swingBuckets) s += b; return s; }
    private static boolean autoClickerSuppressLogged = false;

    // chat-silence backstop: a full 5-minute window with zero chat messages
    // while in a valid state = stuck.
    private static final int CHAT_SILENCE_WINDOW_TICKS = 6000; // 5 min
    private static final int CHAT_SILENCE_OFF_TICKS = 200;     // 10s grace after one fires
    private static int chatSilenceWindowTick = 0;
    private static int chatWindowMsgCount = 0;
    private static int chatSilenceOffTick = 0;

    // no-axe-in-hotbar flag (cleared once an axe returns) + event flags
    private static boolean noAxeFlagged = false;
    private static boolean deathAlertSent = false;
    private static boolean lowHealthAlertSent = false;
    // one-shot emergency escape latch; cleared by seedAutoSellWatchdog()
    private static boolean emergencyEscapeTriggered = false;

    private static final int DISCORD_REJOIN_ALERT_TICKS = 20 * 60 * 5; // 5 minutes
    private static boolean discordTrackedInServer = false;
    private static boolean discordDisconnected = false;
    private static int discordDisconnectTick = 0;
    private static boolean discord5MinAlertSent = false;

    // hourly digest state (totals parsed from chat messages)
    private static final int HOURLY_DIGEST_TICKS = 20 * 60 * 60; // 1 hour
    private static int hourlyDigestTick = 0;
    private static double hourlyEarnings = 0.0;
    private static int hourlySalesCount = 0;

    // single-thread async executor for webhook POSTs, off the game thread
    private static final ExecutorService DISCORD_EXECUTOR =
            Executors.newSingleThreadExecutor(r -> {
                Thread t = new Thread(r, "dropall-discord");
                t.setDaemon(true);
                return t;
            });

    // a whole line of the form "$X", "$X K", "$X M" or "$X B" (case-insensitive)
    private static final Pattern SELL_MSG_PATTERN =
            Pattern.compile("^\\$ ?([\\d.]+)([KMB])?$", Pattern.CASE_INSENSITIVE);

    // generic number+optional-suffix extractor for the hourly digest fallback parser
    private static final Pattern NUMBER_EXTRACT =
            Pattern.compile("([0-9][0-9,]*(?:\\.[0-9]+)?)\\s?([kKmMbB])?");

    // fallback hourly digest filter: skip lines that look like alerts/maintenance
    private static final String[] DIGEST_SKIP_KEYWORDS = {
            "restart", "restarting", "maintenance", "updating", "limbo",
            "minute", "minutes", "second", "seconds",
            "tps", "ping", "ms",
            "players online", "/leave"
    };

    // auto-rejoin state — captured while in-server, used once the disconnect screen shows
    private static class_642 autoRejoinServerData = null;
    private static boolean autoRejoinWasInServer = false;
    private static int autoRejoinCountdown = -1; // -1 = idle, >=0 = ticks until next attempt
    private static int autoRejoinAttempts = 0;

    // auto-eat state
    private static int autoEatState = 0; // 0=idle, 1=use-key-held, 2=awaiting-success
    private static int autoEatTick = 0; // ticks the use key has been held this attempt
    private static int autoEatFoodSlot = -1;
    private static int autoEatPrevSlot = 0;
    private static int autoEatStartFood = 0;
    private static int autoEatNoFoodTick = 0;      // throttle no-food message
    private static int autoEatCooldownTick = 0;
    private static boolean autoEatUsingStarted = false;
    private static int autoEatRetryCount = 0;
    // set when an eat suspended the auto-sell hold; auto-sell is resumed when the eat ends
    private static boolean autoEatPausedAutoSell = false;
    private static int autoEatPauseTick = 0;
    private static final int AUTO_EAT_PAUSE_TIMEOUT = 20 * 15;
    // post-eat teardown: release use every tick until the release is verified,
    // then restore sneak, then resume attack.
    private static int autoEatTeardownPhase = 0; // 0 none, 1 settle, 2 sneak-gap
    private static int autoEatTeardownTick = 0;
    private static int autoEatUseGuardTick = 0;     // use-swallow window post-teardown
    private static int autoEatScreenGuardTick = 0;  // window in which an opened container gets closed
    private static int autoEatPostTeardownDelay = 0; // delay before the next eat may start
    private static int autoEatScreenCloseTick = 0; // deferred shield screen close (0 = not pending)
    private static boolean autoEatHadScreenEvent = false; // screen-open-during-eat happened this eat
    private static int autoEatWaitGapTick = 0;     // ticks spent waiting for a crosshair gap
    // reconnect cap: at most one forced reconnect per 30 minutes
    private static long autoSellLastForcedReconnectMs = 0L;
    private static final long DESYNC_RECONNECT_CAP_MS = 30L * 60 * 1000; // 30 min

    // attack-key lock: while eating, auto-eat owns the attack key and every
    // other attack writer (auto-clicker, auto-sell recovery) stands down.
    private static String attackLockOwner = null;
    private static int attackLockEatId = 0;          // monotonic eat counter for logs
    private static long attackLockEngageMs = 0L;     // TTL guard — can never strand attack
    private static boolean attackLockReleasing = false; // guards nested forceRelease re-entry
    private static final long ATTACK_LOCK_TTL_MS = 20_000L;

    // eat shield: active while the attack lock is held; only the eat state
    // machine's own writes (self-write flag) pass while it is active.
    public static boolean isEatShieldActive() {
        enforceAttackLockTtl();
        return attackLockOwner != null;
    }
    public static boolean isEatShieldSelfWrite() { return eatShieldSelfWrite; }

    // Returns "Class.method" of the first caller frame outside mixins and key-binding classes.
    public static String describeCaller() {
        // skip(2) drops describeCaller itself and the method that called it (switchHotbarSlot
        // here), so the name reported is whoever asked for the change. Any failure gives
        // "unknown".
        try {
            return StackWalker.getInstance().walk(frames -> frames
                    .map(StackWalker.StackFrame::toStackTraceElement)
                    .skip(2)
                    .filter(e -> {
                        String cn = e.getClassName();
                        return !cn.contains(".mixin.")
                                && !cn.contains("KeyMapping")
                                && !cn.contains("class_304");
                    })
                    .findFirst()
                    .map(e -> e.getClassName() + "." + e.getMethodName())
                    .orElse("unknown"));
        } catch (Exception e) {
            return "unknown";
        }
    }
    // lets the eat state machine's own use-key / hotbar writes through the shield
    private static boolean eatShieldSelfWrite = false;
    private static boolean eatSneakWasDown = false; // restore sneak on lock release
    private static String autoEatFoodName = "?";   // for logs

    // use-key write routed through the shield's self-write window
    private static void setUseKeyFromAutoEat(class_310 client, boolean down) {
        // The self-write flag is true only for the duration of this one write. finally clears it
        // even if the write throws.
        eatShieldSelfWrite = true;
        try { client.field_1690.field_1904.method_23481(down); }
        finally { eatShieldSelfWrite = false; }
    }

    // hotbar switch routed through the shield's self-write window
    private static void switchHotbarSlotFromAutoEat(class_310 client, int slot) {
        eatShieldSelfWrite = true;
        try { switchHotbarSlot(client, slot); }
        finally { eatShieldSelfWrite = false; }
    }

    // Stops an eat in progress: release use, restore hotbar, clear eat state and the lock.
    private static void abortAutoEat(class_310 client) {
        // No teardown phases or guards are armed here. The lock is dropped at once, which resumes
        // auto-sell if this eat had suspended it.
        setUseKeyFromAutoEat(client, false);
        switchHotbarSlotFromAutoEat(client, autoEatPrevSlot);
        autoEatState = 0;
        autoEatCooldownTick = 0;
        autoEatRetryCount = 0;
        autoEatTeardownPhase = 0;
        autoEatScreenCloseTick = 0;
        autoEatHadScreenEvent = false;
        releaseAttackLockAfterEat(client);
    }

    /** Reset every auto-sell watchdog timer and latch so a toggle-on starts
     *  from a clean state instead of firing an instant recovery. */
    public static void seedAutoSellWatchdog() {
        // The emergency escape latch is cleared here as well, so re-enabling auto-sell re-arms the
        // escape.
        autoSellWatchdogTick = 0;
        autoSellSettleTick = 0;
        chatSilenceWindowTick = 0;
        chatWindowMsgCount = 0;
        chatSilenceOffTick = 0;
        noAxeFlagged = false;
        autoSellRecoveryTrigger = null;
        emergencyEscapeTriggered = false; // fresh session = fresh emergency latch
        autoSellTicksSinceSale = 1_000_000; // no sale seen yet
        autoSellAiming = false;           // never resume a stale mid-turn aim animation
        autoSellNoChestAlerted = false;
        autoSellNoChestRetryTick = 0;
        // attack-hold integrity trackers — never carry stale state across a toggle-off/on.
        autoSellHoldCheckTick = 0;
        autoSellHoldLostWarnTick = 0;
        autoSellHoldLostCount = 0;
        autoSellHoldLostWindowTick = 0;
        autoSellHoldLostAlerted = false;
        autoSellPressVerifyTick = 0;
        autoSellInputResetUsed = false;
        autoSellTimerRecoveryFails = 0;
        autoSellSilentFailAlerted = false;
        autoSellResetsThisDrySpell = 0;
        autoSellHumanAlertTick = 0;
        autoSellHumanAlertSent = false;
        autoSellFarmEmptyAlerted = false;
        autoSellNoSwingSampleTick = 0;
        autoSellNoSwingSamples = 0;
        autoSellNoSwingResets = 0;
        autoSellHeartbeatTick = 0;
    }

    /**
     * Sets the auto-clicker enable state, resets its runtime sub-state and
     * persists the choice to {@link AutoClickerConfig}.
     */
    public static void setAutoClickerEnabled(boolean on) {
        // Every auto-clicker countdown is cleared, so a toggle never resumes mid-interval or
        // mid-settle.
        autoClickerEnabled = on;
        autoClickerTick = 0;
        autoClickerWatchdogTick = 0;
        autoClickerSettleTick = 0;
        autoClickerResumePending = false;
        autoClickerPausedByScreen = false;
        AutoClickerConfig.setEnabled(on);
        AutoClickerConfig.save();
        if (on) {
            DropAll.LOGGER.info("[DropAll] Auto-clicker: enabled (mode={}, cps={})",
                    AutoClickerConfig.getMode(), AutoClickerConfig.getCps());
        } else {
            DropAll.LOGGER.info("[DropAll] Auto-clicker: disabled");
        }
    }

    // emergency stops (death, emergency escape) turn the auto-clicker off and
    // persist it off; logs only on a real change.
    private static void forceDisableAutoClicker(String reason) {
        // Returns when both the runtime flag and the config are already off, so repeated stops log
        // and save nothing.
        if (!autoClickerEnabled && !AutoClickerConfig.isEnabled()) return;
        autoClickerEnabled = false;
        AutoClickerConfig.setEnabled(false);
        AutoClickerConfig.save();
        DropAll.LOGGER.info("[DropAll] Auto-clicker: disabled ({})", reason);
    }

    @Override
    public void onInitializeClient() {
        // Configs load before any enable flag is read from them.
        CrafterPresetConfig.load();
        DropSettingsConfig.load();
        AutoClickerConfig.load();
        AutoEatConfig.load();
        AutoSellConfig.load();
        autoSellEnabled = AutoSellConfig.isAutoSellEnabled();
        if (autoSellEnabled) {
            // start the watchdog timers fresh
            seedAutoSellWatchdog();
        }
        autoClickerEnabled = AutoClickerConfig.isEnabled();
        if (autoClickerEnabled) {
            DropAll.LOGGER.info("[DropAll] Auto-clicker: restored from config (mode={}, cps={})"
                    + " — will resume once in-world", AutoClickerConfig.getMode(), AutoClickerConfig.getCps());
        }

        dropAllKey = KeyBindingHelper.registerKeyBinding(
                new class_304("key.dropall.drop_all", class_3675.class_307.field_1668, GLFW.GLFW_KEY_R, KEY_CATEGORY)
        );
        menuKey = KeyBindingHelper.registerKeyBinding(
                new class_304("key.dropall.menu", class_3675.class_307.field_1668, GLFW.GLFW_KEY_N, KEY_CATEGORY)
        );
        applyCrafterKey = KeyBindingHelper.registerKeyBinding(
                new class_304("key.dropall.apply_crafter", class_3675.class_307.field_1668, GLFW.GLFW_KEY_B, KEY_CATEGORY)
        );
        toggleAutoClickerKey = KeyBindingHelper.registerKeyBinding(
                new class_304("key.dropall.toggle_autoclicker", class_3675.class_307.field_1668, GLFW.GLFW_KEY_UNKNOWN, KEY_CATEGORY)
        );
        toggleAutoSellKey = KeyBindingHelper.registerKeyBinding(
                new class_304("key.dropall.toggle_autosell", class_3675.class_307.field_1668, GLFW.GLFW_KEY_UNKNOWN, KEY_CATEGORY)
        );
        lookUpKey = KeyBindingHelper.registerKeyBinding(
                new class_304("key.dropall.look_up", class_3675.class_307.field_1668, GLFW.GLFW_KEY_H, KEY_CATEGORY)
        );

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            clientTicks++;
            PayProofCapture.tick(client, clientTicks);

            // advance the 5s swing window: roll to the next 1-second bucket
            if (++swingBucketTick >= 20) {
                swingBucketTick = 0;
                swingBucketIndex = (swingBucketIndex + 1) % swingBuckets.length;
                swingBuckets[swingBucketIndex] = 0;
            }

            // Each while loop drains every queued press of its key this tick. The menu opens only
            // when no screen is showing, and extra presses are discarded.
            while (menuKey.method_1436()) {
                if (client.field_1755 == null) {
                    client.method_1507(new AutoSellScreen(null));
                }
            }

            while (toggleAutoClickerKey.method_1436()) {
                setAutoClickerEnabled(!autoClickerEnabled);
                // turning the clicker off mid-eat aborts the eat
                if (!autoClickerEnabled && autoEatState != 0
                        && client.field_1724 != null) {
                    abortAutoEat(client);
                }
                if (client.field_1724 != null) {
                    String msg = autoClickerEnabled ? "\u00a7a[Poly] Auto-clicker: ON" : "\u00a7a[Poly] Auto-clicker: OFF";
                    client.field_1724.method_7353(class_2561.method_43470(msg), false);
                }
            }

            while (toggleAutoSellKey.method_1436()) {
                autoSellEnabled = !autoSellEnabled;
                AutoSellConfig.setAutoSellEnabled(autoSellEnabled);
                AutoSellConfig.save();
                if (autoSellEnabled) {
                    seedAutoSellWatchdog();
                } else if (autoSellCurrentlyHolding) {
                    // off lets go of the attack it holds, as the death and escape stops do
                    client.field_1690.field_1886.method_23481(false);
                    autoSellCurrentlyHolding = false;
                }
                // turning auto-sell off mid-eat aborts the eat unless the clicker still needs it
                if (!autoSellEnabled && autoEatState != 0 && !autoClickerEnabled
                        && client.field_1724 != null) {
                    abortAutoEat(client);
                }
                if (client.field_1724 != null) {
                    String msg = autoSellEnabled ? "\u00a7a[Poly] Auto-sell: ON" : "\u00a7a[Poly] Auto-sell: OFF";
                    client.field_1724.method_7353(class_2561.method_43470(msg), false);
                }
            }

            while (lookUpKey.method_1436()) {
                lookUpLocked = !lookUpLocked;
                if (client.field_1724 != null) {
                    String msg = lookUpLocked ? "\u00a7a[Poly] Look-up: ON" : "\u00a7a[Poly] Look-up: OFF";
                    client.field_1724.method_7353(class_2561.method_43470(msg), false);
                }
            }

            // hold pitch at -90 every tick while look-up is on (no-op if a screen is open)
            if (lookUpLocked && client.field_1724 != null && client.field_1755 == null) {
                client.field_1724.method_36457(-90f);
                client.field_1724.field_6004 = -90f;
            }

            // auto-apply waits for the tick after the crafter opened, once its slot states arrived
            if (autoApplyCrafter != null) {
                if (client.field_1755 == autoApplyCrafter) scheduleCrafterClicks(autoApplyCrafter, CrafterPresetConfig.getSlotDisabled());
                autoApplyCrafter = null;
            }

            // GLFW-click sequence of queued preset-apply slots
            if (!crafterClickQueue.isEmpty()) {
                // Leaving the crafter screen discards the remaining clicks. The saved cursor is
                // then not restored and no verify is scheduled.
                if (!(client.field_1755 instanceof class_8898)) {
                    crafterClickQueue.clear();
                    DropAll.LOGGER.info("[DropAll] Cleared crafter click queue — screen no longer CrafterScreen");
                } else if (crafterClickTick > 0) {
                    crafterClickTick--;
                } else {
                    double[] click = crafterClickQueue.poll();
                    double guiX = click[0];
                    double guiY = click[1];
                    long window = client.method_22683().method_4490();
                    double guiScale = client.method_22683().method_4495();
                    // GLFW takes window pixels while the click events use GUI coordinates. GUI
                    // (100, 50) at scale 2 moves the cursor to (200, 100). The press and release
                    // are then sent straight to the screen.
                    GLFW.glfwSetCursorPos(window, guiX * guiScale, guiY * guiScale);
                    class_11909 clickEvent = new class_11909(guiX, guiY, new class_11910(0, 0));
                    client.field_1755.method_25402(clickEvent, false);
                    client.field_1755.method_25406(clickEvent);
                    DropAll.LOGGER.info("[DropAll]   -> GLFW click at gui=({}, {})", guiX, guiY);

                    if (crafterClickQueue.isEmpty()) {
                        // restore the cursor position saved before the clicks
                        GLFW.glfwSetCursorPos(client.method_22683().method_4490(), savedCursorX, savedCursorY);
                        if (client.field_1724 != null) {
                            client.field_1724.method_7353(class_2561.method_43470("\u00a7a[Poly] AutoCrafter done"), false);
                        }
                        // verify the resulting mask after 20 ticks
                        crafterVerifyDelay = 20;
                        DropAll.LOGGER.info("[DropAll] All crafter clicks sent — verify in 20 ticks");
                    } else {
                        // With 2 here, the next two ticks only count down, so clicks land every
                        // third tick: 4 clicks span 9 ticks from first to last.
                        crafterClickTick = 2;
                    }
                }
            }

            // post-apply verify: fires once after crafterVerifyDelay elapses
            if (crafterVerifyDelay > 0) {
                crafterVerifyDelay--;
            } else if (crafterVerifyDelay == 0) {
                crafterVerifyDelay = -1;
                class_437 currentScreen = client.field_1755;
                if (currentScreen instanceof class_8898 crafterScreen) {
                    int actualMask = readMask(crafterScreen.method_17577());
                    if (actualMask != expectedMask) {
                        DropAll.LOGGER.warn("[DropAll] VERIFY FAILED: expected={} actual={}", expectedMask, actualMask);
                    } else {
                        DropAll.LOGGER.info("[DropAll] Verify OK: mask={}", actualMask);
                    }
                } else {
                    DropAll.LOGGER.warn("[DropAll] Verify skipped — CrafterScreen no longer open");
                }
            }

            // throttled drop: one throw click per configured speed interval
            if (!dropQueue.isEmpty()) {
                // The first entry goes out at once, and each later one waits DropSettingsConfig's
                // speed in ticks. An entry taken while there is no player is thrown away without
                // counting toward dropSent.
                if (dropQueueTick > 0) {
                    dropQueueTick--;
                } else {
                    int[] entry = dropQueue.poll();
                    if (client.field_1724 != null) {
                        client.field_1761.method_2906(
                                entry[0], entry[1], 1, class_1713.field_7795, client.field_1724);
                        dropSent++;
                        DropAll.LOGGER.info("[DropAll]   -> dropped slot {} ({}/{})",
                                entry[1], dropSent, dropTotal);
                    }
                    if (dropQueue.isEmpty()) {
                        DropAll.LOGGER.info("[DropAll] Drop-all complete: {}/{} stacks dropped", dropSent, dropTotal);
                    } else {
                        dropQueueTick = DropSettingsConfig.getSpeed().ticks;
                    }
                }
            }

            // ==================== AUTO-EAT ====================
            // Eat shield: a screen opened during an eat. Disconnect, connect and
            // title screens abort the eat; any other screen fails this attempt,
            // is closed 2 ticks later, and the eat is retried (up to 3 times).
            if (autoEatState != 0 && client.field_1755 != null) {
                if (client.field_1724 != null && client.field_1687 != null
                        && !(client.field_1755 instanceof class_419)
                        && !(client.field_1755 instanceof class_412)
                        && !(client.field_1755 instanceof class_442)) {
                    // autoEatScreenCloseTick limits this to once per opened screen; later ticks
                    // skip it while a close is pending. Going back to state 1 does not press
                    // anything yet, because tickAutoEat only runs with no screen open.
                    if (autoEatScreenCloseTick == 0) {
                        String openedScreen = client.field_1755.getClass().getName();
                        DropAll.LOGGER.warn("[DropAll] Eat shield: screen opened during eat ({}) — attempt failed, closing in 2 ticks", openedScreen);
                        setUseKeyFromAutoEat(client, false);
                        autoEatHadScreenEvent = true;
                        autoEatScreenCloseTick = 2;
                        autoEatUsingStarted = false;
                        autoEatTick = 0;
                        // This retry counter is shared with the food-unchanged retries in
                        // tickAutoEat, so both kinds count toward the same limit of 3.
                        if (autoEatRetryCount < 3) {
                            autoEatRetryCount++;
                            autoEatState = 1;
                        } else {
                            DropAll.LOGGER.error("[DropAll] Eat shield: gave up after screen-open retries");
                            switchHotbarSlotFromAutoEat(client, autoEatPrevSlot);
                            autoEatCooldownTick = 30;
                            autoEatRetryCount = 0;
                            autoEatState = 0;
                            beginPostEatTeardown(client);
                        }
                    }
                } else {
                    DropAll.LOGGER.warn("[DropAll] Eat shield: {} during eat — aborting eat cycle", client.field_1755.getClass().getSimpleName());
                    abortAutoEat(client);
                }
            }
            // deferred shield close through the vanilla close path (sends the close packet)
            if (autoEatScreenCloseTick > 0) {
                autoEatScreenCloseTick--;
                if (autoEatScreenCloseTick == 0 && client.field_1755 != null
                        && !(client.field_1755 instanceof class_419)
                        && !(client.field_1755 instanceof class_412)
                        && !(client.field_1755 instanceof class_442)) {
                    if (client.field_1724 != null) {
                        client.field_1724.method_7346();
                    } else {
                        client.method_1507(null);
                    }
                    DropAll.LOGGER.info("[DropAll] Eat shield: delayed screen close done (vanilla path + server close packet)");
                }
            }

            // INPUT RESET phase 2: the reset screen is closed — hand the re-press
            // to the regrab path.
            if (inputResetPressDelay > 0 && inputResetScreenTick == 0
                    && client.field_1755 == null) {
                inputResetPressDelay--;
                if (inputResetPressDelay == 0) {
                    autoSellRecoveryTrigger = "inputreset-" + inputResetReason;
                    autoSellSettleTick = 0;
                    DropAll.LOGGER.info("[DropAll] Input reset: post-close wait done — re-pressing via regrab (swings5s={})", swingsLast5s());
                }
            }

            // INPUT RESET phase 1: close the reset screen 3 ticks after it opened
            if (inputResetScreenTick > 0) {
                inputResetScreenTick--;
                if (inputResetScreenTick == 0) {
                    if (client.field_1755 instanceof InputResetScreen) {
                        if (client.field_1724 != null) {
                            client.field_1724.method_7346();
                        } else {
                            client.field_1755.method_25419();
                        }
                        inputResetPressDelay = 2;
                        DropAll.LOGGER.info("[DropAll] Input reset: screen closed — re-press in 2 ticks");
                    } else {
                        DropAll.LOGGER.warn("[DropAll] Input reset: screen was replaced ({}) — abandoning cycle",
                                client.field_1755 == null ? "null" : client.field_1755.getClass().getSimpleName());
                    }
                }
            }

            // POST-EAT TEARDOWN: every tick, re-release the use key if it is down
            // again and drain queued use clicks. Phase 1 verifies the release and
            // restores sneak; phase 2 ends the teardown and resumes attack.
            if (autoEatTeardownPhase != 0) {
                if (client.field_1690.field_1904.method_1434()) {
                    DropAll.LOGGER.warn("[DropAll] Teardown[eat #{}] t={}: use re-asserted during phase {} — re-releasing",
                            attackLockEatId, clientTicks, autoEatTeardownPhase);
                    setUseKeyFromAutoEat(client, false);
                }
                // release always precedes drain
                int drained = drainUseClicks(client);
                if (drained > 0) {
                    DropAll.LOGGER.info("[DropAll] Teardown[eat #{}] t={}: drained {} queued use clicks (phase {})",
                            attackLockEatId, clientTicks, drained, autoEatTeardownPhase);
                }
                // Phase 1 lasts 5 ticks and phase 2 another 5, followed by a 10-tick delay before
                // a new eat may start. The use guard (10 ticks) and screen guard (20 ticks) are
                // armed when phase 1 begins. The lock stays held throughout, since the watchdog
                // below only releases it once autoEatTeardownPhase is 0.
                if (--autoEatTeardownTick <= 0) {
                    if (autoEatTeardownPhase == 1) {
                        boolean useUp = !client.field_1690.field_1904.method_1434();
                        DropAll.LOGGER.info("[DropAll] Teardown[eat #{}] phase2 t={}: use verified {} — restoring sneak (wasDown={}), resume in 5 ticks",
                                attackLockEatId, clientTicks,
                                useUp ? "UP" : "STILL DOWN (forced up)", eatSneakWasDown);
                        if (!useUp) setUseKeyFromAutoEat(client, false);
                        // Sneak is only lifted if it was up when the eat began.
                        // releaseAttackLockAfterEat applies the same rule again when the lock is
                        // dropped.
                        if (!eatSneakWasDown) {
                            client.field_1690.field_1832.method_23481(false);
                        }
                        autoEatTeardownPhase = 2;
                        autoEatTeardownTick = 5;
                    } else {
                        autoEatTeardownPhase = 0;
                        autoEatPostTeardownDelay = 10;
                        DropAll.LOGGER.info("[DropAll] Teardown[eat #{}] phase3 t={}: complete — posteat attack resume",
                                attackLockEatId, clientTicks);
                        clearStuckItemUse(client, "posteat");
                        releaseAttackLockAfterEat(client);
                        // a screen event during the eat: close any container and
                        // do a proactive input reset for auto-sell
                        if (autoEatHadScreenEvent) {
                            autoEatHadScreenEvent = false;
                            if (client.field_1724 != null) {
                                client.field_1724.method_7346();
                            }
                            if (autoSellEnabled) {
                                DropAll.LOGGER.warn("[DropAll] Post-eat: eat had a screen event — proactive input reset");
                                performAutoSellInputReset(client, "posteat-screens", true);
                            }
                        }
                    }
                }
            }
            if (autoEatUseGuardTick > 0) autoEatUseGuardTick--;
            if (autoEatPostTeardownDelay > 0) autoEatPostTeardownDelay--;
            if (autoEatScreenGuardTick > 0) {
                autoEatScreenGuardTick--;
                // close any container screen that opens during teardown
                if (client.field_1755 instanceof class_465
                        && client.field_1724 != null) {
                    DropAll.LOGGER.warn("[DropAll] Post-eat: chest opened during teardown — closed (order bug, phase={} t={})",
                            autoEatTeardownPhase, clientTicks);
                    client.field_1724.method_7346();
                }
            }

            // attack-lock watchdog: release once the eat is done, and force-release
            // after a 15s cap so attack can never stay stranded.
            if (attackLockOwner != null) {
                // autoEatPauseTick counts ticks the lock is held. At 300 ticks (15 s), an eat
                // still running is ended through the normal teardown, while a stuck teardown is
                // cut and the lock released. Separately, enforceAttackLockTtl releases after
                // 20,000 ms of wall-clock time.
                autoEatPauseTick++;
                if (autoEatState == 0 && autoEatTeardownPhase == 0) {
                    releaseAttackLockAfterEat(client);
                } else if (autoEatPauseTick >= AUTO_EAT_PAUSE_TIMEOUT) {
                    DropAll.LOGGER.warn("[DropAll] Auto-eat: attack lock hit 15s cap — force-releasing");
                    if (autoEatState != 0) {
                        switchHotbarSlotFromAutoEat(client, autoEatPrevSlot);
                        autoEatCooldownTick = 30;
                        autoEatRetryCount = 0;
                        autoEatState = 0;
                        beginPostEatTeardown(client);
                    } else {
                        autoEatTeardownPhase = 0;
                        releaseAttackLockAfterEat(client);
                    }
                }
            }

            boolean playerActive = client.field_1724 != null && client.field_1755 == null;
            // auto-eat only runs while the auto-clicker or auto-sell is enabled
            if (playerActive && AutoEatConfig.isEnabled() && (autoClickerEnabled || autoSellEnabled)) {
                tickAutoEat(client);
            }

            // ==================== AUTO-CLICKER ====================
            if (autoClickerEnabled) {
                boolean acInWorld = client.field_1724 != null && client.field_1687 != null;

                // on world join, wait a settle period before clicking again
                if (acInWorld && !autoClickerWasInWorld) {
                    autoClickerSettleTick = AUTO_CLICKER_RESUME_SETTLE;
                    autoClickerResumePending = true;
                    autoClickerTick = 0;
                }

                // screen-open pause logic
                if (client.field_1755 != null && !autoClickerPausedByScreen) {
                    autoClickerPausedByScreen = true;
                    DropAll.LOGGER.info("[DropAll] Auto-clicker: paused (screen opened: {})", client.field_1755.getClass().getSimpleName());
                } else if (client.field_1755 == null && autoClickerPausedByScreen && acInWorld) {
                    autoClickerPausedByScreen = false;
                    autoClickerTick = 0;
                    DropAll.LOGGER.info("[DropAll] Auto-clicker: resumed (screen closed)");
                }

                // settle countdown only runs in-world with no screen open
                if (acInWorld && client.field_1755 == null && autoClickerSettleTick > 0) {
                    autoClickerSettleTick--;
                    if (autoClickerSettleTick == 0 && autoClickerResumePending) {
                        autoClickerResumePending = false;
                        DropAll.LOGGER.info("[DropAll] Auto-clicker: resumed after rejoin/limbo-exit/restart");
                    }
                }
            }

            // auto-clicker attack writes are suppressed while eating or while
            // auto-sell holds the attack key
            String attackBlockReason = attackWriteBlockReason();
            boolean autoClickerSuppressed = attackBlockReason != null;
            if (autoClickerEnabled && "autosell".equals(attackBlockReason)) {
                if (!autoClickerSuppressLogged) {
                    autoClickerSuppressLogged = true;
                    DropAll.LOGGER.info("[DropAll] Auto-clicker: attack writes suppressed while auto-sell holds");
                }
            } else if (attackBlockReason == null) {
                autoClickerSuppressLogged = false;
            }
            // Clicks need no eat in progress, the settle finished, and no eat or auto-sell hold
            // claiming the attack key.
            if (autoClickerEnabled && playerActive && autoEatState == 0
                    && autoClickerSettleTick == 0 && !autoClickerSuppressed) {
                tickAutoClicker(client);
            }

            // watchdog: only counts ticks in which the auto-clicker should be
            // clicking; suppressed or "only when aimed" with no target is idle.
            if (autoClickerEnabled && playerActive && autoEatState == 0) {
                // Idle ticks keep the watchdog at 0, so only 1200 ticks in a row of
                // expected-but-missing attacks fire it.
                boolean legitimatelyIdle = autoClickerSuppressed
                        || (AutoClickerConfig.isOnlyWhenAimedAtMob()
                                && !(client.field_1765 instanceof class_3966));
                if (legitimatelyIdle) {
                    autoClickerWatchdogTick = 0;
                } else {
                    autoClickerWatchdogTick++;
                    if (autoClickerWatchdogTick >= AUTO_CLICKER_WATCHDOG_TIMEOUT) {
                        autoClickerWatchdogTick = 0;
                        autoClickerTick = 0;
                        autoClickerSettleTick = 0;
                        DropAll.LOGGER.info("[DropAll] Auto-clicker: watchdog re-armed (no clicks for 60s)");
                    }
                }
            } else {
                autoClickerWatchdogTick = 0;
            }

            // ==================== AUTO-SELL ====================
            if (autoSellEnabled && client.field_1724 != null && client.field_1687 != null) {
                // This runs before the auto-sell block. An escape in this tick turns auto-sell
                // off, so that block is skipped in the same tick.
                tickEmergencyEscape(client);
            }

            // auto-sell: hold attack on the configured target block, recover
            // after rejoins/timeouts, and send alert/digest webhooks.
            if (autoSellEnabled) {
                boolean inWorld = client.field_1724 != null && client.field_1687 != null;
                if (inWorld && !autoSellWasInWorld) {
                    DropAll.LOGGER.info("[DropAll] Auto-sell: world join detected — recovery in 40 ticks");
                    triggerAutoSellRecovery(client, "rejoin");
                    autoSellSettleTick = 40;
                }
                boolean goodConditions = inWorld && client.field_1755 == null;
                // 15-min no-sale watchdog: ticks only while in-world + no screen, and
                // pauses while auto-eat has suspended auto-sell.
                if (goodConditions && !isEatSuspensionActive()) {
                    // The watchdog advances only in-world with no screen open and no eat
                    // suspension. A sale resets it, so 18,000 quiet ticks (15 min) trigger a
                    // recovery.
                    autoSellWatchdogTick++;
                    if (autoSellWatchdogTick >= AUTO_SELL_WATCHDOG_TIMEOUT) {
                        autoSellWatchdogTick = 0;
                        triggerAutoSellRecovery(client, "watchdog");
                    }
                }
                // 1,000,000 is the "no sale yet" sentinel and the counter stops there. After a
                // sale it takes 1,000,000 ticks, about 13.9 hours, to climb back to it.
                // "salesLast60s" in the logs means this value is below 1200.
                if (autoSellTicksSinceSale < 1000000) {
                    autoSellTicksSinceSale++;
                }
                // anti-stale timer: force a recovery every 10 minutes unless a
                // sale happened in the last 60s
                autoSellRegrabTick++;
                if (autoSellRegrabTick >= 20 * 60 * 10) {
                    autoSellRegrabTick = 0;
                    if (autoSellTicksSinceSale < 20 * 60) {
                        DropAll.LOGGER.info("[DropAll] Auto-sell: anti-stale skipped (sales active)");
                    } else if (isEatSuspensionActive()) {
                        DropAll.LOGGER.info("[DropAll] Auto-sell: anti-stale skipped (paused for auto-eat)");
                    } else if (goodConditions) {
                        triggerAutoSellRecovery(client, "antistale");
                    } else {
                        DropAll.LOGGER.info("[DropAll] Auto-sell: anti-stale timer fired but not in-world — skipping");
                    }
                }
                // chat-silence detector: fire recovery if the 5-minute window
                // closes with zero messages
                chatSilenceWindowTick++;
                if (chatSilenceWindowTick >= CHAT_SILENCE_WINDOW_TICKS) {
                    chatSilenceWindowTick = 0;
                    if (chatWindowMsgCount == 0 && goodConditions) {
                        triggerAutoSellRecovery(client, "chatsilence");
                        // hold off the regrab for CHAT_SILENCE_OFF_TICKS
                        chatSilenceOffTick = CHAT_SILENCE_OFF_TICKS;
                    }
                    chatWindowMsgCount = 0;
                }
                if (chatSilenceOffTick > 0) {
                    chatSilenceOffTick--;
                }
                // a screen opened while holding: release and recover. The input
                // reset screen is our own and is exempt.
                if (!goodConditions && autoSellCurrentlyHolding
                        && !(client.field_1755 instanceof InputResetScreen)) {
                    triggerAutoSellRecovery(client, "screenclose");
                }
                if (goodConditions && !autoSellCurrentlyHolding && autoSellSettleTick > 0) {
                    autoSellSettleTick--;
                }
                // (re)press the attack key once settled in a valid world
                if (goodConditions && !autoSellCurrentlyHolding && autoSellSettleTick == 0
                        && chatSilenceOffTick == 0) {
                    tickAutoSellRegrab(client);
                }

                // attack-hold integrity: every ~3s check the key is still down
                if (autoSellCurrentlyHolding && goodConditions) {
                    // Checks every 60 ticks. The counter restarts whenever the hold is dropped or
                    // conditions break.
                    if (++autoSellHoldCheckTick >= 60) { // ~3s
                        autoSellHoldCheckTick = 0;
                        if (!client.field_1690.field_1886.method_1434()) {
                            registerHoldLost(client, "key released externally");
                        }
                    }
                } else {
                    autoSellHoldCheckTick = 0;
                }
                if (autoSellHoldLostWarnTick > 0) autoSellHoldLostWarnTick--;
                autoSellHoldLostWindowTick++;
                // These are fixed 1200-tick windows, not rolling ones. The count and the alert
                // latch both clear at each boundary.
                if (autoSellHoldLostWindowTick >= 20 * 60) {
                    autoSellHoldLostWindowTick = 0;
                    autoSellHoldLostCount = 0;
                    autoSellHoldLostAlerted = false;
                }
                // post-press verify: if the key is not down 10 ticks after a
                // recovery press, do an input reset
                if (autoSellPressVerifyTick > 0) {
                    autoSellPressVerifyTick--;
                    if (autoSellPressVerifyTick == 0 && autoSellCurrentlyHolding) {
                        if (!client.field_1690.field_1886.method_1434()) {
                            DropAll.LOGGER.error("[DropAll] Auto-sell: re-press verify FAILED — attack key not down 10 ticks after recovery press");
                            performAutoSellInputReset(client, "pressverify", false);
                        } else {
                            autoSellInputResetUsed = false; // press held — episode resolved, re-arm the escalation
                        }
                    }
                }

                // no-swing liveness: key down on target for 10 samples with zero
                // swings = dead input; escalate to an input reset.
                if (autoSellCurrentlyHolding) {
                    // One sample every 20 ticks while holding.
                    if (++autoSellNoSwingSampleTick >= 20) { // ~1s cadence
                        autoSellNoSwingSampleTick = 0;
                        boolean noSwingEligible = goodConditions
                                && client.field_1690.field_1886.method_1434()
                                && crosshairTargetId(client).equals(AutoSellConfig.getTargetBlockId());
                        if (noSwingEligible && swingsLast5s() == 0) {
                            autoSellNoSwingSamples++;
                            // This takes 10 eligible samples in a row (about 10 s) with zero
                            // swings. Any ineligible or swinging sample restarts the count.
                            if (autoSellNoSwingSamples >= 10) {
                                autoSellNoSwingSamples = 0;
                                DropAll.LOGGER.error("[DropAll] Auto-sell: key down but NOT swinging — input dead (keyDown=true swings5s=0 salesLast60s={})", autoSellTicksSinceSale < 20 * 60);
                                autoSellNoSwingResets++;
                                if (autoSellNoSwingResets == 3) {
                                    DropAll.LOGGER.error("[DropAll] Auto-sell: 3 noswing resets failed this dry spell — latch-clear + container close escalation");
                                }
                                // after 5 resets, arm the final tier on the next tick
                                if (autoSellNoSwingResets >= 5 && !autoSellHumanAlertSent && autoSellHumanAlertTick == 0) {
                                    DropAll.LOGGER.error("[DropAll] Auto-sell: still not swinging after {} noswing resets — escalating to reconnect tier", autoSellNoSwingResets);
                                    autoSellHumanAlertTick = 1;
                                }
                                performAutoSellInputReset(client, "noswing", true);
                            }
                        } else {
                            autoSellNoSwingSamples = 0;
                        }
                    }
                } else {
                    autoSellNoSwingSampleTick = 0;
                    autoSellNoSwingSamples = 0;
                }

                // liveness heartbeat (one line/min)
                if (++autoSellHeartbeatTick >= 20 * 60) {
                    autoSellHeartbeatTick = 0;
                    DropAll.LOGGER.info("[DropAll] Heartbeat: keyDown={} swings5s={} screen={} salesLast60s={} usingItem={} missTime={}",
                            client.field_1690.field_1886.method_1434(), swingsLast5s(),
                            client.field_1755 == null ? "null" : client.field_1755.getClass().getSimpleName(),
                            autoSellTicksSinceSale < 20 * 60,
                            client.field_1724 != null && client.field_1724.method_6115(),
                            ((MinecraftAccessor) client).getMissTime());
                }

                // final tier: if still no sales, stand down when swinging normally;
                // otherwise force a reconnect (capped at once per 30 min) or page a human.
                if (autoSellHumanAlertTick > 0) {
                    autoSellHumanAlertTick--;
                    // The decision runs once the countdown reaches 0, and only if no sale came in
                    // the last 1200 ticks. Only the reconnect/page branch sets
                    // autoSellHumanAlertSent; standing down leaves it clear. The latch holds until
                    // a sale or seedAutoSellWatchdog.
                    if (autoSellHumanAlertTick == 0 && !autoSellHumanAlertSent && autoSellTicksSinceSale >= 20 * 60) {
                        int finalSwings5 = swingsLast5s();
                        boolean finalKeyDown = client.field_1690.field_1886.method_1434();
                        DropAll.LOGGER.info("[DropAll] Auto-sell: final-tier decision — keyDown={} swings5s={} salesLast60s=false", finalKeyDown, finalSwings5);
                        if (finalKeyDown && finalSwings5 > 0) {
                            DropAll.LOGGER.warn("[DropAll] Auto-sell: final tier standing down — swinging normally, farm likely empty (no reconnect, no page)");
                        } else {
                            autoSellHumanAlertSent = true;
                            long now = System.currentTimeMillis();
                            // autoSellLastForcedReconnectMs starts at 0, so the first forced
                            // reconnect is never held back. Later ones need 1,800,000 ms between
                            // them. The value survives toggles, since nothing but this line writes
                            // it.
                            if (now - autoSellLastForcedReconnectMs >= DESYNC_RECONNECT_CAP_MS) {
                                autoSellLastForcedReconnectMs = now;
                                DropAll.LOGGER.error("[DropAll] Auto-sell: resets + container closes failed — server-side desync suspected, forcing reconnect");
                                sendAlertEmbed(true, 0x992D22, "\uD83D\uDD04 Desync Reconnect",
                                        getMcUsername() + ": server-side desync suspected — reconnecting to clear it",
                                        Instant.now().toString(), null, null);
                                forceDesyncReconnect(client);
                            } else {
                                DropAll.LOGGER.error("[DropAll] Auto-sell: dry spell recurred within the 30-min reconnect cap — staying connected, paging a human");
                                sendAlertEmbed(true, 0x992D22, "\uD83C\uDD98 Needs A Human",
                                        getMcUsername() + ": forced input resets failed again within the reconnect window — manual intervention needed",
                                        Instant.now().toString(), null, null);
                            }
                        }
                    }
                }
                // no-axe-in-hotbar: checked every tick; alerts once until an axe returns
                if (client.field_1724 != null) {
                    boolean hasAxe = false;
                    for (int i = 0; i < 9; i++) {
                        class_1799 s = client.field_1724.method_31548().method_5438(i);
                        if (s.method_7960()) continue;
                        String path = class_7923.field_41178.method_10221(s.method_7909()).method_12832();
                        if (path.endsWith("_axe")) { hasAxe = true; break; }
                    }
                    if (!hasAxe && !noAxeFlagged) {
                        noAxeFlagged = true;
                        sendAlertEmbed(true, 0xE67E22, "\uD83E\uDE93 No Axe", getMcUsername() + " has no axe in hotbar!", null, null, null);
                    } else if (hasAxe) {
                        noAxeFlagged = false;
                    }
                }

                // hourly digest: after an hour of in-world, no-screen ticks,
                // report accumulated totals and reset them.
                if (goodConditions) {
                    // Counts only in-world ticks with no screen open, so one digest can cover more
                    // than an hour of wall time. Chat earnings still accumulate in the meantime.
                    hourlyDigestTick++;
                    if (hourlyDigestTick >= HOURLY_DIGEST_TICKS) {
                        hourlyDigestTick = 0;
                        double earned = hourlyEarnings;
                        int count = hourlySalesCount;
                        hourlyEarnings = 0.0;
                        hourlySalesCount = 0;

                        String digestName = getMcUsername();
                        JsonArray fields = new JsonArray();
                        JsonObject f1 = new JsonObject();
                        f1.addProperty("name", "Account"); f1.addProperty("value", digestName); f1.addProperty("inline", true);
                        JsonObject f2 = new JsonObject();
                        // formatEarnings rounds to whole units with grouping: 1234567.8 becomes
                        // "$1,234,568" in the default locale.
                        f2.addProperty("name", "Earned"); f2.addProperty("value", "$" + formatEarnings(earned)); f2.addProperty("inline", true);
                        JsonObject f3 = new JsonObject();
                        f3.addProperty("name", "Sales"); f3.addProperty("value", String.valueOf(count)); f3.addProperty("inline", true);
                        fields.add(f1); fields.add(f2); fields.add(f3);

                        sendAlertEmbed(false, 0x3498DB, "\uD83D\uDCCA Hourly Earnings", null,
                                Instant.now().toString(), fields, "Last hour");
                    }
                }

                if (!autoSellCurrentlyHolding) {
                    // diagnostic: every ~5s log why the hold has not been acquired
                    if (autoSellIdleLogTick <= 0) {
                        String screenName = client.field_1755 == null ? "null" : client.field_1755.getClass().getSimpleName();
                        String idleTarget = describeTarget(client);
                        String idlePos = client.field_1724 != null
                                ? String.format("%.1f/%.1f/%.1f", client.field_1724.method_23317(), client.field_1724.method_23318(), client.field_1724.method_23321())
                                : "?";
                        DropAll.LOGGER.debug("[DropAll] Auto-sell: idle \u2014 screen={} inWorld={} settle={} chatSilence={} target={} pos={}",
                                screenName, inWorld, autoSellSettleTick, chatSilenceOffTick, idleTarget, idlePos);
                        autoSellIdleLogTick = 100;
                    } else {
                        autoSellIdleLogTick--;
                    }
                } else {
                    autoSellIdleLogTick = 0;
                }
            }

            // death / low-health alerts — once per event, reset when health recovers
            if (client.field_1724 != null && client.field_1687 != null) {
                float hp = client.field_1724.method_6032();
                if (hp <= 0 && !deathAlertSent) {
                    deathAlertSent = true;
                    sendAlertEmbed(true, 0xED4245, "\u2620\uFE0F Death", getMcUsername() + " DIED at the farm!",
                            Instant.now().toString(), null, null);
                    // death disables auto-sell and the auto-clicker, persisted
                    if (autoSellEnabled) {
                        client.field_1690.field_1886.method_23481(false);
                        autoSellCurrentlyHolding = false;
                        forceDisableAutoClicker("death — no auto-resume after respawn");
                        autoSellEnabled = false;
                        AutoSellConfig.setAutoSellEnabled(false);
                        AutoSellConfig.save();
                        DropAll.LOGGER.info("[DropAll] Death: auto-sell disabled — no auto-resume after respawn");
                    }
                } else if (hp > 0) {
                    deathAlertSent = false;
                }
                // This is hysteresis: the alert fires once below 6 HP and re-arms only above 12,
                // so health hovering near 6 does not repeat it.
                if (hp > 0 && hp < 6 && !lowHealthAlertSent) {
                    lowHealthAlertSent = true;
                    sendAlertEmbed(true, 0xE67E22, "\u26A0\uFE0F Low Health", getMcUsername() + " is at " + (int) hp + " HP", null, null, null);
                } else if (hp > 12) {
                    lowHealthAlertSent = false;
                }
            }

            // auto-rejoin: capture server data while connected. On the disconnect
            // screen, wait 5s between attempts, up to 10 attempts.
            if (client.field_1687 != null && client.method_1558() != null) {
                // Captured on every connected tick. Getting here also resets the attempt count and
                // countdown, so each fresh disconnect gets the full 10 attempts.
                autoRejoinServerData = client.method_1558();
                autoRejoinWasInServer = true;
                autoRejoinAttempts = 0;
                autoRejoinCountdown = -1;
            }
            if (autoRejoinWasInServer
                    && client.field_1687 == null
                    && client.field_1755 instanceof class_419) {
                if (!AutoSellConfig.isAutoRejoin()) {
                    // disabled by toggle — leave the user on the disconnect screen
                } else if (autoRejoinServerData == null || autoRejoinAttempts >= 10) {
                    // nothing captured or retries exhausted — stop trying
                } else if (autoRejoinCountdown < 0) {
                    // The first tick on the disconnect screen arms a 100-tick wait, and each
                    // attempt re-arms it. Attempts come about 101 ticks apart, so 10 of them span
                    // roughly 50 seconds. The countdown only advances while the disconnect screen
                    // is showing.
                    autoRejoinCountdown = 100; // 5 seconds at 20 tps
                } else if (autoRejoinCountdown > 0) {
                    autoRejoinCountdown--;
                } else {
                    autoRejoinCountdown = 100;
                    autoRejoinAttempts++;
                    DropAll.LOGGER.info("[DropAll] Auto-rejoin: reconnecting to {} (attempt {})",
                            autoRejoinServerData.field_3761, autoRejoinAttempts);
                    class_639 addr = class_639.method_2950(autoRejoinServerData.field_3761);
                    class_412.method_36877(new class_442(), client, addr, autoRejoinServerData, false, null);
                }
            }

            // disconnect / rejoin alerts, plus one alert after 5 minutes disconnected
            boolean nowInServer = client.field_1687 != null && client.method_1558() != null;
            if (nowInServer) {
                if (discordDisconnected) {
                    discordDisconnected = false;
                    discordDisconnectTick = 0;
                    discord5MinAlertSent = false;
                    sendAlertEmbed(false, 0x57F287, "\u2705 Rejoined", getMcUsername() + " is back online", null, null, null);
                }
                discordTrackedInServer = true;
            } else {
                // Alerts only after being in a server at least once, and only when the disconnect
                // screen is showing.
                if (discordTrackedInServer && !discordDisconnected && client.field_1755 instanceof class_419) {
                    discordDisconnected = true;
                    discordDisconnectTick = 0;
                    discord5MinAlertSent = false;
                    sendAlertEmbed(true, 0xED4245, "\uD83D\uDD0C Disconnected", getMcUsername() + " left the server", Instant.now().toString(), null, null);
                }
                if (discordDisconnected) {
                    discordDisconnectTick++;
                    // 6000 ticks (5 min) after the disconnect screen first appears. This fires
                    // once per disconnect and is re-armed by the rejoin.
                    if (!discord5MinAlertSent && discordDisconnectTick >= DISCORD_REJOIN_ALERT_TICKS) {
                        discord5MinAlertSent = true;
                        sendAlertEmbed(true, 0x992D22, "\u274C Can't Rejoin", getMcUsername() + " hasn't reconnected in 5 minutes", null, null, null);
                    }
                }
            }

            // feature-state line once per world join
            boolean nowInWorld = client.field_1724 != null && client.field_1687 != null;
            if (nowInWorld && !autoSellWasInWorld) {
                DropAll.LOGGER.info("[DropAll] World join — feature state: autoSell={} autoEat={} autoClicker={} (mode={}, cps={}) swings5s={}",
                        autoSellEnabled, AutoEatConfig.isEnabled(), autoClickerEnabled,
                        AutoClickerConfig.getMode(), AutoClickerConfig.getCps(), swingsLast5s());
            }
            // These must be written last in the tick, because the rejoin trigger, the auto-clicker
            // settle and the feature-state line all compare against the previous tick's value.
            // They are updated whether or not the features are on, so enabling a feature while
            // already in-world does not count as a join.
            autoSellWasInWorld = nowInWorld;
            autoClickerWasInWorld = nowInWorld;
        });

        ClientReceiveMessageEvents.GAME.register((message, overlay) -> {
            try {
                // Codes matched by this pattern are removed and the text trimmed before any
                // matching, so the anchored sale pattern sees only the bare line.
                String text = message.getString().replaceAll("\u00a7[0-9a-fk-orA-FK-OR]", "").trim();
                String lower = text.toLowerCase();

                PayProofCapture.onChat(message, text, clientTicks);

                if (autoSellEnabled) {
                    // every game message counts toward the chat-silence window
                    chatWindowMsgCount++;

                    // limbo: only logged
                    if (lower.contains("proxy limbo") || lower.contains("servers are updating")) {
                        DropAll.LOGGER.info("[DropAll] Detected proxy limbo (holding position, not leaving)");
                    }

                    // sale parser: strict "$X[K/M/B]" line first, then a generic
                    // number+suffix fallback that skips alert/maintenance lines.
                    Matcher m = SELL_MSG_PATTERN.matcher(text);
                    if (m.matches()) {
                        try {
                            double val = Double.parseDouble(m.group(1));
                            String suffix = m.group(2) != null ? m.group(2) : "";
                            switch (suffix.toLowerCase()) {
                                case "k": val *= 1_000; break;
                                case "m": val *= 1_000_000; break;
                                case "b": val *= 1_000_000_000; break;
                            }
                            hourlyEarnings += val;
                            hourlySalesCount++;
                            autoSellWatchdogTick = 0;
                            autoSellTicksSinceSale = 0;
                            // a sale ends the dry spell: reset all escalation state
                            autoSellTimerRecoveryFails = 0;
                            autoSellSilentFailAlerted = false;
                            autoSellInputResetUsed = false;
                            autoSellResetsThisDrySpell = 0;
                            autoSellHumanAlertTick = 0;
                            autoSellHumanAlertSent = false;
                            autoSellFarmEmptyAlerted = false;
                            autoSellNoSwingResets = 0;
                            DropAll.LOGGER.debug("[DropAll] Auto-sell: counted sale ${} (total this hour ${}, count {})", val, hourlyEarnings, hourlySalesCount);
                        } catch (Exception ignored) {}
                    } else {
                        boolean isAlertMsg = false;
                        for (String kw : DIGEST_SKIP_KEYWORDS) {
                            if (lower.contains(kw)) { isAlertMsg = true; break; }
                        }
                        if (!isAlertMsg) {
                            // Every match in the line counts as one sale: "1,250.5k" adds
                            // 1,250,500 to the hour. A line with two numbers raises the sale count
                            // by two.
                            Matcher nm = NUMBER_EXTRACT.matcher(text);
                            while (nm.find()) {
                                try {
                                    String numStr = nm.group(1).replace(",", "");
                                    String suffix = nm.group(2) != null ? nm.group(2) : "";
                                    if (numStr.isEmpty()) continue;
                                    double val = Double.parseDouble(numStr);
                                    switch (suffix.toLowerCase()) {
                                        case "k": val *= 1_000; break;
                                        case "m": val *= 1_000_000; break;
                                        case "b": val *= 1_000_000_000; break;
                                        default: break;
                                    }
                                    hourlyEarnings += val;
                                    hourlySalesCount++;
                                    DropAll.LOGGER.debug("[DropAll] Counted: {} (running total {}, count {})", val, hourlyEarnings, hourlySalesCount);
                                } catch (Exception ignored) {}
                            }
                        } else {
                            DropAll.LOGGER.debug("[DropAll] Skipped alert msg from digest: [{}]", text);
                        }
                    }

                    // sales webhook — forward every non-blank line if enabled
                    if (AutoSellConfig.isDiscordEnabled()
                            && !AutoSellConfig.getDiscordWebhookUrl().isEmpty()
                            && !text.isBlank()) {
                        sendSellsWebhook(getMcUsername(), text);
                    }
                }
            } catch (Exception e) {
                DropAll.LOGGER.error("[DropAll] Chat handler error: {}", e.getMessage());
            }
        });

        ScreenEvents.AFTER_INIT.register((client, screen, scaledWidth, scaledHeight) -> {
            if (screen instanceof class_8898 crafterScreen) {
                DropAll.LOGGER.info("[DropAll] CrafterScreen opened");
                if (CrafterPresetConfig.isAutoApply()) autoApplyCrafter = crafterScreen;
            }

            if (!(screen instanceof class_465<?> containerScreen)) return;
            // A screen's key events are made anew before each init (a resize too), so register again.

            ScreenKeyboardEvents.allowKeyPress(screen).register((s, context) -> {
                if (applyCrafterKey.method_1417(context)) {
                    if (s instanceof class_8898 crafterScreen) {
                        DropAll.LOGGER.info("[DropAll] Manual crafter apply triggered");
                        scheduleCrafterClicks(crafterScreen, CrafterPresetConfig.getSlotDisabled());
                        // Consumes the key only on a crafter screen; on any other container it
                        // passes through.
                        return false;
                    }
                }
                return true;
            });

            ScreenKeyboardEvents.allowKeyPress(screen).register((s, context) -> {
                if (!dropAllKey.method_1417(context)) return true;
                if (client.field_1724 == null) return true;

                DropAll.LOGGER.info("[DropAll] Drop-all keybind pressed");

                HandledScreenAccessor accessor = (HandledScreenAccessor) containerScreen;
                class_1735 hovered = accessor.getHoveredSlot();
                if (hovered == null || !hovered.method_7681()) {
                    DropAll.LOGGER.info("[DropAll] No hovered item — aborting");
                    return true;
                }

                class_1799 hoveredStack = hovered.method_7677();
                class_1792 target = hoveredStack.method_7909();
                DropAll.LOGGER.info("[DropAll] Hovered slot={} item={}", hovered.field_7874, target);

                boolean targetIsShulker = target instanceof class_1747 bi && bi.method_7711() instanceof class_2480;
                boolean targetShulkerEmpty = targetIsShulker && isShulkerEmpty(hoveredStack);

                List<class_1735> slots = new ArrayList<>(containerScreen.method_17577().field_7761);
                DropAll.LOGGER.info("[DropAll] Iterating {} slots...", slots.size());

                int menuId = containerScreen.method_17577().field_7763;
                List<int[]> toQueue = new ArrayList<>();
                for (class_1735 slot : slots) {
                    if (!slot.method_7681()) continue;
                    class_1799 slotStack = slot.method_7677();
                    // A shulker target only matches stacks of the same emptiness, so hovering an
                    // empty shulker drops only empty ones of that item. For every other item, the
                    // item alone decides.
                    boolean matches = slotStack.method_7909() == target
                            && (!targetIsShulker || isShulkerEmpty(slotStack) == targetShulkerEmpty);
                    DropAll.LOGGER.info("[DropAll]   slot {}: item={} count={} matches={}",
                            slot.field_7874, slotStack.method_7909(), slotStack.method_7947(), matches);
                    if (matches) {
                        toQueue.add(new int[]{menuId, slot.field_7874});
                    }
                }

                DropAll.LOGGER.info("[DropAll] Queuing {} drops", toQueue.size());

                // All-at-once sends every click inside the key event itself, without waiting for a
                // tick.
                if (DropSettingsConfig.getMode() == DropSettingsConfig.DropMode.ALL_AT_ONCE) {
                    for (int[] e : toQueue) {
                        client.field_1761.method_2906(
                                e[0], e[1], 1, class_1713.field_7795, client.field_1724);
                    }
                    DropAll.LOGGER.info("[DropAll] Drop-all complete (all at once): {} stacks dropped", toQueue.size());
                } else {
                    // throttled queue, drained by the client tick
                    dropQueue.clear();
                    for (int[] e : toQueue) dropQueue.add(e);
                    dropTotal = toQueue.size();
                    dropSent = 0;
                    dropQueueTick = 0;  // fire first packet immediately
                }
                // Returning false consumes the key. The early returns above let the press through
                // to the screen.
                return false;
            });
        });
    }

    /** Raw HTTP POST — called from the async executor, never the tick thread. */
    private static void httpPost(String urlStr, String jsonBody) {
        try {
            byte[] body = jsonBody.getBytes(StandardCharsets.UTF_8);
            // Connect and read each time out after 5000 ms. getResponseCode waits for the reply,
            // so the POST completes before disconnect. Failures are only logged, with no retry.
            URL url = new URL(urlStr);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            conn.setDoOutput(true);
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            try (OutputStream os = conn.getOutputStream()) { os.write(body); }
            conn.getResponseCode();
            conn.disconnect();
        } catch (Exception e) {
            DropAll.LOGGER.error("[DropAll] Webhook HTTP error: {}", e.getMessage());
        }
    }

    /** Chat-line forwarding webhook — POSTs the raw line (truncated to 1900 chars). */
    private static void sendSellsWebhook(String name, String content) {
        try {
            if (!AutoSellConfig.isDiscordEnabled()) return;
            String urlStr = AutoSellConfig.getDiscordWebhookUrl();
            if (urlStr == null || urlStr.isBlank()) return;
            if (content == null || content.isBlank()) return;
            final String username = (name != null && !name.isBlank()) ? name : "unknown";
            // Lines over 1900 characters are cut to 1900 and an ellipsis is appended.
            final String clipped = content.length() > 1900 ? content.substring(0, 1900) + "\u2026" : content;
            // Posts go out in submission order on the single daemon thread, so the tick never
            // waits on the network.
            DISCORD_EXECUTOR.submit(() -> {
                JsonObject obj = new JsonObject();
                obj.addProperty("username", username);
                obj.addProperty("content", clipped);
                httpPost(urlStr, obj.toString());
            });
        } catch (Exception e) {
            DropAll.LOGGER.error("[DropAll] Sells webhook error: {}", e.getMessage());
        }
    }

    /** Embed to the alerts webhook; optionally pings @everyone. */
    private static void sendAlertEmbed(boolean ping, int color, String title, String description, String timestamp, JsonArray fields, String footerText) {
        try {
            if (!AutoSellConfig.isAlertsEnabled()) return;
            String urlStr = AutoSellConfig.getAlertsWebhookUrl();
            if (urlStr == null || urlStr.isBlank()) return;
            DISCORD_EXECUTOR.submit(() -> {
                try {
                    final String name = getMcUsername();
                    JsonObject root = new JsonObject();
                    root.addProperty("username", name);
                    // Without ping, the content is empty and the parse list is empty, so the
                    // webhook sends no mention.
                    root.addProperty("content", ping ? "@everyone" : "");
                    JsonObject allowedMentions = new JsonObject();
                    JsonArray parse = new JsonArray();
                    if (ping) parse.add("everyone");
                    allowedMentions.add("parse", parse);
                    root.add("allowed_mentions", allowedMentions);
                    JsonObject embed = new JsonObject();
                    if (title != null) embed.addProperty("title", title);
                    if (description != null) embed.addProperty("description", description);
                    embed.addProperty("color", color);
                    if (timestamp != null) embed.addProperty("timestamp", timestamp);
                    // An empty field list is left out of the embed rather than sent as an empty
                    // array.
                    if (fields != null && fields.size() > 0) embed.add("fields", fields);
                    if (footerText != null) {
                        JsonObject footer = new JsonObject();
                        footer.addProperty("text", footerText);
                        embed.add("footer", footer);
                    }
                    JsonArray embeds = new JsonArray();
                    embeds.add(embed);
                    root.add("embeds", embeds);
                    httpPost(urlStr, root.toString());
                } catch (Exception e) {
                    DropAll.LOGGER.error("[DropAll] Alert embed error: {}", e.getMessage());
                }
            });
        } catch (Exception e) {
            DropAll.LOGGER.error("[DropAll] Alert webhook error: {}", e.getMessage());
        }
    }

    private static String getMcUsername() {
        // Any failure reading the session name yields "unknown", so alerts still go out.
        try { return class_310.method_1551().method_1548().method_1676(); }
        catch (Exception e) { return "unknown"; }
    }

    private static String formatEarnings(double v) {
        // Zero decimals, with the default locale's grouping.
        return String.format("%,.0f", v);
    }

    // ============================================================
    // AUTO-EAT — tick-driven eat with retries
    // States: 0=idle/check, 1=use-key-held, 2=post-release-verify
    // ============================================================

    private static void tickAutoEat(class_310 client) {
        class_746 player = client.field_1724;
        if (player == null) return;
        int food = player.method_7344().method_7586();

        if (autoEatState == 0) { // Idle
            if (autoEatCooldownTick > 0) { autoEatCooldownTick--; return; }
            // never start a new eat while the previous teardown is still running
            if (autoEatTeardownPhase != 0 || autoEatPostTeardownDelay > 0) return;
            // An eat starts only below the threshold and below 20. A threshold above 20 therefore
            // behaves as 20.
            if (food >= AutoEatConfig.getHungerThreshold() || food >= 20) {
                autoEatNoFoodTick = 0;
                autoEatWaitGapTick = 0;
                return; // not hungry enough
            }

            int slot = findFoodSlot(client);
            if (slot >= 0) {
                // avoid starting an eat while aimed at a container; wait up to
                // 10s for a gap, then eat anyway
                if (isCrosshairOnContainer(client)) {
                    if (autoEatWaitGapTick == 0) {
                        DropAll.LOGGER.info("[DropAll] Auto-eat: hunger low but crosshair on container ({}) — waiting for a gap (max 10s)", crosshairTargetId(client));
                    }
                    // The eat starts on the tick this count reaches 200 (10 s). The count is
                    // cleared only when an eat starts or hunger is no longer low, so it carries
                    // across brief glances away from the container.
                    if (++autoEatWaitGapTick < 200) return;
                    DropAll.LOGGER.warn("[DropAll] Auto-eat: no gap after 10s — eating on container (risk)");
                } else {
                    DropAll.LOGGER.info("[DropAll] Auto-eat: waited {} ticks for crosshair gap", autoEatWaitGapTick);
                }
                autoEatWaitGapTick = 0;

                // The previous slot is saved before switching. Every exit path (success, give-up,
                // abort, force-release) switches back to it.
                autoEatPrevSlot = ((InventoryAccessor) player.method_31548()).getSelected();
                autoEatStartFood = food;
                autoEatFoodSlot = slot;
                // capture the food name before the stack is consumed
                autoEatFoodName = class_7923.field_41178.method_10221(
                        player.method_31548().method_5438(slot).method_7909()).toString();
                autoEatTick = 0;
                autoEatNoFoodTick = 0;
                autoEatUsingStarted = false;
                autoEatRetryCount = 0;
                autoEatHadScreenEvent = false;

                String eatTrigger = autoSellEnabled ? "auto-sell" : autoClickerEnabled ? "auto-clicker" : "?";
                DropAll.LOGGER.info("[DropAll] Auto-eat (triggered by {}): hunger {} < threshold {}, eating from slot {}", eatTrigger, food, AutoEatConfig.getHungerThreshold(), slot);
                // The order of these two lines matters. Once acquireAttackLockForEating has set
                // the owner, the shield blocks any slot change made without the self-write flag,
                // so swapping them would turn this switch into a blocked write.
                switchHotbarSlot(client, slot);
                acquireAttackLockForEating(client);
                autoEatState = 1;
            } else {
                if (autoEatNoFoodTick <= 0) {
                    DropAll.LOGGER.info("[DropAll] Auto-eat: no food in hotbar");
                    autoEatNoFoodTick = 200; // ~10s at 20 tps
                } else {
                    autoEatNoFoodTick--;
                }
            }
        } else if (autoEatState == 1) { // Use-key held
            boolean using = player.method_6115();
            if (using) {
                autoEatUsingStarted = true;
            }

            // done once item use started and stopped, or after 40 ticks
            if ((autoEatUsingStarted && !using) || autoEatTick >= 40) {
                autoEatState = 2;
            } else {
                setUseKeyFromAutoEat(client, true);

                // re-assert the food slot if something else changed the selection
                int selNow = ((InventoryAccessor) player.method_31548()).getSelected();
                if (selNow != autoEatFoodSlot) {
                    DropAll.LOGGER.info("[DropAll] Eat shield: hotbar slot changed externally to {} — re-asserting food slot {}", selNow, autoEatFoodSlot);
                    switchHotbarSlotFromAutoEat(client, autoEatFoodSlot);
                }
                autoEatTick++;
            }
        } else if (autoEatState == 2) { // Awaiting-success
            // Release use-key
            setUseKeyFromAutoEat(client, false);
            int holdTicks = autoEatTick;
            DropAll.LOGGER.debug("[DropAll] Auto-eat: use-key held {} ticks (attempt {})", holdTicks, autoEatRetryCount + 1);

            int currentFood = player.method_7344().method_7586();
            // Success means only that the food level rose above its value at the start of this
            // eat. Every retry compares against that same starting value.
            if (currentFood <= autoEatStartFood) {
                // failure path — try again up to 3 times.
                class_1799 eaten = player.method_31548().method_5438(autoEatFoodSlot);
                logEatFailState(client);
                // 3 retries means 4 attempts in all. Giving up restores the previous slot, sets a
                // 30-tick cooldown and runs the same teardown as a success.
                if (autoEatRetryCount < 3) {
                    autoEatRetryCount++;
                    DropAll.LOGGER.warn("[DropAll] Auto-eat: food unchanged after {} ticks, retry {}/3 item={}",
                            holdTicks, autoEatRetryCount, eaten.method_7960() ? "empty" : eaten.method_7909());
                    autoEatTick = 0;
                    autoEatUsingStarted = false;
                    autoEatState = 1; // re-press
                } else {
                    DropAll.LOGGER.error("[DropAll] Auto-eat: gave up after 3 retries (last hold: {} ticks) item={}, moving on",
                            holdTicks, eaten.method_7960() ? "empty" : eaten.method_7909());
                    switchHotbarSlotFromAutoEat(client, autoEatPrevSlot);
                    autoEatCooldownTick = 30;
                    autoEatRetryCount = 0;
                    autoEatState = 0;
                    beginPostEatTeardown(client);
                }
            } else {
                // success path — food actually increased
                DropAll.LOGGER.info("[DropAll] Auto-eat: SUCCESS — consumed {}, hunger {} -> {}, took {} ticks", autoEatFoodName, autoEatStartFood, currentFood, holdTicks);
                switchHotbarSlotFromAutoEat(client, autoEatPrevSlot);
                autoEatCooldownTick = 30;
                autoEatRetryCount = 0;
                autoEatState = 0;
                beginPostEatTeardown(client);
            }
        }
    }

    /** Logs the player/input state when an eat attempt did not raise the food level. */
    private static void logEatFailState(class_310 client) {
        class_746 p = client.field_1724;
        if (p == null) return;
        boolean useKeyHeld = client.field_1690.field_1904.method_1434();
        boolean stillUsing = p.method_6115();
        int slot = ((InventoryAccessor) p.method_31548()).getSelected();
        boolean sneak = p.method_5715();
        String screen = client.field_1755 == null ? "none" : client.field_1755.getClass().getSimpleName();
        String target = crosshairTargetId(client);
        DropAll.LOGGER.warn("[DropAll] Eat-fail state: useKeyDown={} isUsingItem={} selectedSlot={} sneaking={} screen={} crosshair={}",
                useKeyHeld, stillUsing, slot, sneak, screen, target);
    }

    // ---- auto-eat attack-lock plumbing ----

    /**
     * Engage the lock: eating owns the attack key. Releases a live auto-sell
     * hold, presses sneak, and suspends auto-sell. Reversed in
     * {@link #releaseAttackLockAfterEat}.
     */
    private static void acquireAttackLockForEating(class_310 client) {
        // leftover lock state from an earlier eat is force-reset first
        if (attackLockOwner != null || autoEatPausedAutoSell || autoEatTeardownPhase != 0) {
            DropAll.LOGGER.warn("[DropAll] Attack lock: stale state at eat engage (owner={} suspended={} teardownPhase={}) — force-reset",
                    attackLockOwner, autoEatPausedAutoSell, autoEatTeardownPhase);
            forceReleaseAttackLock(client);
        }
        // attackLockEatId only ever grows, so the log lines of one eat can be told apart. The
        // engage time set here is what the 20,000 ms TTL measures from.
        attackLockEatId++;
        attackLockEngageMs = System.currentTimeMillis();
        attackLockOwner = "autoeat";
        autoEatPauseTick = 0;

        // A live hold is released so the attack key is up during the eat. Clearing
        // autoSellCurrentlyHolding also removes "autosell" as a block reason.
        if (autoSellCurrentlyHolding) {
            client.field_1690.field_1886.method_23481(false);
            autoSellCurrentlyHolding = false;
        }
        // sneak while eating; the previous sneak state is restored afterwards
        eatSneakWasDown = client.field_1690.field_1832.method_1434();
        client.field_1690.field_1832.method_23481(true);
        if (autoSellEnabled) {
            autoEatPausedAutoSell = true;
            DropAll.LOGGER.info("[DropAll] Auto-eat: paused auto-sell attack hold to eat");
        }
        // log which attack writers are suppressed for this eat
        StringBuilder writers = new StringBuilder();
        if (autoClickerEnabled) writers.append("autoclicker(mode=").append(AutoClickerConfig.getMode())
                .append(", cps=").append(AutoClickerConfig.getCps()).append(")");
        if (autoSellEnabled) {
            if (writers.length() > 0) writers.append(", ");
            writers.append("autosell");
        }
        DropAll.LOGGER.info("[DropAll] Attack lock: eating — suppressed writers: [{}]",
                writers.length() > 0 ? writers.toString() : "none");
    }

    /** True while the post-eat use-swallow guard is active. */
    public static boolean isPostEatUseGuardActive() {
        return autoEatUseGuardTick > 0;
    }

    /** Starts the post-eat teardown: release use, drain queued use clicks,
     *  and arm the use and screen guards. */
    private static void beginPostEatTeardown(class_310 client) {
        setUseKeyFromAutoEat(client, false);
        // release before drain
        int drained = drainUseClicks(client);
        // Phase 1 verifies in 5 ticks. The 10-tick use guard and 20-tick screen guard start now.
        autoEatTeardownPhase = 1;
        autoEatTeardownTick = 5; // verify in 5 ticks
        autoEatUseGuardTick = 10; // 10-tick use-swallow window
        autoEatScreenGuardTick = 20;
        DropAll.LOGGER.info("[DropAll] Teardown[eat #{}] phase1 t={}: use released, drained {} queued use clicks — verify in 5 ticks",
                attackLockEatId, clientTicks, drained);
    }

    /** Consumes every queued use-key click; returns how many were drained. */
    private static int drainUseClicks(class_310 client) {
        int drained = 0;
        while (client.field_1690.field_1904.method_1436()) drained++;
        return drained;
    }

    /** Stops a leftover item use through the interaction manager, unless an
     *  eat is in progress. Returns true when something was cleared. */
    private static boolean clearStuckItemUse(class_310 client, String context) {
        class_746 player = client.field_1724;
        if (player == null || !player.method_6115()) return false;
        // Only the eat state machine may end a live eat. A stuck use during an eat is left for its
        // teardown.
        if (autoEatState != 0) return false; // only the eat state machine may end a live eat
        String item = player.method_6030().method_7960()
                ? "empty"
                : class_7923.field_41178.method_10221(player.method_6030().method_7909()).toString();
        // Without an interaction manager, the use is only logged as cleared.
        if (client.field_1761 != null) client.field_1761.method_2897(player);
        DropAll.LOGGER.warn("[DropAll] Cleared stuck item-use (was using: {}) [{}]", item, context);
        return true;
    }

    /** Runs before input handling each tick: once item use has finished, releases
     *  the use key in the same tick and drains queued clicks. */
    public static void onPreInputTick() {
        class_310 client = class_310.method_1551();
        if (client == null || client.field_1724 == null || client.field_1690 == null) return;
        // This applies only in state 1 and only after use has been seen. Once the item is no
        // longer in use, the use key is let go and queued clicks drained here, ahead of input
        // handling, instead of waiting for state 2.
        if (autoEatState == 1 && autoEatUsingStarted && !client.field_1724.method_6115()
                && client.field_1690.field_1904.method_1434()) {
            setUseKeyFromAutoEat(client, false);
            int drained = drainUseClicks(client);
            DropAll.LOGGER.info("[DropAll] Auto-eat: item-use finished — released use same-tick (t={}, drained {} clicks)", clientTicks, drained);
        }
    }

    /**
     * Release the lock: clear ownership and suspension, restore sneak, and
     * resume auto-sell if this eat suspended it.
     */
    private static void releaseAttackLockAfterEat(class_310 client) {
        // Returns at once when neither the lock nor the suspension is held, so repeated calls have
        // no effect.
        if (attackLockOwner == null && !autoEatPausedAutoSell) return;
        attackLockOwner = null;
        boolean resume = autoEatPausedAutoSell;
        autoEatPausedAutoSell = false;
        autoEatPauseTick = 0;

        // release sneak only if it wasn't already held at eat start
        if (!eatSneakWasDown) {
            client.field_1690.field_1832.method_23481(false);
        }
        // Resuming goes through triggerAutoSellRecovery, so the re-press waits at least 5 ticks of
        // settle.
        if (resume && autoSellEnabled) {
            triggerAutoSellRecovery(client, "posteat");
            DropAll.LOGGER.info("[DropAll] Auto-sell: resumed after eating (trigger=posteat)");
        }
    }

    /** Why attack writes are currently blocked: "eating", "autosell", or null if clear. */
    private static String attackWriteBlockReason() {
        enforceAttackLockTtl();
        if (attackLockOwner != null) return "eating";
        // while auto-sell holds the attack key, other writers stand down
        if (autoSellEnabled && autoSellCurrentlyHolding) return "autosell";
        return null;
    }

    /** TTL guard — force-release the lock if it has been held longer than ATTACK_LOCK_TTL_MS. */
    private static void enforceAttackLockTtl() {
        // attackLockReleasing also stops the TTL path from starting a second release in the middle
        // of the first. Without it the nested hotbar write would recurse through here.
        if (attackLockOwner == null || attackLockReleasing) return;
        // Measured in wall-clock milliseconds, so the TTL counts real time rather than ticks.
        if (System.currentTimeMillis() - attackLockEngageMs < ATTACK_LOCK_TTL_MS) return;
        DropAll.LOGGER.error("[DropAll] Attack lock: TTL expired — force released (was held by eat #{})",
                attackLockEatId);
        forceReleaseAttackLock(class_310.method_1551());
    }

    /** Ends any eat in progress and clears all lock state. Guarded against re-entry. */
    private static void forceReleaseAttackLock(class_310 client) {
        // Nothing to release when no lock, no suspension, no eat and no teardown are present.
        if (attackLockOwner == null && !autoEatPausedAutoSell && autoEatState == 0 && autoEatTeardownPhase == 0) return;
        // forceReleaseAttackLock restores the hotbar through switchHotbarSlotFromAutoEat. That
        // goes into switchHotbarSlot, then isEatShieldActive, then enforceAttackLockTtl, and lands
        // back here while the lock is still held. The flag makes that nested call return at once,
        // so the outer call finishes the release alone.
        if (attackLockReleasing) return;
        attackLockReleasing = true;
        try {
            autoEatTeardownPhase = 0; // stuck teardown ends with the lock
            if (client != null && autoEatState != 0) {
                setUseKeyFromAutoEat(client, false);
                switchHotbarSlotFromAutoEat(client, autoEatPrevSlot);
                autoEatCooldownTick = 30;
                autoEatRetryCount = 0;
                autoEatState = 0;
                // The guards are shorter here than the 10 and 20 ticks set by
                // beginPostEatTeardown.
                autoEatUseGuardTick = 5;      // emergency exit — shorter window
                autoEatScreenGuardTick = 10;
            }
            // Without a client, sneak cannot be restored and auto-sell is not resumed; only the
            // lock fields are cleared.
            if (client != null) releaseAttackLockAfterEat(client);
            else {
                attackLockOwner = null;
                autoEatPausedAutoSell = false;
                autoEatPauseTick = 0;
            }
        } finally {
            attackLockReleasing = false;
        }
    }

    /** Last-resort desync fix: close any open container, then drop the
     *  connection so the auto-rejoin path reconnects. */
    private static void forceDesyncReconnect(class_310 client) {
        if (client.field_1724 != null) client.field_1724.method_7346();
        class_634 conn = client.method_1562();
        if (conn != null) {
            // The connection is dropped with this message. Reconnecting is left to the auto-rejoin
            // block in the tick handler, which needs auto-rejoin on and a captured server.
            conn.method_48296().method_10747(
                    class_2561.method_43470("[DropAll] Server-side desync reset — reconnecting"));
        } else {
            DropAll.LOGGER.error("[DropAll] Desync reconnect: no live connection to drop");
        }
    }

    /** True only while auto-sell is suspended for eating and the lock is held. */
    private static boolean isEatSuspensionActive() {
        // Both conditions are required: a suspension left behind without the lock does not pause
        // the watchdog or the anti-stale timer.
        return autoEatPausedAutoSell && attackLockOwner != null;
    }

    // =====================================================================
    // TIMER-RECOVERY LIVENESS
    // =====================================================================

    /** Input reset: release attack, close any container, then open and close
     *  the InputResetScreen; the attack key is re-pressed after the close.
     *  Without force it runs at most once per episode. */
    private static void performAutoSellInputReset(class_310 client, String reason, boolean force) {
        // Without force this runs at most once per episode. An episode ends with a sale or with a
        // press whose verify finds the key held. Forced callers (noswing, liveness,
        // posteat-screens) skip this check.
        if (autoSellInputResetUsed && !force) {
            DropAll.LOGGER.error("[DropAll] Auto-sell: input reset already used this episode ({}) — not repeating", reason);
            return;
        }
        // It is also skipped while a previous reset screen is counting down or any screen is open.
        // A skipped reset is not counted toward the dry spell.
        if (inputResetScreenTick > 0 || client.field_1755 != null) {
            DropAll.LOGGER.warn("[DropAll] Auto-sell: input reset ({}) skipped — a screen is already open", reason);
            return;
        }
        autoSellInputResetUsed = true;
        autoSellResetsThisDrySpell++;
        // from the second reset this dry spell, arm the final tier in 60s
        if (autoSellResetsThisDrySpell >= 2 && autoSellHumanAlertTick == 0 && !autoSellHumanAlertSent) {
            autoSellHumanAlertTick = 20 * 60;
        }
        // This must run before clearStuckItemUse. It returns autoEatState to 0, and
        // clearStuckItemUse does nothing while an eat is in progress. It may also resume auto-sell
        // through triggerAutoSellRecovery; the lines below then release attack and clear the hold
        // again.
        forceReleaseAttackLock(client);
        clearStuckItemUse(client, "inputreset-" + reason);
        if (client.field_1724 != null) client.field_1724.method_7346();
        client.field_1690.field_1886.method_23481(false);
        autoSellCurrentlyHolding = false;
        autoSellAiming = false;
        inputResetReason = reason;
        inputResetPressDelay = 0;
        DropAll.LOGGER.warn("[DropAll] Auto-sell: input reset ({}) — REAL screen cycle: open 3 ticks, vanilla close, "
                + "press 2 ticks after null (reset {} this dry spell, swings5s={})",
                reason, autoSellResetsThisDrySpell, swingsLast5s());
        client.method_1507(new InputResetScreen());
        // The tick handler closes the screen 3 ticks later. If another screen has replaced it by
        // then, the cycle is abandoned and no re-press is scheduled.
        inputResetScreenTick = 3; // closed by the tick handler after 3 ticks
    }

    /** Is the crosshair on the sell target block or on a block that provides a menu? */
    private static boolean isCrosshairOnContainer(class_310 client) {
        if (client.field_1687 == null) return false;
        if (!(client.field_1765 instanceof class_3965 bhit)
                || client.field_1765.method_17783() != class_239.class_240.field_1332) return false;
        class_2680 st = client.field_1687.method_8320(bhit.method_17777());
        String target = class_7923.field_41175.method_10221(st.method_26204()).toString();
        // Returns true for the configured sell target even if it provides no menu.
        if (target.equals(AutoSellConfig.getTargetBlockId())) return true;
        return st.method_26196(client.field_1687, bhit.method_17777()) != null;
    }

    private static int findFoodSlot(class_310 client) {
        class_746 player = client.field_1724;
        if (player == null) return -1;
        for (int i = 0; i < 9; i++) {
            class_1799 stack = player.method_31548().method_5438(i);
            // Returns the lowest hotbar slot, 0 to 8, whose stack has the component checked here,
            // or -1 if there is none.
            if (!stack.method_7960() && stack.method_57826(class_9334.field_50075)) return i;
        }
        return -1;
    }

    private static void switchHotbarSlot(class_310 client, int slot) {
        if (client.field_1724 == null) return;
        // eat-shield choke: while the shield is active only self-writes may change the slot
        if (isEatShieldActive() && !eatShieldSelfWrite) {
            DropAll.LOGGER.info("[DropAll] Eat shield: BLOCKED hotbar slot change to {} by {}", slot, describeCaller());
            return;
        }
        // set the local selection, then tell the server
        ((InventoryAccessor) client.field_1724.method_31548()).setSelected(slot);
        if (client.method_1562() != null) {
            client.method_1562().method_52787(new class_2868(slot));
        }
    }

    private static void tickAutoClicker(class_310 client) {
        // "only attack when aimed at mob": hold fire unless crosshair is on an entity
        if (AutoClickerConfig.isOnlyWhenAimedAtMob()
                && !(client.field_1765 instanceof class_3966)) {
            return;
        }
        if (AutoClickerConfig.getMode() == AutoClickerConfig.Mode.SWEEP_TIMED) {
            // attack only at full attack charge; CPS is ignored in this mode
            if (autoClickerTick > 0) {
                autoClickerTick--;
                return;
            }
            class_746 sp = client.field_1724;
            if (sp.method_7261(0.0F) >= 1.0F) {
                performAutoAttack(client);
                // After a fully charged hit, jitter adds a wait of 0 to 3 ticks before the charge
                // is checked again. Without jitter the check runs every tick.
                autoClickerTick = AutoClickerConfig.isJitter() ? autoClickerRandom.nextInt(4) : 0;
            }
            return;
        }
        if (autoClickerTick > 0) {
            autoClickerTick--;
            return;
        }
        performAutoAttack(client);
        // The interval in ticks is 20 / CPS, rounded half up and never below 1. CPS 8 gives
        // round(2.5) = 3 ticks and CPS 2 gives 10. Any CPS above 40 rounds to 0 and is lifted to
        // 1.
        int base = Math.max(1, (int) Math.round(20.0 / AutoClickerConfig.getCps()));
        int interval = AutoClickerConfig.isJitter() ? jitterInterval(base) : base;
        autoClickerTick = interval - 1; // ticks skipped before the next attack
    }

    private static void performAutoAttack(class_310 client) {
        // no attack write while eating owns the key or auto-sell holds it
        if (attackWriteBlockReason() != null) return;
        // Any attack attempt that gets this far counts as activity for the 60 s watchdog.
        autoClickerWatchdogTick = 0;
        if (client.field_1765 instanceof class_3966 entityHit) {
            class_1297 target = entityHit.method_17782();
            client.field_1761.method_2918(client.field_1724, target);
        }
        // The swing is sent on every attack; the entity hit above is added only when the crosshair
        // is on an entity.
        client.field_1724.method_6104(class_1268.field_5808);
    }

    private static int jitterInterval(int base) {
        // scales the base interval by a random factor of 0.75..1.25.
        // at CPS 7 (base=3) this gives 2..4 ticks; at CPS 19 (base=1) stays 1.
        float factor = 0.75f + autoClickerRandom.nextFloat() * 0.5f; // 0.75..1.25
        return Math.max(1, Math.round(base * factor));
    }

    private static void scheduleCrafterClicks(class_8898 screen, boolean[] preset) {
        class_8881 menu = screen.method_17577();
        class_3913 data = ((CrafterMenuAccessor) menu).getContainerData();

        int currentMask = 0;
        int targetMask = 0;
        // Bit i is set when slot i's data value is non-zero, or when the preset marks it. A preset
        // on slots 0 and 4 gives targetMask 1 + 16 = 17. preset must hold at least 9 entries and
        // the menu at least 9 slots.
        for (int i = 0; i < 9; i++) {
            if (data.method_17390(i) != 0) currentMask |= (1 << i);
            if (preset[i]) targetMask |= (1 << i);
        }
        DropAll.LOGGER.info("[DropAll] scheduleCrafterClicks: currentMask={}, targetMask={}", currentMask, targetMask);
        // Stored for the delayed verify in the tick handler. A later apply overwrites it.
        expectedMask = targetMask;

        crafterClickTick = 0;
        crafterClickQueue.clear();

        long window = class_310.method_1551().method_22683().method_4490();
        try (MemoryStack stack = MemoryStack.stackPush()) {
            DoubleBuffer xBuf = stack.mallocDouble(1);
            DoubleBuffer yBuf = stack.mallocDouble(1);
            GLFW.glfwGetCursorPos(window, xBuf, yBuf);
            // The cursor position is saved before any click moves it, and restored after the last
            // queued click.
            savedCursorX = xBuf.get(0);
            savedCursorY = yBuf.get(0);
        }

        HandledScreenAccessor acc = (HandledScreenAccessor) screen;
        int leftPos = acc.getLeftPos();
        int topPos = acc.getTopPos();

        for (int i = 0; i < 9; i++) {
            boolean current = (currentMask & (1 << i)) != 0;
            boolean target = preset[i];
            DropAll.LOGGER.info("[DropAll]   slot {}: preset={} current={}", i, target, current);
            // Only slots that differ are clicked, since each click is expected to flip one slot.
            // With current 17 and target 16, only slot 0 is queued.
            if (target != current) {
                class_1735 slot = menu.field_7761.get(i);

                // +9 places the click inside the 16x16 slot
                double guiX = leftPos + slot.field_7873 + 9;
                double guiY = topPos + slot.field_7872 + 9;
                crafterClickQueue.add(new double[]{guiX, guiY});
                DropAll.LOGGER.info("[DropAll]   -> queued click for slot {} at gui=({}, {})", i, guiX, guiY);
            }
        }
        DropAll.LOGGER.info("[DropAll] scheduleCrafterClicks: {} click(s) queued", crafterClickQueue.size());

        if (crafterClickQueue.isEmpty()) {
            // With nothing to click, the verify is still scheduled, so a preset that already
            // matches logs "Verify OK".
            crafterVerifyDelay = 20;
        }
    }

    private static int readMask(class_8881 menu) {
        class_3913 data = ((CrafterMenuAccessor) menu).getContainerData();
        int mask = 0;
        for (int i = 0; i < 9; i++) {
            if (data.method_17390(i) != 0) mask |= (1 << i);
        }
        return mask;
    }

    private static boolean isShulkerEmpty(class_1799 stack) {
        class_9288 contents = stack.method_58694(class_9334.field_49622);
        return contents == null || contents.method_57489().allMatch(class_1799::method_7960);
    }

    /**
     * One-shot emergency escape: when health is above 0 and at/below the
     * configured threshold, stop all automation, disable auto-sell, send
     * /home 1 and raise an alert. Latched until seedAutoSellWatchdog() runs.
     */
    private static void tickEmergencyEscape(class_310 client) {
        if (!AutoSellConfig.isEmergencyEscapeEnabled()) return;
        if (emergencyEscapeTriggered) return;
        class_746 player = client.field_1724;
        float hp = player.method_6032();
        float threshold = (float) AutoSellConfig.getEmergencyEscapeThreshold();
        // hp > 0 keeps this from firing on death, which the death alert handles. The latch is set
        // first, so even if a later step throws, the escape does not repeat next tick.
        if (hp > 0 && hp <= threshold) {
            emergencyEscapeTriggered = true;

            // stop every automation first
            client.field_1690.field_1886.method_23481(false);
            autoSellCurrentlyHolding = false;
            forceDisableAutoClicker("emergency escape");
            if (autoEatState != 0) abortAutoEat(client);
            autoSellEnabled = false;
            AutoSellConfig.setAutoSellEnabled(false);
            AutoSellConfig.save();

            // /home 1 is sent only when there is a connection to send it through; a failure is
            // logged, and the alert below still goes out.
            if (player.field_3944 != null) {
                try {
                    player.field_3944.method_45730("home 1");
                } catch (Exception e) {
                    DropAll.LOGGER.warn("[DropAll] Emergency escape: failed to send /home 1", e);
                }
            }

            String acct = getMcUsername();
            sendAlertEmbed(true, 0xED4245, "\uD83D\uDEA8 Emergency Escape",
                    "EMERGENCY: " + acct + " health dropped to " + String.format("%.1f", hp)
                    + " \u2014 sent /home 1 and disabled auto-sell. Needs manual restart.",
                    Instant.now().toString(), null, null);

            DropAll.LOGGER.info("[DropAll] Emergency escape: health {} <= {} \u2014 sent /home 1, all automation stopped, auto-sell disabled",
                    String.format("%.1f", hp), threshold);
        }
    }

    /**
     * Release the attack key and schedule a re-press: arms a settle of at
     * least 5 ticks and records the trigger for the regrab.
     */
    private static void triggerAutoSellRecovery(class_310 client, String trigger) {
        client.field_1690.field_1886.method_23481(false);
        autoSellCurrentlyHolding = false;
        autoSellAiming = false;
        // raise the settle to 5 ticks, never lower a longer one
        if (autoSellSettleTick < 5) autoSellSettleTick = 5;
        autoSellRecoveryTrigger = trigger;
        DropAll.LOGGER.info("[DropAll] Auto-sell: recovery initiated (trigger={}) \u2014 released attack key", trigger);
    }

    /**
     * Regrab state machine, one step per tick:
     *   1. If already on the target block, press attack.
     *   2. Otherwise find the nearest target within 5 blocks; if none, alert
     *      once and retry every 30s.
     *   3. Turn toward it at up to 45 degrees per tick, then verify the crosshair.
     *   4. Press attack (after 3 failed verifies, press anyway).
     */
    private static void tickAutoSellRegrab(class_310 client) {
        class_746 player = client.field_1724;
        if (player == null || client.field_1687 == null) return;
        // an input reset in progress owns the press
        if (inputResetScreenTick > 0 || inputResetPressDelay > 0) return;
        // no re-press while an eat or its teardown is running; a lock held
        // outside that window is force-released
        if (attackLockOwner != null) {
            if (autoEatState != 0 || autoEatTeardownPhase != 0) return;
            DropAll.LOGGER.warn("[DropAll] Attack lock: blocked autosell re-press outside eat window — forcing lock release");
            forceReleaseAttackLock(client);
        }

        // Compared as a full registry id string, and read again on every call.
        String sellTargetId = AutoSellConfig.getTargetBlockId();
        class_239 hit = client.field_1765;
        boolean onTarget = hit instanceof class_3965 bhit
                && hit.method_17783() == class_239.class_240.field_1332
                && class_7923.field_41175.method_10221(
                        client.field_1687.method_8320(bhit.method_17777()).method_26204())
                    .toString().equals(sellTargetId);

        if (!onTarget) {
            // an aim in progress keeps its cached target
            if (!autoSellAiming) {
                // A radius of 5 scans an 11 x 11 x 11 cube, 1331 positions per call.
                class_2338 chest = findNearestSellTarget(client, 5);
                if (chest == null) {
                    // retry every 30s; alert once
                    if (autoSellNoChestRetryTick > 0) {
                        autoSellNoChestRetryTick--;
                        return;
                    }
                    // On a failed search the next scan waits 600 ticks (30 s). The alert is sent
                    // once and re-armed when a target is found.
                    autoSellNoChestRetryTick = 20 * 30;
                    DropAll.LOGGER.warn("[DropAll] Auto-sell: recovery failed \u2014 no {} within 5 blocks, retrying in 30s", sellTargetId);
                    if (!autoSellNoChestAlerted) {
                        autoSellNoChestAlerted = true;
                        sendAlertEmbed(false, 0xE67E22, "\u26A0\uFE0F Recovery Failed",
                                getMcUsername() + " recovery failed \u2014 no sell chest within 5 blocks",
                                null, null, null);
                    }
                    return;
                }
                autoSellNoChestRetryTick = 0;
                autoSellNoChestAlerted = false;
                autoSellAimChestPos = chest;
                // Captured before turning, so the log shows what the crosshair was on before the
                // correction.
                autoSellAimWrongTarget = crosshairTargetId(client);

                class_243 eye = player.method_5836(1.0f);
                class_243 centerVec = class_243.method_24953(chest);
                double dx = centerVec.field_1352 - eye.field_1352;
                double dy = centerVec.field_1351 - eye.field_1351;
                double dz = centerVec.field_1350 - eye.field_1350;
                double distXZ = Math.sqrt(dx * dx + dz * dz);
                // A target straight along +Z (dx=0, dz=1) gives atan2 = 90, so the yaw is 0; a
                // target along +X gives yaw -90. Pitch is negative for targets above the eye: dy =
                // 1 with distXZ = 1 gives -45.
                autoSellAimTargetYaw = (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0);
                autoSellAimTargetPitch = (float) -Math.toDegrees(Math.atan2(dy, distXZ));
                autoSellAiming = true;
                autoSellAimVerifyTick = 0;
            }

            // step toward the aim target by up to AUTO_SELL_AIM_STEP degrees per tick
            float yawDiff = class_3532.method_15393(autoSellAimTargetYaw - player.method_36454());
            float pitchDiff = autoSellAimTargetPitch - player.method_36455();
            // With a 45-degree step, a 180-degree turn takes 4 ticks. Being within 0.5 degrees on
            // both axes counts as arrived. Every tick spent turning resets the verify wait.
            if (Math.abs(yawDiff) > 0.5f || Math.abs(pitchDiff) > 0.5f) {
                float yawStep = class_3532.method_15363(yawDiff, -AUTO_SELL_AIM_STEP, AUTO_SELL_AIM_STEP);
                float pitchStep = class_3532.method_15363(pitchDiff, -AUTO_SELL_AIM_STEP, AUTO_SELL_AIM_STEP);
                player.method_36456(player.method_36454() + yawStep);
                player.method_36457(player.method_36455() + pitchStep);
                autoSellAimVerifyTick = 0;
                return;
            }

            // wait one tick, then check the crosshair landed on the chest;
            // after 3 failed attempts press anyway.
            if (autoSellAimVerifyTick++ < 1) {
                return;
            }
            class_239 verify = client.field_1765;
            boolean nowOnChest = verify instanceof class_3965 bh2
                    && verify.method_17783() == class_239.class_240.field_1332
                    && (bh2.method_17777().equals(autoSellAimChestPos)
                        || class_7923.field_41175.method_10221(
                                client.field_1687.method_8320(bh2.method_17777()).method_26204()).toString()
                            .equals(sellTargetId));
            autoSellAiming = false;
            if (nowOnChest) {
                autoSellAimFailCount = 0;
                DropAll.LOGGER.info("[DropAll] Auto-sell: aim-corrected to chest at {}/{}/{} (was facing {})",
                        autoSellAimChestPos.method_10263(), autoSellAimChestPos.method_10264(), autoSellAimChestPos.method_10260(),
                        autoSellAimWrongTarget);
            } else {
                autoSellAimFailCount++;
                // A failed verify returns with aiming already cleared. The next call therefore
                // finds the nearest target again and re-aims. The third failure in a row falls
                // through and presses anyway.
                if (autoSellAimFailCount < 3) return;
                autoSellAimFailCount = 0;
                DropAll.LOGGER.warn("[DropAll] Auto-sell: aim correction could not land on {} (crosshair on {}) \u2014 pressing anyway",
                        sellTargetId, crosshairTargetId(client));
            }
        } else {
            autoSellAiming = false;
        }

        String grabTarget = describeTarget(client);
        String grabPos = String.format("%.1f/%.1f/%.1f", client.field_1724.method_23317(), client.field_1724.method_23318(), client.field_1724.method_23321());
        // "initial" is used when no trigger was recorded. This press consumes the trigger.
        String trigger = autoSellRecoveryTrigger != null ? autoSellRecoveryTrigger : "initial";
        autoSellRecoveryTrigger = null;
        client.field_1690.field_1886.method_23481(true);
        autoSellCurrentlyHolding = true;
        autoSellPressVerifyTick = 10; // verify the key is still down in 10 ticks
        DropAll.LOGGER.info(
                "[DropAll] Auto-sell: recovery cycle \u2014 released and re-pressed attack (trigger={}) target={} pos={} swings5s={} usingItem={} missTime={}",
                trigger, grabTarget, grabPos, swingsLast5s(), client.field_1724.method_6115(),
                ((MinecraftAccessor) client).getMissTime());

        // timer-triggered recoveries on a valid target: after 3 in a row,
        // swinging means the farm is likely empty (alert once); no swings
        // means dead input (alert once + forced input reset).
        boolean timerTrigger = trigger.equals("antistale")
                || trigger.equals("chatsilence") || trigger.equals("watchdog");
        if (timerTrigger) {
            if (crosshairTargetId(client).equals(sellTargetId)) {
                autoSellTimerRecoveryFails++;
                if (autoSellTimerRecoveryFails >= 3) {
                    autoSellTimerRecoveryFails = 0;
                    int swings5 = swingsLast5s();
                    boolean keyDownNow = client.field_1690.field_1886.method_1434();
                    DropAll.LOGGER.info("[DropAll] Auto-sell: dry-spell decision — keyDown={} swings5s={} salesLast60s={}", keyDownNow, swings5, autoSellTicksSinceSale < 20 * 60);
                    if (swings5 > 0) {
                        DropAll.LOGGER.warn("[DropAll] Auto-sell: swinging normally but zero sales — farm likely empty, holding quietly (no reset)");
                        if (!autoSellFarmEmptyAlerted) {
                            autoSellFarmEmptyAlerted = true;
                            sendAlertEmbed(false, 0xE67E22, "\uD83C\uDF3E Farm Empty?",
                                    getMcUsername() + ": hitting the sell chest normally but no sales — farm may be empty",
                                    Instant.now().toString(), null, null);
                        }
                    } else {
                        DropAll.LOGGER.error("[DropAll] Auto-sell: 3 timer recoveries on a valid sell target, zero sales AND zero swings — forcing input reset");
                        if (!autoSellSilentFailAlerted) {
                            autoSellSilentFailAlerted = true;
                            sendAlertEmbed(true, 0xE67E22, "\u26A0\uFE0F Silent Recovery Failure",
                                    getMcUsername() + ": recoveries silently failing \u2014 forced input reset",
                                    Instant.now().toString(), null, null);
                        }
                        performAutoSellInputReset(client, "liveness", true);
                    }
                }
            } else {
                autoSellTimerRecoveryFails = 0;
            }
        }

    }

    /**
     * Scan a cubic radius around the player for the configured sell target block
     * and return the closest one (distance from the eye position), or null.
     */
    private static class_2338 findNearestSellTarget(class_310 client, int radius) {
        class_746 player = client.field_1724;
        String targetId = AutoSellConfig.getTargetBlockId();
        class_243 eye = player.method_5836(1.0f);
        class_2338 base = player.method_24515();
        class_2338 best = null;
        double bestDist = Double.MAX_VALUE;
        // Positions are compared by distance from the eye; on a tie the first position found is
        // kept.
        for (class_2338 p : class_2338.method_10097(
                base.method_10069(-radius, -radius, -radius),
                base.method_10069(radius, radius, radius))) {
            class_2248 block = client.field_1687.method_8320(p).method_26204();
            if (!class_7923.field_41175.method_10221(block).toString().equals(targetId)) continue;
            double d = eye.method_1025(class_243.method_24953(p));
            if (d < bestDist) { bestDist = d; best = p.method_10062(); }
        }
        return best;
    }

    /** Hold-lost event: warn (rate-limited) and trigger a recovery. After 5
     *  events within the 60s window, alert once. */
    private static void registerHoldLost(class_310 client, String detail) {
        // The warn log is limited to one per 200 ticks, but every event still counts and triggers
        // a recovery.
        if (autoSellHoldLostWarnTick <= 0) {
            autoSellHoldLostWarnTick = 20 * 10; // warn-log rate-limit
            DropAll.LOGGER.warn("[DropAll] Auto-sell: hold LOST ({}) — re-pressing", detail);
        }
        autoSellHoldLostCount++;
        // One alert per 60 s window, once 5 events have landed in it.
        if (autoSellHoldLostCount >= 5 && !autoSellHoldLostAlerted) {
            autoSellHoldLostAlerted = true;
            DropAll.LOGGER.error("[DropAll] Auto-sell: attack key being released repeatedly ({} holdlost events within 60s)", autoSellHoldLostCount);
            sendAlertEmbed(false, 0xE67E22, "\u26A0\uFE0F Attack Key Conflict",
                    getMcUsername() + ": attack key being released repeatedly \u2014 check auto-clicker",
                    null, null, null);
        }
        triggerAutoSellRecovery(client, "holdlost");
    }

    private static String crosshairTargetId(class_310 client) {
        // Returns "none" for a miss, for a missing level, and for anything that is neither a block
        // nor an entity hit.
        if (client.field_1765 instanceof class_3965 bhit
                && client.field_1687 != null
                && client.field_1765.method_17783() == class_239.class_240.field_1332) {
            return class_7923.field_41175.method_10221(
                    client.field_1687.method_8320(bhit.method_17777()).method_26204()).toString();
        }
        if (client.field_1765 instanceof class_3966 entityHit) {
            return class_7923.field_41177.method_10221(
                        entityHit.method_17782().method_5864())
                    .toString();
        }
        return "none";
    }

    /** "block=minecraft:chest dist=2.4 matchesSellTarget=true" \u2014 for diagnostics. */
    private static String describeTarget(class_310 client) {
        if (client.field_1765 == null || client.field_1724 == null || client.field_1687 == null) return "none";
        if (client.field_1765 instanceof class_3965 bhit) {
            class_2338 pos = bhit.method_17777();
            class_2248 block = client.field_1687.method_8320(pos).method_26204();
            String blockId = class_7923.field_41175.method_10221(block).toString();
            // Distance runs from the player's position, not the eye, to the block centre.
            double dx = pos.method_10263() + 0.5 - client.field_1724.method_23317();
            double dy = pos.method_10264() + 0.5 - client.field_1724.method_23318();
            double dz = pos.method_10260() + 0.5 - client.field_1724.method_23321();
            double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);
            boolean matches = blockId.equals(AutoSellConfig.getTargetBlockId());
            return String.format("block=%s dist=%.1f matchesSellTarget=%b", blockId, dist, matches);
        }
        if (client.field_1765 instanceof class_3966 entityHit) {
            class_1297 target = entityHit.method_17782();
            double dist = client.field_1724.method_5739(target);
            return String.format("entity=%s dist=%.1f", class_7923.field_41177.method_10221(
                    target.method_5864()), dist);
        }
        return "none(miss)";
    }
}
