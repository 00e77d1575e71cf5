/*
 * Checks the drop-all key R over chest screens by reading field_1761's thrown list, which holds
 * one string per stack giving its count, item and slot. dropAll() sets the mode, empties that
 * shared list and runs commands, so each test sees only its own throws. The last test uses
 * Fabric's allowKeyPress event to check that keys the mod does not act on still reach the screen.
 */
package dropall;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import dropall.DropSettingsConfig.DropMode;

import net.fabricmc.fabric.api.client.screen.v1.ScreenKeyboardEvents;
import net.minecraft.class_11908;
import net.minecraft.class_310;
import net.minecraft.class_437;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class DropAllTest {
    static List<String> thrown;

    @BeforeAll
    static void start() {
        Harness.start();
        Harness.run("join", "tick");
        thrown = class_310.method_1551().field_1761.thrown;
    }

    static void dropAll(DropMode mode, String... commands) {
        DropSettingsConfig.setMode(mode);
        thrown.clear();
        Harness.run(commands);
    }

    @Test
    void allAtOnceThrowsEveryStackOfTheHoveredItemInsideTheKeyPress() {
        dropAll(DropMode.ALL_AT_ONCE, "chest stone:64 dirt stone:3", "hover 0", "key tap R");
        // Dirt in slot 1 differs from the hovered stone, so only slots 0 and 2 are thrown, all
        // within the key press.
        assertEquals(List.of("64 minecraft:stone from slot 0", "3 minecraft:stone from slot 2"), thrown);
    }

    @Test
    void oneStackThrowsOnTheNextTickThenOneAfterEachSpeedWait() {
        DropSettingsConfig.setSpeed(DropSettingsConfig.DropSpeed.SLOW);
        dropAll(DropMode.ONE_STACK, "chest stone dirt stone stone", "hover 0", "key tap R");
        StringBuilder countPerTick = new StringBuilder().append(thrown.size());
        for (int i = 0; i < 13; i++) {
            Harness.run("tick");
            countPerTick.append(thrown.size());
        }
        // At SLOW, one stack goes the tick after the press and then one every 6 ticks: ticks 1, 7
        // and 13.
        assertEquals("01111112222223", countPerTick.toString());
        assertEquals(List.of("1 minecraft:stone from slot 0", "1 minecraft:stone from slot 2",
                "1 minecraft:stone from slot 3"), thrown);
    }

    @Test
    void aShulkerBoxMatchesOnlyBoxesOfTheSameEmptiness() {
        dropAll(DropMode.ALL_AT_ONCE, "chest shulker_box:1:empty shulker_box:1:full shulker_box shulker_box:1:full",
                "hover 0", "key tap R");
        // The plain box in slot 2 matches the empty one in slot 0, and the full boxes in slots 1
        // and 3 match only each other.
        assertEquals(List.of("1 minecraft:shulker_box from slot 0", "1 minecraft:shulker_box from slot 2"), thrown);
        dropAll(DropMode.ALL_AT_ONCE, "hover 1", "key tap R");
        assertEquals(List.of("1 minecraft:shulker_box from slot 1", "1 minecraft:shulker_box from slot 3"), thrown);
    }

    @Test
    void keysWithNothingToDoGoOnToTheScreen() {
        // "-" leaves slot 1 empty for the first press check.
        dropAll(DropMode.ALL_AT_ONCE, "chest stone - stone");
        class_437 chest = class_310.method_1551().field_1755;
        Harness.run("hover 1");
        assertTrue(pressReachesScreen(chest, GLFW.GLFW_KEY_R), "R over an empty slot");
        Harness.run("move 1 1");
        assertTrue(pressReachesScreen(chest, GLFW.GLFW_KEY_R), "R over no slot");
        Harness.run("hover 0");
        assertTrue(pressReachesScreen(chest, GLFW.GLFW_KEY_B), "B in a chest");
        // After ESC, N opens AutoSellScreen, and R pressed there drops nothing.
        String menu = Harness.run("key tap ESCAPE", "key tap N", "tick", "screen", "key tap R");
        assertTrue(menu.contains("screen AutoSellScreen") && !menu.contains("Drop-all"), menu);
        assertEquals(List.of(), thrown);
    }

    static boolean pressReachesScreen(class_437 screen, int key) {
        // True means no listener cancelled the press, so it goes on to the screen.
        return ScreenKeyboardEvents.allowKeyPress(screen).invoker().allowKeyPress(screen, new class_11908(key, 0, 0));
    }
}
