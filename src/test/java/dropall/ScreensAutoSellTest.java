/*
 * Clicks every control on the auto-sell screen, opened through ScreensTest.menu. It then checks
 * each label in the screen dump, that ESC closed the screen, and each value saved across
 * dropall_autosell.json and dropall_settings.json.
 */
package dropall;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The AutoClicker and Crafter buttons are covered by ScreensClickerTest and ScreensTest's crafter test. */
class ScreensAutoSellTest {
    @Test
    void autoSellScreenShowsAndSavesEveryControl() {
        Harness.start();
        // Left-column clicks are at x 120 and right-column clicks at x 330. Each "type" goes to
        // the control clicked just before it.
        ScreensTest.menu("click 120 110", "click 120 134", "click 120 158", "click 120 206", "click 120 230",
                "click 330 110", "click 330 158", "click 330 134", "type http://s", "click 330 182", "type http://a",
                "click 330 206", "type http://p", "bind key.dropall.toggle_autosell K");
        String out = Harness.run("screen", "key tap ESCAPE");
        for (String label : new String[]{"Auto-Sell: ON", "Auto-Rejoin: ON", "Emergency Escape: OFF", "Drop Speed: Extra Slow",
                "Drop Mode: All At Once", "Sells Webhook: ON", "Alerts Webhook: ON", "Toggle key: K"}) {
            assertTrue(out.contains("\"" + label + "\""), out);
        }
        assertNull(ScreensTest.screen());
        assertTrue(DropAllClient.autoSellEnabled);
        // The values are split across two files, so both are joined before the checks.
        String cfg = Harness.config("dropall_autosell.json") + Harness.config("dropall_settings.json");
        for (String value : new String[]{"\"autoSellEnabled\": true", "\"autoRejoin\": true", "\"emergencyEscapeEnabled\": false",
                "\"speed\": \"EXTRA_SLOW\"", "\"mode\": \"ALL_AT_ONCE\"", "\"discordEnabled\": true", "\"alertsEnabled\": true",
                "\"discordWebhookUrl\": \"http://s\"", "\"alertsWebhookUrl\": \"http://a\"", "\"payproofWebhookUrl\": \"http://p\""}) {
            assertTrue(cfg.contains(value), cfg);
        }
    }
}
