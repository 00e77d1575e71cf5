/*
 * Builds the auto-clicker settings screen as a column of 200px-wide widgets placed at fixed
 * offsets from the screen centre. The on/off button flips the client's static flag through
 * DropAllClient.setAutoClickerEnabled. The four cycling buttons each write one AutoClickerConfig
 * value and save it at once, so closing needs no extra save. Two half-width buttons open the
 * AutoEat and AutoSell sub-screens with this screen as their parent, so their Back lands here.
 * Closing switches straight back to the screen passed to the constructor.
 */
package dropall.gui;

import dropall.AutoClickerConfig;
import dropall.DropAllClient;

import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5676;

/**
 * Configuration UI for the auto clicker.
 *
 * Layout (cy = screen center):
 *   cy - 60 : Enable/disable toggle
 *   cy - 36 : Mode
 *   cy - 12 : CPS (5–20)
 *   cy + 12 : Natural jitter (on / off)
 *   cy + 36 : Only when aimed at mob (on / off)
 *   cy + 60 : [ AutoEat → ]   [ AutoSell → ]
 *   cy + 84 : [ ← Back ]
 */
public class AutoClickerScreen extends class_437 {

    /**
     * Screen that method_25419 switches back to; sub-screens opened from here get this screen as
     * their parent instead.
     */
    private final class_437 parent;

    public AutoClickerScreen(class_437 parent) {
        super(class_2561.method_43471("gui.dropall.autoclicker.title"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        // Offsets are taken from the current width and height each time method_25426 runs, so
        // every widget position is relative to this centre.
        int cx = this.field_22789  / 2;
        int cy = this.field_22790 / 2;

        // Enable / disable toggle
        this.method_37063(class_4185.method_46430(
                acToggleComponent(),
                btn -> {
                    // The new state is the negation of the static flag read at click time, so a
                    // change made elsewhere is not undone by a stale copy.
                    DropAllClient.setAutoClickerEnabled(!DropAllClient.autoClickerEnabled);
                    // The label was built once when the button was created; without this it would
                    // keep showing the old on/off state.
                    btn.method_25355(acToggleComponent());
                }
        ).method_46433(cx - 100, cy - 60).method_46437(200, 20).method_46431());

        // Mode
        this.method_37063(class_5676.<AutoClickerConfig.Mode>method_32606(
                        value -> class_2561.method_43471("gui.dropall.autoclicker.mode." + value.name().toLowerCase()),
                        AutoClickerConfig.getMode())
                .method_32624(AutoClickerConfig.Mode.values())
                .method_32617(cx - 100, cy - 36, 200, 20,
                        class_2561.method_43471("gui.dropall.autoclicker.mode"),
                        (btn, value) -> {
                            // Saved on every change rather than on close, because method_25419
                            // here only switches screens.
                            AutoClickerConfig.setMode(value);
                            AutoClickerConfig.save();
                        }));

        // CPS
        this.method_37063(class_5676.<Integer>method_32606(
                        value -> class_2561.method_43470(value + " CPS"),
                        AutoClickerConfig.getCps())
                .method_32620(List.of(5, 8, 10, 12, 15, 20))
                .method_32617(cx - 100, cy - 12, 200, 20,
                        class_2561.method_43471("gui.dropall.autoclicker.cps"),
                        (btn, value) -> {
                            // Only the six listed rates can be chosen; the button steps through
                            // them in list order.
                            AutoClickerConfig.setCps(value);
                            AutoClickerConfig.save();
                        }));

        // Natural jitter
        this.method_37063(class_5676.<Boolean>method_32606(
                        value -> value
                                ? class_2561.method_43471("gui.dropall.on")
                                : class_2561.method_43471("gui.dropall.off"),
                        AutoClickerConfig.isJitter())
                .method_32620(List.of(true, false))
                .method_32617(cx - 100, cy + 12, 200, 20,
                        class_2561.method_43471("gui.dropall.autoclicker.jitter"),
                        (btn, value) -> {
                            AutoClickerConfig.setJitter(value);
                            AutoClickerConfig.save();
                        }));

        // Only when aimed at mob
        this.method_37063(class_5676.<Boolean>method_32606(
                        value -> value
                                ? class_2561.method_43471("gui.dropall.on")
                                : class_2561.method_43471("gui.dropall.off"),
                        AutoClickerConfig.isOnlyWhenAimedAtMob())
                .method_32620(List.of(true, false))
                .method_32617(cx - 100, cy + 36, 200, 20,
                        class_2561.method_43471("gui.dropall.autoclicker.aimed_at_mob"),
                        (btn, value) -> {
                            AutoClickerConfig.setOnlyWhenAimedAtMob(value);
                            AutoClickerConfig.save();
                        }));

        // Sub-menu buttons (AutoEat left, AutoSell right)
        this.method_37063(class_4185.method_46430(
                class_2561.method_43471("gui.dropall.autoclicker.autoeat"),
                btn -> this.field_22787.method_1507(new AutoEatScreen(this))
        ).method_46433(cx - 100, cy + 60).method_46437(96, 20).method_46431());

        // Both half buttons are 96px wide with an 8px gap, spanning cx-100..cx-4 and cx+4..cx+100,
        // the same 200px as the rows above.
        this.method_37063(class_4185.method_46430(
                class_2561.method_43471("gui.dropall.autoclicker.autosell"),
                btn -> this.field_22787.method_1507(new AutoSellScreen(this))
        ).method_46433(cx + 4, cy + 60).method_46437(96, 20).method_46431());

        // Back
        this.method_37063(class_4185.method_46430(
                class_2561.method_43471("gui.dropall.autoclicker.back"),
                btn -> this.method_25419()
        ).method_46433(cx - 100, cy + 84).method_46437(200, 20).method_46431());
    }

    /**
     * Reads DropAllClient.autoClickerEnabled at call time and wraps the matching on/off text as
     * the argument of the "enabled" translation, e.g. a label with "on" inserted.
     */
    private static class_2561 acToggleComponent() {
        class_2561 state = DropAllClient.autoClickerEnabled
                ? class_2561.method_43471("gui.dropall.on")
                : class_2561.method_43471("gui.dropall.off");
        return class_2561.method_43469("gui.dropall.autoclicker.enabled", state);
    }

    /**
     * The backdrop is drawn explicitly at the start of method_25394 instead.
     */
    @Override
    public void method_25420(class_332 g, int mouseX, int mouseY, float delta) {
        // Intentionally empty.
    }

    @Override
    public void method_25394(class_332 g, int mouseX, int mouseY, float delta) {
        // Backdrop first, then the title 20px above the toggle row (cy-80 against cy-60).
        this.method_57735(g);
        int cx = this.field_22789  / 2;
        int cy = this.field_22790 / 2;
        g.method_27534(this.field_22793, this.field_22785, cx, cy - 80, 0xFFFFFFFF);
        // Called last so the widgets are painted over the backdrop and title.
        super.method_25394(g, mouseX, mouseY, delta);
    }

    @Override
    public void method_25419() {
        // Reached from Back and from any other close; no save is needed because every control
        // already saved its change.
        this.field_22787.method_1507(parent);
    }

    /**
     * Returning false keeps the game running while this screen is open.
     */
    @Override
    public boolean method_25421() { return false; }
}
