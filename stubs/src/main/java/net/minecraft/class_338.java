package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the game's ChatHud: the chat lines and their box's geometry. */
public class class_338 {
    public final List<class_2561> messages = new ArrayList<>();

    public void addMessage(class_2561 message) {
        // This list never drops a message, while the game's chat keeps only the last 100.
        messages.add(message);
        System.out.println("[CHAT] " + message.getString());
    }

    /** Width of the chat box in GUI pixels for the chat width option (0 to 1). */
    public static int method_1806(double widthOption) { return (int) Math.floor(widthOption * 280 + 40); }

    public int method_1813() { return 20; }

    public boolean method_1819() { return false; }
}
