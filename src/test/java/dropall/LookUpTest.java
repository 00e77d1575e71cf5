/*
 * H toggles look-up, which holds pitch at -90 on every tick while no screen is open. A second
 * press releases it, with a chat line for each state.
 */
package dropall;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.class_746;

import org.junit.jupiter.api.Test;

class LookUpTest {
    @Test
    void hTogglesAPitchLockAtMinus90HeldEveryTickWithNoScreenOpen() {
        Harness.start();
        assertTrue(Harness.run("join", "tick", "key tap H", "tick").contains("[CHAT] §a[Poly] Look-up: ON"));
        class_746 player = net.minecraft.class_310.method_1551().field_1724;
        assertEquals(-90f, player.method_36455());
        Harness.run("look 0 30", "tick");
        assertEquals(-90f, player.method_36455());
        Harness.run("chest apple", "look 0 20", "tick");
        // While a chest is open the lock is skipped and pitch stays at 20. Closing the chest
        // brings -90 back on the next tick.
        assertEquals(20f, player.method_36455());
        Harness.run("key tap ESCAPE", "tick");
        assertEquals(-90f, player.method_36455());
        assertTrue(Harness.run("key tap H", "look 0 10", "tick").contains("[CHAT] §a[Poly] Look-up: OFF"));
        assertEquals(10f, player.method_36455());
    }
}
