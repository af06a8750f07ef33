/*
 * Named loggers kept in a shared registry, each either forwarding tagged messages to a LogWriter
 * or appending formatted lines to per-day files. Static getOrCreate and get look loggers up by
 * upper-cased name under a lock on the map, so each name yields one instance. Tag-based methods go
 * through writeLog to the printer. Level-text methods go through log, which first notes a change
 * of day and then either appends to <base>/<name>/<date>/<date>.txt when saveToFile is set or
 * sends the text to logcat. LogCleaner later removes aged per-day directories under <base>/<name>.
 */
package log;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import app.util.AppStorage;

public class LoggerImpl implements Logger {
    /**
     * Gate for writeLog, log and the console methods; fatalMessage, logChunked and
     * deleteLogsOlderThan do not check it.
     */
    public boolean enabled;
    public final String name;
    public LogWriter printer;
    /**
     * Day string used as both directory name and file name; checkDateChanged replaces it when the
     * current date differs.
     */
    public String date;
    /**
     * Chosen by prepareDir, which overwrites it on each call that gets a usable base directory;
     * getLogFilePath reads it right after that call.
     */
    public String separator = "/";
    /**
     * Returned by isLoggable, which makes log choose file output over logcat.
     */
    public boolean saveToFile;

    /**
     * Same value as the fallback literal in normalizeName.
     */
    public static final String DEFAULT_TAG = "ILog";
    /**
     * Registry keyed by the upper-cased normalized name; every access in this class is
     * synchronized on this map.
     */
    public static final HashMap<String, Logger> loggers = new HashMap<>();

    public LoggerImpl(String name, boolean debugEnabled, boolean saveToFile, LogWriter logWriter) {
        this.enabled = debugEnabled;
        this.name = normalizeName(name);
        this.printer = logWriter;
        this.date = LogUtils.currentDate();
        this.setSaveToFile(saveToFile);
        // A null writer is replaced by LogcatOutput, so printer is non-null after construction;
        // setOutput also refuses null.
        if (this.printer == null) {
            this.initPrinter();
        }
    }

    /**
     * Returns "/" for a null, blank or separator-less base, leaving separator at its previous
     * value. Otherwise any backslash selects the backslash style and turns every forward slash
     * into one, then a trailing separator is added and the directory created. Example:
     * "C:\logs/app" becomes "C:\logs\app\" with separator "\", and "/data/logs" becomes
     * "/data/logs/".
     */
    private String prepareDir(String baseDir) {
        if (baseDir != null && !"".equals(baseDir.trim()) && (baseDir.contains("\\") || baseDir.contains("/"))) {
            if (baseDir.contains("\\")) {
                this.separator = "\\";
                baseDir = baseDir.replace('/', '\\');
            } else {
                this.separator = "/";
            }

            // baseDir holds at least one separator here, so it is non-empty and has a last
            // character.
            String lastChar = baseDir.substring(baseDir.length() - 1);
            if (!this.separator.equals(lastChar)) {
                baseDir = baseDir + this.separator;
            }

            File file = new File(baseDir);
            if (!file.exists()) {
                // The mkdirs result is not checked; the path is returned either way.
                file.mkdirs();
            }
            return baseDir;
        } else {
            return "/";
        }
    }

    /**
     * Null or whitespace-only names become "ILog"; any other name is kept as given, surrounding
     * spaces included.
     */
    public static String normalizeName(String name) {
        return name == null || "".equals(name.trim()) ? "ILog" : name;
    }

    /**
     * Defaults saveToFile to true and leaves the writer to the constructor's LogcatOutput default.
     */
    public static Logger getInstance(String logName, boolean enable) {
        return getOrCreate(logName, enable, true, null);
    }

    public static Logger getInstance(String logName, boolean enable, boolean saveToFile) {
        return getOrCreate(logName, enable, saveToFile, null);
    }

    /**
     * Double-checked lookup: the second get inside the synchronized block keeps two threads from
     * each creating a logger for the same name. If one exists, enable, saveToFile and logWriter
     * are ignored, so getOrCreate("debug", ...) after "DEBUG" returns the first instance. The key
     * comes from getName, the normalized name, matching how get builds its key.
     */
    public static Logger getOrCreate(String logName, boolean enable, boolean saveToFile, LogWriter logWriter) {
        Logger logger = get(logName);
        if (logger == null) {
            synchronized (loggers) {
                logger = get(logName);
                if (logger == null) {
                    logger = new LoggerImpl(logName, enable, saveToFile, logWriter);
                    loggers.put(logger.getName().toUpperCase(Locale.CHINA), logger);
                }
            }
        }
        return logger;
    }

