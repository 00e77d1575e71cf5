package net.minecraft;

import java.util.function.Consumer;

/** Stand-in for the game's ScreenshotRecorder: a blank frame of the framebuffer's size. */
public final class class_318 {
    private class_318() {}

    public static void method_1663(class_276 framebuffer, Consumer<class_1011> callback) {
        class_1011 image = new class_1011(framebuffer.width(), framebuffer.height(), false);
        // Every pixel gets one fixed colour instead of being read back from the framebuffer as the
        // game does.
        for (int y = 0; y < framebuffer.height(); y++)
            for (int x = 0; x < framebuffer.width(); x++)
                image.method_61941(x, y, 0xFF000000);
        callback.accept(image);
    }
}
