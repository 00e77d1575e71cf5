package net.minecraft;

/** Stand-in for the game's ClickableWidget: a labelled box that takes clicks inside it. */
public abstract class class_339 implements class_364, class_4068, class_6379 {
    protected int x, y;
    protected int field_22758;
    protected int height;
    private class_2561 message;
    protected boolean focused;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.field_22758 = width;
        this.height = height;
        this.message = message;
    }

    public void method_25355(class_2561 message) { this.message = message; }

    public class_2561 getMessage() { return message; }

    @Override
    public boolean method_25405(double mx, double my) {
        return mx >= x && my >= y && mx < x + field_22758 && my < y + height;
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        // Any button counts and there is no active or visible check, while the game's widget
        // ignores clicks when it is inactive or hidden.
        if (!method_25405(click.comp_4798(), click.comp_4799())) return false;
        onClick(click.comp_4798(), click.comp_4799());
        return true;
    }

    protected void onClick(double mx, double my) {}

    @Override public void setFocused(boolean focused) { this.focused = focused; }

    @Override public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {}

    /** What the start command's "screen" shows of this widget. */
    public String describe() {
        return getClass().getSimpleName() + " \"" + message.getString() + "\" at " + x + "," + y + " " + field_22758 + "x" + height;
    }
}
