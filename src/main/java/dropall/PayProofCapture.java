/*
 * Chat lines enter through onChat, which keeps a bounded history and runs a small state machine: a
 * pay line opens a pending payment, and a later balance line for the same name closes it and arms
 * a countdown. tick() expires stale pending payments and, when the countdown reaches zero, calls
 * doCapture. doCapture re-wraps the buffered messages to size a crop, grabs a frame through
 * class_318.method_1663, copies the region, and queues processCapture on a single worker thread.
 * processCapture saves the PNG, appends the ledger, copies to the clipboard, posts the webhook,
 * and queues a chat message back onto the client with mc.execute. The static fields carry state
 * between calls without any locking.
 */
package dropall;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayDeque;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import net.minecraft.class_1011;
import net.minecraft.class_1041;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_318;
import net.minecraft.class_338;
import net.minecraft.class_341;
import net.minecraft.class_3532;

/**
 * Payment-proof capture: watches the chat stream for "You paid <name> $X", waits
 * for the balance line "<name> has $Y", then screenshots exactly the chat lines
 * that describe that payment — cropped from the game render, not a monitor grab,
 * so nothing else on the user's screen can leak into the image.
 */
public final class PayProofCapture {
    private PayProofCapture() {}

    /**
     * Group 1 is the name, optionally with a leading dot, matched lazily up to " $". Group 2 is
     * the digits and dots. Group 3 is an optional K/M/B suffix. For example, "You paid Steve $
     * 1.5K" gives "Steve", "1.5" and "K". CASE_INSENSITIVE also lets a lowercase suffix through.
     */
    private static final Pattern PAY_PATTERN =
            Pattern.compile("^You paid (\\.?[\\w .-]+?) \\$ ?([\\d.]+)([KMB])?$", Pattern.CASE_INSENSITIVE);
    /**
     * Same shape as the pay pattern. For example, "Steve has $20M" gives name "Steve", digits "20"
     * and suffix "M".
     */
    private static final Pattern BAL_PATTERN =
            Pattern.compile("^(\\.?[\\w .-]+?) has \\$ ?([\\d.]+)([KMB])?$", Pattern.CASE_INSENSITIVE);

    private static final int PENDING_TIMEOUT_TICKS = 100; // 5s for the balance line to show up
    private static final int CHAT_FADE_TICKS = 200;       // mirrors ChatHud's visibility window
    private static final int CHAT_BOTTOM_MARGIN = 40;     // vanilla ChatHud bottom offset (screen px)
    /**
     * Caps the history at the newest 60 entries. This bounds both the backward balance search and
     * the set of messages doCapture can count, so a payment older than 60 messages cannot be
     * cropped.
     */
    private static final int BUFFER_MAX = 60;

    /**
     * seq orders entries and marks where a capture starts. message is kept so doCapture can
     * re-wrap it. text is what the patterns match. tick is compared against CHAT_FADE_TICKS.
     */
    private record ChatEntry(int seq, class_2561 message, String text, long tick) {}

    private static final ArrayDeque<ChatEntry> buffer = new ArrayDeque<>();
    /**
     * Pre-incremented in onChat, so the first entry gets seq 1. The default pendingFirstSeq of 0
     * therefore precedes every entry.
     */
    private static int seqCounter = 0;

    // Pending state machine.
    private static boolean pendingActive = false;
    private static String pendingName = "";
    private static String pendingAmount = "";
    private static String pendingBalBefore = null; // null = not found in the chat buffer
    private static int pendingFirstSeq = 0;        // capture starts at the older of pay/balance line
    private static long pendingExpireTick = 0L;
    private static int captureCountdown = 0;       // ticks until the captured frame is done rendering
    /**
     * Snapshot of the pending fields, taken when the balance line arrives and read by doCapture. A
     * new pay/balance pair that arrives before the countdown ends overwrites it and resets the
     * countdown to 2.
     */
    private static String capName, capAmount, capBalBefore, capBalAfter;
    private static int capFirstSeq;

    /**
     * One thread means processCapture jobs run one at a time, in submission order. Daemon status
     * keeps the thread from holding the JVM open at exit.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "dropall-payproof");
        t.setDaemon(true);
        return t;
    });

    /**
     * Set on the worker thread after the first clipboard failure, so later failures in the same
     * run are silent.
     */
    private static boolean clipboardFailWarned = false;

    static {
        // The clipboard copy needs a non-headless AWT. Some JVMs default to
        // headless, which makes the clipboard throw.
        // Must be set before the first java.awt access, or it has no effect.
        try { System.setProperty("java.awt.headless", "false"); } catch (Exception ignored) {}
    }

