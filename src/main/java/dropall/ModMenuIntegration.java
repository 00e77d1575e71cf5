package dropall;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import dropall.gui.AutoSellScreen;

public class ModMenuIntegration implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        // Mod Menu's config button opens AutoSellScreen, passing the parent screen to its
        // constructor.
        return AutoSellScreen::new;
    }
}
