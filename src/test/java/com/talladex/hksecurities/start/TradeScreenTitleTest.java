package com.talladex.hksecurities.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.talladex.main.activity.TFMainActivity;
import com.talladex.trade.R;
import com.talladex.trade.activity.TFNewTradeQueryActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import device.Phone;
import standin.trade.TradeStandIn;

/**
 * The trade home's 查询 after the trade login: its action bar shows the screen's title, and the bar's back arrow leads
 * back to the trade tab. (A class of its own: the trade login's session outlives a test in the same process.)
 */
@RunWith(RobolectricTestRunner.class)
public class TradeScreenTitleTest {

    @BeforeClass
    public static void servers() throws Exception {
        Phone.startStandIns();
    }

    @Test
    public void theQueryScreenShowsItsTitleAndItsBackArrowGoesBack() throws Exception {
        Phone phone = SignInTest.signIn(TradeStandIn.PHONE);
        TradeOrdersTest.tradeLogin(phone.tap("交易").tap("交易登录"));
        assertTrue(phone.await(() -> phone.texts().contains("查询")));
        phone.tap("查询");
        assertTrue(phone.await(() -> phone.top() instanceof TFNewTradeQueryActivity));
        assertEquals("查询", ((TextView) phone.top().findViewById(R.id.title)).getText().toString());
        phone.tap("#action_back");
        assertTrue(phone.await(() -> phone.top() instanceof TFMainActivity));
    }
}
