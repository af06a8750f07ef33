package com.talladex.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.talladex.base.data.config.AppSettings;
import com.talladex.user.R;
import com.talladex.user.UserTestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.http.HttpStandin;
import standin.http.UserHandlers;

/**
 * Sign-up and login by phone: the captcha sends an SMS code to the area code and number, a wrong code is refused
 * with the server's message, the right one signs the user in (the settings that later calls read) and the push id
 * reaches the server.
 */
@RunWith(RobolectricTestRunner.class)
public class TFUserLoginActivityTest {

    @Before
    public void start() throws Exception {
        UserTestApp.start();
    }

    @After
    public void stop() {
        HttpStandin.stop();
    }

    @Test
    public void captchaSmsCodeThenLoginAndAWrongCodeIsRefused() throws Exception {
        AppSettings.getInstance().setValue("gt_client_id", "push-client-7");
        ActivityController<TFUserLoginActivity> controller = Robolectric.buildActivity(TFUserLoginActivity.class);
        controller.get().setTheme(com.talladex.base.R.style.TFBaseTheme);
        TFUserLoginActivity screen = controller.setup().get();
        String phone = "8613900000001";

        ((EditText) screen.findViewById(R.id.et_phone)).setText("13900000001");
        screen.findViewById(R.id.tv_getVerCode).performClick();
        // The captcha page's button hands its result to the page's bridge.
        WebView page = ShadowDialog.getLatestDialog().findViewById(com.talladex.base.R.id.webview);
        ((CaptchaDialog.CaptchaJsBridge) shadowOf(page).getJavascriptInterface("jsBridge")).getData("{\"ret\":0}");
        UserTestApp.await(() -> UserHandlers.smsCode(phone) != null);
        String code = UserHandlers.smsCode(phone);
        assertNotNull("the solved captcha sent an SMS code to +86 13900000001", code);

        ((CheckBox) screen.findViewById(R.id.privacy_checkbox)).setChecked(true);
        EditText codeInput = screen.findViewById(R.id.et_vercode);
        codeInput.setText(code.equals("000000") ? "111111" : "000000");
        screen.findViewById(R.id.login_btn).performClick();
        UserTestApp.await(() -> "验证码错误".equals(UserTestApp.latestMessage()));
        assertEquals("验证码错误", UserTestApp.latestMessage());
        assertTrue(AppSettings.getInstance().isNotRegistered());

        codeInput.setText(code);
        screen.findViewById(R.id.login_btn).performClick();
        UserTestApp.await(screen::isFinishing);

        UserHandlers.User user = UserHandlers.user(phone);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("true", AppSettings.getInstance().getString("is_registed"));
        assertEquals(phone, AppSettings.getInstance().getTelephone());
        assertEquals(String.valueOf(user.custId), AppSettings.getInstance().getString("user_cust_id"));
        assertEquals(user.license, AppSettings.getInstance().getString("user_access_token"));
        UserTestApp.await(() -> user.pushId != null);
        assertEquals("push-client-7", user.pushId);
    }
}
