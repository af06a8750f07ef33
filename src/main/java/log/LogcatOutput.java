/*
 * Sends log entries to Android logcat through android.util.Log. Each one-letter level picks the
 * Log method, and a throwable is passed along when present. The log directory is the path of a
 * "/log" subdirectory from AppStorage, or empty without a context. A static prefix is appended to
 * it, shared by every instance.
 */
package log;

import android.content.Context;
import android.util.Log;

import app.core.AppContext;
import app.util.AppStorage;

/**
 * logcat日志输出接口实现
 */
public class LogcatOutput implements LogWriter {
    /**
     * This is static, so setLogPrefix changes getLogDir for all existing and future instances at
     * once.
     */
    public static String logPrefix = "";

    public final String logDir;

    public LogcatOutput(Context paramContext) {
        // With a null context, logDir is empty, and getLogDir returns only the prefix.
        if (paramContext != null) {
            this.logDir = AppStorage.getSubDir(paramContext, "/log").getPath();
        } else {
            this.logDir = "";
        }
    }

    public LogcatOutput() {
        // Takes the context from the AppContext singleton, so it must hold a context for a
        // directory to be resolved.
        this(AppContext.getInstance().getContext());
    }

    public static String getLogPrefix() {
        return logPrefix;
    }

    public static void setLogPrefix(String prefix) {
        logPrefix = prefix;
    }

    @Override
    public void writeLog(String tag, String msg, Throwable tr, char level) {
        if (tr == null) {
            switch (level) {
                case 'i':
                // 'i' and every unlisted level letter both log at info. For example, 'x' goes to
                // Log.i.
                default:
                    Log.i(tag, msg);
                    break;
                case 'v':
                    Log.v(tag, msg);
                    break;
                case 'w':
                    Log.w(tag, msg);
                    break;
                case 'e':
                    Log.e(tag, msg);
                    break;
                case 'd':
                    Log.d(tag, msg);
                    break;
            }
        } else switch (level) {
            case 'i':
            default:
                Log.i(tag, msg, tr);
                break;
            case 'v':
                Log.v(tag, msg, tr);
                break;
            case 'w':
                Log.w(tag, msg, tr);
                break;
            case 'e':
                Log.e(tag, msg, tr);
                break;
            case 'd':
                Log.d(tag, msg, tr);
                break;
        }
    }

    @Override
    public String getLogDir() {
        return this.logDir + getLogPrefix();
    }
}