    public static boolean exists(String name) {
        return get(name) != null;
    }

    public static Logger get(String name) {
        // Normalizing before upper-casing makes null and blank names look up the "ILog" entry.
        name = normalizeName(name).toUpperCase(Locale.CHINA);
        synchronized (loggers) {
            return loggers.get(name);
        }
    }

    private String getLogFilePath() {
        // Operands are evaluated left to right, so prepareDir sets separator before it is
        // appended. With base "/data/logs", name N and date d the file is /data/logs/N/d/d.txt;
        // the directories are created on every call.
        String path = this.prepareDir(this.getBaseDir()) + this.name + this.separator + this.date + this.separator;
        File dateBasedDir = new File(path);
        dateBasedDir.mkdirs();
        path = path + this.date + ".txt";
        File logFile = new File(path);
        if (!logFile.exists()) {
            try {
                // A creation failure is only printed; the path is still returned for the append.
                logFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return path;
    }

    /**
     * Builds "<time> <level>：<message>\r\n<stack trace>" with a full-width colon; a blank level
     * becomes "I" and a whitespace-only message becomes empty.
     */
    private String formatMessage(String level, String message, Throwable t) {
        String stackTrace = LogUtils.stackTraceOf(t);
        if (level == null || "".equals(level.trim())) {
            level = "I";
        }
        String timeDateStr = LogUtils.currentTime();

        timeDateStr = timeDateStr + " " + level + "：";
        if (message == null || "".equals(message.trim())) {
            message = "";
        }
        return timeDateStr + message + "\r\n" + stackTrace;
    }

    private String getBaseDir() {
        return this.printer.getLogDir();
    }

    /**
     * Synchronized on this logger; blank tags fall back to the logger name, blank messages are
     * sent as empty and the char level is passed through unchanged.
     */
    private synchronized void writeLog(String tag, String msg, Throwable t, char level) {
        if (this.enabled) {
            if (tag == null || "".equals(tag.trim())) {
                tag = this.name;
            }
            if (msg == null || "".equals(msg.trim())) {
                msg = "";
            }

            this.printer.writeLog(tag, msg, t, level);
        }
    }

    private void initPrinter() {
        this.printer = new LogcatOutput();
    }

    /**
     * Returns true and stores the new day when date is null or differs from LogUtils.currentDate.
     * Any exception is reported through errorMessage, which goes to the printer, and counts as no
     * change.
     */
    private boolean checkDateChanged() {
        try {
            if (this.date != null && this.date.equals(LogUtils.currentDate())) {
                return false;
            } else {
                this.date = LogUtils.currentDate();
                return true;
            }
        } catch (Exception e) {
            this.errorMessage(LogUtils.stackTraceOf(e));
            return false;
        }
    }

    /**
     * Synchronized so the day check, path build and append run as one step per logger. The new day
     * is announced first, so the line that follows lands in the new day's file.
     */
    private synchronized void log(String level, String msg, Throwable t) {
        if (this.enabled) {
            if (this.checkDateChanged()) {
                // The notice says the log has crossed into a new day, followed by the new date; it
                // goes to logcat via fatalMessage.
                this.fatalMessage("日志跨天了，新的日期是：" + this.date);
            }

            // With saveToFile off, the formatted line goes to logcat in chunks instead of to a
            // file.
            if (this.isLoggable()) {
                String filePath = this.getLogFilePath();
                String logContent = this.formatMessage(level, msg, t);
                AppStorage.writeToFile(filePath, logContent, true);
            } else {
                this.fatalMessage(this.formatMessage(level, msg, t));
            }
        }
    }

    /**
     * Writes the content to logcat in chunks of at most 3072 characters.
     */
    public static void logChunked(String tag, String content) {
        // A null or empty tag or content writes nothing. Longer text is cut from the front: 7000
        // characters log as 3072, 3072 and 856, while exactly 3072 is a single call.
        if (tag != null && tag.length() != 0 && content != null && content.length() != 0) {
            long chunkSize = 3072L;
            if ((long) content.length() > chunkSize) {
                while (content.length() > chunkSize) {
                    String part = content.substring(0, (int) chunkSize);
                    content = content.substring(part.length());
                    Log.d(tag, part);
                }
            }
            Log.d(tag, content);
        }
    }

    private void setSaveToFile(boolean saveToFile) {
        this.saveToFile = saveToFile;
    }

    /**
     * Sends to the printer with the logger name as tag and level char 'i'.
     */
    @Override
    public final void assertThrowable(String msg, Throwable t) {
        this.infoWithThrowable(this.name, msg, t);
    }

    @Override
    public boolean isLoggable() {
        return this.saveToFile;
    }

    /**
     * Ends with a newline; consoleOutputWithTag uses print and adds none.
     */
    @Override
    public final void consoleOutput(String msg) {
        if (this.enabled) {
            System.out.println(msg);
        }
    }

    /**
     * Each level-text method passes a fixed string to log: fileOutput and errorThrowable "DEBUG",
     * fileOutputWithTag and infoThrowable "ERROR", debugThrowable and warnMessage "WARN",
     * printThrowable and printMessage "INFO".
     */
    @Override
    public void fileOutput(String msg) {
        this.log("DEBUG", msg, null);
    }

    @Override
    public final void consoleOutputWithTag(String msg) {
        if (this.enabled) {
            System.out.print(msg);
        }
    }

    @Override
    public void fileOutputWithTag(String msg) {
        this.log("ERROR", msg, null);
    }

    @Override
    public LogWriter getOutput() {
        return this.printer;
    }

    /**
     * Name-tagged shortcuts map to printer chars as follows: verboseThrowable 'd', fatalThrowable
     * and verboseMessage 'v', traceThrowable and errorMessage 'e', debugMessage and
     * assertThrowable 'i', noticeMessage 'w'.
     */
    @Override
    public final void debugWithThrowable(String tag, String msg, Throwable t) {
        this.writeLog(tag, msg, t, 'd');
    }

    @Override
    public final void warnWithThrowable(String tag, String msg, Throwable t) {
        this.writeLog(tag, msg, t, 'w');
    }

    @Override
    public final void debug(String tag, String msg) {
        this.debugWithThrowable(tag, msg, null);
    }

    @Override
    public final void errorWithThrowable(String tag, String msg, Throwable t) {
        this.writeLog(tag, msg, t, 'e');
    }

    @Override
    public final void error(String tag, String msg) {
        this.errorWithThrowable(tag, msg, null);
    }

    @Override
    public final void verboseWithThrowable(String tag, String msg, Throwable t) {
        this.writeLog(tag, msg, t, 'v');
    }

    @Override
    public final void infoWithThrowable(String tag, String msg, Throwable t) {
        this.writeLog(tag, msg, t, 'i');
    }

    @Override
    public void debugThrowable(String msg, Throwable t) {
        this.log("WARN", msg, t);
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public void deleteLogsOlderThan(int keepDays) {
        try {
            // Targets <base>/<name> without a trailing separator, the parent of the per-day
            // directories that getLogFilePath creates.
            String dirPath = this.prepareDir(this.getBaseDir()) + this.getName();
            LogCleaner cleaner = new LogCleaner(dirPath, keepDays);
            cleaner.cleanUp();
        } catch (Exception e) {
            // Reported through errorThrowable, which appends via log; the text says deleting logs
            // older than keepDays days failed.
            this.errorThrowable("删除" + keepDays + "天前的日志失败。", e);
        }
    }

    @Override
    public final void info(String tag, String msg) {
        this.infoWithThrowable(tag, msg, null);
    }

    @Override
    public void infoThrowable(String msg, Throwable t) {
        this.log("ERROR", msg, t);
    }

    @Override
    public final void verboseThrowable(String msg, Throwable t) {
        this.debugWithThrowable(this.name, msg, t);
    }

    @Override
    public final void warnThrowable(String msg, Throwable t) {
        this.warnWithThrowable(this.name, msg, t);
    }

    @Override
    public void errorThrowable(String msg, Throwable t) {
        this.log("DEBUG", msg, t);
    }

    @Override
    public final void fatalThrowable(String msg, Throwable t) {
        this.verboseWithThrowable(this.name, msg, t);
    }

    @Override
    public final void traceThrowable(String msg, Throwable t) {
        this.errorWithThrowable(this.name, msg, t);
    }

    /**
     * Writes to standard error without a newline, as infoMessage does.
     */
    @Override
    public void traceMessage(String msg) {
        if (this.enabled) {
            System.err.print(msg);
        }
    }

    @Override
    public final void debugMessage(String msg) {
        this.infoWithThrowable(this.name, msg, null);
    }

    @Override
    public void printThrowable(String msg, Throwable t) {
        this.log("INFO", msg, t);
    }

    @Override
    public void infoMessage(String msg) {
        if (this.enabled) {
            System.err.print(msg);
        }
    }

    /**
     * Frees nothing, and the logger stays in the registry.
     */
    @Override
    public void release() {
    }

    @Override
    public final void noticeMessage(String msg) {
        this.warnWithThrowable(this.name, msg, null);
    }

    @Override
    public void setDebug(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void warnMessage(String msg) {
        this.log("WARN", msg, null);
    }

    @Override
    public final void errorMessage(String msg) {
        this.errorWithThrowable(this.name, msg, null);
    }

    @Override
    public final void verboseMessage(String msg) {
        this.verbose(this.name, msg);
    }

    @Override
    public final void verbose(String tag, String msg) {
        this.verboseWithThrowable(tag, msg, null);
    }

    @Override
    public final void warn(String tag, String msg) {
        this.warnWithThrowable(tag, msg, null);
    }

    @Override
    public boolean isDebugEnabled() {
        return this.enabled;
    }

    @Override
    public final void fatalMessage(String msg) {
        // Reaches logcat via logChunked whatever enabled and printer are.
        logChunked(this.name, msg);
    }

    @Override
    public void printMessage(String msg) {
        this.log("INFO", msg, null);
    }

    @Override
    public void setOutput(LogWriter logWriter) {
        // A null writer keeps the current printer.
        if (logWriter != null) {
            this.printer = logWriter;
        }
    }

    /**
     * Deletes date-named log directories older than the given number of days.
     */
    public static class LogCleaner {
        public final File rootLogDir;
        public final long deleteThresholdMs;

        public LogCleaner(String rootDir, int days) {
            this.rootLogDir = new File(rootDir);
            // Days of zero or less count as one. Example: 7 days gives 7 × 86,400,000 =
            // 604,800,000 ms.
            this.deleteThresholdMs = (days <= 0 ? 1 : days) * 24 * 60 * 60 * 1000L;
        }

        public void cleanUp() {
            // Does nothing when the root is missing or is not a directory; today's date is
            // computed once for the whole walk.
            if (this.rootLogDir.exists() && this.rootLogDir.isDirectory()) {
                File[] dateDirs = this.rootLogDir.listFiles();
                if (dateDirs != null && dateDirs.length > 0) {
                    String todayStr = this.today();
                    for (File dateDir : dateDirs) {
                        this.deleteExpired(dateDir, todayStr);
                    }
                }
            }
        }

        /**
         * Directories are judged by parsing their own name as yyyy-MM-dd. One that is at least the
         * threshold older than today is emptied recursively and then deleted. Plain files are
         * deleted with no age check, both at the root and inside expired directories. Example with
         * 3 days: a directory named three days before today gives a difference equal to the
         * threshold and is removed, while one named two days before is kept.
         */
        private void deleteExpired(File file, String todayStr) {
            if (file.isDirectory()) {
                // An unparsable name parses as the current time, which is later than today's
                // midnight, so the difference is negative and the directory is kept.
                long diffMs = this.parseDate(todayStr) - this.parseDate(file.getName());
                if (diffMs < this.deleteThresholdMs) {
                    return;
                }

                File[] children = file.listFiles();
                if (children != null && children.length > 0) {
                    for (File child : children) {
                        this.deleteExpired(child, todayStr);
                    }
                }

                // A directory still holding a kept subdirectory fails to delete and stays; the
                // success message prints only for entries actually deleted.
                if (!file.delete()) {
                    return;
                }
            } else if (!file.delete()) {
                return;
            }
            System.out.println("文件删除成功");
        }

        private String today() {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            return sdf.format(new Date());
        }

        private long parseDate(String s) {
            // A fresh formatter is used per call; a null or failed parse falls back to the current
            // time.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            try {
                Date date = sdf.parse(s);
                if (date == null) {
                    date = new Date();
                }
                return date.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
                return new Date().getTime();
            }
        }
    }
}