    /**
     * Each chat line is appended before it is matched, so the backward search and the later crop
     * sizing both see it. Any exception is logged and the line is otherwise dropped.
     */
    public static void onChat(class_2561 message, String strippedText, long clientTick) {
        try {
            // seq grows by one per message, so seq order equals arrival order across buffer
            // trimming.
            ChatEntry entry = new ChatEntry(++seqCounter, message, strippedText, clientTick);
            buffer.addLast(entry);
            while (buffer.size() > BUFFER_MAX) buffer.removeFirst();

            Matcher pay = PAY_PATTERN.matcher(strippedText);
            if (pay.matches()) {
                // A second pay line simply replaces the pending payment; the first one is never
                // captured.
                if (pendingActive) {
                    DropAll.LOGGER.warn("[DropAll] payproof: new payment before balance check for {} completed — dropping the old one", pendingName);
                }
                String name = pay.group(1);
                // The amount keeps the suffix but not the "$". For example, groups "2.5" and "M"
                // become "2.5M".
                String amount = pay.group(2) + (pay.group(3) != null ? pay.group(3) : "");
                String balBefore = null;
                int firstSeq = entry.seq;

                // The search walks newest to oldest, so the closest balance line for the same name
                // before the pay line is the one used.
                Iterator<ChatEntry> it = buffer.descendingIterator();
                while (it.hasNext()) {
                    ChatEntry e = it.next();
                    // Skips the pay entry itself, which is the newest element.
                    if (e.seq >= entry.seq) continue;
                    Matcher bal = BAL_PATTERN.matcher(e.text);
                    // The name comparison is case-sensitive even though the pattern is not. A line
                    // "steve has $5" does not count as a balance for "Steve".
                    if (bal.matches() && bal.group(1).equals(name)) {
                        balBefore = bal.group(2) + (bal.group(3) != null ? bal.group(3) : "");
                        // Moves the capture start back to the balance line. For example, balance
                        // at seq 40 and pay at seq 42 gives firstSeq 40, so the crop spans seq 40
                        // through the newest line, including anything in between.
                        firstSeq = e.seq;
                        break;
                    }
                }

                if (balBefore == null) {
                    DropAll.LOGGER.warn("[DropAll] payproof: pay line matched (paid {} ${}) but no prior balance line found — proof will show before=?", name, amount);
                }

                pendingActive = true;
                pendingName = name;
                pendingAmount = amount;
                pendingBalBefore = balBefore;
                pendingFirstSeq = firstSeq;
                // 100 ticks after the pay line, which tick() checks on each call.
                pendingExpireTick = clientTick + PENDING_TIMEOUT_TICKS;
                DropAll.LOGGER.info("[DropAll] payproof: payment detected — paid {} ${} (before={}), waiting for balance line", name, amount, balBefore == null ? "?" : balBefore);
                // Returning here keeps a pay line from also being tested as the closing balance
                // line.
                return;
            }

            if (pendingActive) {
                Matcher bal = BAL_PATTERN.matcher(strippedText);
                // While pending, only a balance line whose name equals pendingName completes the
                // payment. Other lines just accumulate in the buffer.
                if (bal.matches() && bal.group(1).equals(pendingName)) {
                    capName = pendingName;
                    capAmount = pendingAmount;
                    capBalBefore = pendingBalBefore;
                    capBalAfter = bal.group(2) + (bal.group(3) != null ? bal.group(3) : "");
                    capFirstSeq = pendingFirstSeq;
                    pendingActive = false;
                    captureCountdown = 2; // let the hud re-render before the screenshot
                    DropAll.LOGGER.info("[DropAll] payproof: balance line arrived ({} has ${}) — capturing next frame", capName, capBalAfter);
                }
            }
        } catch (Exception e) {
            DropAll.LOGGER.error("[DropAll] payproof: chat handler error", e);
        }
    }

    /**
     * Expiry is checked before the countdown, so a stale pending payment is cleared even on the
     * tick a capture fires.
     */
    public static void tick(class_310 client, long clientTick) {
        try {
            if (pendingActive && clientTick >= pendingExpireTick) {
                pendingActive = false;
                DropAll.LOGGER.warn("[DropAll] payproof: paid {} ${} but no balance line arrived within 5s — proof NOT captured", pendingName, pendingAmount);
            }
            // The decrement only runs while the countdown is positive. Starting from 2, the first
            // call leaves 1 and the second reaches 0 and captures.
            if (captureCountdown > 0 && --captureCountdown == 0) {
                doCapture(client, clientTick);
            }
        } catch (Exception e) {
            DropAll.LOGGER.error("[DropAll] payproof: tick error", e);
        }
    }

