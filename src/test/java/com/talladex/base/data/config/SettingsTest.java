package com.talladex.base.data.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void start() {
        ConfigManager.getInstance().init(app);
        AppSettings.getInstance().init(app);
    }

    /** What the app does at its next start: a fresh store, defaults, then the saved values. */
    private void restart() {
        ConfigManager.getInstance().init(app);
        AppSettings.getInstance().init(app);
    }

    @Test
    public void valuesWrittenThroughAppSettingsReadBackAfterRestartAndAreStoredEncrypted() {
        AppSettings.getInstance().setValue(AppSettings.KEY_USER_NICK_NAME, "陈大文");
        AppSettings.getInstance().setValue(AppSettings.KEY_IS_REGISTED, "true");
        AppSettings.getInstance().setValue(AppSettings.KEY_LOGIN_TIME, "45");

        restart();

        assertEquals("陈大文", AppSettings.getInstance().getString(AppSettings.KEY_USER_NICK_NAME));
        assertTrue(AppSettings.getInstance().getBoolean(AppSettings.KEY_IS_REGISTED));
        assertFalse(AppSettings.getInstance().isNotRegistered());
        assertEquals(45, AppSettings.getInstance().getInt(AppSettings.KEY_LOGIN_TIME));

        Map<String, ?> raw = app.getSharedPreferences("runtime_config", Context.MODE_PRIVATE).getAll();
        assertTrue(raw.containsKey(AppSettings.KEY_USER_NICK_NAME));
        for (Object stored : raw.values()) {
            assertFalse(String.valueOf(stored).contains("陈大文"));
            assertFalse("true".equals(stored) || "45".equals(stored));
        }
    }

    @Test
    public void unknownKeysAreIgnoredAndDefaultsApplyUntilSet() {
        AppSettings.getInstance().setValue("never_registered", "x");
        assertNull(AppSettings.getInstance().getString("never_registered"));

        assertEquals("1/2,1/4,1/8", AppSettings.getInstance().getString(AppSettings.KEY_TRADE_AMOUNT_PART));
        assertTrue(AppSettings.getInstance().isNotRegistered());

        restart();
        assertNull(AppSettings.getInstance().getString("never_registered"));
    }
}
