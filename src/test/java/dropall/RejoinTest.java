/*
 * Uses one client whose alerts webhook points at a local receiver, along with commands that bring
 * the server up or down and drop the connection. The first test checks auto-rejoin with alerts
 * off. The second turns auto-rejoin off and reads the alert titles in the order they were sent.
 */
package dropall;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.class_310;
import net.minecraft.class_419;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.WebhookReceiver;

/** Auto-rejoin and the disconnect alerts. Each test joins first. */
class RejoinTest {
    static WebhookReceiver receiver;
    static class_310 client;

    @BeforeAll
    static void start() throws Exception {
        receiver = WebhookReceiver.start(0, Files.createTempDirectory("hook"));
        client = Harness.start();
        AutoSellConfig.setAlertsWebhookUrl(receiver.url());
    }

    @Test
    void rejoinsAfterADropAndGivesUpAfterTenRefusals() {
        AutoSellConfig.setAlertsEnabled(false);
        AutoSellConfig.setAutoRejoin(true);
        Harness.run("server up", "join", "tick", "drop", "tick 101");
        assertInstanceOf(class_419.class, client.field_1755);
        // 101 ticks after the drop the disconnect screen is still up, and two ticks later the
        // world is back.
        Harness.run("tick 2");
        assertNotNull(client.field_1687);
        String out = Harness.run("server down", "drop", "tick 1200", "server up", "tick 200");
        // With the server down for 1,200 ticks the client tries 10 times and then stops, and it
        // stays disconnected after the server returns.
        assertEquals(10, out.split("reconnecting to localhost:25565").length - 1, out);
        assertInstanceOf(class_419.class, client.field_1755);
    }

    @Test
    void alertsDisconnectRejoinAndFiveMinutesAway() throws Exception {
        AutoSellConfig.setAutoRejoin(false);
        Harness.run("server up", "join", "tick");
        AutoSellConfig.setAlertsEnabled(true);
        Harness.run("drop", "tick 5990", "join", "tick", "drop", "tick 6000");
        // auto-rejoin off: still on the disconnected screen
        assertInstanceOf(class_419.class, client.field_1755);
        receiver.await(4);
        // The regex keeps the title text after its first word. Being away 5,990 ticks still gives
        // "Rejoined", while 6,000 ticks gives "Can't Rejoin".
        assertEquals(List.of("Disconnected", "Rejoined", "Disconnected", "Can't Rejoin"),
                List.copyOf(receiver.bodies).stream().map(b -> b.replaceAll(".*\"title\":\"\\S+ ([^\"]+)\".*", "$1")).toList());
    }
}
