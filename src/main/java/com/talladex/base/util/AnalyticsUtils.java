package com.talladex.base.util;

import android.content.Context;

import com.talladex.base.data.config.AppConfig;
import com.talladex.base.data.config.AppSettings;
import com.talladex.base.data.model.TFAppConfig;

import java.util.HashMap;
import java.util.Map;

import logging.Logger;

/**
 * Stand-in for the app's third-party analytics reporting (no analytics service is served here):
 * while the app config's analyticsOpen switch is on, each page and event is written to the log
 * with its code, its name from EventCodes and its attributes; with the switch off nothing is
 * recorded. Attribute maps carry the user's custom id under EventCodes.HEADER_CUSTOM_ID.
 */
public class AnalyticsUtils {

    private static final String TAG = "Analytics";

    public static void initAnalytics(Context context) {
        Logger.info(TAG, "analytics " + (isOpen() ? "on" : "off"));
    }

    private static boolean isOpen() {
        TFAppConfig config = AppConfig.getInstance().getConfig();
        return config != null && config.isAnalyticsOpen();
    }

    private static void report(String kind, int code, Map<String, Object> attributes) {
        if (isOpen()) {
            Logger.info(TAG, kind + " " + code + " " + EventCodes.getEventName(code)
                    + (attributes == null ? "" : " " + attributes));
        }
    }

    public static void onEvent(Context context, int code) {
        report("event", code, null);
    }

    public static void onPageStart(Context context, int code) {
        report("page start", code, null);
    }

    public static void onPageEnd(Context context, int code) {
        report("page end", code, null);
    }

    public static void checkAnalyticsOpenForEvent(Context context, int code) {
        report("event", code, null);
    }

    public static void checkAnalyticsOpenForPage(Context context, int code) {
        report("page", code, null);
    }

    /** Reports the event with only the user's custom id as its attribute. */
    public static Map<String, Object> buildCustomIdMap(Context context, int code) {
        return addCustomIdToMap(context, code, new HashMap<>());
    }

    /** Adds the user's custom id to the event's attributes and reports it. */
    public static Map<String, Object> addCustomIdToMap(Context context, int code, Map<String, Object> attributes) {
        attributes.put(EventCodes.HEADER_CUSTOM_ID, AppSettings.getInstance().getString("user_cust_id"));
        report("event", code, attributes);
        return attributes;
    }
}
