/*
 * Declares the logging contract that LogDemo drives through LoggerImpl. The debug, error, info,
 * verbose and warn levels each come in four forms: tag and message, bare message, message with a
 * Throwable, and tag, message and Throwable. fatal, trace and print take a message, with or
 * without a Throwable. Beside these are the console and file output methods, a per-instance debug
 * switch with its query, release, deleteLogsOlderThan, and a LogWriter read by getOutput.
 */
package log;

public interface Logger {
    boolean isLoggable();

    void assertThrowable(String msg, Throwable tr);

    void consoleOutput(String msg);

    void consoleOutputWithTag(String msg);

    void debug(String tag, String msg);

    void debugMessage(String msg);

    void debugThrowable(String msg, Throwable tr);

    void errorWithThrowable(String tag, String msg, Throwable tr);

    void error(String tag, String msg);

    void errorMessage(String msg);

    void errorThrowable(String msg, Throwable tr);

    void verboseWithThrowable(String tag, String msg, Throwable tr);

    void fatalMessage(String msg);

    void fatalThrowable(String msg, Throwable tr);

    void fileOutput(String msg);

    void fileOutputWithTag(String msg);

    String getName();

    LogWriter getOutput();

    void info(String tag, String msg);

    void infoMessage(String msg);

    void infoThrowable(String msg, Throwable tr);

    void infoWithThrowable(String tag, String msg, Throwable tr);

    boolean isDebugEnabled();

    void noticeMessage(String msg);

    void printMessage(String msg);

    void printThrowable(String msg, Throwable tr);

    void release();

    void setDebug(boolean debug);

    void deleteLogsOlderThan(int keepDays);

    /**
     * LogDemo calls this on a logger it has already used, then repeats the same calls to compare
     * the output before and after the swap.
     */
    void setOutput(LogWriter output);

    void traceMessage(String msg);

    void traceThrowable(String msg, Throwable tr);

    void verbose(String tag, String msg);

    void verboseMessage(String msg);

    void verboseThrowable(String msg, Throwable tr);

    void debugWithThrowable(String tag, String msg, Throwable tr);

    void warn(String tag, String msg);

    void warnMessage(String msg);

    void warnThrowable(String msg, Throwable tr);

    void warnWithThrowable(String tag, String msg, Throwable tr);
}
