/*
 * Reports whether a full second has passed since the previous call; every call, passing or not,
 * records the current time.
 */
package com.talladex.base.util;

public class ClickThrottle {
    private static final long INTERVAL_MS = 1000;

    private static long lastClickTime = 0;

    public static boolean isIntervalElapsed() {
        long now = System.currentTimeMillis();
        long elapsed = now - lastClickTime;
        lastClickTime = now;
        return elapsed >= INTERVAL_MS;
    }
}
