package net.minecraft;

import java.util.List;
import java.util.stream.Stream;

/** Stand-in for the game's ContainerComponent: the stacks inside a shulker box item. */
public final class class_9288 {
    private final List<class_1799> stacks;

    public class_9288(List<class_1799> stacks) {
        this.stacks = stacks;
    }

    public Stream<class_1799> method_57489() { return stacks.stream(); }
}
