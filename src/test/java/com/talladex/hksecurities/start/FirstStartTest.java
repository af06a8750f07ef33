package com.talladex.hksecurities.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talladex.main.activity.TFGuideActivity;
import com.talladex.main.activity.TFLauncherActivity;
import com.talladex.main.activity.TFMainActivity;
import com.talladex.user.activity.TFUserLoginActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import device.Phone;

/**
 * The first start, from the Application and the launcher's MAIN intent: the privacy notice, the upgrade check against
 * the TAF stand-in (which holds a newer release), the guide pages, then the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstStartTest {

    @BeforeClass
    public static void servers() throws Exception {
        Phone.startStandIns();
        Phone.servants().upgrade.publish(2, "1.1", "新版本", "修复问题", 0);
    }

    /** A first start without an update on offer, up to the main screen (the other start jobs begin here). */
    static Phone toMainScreen() {
        Phone phone = new Phone().launch().tap("同意");
        assertTrue(phone.await(() -> phone.top() instanceof TFGuideActivity));
        phone.tap("跳过");
        assertTrue(phone.await(() -> phone.top() instanceof TFUserLoginActivity));
        return phone.back();
    }

    @Test
    public void privacyNoticeUpgradeCheckGuideThenMainScreen() {
        Phone phone = new Phone().launch();
        assertEquals(TFLauncherActivity.class, phone.top().getClass());
        assertTrue(phone.texts().contains("服务协议及隐私政策"));

        phone.tap("同意");
        assertTrue(phone.await(() -> phone.texts().contains("立即升级")));
        phone.back();                                           // back leaves the offer up: its ✕ goes on
        assertTrue(phone.texts().contains("立即升级"));
        phone.tap("#btn_close");
        assertTrue(phone.await(() -> phone.top() instanceof TFGuideActivity));

        // A first start without an account opens the login over the main screen; back shows the main screen.
        phone.tap("跳过");
        assertTrue(phone.await(() -> phone.top() instanceof TFUserLoginActivity));
        phone.back();
        assertEquals(TFMainActivity.class, phone.top().getClass());
        assertEquals(1, phone.activities().size());
        assertTrue(phone.texts().containsAll(List.of("行情", "交易", "基金", "社区", "我的")));
    }
}
