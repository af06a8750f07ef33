package com.talladex.hksecurities.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talladex.base.data.config.AppSettings;
import com.talladex.main.activity.TFLauncherActivity;
import com.talladex.main.activity.TFMainActivity;
import com.talladex.user.UserTestApp;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import device.Phone;
import standin.http.UserHandlers;

/**
 * A later start: no notice and no guide, the countdown goes straight to the main screen; the start's checkLogin fills
 * the signed-in user's settings from the user server.
 */
@RunWith(RobolectricTestRunner.class)
public class LaterStartTest {

    @BeforeClass
    public static void servers() throws Exception {
        Phone.startStandIns();
    }

    @Test
    public void countdownGoesStraightToTheMainScreenAndCheckLoginFillsTheUsersSettings() {
        Phone phone = FirstStartTest.toMainScreen();
        // Signed in (the settings a login leaves); since then the user has a nick name on the server.
        UserHandlers.User user = UserTestApp.signIn("8613900000018");
        user.nickName = "港股老手";

        phone.restart();
        // The start's checkLogin fills the user's settings from the user server (the main screen's mine page, which
        // asks again, is not open yet).
        assertTrue(phone.await(() -> "港股老手".equals(AppSettings.getInstance().getString(AppSettings.KEY_USER_NICK_NAME))));

        phone.launch();
        assertEquals(TFLauncherActivity.class, phone.top().getClass());
        assertFalse(phone.texts().contains("服务协议及隐私政策"));
        assertTrue(phone.await(() -> phone.top() instanceof TFMainActivity));
        assertEquals(1, phone.activities().size());
    }
}
