package com.talladex.base.util.fullscreen;

import android.content.Context;
import android.view.Window;

/**
 * The Huawei notch, as {@link NotchHuawei} handles it.
 */
public final class NotchScreenSupport {

    private NotchScreenSupport() {
    }

    public static boolean hasNotch(Context context) {
        return NotchHuawei.hasNotch(context);
    }

    public static void enableCutout(Window window) {
        NotchHuawei.setFullScreen(window);
    }
}
