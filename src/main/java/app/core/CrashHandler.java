/*
 * Takes over uncaught exceptions once install is called. Each crash becomes a text block of
 * message and stack trace, prefixed with the current date string and appended to a per-date .txt
 * file. The process is then killed from a cached-executor task. getStackTraceString also works on
 * its own and returns an empty string for null.
 */
package app.core;

import android.os.Process;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;

import app.util.AppStorage;
import app.util.DateTimeUtils;
import app.util.ThreadUtils;

import net.valvarex.toolkit.common.DeviceInfo;

/**
 * 当程序发生Uncaught异常的时候,由该类来接管程序,并记录错误日志.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /** 单例 */
    public static final CrashHandler INSTANCE = new CrashHandler();

    /**
     * 安装监听器
     */
    public void install() {
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * <p>这个是最关键的函数,当程序中有未被捕获的异常,系统将会自动调用uncaughtException方法
     * <br/>thread为出现未捕获异常的线程,ex为未捕获的异常,有了这个ex,我们就可以得到异常信息.
     *
     * @param thread 线程
     * @param ex     未捕获的异常
     */
    @Override
    public void uncaughtException(@NonNull Thread thread, Throwable ex) {
        StringBuilder crashInfo = new StringBuilder("\n--------------Crash start--------------\n");
        // A throwable with no message appends the text null here.
        crashInfo.append(ex.getMessage());
        crashInfo.append("\n");

        String stackTrace = getStackTraceString(ex);
        crashInfo.append(stackTrace);

        crashInfo.append("\n--------------Crash end--------------");

        String currentTime = DateTimeUtils.currentDate();
        writeCrashLog(currentTime + " " + crashInfo.toString());

        // 开启线程退出APP
        ThreadUtils.getCachedExecutor().execute(() -> {
            // The log has already been written synchronously above, so this pooled task only ends
            // the process after the file append is done.
            Process.killProcess(Process.myPid());
            System.exit(0);
        });
    }

    private void writeCrashLog(String crashInfo) {
        String currentDate = DateTimeUtils.currentDate();
        // The file name is the date string plus .txt, and the write below is in append mode, so
        // crashes that share a date string accumulate in one file.
        File crashLog = AppStorage.getFile(DeviceInfo.requester(), currentDate + ".txt");

        AppStorage.writeToFile(crashLog.getAbsolutePath(), crashInfo, true);
    }

    /**
     * 返回程序中的异常堆栈信息.
     */
    public static String getStackTraceString(Throwable tr) {
        if (tr == null) {
            return "";
        }

        try {
            StringWriter sw = new StringWriter();
            tr.printStackTrace(new PrintWriter(sw));
            return sw.toString();
        } catch (Exception e) {
            // This fallback runs when printing fails. It builds toString, then each frame, joined
            // by CRLF with none after the last: two frames give text, CRLF, frame0, CRLF, frame1.
            StackTraceElement[] traces = tr.getStackTrace();
            int len = traces.length;
            StringBuilder logString = new StringBuilder(tr.toString());
            logString.append("\r\n");
            for (int i = 0; i < len; i++) {
                logString.append(traces[i].toString());
                if (i != len - 1) {
                    logString.append("\r\n");
                }
            }
            return logString.toString();
        }
    }

}
