package net.minecraft;

/** Stand-in for the game's TitleScreen. */
public class class_442 extends class_437 {
    public class_442() {
        super(class_2561.method_43470("Title Screen"));
    }

    /**
     * Closing does nothing here, unlike the game's Screen close, which clears the screen.
     */
    @Override
    public void method_25419() {}
}