    /** Sizes the chat crop retrospectively, grabs the frame, and hands it off for processing. */
    private static void doCapture(class_310 mc, long nowTick) {
        // wrapWidth is chatWidthGui divided by chatScale, passed through class_3532.method_15357.
        // For example, 320 at scale 0.5 gives 640 before that call. Messages are re-wrapped to
        // this width to count rows.
        class_338 chat = mc.field_1705.method_1743();
        double chatScale = mc.field_1690.method_42554().method_41753();
        int chatWidthGui = class_338.method_1806(mc.field_1690.method_42556().method_41753());
        int wrapWidth = class_3532.method_15357(chatWidthGui / chatScale);

        // Wrapped-line count for every chat message from the first matched line onward.
        int linesNeeded = 0;
        // freshLines counts only rows from messages younger than CHAT_FADE_TICKS at capture time.
        int freshLines = 0;
        for (ChatEntry e : buffer) {
            if (e.seq < capFirstSeq) continue;
            // The row count of a message is the size of the list class_341.method_1850 returns for
            // it at wrapWidth.
            int n = class_341.method_1850(e.message, wrapWidth, mc.field_1772).size();
            linesNeeded += n;
            if (nowTick - e.tick < CHAT_FADE_TICKS) freshLines += n;
        }

        // For example, 5 rows needed, a limit of 100, chat closed and 3 fresh rows gives 3 rows
        // and a partial-capture warning.
        int lines = Math.min(linesNeeded, chat.method_1813());
        // Open chat shows old lines no matter how fresh they are,
        // so the fade check only applies when chat is closed.
        if (!chat.method_1819()) lines = Math.min(lines, freshLines);

        if (lines < linesNeeded) {
            DropAll.LOGGER.warn("[DropAll] payproof: partial capture ({} of {} lines visible)", lines, linesNeeded);
        }
        // With zero rows no frame is taken, and the cap fields stay as they were.
        if (lines <= 0) {
            DropAll.LOGGER.warn("[DropAll] payproof: no matched chat lines visible — capture skipped");
            return;
        }

        // Vanilla ChatHud geometry, all in scaled GUI coordinates.
        int lineHeight = (int) (9.0 * (mc.field_1690.method_42546().method_41753() + 1.0));
        // guiW and guiH are in the same scaled GUI units as lineHeight and chatWidthGui.
        class_1041 window = mc.method_22683();
        int guiW = window.method_4486();
        int guiH = window.method_4502();
        // For example, guiH 270 gives a bottom edge at 233, which is 3 px below the 40 px margin
        // line.
        int bottomGui = Math.min(guiH, guiH - CHAT_BOTTOM_MARGIN + 3);
        // The rows' height is scaled by chatScale, and 3 px of padding is added above. The result
        // is floored at 0 so a tall stack cannot give a negative top.
        int topGui = Math.max(0, guiH - CHAT_BOTTOM_MARGIN - class_3532.method_15386((float) (lines * lineHeight * chatScale)) - 3);
        int leftGui = 0; // vanilla anchors the chat box at the screen's left edge
        // Adds 12 GUI px scaled by chatScale past the chat width, capped at the screen width.
        int rightGui = Math.min(guiW, chatWidthGui + class_3532.method_15386((float) (12.0 * chatScale)));

        // Copied into locals because the cap fields can be overwritten before the frame callback
        // or the worker runs.
        final String name = capName;
        final String amount = capAmount;
        final String before = capBalBefore != null ? capBalBefore : "?";
        final String after = capBalAfter;

        // The crop runs inside the callback given to class_318.method_1663. img is closed in
        // finally whether cropping succeeds or fails.
        class_318.method_1663(mc.method_1522(), img -> {
            try {
                // Scale from GUI coordinates to image pixels.
                double s = (double) img.method_4307() / mc.method_22683().method_4486();
                // The origin is floored and the sizes are ceiled, so partial pixels round outward.
                // The bounds passed keep x and y inside the image, and w and h at least 1 and no
                // larger than what remains right of x and below y.
                int x = class_3532.method_15340((int) Math.floor(leftGui * s), 0, img.method_4307() - 1);
                int y = class_3532.method_15340((int) Math.floor(topGui * s), 0, img.method_4323() - 1);
                int w = class_3532.method_15340((int) Math.ceil((rightGui - leftGui) * s), 1, img.method_4307() - x);
                int h = class_3532.method_15340((int) Math.ceil((bottomGui - topGui) * s), 1, img.method_4323() - y);
                // Copy pixel by pixel into a new image.
                class_1011 crop = new class_1011(w, h, false);
                for (int py = 0; py < h; py++) {
                    for (int px = 0; px < w; px++) {
                        crop.method_61941(px, py, img.method_61940(x + px, y + py));
                    }
                }
                // Ownership of crop passes to processCapture, which closes it.
                EXECUTOR.submit(() -> processCapture(mc, crop, name, amount, before, after));
            } catch (Exception e) {
                DropAll.LOGGER.error("[DropAll] payproof: crop failed", e);
            } finally {
                img.close();
            }
        });
    }

