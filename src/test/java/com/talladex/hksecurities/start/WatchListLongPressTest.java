package com.talladex.hksecurities.start;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talladex.main.activity.TFMainActivity;
import com.talladex.quote.stock_detail.DzStockDetailActivity;
import com.talladex.tfi_export_new_quote.optional.OptionalStockManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import device.Phone;

/**
 * A watch-list row's long-press menu, as the start command's user reaches it: signed in, a stock added from its detail
 * shows in the watch list under its name; a long press on the row offers 置顶 and 删除, and 删除 takes the stock off.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchListLongPressTest {

    @BeforeClass
    public static void servers() throws Exception {
        Phone.startStandIns();
    }

    @Test
    public void longPressOnARowOffersItsMenuAndDeleteTakesTheStockOff() throws Exception {
        Phone phone = SignInTest.signIn("13900000031");

        phone.link("talladex://quote/detail?setCode=2002&code=00700");
        assertTrue(phone.await(() -> phone.top() instanceof DzStockDetailActivity && phone.texts().contains("加自选")));
        phone.tap("加自选");
        assertTrue(phone.await(() -> phone.texts().contains("删自选")));
        // the pop-up that offers a group goes by itself after three seconds
        phone.waitFor(3500).back();
        assertTrue(phone.await(() -> phone.top() instanceof TFMainActivity));
        phone.tap("自选");
        assertTrue(phone.await(() -> phone.texts().contains("腾讯控股")));

        phone.longpress("腾讯控股");
        assertTrue(phone.texts().contains("置顶"));
        phone.tap("删除");
        assertTrue(phone.await(() -> !OptionalStockManager.getInstance().containsStock("00700", 2002)));
        assertFalse(phone.texts().contains("删除"));
    }
}
