package net.minecraft;

import org.lwjgl.glfw.GLFW;

/** Stand-in for the game's GameOptions: the attack, use and sneak keys and the chat options. */
public class class_315 {
    private static final class_304.class_11900 GAMEPLAY = class_304.class_11900.method_74698(class_2960.method_60655("minecraft", "gameplay"));

    /**
     * Only attack, use, sneak and the hotbar keys exist here, while the game's options hold every
     * key binding and many more settings.
     */
    public final class_304 field_1886 = new class_304("key.attack", class_3675.class_307.field_1672, 0, GAMEPLAY);
    public final class_304 field_1904 = new class_304("key.use", class_3675.class_307.field_1672, 1, GAMEPLAY);
    public final class_304 field_1832 = new class_304("key.sneak", class_3675.class_307.field_1668, GLFW.GLFW_KEY_LEFT_SHIFT, GAMEPLAY);
    public final class_304[] hotbarKeys = new class_304[9];
    private final class_7172<Double> chatScale = new class_7172<>(1.0);
    private final class_7172<Double> chatWidth = new class_7172<>(1.0);
    private final class_7172<Double> chatLineSpacing = new class_7172<>(0.0);

    public class_315() {
        for (int i = 0; i < 9; i++) {
            hotbarKeys[i] = new class_304("key.hotbar." + (i + 1), class_3675.class_307.field_1668, GLFW.GLFW_KEY_1 + i, GAMEPLAY);
        }
    }

    public class_7172<Double> method_42554() { return chatScale; }
    public class_7172<Double> method_42556() { return chatWidth; }
    public class_7172<Double> method_42546() { return chatLineSpacing; }
}
