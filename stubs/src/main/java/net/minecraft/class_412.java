package net.minecraft;

/**
 * Stand-in for the game's ConnectScreen: shown while connecting; the client's next tick joins the
 * server or, when it is down, shows the disconnected screen.
 */
public class class_412 extends class_437 {
    final class_437 parent;
    final class_642 info;

    private class_412(class_437 parent, class_642 info) {
        super(class_2561.method_43470("Connecting to " + info.field_3761));
        this.parent = parent;
        this.info = info;
    }

    public static void method_36877(class_437 parent, class_310 client, class_639 address, class_642 info, boolean quickPlay, class_9112 cookies) {
        // The address, quick-play flag and cookies are ignored here, while the game starts
        // connecting to the given address.
        client.method_1507(new class_412(parent, info));
    }
}
