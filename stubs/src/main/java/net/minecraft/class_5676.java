package net.minecraft;

import java.util.List;
import java.util.function.Function;

/**
 * Stand-in for the game's CyclingButtonWidget: each click moves to the next value in list order,
 * shows "Option: Value" and calls back with the new value.
 */
public class class_5676<T> extends class_339 {
    private final class_2561 option;
    private final List<T> values;
    private final Function<T, class_2561> valueText;
    private final class_5678<T> callback;
    private int index;

    private class_5676(int x, int y, int w, int h, class_2561 option, List<T> values, T initial, Function<T, class_2561> valueText, class_5678<T> callback) {
        super(x, y, w, h, option);
        this.option = option;
        this.values = values;
        this.valueText = valueText;
        this.callback = callback;
        this.index = Math.max(0, values.indexOf(initial));
        updateMessage();
    }

    public static <T> class_5677<T> method_32606(Function<T, class_2561> valueText, T initial) { return new class_5677<>(valueText, initial); }

    public T getValue() { return values.get(index); }

    private void updateMessage() {
        method_25355(class_2561.method_43470(option.getString() + ": " + valueText.apply(getValue()).getString()));
    }

    @Override
    protected void onClick(double mx, double my) {
        // Always steps forward; the game's button steps back while shift is held.
        index = (index + 1) % values.size();
        updateMessage();
        callback.onValueChange(this, getValue());
    }

    public static class class_5677<T> {
        private final Function<T, class_2561> valueText;
        private final T initial;
        private List<T> values = List.of();

        class_5677(Function<T, class_2561> valueText, T initial) {
            this.valueText = valueText;
            this.initial = initial;
        }

        @SafeVarargs
        public final class_5677<T> method_32624(T... values) { this.values = List.of(values); return this; }

        public class_5677<T> method_32620(java.util.Collection<T> values) { this.values = List.copyOf(values); return this; }

        public class_5676<T> method_32617(int x, int y, int w, int h, class_2561 option, class_5678<T> callback) {
            return new class_5676<>(x, y, w, h, option, values, initial, valueText, callback);
        }
    }

    @FunctionalInterface
    public interface class_5678<T> {
        void onValueChange(class_5676<T> button, T value);
    }
}
