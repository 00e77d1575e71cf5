/*
 * Sends all of auto-sell's posts to one WebhookReceiver on a free port, as start(0) picks one, and
 * checks their JSON bodies. The tests share a client holding an axe and aimed at a chest with
 * auto-sell on. hooksOn() sets both webhooks again because an earlier test may have switched them.
 * await() relies on posts leaving in order from a single sender, so once a marker post has
 * arrived, every post before it is in.
 */
package dropall;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.WebhookReceiver;

/** Auto-sell's chat sales, hourly digest, sells forwarding and alerts, all at one receiver. */
class AutoSellWebhookTest {
    static WebhookReceiver hook;

    @BeforeAll
    static void start() throws Exception {
        Harness.start();
        hook = WebhookReceiver.start(0, Harness.folder().resolve("webhook-files"));
        Harness.run("join", "tick", "give 0 diamond_axe", "block 1 64 0 chest", "look -90 48",
                "bind key.dropall.toggle_autosell K", "key tap K", "tick");
    }

    /** Both webhooks on, pointed at the receiver. */
    static void hooksOn() {
        AutoSellConfig.setDiscordEnabled(true);
        AutoSellConfig.setDiscordWebhookUrl(hook.url());
        AutoSellConfig.setAlertsEnabled(true);
        AutoSellConfig.setAlertsWebhookUrl(hook.url());
    }

    static List<String> posts(String text) {
        // Filters a copy, so the receiver's own list is left as it is.
        List<String> found = new ArrayList<>(hook.bodies);
        found.removeIf(b -> !b.contains(text));
        return found;
    }

    /** The first post holding text; the posts queued before it (one sender thread) are in by then. */
    static String await(String text) throws InterruptedException {
        // Polls 100 times at 50 ms, about 5 seconds, before failing with every body seen.
        for (int i = 0; i < 100; i++) {
            if (!posts(text).isEmpty()) return posts(text).get(0);
            Thread.sleep(50);
        }
        return fail("no post with " + text + " in " + hook.bodies);
    }

    @Test
    void salesResetTheWatchdogAndReachTheHourlyDigest() throws Exception {
        hooksOn();
        // $100 and $1.5K are sales, "Bonus 2.5k" adds its number, a restart notice is skipped
        String out = Harness.run("tick 17900", "chat $100", "chat $1.5K", "chat Bonus 2.5k",
                "chat Server restarting in 5 minutes", "tick 200");
        // In the 200 ticks after the sales no watchdog re-press happens, so the sales reset the
        // watchdog.
        assertFalse(out.contains("trigger=watchdog"), out);
        // This brings the total to 72,100 ticks, past one hour at 20 ticks a second, so the digest
        // has fired.
        Harness.run("tick 54000");
        String digest = await("Hourly Earnings");
        assertTrue(digest.startsWith("{\"username\":\"Player\",\"content\":\"\",\"allowed_mentions\":{\"parse\":[]}"), digest);
        // Earned is 100 + 1,500 + 2,500 = 4,100. The string uses String.format's grouping in the
        // default locale so that it matches the mod's output.
        assertTrue(digest.contains("{\"name\":\"Account\",\"value\":\"Player\",\"inline\":true},{\"name\":\"Earned\",\"value\":\"$"
                + String.format("%,.0f", 4100.0) + "\",\"inline\":true},{\"name\":\"Sales\",\"value\":\"3\""), digest);
    }

    @Test
    void sellsWebhookForwardsEveryLineWhileOn() throws Exception {
        hooksOn();
        AutoSellConfig.setDiscordEnabled(false);
        Harness.run("chat held back");
        AutoSellConfig.setDiscordEnabled(true);
        Harness.run("chat forwarded line", "chat " + "a".repeat(2000));
        assertEquals("{\"username\":\"Player\",\"content\":\"forwarded line\"}", await("forwarded line"));
        // The 2,000-character line is cut to 1,900 characters plus an ellipsis.
        assertTrue(await("aaaa").endsWith("\"content\":\"" + "a".repeat(1900) + "\u2026\"}"));
        // The line chatted while the sells webhook was off is never sent. This is checked only
        // after later posts have arrived.
        assertEquals(List.of(), posts("held back"));
    }

    @Test
    void noAxeAlertsOnceUntilAnAxeReturnsAndOnlyWithAlertsOn() throws Exception {
        hooksOn();
        // One cycle replaces the axe with a stick for 3 ticks, then gives the axe back.
        String[] cycle = {"give 0 stick", "tick 3", "give 0 diamond_axe", "tick"};
        AutoSellConfig.setAlertsEnabled(false);
        Harness.run(cycle);
        AutoSellConfig.setAlertsEnabled(true);
        Harness.run(cycle);
        Harness.run(cycle);
        Harness.run("chat no-axe cycles done");
        await("no-axe cycles done");
        List<String> alerts = posts("No Axe");
        // Of the three cycles, only the two run with alerts on post a No Axe alert, one each. The
        // marker line awaited above ensures those alerts are already in.
        assertEquals(2, alerts.size(), alerts.toString());
        assertTrue(alerts.get(0).startsWith("{\"username\":\"Player\",\"content\":\"@everyone\",\"allowed_mentions\":{\"parse\":[\"everyone\"]}"));
    }
}
