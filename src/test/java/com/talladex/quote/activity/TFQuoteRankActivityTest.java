package com.talladex.quote.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.talladex.base.data.config.AppConfig;
import com.talladex.base.data.config.AppSettings;
import com.talladex.base.data.config.ConfigManager;
import com.talladex.quote.R;
import com.talladex.quote.activity.adapter.QuotePagerAdapter;
import com.talladex.quote.data.QuoteConfig;
import com.talladex.quote.widget.ranking.TFHKListComponent;
import com.talladex.quote.widget.ranking.TFHKOtherListComponent;
import com.talladex.quote.widget.ranking.TFListComponent;
import com.velrodor.sdk.market.MarketApi;
import com.velrodor.sdk.market.tool.DebugAddressStore;
import com.velrodor.taf.TAFManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import skin.support.SkinCompatManager;
import skin.support.app.SkinAppCompatViewInflater;
import standin.market.MarketData;
import standin.taf.AppServants;
import standin.taf.TafStandIn;

/**
 * The tabbed rankings (route 1-41-5): the shown page ranks its business type, both ways. The "more risers" ranking
 * screen (route 1-41-9) against the market servants of the TAF stand-in (also the well-known US stocks' ranking):
 * the list shows the market's stocks by change ratio, highest first, and a click on the ratio
 * column turns the order around.
 */
@RunWith(RobolectricTestRunner.class)
public class TFQuoteRankActivityTest {
    private static TafStandIn server;
    private static int tcpPort;

    @BeforeClass
    public static void startStandIn() throws Exception {
        server = new TafStandIn();
        AppServants.register(server);
        tcpPort = server.startTcp(0);
        server.startHttp(0);
    }

    @AfterClass
    public static void stopStandIn() throws IOException {
        server.close();
    }

    static TFQuoteRankActivity open(Intent intent) {
        return open(TFQuoteRankActivity.class, intent);
    }