    /** Runs on the dedicated capture thread: save → ledger → clipboard → webhook → chat message. */
    private static void processCapture(class_310 mc, class_1011 crop, String name, String amount, String before, String after) {
        // The PNG is written first and then read back, so the clipboard and webhook get the exact
        // saved bytes. A save failure skips everything after it. The ledger, clipboard and webhook
        // steps each catch their own errors, so one failing does not stop the next.
        try {
            String account = getMcUsername();
            String stamp = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd_HH-mm-ss"));
            // For example, name ".Steve", amount "1.5K" and a stamp give
            // "pay_B_Steve_1.5K_<stamp>.png". The stamp has one-second resolution.
            String fileName = "pay_" + sanitizeName(name) + "_" + sanitize(amount) + "_" + stamp + ".png";
            Path dir = mc.field_1697.toPath().resolve("screenshots").resolve("payproofs");
            Files.createDirectories(dir);
            Path file = dir.resolve(fileName);
            crop.method_4314(file);
            DropAll.LOGGER.info("[DropAll] payproof: saved {}", file);

            byte[] png = Files.readAllBytes(file);

            appendLedger(mc, account, name, amount, before, after);
            copyPngToClipboard(png);

            String url = AutoSellConfig.getPayproofWebhookUrl();
            boolean discord = url != null && !url.isBlank();
            if (discord) sendPayproofWebhook(url, png, fileName, account, name, amount, before, after);

            String msg = "§a[Poly] payment proof captured — copied to clipboard" + (discord ? " (+ sent to Discord)" : "");
            // The chat message is queued onto the client with mc.execute rather than sent from
            // this worker thread. It is skipped when field_1724 is null.
            mc.execute(() -> {
                if (mc.field_1724 != null) {
                    mc.field_1724.method_7353(class_2561.method_43470(msg), false);
                }
            });
        } catch (Exception e) {
            DropAll.LOGGER.error("[DropAll] payproof: capture processing failed", e);
        } finally {
            crop.close();
        }
    }

    /**
     * Writes one line per capture. CREATE with APPEND makes the file on first use and never
     * truncates it. Errors are logged by message only and do not reach processCapture.
     */
    private static void appendLedger(class_310 mc, String account, String name, String amount, String before, String after) {
        try {
            Path ledger = mc.field_1697.toPath().resolve("payproofs.log");
            // Fields are joined with " | " and not escaped. For example: "<instant> | <account> |
            // Steve | 1.5K | 10M | 8.5M".
            String line = Instant.now() + " | " + account + " | " + name + " | " + amount + " | " + before + " | " + after + System.lineSeparator();
            Files.writeString(ledger, line, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (Exception e) {
            DropAll.LOGGER.error("[DropAll] payproof: ledger append failed: {}", e.getMessage());
        }
    }

    /** Best-effort clipboard copy. Any failure here is
     *  swallowed, warned about once, and the rest of the capture pipeline continues. */
    private static void copyPngToClipboard(byte[] png) {
        // The bytes are decoded back into a BufferedImage because DataFlavor.imageFlavor transfers
        // a java.awt.Image. A null decode is thrown so it takes the same warn-once path.
        try {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(png));
            if (image == null) throw new IllegalStateException("PNG decode returned null");
            Transferable transferable = new Transferable() {
                @Override public DataFlavor[] getTransferDataFlavors() { return new DataFlavor[]{DataFlavor.imageFlavor}; }
                @Override public boolean isDataFlavorSupported(DataFlavor flavor) { return DataFlavor.imageFlavor.equals(flavor); }
                @Override public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
                    if (!DataFlavor.imageFlavor.equals(flavor)) throw new UnsupportedFlavorException(flavor);
                    return image;
                }
            };
            // Passing null means no owner is told when another program replaces the clipboard
            // contents.
            Toolkit.getDefaultToolkit().getSystemClipboard().setContents(transferable, null);
            DropAll.LOGGER.info("[DropAll] payproof: image copied to clipboard");
        } catch (Throwable e) {
            if (!clipboardFailWarned) {
                clipboardFailWarned = true;
                DropAll.LOGGER.warn("[DropAll] payproof: clipboard copy failed ({}) — file + webhook unaffected", e.toString());
            }
        }
    }

