/*
 * Buffers log lines per tag and appends them to files named <tag>.log under the app's files
 * directory, on one HandlerThread. Callers of info and debug format the message, echo it to logcat
 * when the app is debuggable, and post a pooled LogRecord as MSG_WRITE_RECORD. handleMessage
 * groups records by tag in pendingRecords, and flushPending hands each group to writeRecords.
 * pendingRecords, pendingCount, lineBuilder and dateFormat are used only from handleMessage on the
 * worker thread. init must set appContext first, since without it no file path is found and
 * nothing reaches disk.
 */
package com.velrodor.taf.util;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 日志操作类
 */
public class TafLogger implements Handler.Callback {
    private static final String TAG = "TAFLogger";
    private static final String LOG_DIR_NAME = "up_taf_logger";

    private static volatile TafLogger instance;

    @SuppressWarnings("WeakerAccess")
    static final int MSG_WRITE_RECORD = 1000;
    @SuppressWarnings("WeakerAccess")
    static final int MSG_FLUSH_PENDING = 1001;

    @SuppressWarnings("WeakerAccess")
    static final int MSG_UPLOAD_LOG = 2000;

    Context appContext;
    boolean debugEnabled = false;

    private HandlerThread workerThread;
    private Handler handler;
    private androidx.core.util.Pools.SynchronizedPool<LogRecord> recordPool;

    private SimpleDateFormat dateFormat;
    private StringBuilder lineBuilder;

    private Map<String, List<LogRecord>> pendingRecords;
    private int pendingCount;

    private TafLogger() {
        workerThread = new HandlerThread("TAFLoggerHandlerThread", 1);
        workerThread.start();
        handler = new Handler(workerThread.getLooper(), this);

        // Keeps at most 64 released records for reuse; acquire returns null when the pool is
        // empty.
        recordPool = new androidx.core.util.Pools.SynchronizedPool<>(64);

        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        lineBuilder = new StringBuilder(256);

        pendingRecords = new HashMap<>(8);
        pendingCount = 0;
    }

    /**
     * Double-checked locking on the volatile instance, so only one logger, and one worker thread,
     * is created.
     */
    public static TafLogger getInstance() {
        if (instance == null) {
            synchronized (TafLogger.class) {
                if (instance == null) {
                    instance = new TafLogger();
                }
            }
        }
        return instance;
    }

    /**
     * Returns without logging when format is empty, and an empty tag falls back to TAG. The
     * message is formatted only when it will be used, and a bad format string becomes a "Log
     * format error" line instead of an exception. Records are queued only when debugEnabled or
     * force is set; being debuggable alone only prints to logcat.
     */
    private void write(String tag, String format, boolean force, Object... args) {
        if (TextUtils.isEmpty(format)) {
            return;
        }
        if (TextUtils.isEmpty(tag)) {
            tag = TAG;
        }
        String message = null;
        if (this.debugEnabled || force || AppUtil.isDebuggable(this.appContext)) {
            try {
                message = String.format(format, args);
            } catch (Exception e) {
                message = "Log format error: " + e.getMessage();
            }
        }
        if (AppUtil.isDebuggable(this.appContext)) {
            Log.d(tag, message);
        }

        if (this.debugEnabled || force) {
            // If acquire() returns null, a fresh record is made, so a null result never blocks logging.
            LogRecord record = recordPool.acquire();
            if (record == null) {
                record = new LogRecord();
            }
            record.set(tag, message, new Date(), Thread.currentThread());
            handler.obtainMessage(MSG_WRITE_RECORD, record).sendToTarget();
        }
    }

    /**
     * Queues to file only while setDebugEnabled(true) is in effect.
     */
    public static void info(String tag, String format, Object... args) {
        TafLogger logger = TafLogger.getInstance();
        logger.write(tag, format, false, args);
    }

    /**
     * Passes force, so the line is queued to file even while debugEnabled is false.
     */
    public static void debug(String tag, String format, Object... args) {
        TafLogger logger = TafLogger.getInstance();
        logger.write(tag, format, true, args);
    }

    /**
     * Creates the up_taf_logger directory on demand and returns the canonical path of <tag>.log
     * inside it, or null when appContext is unset or the directory cannot be made.
     */
    private String getLogFilePath(String tag) throws IOException {
        Context context = this.appContext;
        if (context != null) {
            File dir = context.getFilesDir();
            File logDir = new File(dir, LOG_DIR_NAME);
            if (!logDir.exists()) {
                logDir.mkdirs();
            }
            if (logDir.exists()) {
                File file = new File(logDir, tag + ".log");
                return file.getCanonicalPath();
            }
        }
        return null;
    }

    /**
     * Reads to the end of the file and keeps the last maxLine non-empty lines, in reading order.
     * Empty lines are not kept.
     */
    private List<String> readLastLines(RandomAccessFile file, int maxLine) throws IOException {
        List<String> lines = new LinkedList<>();
        // Reads the file in 4 KB chunks.
        LineReader lineReader = new LineReader(file, 1024 * 4);
        String line;
        while (true) {
            line = lineReader.readLine();
            if (line == null) {
                break;
            }
            if (!line.isEmpty()) {
                lines.add(line);
                // Removing index 0 of a LinkedList needs no shifting, and memory never holds more
                // than maxLine + 1 lines.
                if (lines.size() > maxLine) {
                    lines.remove(0);
                }
            }
        }
        return lines;
    }

    /**
     * 初始化日志
     *
     * @param context 上下文
     */
    public static void init(Context context) {
        TafLogger logger = TafLogger.getInstance();
        logger.appContext = AppUtil.getAppContext(context);
    }

