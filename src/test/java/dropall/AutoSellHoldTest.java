/*
 * Shares one client that has a diamond axe in slot 0 and a chest one block away on +X. on() and
 * off() press the toggle key only when autoSellEnabled differs from the wanted state, so each test
 * starts from a known state whatever ran before it. attackDown() reports whether the field_1886
 * binding is held.
 */
package dropall;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dropall.gui.InputResetScreen;

import net.minecraft.class_310;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Auto-sell holding attack on the target chest: aim, a recovery, the input reset cycle. */
class AutoSellHoldTest {
    static class_310 client;

    @BeforeAll
    static void start() {
        client = Harness.start();
        // the chest is beside the player (+X), who stands at 0.5 64 0.5
        Harness.run("join", "tick", "give 0 diamond_axe", "block 1 64 0 chest", "bind key.dropall.toggle_autosell K");
    }

    static void on() {
        if (!DropAllClient.autoSellEnabled) Harness.run("key tap K");
        // The 20 ticks let the initial turn and press finish before the test checks anything.
        Harness.run("tick 20");
    }

    static void off() {
        if (DropAllClient.autoSellEnabled) Harness.run("key tap K", "tick");
    }

    static boolean attackDown() { return client.field_1690.field_1886.method_1434(); }

    @Test
    void offLetsGoThenOnTurnsToTheChestBesideThePlayerAndHoldsAttack() {
        on();
        String out = Harness.run("key tap K", "tick");
        assertTrue(out.contains("Auto-sell: OFF") && !attackDown(), out);
        out = Harness.run("look 90 0", "key tap K", "tick 8");
        assertTrue(Harness.config("dropall_autosell.json").contains("\"autoSellEnabled\": true"));
        assertTrue(out.contains("re-pressed attack (trigger=initial) target=block=minecraft:chest"), out);
        // Starting from yaw 90, which faces away from the chest, the player ends at yaw -90, which
        // faces +X toward it.
        assertEquals(-90f, client.field_1724.method_36454(), 0.5f);
        int swings = client.field_1724.swings;
        Harness.run("tick 10");
        assertTrue(attackDown());
        // Holding attack swings once per tick, so 10 ticks give 10 swings.
        assertEquals(swings + 10, client.field_1724.swings);
    }

    @Test
    void anAttackKeyReleasedElsewhereIsPressedAgain() {
        on();
        // A release made from outside is noticed within 70 ticks, and the key is pressed again
        // with trigger holdlost.
        String out = Harness.run("key release MOUSE_LEFT", "tick 70");
        assertTrue(out.contains("re-pressed attack (trigger=holdlost)"), out);
        assertTrue(attackDown());
    }

    @Test
    void inputResetShowsItsScreenThreeTicksThenPressesTwoTicksAfterTheClose() {
        off();
        // the press is verified 10 ticks later; a key found up then starts the reset
        Harness.run("look -90 48", "key tap K", "tick", "key release MOUSE_LEFT");
        for (int i = 0; i < 12 && !(client.field_1755 instanceof InputResetScreen); i++) Harness.run("tick");
        StringBuilder seen = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            seen.append(client.field_1755 instanceof InputResetScreen ? "S" : client.field_1755 == null ? "-" : "?")
                    .append(attackDown() ? "D " : "u ");
            Harness.run("tick");
        }
        // The reset screen shows for three ticks with attack up, then two ticks pass with no
        // screen, and attack is down on the third tick after the close.
        assertEquals("Su Su Su -u -u -D ", seen.toString());
    }
}
