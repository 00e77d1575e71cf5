package net.minecraft;

/** Stand-in for the game's GenericContainerScreen (a chest). */
public class class_476 extends class_465<class_1707> {
    public class_476(class_1707 handler) {
        // The title is always "Chest" here; the game's screen takes the title it is opened with.
        super(handler, class_2561.method_43470("Chest"));
    }
}
