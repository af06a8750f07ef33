package com.talladex.hksecurities.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.talladex.base.data.config.AppConfig;
import com.talladex.main.R;
import com.talladex.main.activity.TFCommonWebActivity;
import com.talladex.quote.stock_detail.DzStockDetailActivity;
import com.talladex.user.activity.TFUserLoginActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import device.Phone;

/**
 * The web page activity (TFCommonWebActivity), opened from the login screen's service agreement: it loads the page
 * and answers the page's bridge calls with the app's handlers (here openSecondWebpage, a titled page that its close
 * button leaves, and openStockDetail, which opens the stock).
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    @BeforeClass
    public static void servers() throws Exception {
        Phone.startStandIns();
    }

    @Test
    public void agreementPageLoadsAndItsBridgeOpensAStock() throws Exception {
        Phone phone = new Phone().launch().tap("同意");
        assertTrue(phone.await(() -> phone.texts().contains("跳过")));
        phone.tap("跳过");
        assertTrue(phone.await(() -> phone.top() instanceof TFUserLoginActivity));

        phone.tap("《用户服务协议》");
        assertTrue(phone.await(() -> phone.top() instanceof TFCommonWebActivity));
        WebView page = phone.top().findViewById(R.id.webview);
        assertEquals(AppConfig.getInstance().getConfig().getServiceProtocolUrl(), shadowOf(page).getLastLoadedUrl());

        // a second page with its title (key_title) in the action bar; its close leaves it
        phone.js("nativeObject", "handleMsgWithParam", "[\"openSecondWebpage\", \"{\\\"title\\\":\\\"帮助中心\\\",\\\"url\\\":\\\"http://localhost:18090/h5/help\\\"}\"]");
        assertTrue(phone.await(() -> phone.activities().size() == 4 && phone.texts().contains("帮助中心")));
        phone.tap("关闭");
        assertTrue(phone.await(() -> phone.activities().size() == 3 && phone.top() instanceof TFCommonWebActivity));

        phone.js("nativeObject", "handleMsgWithParam", "[\"openStockDetail\", \"{\\\"setCode\\\":\\\"2002\\\",\\\"code\\\":\\\"00700\\\"}\"]");
        assertTrue(phone.await(() -> phone.top() instanceof DzStockDetailActivity));
        // with the quote of the stock named (the page names its market by the set code)
        assertTrue(phone.await(() -> phone.texts().contains("腾讯控股")));
    }
}
