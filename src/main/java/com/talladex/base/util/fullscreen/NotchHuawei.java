package com.talladex.base.util.fullscreen;

import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

/**
 * The notch (cut-out) of Huawei phones before Android 9, through the vendor's own classes.
 */
public final class NotchHuawei {

    /** The vendor's window flag that lays content out into the notch area. */
    private static final int FLAG_NOTCH_SUPPORT = 0x00010000;

    private NotchHuawei() {
    }

    public static boolean hasNotch(Context context) {
        try {
            Class<?> util = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            return (Boolean) util.getMethod("hasNotchInScreen").invoke(null);
        } catch (Exception e) {
            return false;
        }
    }

    public static void setFullScreen(Window window) {
        try {
            WindowManager.LayoutParams params = window.getAttributes();
            Class<?> paramsEx = Class.forName("com.huawei.android.view.LayoutParamsEx");
            Object ex = paramsEx.getConstructor(WindowManager.LayoutParams.class).newInstance(params);
            paramsEx.getMethod("addHwFlags", int.class).invoke(ex, FLAG_NOTCH_SUPPORT);
            window.getWindowManager().updateViewLayout(window.getDecorView(), params);
        } catch (Exception e) {
            // not a Huawei system: nothing to change
        }
    }
}
