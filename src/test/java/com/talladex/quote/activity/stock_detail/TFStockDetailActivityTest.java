package com.talladex.quote.activity.stock_detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.Postcard;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talladex.base.data.config.AddressConfig;
import com.talladex.base.data.config.AppConfig;
import com.talladex.base.data.config.AppSettings;
import com.talladex.base.data.config.ConfigManager;
import com.talladex.common.utils.MarketQuoteFormatter;
import com.talladex.common.utils.NumberFormatUtil;
import com.talladex.main.router.impl.StockDetailRouteHandler;
import com.talladex.quote.R;
import com.talladex.quote.activity.stock_detail.activity.TFStockDetailActivity;
import com.talladex.quote.activity.stock_detail.view.StockHandicapItemView;
import com.talladex.quote.activity.stock_detail.view.TFStockMoneyFlowView;
import com.talladex.quote.activity.stock_detail.view.TFStockMoneyView;
import com.talladex.quote.activity.stock_detail.view.USHistoryFlowView;
import com.talladex.quote.hsgt.HsgtStockCache;
import com.talladex.quote.kline.view.MarketStockTrendView;
import com.talladex.quote.kline.widget.KLineWidget;
import com.velrodor.sdk.market.MarketApi;
import com.velrodor.sdk.market.StockQuote;
import com.velrodor.sdk.market.tool.DebugAddressStore;
import com.velrodor.taf.TAFManager;

import org.junit.After;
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

import java.time.Duration;
import java.util.function.BooleanSupplier;

import skin.support.SkinCompatManager;
import skin.support.app.SkinAppCompatViewInflater;
import standin.http.HttpStandin;
import standin.market.CompanyData;
import standin.market.MarketData;
import standin.taf.AppServants;
import standin.taf.TafStandIn;

/**
 * The TF stock detail of an HK stock against the stand-ins: its profile, finance, news, notice, report and warrant pages
 * and its money flow fill from the stock information server and the market servants, its K-line draws the buy and sell
 * points of the indicator servant, and the head of one half of an A/H pair shows the other half and the stock's HK
 * Connect label.
 */
@RunWith(RobolectricTestRunner.class)
public class TFStockDetailActivityTest {
    private static TafStandIn server;
    private ActivityController<TFStockDetailActivity> controller;
    private int supplier;

    @BeforeClass
    public static void startStandIns() throws Exception {
        server = new TafStandIn();
        AppServants.register(server);
        server.startTcp(0);
        server.startHttp(0);
        HttpStandin.start(HttpStandin.DEFAULT_PORT);
    }

    @AfterClass
    public static void stopStandIns() {
        server.close();
        HttpStandin.stop();
    }

    @Before
    public void pointAtStandIns() {
        Application app = RuntimeEnvironment.getApplication();
        AppConfig.setResId(com.talladex.base.R.raw.app_config);
        AddressConfig.setResId(com.talladex.base.R.raw.app_address);
        ConfigManager.getInstance().init(app);
        AppSettings.getInstance().init(app);
        // The TF screens are the market SDK's (supplier 0).
        supplier = AppConfig.getInstance().getConfig().getQuoteSupplier();
        AppConfig.getInstance().getConfig().setQuoteSupplier(0);
        SkinCompatManager.withoutActivity(app).addInflater(new SkinAppCompatViewInflater()).loadSkin();
        com.facebook.drawee.backends.pipeline.Fresco.initialize(app);
        TAFManager.start(app, "pro");
        String address = server.tcpAddress() + "@hq_basichq";
        MarketApi.setDebugAddress(app, address, 0);
        MarketApi.setDebugAddress(app, address, 1);
        DebugAddressStore.setWupAddress(app, server.httpAddress());
        // As the app's start does: the HK Connect lists the stock head labels from.
        HsgtStockCache.getInstance().init(app);
    }

    @After
    public void close() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        AppConfig.getInstance().getConfig().setQuoteSupplier(supplier);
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

    private TFStockDetailActivity open(String code) {
        return open(2, code);
    }

