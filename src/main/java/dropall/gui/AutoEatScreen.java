/*
 * Shows two AutoEat settings, an on/off switch and a hunger threshold chosen from a fixed list,
 * each saved to AutoEatConfig as soon as it changes. A stored threshold of 6 is shown as "Eat at 5
 * or below", while 19 gets its own label for losing one bar. Back returns to the screen passed to
 * the constructor, which is AutoClickerScreen when opened from there.
 */
package dropall.gui;

import dropall.AutoEatConfig;

import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5676;

/**
 * AutoEat configuration sub-screen.
 *
 * Layout (cy = screen center):
 *   cy - 24 : Enable / disable toggle
 *   cy      : Hunger threshold  (6 / 10 / 14 / 16 / 18 / "Eat when 1+ bar lost")
 *   cy + 24 : Back button
 */
public class AutoEatScreen extends class_437 {

    /**
     * Target of method_25419; nothing is saved on the way back since each control saves itself.
     */
    private final class_437 parent;

    public AutoEatScreen(class_437 parent) {
        super(class_2561.method_43471("gui.dropall.autoeat.title"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        // Rows sit at cy-24, cy and cy+24, each 20px tall with a 4px gap.
        int cx = this.field_22789 / 2;
        int cy = this.field_22790 / 2;

        // Enable / disable
        this.method_37063(class_5676.<Boolean>method_32606(
                        v -> v ? class_2561.method_43471("gui.dropall.on") : class_2561.method_43471("gui.dropall.off"),
                        AutoEatConfig.isEnabled())
                .method_32620(List.of(true, false))
                .method_32617(cx - 100, cy - 24, 200, 20,
                        class_2561.method_43471("gui.dropall.autoeat.enabled"),
                        (btn, value) -> { AutoEatConfig.setEnabled(value); AutoEatConfig.save(); }));

        // Hunger threshold
        // Labels show the food level at or below which eating starts (threshold - 1); 19 is labelled as one bar lost.
        this.method_37063(class_5676.<Integer>method_32606(v ->
                        v == 19
                                ? class_2561.method_43470("Eat when 1+ bar lost")
                                : class_2561.method_43470("Eat at " + (v - 1) + " or below"),
                        AutoEatConfig.getHungerThreshold())
                .method_32620(List.of(6, 10, 14, 16, 18, 19))
                .method_32617(cx - 100, cy, 200, 20,
                        class_2561.method_43471("gui.dropall.autoeat.threshold"),
                        (btn, value) -> { AutoEatConfig.setHungerThreshold(value); AutoEatConfig.save(); }));

        // Back
        this.method_37063(class_4185.method_46430(
                class_2561.method_43471("gui.dropall.autoeat.back"),
                btn -> this.method_25419()
        ).method_46433(cx - 100, cy + 24).method_46437(200, 20).method_46431());
    }

    /**
     * Left empty; the backdrop is drawn once at the start of method_25394.
     */
    @Override
    public void method_25420(class_332 g, int mouseX, int mouseY, float delta) {}

    @Override
    public void method_25394(class_332 g, int mouseX, int mouseY, float delta) {
        this.method_57735(g);
        int cx = this.field_22789 / 2;
        int cy = this.field_22790 / 2;
        // Title at cy-52, 28px above the top row.
        g.method_27534(this.field_22793, this.field_22785, cx, cy - 52, 0xFFFFFFFF);
        super.method_25394(g, mouseX, mouseY, delta);
    }

    /**
     * Only switches screens; both settings were already written and saved by their callbacks.
     */
    @Override
    public void method_25419() { this.field_22787.method_1507(parent); }

    /**
     * False keeps the game unpaused while the screen is shown.
     */
    @Override
    public boolean method_25421() { return false; }
}
