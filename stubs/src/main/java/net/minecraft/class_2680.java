package net.minecraft;

/** Stand-in for the game's BlockState: the block, and the menu it offers if any. */
public class class_2680 {
    private final class_2248 block;

    class_2680(class_2248 block) {
        this.block = block;
    }

    public class_2248 method_26204() { return block; }

    public class_3908 method_26196(class_638 world, class_2338 pos) {
        return block.hasMenu ? new class_3908() {} : null;
    }
}
