package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the game's EntryListWidget: rows of entries laid out from the list's top, one every
 * item height, that scroll and can be selected.
 */
public abstract class class_350<E extends class_350.class_351<E>> extends class_339 {
    protected final class_310 field_22740;
    private final int itemHeight;
    private final List<E> entries = new ArrayList<>();
    private E selected;
    private double scroll;

    protected class_350(class_310 client, int width, int height, int y, int itemHeight) {
        super(0, y, width, height, class_2561.method_43470(""));
        this.field_22740 = client;
        this.itemHeight = itemHeight;
    }

    /**
     * Unlike the game's list, clearing leaves the selected entry set even though it is no longer
     * in the list.
     */
    protected void method_25339() { entries.clear(); scroll = 0; }

    protected int method_25321(E entry) {
        entry.list = this;
        entries.add(entry);
        return entries.size() - 1;
    }

    public E method_25334() { return selected; }

    public void method_25313(E entry) { selected = entry; }

    public List<E> method_25396() { return entries; }

    public int method_25322() { return 220; }

    protected int method_65507() { return field_22758 / 2 + method_25322() / 2 + 6; }

    public E method_25336() { return selected; }

    private int rowLeft() { return x + field_22758 / 2 - method_25322() / 2; }

    /**
     * Rows start right at the list's top here, while the game's list adds a 4-pixel margin and any
     * header height, so positions differ from the game's.
     */
    private int rowTop(int index) { return y + index * itemHeight - (int) scroll; }

    protected E method_25308(double mx, double my) {
        if (mx < rowLeft() || mx >= rowLeft() + method_25322() || !method_25405(mx, my)) return null;
        int index = (int) Math.floor((my - y + scroll) / itemHeight);
        return index >= 0 && index < entries.size() ? entries.get(index) : null;
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        E entry = method_25308(click.comp_4798(), click.comp_4799());
        if (entry == null) return false;
        method_25313(entry);
        return true;
    }

    @Override
    public boolean method_25401(double mx, double my, double horizontal, double vertical) {
        double max = Math.max(0, entries.size() * itemHeight - height);
        scroll = Math.max(0, Math.min(max, scroll - vertical * itemHeight / 2.0));
        return true;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (E entry : entries) {
            int top = entry.method_46427();
            if (top + itemHeight > y && top < y + height) {
                entry.method_25343(context, mouseX, mouseY, entry == method_25308(mouseX, mouseY), delta);
            }
        }
    }

    @Override
    public String describe() {
        StringBuilder out = new StringBuilder(getClass().getSimpleName() + " at " + x + "," + y + " " + field_22758 + "x" + height
                + ", " + entries.size() + " entries, scrolled " + (int) scroll);
        for (E entry : entries) {
            int top = entry.method_46427();
            if (top + itemHeight > y && top < y + height) out.append("\n    ").append(entry.describe()).append(" at y ").append(top);
        }
        return out.toString();
    }

    /** Stand-in for the game's EntryListWidget.Entry: one row, placed by its list. */
    public abstract static class class_351<E extends class_351<E>> implements class_364 {
        class_350<E> list;

        public abstract void method_25343(class_332 context, int mouseX, int mouseY, boolean hovered, float delta);

        public int method_46426() { return list.rowLeft(); }

        @SuppressWarnings("unchecked")
        public int method_46427() { return list.rowTop(list.entries.indexOf((E) this)); }

        protected String describe() { return getClass().getSimpleName(); }
    }
}
