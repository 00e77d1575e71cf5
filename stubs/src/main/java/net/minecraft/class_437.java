package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.lwjgl.glfw.GLFW;

/**
 * Stand-in for the game's Screen: a title, the widgets that init adds, mouse and key input handed
 * to them by position and focus, and Escape to close.
 */
public abstract class class_437 implements class_364, class_4068 {
    protected final class_2561 field_22785;
    public int field_22789;
    public int field_22790;
    protected class_310 field_22787;
    protected class_327 field_22793;
    private final List<class_364> children = new ArrayList<>();
    private final List<class_4068> drawables = new ArrayList<>();
    private class_364 focused;

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    /** Called by setScreen with the window's scaled size. */
    public final void init(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22793 = client.field_1772;
        this.field_22789 = width;
        this.field_22790 = height;
        children.clear();
        drawables.clear();
        focused = null;
        method_25426();
    }

    protected void method_25426() {}

    public void method_25419() { field_22787.method_1507(null); }

    public boolean method_25421() { return true; }

    /**
     * Draws nothing here, while the game's screen draws its background.
     */
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {}

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        method_25420(context, mouseX, mouseY, delta);
        for (class_4068 d : drawables) d.method_25394(context, mouseX, mouseY, delta);
    }

    protected void method_57735(class_332 context) {}

    protected <T extends class_364 & class_4068 & class_6379> T method_37063(T widget) {
        drawables.add(widget);
        children.add(widget);
        return widget;
    }

    protected <T extends class_364 & class_6379> T method_25429(T widget) {
        children.add(widget);
        return widget;
    }

    protected void method_48265(class_364 element) { focus(element); }

    private void focus(class_364 element) {
        if (focused != null && focused != element) focused.setFocused(false);
        focused = element;
        if (element != null) element.setFocused(true);
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        for (class_364 child : List.copyOf(children)) {
            if (child.method_25402(click, doubled)) {
                if (children.contains(child)) focus(child);
                return true;
            }
        }
        focus(null);
        return false;
    }

    @Override
    public boolean method_25406(class_11909 click) {
        return focused != null && focused.method_25406(click);
    }

    @Override
    public boolean method_25401(double x, double y, double horizontal, double vertical) {
        for (class_364 child : children) {
            if (child.method_25405(x, y) && child.method_25401(x, y, horizontal, vertical)) return true;
        }
        return false;
    }

    @Override
    public boolean keyPressed(class_11908 key) {
        // Escape closes even when method_25421 returns false, while the game's screen closes on
        // Escape only when that check allows it and also moves focus on Tab.
        if (key.comp_4795() == GLFW.GLFW_KEY_ESCAPE) {
            method_25419();
            return true;
        }
        return focused != null && focused.keyPressed(key);
    }

    @Override
    public boolean charTyped(char c) { return focused != null && focused.charTyped(c); }

    public List<class_364> children() { return children; }

    public class_2561 getTitle() { return field_22785; }

    /** Mouse moved to GUI coordinates (the game does this on every frame). */
    public void mouseMoved(double x, double y) {}
}
