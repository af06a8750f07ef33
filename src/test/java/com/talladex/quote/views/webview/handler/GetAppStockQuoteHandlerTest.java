package com.talladex.quote.views.webview.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talladex.base.data.config.AppSettings;
import com.talladex.base.data.config.ConfigManager;
import com.talladex.base.webview.TFCommonWebView;
import com.talladex.base.webview.WebViewBuilder;
import com.talladex.base.webview.internal.TFAbstractJavaScriptContext;
import com.talladex.base.webview.internal.TFDefaultJavaScriptContext;
import com.velrodor.sdk.market.MarketApi;
import com.velrodor.sdk.market.tool.DebugAddressStore;
import com.velrodor.taf.TAFManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import skin.support.SkinCompatManager;
import standin.market.MarketData;
import standin.taf.AppServants;
import standin.taf.TafStandIn;

/**
 * A web page asks for a stock's quote through the bridge (getAppStockQuote): its callback gets the
 * quote of the TAF market servants, with the first level of the order book, and the minute prices.
 */
@RunWith(RobolectricTestRunner.class)
public class GetAppStockQuoteHandlerTest {
    private TafStandIn server;

    @After
    public void stopStandIn() throws Exception {
        server.close();
    }

    @Test
    public void thePageGetsTheAskedStocksQuote() throws Exception {
        server = new TafStandIn();
        AppServants.register(server);
        int tcpPort = server.startTcp(0);
        server.startHttp(0);
        Application app = RuntimeEnvironment.getApplication();
        SkinCompatManager.init(app);
        ConfigManager.getInstance().init(app);
        AppSettings.getInstance().init(app);
        TAFManager.start(app, "pro");
        MarketApi.setDebugAddress(app, "127.0.0.1:" + tcpPort + "@hq_basichq", 0);
        DebugAddressStore.setWupAddress(app, server.httpAddress());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TFCommonWebView webView = new TFCommonWebView(activity);
        activity.setContentView(webView);
        TFAbstractJavaScriptContext context = new TFDefaultJavaScriptContext(activity, webView) {
            @Override
            protected void buildEventHandlerList() {
                eventHandlers.add(new GetAppStockQuoteHandler());
            }
        };
        new WebViewBuilder(activity).setJavaScriptContext(context).configure(webView, true);
        TFAbstractJavaScriptContext js = (TFAbstractJavaScriptContext) shadowOf(webView).getJavascriptInterface("nativeObject");

        js.handleMsgWithParam("getAppStockQuote", "{\"code\":\"00700\",\"setCode\":\"2\",\"callback\":\"page.onQuote\"}");
        for (int i = 0; i < 300 && shadowOf(webView).getLastLoadedUrl() == null; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }

        String script = shadowOf(webView).getLastLoadedUrl();
        assertTrue(script, script.startsWith("javascript:page.onQuote('{"));
        Map<String, String> quote = new Gson().fromJson(script.substring(script.indexOf('{'), script.indexOf("}'") + 1),
                new TypeToken<Map<String, String>>() {}.getType());
        MarketData.Symbol tencent = MarketData.get().find(2002, "00700");
        assertEquals("00700", quote.get("code"));
        assertEquals(tencent.last(), Double.parseDouble(quote.get("nowPrice")), 1e-3);
        assertEquals(tencent.bookPrice(false, 0), Double.parseDouble(quote.get("sellOrderPrice")), 1e-3);
        assertEquals(tencent.bookPrice(true, 0), Double.parseDouble(quote.get("buyOrderPrice")), 1e-3);
        assertTrue(script, script.endsWith("]')"));
    }
}
