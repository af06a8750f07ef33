package com.zenbenia.data.util;

import android.util.Log;

/**
 * Log of the data module.
 */
public class EsLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
