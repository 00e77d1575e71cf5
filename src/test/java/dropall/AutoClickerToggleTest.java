/*
 * An auto-clicker saved as enabled stays idle for the first 39 ticks after joining, then resumes
 * with a log line on the 40th tick and lands its first hit. The bound K key flips it OFF and ON,
 * posting a chat line and rewriting the config file on each press.
 */
package dropall;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import net.minecraft.class_1297;
import net.minecraft.class_310;

import org.junit.jupiter.api.Test;

class AutoClickerToggleTest {
    @Test
    void anEnabledFileResumesAfterTheJoinSettleAndTheKeyTogglesWithAChatLineAndTheFile() throws Exception {
        Files.writeString(Harness.folder().resolve("config/dropall_autoclicker.json"), "{\"enabled\": true}");
        class_310 client = Harness.start();
        String out = Harness.run("bind key.dropall.toggle_autoclicker K", "join", "entity zombie", "tick 39");
        class_1297 zombie = client.field_1687.entities.get(0);
        // Tick 39 is still inside the settle after joining, so there is no resume line and no hit
        // yet.
        assertFalse(out.contains("resumed"), out);
        assertEquals(0, zombie.hits);
        assertTrue(Harness.run("tick").contains("Auto-clicker: resumed after rejoin"));
        assertEquals(1, zombie.hits);

        assertTrue(Harness.run("key tap K", "tick").contains("[CHAT] §a[Poly] Auto-clicker: OFF"));
        assertTrue(Harness.config("dropall_autoclicker.json").contains("\"enabled\": false"));
        Harness.run("tick 20");
        // While the clicker is OFF, 20 more ticks leave the hit count at 1.
        assertEquals(1, zombie.hits);
        assertTrue(Harness.run("key tap K", "tick").contains("[CHAT] §a[Poly] Auto-clicker: ON"));
        assertTrue(Harness.config("dropall_autoclicker.json").contains("\"enabled\": true"));
    }
}
