package com.velrodor.taf.statistics;

import android.os.Bundle;

/**
 * Page statistics for the app's screens, handed to the statistics module once TAFProvider has
 * created it (see StatisticsInvoker); before that they are dropped.
 */
public final class StatisticsManager {
    private static volatile StatisticsInvoker sInvoker;

    private StatisticsManager() {
    }

    static void attach(StatisticsInvoker invoker) {
        sInvoker = invoker;
    }

    public static void onPageStart(String url, String params) {
        call("page_start", url, params);
    }

    public static void onPageEnd(String url, String params) {
        call("page_end", url, params);
    }

    private static void call(String method, String url, String params) {
        StatisticsInvoker invoker = sInvoker;
        if (invoker != null) {
            Bundle extras = new Bundle();
            extras.putString("data", params);
            invoker.onCall(method, url, extras);
        }
    }
}
