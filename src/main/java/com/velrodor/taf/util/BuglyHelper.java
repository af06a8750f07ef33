/*
 * Forwards errors and log lines to the Bugly crash-report library through reflection, looked up
 * once by initMethods on the first call to any public method. reportError wraps a message in an
 * IllegalStateException, reportThrowable passes a throwable as is, and logError sends a tag and
 * message to BuglyLog.e. Any failure, in lookup or in a call, clears the shared enabled flag,
 * after which all three methods return at once.
 */
package com.velrodor.taf.util;

import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;

import java.lang.reflect.Method;

@SuppressWarnings("unused")
public final class BuglyHelper {
    private static volatile boolean initialized = false;
    private static volatile boolean enabled = true;
    private static Method buglyLogMethod;

    private static Method postCatchedMethod;

    public static void reportError(String message) {
        initMethods();
        if (!enabled) {
            return;
        }
        try {
            if (postCatchedMethod != null) {
                postCatchedMethod.invoke(null, new IllegalStateException(message));
            }
        } catch (Throwable ignored) {
            enabled = false;
        }
    }

    public static void reportThrowable(Throwable ex) {
        initMethods();
        if (!enabled) {
            return;
        }
        try {
            if (postCatchedMethod != null) {
                postCatchedMethod.invoke(null, ex);
            }
        } catch (Throwable ignored) {
            enabled = false;
        }
    }

    /**
     * Sets initialized before the lookup, so a failed lookup is never retried and enabled stays
     * false from then on.
     */
    private static void initMethods() {
        if (initialized) {
            return;
        }
        initialized = true;
        try {
            buglyLogMethod = BuglyLog.class.getDeclaredMethod("e", String.class, String.class);
            buglyLogMethod.setAccessible(true);
            postCatchedMethod = CrashReport.class.getDeclaredMethod("postCatchedException", Throwable.class);
            postCatchedMethod.setAccessible(true);
        } catch (Throwable ignored) {
            enabled = false;
        }
    }

    public static void logError(String tag, String message) {
        initMethods();
        if (!enabled) {
            return;
        }
        try {
            if (buglyLogMethod != null) {
                buglyLogMethod.invoke(null, tag, message);
            }
        } catch (Throwable ignored) {
            enabled = false;
        }
    }
}
