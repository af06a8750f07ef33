/*
 * Output that LoggerImpl sends tagged, leveled messages to and asks for its log directory.
 */
package log;

public interface LogWriter {
    void writeLog(String tag, String msg, Throwable throwable, char level);

    String getLogDir();
}