    private TFStockDetailActivity open(int setCode, String code) {
        StockQuote stock = new StockQuote(setCode, code);
        stock.category = 6;
        stock.precise = 3;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TFStockDetailActivity.class);
        intent.putExtra("keys_stock", stock);
        return open(intent);
    }

    private TFStockDetailActivity open(Intent intent) {
        controller = Robolectric.buildActivity(TFStockDetailActivity.class, intent);
        controller.get().setTheme(com.talladex.base.R.style.TFBaseTheme);
        return controller.setup().get();
    }

    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean click(View view, String text) {
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        if (view.hasOnClickListeners() && view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            view.performClick();
            return true;
        }
        return view.hasOnClickListeners() && find(view, TextView.class) != null
                && text.contentEquals(find(view, TextView.class).getText()) && view.performClick();
    }

    /** What the view's drawing left on a canvas: texts and bitmaps. */
    private static String drawn(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 900);
        Canvas canvas = new Canvas(Bitmap.createBitmap(1080, 900, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        ShadowLegacyCanvas drawn = (ShadowLegacyCanvas) shadowOf(canvas);
        StringBuilder out = new StringBuilder(drawn.getDescription());
        for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
            out.append('\n').append(drawn.getDrawnTextEvent(i).text);
        }
        return out.toString();
    }

    /** The text of the view with the id; empty while the page has not made it yet. */
    private static String text(View root, int id) {
        TextView view = root.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    /** The news, notice and report list of the page now shown; re-read each time, as pages make their views late. */
    private static RecyclerView list(View page) {
        return page == null ? null : page.findViewById(R.id.recyclerView);
    }

    @Test
    public void pagesFillFromTheServersAndTheKLineDrawsTheIndicatorsPoints() throws Exception {
        TFStockDetailActivity screen = open("00700");
        ViewPager pager = screen.findViewById(R.id.stock_detail_viewpager);
        CompanyData.Company tencent = CompanyData.get().company(2002, "00700");

        // 简况: the profile
        pager.setCurrentItem(1);
        await(() -> text(screen.getWindow().getDecorView(), R.id.stock_name_code).equals("腾讯控股 00700.HK"));
        assertEquals(tencent.profile, text(screen.getWindow().getDecorView(), R.id.stock_brief));
        // its dividends: the amount in the company's currency, the ex-date
        RecyclerView dividends = screen.findViewById(R.id.stock_dividend_rv);
        dividends.measure(0, 0);
        dividends.layout(0, 0, 1080, 2000);
        assertTrue(text(dividends.getChildAt(0), R.id.cashDividendPS).endsWith(tencent.dividends.get(0).currency));
        assertEquals(tencent.dividends.get(0).exDate.replace('-', '/'), text(dividends.getChildAt(0), R.id.exDate));

        // 财务: the statements' figures in the company's currency
        pager.setCurrentItem(2);
        await(() -> "港元".equals(text(screen.getWindow().getDecorView(), R.id.asset_money_unit)));

        // 资讯: the first page of the news, newest first
        pager.setCurrentItem(3);
        await(() -> list(screen.getWindow().getDecorView()) != null && list(screen.getWindow().getDecorView()).getAdapter() != null
                && list(screen.getWindow().getDecorView()).getAdapter().getItemCount() >= 10);
        RecyclerView news = list(screen.getWindow().getDecorView());
        news.measure(0, 0);
        news.layout(0, 0, 1080, 4000);
        assertEquals(tencent.articles("news").get(0).title, text(news.getChildAt(0), R.id.title));
        // 公告, 研报: the notices and the reports on the pages beside the news, newest first
        ViewPager info = screen.findViewById(R.id.info_viewpager);
        String[] kinds = {"notice", "report"};
        for (int page = 1; page <= 2; page++) {
            info.setCurrentItem(page);
            int count = tencent.articles(kinds[page - 1]).size();
            int shown = page;
            await(() -> {
                RecyclerView now = list(((FragmentPagerAdapter) info.getAdapter()).getItem(shown).getView());
                return now != null && now.getAdapter() != null && ((BaseQuickAdapter<?, ?>) now.getAdapter()).getData().size() == count;
            });
            RecyclerView list = list(((FragmentPagerAdapter) info.getAdapter()).getItem(page).getView());
            list.measure(0, 0);
            list.layout(0, 0, 1080, 4000);
            assertEquals(tencent.articles(kinds[page - 1]).get(0).title, text(list.getChildAt(0), R.id.title));
        }

        // 轮证: the warrants and CBBCs on the stock
        pager.setCurrentItem(4);
        long onTencent = MarketData.get().derivatives.stream().filter(d -> d.underlying.code.equals("00700")).count();
        await(() -> {
            ListView warrants = screen.getWindow().getDecorView().findViewById(R.id.warrant_list);
            return warrants != null && warrants.getAdapter() != null && warrants.getAdapter().getCount() == onTencent;
        });

        // 行情: the day K-line with the buy/sell points indicator
        pager.setCurrentItem(0);
        View overview = screen.getWindow().getDecorView();
        // 资金: today's money flow by minute (stockDDZ) draws its line with the sessions' times
        await(() -> find(overview, TFStockMoneyFlowView.class) != null && drawn(find(overview, TFStockMoneyFlowView.class)).contains("09:30"));
        // 明细: the intraday chart's trade panel lists the newest ticks, four without the level-2 power
        await(() -> {
            ListView ticks = overview.findViewById(R.id.tick_listview);
            return ticks != null && ticks.getAdapter() != null && ticks.getAdapter().getCount() == 4;
        });
        assertTrue(click(overview.findViewById(R.id.stock_detail_tab), "日K"));
        await(() -> find(overview.findViewById(R.id.stock_detail_tab_view), KLineWidget.class) != null);
        await(() -> chart(overview) != null && drawn(chart(overview)).contains(MarketData.get().tradeDay.substring(0, 4)));
        find(overview.findViewById(R.id.stock_detail_tab_view), KLineWidget.class).setMainIndex(3);
        await(() -> chart(overview) != null && (drawn(chart(overview)).contains("market_stock_index_buy")
                || drawn(chart(overview)).contains("market_stock_index_sell")));
        controller.pause().stop().destroy();

        // 财务 of a stock without figures (none in the company seed): the page with 暂无数据 per chart
        View noFigures = open("00386").getWindow().getDecorView();
        ((ViewPager) noFigures.findViewById(R.id.stock_detail_viewpager)).setCurrentItem(2);
        await(() -> "港元".equals(text(noFigures, R.id.asset_money_unit)));
        assertEquals(View.VISIBLE, noFigures.findViewById(R.id.asset_empty_layout).getVisibility());
    }

    /** The K-line's chart as the tab shows it now. */
    private static MarketStockTrendView chart(View overview) {
        KLineWidget kline = find(overview.findViewById(R.id.stock_detail_tab_view), KLineWidget.class);
        return kline == null ? null : find(kline, MarketStockTrendView.class);
    }

    @Test
    public void headShowsTheOtherListingOfAnAHPairAndTheConnectLabel() throws Exception {
        AppSettings.getInstance().setValue("user_account", "80001");
        await(() -> HsgtStockCache.getInstance().isSgtStock(new StockQuote(2, "02318")));
        MarketData.Symbol[] pair = MarketData.get().ahPairs.get(0);
        // the H share's link: a stock of the code table, with its pages and the trade button
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        new StockDetailRouteHandler().handle(from, "talladex://quote/detail?setCode=2&code=" + pair[1].code, new Postcard());
        View head = open(shadowOf(from).getNextStartedActivity()).getWindow().getDecorView();
        assertEquals(5, find(head, ViewPager.class).getAdapter().getCount());
        assertEquals(View.VISIBLE, head.findViewById(R.id.trade_btn).getVisibility());
        String aPrice = MarketQuoteFormatter.formatDoubleOrDash(pair[0].last(), 3);
        await(() -> aPrice.equals(text(head, R.id.tv_stock_ah_price)));
        await(() -> head.findViewById(R.id.ah_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, head.findViewById(R.id.iv_hsgt).getVisibility());
    }

    @Test
    public void aUsStockShowsTheDaysAmountAndVolumeAndAnIndexTheMenuCentred() throws Exception {
        TFStockDetailActivity screen = open(13, "AAPL");
        View page = screen.getWindow().getDecorView();
        MarketData.Symbol apple = MarketData.get().find(47000, "AAPL");
        String amount = MarketQuoteFormatter.formatLargeAmount(apple.amount(), 3, false);
        await(() -> amount.equals(text(page, R.id.stock_deal_amount)));
        assertEquals(MarketQuoteFormatter.formatLargeAmount(apple.volume(), 2, false) + "股", text(page, R.id.stock_deal_vol));
        controller.pause().stop().destroy();

        // an index is not margin-tradable: no trade button, the menu centred in the bar
        StockQuote index = new StockQuote(17, "SPI");
        index.category = 1;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TFStockDetailActivity.class);
        View indexPage = open(intent.putExtra("keys_stock", index)).getWindow().getDecorView();
        await(() -> "标普500".equals(text(indexPage, R.id.tv_stockname)));
        assertEquals(View.GONE, indexPage.findViewById(R.id.trade_btn).getVisibility());
        assertTrue(indexPage.findViewById(R.id.stock_detail_menu_layout).getLayoutParams() instanceof RelativeLayout.LayoutParams);
    }

    @Test
    public void aStockLinkOpensTheDetailOfTheStockItNames() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        new StockDetailRouteHandler().handle(from, "talladex://quote/detail?setCode=2&code=00700", new Postcard());
        View page = open(shadowOf(from).getNextStartedActivity()).getWindow().getDecorView();
        await(() -> "腾讯控股".equals(text(page, R.id.tv_stockname)));
        assertEquals("00700", text(page, R.id.tv_stockcode));
        // the code table gives the link's stock its kind, as the search's results have it: the HK stock's five pages
        // (行情, 简况, 财务, 资讯, 轮证) and the trade button
        assertEquals(5, find(page, ViewPager.class).getAdapter().getCount());
        assertEquals(View.VISIBLE, page.findViewById(R.id.trade_btn).getVisibility());
        controller.pause().stop().destroy();

        // a US stock's link: its money panel holds the stock, so 5日 shows the days' flows
        new StockDetailRouteHandler().handle(from, "talladex://quote/detail?setCode=13&code=AAPL", new Postcard());
        View us = open(shadowOf(from).getNextStartedActivity()).getWindow().getDecorView();
        await(() -> "苹果".equals(text(us, R.id.tv_stockname)));
        assertEquals(View.VISIBLE, us.findViewById(R.id.stock_money_view).getVisibility());
        us.findViewById(R.id.money_five_rb).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(find(us.findViewById(R.id.stock_money_view), USHistoryFlowView.class));
    }

    @Test
    public void aMoneyPanelSetToAnotherStockShowsThatStocksHistory() throws Exception {
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class);
        host.get().setTheme(com.talladex.base.R.style.TFBaseTheme);
        host.setup();
        // BABA's 20 days, shown by a panel of its own
        TFStockMoneyView baba = new TFStockMoneyView(host.get());
        baba.setStock(new StockQuote(13, "BABA"));
        baba.findViewById(R.id.money_twenty_rb).performClick();
        await(() -> !text(baba, R.id.netFlow).isEmpty());
        // a panel that showed AAPL's 5 days, then set to BABA
        TFStockMoneyView panel = new TFStockMoneyView(host.get());
        panel.setStock(new StockQuote(13, "AAPL"));
        panel.findViewById(R.id.money_five_rb).performClick();
        await(() -> !text(panel, R.id.netFlow).isEmpty());
        panel.setStock(new StockQuote(13, "BABA"));
        panel.findViewById(R.id.money_twenty_rb).performClick();
        await(() -> !text(panel, R.id.netFlow).isEmpty());
        assertEquals(text(baba, R.id.netFlow), text(panel, R.id.netFlow));
    }

    @Test
    public void theHandicapsCellsShowTheirOwnFields() {
        StockQuote quote = new StockQuote(2, "00700");
        quote.dealAmount = 2.42e9;
        quote.volumeRatio = 1.9;
        quote.openPrice = 370.2;
        quote.avgPrice = 371.5;
        quote.highPrice = 376.4;
        quote.bidPrice = 374.0;
        quote.upCount = 7;
        quote.sellLevels = 10;
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class);
        host.get().setTheme(com.talladex.base.R.style.TFBaseTheme);
        host.setup();
        String[][] cells = {{"成交额", NumberFormatUtil.formatWithChineseUnit(2.42e9, 2, false)},
                {"今开", "370.200"}, {"最高", "376.400"}, {"涨家数", "7"}};
        for (String[] labelAndValue : cells) {
            StockHandicapItemView cell = new StockHandicapItemView(host.get(), labelAndValue[0]);
            cell.bindData(quote, 3);
            assertEquals(labelAndValue[0], labelAndValue[1], text(cell, R.id.tv_value));
        }
    }
}
