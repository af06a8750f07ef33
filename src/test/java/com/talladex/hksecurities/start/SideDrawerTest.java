package com.talladex.hksecurities.start;

import static org.junit.Assert.assertTrue;

import androidx.drawerlayout.widget.DrawerLayout;

import com.talladex.base.widget.DrawerPagerManager;
import com.talladex.user.activity.TFUserLoginActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import device.Phone;

/**
 * The side account drawer of the trade tab: it opens with the real and simulated accounts; picking the simulated
 * account without a user asks for the login first.
 */
@RunWith(RobolectricTestRunner.class)
public class SideDrawerTest {

    @BeforeClass
    public static void servers() throws Exception {
        Phone.startStandIns();
    }

    @Test
    public void drawerShowsTheAccountsAndTheSimulatedOneAsksForLogin() {
        Phone phone = FirstStartTest.toMainScreen().tap("交易").tap("模拟交易");
        DrawerLayout drawer = DrawerPagerManager.getInstance().getDrawerLayout();
        assertTrue(phone.await(() -> drawer.isDrawerOpen(android.view.Gravity.LEFT)));
        assertTrue(phone.texts().containsAll(List.of("实盘帐户", "模拟帐户", "模拟交易帐户")));

        phone.tap("模拟交易帐户");
        assertTrue(phone.await(() -> phone.top() instanceof TFUserLoginActivity));
    }
}
