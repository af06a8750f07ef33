package com.talladex.base.util.fullscreen;

import android.content.Context;
import android.view.Window;

/**
 * The Xiaomi notch, as {@link NotchXiaomi} handles it.
 */
public final class NotchScreenCompat {

    private NotchScreenCompat() {
    }

    public static boolean hasNotch(Context context) {
        return NotchXiaomi.hasNotch(context);
    }

    public static void enableCutout(Window window) {
        NotchXiaomi.setFullScreen(window);
    }
}
