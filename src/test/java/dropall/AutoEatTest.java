/*
 * Runs auto-eat on one client that is shared by every test and started once with both the
 * auto-clicker and auto-eat files enabled. Before each test the player is fed, has settled and has
 * slot 0 selected. Each test then drops food to 15 and follows the eat cycle through its log
 * lines: shield on the food slot, the eat, restoring slot 0, a post-eat guard, and the teardown
 * marked phase3. until() ticks until a given line shows, so the tests never hard-code how long an
 * eat takes.
 */
package dropall;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import net.minecraft.class_310;
import net.minecraft.class_746;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class AutoEatTest {
    static class_310 client;

    @BeforeAll
    static void start() throws Exception {
        Files.writeString(Harness.folder().resolve("config/dropall_autoclicker.json"), "{\"enabled\": true}");
        Files.writeString(Harness.folder().resolve("config/dropall_autoeat.json"), "{\"enabled\": true}");
        client = Harness.start();
    }

    @BeforeEach
    void fedWithSlot0Selected() {
        // Joins again only when there is no player, as after the disconnect test. Food 20, 40
        // ticks and key 1 reset hunger and the selected slot for the next test.
        if (client.field_1724 == null) Harness.run("join");
        Harness.run("food 20", "tick 40", "key tap 1", "tick");
    }

    /** Ticks until the output has the text and returns the output. */
    static String until(String text) {
        StringBuilder out = new StringBuilder();
        // Stops after 250 ticks, and the assert then fails with everything printed so far.
        for (int i = 0; i < 250 && out.indexOf(text) < 0; i++) out.append(Harness.run("tick"));
        assertTrue(out.indexOf(text) >= 0, out.toString());
        return out.toString();
    }

    @Test
    void eatsBehindTheShieldThenRestoresTheSlotAndTearsDown() {
        class_746 player = client.field_1724;
        // An attack press and a hotbar key arrive during the eat. The shield blocks the attack and
        // sets the selection back to food slot 3.
        String out = Harness.run("give 3 bread 2", "food 15", "tick 5",
                "key press MOUSE_LEFT", "key release MOUSE_LEFT", "key tap 5", "tick");
        assertTrue(out.contains("packet UpdateSelectedSlot(3)") && out.contains("Eat shield: BLOCKED attack press")
                && out.contains("re-asserting food slot 3"), out);
        assertTrue(player.method_5715() && player.method_6115());
        // the tick the eat ends, use is let go before the game's input handling: no second bread starts
        until("item-use finished — released use same-tick");
        assertFalse(player.method_6115() || client.field_1690.field_1904.method_1434());
        assertTrue(until("phase1").contains("packet UpdateSelectedSlot(0)"));
        assertTrue(Harness.run("key tap MOUSE_RIGHT").contains("Post-eat guard: BLOCKED use press"));
        until("phase3");
        assertEquals(0, player.method_31548().selected());
        assertEquals(20, player.method_7344().method_7586());
        // Only one of the two breads is eaten, and food is back at 20.
        assertEquals(1, player.method_31548().method_5438(3).method_7947());
        assertFalse(player.method_5715() || player.method_6115() || DropAllClient.isEatShieldActive());
    }

    @Test
    void givesUpAfterThreeRetriesWhenTheFoodDoesNotRise() {
        // The bread is swapped for a diamond right after the eat starts, so food never rises. The
        // cycle retries three times and then gives up.
        Harness.run("give 3 bread", "food 15", "tick", "give 3 diamond");
        assertTrue(until("gave up after 3 retries").contains("retry 3/3"));
        until("phase3");
        assertEquals(0, client.field_1724.method_31548().selected());
        assertFalse(DropAllClient.isEatShieldActive());
    }

    @Test
    void aScreenOpenedDuringAnEatIsClosedTwoTicksLaterAndADisconnectAbortsIt() {
        Harness.run("give 3 bread 2", "food 15", "tick 5");
        assertTrue(Harness.run("chest apple", "tick").contains("screen opened during eat"));
        // A screen opened during the eat is closed two ticks later, while the eat itself carries
        // on.
        assertTrue(Harness.run("tick 2").contains("delayed screen close done"));
        assertNull(client.field_1755);
        Harness.run("tick 2");
        assertTrue(client.field_1724.method_6115());
        // A dropped connection during the eat aborts the cycle and turns the shield off.
        assertTrue(Harness.run("drop", "tick").contains("class_419 during eat — aborting eat cycle"));
        assertFalse(DropAllClient.isEatShieldActive());
    }
}
