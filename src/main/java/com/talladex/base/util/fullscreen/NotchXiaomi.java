package com.talladex.base.util.fullscreen;

import android.content.Context;
import android.view.Window;

/**
 * The notch (cut-out) of Xiaomi phones before Android 9, through the vendor's property and window
 * flags.
 */
public final class NotchXiaomi {

    /** The vendor's extra window flags: use the notch area in portrait and landscape. */
    private static final int FLAG_NOTCH = 0x00000100 | 0x00000200 | 0x00000400;

    private NotchXiaomi() {
    }

    public static boolean hasNotch(Context context) {
        return "1".equals(RomChecker.getProperty("ro.miui.notch"));
    }

    public static void setFullScreen(Window window) {
        try {
            Window.class.getMethod("addExtraFlags", int.class).invoke(window, FLAG_NOTCH);
        } catch (Exception e) {
            // not a Xiaomi system: nothing to change
        }
    }
}
