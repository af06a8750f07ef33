package logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {

    @After
    public void enableAgain() {
        Logger.get().setDebug(true);
    }

    private static ShadowLog.LogItem only(String tag) {
        List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag(tag);
        assertEquals(1, items.size());
        return items.get(0);
    }

    @Test
    public void staticCallsReachLogcatThroughTheFacadeAtTheirLevel() {
        Logger.log("T-log", "a");
        Logger.info("T-info", "b");
        Logger.warn("T-warn", "c");
        Logger.error("T-error", "d");
        assertEquals(Log.DEBUG, only("T-log").type);
        assertEquals("a", only("T-log").msg);
        assertEquals(Log.INFO, only("T-info").type);
        assertEquals(Log.WARN, only("T-warn").type);
        assertEquals(Log.ERROR, only("T-error").type);
    }

    @Test
    public void throwableVariantsKeepLevelAndThrowable() {
        RuntimeException boom = new RuntimeException("boom");
        Logger.d("T-d3", "m", boom);
        Logger.logException("T-ex", "m", boom);
        assertEquals(Log.DEBUG, only("T-d3").type);
        assertSame(boom, only("T-d3").throwable);
        assertEquals(Log.ERROR, only("T-ex").type);
        assertSame(boom, only("T-ex").throwable);
    }

    @Test
    public void facadeSwitchSilencesAndBlankTagFallsBackToName() {
        Logger.get().setDebug(false);
        Logger.debug("T-off", "x");
        assertTrue(ShadowLog.getLogsForTag("T-off").isEmpty());
        Logger.get().setDebug(true);
        Logger.debug(" ", "y");
        assertEquals("y", only("App").msg);
    }
}