    static <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        AppConfig.setResId(com.talladex.base.R.raw.app_config);
        ConfigManager.getInstance().init(app);
        AppSettings.getInstance().init(app);
        SkinCompatManager.withoutActivity(app).addInflater(new SkinAppCompatViewInflater()).loadSkin();
        TAFManager.start(app, "pro");
        String address = "127.0.0.1:" + tcpPort + "@hq_basichq";
        MarketApi.setDebugAddress(app, address, 0);
        MarketApi.setDebugAddress(app, address, 1);
        DebugAddressStore.setWupAddress(app, server.httpAddress());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        controller.get().setTheme(com.talladex.base.R.style.TFBaseTheme);
        return controller.setup().get();
    }

    /** The codes the list shows, in order, once it shows the expected number of rows. */
    static List<String> shownCodes(RecyclerView list, int rows) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (list.getAdapter() != null && list.getAdapter().getItemCount() == rows) {
                break;
            }
            Thread.sleep(20);
        }
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        List<String> codes = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            codes.add(((TextView) list.getChildAt(i).findViewById(R.id.tv2)).getText().toString());
        }
        return codes;
    }

    /** The stand-in's stocks of an exchange, ordered by change ratio. */
    static List<String> byChange(int exchangeId, boolean descending) {
        List<MarketData.Symbol> stocks = new ArrayList<>();
        for (MarketData.Symbol s : MarketData.get().symbols) {
            if (!s.index && s.exchangeId == exchangeId) {
                stocks.add(s);
            }
        }
        Comparator<MarketData.Symbol> c = Comparator.comparingDouble(MarketData.Symbol::changeRate);
        stocks.sort(descending ? c.reversed() : c);
        List<String> codes = new ArrayList<>();
        for (MarketData.Symbol s : stocks) {
            codes.add(s.code);
        }
        return codes;
    }

    @Test
    public void risersFirstThenTheOtherOrderOnTheRatioColumn() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TFQuoteRankActivity.class);
        intent.putExtra("key_quote_rank_type", true);
        TFQuoteRankActivity screen = open(intent);
        RecyclerView list = screen.findViewById(R.id.market_stock_list);

        // Set code 0 (the request's default market) is the Shenzhen exchange (1) of the data set.
        List<String> expected = byChange(1, true);
        assertTrue(expected.size() > 1);
        assertEquals(expected, shownCodes(list, expected.size()));

        screen.findViewById(R.id.ll_ratio).performClick();
        List<String> reversed = byChange(1, false);
        List<String> shown = shownCodes(list, reversed.size());
        for (int i = 0; i < 400 && !shown.equals(reversed); i++) {
            Thread.sleep(20);
            shown = shownCodes(list, reversed.size());
        }
        assertEquals(reversed, shown);
    }

    @Test
    public void theWellKnownUsStocksRankingListsTheUsStocks() throws Exception {
        // business types 8 and 9 (the S&P 500's and well-known US stocks) are lists, though 8 and 9 are also the option
        // markets' set codes
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TFQuoteRankActivity.class);
        intent.putExtra("key_quote_rank_type", true);
        intent.putExtra("key_quote_rank_business", 9);
        TFQuoteRankActivity screen = open(intent);
        List<String> expected = new ArrayList<>(byChange(47, true));
        expected.addAll(byChange(50, true));
        assertTrue(expected.size() > 1);
        List<String> shown = shownCodes(screen.findViewById(R.id.market_stock_list), expected.size());
        assertEquals(new java.util.HashSet<>(expected), new java.util.HashSet<>(shown));
    }

    @Test
    public void theTabbedRankingsShownPageRanksTheHkMainBoardBothWays() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TFQuoteRankViewPagerActivity.class);
        intent.putExtra("key_quote_rank_type", 100001);
        intent.putExtra("display_index", 1);
        TFQuoteRankViewPagerActivity screen = open(TFQuoteRankViewPagerActivity.class, intent);
        assertEquals("排行榜", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        ViewPager pager = screen.findViewById(R.id.view_pager);
        View page = ((androidx.fragment.app.Fragment) ((QuotePagerAdapter) pager.getAdapter()).getFragmentAt(1)).getView();
        RecyclerView list = page.findViewById(R.id.market_stock_list);

        // 主板涨幅榜: the HK main board's (market 2002) stocks, risers first
        List<String> expected = byChange(2, true);
        expected.removeIf(code -> MarketData.get().find(2002, code) == null);
        assertEquals(expected, shownCodes(list, expected.size()));
        page.findViewById(R.id.ll_ratio).performClick();
        List<String> reversed = byChange(2, false);
        reversed.removeIf(code -> MarketData.get().find(2002, code) == null);
        List<String> shown = shownCodes(list, reversed.size());
        for (int i = 0; i < 400 && !shown.equals(reversed); i++) {
            Thread.sleep(20);
            shown = shownCodes(list, reversed.size());
        }
        assertEquals(reversed, shown);

        // 成交额: the HK market's stocks (its set code, the GEM's too) by the amount the page shows, highest first
        pager.setCurrentItem(0);
        List<String> byAmount = new ArrayList<>();
        for (MarketData.Symbol s : MarketData.sort(MarketData.get().symbols, MarketData.Symbol::amount, true)) {
            if (s.exchangeId == 2 && !s.index) byAmount.add(s.code);
        }
        View amountPage = ((androidx.fragment.app.Fragment) ((QuotePagerAdapter) pager.getAdapter()).getFragmentAt(0)).getView();
        assertEquals(byAmount, shownCodes(amountPage.findViewById(R.id.market_stock_list), byAmount.size()));
    }

    /** 港股's cards: each tab's 更多 (the card's rank type, the tab as display_index) opens the page of that tab's list. */
    @Test
    public void hkCardsMoreOpensThePageOfTheirTab() throws Exception {
        AppCompatActivity host = open(AppCompatActivity.class, new Intent());
        QuoteConfig.getInstance().load(host);
        TFListComponent[] cards = {new TFHKListComponent(host, null), new TFHKOtherListComponent(host, null)};
        int[] rankTypes = {100001, 100002};
        for (int c = 0; c < cards.length; c++) {
            ViewPager tabs = cards[c].findViewById(R.id.vp_rankinglist);
            for (int i = 0; i < tabs.getAdapter().getCount(); i++) {
                TFQuoteRankViewPagerActivity screen = open(TFQuoteRankViewPagerActivity.class,
                        new Intent().putExtra("key_quote_rank_type", rankTypes[c]).putExtra("display_index", i));
                ViewPager pages = screen.findViewById(R.id.view_pager);
                String page = pages.getAdapter().getPageTitle(pages.getCurrentItem()).toString();
                assertTrue(page, page.endsWith(tabs.getAdapter().getPageTitle(i).toString()));
            }
        }
    }
}
