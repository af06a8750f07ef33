package com.alvoto.ctp.info;

import android.util.Log;

/**
 * Log of the device-information collector.
 */
public class Logger {

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