    /** Multipart POST to the payproof webhook; the PNG is attached as a file
     *  and shown in the embed. */
    private static void sendPayproofWebhook(String urlStr, byte[] png, String fileName,
            String account, String name, String amount, String before, String after) {
        try {
            JsonObject embed = new JsonObject();
            embed.addProperty("title", "\uD83D\uDCB8 Payment Proof");
            embed.addProperty("color", 0x57F287);
            embed.addProperty("timestamp", Instant.now().toString());

            JsonObject image = new JsonObject();
            image.addProperty("url", "attachment://" + fileName);
            embed.add("image", image);

            JsonArray fields = new JsonArray();
            fields.add(field("Recipient", name));
            fields.add(field("Amount", "$" + amount));
            fields.add(field("Balance Before", "$" + before));
            fields.add(field("Balance After", "$" + after));
            fields.add(field("Account", account));
            embed.add("fields", fields);

            JsonObject payload = new JsonObject();
            payload.addProperty("username", account);
            JsonArray embeds = new JsonArray();
            embeds.add(embed);
            payload.add("embeds", embeds);

            // nanoTime makes the boundary differ per upload. It must not occur inside the JSON or
            // PNG bytes.
            String boundary = "----DropAllPayproof" + System.nanoTime();
            HttpURLConnection conn = (HttpURLConnection) new URL(urlStr).openConnection();
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            conn.setDoOutput(true);
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // Body layout: the payload_json part, then the files[0] PNG part, each followed by
            // CRLF, then the closing "--boundary--".
            try (OutputStream os = conn.getOutputStream()) {
                byte[] crlf = "\r\n".getBytes(StandardCharsets.UTF_8);
                os.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"payload_json\"\r\n"
                        + "Content-Type: application/json\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                os.write(payload.toString().getBytes(StandardCharsets.UTF_8));
                os.write(crlf);
                os.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"files[0]\"; filename=\""
                        + fileName + "\"\r\nContent-Type: image/png\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                os.write(png);
                os.write(crlf);
                os.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
            }
            // Any status of 300 or above is only logged; there is no retry. The 10 s timeouts
            // block only the worker thread.
            int code = conn.getResponseCode();
            if (code >= 300) DropAll.LOGGER.warn("[DropAll] payproof: webhook returned HTTP {}", code);
            else DropAll.LOGGER.info("[DropAll] payproof: uploaded to Discord webhook");
            conn.disconnect();
        } catch (Exception e) {
            DropAll.LOGGER.error("[DropAll] payproof: webhook upload failed: {}", e.getMessage());
        }
    }

    /**
     * Builds one embed field. inline true lets the fields sit side by side in the embed.
     */
    private static JsonObject field(String name, String value) {
        JsonObject f = new JsonObject();
        f.addProperty("name", name);
        f.addProperty("value", value);
        f.addProperty("inline", true);
        return f;
    }

    /**
     * Replaces each character outside letters, digits, dot, underscore and hyphen with "_". For
     * example, "1,000" becomes "1_000". Amounts from the patterns hold only digits, dots and
     * K/M/B, so they normally pass unchanged.
     */
    private static String sanitize(String s) {
        return s.replaceAll("[^A-Za-z0-9._-]", "_");
    }

    /** Recipient name safe for filenames; Bedrock names (leading '.') get a B_ marker instead. */
    private static String sanitizeName(String s) {
        // For example, ".Steve" becomes "B_Steve" and "A B" becomes "A_B".
        boolean bedrock = s.startsWith(".");
        String base = bedrock ? s.substring(1) : s;
        base = base.replace(' ', '_').replaceAll("[^A-Za-z0-9._-]", "_");
        return (bedrock ? "B_" : "") + base;
    }

    /**
     * Any exception in the method_1551 chain yields "unknown". The result names the account in the
     * ledger, the embed field and the webhook username.
     */
    private static String getMcUsername() {
        try {
            return class_310.method_1551().method_1548().method_1676();
        } catch (Exception e) {
            return "unknown";
        }
    }
}
