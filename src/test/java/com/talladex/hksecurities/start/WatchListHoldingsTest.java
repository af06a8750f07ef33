package com.talladex.hksecurities.start;

import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;
import java.util.Locale;

import device.Phone;
import standin.market.MarketData;
import standin.trade.TradeStandIn;

/**
 * The 自选 page's 持仓 group, signed in without a trade login, asks for one under the column heads; its 去登录 opens
 * the trade login, and once that is in the group lists the trade account's holdings with their quotes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the group tabs measure their titles, as on the start command's device
public class WatchListHoldingsTest {

    @BeforeClass
    public static void servers() throws Exception {
        Phone.startStandIns();
    }

    @Test
    public void theHoldingsGroupAsksForATradeLoginThenListsTheHoldings() throws Exception {
        Phone phone = SignInTest.signIn(TradeStandIn.PHONE);
        phone.tap("行情");
        assertTrue(phone.await(() -> phone.texts().contains("持仓")));
        phone.tap("持仓");
        assertTrue(phone.await(() -> phone.texts().contains("登录后即可同步持仓股")));
        TradeOrdersTest.tradeLogin(phone.tap("去登录"));
        // the seeded account holds 00700 and the A share 600519
        String last = String.format(Locale.ROOT, "%.3f", MarketData.get().find(2002, "00700").last());
        String moutai = String.format(Locale.ROOT, "%.2f", MarketData.get().find(1, "600519").last());
        assertTrue(phone.texts().toString(), phone.await(() -> phone.texts().containsAll(List.of("腾讯控股", "00700", last,
                "贵州茅台", "600519", moutai))));
    }
}
