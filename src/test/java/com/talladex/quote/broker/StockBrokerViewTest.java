package com.talladex.quote.broker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talladex.base.data.config.AppSettings;
import com.talladex.base.data.config.ConfigManager;
import com.talladex.common.utils.MarketQuoteFormatter;
import com.talladex.common.utils.NumberFormatUtil;
import com.talladex.quote.R;
import com.talladex.quote.activity.stock_detail.adapter.StockHandicapAdapter;
import com.talladex.quote.activity.stock_detail.view.TFStockLandHandicapView;
import com.talladex.quote.broker.adapter.BrokerQueueAdapter;
import com.talladex.quote.broker.adapter.BrokerTileAdapter;
import com.talladex.quote.broker.view.TFStockBrokerView;
import com.velrodor.sdk.market.MarketApi;
import com.velrodor.sdk.market.MarketResponse;
import com.velrodor.sdk.market.RequestParams;
import com.velrodor.sdk.market.StockQuote;
import com.velrodor.sdk.market.data.UPMarketBrokerQueueData;
import com.velrodor.sdk.market.tool.DebugAddressStore;
import com.velrodor.taf.TAFManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import standin.market.MarketData;
import standin.taf.AppServants;
import standin.taf.TafStandIn;

/**
 * The broker queue panel of the stock detail: both sides of the market servants' HK queue, and its row cap; the
 * full-screen chart's order book, its levels a price spread apart.
 */
@RunWith(RobolectricTestRunner.class)
public class StockBrokerViewTest {
    private static TafStandIn server;

    @BeforeClass
    public static void startStandIn() throws Exception {
        server = new TafStandIn();
        AppServants.register(server);
        server.startTcp(0);
        server.startHttp(0);
    }

    @AfterClass
    public static void stopStandIn() {
        server.close();
    }

    private static String brokerName(int id) {
        for (MarketData.Broker b : MarketData.get().brokers) {
            if (b.id == id) {
                return b.nameSi;
            }
        }
        throw new AssertionError("no broker " + id);
    }

    private static TextView firstRowName(RecyclerView list) {
        return firstRow(list).findViewById(R.id.name_tv);
    }

