/*
 * Tests the AutoSell menu and the crafter preset and block picker screens it opens. Each test
 * feeds Harness commands (join, key taps, ticks, clicks at GUI coordinates, typing, scrolling) and
 * reads back the open screen, a text dump or the saved JSON config. menu() is the common start:
 * join, tap N, tick, then the test's own commands.
 */
package dropall;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dropall.gui.AutoSellScreen;
import dropall.gui.BlockPickerScreen;
import dropall.gui.CrafterPresetScreen;

import net.minecraft.class_310;
import net.minecraft.class_437;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** AutoSellScreen is 640x360: left column x 115, right x 325, rows from y 104 every 24, bottom row y 256. */
class ScreensTest {
    @BeforeAll
    static void start() { Harness.start(); }

    static class_437 screen() { return class_310.method_1551().field_1755; }

    /** Joins (no screen open), opens the menu with N, runs the commands and returns the open screen. */
    static class_437 menu(String... then) {
        Harness.run("join", "key tap N", "tick");
        Harness.run(then);
        return screen();
    }

    @Test
    void menuKeyOpensAutoSellOnlyWhenNoScreenIsOpen() {
        class_437 menu = menu();
        assertInstanceOf(AutoSellScreen.class, menu);
        // A second tap while the menu is open must leave that same screen object in place.
        Harness.run("key tap N", "tick");
        assertSame(menu, screen());
    }

    @Test
    void modMenuButtonOpensAutoSellOverItsParentAndBackReturnsThere() {
        // Leaving puts the client on a screen of its own, which the Mod Menu button keeps as
        // AutoSell's parent; 330 262 is Back on the bottom row.
        Harness.run("leave");
        class_437 title = screen();
        Harness.run("modmenu");
        assertInstanceOf(AutoSellScreen.class, screen());
        Harness.run("click 330 262");
        assertSame(title, screen());
    }

    @Test
    void escapeThresholdStoresNumbersAndIgnoresOtherText() {
        // 120 182 focuses the left-column row at y 176, the escape threshold field. Letters are
        // dropped, so the value stays 7.0, and the newline in the check proves nothing follows it.
        menu("click 120 182", "type abc", "key tap ESCAPE");
        assertTrue(Harness.config("dropall_autosell.json").contains("\"emergencyEscapeThreshold\": 7.0\n"));
        // Typing 5 is appended to the kept text 7.0, giving 7.05.
        menu("click 120 182", "type 5", "key tap ESCAPE");
        assertTrue(Harness.config("dropall_autosell.json").contains("\"emergencyEscapeThreshold\": 7.05"));
    }

    @Test
    void crafterPresetTogglesCellsSavesAllNineDiscardsOnBackAndSavesAutoApplyAtOnce() {
        // cells are 18 px from (291,156) every 20 px; Save (232,222), Auto-Apply (322,222), Back (232,248)
        String out = Harness.run("join", "key tap N", "tick", "click 430 230", "click 300 165", "dclick 320 185", "click 330 227", "screen");
        assertTrue(out.contains("\"Auto-Apply: ON\"") && out.contains("\"X\" centered at 320,181"), out);
        assertTrue(out.contains("text \"Crafter Preset\"") && out.contains("text \"Click a slot to toggle it disabled\""), out);
        assertTrue(Harness.config("dropall_crafter_preset.json").contains("\"autoApply\": true"));
        // Save at (232,222) writes the nine flags and returns; only cells 0 and 4, the two
        // clicked, are true.
        Harness.run("click 240 227");
        assertInstanceOf(AutoSellScreen.class, screen());
        String saved = "[true,false,false,false,true,false,false,false,false]";
        assertTrue(Harness.config("dropall_crafter_preset.json").replaceAll("\\s", "").contains(saved));
        // Toggling cell 8 at 340 205 and leaving by Back at (232,248) must leave the saved list
        // unchanged.
        Harness.run("click 430 230", "click 340 205", "click 240 253");
        assertInstanceOf(AutoSellScreen.class, screen());
        assertTrue(Harness.config("dropall_crafter_preset.json").replaceAll("\\s", "").contains(saved));
    }

    @Test
    void blockPickerScrollsPicksIntoTheConfigAndBackKeepsIt() {
        // list rows are 18 px from y 60; scrolled by 27 the row at y 75 is Barrel instead of Air
        assertInstanceOf(BlockPickerScreen.class, menu("click 120 262", "scroll 320 200 -3"));
        Harness.run("click 320 75");
        assertInstanceOf(AutoSellScreen.class, screen());
        assertTrue(Harness.config("dropall_autosell.json").contains("\"targetBlockId\": \"minecraft:barrel\""));
        Harness.run("click 120 262");
        assertInstanceOf(BlockPickerScreen.class, screen());
        // 320 345 is the picker's Back, which returns without changing the picked block.
        Harness.run("click 320 345");
        assertInstanceOf(AutoSellScreen.class, screen());
        assertEquals("minecraft:barrel", AutoSellConfig.getTargetBlockId());
    }

    @Test
    void blockPickerSearchMatchesIdsAndNames() {
        menu("click 120 262");
        // "_b" matches ids such as snow_block. Two backspaces clear it, and "r b" then matches the
        // display name Shulker Box.
        String ids = Harness.run("type _b", "screen");
        assertTrue(ids.contains("2 entries") && ids.contains("\"Snow Block\""), ids);
        String names = Harness.run("key tap BACKSPACE", "key tap BACKSPACE", "type r b", "screen");
        assertTrue(names.contains("1 entries") && names.contains("\"Shulker Box\""), names);
    }
}
