/*
 * Drives the auto-clicker and auto-eat screens with Harness click commands at GUI coordinates. It
 * checks the labels in a screen dump, the DropAllClient flag and the saved JSON, then follows the
 * buttons linking these screens with AutoSellScreen. Both tests start from ScreensTest.menu, so
 * every coordinate assumes the screen reached from there.
 */
package dropall;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dropall.gui.AutoClickerScreen;
import dropall.gui.AutoEatScreen;
import dropall.gui.AutoSellScreen;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** AutoClickerScreen (from AutoSellScreen's button): rows at x 220 from y 120 every 24; AutoEat (220,240), AutoSell (324,240). */
class ScreensClickerTest {
    @BeforeAll
    static void start() { Harness.start(); }

    @Test
    void autoClickerScreenSavesEachControlAndLinksItsScreens() {
        // CPS goes 10 -> 12 -> 15 -> 20 -> 5 -> 8
        ScreensTest.menu("click 330 230", "click 230 125", "click 230 149", "click 230 173", "click 230 173",
                "click 230 173", "click 230 173", "click 230 173", "click 230 197", "click 230 221");
        String out = Harness.run("screen");
        assertTrue(out.contains("\"Auto-Clicker: ON\"") && out.contains("\"Mode: Raw CPS\"") && out.contains("\"Speed: 8 CPS\""), out);
        assertTrue(DropAllClient.autoClickerEnabled);
        String cfg = Harness.config("dropall_autoclicker.json");
        for (String value : new String[]{"\"enabled\": true", "\"mode\": \"RAW_CPS\"", "\"cps\": 8", "\"jitter\": false", "\"onlyWhenAimedAtMob\": true"}) {
            assertTrue(cfg.contains(value), cfg);
        }
        Harness.run("click 230 245");
        assertInstanceOf(AutoEatScreen.class, ScreensTest.screen());
        // 230 209 takes the auto-eat screen back to the clicker screen it came from, and 330 245
        // is then the AutoSell button at (324,240).
        Harness.run("click 230 209", "click 330 245");
        assertInstanceOf(AutoSellScreen.class, ScreensTest.screen());
        // AutoSell's Back returns to the clicker screen that opened it, and the clicker's row at y
        // 264 leads on to AutoSell.
        Harness.run("click 330 262");
        assertInstanceOf(AutoClickerScreen.class, ScreensTest.screen());
        Harness.run("click 230 269");
        assertInstanceOf(AutoSellScreen.class, ScreensTest.screen());
    }

    @Test
    void autoEatScreenLabelsTheHungerThreshold() {
        ScreensTest.menu("click 330 230", "click 230 245");
        // The first dump holds the default hunger label and the second the labels after the two
        // row clicks; the stored threshold 6 is labelled "Eat at 5 or below".
        String out = Harness.run("screen", "click 230 161", "click 230 185", "screen", "click 230 209");
        assertTrue(out.contains("\"Hunger: Eat when 1+ bar lost\"") && out.contains("\"Auto-Eat: ON\"")
                && out.contains("\"Hunger: Eat at 5 or below\""), out);
        String cfg = Harness.config("dropall_autoeat.json");
        assertTrue(cfg.contains("\"enabled\": true") && cfg.contains("\"hungerThreshold\": 6"), cfg);
        assertInstanceOf(AutoClickerScreen.class, ScreensTest.screen());
    }
}
