package net.minecraft;

/**
 * Stand-in for the game's ClientPlayerEntity: health, hunger, inventory, sneaking, swinging, the
 * attack cooldown and eating (a food item is eaten after 32 ticks of use; as in the game, the
 * server's word that it is eaten reaches the client at the start of the next tick).
 */
public class class_746 extends class_1297 {
    private static final int EAT_TICKS = 32;
    private static final float COOLDOWN_TICKS = 10f;

    public final class_634 field_3944;
    private final class_310 client;
    private class_1661 inventory = new class_1661();
    private class_1702 hunger = new class_1702();
    private float health = 20f;
    private boolean sneaking;
    private class_1799 activeItem;
    private int useTicks;
    private int ticksSinceAttack = 100;
    public int swings;

    public class_746(class_310 client, class_634 networkHandler) {
        super(class_7923.field_41177.get("player"), 0.5, 64, 0.5);
        this.client = client;
        this.field_3944 = networkHandler;
    }

    /** Takes over the state that the server kept from the last session. */
    public void copyFrom(class_746 old) {
        inventory = old.inventory;
        hunger = old.hunger;
        health = old.health;
        setPosition(old.x, old.y, old.z);
        method_36456(old.method_36454());
        method_36457(old.method_36455());
    }

    /**
     * Only counts the swing; the game also animates the arm and tells the server.
     */
    public void method_6104(class_1268 hand) { swings++; }

    public float method_6032() { return health; }

    public void setHealth(float health) { this.health = Math.max(0f, Math.min(20f, health)); }

    public boolean method_6115() { return activeItem != null; }

    public class_1799 method_6030() { return activeItem == null ? class_1799.EMPTY : activeItem; }

    public class_1661 method_31548() { return inventory; }

    public class_1702 method_7344() { return hunger; }

    /**
     * The cooldown length is fixed at 10 ticks here; the game derives it from the player's attack
     * speed.
     */
    public float method_7261(float baseTime) { return Math.min(1f, (ticksSinceAttack + baseTime) / COOLDOWN_TICKS); }

    public void resetAttackCooldown() { ticksSinceAttack = 0; }

    public void method_7346() {
        field_3944.method_52787(new CloseScreenPacket());
        client.method_1507(null);
    }

    public void method_7353(class_2561 message, boolean overlay) {
        // The overlay flag is ignored: the game shows overlay messages above the hotbar, not in
        // chat.
        client.field_1705.method_1743().addMessage(message);
    }

    @Override
    public boolean method_5715() { return sneaking; }

    /** Use pressed: a food item in the main hand starts being eaten while the player is hungry. */
    public void startUsingItem() {
        class_1799 stack = inventory.selectedStack();
        if (activeItem == null && stack.method_57826(class_9334.field_50075) && hunger.method_7586() < 20) {
            activeItem = stack;
            useTicks = 0;
        }
    }

    public void stopUsingItem() { activeItem = null; }

    public void tick() {
        sneaking = client.field_1690.field_1832.method_1434();
        ticksSinceAttack++;
        if (activeItem != null && ++useTicks == EAT_TICKS) client.execute(this::finishEating);
    }

    private void finishEating() {
        if (activeItem == null) return;
        class_4174 food = activeItem.method_58694(class_9334.field_50075);
        hunger.setFoodLevel(hunger.method_7586() + food.nutrition());
        activeItem.decrement(1);
        activeItem = null;
    }

    /** The packet the game sends when a screen of the player's is closed. */
    public static final class CloseScreenPacket implements class_2596<class_634> {
        @Override public String toString() { return "CloseHandledScreen"; }
    }
}
