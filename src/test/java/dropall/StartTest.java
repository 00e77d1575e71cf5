/*
 * Writes two config files, boots the client through Harness.start, and checks how the mod read
 * them and that its mixins are in effect.
 */
package dropall;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import dropall.mixin.InventoryAccessor;

import net.minecraft.class_310;

import org.junit.jupiter.api.Test;

class StartTest {
    @Test
    void loaderStartsTheModWithItsMixinsApplied() throws Exception {
        // An autoeat file without a version field loads as threshold 19 and is rewritten with
        // version 2, as the asserts below show.
        Files.writeString(Harness.folder().resolve("config/dropall_autoeat.json"), "{\"enabled\": true, \"hungerThreshold\": 16}");
        // A truncated settings file leaves the speed at SLOW, not the FAST it names.
        Files.writeString(Harness.folder().resolve("config/dropall_settings.json"), "{\"speed\": \"FAST\",");
        class_310 client = Harness.start();
        assertEquals(DropSettingsConfig.DropSpeed.SLOW, DropSettingsConfig.getSpeed());
        assertEquals(19, AutoEatConfig.getHungerThreshold());
        assertTrue(Harness.config("dropall_autoeat.json").contains("\"version\": 2"));

        String out = Harness.run("join", "tick", "key tap MOUSE_LEFT", "tick 12", "key tap MOUSE_LEFT", "tick 12",
                "key tap MOUSE_LEFT", "tick", "leave", "tick", "join", "tick");
        // LocalPlayerMixin counted the three swings, as the join line shows.
        assertTrue(out.contains("swings5s=3"), out);

        ((InventoryAccessor) client.field_1724.method_31548()).setSelected(4);
        // The accessor wrote the very field that the inventory's selected() returns.
        assertEquals(4, client.field_1724.method_31548().selected());
    }
}