    /**
     * 设置允许输出日志
     *
     * @param enabled 是否允许输出
     */
    public static void setDebugEnabled(boolean enabled) {
        TafLogger logger = TafLogger.getInstance();
        logger.debugEnabled = enabled;
    }

    /**
     * 上传日志
     *
     * @param tag 日志名
     */
    public static void upload(String tag) {
        TafLogger logger = TafLogger.getInstance();
        logger.postUpload(tag);
    }

    //异步上传日志
    private void postUpload(String tag) {
        // Queued behind any MSG_WRITE_RECORD messages already sent, so those records are pending
        // when the upload case flushes.
        Message msg = handler.obtainMessage(MSG_UPLOAD_LOG, tag);
        handler.sendMessage(msg);
    }

    //将暂存的日志记录写到缓冲文件中
    private void flushPending() {
        // Each list is emptied and pendingCount is lowered by its size, so after a pass
        // pendingCount is 0. Lists stay in the map for reuse unless more than 8 tags have built
        // up, in which case the whole map is dropped.
        if (!pendingRecords.isEmpty()) {
            for (Map.Entry<String, List<LogRecord>> entry : pendingRecords.entrySet()) {
                List<LogRecord> recordList = entry.getValue();
                if (!recordList.isEmpty()) {
                    writeRecords(entry.getKey(), recordList);
                }
                pendingCount -= recordList.size();
                recordList.clear();
            }
            if (pendingRecords.size() > 8) {
                pendingRecords.clear();
            }
        }
    }

    //将日志记录列表写到缓冲文件中
    private void writeRecords(String tag, List<LogRecord> recordList) {
        // Files at or above 500 KB (512000 bytes) are trimmed before the records are appended.
        final int MAX_LOG_SIZE = 500 * 1024;
        RandomAccessFile file = null;
        try {
            String logPath = getLogFilePath(tag);
            Log.d(TAG, "Write log: " + tag + ", path: " + logPath);
            if (!TextUtils.isEmpty(logPath)) {
                file = new RandomAccessFile(logPath, "rw");
                // Exclusive lock on the whole file, released when the file is closed in finally.
                file.getChannel().lock();
                if (file.length() >= MAX_LOG_SIZE) {
                    Log.d(TAG, "Trim log: " + tag);
                    file.seek(0);
                    // Example: with 1000 lines kept, subList(666, 1000) keeps the newest 334,
                    // about a third, and the file is rewritten from offset 0 with only those.
                    List<String> lines = readLastLines(file, 1000);
                    List<String> recvLines = lines.subList(lines.size() * 2 / 3, lines.size());
                    // Truncation comes only after the kept lines are in memory; the pointer then
                    // sits after the rewritten text, so the new records follow it.
                    file.setLength(0);

                    String recvData = TextUtils.join("\n", recvLines);
                    file.write(recvData.getBytes("UTF-8"));
                    file.write("\n".getBytes("UTF-8"));
                } else {
                    // Below the limit the records are appended at the end.
                    file.seek(file.length());
                }

                // All records for the tag are formatted into one string and written with a single
                // write. Each record is handed to recordPool.release only after its fields are read.
                lineBuilder.setLength(0);
                for (LogRecord record : recordList) {
                    // Each line is the time, [tag], [thread id:thread name] and the message,
                    // ending in a newline.
                    lineBuilder.append(dateFormat.format(record.time))
                            .append(" [").append(record.tag).append("]")
                            .append("[").append(record.thread.getId()).append(":").append(record.thread.getName()).append("]")
                            .append(" ").append(record.message).append("\n");
                    recordPool.release(record);
                }
                file.write(lineBuilder.toString().getBytes("UTF-8"));
            }
        } catch (Exception e) {
        } finally {
            IoUtil.closeQuietly(file);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returns true for every message, marking it handled.
        switch (msg.what) {
            case MSG_WRITE_RECORD: {
                LogRecord record = (LogRecord) msg.obj;
                List<LogRecord> recordList = pendingRecords.get(record.tag);
                if (recordList == null) {
                    recordList = new ArrayList<>(32);
                    pendingRecords.put(record.tag, recordList);
                }
                // record log to pending list
                recordList.add(record);
                pendingCount++;

                // A flush runs once a tag has 32 pending records or 256 are pending across all
                // tags. Otherwise the 10-second MSG_FLUSH_PENDING, reposted on every record,
                // flushes after logging goes quiet.
                if (recordList.size() >= 32 || pendingCount >= 256) {
                    flushPending();
                }
                // Resend delay message
                handler.removeMessages(MSG_FLUSH_PENDING);
                handler.sendEmptyMessageDelayed(MSG_FLUSH_PENDING, 10 * 1000L);
            }
            break;
            case MSG_FLUSH_PENDING: {
                flushPending();
            }
            break;
            case MSG_UPLOAD_LOG: {
                String tag = (String) msg.obj;
                Context context = this.appContext;
                // Skipped without appContext or with an empty tag; any failure in finding the path
                // or reporting is swallowed.
                if (context != null && !TextUtils.isEmpty(tag)) {
                    // 上传前强制刷新日志
                    flushPending();
                    try {
                        String path = getLogFilePath(tag);
                        AnalyticsTracker.report(context, tag, path, "app_upload_log");
                    } catch (Exception ex) {
                    }
                }
                break;
            }
        }
        return true;
    }

    /**
     * Mutable holder reused through recordPool; set overwrites all four fields, and writeRecords
     * releases it once it is formatted.
     */
    static class LogRecord {
        String tag;

        String message;

        Date time;

        Thread thread;

        public void set(String tag, String message, Date time, Thread thread) {
            this.tag = tag;
            this.message = message;
            this.time = time;
            this.thread = thread;
        }
    }
}
