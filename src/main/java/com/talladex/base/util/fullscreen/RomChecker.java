package com.talladex.base.util.fullscreen;

import java.lang.reflect.Method;

/**
 * Tells the vendor system the phone runs, from its system properties.
 */
public final class RomChecker {

    private RomChecker() {
    }

    /** A system property, or "" when it is unset or cannot be read. */
    static String getProperty(String key) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, "");
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isEmui() {
        return !getProperty("ro.build.version.emui").isEmpty();
    }

    public static boolean isMiui() {
        return !getProperty("ro.miui.ui.version.name").isEmpty();
    }
}
