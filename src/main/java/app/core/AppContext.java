/*
 * Holds one process-wide wrapper around the application Context. init must run before getInstance,
 * which otherwise throws, and reset clears both the stored context and the singleton so that a
 * later init builds a fresh one.
 */
package app.core;

import android.content.Context;

/**
 * 应用程序情况
 */
public class AppContext {

    public static volatile AppContext instance;
    public Context context;

    public AppContext(Context context) {
        // Stores the application-wide context rather than the one passed in, so the singleton does
        // not keep an Activity alive.
        this.context = context.getApplicationContext();
    }

    public static AppContext getInstance() {
        if (instance == null) {
            throw new RuntimeException("AppContext还未初始化");
        }

        return instance;
    }

    public static void init(Context context) {
        if (instance == null) {
            synchronized (AppContext.class) {
                if (instance == null) {
                    instance = new AppContext(context);
                }
            }
        }
    }

    public static boolean isInitialized() {
        return instance != null;
    }

    public static void reset() {
        if (instance != null) {
            instance.context = null;
        }

        instance = null;
    }

    public Context getContext() {
        return context;
    }
}
