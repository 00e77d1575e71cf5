package dropall.gui;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

/**
 * 透明全屏占位；不画任何控件。
 */
public class InputResetScreen extends class_437 {
    public InputResetScreen() {
        super(class_2561.method_43470("Input reset"));
    }

    /**
     * Draws nothing, so the screen stays invisible while it is open.
     */
    @Override
    public void method_25394(class_332 g, int mx, int my, float delta) {
        // 空：不绘制任何内容
    }

    @Override
    public boolean method_25421() {
        return false;
    }
}
