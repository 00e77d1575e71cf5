package net.minecraft;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.system.MemoryUtil;

/**
 * Stand-in for the game's Window: a real GLFW window on GLFW's null platform (no display, no
 * graphics API), 1280 x 720 pixels at GUI scale 2. It is shown and focused (the null platform
 * draws nothing), as GLFW moves the cursor only in a focused window.
 */
public class class_1041 {
    public static final int WIDTH = 1280;
    public static final int HEIGHT = 720;
    private static final int SCALE = 2;
    private final long handle;

    public class_1041() {
        GLFW.glfwInitHint(GLFW.GLFW_PLATFORM, GLFW.GLFW_PLATFORM_NULL);
        if (!GLFW.glfwInit()) throw new IllegalStateException("GLFW (null platform) failed to start");
        GLFW.glfwDefaultWindowHints();
        GLFW.glfwWindowHint(GLFW.GLFW_CLIENT_API, GLFW.GLFW_NO_API);
        handle = GLFW.glfwCreateWindow(WIDTH, HEIGHT, "DropAll stand-in", MemoryUtil.NULL, MemoryUtil.NULL);
        if (handle == MemoryUtil.NULL) throw new IllegalStateException("GLFW window could not be made");
    }

    public long method_4490() { return handle; }
    /**
     * Fixed at 2, whereas the game sets the scale from the GUI scale option and window size.
     */
    public int method_4495() { return SCALE; }
    public int method_4486() { return WIDTH / SCALE; }
    public int method_4502() { return HEIGHT / SCALE; }
}
