package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import net.minecraft.class_310;

/**
 * Stand-in for the game's start: the loader, the client with its window, the mod's entrypoints,
 * then the title screen. main() then reads commands (see {@link Console}) from standard input.
 * Everything printed, the mod's log lines among them, is also kept in {@link #LOG}.
 */
public final class Game {
    public static final StringBuffer LOG = new StringBuffer();
    private static class_310 client;

    private Game() {}

    public static synchronized class_310 start(Path gameDir) {
        if (client != null) return client;
        System.setOut(tee(System.out));
        System.setErr(tee(System.err));
        System.setProperty("standin.gameDir", gameDir.toString());
        Loader loader = Loader.init(gameDir);
        client = new class_310(gameDir.toFile(), "Player");
        loader.runEntrypoints();
        client.method_1507(null);
        return client;
    }

    private static PrintStream tee(PrintStream out) {
        return new PrintStream(new OutputStream() {
            @Override public void write(int b) { write(new byte[]{(byte) b}, 0, 1); }
            @Override public void write(byte[] b, int off, int len) {
                out.write(b, off, len);
                LOG.append(new String(b, off, len, StandardCharsets.UTF_8));
            }
            @Override public void flush() { out.flush(); }
        }, true, StandardCharsets.UTF_8);
    }

    public static void main(String[] args) throws IOException {
        start(Path.of(args.length > 0 ? args[0] : ".").toAbsolutePath());
        System.out.println("[Game] ready; type \"help\" for the commands");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (!Console.run(line)) break;
        }
        System.exit(0);
    }
}
