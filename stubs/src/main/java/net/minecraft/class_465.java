package net.minecraft;

/**
 * Stand-in for the game's HandledScreen: a menu's slots drawn at (x, y) + their offsets, the slot
 * under the mouse kept as the hovered one.
 */
public abstract class class_465<T extends class_1703> extends class_437 {
    private static final int WIDTH = 176;
    private static final int HEIGHT = 166;
    private final T handler;
    protected class_1735 field_2787;
    protected int field_2776;
    protected int field_2800;

    protected class_465(T handler, class_2561 title) {
        super(title);
        this.handler = handler;
    }

    public T method_17577() { return handler; }

    @Override
    protected void method_25426() {
        field_2776 = (field_22789 - WIDTH) / 2;
        field_2800 = (field_22790 - HEIGHT) / 2;
    }

    public class_1735 slotAt(double mx, double my) {
        for (class_1735 slot : handler.field_7761) {
            double sx = field_2776 + slot.field_7873, sy = field_2800 + slot.field_7872;
            // A 16 x 16 box here; the game's slot test reaches one pixel further on every side.
            if (mx >= sx && mx < sx + 16 && my >= sy && my < sy + 16) return slot;
        }
        return null;
    }

    @Override
    public void mouseMoved(double x, double y) { field_2787 = slotAt(x, y); }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        field_2787 = slotAt(mouseX, mouseY);
        super.method_25394(context, mouseX, mouseY, delta);
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        class_1735 slot = slotAt(click.comp_4798(), click.comp_4799());
        if (slot == null) return super.method_25402(click, doubled);
        // Only the hook runs; the game's click also reaches the interaction manager.
        onSlotClicked(slot);
        return true;
    }

    protected void onSlotClicked(class_1735 slot) {}

    @Override
    public void method_25419() { field_22787.field_1724.method_7346(); }
}
