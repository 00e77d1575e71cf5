package dropall.gui;

import dropall.CrafterPresetConfig;

import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/**
 * 合成器预设：3x3 格禁用编辑。
 */
public class CrafterPresetScreen extends class_437 {
    private static final int SLOT_SIZE = 18;
    private static final int SLOT_GAP = 2;

    private final class_437 parent;
    /**
     * Edited copy of the nine slot flags, where true means disabled. Only the save button writes
     * them to the config, so leaving by back or escape discards the edits.
     */
    private final boolean[] working = new boolean[9];

    public CrafterPresetScreen() {
        this(null);
    }

    public CrafterPresetScreen(class_437 parent) {
        super(class_2561.method_43471("gui.dropall.crafter_preset.title"));
        this.parent = parent;
        // Copied once, so a resize, which runs init again, keeps the unsaved toggles.
        System.arraycopy(CrafterPresetConfig.getSlotDisabled(), 0, working, 0, 9);
    }

    @Override
    protected void method_25426() {
        int cx = this.field_22789 / 2;
        int cy = this.field_22790 / 2;

        this.method_37063(class_4185.method_46430(
                class_2561.method_43471("gui.dropall.crafter_preset.save"),
                btn -> {
                    // All nine flags are written first and then saved once. Closing afterwards
                    // returns to the parent if one was given.
                    for (int i = 0; i < 9; i++) {
                        CrafterPresetConfig.setSlotDisabled(i, working[i]);
                    }
                    CrafterPresetConfig.save();
                    this.method_25419();
                }
        ).method_46433(cx - 88, cy + 42).method_46437(86, 20).method_46431());

        this.method_37063(class_4185.method_46430(
                autoApplyComponent(),
                btn -> {
                    // Unlike the grid, auto-apply is stored and saved at once. The label is
                    // rebuilt from the stored value, so it shows the new state.
                    CrafterPresetConfig.setAutoApply(!CrafterPresetConfig.isAutoApply());
                    CrafterPresetConfig.save();
                    btn.method_25355(autoApplyComponent());
                }
        ).method_46433(cx + 2, cy + 42).method_46437(86, 20).method_46431());

        this.method_37063(class_4185.method_46430(
                class_2561.method_43471("gui.dropall.crafter_preset.back"),
                btn -> this.method_25419()
        ).method_46433(cx - 88, cy + 68).method_46437(176, 20).method_46431());
    }

    private static class_2561 autoApplyComponent() {
        class_2561 state = class_2561.method_43471(
                CrafterPresetConfig.isAutoApply() ? "gui.dropall.on" : "gui.dropall.off");
        return class_2561.method_43469("gui.dropall.crafter_preset.auto_apply", state);
    }

    @Override
    public void method_25420(class_332 g, int mx, int my, float delta) {
        // 空：不画默认背景，背景在 method_25394 中自行绘制
    }

    @Override
    public void method_25394(class_332 g, int mx, int my, float delta) {
        this.method_57735(g);

        int cx = this.field_22789 / 2;
        int cy = this.field_22790 / 2;

        g.method_27534(this.field_22793, this.field_22785, cx, cy - 64, 0xFFFFFFFF);
        g.method_27534(this.field_22793, class_2561.method_43471("gui.dropall.crafter_preset.hint"),
                cx, cy - 50, 0xFFAAAAAA);

        // Three 18-pixel slots with two 2-pixel gaps make 18*3 + 2*2 = 58 pixels, so gx = cx - 29.
        int gridW = SLOT_SIZE * 3 + SLOT_GAP * 2;
        int gx = cx - gridW / 2;
        int gy = cy - 24;

        // Slot i sits at row i/3 and column i%3. For example, i = 5 is row 1, column 2, which is
        // 40 pixels right and 20 down from the grid corner.
        for (int i = 0; i < 9; i++) {
            int row = i / 3;
            int col = i % 3;
            int sx = gx + col * (SLOT_SIZE + SLOT_GAP);
            int sy = gy + row * (SLOT_SIZE + SLOT_GAP);

            boolean disabled = working[i];
            // One-pixel border drawn first, just outside the slot, behind the fill.
            g.method_25294(sx - 1, sy - 1, sx + SLOT_SIZE + 1, sy + SLOT_SIZE + 1, 0xFF373737);
            if (disabled) {
                g.method_25294(sx, sy, sx + SLOT_SIZE, sy + SLOT_SIZE, 0xFF4A4A4A);
                g.method_25300(this.field_22793, "X", sx + SLOT_SIZE / 2, sy + SLOT_SIZE / 2 - 4, 0xFF5555FF);
            } else {
                g.method_25294(sx, sy, sx + SLOT_SIZE, sy + SLOT_SIZE, 0xFF8B8B8B);
                g.method_25294(sx, sy, sx + SLOT_SIZE, sy + 1, 0xFF373737);
                g.method_25294(sx, sy, sx + 1, sy + SLOT_SIZE, 0xFF373737);
                g.method_25294(sx, sy + SLOT_SIZE - 1, sx + SLOT_SIZE, sy + SLOT_SIZE, 0xFFFFFFFF);
                g.method_25294(sx + SLOT_SIZE - 1, sy, sx + SLOT_SIZE, sy + SLOT_SIZE, 0xFFFFFFFF);
            }

            // These bounds match the click test, so the highlighted slot is the one a click
            // toggles.
            boolean hover = mx >= sx && mx < sx + SLOT_SIZE && my >= sy && my < sy + SLOT_SIZE;
            if (hover) {
                g.method_25294(sx, sy, sx + SLOT_SIZE, sy + SLOT_SIZE, 0x60FFFFFF);
            }
        }

        super.method_25394(g, mx, my, delta);
    }

    @Override
    public boolean method_25402(class_11909 event, boolean doubleClick) {
        // The double-click event skips the grid, so a fast second press does not toggle the slot
        // back.
        if (!doubleClick) {
            double mx = event.comp_4798();
            double my = event.comp_4799();
            int cx = this.field_22789 / 2;
            int cy = this.field_22790 / 2;
            // This layout must match the one used for drawing. If sizes or offsets change in only
            // one place, clicks miss the drawn slots.
            int gridW = SLOT_SIZE * 3 + SLOT_GAP * 2;
            int gx = cx - gridW / 2;
            int gy = cy - 24;
            for (int i = 0; i < 9; i++) {
                int row = i / 3;
                int col = i % 3;
                int sx = gx + col * (SLOT_SIZE + SLOT_GAP);
                int sy = gy + row * (SLOT_SIZE + SLOT_GAP);
                if (mx >= sx && mx < sx + SLOT_SIZE && my >= sy && my < sy + SLOT_SIZE) {
                    // Returning true consumes the click, so buttons never see a press that landed
                    // on a slot.
                    working[i] = !working[i];
                    return true;
                }
            }
        }
        return super.method_25402(event, doubleClick);
    }

    @Override
    public void method_25419() {
        // The no-argument constructor leaves parent null, and that case falls back to the
        // superclass close.
        if (parent != null) {
            this.field_22787.method_1507(parent);
        } else {
            super.method_25419();
        }
    }

    @Override
    public boolean method_25421() {
        return false;
    }
}
