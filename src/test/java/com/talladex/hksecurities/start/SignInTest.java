package com.talladex.hksecurities.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.talladex.base.data.config.AppSettings;
import com.talladex.main.activity.TFMainActivity;
import com.talladex.user.activity.TFUserLoginActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import device.Phone;
import net.valvarex.toolkit.common.DeviceInfo;
import standin.Sms;

/**
 * Signing in from the first start's login, as the start command's user does: the phone number, the captcha page's
 * script handing its result to the app's bridge, the code button disabled while it counts down, a wrong SMS code
 * refused, then the code that the SMS brought.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @BeforeClass
    public static void servers() throws Exception {
        Phone.startStandIns();
    }

    /** The first start, then the sign-in with phone, captcha and SMS code, as the other start jobs begin. */
    static Phone signIn(String number) throws Exception {
        Phone phone = new Phone().launch().tap("同意");
        assertTrue(phone.await(() -> phone.texts().contains("跳过")));
        phone.tap("跳过");
        assertTrue(phone.await(() -> phone.top() instanceof TFUserLoginActivity));
        phone.type("#et_phone", number).tap("#tv_getVerCode");
        String before = Sms.lastCode();
        phone.js("jsBridge", "getData", "[\"{\\\"ret\\\":0}\"]");
        assertTrue(phone.await(() -> Sms.lastCode() != null && !Sms.lastCode().equals(before)));
        phone.tap("#privacy_checkbox").sms("#et_vercode").tap("#login_btn");
        assertTrue(phone.await(() -> phone.top() instanceof TFMainActivity));
        return phone;
    }

    @Test
    public void phoneCaptchaAndSmsCodeSignTheUserIn() throws Exception {
        Phone phone = new Phone().launch().tap("同意");
        assertTrue(phone.await(() -> phone.texts().contains("跳过")));
        phone.tap("跳过");
        assertTrue(phone.await(() -> phone.top() instanceof TFUserLoginActivity));

        phone.type("#et_phone", "13900000021").tap("#tv_getVerCode");
        String before = Sms.lastCode();
        phone.js("jsBridge", "getData", "[\"{\\\"ret\\\":0}\"]");
        assertTrue(phone.await(() -> Sms.lastCode() != null && !Sms.lastCode().equals(before)));
        // while the code button counts down it is disabled: a finger on it opens no second captcha
        assertTrue(phone.await(() -> phone.texts().stream().anyMatch(text -> text.startsWith("重新获取"))));
        Dialog captcha = ShadowDialog.getLatestDialog();
        phone.tap("#tv_getVerCode");
        assertSame(captcha, ShadowDialog.getLatestDialog());
        phone.tap("#privacy_checkbox").type("#et_vercode", Sms.lastCode().equals("000000") ? "111111" : "000000").tap("#login_btn");
        assertTrue(phone.await(() -> phone.texts().contains("验证码错误")));
        assertTrue(AppSettings.getInstance().isNotRegistered());

        phone.sms("#et_vercode").tap("#login_btn");
        assertTrue(phone.await(() -> phone.top() instanceof TFMainActivity));
        assertEquals("8613900000021", AppSettings.getInstance().getTelephone());
        // the crash handler records its log in the running application's files (TFApplication is the toolkit's app)
        assertSame(RuntimeEnvironment.getApplication(), DeviceInfo.requester());
    }
}
