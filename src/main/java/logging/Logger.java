package logging;

import android.content.Context;

import app.core.AppContext;
import log.LogcatOutput;
import log.LoggerImpl;

/**
 * The app's static log calls. Each goes through the {@code log} facade (one {@link log.Logger}
 * named "App", writing to logcat), so that facade's switch and output apply to all of them.
 */
public final class Logger {
    private static final String NAME = "App";

    private Logger() {
    }

    /**
     * The facade logger; created on first use with logcat output and no log file.
     */
    public static log.Logger get() {
        log.Logger logger = LoggerImpl.get(NAME);
        if (logger == null) {
            Context context = AppContext.isInitialized() ? AppContext.getInstance().getContext() : null;
            logger = LoggerImpl.getOrCreate(NAME, true, false, new LogcatOutput(context));
        }
        return logger;
    }

    public static void log(String tag, String msg) {
        get().debug(tag, msg);
    }

    public static void d(String tag, String msg) {
        get().debug(tag, msg);
    }

    public static void d(String tag, String msg, Throwable tr) {
        get().debugWithThrowable(tag, msg, tr);
    }

    public static void debug(String tag, String msg) {
        get().debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        get().info(tag, msg);
    }

    public static void warn(String tag, String msg) {
        get().warn(tag, msg);
    }

    public static void e(String tag, String msg) {
        get().error(tag, msg);
    }

    public static void error(String tag, String msg) {
        get().error(tag, msg);
    }

    public static void logError(String tag, String msg) {
        get().error(tag, msg);
    }

    public static void logException(String tag, String msg, Throwable tr) {
        get().errorWithThrowable(tag, msg, tr);
    }
}
