/*
 * Runs the auto-clicker through its modes on a single zombie. The config file written before start
 * selects RAW_CPS at 10 clicks a second, and later setters switch to SWEEP_TIMED with jitter and
 * then to aim-only. Hits are counted as deltas from a baseline taken after 40 ticks spent in the
 * world.
 */
package dropall;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import net.minecraft.class_1297;
import net.minecraft.class_310;

import org.junit.jupiter.api.Test;

class AutoClickerTest {
    @Test
    void attacksEveryCpsIntervalOrOnAFullCooldownOnlyInWorldOnTargetAndWithNoScreen() throws Exception {
        Files.writeString(Harness.folder().resolve("config/dropall_autoclicker.json"),
                "{\"mode\": \"RAW_CPS\", \"cps\": 10, \"jitter\": false, \"enabled\": true}");
        class_310 client = Harness.start();
        Harness.run("join", "entity zombie", "tick 40");
        class_1297 zombie = client.field_1687.entities.get(0);
        int hits = zombie.hits;
        Harness.run("tick 20");
        // At 10 clicks a second and 20 ticks a second, 20 ticks give 10 hits, one every 2 ticks.
        assertEquals(hits + 10, zombie.hits);

        // SWEEP_TIMED waits for the 10-tick attack cooldown, jitter or not
        AutoClickerConfig.setMode(AutoClickerConfig.Mode.SWEEP_TIMED);
        AutoClickerConfig.setJitter(true);
        Harness.run("tick 40");
        // 40 ticks at one hit per 10-tick cooldown add 4 more, for 14 in all.
        assertEquals(hits + 14, zombie.hits);

        AutoClickerConfig.setOnlyWhenAimedAtMob(true);
        int swings = client.field_1724.swings;
        // Looking away and then opening a chest while aimed back at the zombie must each keep the
        // swing count unchanged.
        Harness.run("look 90 0", "tick 20", "look 0 0", "chest apple", "tick 20");
        assertEquals(swings, client.field_1724.swings);
        assertTrue(Harness.run("key tap ESCAPE", "tick 20").contains("Auto-clicker: resumed (screen closed)"));
        // After the chest closes, 20 ticks at the 10-tick cooldown add 2 more hits.
        assertEquals(hits + 16, zombie.hits);
    }
}
