/*
 * Lays out AutoSell settings in two 200px columns around the screen centre. Toggles and cycling
 * buttons write to AutoSellConfig, or for drop speed and mode to DropSettingsConfig, and save on
 * every change. The three webhook URL boxes and the escape-threshold box are only read in
 * method_25419, so typed text reaches the config when this screen closes. Buttons open
 * AutoClickerScreen, CrafterPresetScreen and BlockPickerScreen with this screen as parent; the
 * picker's callback stores and saves the chosen block id.
 */
package dropall.gui;

import dropall.AutoSellConfig;
import dropall.DropAllClient;
import dropall.DropSettingsConfig;

import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5676;

public class AutoSellScreen extends class_437 {

    /**
     * Screen that method_25419 returns to after writing the edit boxes back.
     */
    private final class_437 parent;
    /**
     * The four edit-box fields are assigned only in method_25426 and stay null until it runs,
     * which method_25419 guards against.
     */
    private class_342 sellsUrlEditBox;
    private class_342 alertsUrlEditBox;
    private class_342 payproofUrlEditBox;
    private class_342 escapeThresholdEditBox;

    public AutoSellScreen(class_437 parent) {
        super(class_2561.method_43471("gui.dropall.autosell.title"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        int cx = this.field_22789 / 2;
        int cy = this.field_22790 / 2;

        // Two-column layout — the 200px left column ends 5px left of center,
        // the right column starts 5px right of center.
        int lx = cx - 205;
        // With lx = cx-205 the left column covers cx-205..cx-5, and the right column covers
        // cx+5..cx+205.
        int rx = cx + 5;
        // Rows run from cy-76 in 24px steps: row 5 is at cy+44, and the bottom row (6*24+8) is at
        // cy+76.
        int y0 = cy - 76;
        int step = 24;

        // ── Left column ───────────────────────────────────────────────────────
        // [ 0] Enable / disable
        this.method_37063(class_4185.method_46430(
                autoSellToggleComponent(),
                btn -> {
                    // Flips the static client flag itself, then mirrors it into AutoSellConfig and
                    // saves, so the flag and the stored value agree.
                    DropAllClient.autoSellEnabled = !DropAllClient.autoSellEnabled;
                    AutoSellConfig.setAutoSellEnabled(DropAllClient.autoSellEnabled);
                    AutoSellConfig.save();
                    if (DropAllClient.autoSellEnabled) {
                        // Runs only on the off-to-on transition; turning the feature off skips it.
                        DropAllClient.seedAutoSellWatchdog();
                    }
                    // Rebuilds the label from the new flag; it was fixed when the button was
                    // created.
                    btn.method_25355(autoSellToggleComponent());
                }
        ).method_46433(lx, y0).method_46437(200, 20).method_46431());

        // [ 1] Auto-rejoin
        this.method_37063(class_5676.<Boolean>method_32606(
                        v -> v ? class_2561.method_43471("gui.dropall.on") : class_2561.method_43471("gui.dropall.off"),
                        AutoSellConfig.isAutoRejoin())
                .method_32620(List.of(true, false))
                .method_32617(lx, y0 + step, 200, 20,
                        class_2561.method_43471("gui.dropall.autosell.auto_rejoin"),
                        (btn, value) -> { AutoSellConfig.setAutoRejoin(value); AutoSellConfig.save(); }));

        // [ 2] Emergency escape
        this.method_37063(class_5676.<Boolean>method_32606(
                        v -> v ? class_2561.method_43471("gui.dropall.on") : class_2561.method_43471("gui.dropall.off"),
                        AutoSellConfig.isEmergencyEscapeEnabled())
                .method_32620(List.of(true, false))
                .method_32617(lx, y0 + step * 2, 200, 20,
                        class_2561.method_43470("Emergency Escape"),
                        (btn, value) -> { AutoSellConfig.setEmergencyEscapeEnabled(value); AutoSellConfig.save(); }));

        // [ 3] Escape health threshold
        escapeThresholdEditBox = new class_342(this.field_22793,
                lx, y0 + step * 3, 200, 20, class_2561.method_43470("Escape Threshold"));
        // At most 8 characters of input.
        escapeThresholdEditBox.method_1880(8);
        // Prefilled with the stored double as text, e.g. "7.0"; it is parsed back only on close.
        escapeThresholdEditBox.method_1852(String.valueOf(AutoSellConfig.getEmergencyEscapeThreshold()));
        escapeThresholdEditBox.method_47404(class_2561.method_43470("Escape health threshold, e.g. 7.0"));
        // Added like the other widgets, but no responder is set; the value is read only in
        // method_25419.
        this.method_37063(escapeThresholdEditBox);

        // [ 4] Drop speed
        this.method_37063(class_5676.<DropSettingsConfig.DropSpeed>method_32606(
                        speed -> class_2561.method_43471("gui.dropall.settings.speed." + speed.name().toLowerCase()),
                        DropSettingsConfig.getSpeed())
                .method_32624(DropSettingsConfig.DropSpeed.values())
                .method_32617(lx, y0 + step * 4, 200, 20,
                        class_2561.method_43471("gui.dropall.settings.speed"),
                        (btn, value) -> { DropSettingsConfig.setSpeed(value); DropSettingsConfig.save(); }));

        // [ 5] Drop mode
        this.method_37063(class_5676.<DropSettingsConfig.DropMode>method_32606(
                        mode -> class_2561.method_43471("gui.dropall.settings.mode." + mode.name().toLowerCase()),
                        DropSettingsConfig.getMode())
                .method_32624(DropSettingsConfig.DropMode.values())
                .method_32617(lx, y0 + step * 5, 200, 20,
                        class_2561.method_43471("gui.dropall.settings.mode"),
                        (btn, value) -> { DropSettingsConfig.setMode(value); DropSettingsConfig.save(); }));

        // ── Right column ──────────────────────────────────────────────────────
        // [ 6] Sells webhook toggle
        this.method_37063(class_5676.<Boolean>method_32606(
                        v -> v ? class_2561.method_43471("gui.dropall.on") : class_2561.method_43471("gui.dropall.off"),
                        AutoSellConfig.isDiscordEnabled())
                .method_32620(List.of(true, false))
                .method_32617(rx, y0, 200, 20,
                        class_2561.method_43470("Sells Webhook"),
                        (btn, value) -> { AutoSellConfig.setDiscordEnabled(value); AutoSellConfig.save(); }));

        // [ 7] Sells webhook URL field
        sellsUrlEditBox = new class_342(this.field_22793, rx, y0 + step, 200, 20, class_2561.method_43470("Sells URL"));
        // Each URL box accepts up to 512 characters.
        sellsUrlEditBox.method_1880(512);
        // Shows the stored URL; edits stay in the box until method_25419 writes them back.
        sellsUrlEditBox.method_1852(AutoSellConfig.getDiscordWebhookUrl());
        sellsUrlEditBox.method_47404(class_2561.method_43470("https://discord.com/api/webhooks/... (sells)"));
        // Opening a sub-screen from this screen does not call method_25419, so URL text typed
        // before that is not written to the config by that step.
        this.method_37063(sellsUrlEditBox);

        // [ 8] Alerts webhook toggle
        this.method_37063(class_5676.<Boolean>method_32606(
                        v -> v ? class_2561.method_43471("gui.dropall.on") : class_2561.method_43471("gui.dropall.off"),
                        AutoSellConfig.isAlertsEnabled())
                .method_32620(List.of(true, false))
                .method_32617(rx, y0 + step * 2, 200, 20,
                        class_2561.method_43470("Alerts Webhook"),
                        (btn, value) -> { AutoSellConfig.setAlertsEnabled(value); AutoSellConfig.save(); }));

        // [ 9] Alerts webhook URL field
        alertsUrlEditBox = new class_342(this.field_22793, rx, y0 + step * 3, 200, 20, class_2561.method_43470("Alerts URL"));
        alertsUrlEditBox.method_1880(512);
        alertsUrlEditBox.method_1852(AutoSellConfig.getAlertsWebhookUrl());
        alertsUrlEditBox.method_47404(class_2561.method_43470("https://discord.com/api/webhooks/... (alerts)"));
        // Follows the same pattern as the sells box, placed under the alerts toggle at row 3.
        this.method_37063(alertsUrlEditBox);

        // [10] Payproof webhook URL field (no toggle)
        payproofUrlEditBox = new class_342(this.field_22793, rx, y0 + step * 4, 200, 20, class_2561.method_43470("Payproof URL"));
        payproofUrlEditBox.method_1880(512);
        payproofUrlEditBox.method_1852(AutoSellConfig.getPayproofWebhookUrl());
        payproofUrlEditBox.method_47404(class_2561.method_43470("https://discord.com/api/webhooks/... (payproof)"));
        // Unlike sells and alerts, this URL has no on/off toggle on this screen.
        this.method_37063(payproofUrlEditBox);

        // [11] AutoClicker (left) | Crafter (right)
        this.method_37063(class_4185.method_46430(
                class_2561.method_43471("gui.dropall.autoclicker.title"),
                btn -> this.field_22787.method_1507(new AutoClickerScreen(this))
        ).method_46433(rx, y0 + step * 5).method_46437(97, 20).method_46431());

        // The two half buttons are 97px each with a 6px gap (rx..rx+97 and rx+103..rx+200),
        // filling the 200px column.
        this.method_37063(class_4185.method_46430(
                class_2561.method_43471("gui.dropall.autosell.crafter"),
                btn -> this.field_22787.method_1507(new CrafterPresetScreen(this))
        ).method_46433(rx + 103, y0 + step * 5).method_46437(97, 20).method_46431());

        // ── Bottom row ────────────────────────────────────────────────────────
        // [12] Target block (left) | Back (right)
        this.method_37063(class_4185.method_46430(
                class_2561.method_43469("gui.dropall.autosell.target_block", AutoSellConfig.getTargetBlockId()),
                btn -> this.field_22787.method_1507(new BlockPickerScreen(this,
                        id -> { AutoSellConfig.setTargetBlockId(id); AutoSellConfig.save(); }))
        ).method_46433(lx, y0 + step * 6 + 8).method_46437(200, 20).method_46431());

        // Back sits in the bottom row at y0+152, level with the target-block button, which is 8px
        // lower than a plain 24px step.
        this.method_37063(class_4185.method_46430(
                class_2561.method_43471("gui.dropall.autosell.back"),
                btn -> this.method_25419()
        ).method_46433(rx, y0 + step * 6 + 8).method_46437(200, 20).method_46431());
    }

    /**
     * Uses DropAllClient.autoSellEnabled, not the config value, so the label matches the flag that
     * the toggle flips.
     */
    private static class_2561 autoSellToggleComponent() {
        class_2561 state = DropAllClient.autoSellEnabled
                ? class_2561.method_43471("gui.dropall.on")
                : class_2561.method_43471("gui.dropall.off");
        return class_2561.method_43469("gui.dropall.autosell.enabled", state);
    }

    /**
     * Left empty; method_25394 draws the backdrop once itself.
     */
    @Override
    public void method_25420(class_332 g, int mouseX, int mouseY, float delta) {
        // Intentionally empty.
    }

    @Override
    public void method_25394(class_332 g, int mouseX, int mouseY, float delta) {
        // Backdrop first, so the title, hint and widgets are drawn over it.
        this.method_57735(g);

        int cx = this.field_22789 / 2;
        int cy = this.field_22790 / 2;
        // Title at cy-96, 20px above the first row at cy-76.
        g.method_27534(this.field_22793, this.field_22785, cx, cy - 96, 0xFFFFFFFF);

        // Keybind hint sits below the bottom row (y0 + 6*24 + 8 + 20 ≈ cy + 100)
        class_2561 keyHint = class_2561.method_43469("gui.dropall.autosell.keybind_hint",
                DropAllClient.toggleAutoSellKey.method_16007());
        // The hint is rebuilt every frame from the key's current display text, so rebinding the
        // key shows up without rebuilding the screen; it sits just under the bottom row's lower
        // edge at cy+96.
        g.method_27534(this.field_22793, keyHint, cx, cy + 100, 0xFF888888);

        // Widgets are drawn last, above the text.
        super.method_25394(g, mouseX, mouseY, delta);
    }

    @Override
    public void method_25419() {
        // Each null check covers closing before method_25426 has created the boxes.
        if (sellsUrlEditBox != null) {
            AutoSellConfig.setDiscordWebhookUrl(sellsUrlEditBox.method_1882());
        }
        if (alertsUrlEditBox != null) {
            AutoSellConfig.setAlertsWebhookUrl(alertsUrlEditBox.method_1882());
        }
        if (payproofUrlEditBox != null) {
            AutoSellConfig.setPayproofWebhookUrl(payproofUrlEditBox.method_1882());
        }
        // The trimmed text is parsed as a double: " 7.5 " stores 7.5, and text that does not
        // parse, such as "abc" or an empty box, throws and leaves the stored threshold unchanged.
        if (escapeThresholdEditBox != null) {
            try {
                AutoSellConfig.setEmergencyEscapeThreshold(
                    Double.parseDouble(escapeThresholdEditBox.method_1882().trim()));
            } catch (NumberFormatException ignored) {}
        }
        // One save covers all four writes above, and also runs when none of the boxes exist.
        AutoSellConfig.save();
        // Switches to the parent only after the config is saved.
        this.field_22787.method_1507(parent);
    }

    /**
     * False keeps the game running behind the screen.
     */
    @Override
    public boolean method_25421() { return false; }
}
