package com.talladex.hksecurities.start;

import static org.junit.Assert.assertTrue;

import com.talladex.main.activity.TFCommonWebActivity;
import com.talladex.main.activity.TFMainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

import device.Phone;
import standin.market.MarketData;

/**
 * A stock that a web page adds to the watch list (the bridge's addOptionalStock, signed in) shows on the 自选 page
 * shown before once a finger pulls the page down: the page fetches the list again and shows the stock's row.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchListPullTest {

    @BeforeClass
    public static void servers() throws Exception {
        Phone.startStandIns();
    }

    @Test
    public void aStockThePageAddsShowsAfterAPull() throws Exception {
        Phone phone = SignInTest.signIn("13900000043");
        phone.tap("发现");
        assertTrue(phone.await(() -> phone.texts().contains("新股中心")));
        phone.tap("新股中心");
        assertTrue(phone.await(() -> phone.top() instanceof TFCommonWebActivity));
        phone.js("nativeObject", "handleMsgWithParam", "[\"addOptionalStock\", "
                + "\"{\\\"code\\\":\\\"00005\\\",\\\"name\\\":\\\"汇丰控股\\\",\\\"setCode\\\":\\\"2002\\\",\\\"category\\\":\\\"0\\\"}\"]");
        assertTrue(phone.await(() -> phone.texts().contains("添加自选成功")));
        // the pop-up that offers a group goes by itself after three seconds
        phone.waitFor(3500).back();
        assertTrue(phone.await(() -> phone.top() instanceof TFMainActivity));

        phone.tap("行情").swipe("down", "#refresh_layout");
        String last = String.format(Locale.ROOT, "%.3f", MarketData.get().find(2002, "00005").last());
        assertTrue(phone.texts().toString(), phone.await(() -> phone.texts().contains(last) && !phone.texts().contains("一键添加")));
    }
}
