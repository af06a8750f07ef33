/*
 * Static holder that cannot be instantiated; init stores a debug switch and the Application, and
 * isEnabled reads the switch back.
 */
package com.talladex.base.debug;

import android.app.Application;

public class DebugFlags {


    private static boolean enabled;
    private static Application application;

    private DebugFlags() {
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void init(Boolean debug, Application app) {
        enabled = debug;
        application = app;

    }

}