    private static View firstRow(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 600, list.getMeasuredHeight());
        return list.getChildAt(0);
    }

    /** An activity of the app pointed at the market servants. */
    private static Activity started() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(com.talladex.base.R.style.TFBaseTheme);
        Context app = activity.getApplication();
        ConfigManager.getInstance().init(app);
        AppSettings.getInstance().init(app);
        TAFManager.start(app, "pro");
        MarketApi.setDebugAddress(app, server.tcpAddress() + "@hq_basichq", 0);
        DebugAddressStore.setWupAddress(app, server.httpAddress());
        return activity;
    }

    @Test
    public void showsTheBrokersOfBothSides() throws Exception {
        Activity activity = started();
        TFStockBrokerView view = new TFStockBrokerView(activity);
        StockQuote stock = new StockQuote(2, "00700");
        view.setStock(stock);

        RecyclerView buy = view.findViewById(R.id.broker_buy_recycle);
        RecyclerView sell = view.findViewById(R.id.broker_sell_recycle);
        for (int i = 0; i < 600 && (buy.getAdapter().getItemCount() == 0 || sell.getAdapter().getItemCount() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        // Five levels a side, one broker each.
        assertEquals(5, buy.getAdapter().getItemCount());
        assertEquals(5, sell.getAdapter().getItemCount());
        MarketData.Symbol tencent = MarketData.get().find(2002, "00700");
        assertEquals(brokerName(tencent.brokerAt(true, 0)), firstRowName(buy).getText().toString());
        assertEquals(brokerName(tencent.brokerAt(false, 0)), firstRowName(sell).getText().toString());
    }

    /** The full-screen chart's order book: the best level of each side of the market servants' snapshot. */
    @Test
    public void landscapeBookShowsTheBestLevelOfEachSide() throws Exception {
        Activity activity = started();
        AtomicReference<MarketResponse> ref = new AtomicReference<>();
        MarketApi.fetchQuotes(activity, new RequestParams(2, "00700"), ref::set);
        for (int i = 0; i < 600 && ref.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        TFStockLandHandicapView book = new TFStockLandHandicapView(activity);
        book.setData(ref.get().getItems().get(0));

        MarketData.Symbol tencent = MarketData.get().find(2002, "00700");
        View buy = firstRow(book.findViewById(R.id.resting_order_buy_recycle));
        View sell = firstRow(book.findViewById(R.id.resting_order_sell_recycle));
        assertEquals(NumberFormatUtil.formatNumber(tencent.bookPrice(true, 0), 2, false),
                ((TextView) buy.findViewById(R.id.buy_price_tv)).getText().toString());
        assertEquals(MarketQuoteFormatter.formatVolumeK(tencent.bookVolume(false, 0)),
                ((TextView) sell.findViewById(R.id.buy_number_tv)).getText().toString());
        // with no order count the volume still stands right of the price, not over the level numbers
        assertTrue(sell.findViewById(R.id.buy_number_tv).getLeft() > sell.findViewById(R.id.buy_price_tv).getRight());
        // a level-2 user's five buy levels (the depth the view sets then), a price spread apart: five prices as shown
        RecyclerView buys = book.findViewById(R.id.resting_order_buy_recycle);
        ((StockHandicapAdapter) buys.getAdapter()).setCountAndData(5, ref.get().getItems().get(0));
        firstRow(buys);
        java.util.Set<String> prices = new java.util.HashSet<>();
        for (int i = 0; i < buys.getChildCount(); i++) {
            prices.add(((TextView) buys.getChildAt(i).findViewById(R.id.buy_price_tv)).getText().toString());
        }
        assertEquals(5, prices.size());
    }

    /** A later quote without depth, then a tap on the level switch: the book keeps no price of the quote before. */
    @Test
    public void bookKeepsNoOldPriceAfterAQuoteWithoutDepth() {
        StockQuote quote = new StockQuote(2, "00700");
        quote.klineData = new StockQuote.KlineData();
        quote.klineData.buyPrices = new double[]{380.2};
        quote.klineData.buyVols = new long[]{1200};
        quote.klineData.sellPrices = new double[]{380.4};
        quote.klineData.sellVols = new long[]{800};
        TFStockLandHandicapView book = new TFStockLandHandicapView(started());
        RecyclerView buys = book.findViewById(R.id.resting_order_buy_recycle);
        book.setData(quote);
        assertEquals("380.20", ((TextView) firstRow(buys).findViewById(R.id.buy_price_tv)).getText().toString());
        book.setData(new StockQuote(2, "00700"));
        book.findViewById(R.id.layout_switch_speed).performClick();
        firstRow(buys);
        for (int i = 0; i < buys.getChildCount(); i++) {
            assertNotEquals("380.20", ((TextView) buys.getChildAt(i).findViewById(R.id.buy_price_tv)).getText().toString());
        }
    }

    /** A suspended stock's book, no volume on either side of the best level: no ratio, not NaN%. */
    @Test
    public void landscapeBookWithoutVolumeShowsNoRatio() {
        TFStockLandHandicapView book = new TFStockLandHandicapView(started());
        StockQuote quote = new StockQuote(2, "00700");
        quote.klineData = new StockQuote.KlineData();
        quote.klineData.buyPrices = new double[]{0};
        quote.klineData.buyVols = new long[]{0};
        quote.klineData.sellVols = new long[]{0};
        book.setData(quote);
        assertEquals("--%", ((TextView) book.findViewById(R.id.tv_stock_sell_scale)).getText().toString());
        assertEquals("--%", ((TextView) book.findViewById(R.id.tv_stock_buy_scale)).getText().toString());
    }

    private static UPMarketBrokerQueueData.BrokerItem[] brokers(String... ids) {
        UPMarketBrokerQueueData.BrokerItem[] items = new UPMarketBrokerQueueData.BrokerItem[ids.length];
        for (int i = 0; i < ids.length; i++) {
            items[i] = new UPMarketBrokerQueueData.BrokerItem();
            items[i].id = ids[i];
        }
        return items;
    }

    /**
     * Each level and each broker take a row of the cap: with 5 rows, level 1's three brokers fill
     * four, level 2 shows only its first broker and level 3 none.
     */
    @Test
    public void deepQueueIsCutAtTheRowCap() {
        BrokerQueueAdapter adapter = new BrokerQueueAdapter(RuntimeEnvironment.getApplication(), true);
        adapter.setMaxItems(5);
        SparseArray<UPMarketBrokerQueueData.BrokerItem[]> queue = new SparseArray<>();
        queue.put(0, brokers("1", "2", "3"));
        queue.put(1, brokers("4", "5", "6"));
        queue.put(2, brokers("7", "8", "9", "10"));
        assertEquals(6, adapter.updateData(queue, true));
        assertEquals(4, adapter.getItemCount());
    }

    /** The tile grid keeps a last row of fewer than four cells: five levels of one broker give 4 + 4 + 2 cells. */
    @Test
    public void tileGridShowsTheLastPartRow() {
        BrokerTileAdapter adapter = new BrokerTileAdapter(RuntimeEnvironment.getApplication());
        SparseArray<UPMarketBrokerQueueData.BrokerItem[]> queue = new SparseArray<>();
        for (int i = 0; i < 5; i++) {
            queue.put(i, brokers(String.valueOf(100 + i)));
        }
        adapter.updateData(queue, true);
        assertEquals(3, adapter.getItemCount());
    }
}
