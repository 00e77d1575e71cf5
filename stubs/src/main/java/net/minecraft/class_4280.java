package net.minecraft;

/** Stand-in for the game's AlwaysSelectedEntryListWidget: a list whose entries have narration. */
public abstract class class_4280<E extends class_4280.class_4281<E>> extends class_350<E> {
    protected class_4280(class_310 client, int width, int height, int y, int itemHeight) {
        super(client, width, height, y, itemHeight);
    }

    public abstract static class class_4281<E extends class_4281<E>> extends class_350.class_351<E> {
        public abstract class_2561 method_37006();

        @Override
        protected String describe() { return "\"" + method_37006().getString() + "\""; }
    }
}
