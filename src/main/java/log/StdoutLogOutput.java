/*
 * Prints each entry to standard output as tag(level)：message.
 */
package log;

public class StdoutLogOutput implements LogWriter {
    @Override
    public void writeLog(String tag, String msg, Throwable tr, char level) {
        String str = LogUtils.stackTraceOf(tr);
        // An empty trace from LogUtils adds nothing. A non-empty one goes on a new line after the
        // message.
        if (!"".equals(str)) {
            str = "\r\n" + str;
        } else {
            str = "";
        }
        System.out.println(tag + "(" + level + ")：" + msg + str);
    }

    @Override
    public String getLogDir() {
        return "D:\\dz\\log\\";
    }
}
