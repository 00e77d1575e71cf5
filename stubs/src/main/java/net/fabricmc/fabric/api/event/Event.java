package net.fabricmc.fabric.api.event;

import java.lang.reflect.Array;
import java.util.function.Function;

/** Stand-in for Fabric API's Event: listeners in registration order behind one invoker. */
public abstract class Event<T> {
    protected volatile T invoker;

    public final T invoker() { return invoker; }

    public abstract void register(T listener);

    /** An event whose invoker is made from the array of its listeners. */
    public static <T> Event<T> create(Class<? super T> type, Function<T[], T> invokerFactory) {
        return new Event<>() {
            @SuppressWarnings("unchecked")
            private T[] listeners = (T[]) Array.newInstance(type, 0);

            {
                invoker = invokerFactory.apply(listeners);
            }

            // Listeners form one list in registration order, with none of Fabric API's phases.
            @Override
            public synchronized void register(T listener) {
                T[] more = java.util.Arrays.copyOf(listeners, listeners.length + 1);
                more[listeners.length] = listener;
                listeners = more;
                invoker = invokerFactory.apply(listeners);
            }
        };
    }
}
