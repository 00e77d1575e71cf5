/*
 * Every test class uses these helpers. folder() makes the game folder on its first call and keeps
 * it in a static field, start() passes that folder to Game.start, and run() feeds commands to
 * Console. Config files written before one start therefore stay in place for any later start in
 * the same JVM.
 */
package dropall;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.class_310;

import standin.Console;
import standin.Game;

/** Starts the stand-in client with the mod in a fresh game folder (once per test JVM) and runs commands. */
final class Harness {
    static Path gameDir;

    private Harness() {}

    /** A new game folder; files put in it before start() are there when the mod loads. */
    static Path folder() {
        // The folder and its config subfolder are created only on the first call.
        if (gameDir == null) {
            try {
                gameDir = Files.createTempDirectory("dropall-game");
                Files.createDirectories(gameDir.resolve("config"));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return gameDir;
    }

    static class_310 start() { return Game.start(folder()); }

    /** Runs the commands and returns everything printed meanwhile, the mod's log lines among them. */
    static String run(String... commands) {
        // Records the log length first, so only text printed by these commands is returned, since
        // Game.LOG keeps growing across calls.
        int mark = Game.LOG.length();
        for (String command : commands) Console.run(command);
        return Game.LOG.substring(mark);
    }

    static String config(String name) {
        try {
            return Files.readString(folder().resolve("config").resolve(name));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
