package com.talladex.hksecurities.start;

import static org.junit.Assert.assertTrue;

import com.talladex.quote.stock_detail.DzStockDetailActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import device.Phone;

/** A talladex:// link, as the system hands it to TFSchemeActivity, opens the stock's detail. */
@RunWith(RobolectricTestRunner.class)
public class StockLinkTest {

    @BeforeClass
    public static void servers() throws Exception {
        Phone.startStandIns();
    }

    @Test
    public void linkOpensTheStocksDetail() {
        Phone phone = FirstStartTest.toMainScreen();
        phone.back();

        phone.link("talladex://quote/detail?setCode=2002&code=00700");
        assertTrue(phone.await(() -> phone.top() instanceof DzStockDetailActivity));
        // with the quote of the stock named (the link names its market by the set code)
        assertTrue(phone.await(() -> phone.texts().contains("腾讯控股")));
    }
}
