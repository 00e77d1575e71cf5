/*
 * Feeds chat lines that make up a payment: a balance line, "You paid", and a second balance line.
 * It checks the proof PNG under screenshots/payproofs, the line in the payproofs.log ledger, and
 * the webhook post that carries the PNG. Each test pays a different name so that proofs and
 * pending payments do not mix. The after-all check scans the whole log to make sure the clipboard
 * failure was warned at most once in the run.
 */
package dropall;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.Game;
import standin.WebhookReceiver;

/** Payment proofs from chat; each test uses its own recipient. */
class PayProofTest {
    static WebhookReceiver receiver;

    @BeforeAll
    static void start() throws Exception {
        receiver = WebhookReceiver.start(0, Files.createTempDirectory("hook"));
        Harness.start();
        AutoSellConfig.setPayproofWebhookUrl(receiver.url());
        Harness.run("join", "tick");
    }

    @AfterAll
    static void clipboardFailureIsWarnedOnce() {
        String log = Game.LOG.toString(), warning = "clipboard copy failed";
        // indexOf equals lastIndexOf only when the warning occurs at most once, and both give -1
        // when it never occurs.
        assertEquals(log.indexOf(warning), log.lastIndexOf(warning));
    }

    /** Ticks until the capture's chat line shows (it comes after the file, ledger and webhook). */
    static String tickUntilCaptured() throws InterruptedException {
        String out = "";
        for (int i = 0; i < 100 && !out.contains("[Poly] payment proof captured"); i++) {
            Thread.sleep(50);
            // Waits 50 ms between ticks for up to 100 rounds, then returns what it saw for the
            // caller to check.
            out += Harness.run("tick");
        }
        return out;
    }

    static Path proof(String prefix) throws Exception {
        try (var files = Files.list(Harness.folder().resolve("screenshots/payproofs"))) {
            return files.filter(f -> f.getFileName().toString().startsWith(prefix)).findFirst().orElseThrow();
        }
    }

    @Test
    void capturesTheChatLinesOfAPayment() throws Exception {
        Harness.run("chat Bob has $10K", "chat You paid Bob $1.5K", "chat [Server] " + "x".repeat(50), "chat Bob has $8.5K");
        assertTrue(tickUntilCaptured().contains("(+ sent to Discord)"));
        // 5 chat lines (the 59-character one wraps at 320 px) of 9 px + 6, by 320 + 12, at GUI scale 2
        Path proof = proof("pay_Bob_1.5K_");
        BufferedImage png = ImageIO.read(proof.toFile());
        // The width 664 is (320 + 12) × 2, and the height 102 is (5 × 9 + 6) × 2.
        assertEquals(664 + "x" + 102, png.getWidth() + "x" + png.getHeight());
        // The ledger fields are account, recipient, amount, balance before and balance after.
        assertTrue(Files.readString(Harness.folder().resolve("payproofs.log")).contains(" | Player | Bob | 1.5K | 10K | 8.5K"));
        String json = List.copyOf(receiver.bodies).stream().filter(b -> b.contains("attachment://pay_Bob_1.5K_")).findFirst().orElseThrow();
        assertTrue(json.contains("\"value\":\"$8.5K\""), json);
        assertArrayEquals(Files.readAllBytes(proof), Files.readAllBytes(List.copyOf(receiver.files).stream()
                .filter(f -> f.getFileName().equals(proof.getFileName())).findFirst().orElseThrow()));
    }

    @Test
    void dropsAPaymentWithNoBalanceLineWithin100Ticks() {
        Harness.run("chat You paid Al $5");
        // After 99 ticks there is no warning yet. The 100th tick drops the pending payment, so a
        // balance line after that matches nothing.
        assertFalse(Harness.run("tick 99").contains("no balance line arrived"));
        assertTrue(Harness.run("tick").contains("paid Al $5 but no balance line arrived"));
        assertFalse(Harness.run("chat Al has $4").contains("balance line arrived"));
    }

    @Test
    void matchesSuffixesAndBedrockNamesButNotOtherNames() throws Exception {
        Harness.run("chat Eve has $9B", "chat You paid .Eve $2M");
        // "Eve has" does not match the recipient ".Eve", but ".Eve has $1.5b" does. The balance
        // before stays "?" because the earlier line named Eve.
        assertFalse(Harness.run("chat Eve has $1K").contains("balance line arrived"));
        Harness.run("chat .Eve has $1.5b");
        tickUntilCaptured();
        assertTrue(Files.readString(Harness.folder().resolve("payproofs.log")).contains(" | .Eve | 2M | ? | 1.5b"));
        proof("pay_B_Eve_2M_");
    }
}
