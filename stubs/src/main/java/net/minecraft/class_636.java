package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the game's ClientPlayerInteractionManager: slot clicks, attacks and item use. */
public class class_636 {
    private final class_310 client;
    /** Every stack thrown by a THROW click, for the start command and the tests. */
    public final List<String> thrown = new ArrayList<>();

    public class_636(class_310 client) {
        this.client = client;
    }

    /** A THROW click drops one item (button 0) or the whole stack (button 1) of the slot. */
    public void method_2906(int syncId, int slotId, int button, class_1713 action, class_746 player) {
        if (!(client.field_1755 instanceof class_465<?> screen) || screen.method_17577().field_7763 != syncId) {
            System.out.println("[Game] click ignored: no open menu with sync id " + syncId);
            return;
        }
        class_1735 slot = screen.method_17577().field_7761.get(slotId);
        // Only THROW clicks on a slot with items change anything here; the game applies every
        // action and sends the click to the server.
        if (action != class_1713.field_7795 || !slot.method_7681()) return;
        class_1799 stack = slot.method_7677();
        int count = button == 1 ? stack.method_7947() : 1;
        String what = count + " " + stack.method_7909() + " from slot " + slotId;
        stack.decrement(count);
        if (stack.method_7960()) slot.setStack(class_1799.EMPTY);
        thrown.add(what);
        System.out.println("[Game] threw " + what);
    }

    public void method_2918(class_746 player, class_1297 target) {
        target.hits++;
        player.resetAttackCooldown();
    }

    public void method_2897(class_746 player) { player.stopUsingItem(); }
}
