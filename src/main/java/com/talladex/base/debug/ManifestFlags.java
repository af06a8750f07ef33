/*
 * Reads two boolean meta-data entries from the app's own manifest. Each value is cached in a
 * static Boolean after the first successful read, so later calls skip the package manager lookup.
 * A null cache means not yet read. If the lookup throws, the method returns false and leaves the
 * cache null, so the next call tries again.
 */
package com.talladex.base.debug;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 获取manifest标记
 */
public class ManifestFlags {

    private static Boolean jaqFlag;
    private static Boolean debugInfoFlag;

    public static boolean isJaqEnabled(Context context) {
        if (jaqFlag == null) {
            try {
                Bundle bundle = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
                // Bundle.getBoolean gives false when the key is absent, and that false is cached
                // like a real value.
                jaqFlag = bundle.getBoolean("APP_JAQ");
                return jaqFlag;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
        return jaqFlag;
    }

    public static boolean isDebugInfoOpen(Context context) {
        if (debugInfoFlag == null) {
            try {
                Bundle bundle = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
                debugInfoFlag = bundle.getBoolean("OPEN_DEBUG_INFO");
                return debugInfoFlag;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
        return debugInfoFlag;
    }
}
