package theme;

import android.content.Context;
import android.content.res.Configuration;

import com.talladex.base.data.config.ConfigManager;

import skin.support.SkinCompatManager;

/**
 * Applies the skin the user chose (setting key_setting_skin: "0" white, "1" night, "2" follow the
 * system's night mode) when the app starts.
 */
public final class ColorThemeHelper {
    private ColorThemeHelper() {
    }

    public static void init(Context context) {
        String skin = ConfigManager.getInstance().getConfigStore().getValue("key_setting_skin");
        boolean systemNight = (context.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        if ("1".equals(skin) || ("2".equals(skin) && systemNight)) {
            SkinCompatManager.getInstance().loadSkin("night", null, SkinCompatManager.SKIN_LOADER_STRATEGY_BUILD_IN);
        } else {
            SkinCompatManager.getInstance().restoreDefaultTheme();
        }
    }
}
