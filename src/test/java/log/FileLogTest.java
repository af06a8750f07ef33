package log;

import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FileLogTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void fileLoggerAppendsDatedLinesToTheDaysFile() throws Exception {
        final String dir = folder.getRoot().getPath();
        LogWriter writer = new LogWriter() {
            @Override
            public void writeLog(String tag, String msg, Throwable throwable, char level) {
            }

            @Override
            public String getLogDir() {
                return dir;
            }
        };
        Logger logger = LoggerImpl.getOrCreate("FileLogTest", true, true, writer);
        logger.fileOutput("first line");
        logger.errorThrowable("second line", new IllegalStateException("boom"));

        String date = LogUtils.currentDate();
        File file = new File(dir, "FileLogTest/" + date + "/" + date + ".txt");
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.contains(" DEBUG：first line\r\n"));
        assertTrue(text, text.indexOf("first line") < text.indexOf("second line"));
        assertTrue(text, text.contains("java.lang.IllegalStateException: boom"));
    }
}
