/*
 * Sends error and info messages to UPLog under one fixed tag. When data's toString is non-empty it
 * is added in square brackets: desc "load" with data 12 logs "load [12]", while null data or an
 * empty string logs desc alone.
 */
package com.velrodor.sdk.market.internal.utils;

import android.content.Context;
import android.text.TextUtils;

import com.velrodor.base.log.UPLog;

public final class MarketLog {
    private static final String TAG = "UPMarketSDK";

    public static void logError(Context context, String desc, Object data) {
        String log = data != null ? data.toString() : null;
        if (TextUtils.isEmpty(log)) {
            UPLog.error(context, TAG, desc, true);
        } else {
            UPLog.error(context, TAG, desc + " [" + log + "]", true);
        }
    }

    public static void logInfo(Context context, String desc, Object data) {
        String log = data != null ? data.toString() : null;
        if (TextUtils.isEmpty(log)) {
            UPLog.info(context, TAG, desc, true);
        } else {
            UPLog.info(context, TAG, desc + " [" + log + "]", true);
        }
    }
}
