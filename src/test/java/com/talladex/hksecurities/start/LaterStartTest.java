package com.talladex.hksecurities.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talladex.main.activity.TFLauncherActivity;
import com.talladex.main.activity.TFMainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import device.Phone;

/** A later start: no notice and no guide, the countdown goes straight to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class LaterStartTest {

    @BeforeClass
    public static void servers() throws Exception {
        Phone.startStandIns();
    }

    @Test
    public void countdownGoesStraightToTheMainScreen() {
        Phone phone = FirstStartTest.toMainScreen();

        phone.restart();
        assertEquals(TFLauncherActivity.class, phone.top().getClass());
        assertFalse(phone.texts().contains("服务协议及隐私政策"));
        assertTrue(phone.await(() -> phone.top() instanceof TFMainActivity));
        assertEquals(1, phone.activities().size());
    }
}
