package com.talladex.base.util.fullscreen;

/**
 * Which vendor notch support the phone has: {@link NotchScreenSupport} (Huawei) or
 * {@link NotchScreenCompat} (Xiaomi). The same checks as {@link RomChecker}.
 */
public final class RomUtils {

    private RomUtils() {
    }

    public static boolean supportsNotchScreen() {
        return RomChecker.isEmui();
    }

    public static boolean supportsNotchScreenCompat() {
        return RomChecker.isMiui();
    }
}
