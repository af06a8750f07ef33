package com.velrodor.taf.util;

import android.content.Context;
import android.os.Bundle;

import com.velrodor.taf.TAFInvoker;

/**
 * Reports an app event (such as a log upload, with the log's tag and file path) to the
 * statistics module of TAFProvider.
 */
public final class AnalyticsTracker {
    private AnalyticsTracker() {
    }

    public static void report(Context context, String key, String detail, String eventId) {
        Bundle extras = new Bundle();
        extras.putString("data", detail);
        TAFInvoker.callProvider(context, "statistics", eventId, key, extras);
    }
}
