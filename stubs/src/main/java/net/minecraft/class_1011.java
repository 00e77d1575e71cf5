package net.minecraft;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Path;

import javax.imageio.ImageIO;

/** Stand-in for the game's NativeImage: ARGB pixels that can be written as a PNG. */
public class class_1011 implements AutoCloseable {
    private final BufferedImage image;

    public class_1011(int width, int height, boolean useStb) {
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
    }

    public int method_4307() { return image.getWidth(); }
    public int method_4323() { return image.getHeight(); }
    public int method_61940(int x, int y) { return image.getRGB(x, y); }
    public void method_61941(int x, int y, int argb) { image.setRGB(x, y, argb); }

    public void method_4314(Path path) throws IOException {
        if (!ImageIO.write(image, "png", path.toFile())) throw new IOException("no PNG writer");
    }

    /**
     * Frees nothing, and useStb is ignored; the game's image releases native memory.
     */
    @Override
    public void close() {}
}
