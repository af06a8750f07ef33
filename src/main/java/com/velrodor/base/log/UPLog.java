package com.velrodor.base.log;

import android.content.Context;
import android.util.Log;

/**
 * Log of the velrodor SDK modules: logcat, and when {@code force} is false only in debuggable
 * builds.
 */
public final class UPLog {

    private UPLog() {
    }

    public static void info(Context context, String tag, String msg, boolean force) {
        if (force || isDebuggable(context)) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void error(Context context, String tag, String msg, boolean force) {
        if (force || isDebuggable(context)) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    private static boolean isDebuggable(Context context) {
        return context != null
                && (context.getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
