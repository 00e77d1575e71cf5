package net.minecraft;

/** Stand-in for the game's CrafterScreen: a click on a grid slot toggles it. */
public class class_8898 extends class_465<class_8881> {
    public class_8898(class_8881 handler) {
        super(handler, class_2561.method_43470("Crafter"));
    }

    @Override
    protected void onSlotClicked(class_1735 slot) {
        // Toggles the menu's state directly; the game sends the change to the server.
        if (slot.field_7874 < 9 && !slot.method_7681()) method_17577().toggleSlot(slot.field_7874);
    }
}
