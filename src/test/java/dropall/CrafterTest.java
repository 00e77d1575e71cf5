/*
 * Tests the crafter preset, which is loaded from a file that disables slots 0, 4 and 8 with
 * auto-apply off. Each test opens a crafter from its own grid string, where 1 marks a disabled
 * slot. grid() reads the open crafter's disabled slots back from the output of the screen command.
 */
package dropall;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import dropall.mixin.HandledScreenAccessor;

import net.minecraft.class_310;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CrafterTest {
    static class_310 client;

    @BeforeAll
    static void start() throws Exception {
        Files.writeString(Harness.folder().resolve("config/dropall_crafter_preset.json"),
                "{\"slotDisabled\": [true, false, false, false, true, false, false, false, true], \"autoApply\": false}");
        client = Harness.start();
        Harness.run("join", "tick");
    }

    /** The open crafter's disabled slots, 1 = disabled. */
    static String grid() {
        String out = Harness.run("screen");
        // 16 is the length of "disabled slots: ", so the substring starts right after that label.
        return out.substring(out.indexOf("disabled slots: ") + 16).trim();
    }

    @Test
    void bClicksEachDifferingSlotEveryThirdTickThenVerifiesAndPutsTheCursorBack() {
        CrafterPresetConfig.setAutoApply(false);
        Harness.run("crafter 010000001", "move 100 100", "key tap B", "tick");
        // the real GLFW cursor went to slot 0, so the screen now hovers it
        assertEquals(0, ((HandledScreenAccessor) client.field_1755).getHoveredSlot().field_7874);
        StringBuilder grids = new StringBuilder(grid());
        for (int i = 0; i < 6; i++) {
            Harness.run("tick");
            grids.append(' ').append(grid());
        }
        // From 010000001, slot 0 flips on the tick of the B press, slot 1 three ticks later and
        // slot 4 three ticks after that, which reaches the preset's 100010001.
        assertEquals("110000001 110000001 110000001 100000001 100000001 100000001 100010001", grids.toString());
        assertFalse(Harness.run("tick 19").contains("Verify"));
        // Verify comes 20 ticks after the last click. Mask 273 is 1 + 16 + 256, the bits for slots
        // 0, 4 and 8.
        assertTrue(Harness.run("tick").contains("Verify OK: mask=273"));
        // The cursor is back where "move 100 100" put it before the clicks.
        assertEquals(100, client.mouseX());
        assertEquals(100, client.mouseY());
    }

    @Test
    void leavingTheCrafterDropsTheClicksLeft() {
        CrafterPresetConfig.setAutoApply(false);
        String out = Harness.run("crafter 010000001", "key tap B", "tick", "key tap ESCAPE", "tick 30");
        // Pressing ESC before the clicks finish clears the queue, so no verify follows within 30
        // ticks.
        assertTrue(out.contains("Cleared crafter click queue") && !out.contains("Verify"), out);
    }

    @Test
    void openingACrafterAppliesThePresetWhenAutoApplyIsOn() {
        CrafterPresetConfig.setAutoApply(false);
        // With auto-apply off, opening a crafter schedules no clicks.
        assertFalse(Harness.run("crafter 000000000", "tick 30").contains("scheduleCrafterClicks"));
        CrafterPresetConfig.setAutoApply(true);
        // slots 0 and 8 already disabled as the preset has them, slot 1 disabled where it enables
        assertTrue(Harness.run("crafter 110000001", "tick 30").contains("Verify OK: mask=273"));
        // Auto-apply clicks only slots 1 and 4, leaving the preset grid.
        assertEquals("100010001", grid());
    }
}
