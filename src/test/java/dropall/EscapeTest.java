/*
 * Points alerts at a local receiver and binds auto-sell's toggle to BACKSPACE. Health commands
 * drive emergency escape, death and low-health handling. homes() counts the "/home 1" commands the
 * server received, and alerts() waits for bodies whose title ends with the given word. Counts are
 * taken as deltas from the start of each test because alerts from earlier tests stay in the
 * receiver.
 */
package dropall;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.class_310;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.WebhookReceiver;

/** Emergency escape, death and low-health alerts. Each test leaves auto-sell off and sets health 20 first. */
class EscapeTest {
    static WebhookReceiver receiver;
    static class_310 client;

    @BeforeAll
    static void start() throws Exception {
        receiver = WebhookReceiver.start(0, Files.createTempDirectory("hook"));
        client = Harness.start();
        AutoSellConfig.setAlertsEnabled(true);
        AutoSellConfig.setAlertsWebhookUrl(receiver.url());
        Harness.run("bind key.dropall.toggle_autosell BACKSPACE", "join", "tick");
    }

    /** The alerts with this title so far, after waiting up to 5 s for at least atLeast of them. */
    static long alerts(String title, long atLeast) throws InterruptedException {
        for (int i = 0; i < 100 && count(title) < atLeast; i++) Thread.sleep(50);
        return count(title);
    }

    static long count(String title) {
        // The space before the title word and the closing quote after it tie the match to the end
        // of a title value.
        return List.copyOf(receiver.bodies).stream().filter(b -> b.contains(" " + title + "\"")).count();
    }

    static long homes() {
        return client.server.received.stream().filter("command /home 1"::equals).count();
    }

    @Test
    void escapeSendsHomeOnceAndTurnsAutoSellOffUntilItIsOnAgain() throws Exception {
        long escapes = count("Emergency Escape");
        String out = Harness.run("health 20", "tick", "key tap BACKSPACE", "tick", "health 7.5", "tick");
        assertTrue(out.contains("Auto-sell: ON"), out);
        // At health 7.5 no escape happens yet, and at 7 it sends home exactly once.
        assertEquals(0, homes());
        Harness.run("health 7", "tick 5");
        assertEquals(1, homes());
        assertTrue(Harness.config("dropall_autosell.json").contains("\"autoSellEnabled\": false"));
        assertEquals(escapes + 1, alerts("Emergency Escape", escapes + 1));
        // Turning auto-sell back on while health is still 7 fires the escape a second time.
        Harness.run("key tap BACKSPACE", "tick 5");
        assertEquals(2, homes());
        assertEquals(escapes + 2, alerts("Emergency Escape", escapes + 2));
    }

    @Test
    void deathAlertsOnceAndTurnsAutoSellOff() throws Exception {
        long deaths = count("Death"), lows = count("Low Health");
        String out = Harness.run("health 20", "tick", "key tap BACKSPACE", "tick", "health 0", "tick 5");
        assertTrue(out.contains("Auto-sell: ON") && out.contains("Death: auto-sell disabled"), out);
        assertTrue(Harness.config("dropall_autosell.json").contains("\"autoSellEnabled\": false"));
        // alerts go out in order: once the low-health alert is in, every death alert is
        Harness.run("health 20", "tick", "health 5", "tick");
        alerts("Low Health", lows + 1);
        assertEquals(deaths + 1, count("Death"));
    }

    @Test
    void lowHealthAlertsBelowSixAndRearmsAboveTwelve() throws Exception {
        long deaths = count("Death"), lows = count("Low Health");
        // The sequence is low at 5, no rearm at 10, rearm at 13, low at 5 again, which gives two
        // alerts. Health 0 then sends a death alert that serves as the marker to wait on.
        Harness.run("health 20", "tick", "health 5", "tick", "health 10", "tick", "health 5", "tick",
                "health 13", "tick", "health 5", "tick", "health 0", "tick");
        alerts("Death", deaths + 1);
        assertEquals(lows + 2, count("Low Health"));
    }
}
