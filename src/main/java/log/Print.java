/*
 * Debug printing helpers that format arrays and lists into one line and send it through the shared
 * "DEBUG" logger, plus a direct append to a dated log file. The static block at the end registers
 * "ERROR" and "DEBUG" loggers with LoggerImpl, both enabled and saving to file, before any method
 * here runs.
 */
package log;

import android.content.Context;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import app.util.AppStorage;
import app.util.DateTimeUtils;

/**
 * 打印控制台消息.
 */
public class Print {
    public static final Logger errorLogger;
    public static final Logger debugLogger;
    public static boolean enabled = true;

    /**
     * 打印arr.
     */
    public static <T> void printArray(T[] arr) {
        if (arr == null || arr.length == 0) {
            printEmpty();
        } else {
            // print adds one to the index, so -1 shows as 0: {1, 2} logs "print() >>0>>[1, 2]<<".
            print(-1, Arrays.toString(arr));
        }
    }

    public static void printArray(double[] arr) {
        if (arr == null || arr.length == 0) {
            printEmpty();
        } else {
            print(-1, Arrays.toString(arr));
        }
    }

    /**
     * 打印arr.
     */
    public static void printArray(float[] arr) {
        if (arr == null || arr.length == 0) {
            printEmpty();
        } else {
            print(-1, Arrays.toString(arr));
        }
    }

    /**
     * 打印arr.
     */
    public static void printArray(int[] arr) {
        if (arr == null || arr.length == 0) {
            printEmpty();
        } else {
            print(-1, Arrays.toString(arr));
        }
    }

    public static <T> void print(int index, T obj) {
        String label = "";
        print(label, index, obj);
    }

    public static <T> void print(String label, int index, T obj) {
        // Goes through debugMessage, so it reaches the DEBUG logger's writer with level char 'i',
        // not its file.
        debugLogger.debugMessage("print() " + label + ">>" + (index + 1) + ">>" + obj + "<<");
    }

    /**
     * Produces "print() >>label>>{a,b}<<"; the opening brace comes with the first item and the
     * closing one with the last.
     */
    public static <T> void printList(String label, List<T> list) {
        if (list == null || list.size() == 0) {
            printEmpty();
        } else {
            int length = list.size();
            StringBuilder sb = new StringBuilder();
            sb.append("print() ");
            sb.append(">>");
            sb.append(label);
            for (int i = 0; i < length; ++i) {
                if (i == 0) {
                    sb.append(">>{");
                }

                sb.append(list.get(i));
                sb.append(i == length - 1 ? "}<<" : ",");
            }

            debugLogger.debugMessage(sb.toString());
        }
    }

    public static void printArray(long[] arr) {
        if (arr == null || arr.length == 0) {
            printEmpty();
        } else {
            print(-1, Arrays.toString(arr));
        }
    }

    public static void printEmpty() {
        // Sent through errorMessage, with level char 'e'.
        debugLogger.errorMessage("print() items is null or length=0");
    }

    /**
     * Bypasses the loggers: appends msg plus CRLF to "Log<yyyyMMdd>.log", named by today's date,
     * as returned by AppStorage.getLogFile.
     */
    public static void writeToLogFile(Context context, String msg) {
        String tag = DateTimeUtils.formatNow("yyyyMMdd");
        File logFile = AppStorage.getLogFile(context, "Log" + tag + ".log");
        String path = logFile.getAbsolutePath();
        AppStorage.writeToFile(path, msg + "\r\n", true);
    }

    static {
        // getInstance returns the already registered logger if the name exists; otherwise it
        // creates one with the default writer.
        errorLogger = LoggerImpl.getInstance("ERROR", true, true);
        debugLogger = LoggerImpl.getInstance("DEBUG", true, true);
    }
}
