package com.talladex.main.fund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.CheckBox;

import com.talladex.base.data.config.AppSettings;
import com.talladex.main.R;
import com.talladex.user.UserTestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.http.HttpStandin;
import standin.http.UserHandlers;

/** Fund account opening: refused until both agreements are ticked, then the user server opens the fund account. */
@RunWith(RobolectricTestRunner.class)
public class TFFundOpenActivityTest {

    @Before
    public void start() throws Exception {
        UserTestApp.start();
    }

    @After
    public void stop() {
        HttpStandin.stop();
    }

    @Test
    public void opensTheFundAccountOnceBothAgreementsAreTicked() throws Exception {
        UserHandlers.User user = UserTestApp.signIn("8613900000008");
        ActivityController<TFFundOpenActivity> controller = Robolectric.buildActivity(TFFundOpenActivity.class);
        controller.get().setTheme(com.talladex.base.R.style.TFBaseTheme);
        TFFundOpenActivity screen = controller.setup().get();

        ((CheckBox) screen.findViewById(R.id.agree_checkbox)).setChecked(true);
        screen.findViewById(R.id.open_btn).performClick();
        assertEquals("请阅读并同意协议", UserTestApp.latestMessage());
        assertNull(user.sub(3));

        ((CheckBox) screen.findViewById(R.id.read_checkbox)).setChecked(true);
        screen.findViewById(R.id.open_btn).performClick();
        UserTestApp.await(screen::isFinishing);

        assertEquals("基金开户成功", UserTestApp.latestMessage());
        assertEquals(user.sub(3).account, AppSettings.getInstance().getString("fund_account"));
    }
}
