package com.talladex.quote.activity.stock_detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talladex.base.data.config.AppSettings;
import com.talladex.base.data.config.ConfigManager;
import com.talladex.base.widget.tablayout.TFSlidingTabLayout;
import com.talladex.quote.R;
import com.talladex.quote.activity.stock_detail.activity.TFStockDetailLandActivity;
import com.talladex.quote.kline.view.MarketStockTrendView;
import com.velrodor.sdk.market.MarketApi;
import com.velrodor.sdk.market.StockQuote;
import com.velrodor.sdk.market.tool.DebugAddressStore;
import com.velrodor.taf.TAFManager;

import skin.support.SkinCompatManager;
import skin.support.app.SkinAppCompatViewInflater;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLegacyCanvas;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.market.MarketData;
import standin.taf.AppServants;
import standin.taf.TafStandIn;

/**
 * The landscape stock detail: it opens for a stock, shows its quote from the market servants of
 * the TAF stand-in, and its intraday and day K-line tabs fetch their series and draw them.
 */
@RunWith(RobolectricTestRunner.class)
public class StockDetailLandTest {
    private static TafStandIn server;

    @BeforeClass
    public static void startStandIn() throws Exception {
        server = new TafStandIn();
        AppServants.register(server);
        server.startTcp(0);
        server.startHttp(0);
    }

    @AfterClass
    public static void stopStandIn() throws IOException {
        server.close();
    }

    @Before
    public void pointAtStandIn() {
        Context context = RuntimeEnvironment.getApplication();
        // What the app's start does before any screen opens.
        ConfigManager.getInstance().init(context);
        AppSettings.getInstance().init(context);
        SkinCompatManager.withoutActivity((Application) context).addInflater(new SkinAppCompatViewInflater()).loadSkin();
        TAFManager.start(context, "pro");
        String address = server.tcpAddress() + "@hq_basichq";
        MarketApi.setDebugAddress(context, address, 0);
        MarketApi.setDebugAddress(context, address, 1);
        DebugAddressStore.setWupAddress(context, server.httpAddress());
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600; i++) {
            if (done.getAsBoolean()) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Clicks the innermost clickable view that shows the text. */
    private static boolean click(View view, String text) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (click(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        if (view.hasOnClickListeners() && shows(view, text)) {
            view.performClick();
            return true;
        }
        return false;
    }

    /** Everything the chart's drawing wrote as text. */
    private static String drawnText(View chart) {
        chart.measure(View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 1200, 600);
        Canvas canvas = new Canvas(Bitmap.createBitmap(1200, 600, Bitmap.Config.ARGB_8888));
        chart.draw(canvas);
        ShadowLegacyCanvas drawn = (ShadowLegacyCanvas) shadowOf(canvas);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
            text.append(drawn.getDrawnTextEvent(i).text).append('\n');
        }
        return text.toString();
    }

    @Test
    public void opensWithQuoteAndDrawsIntradayAndDayKLine() throws Exception {
        MarketData.Symbol tencent = MarketData.get().find(2002, "00700");
        StockQuote stock = new StockQuote(2, "00700");
        stock.precise = 3;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TFStockDetailLandActivity.class);
        intent.putExtra("keys_stock", stock);
        ActivityController<TFStockDetailLandActivity> controller =
                Robolectric.buildActivity(TFStockDetailLandActivity.class, intent);
        controller.get().setTheme(com.talladex.base.R.style.TFBaseTheme);
        TFStockDetailLandActivity activity = controller.setup().get();

        TextView name = activity.findViewById(R.id.stock_name);
        TextView price = activity.findViewById(R.id.stock_price);
        await(() -> "腾讯控股".contentEquals(name.getText()));
        assertEquals(String.format("%.3f", tencent.last()), price.getText().toString());

        TFSlidingTabLayout tabs = activity.findViewById(R.id.stock_land_tab);
        ViewGroup detail = activity.findViewById(R.id.stock_land_detail_tab_view);

        // The first tab, the intraday chart, is selected when the tabs are laid out.
        await(() -> find(detail, MarketStockTrendView.class) != null);
        MarketStockTrendView intraday = find(detail, MarketStockTrendView.class);
        // The intraday chart's top label is the day's high.
        await(() -> drawnText(intraday).contains(String.format("%.3f", tencent.high())));

        assertTrue(click(tabs, "日K"));
        await(() -> find(detail, MarketStockTrendView.class) != intraday);
        MarketStockTrendView kline = find(detail, MarketStockTrendView.class);
        // The K-line chart's top label is the highest high of the bars it shows.
        double high = tencent.high();
        for (MarketData.Bar bar : tencent.daily) {
            high = Math.max(high, bar.high);
        }
        String top = String.format("%.3f", high);
        String day = MarketData.get().tradeDay;
        String today = day.substring(0, 4) + "/" + day.substring(4, 6) + "/" + day.substring(6);
        await(() -> drawnText(kline).contains(top));
        assertTrue(drawnText(kline).contains(today));
        controller.pause().stop().destroy();
    }
}
