package com.talladex.hksecurities.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.talladex.trade.R;
import com.talladex.trade.activity.TFNewTradeStockBuyActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import device.Phone;
import standin.trade.TradeStandIn;

/**
 * The trade home's 港股持仓 card after the trade login: a tap on a held stock opens 交易 with its code filled in. (A
 * class of its own: the trade login's session outlives a test in the same process.)
 */
@RunWith(RobolectricTestRunner.class)
public class TradeHoldingTest {

    @BeforeClass
    public static void servers() throws Exception {
        Phone.startStandIns();
    }

    @Test
    public void aHeldStocksRowOpensTradeWithItsCode() throws Exception {
        Phone phone = SignInTest.signIn(TradeStandIn.PHONE);
        TradeOrdersTest.tradeLogin(phone.tap("交易").tap("交易登录"));
        assertTrue(phone.await(() -> phone.texts().contains("港股持仓(HKD)")));
        phone.tap("#layout_hold_open_close");
        assertTrue(phone.await(() -> phone.texts().contains("腾讯控股")));
        phone.tap("腾讯控股");
        assertTrue(phone.await(() -> phone.top() instanceof TFNewTradeStockBuyActivity));
        assertEquals("00700", ((EditText) phone.top().findViewById(R.id.et_stockcode)).getText().toString());
    }
}
