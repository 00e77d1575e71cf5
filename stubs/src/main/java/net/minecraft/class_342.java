package net.minecraft;

import java.util.function.Consumer;

import org.lwjgl.glfw.GLFW;

/** Stand-in for the game's TextFieldWidget: focus, typing, backspace, a maximum length and a hint. */
public class class_342 extends class_339 {
    private String text = "";
    private int maxLength = 32;
    private class_2561 placeholder;
    private Consumer<String> changedListener;

    public class_342(class_327 font, int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
    }

    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
        if (text.length() > maxLength) method_1852(text.substring(0, maxLength));
    }

    public void method_1852(String text) {
        this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
        if (changedListener != null) changedListener.accept(this.text);
    }

    public String method_1882() { return text; }

    public void method_47404(class_2561 placeholder) { this.placeholder = placeholder; }

    public void method_1863(Consumer<String> listener) { this.changedListener = listener; }

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        focused = method_25405(click.comp_4798(), click.comp_4799());
        return focused;
    }

    @Override
    public boolean charTyped(char c) {
        // Characters always go at the end of the text, while the game's field inserts them at its
        // cursor and drops characters it does not allow.
        if (!focused || text.length() >= maxLength) return false;
        method_1852(text + c);
        return true;
    }

    @Override
    public boolean keyPressed(class_11908 key) {
        // Only Backspace is handled, removing the last character, while the game's field also
        // moves the cursor, deletes forward, selects, copies and pastes.
        if (!focused || key.comp_4795() != GLFW.GLFW_KEY_BACKSPACE || text.isEmpty()) return false;
        method_1852(text.substring(0, text.length() - 1));
        return true;
    }

    @Override
    public String describe() {
        String shown = text.isEmpty() && placeholder != null ? "(" + placeholder.getString() + ")" : text;
        return super.describe() + " text=" + shown + (focused ? " [focused]" : "");
    }
}
