package com.talladex.quote.dz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talladex.base.data.config.AddressConfig;
import com.talladex.base.data.config.AppConfig;
import com.talladex.base.data.config.AppSettings;
import com.talladex.base.data.config.ConfigManager;
import com.talladex.quote.R;
import com.talladex.quote.data.QuoteConfig;
import com.talladex.quote.dz.adapter.DzQuoteFragmentPagerAdapter;
import com.talladex.quote.fragment.adapter.HeaderFooterAdapter;
import com.talladex.quote.fragment.list.DzHKListComponent;
import com.talladex.quote.fragment.list.DzHSAhListComponent;
import com.talladex.quote.fragment.list.DzHSListComponent;
import com.talladex.quote.fragment.list.DzMarketListView;
import com.talladex.quote.fragment.list.MarketConfig;
import com.talladex.quote.level2.Level2Start;
import com.velrodor.taf.TAFManager;

import net.valvarex.quote.sdk.entity.Quotation;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import skin.support.SkinCompatManager;
import skin.support.app.SkinAppCompatViewInflater;
import standin.http.HttpStandin;
import standin.market.MarketData;
import standin.quote.QuoteStandIn;

/**
 * The Dz rankings from the quote stand-in: the 沪深 page's A+H list (as many rows as its config's count, each pair's H
 * share) and its full ranking by premium, both ways; a full ranking of the tabbed screen loads its shown page (the
 * Shanghai Connect block's stocks) without a tap and sorts by change rate both ways; under a header a next page's
 * rows show below the first's.
 */
@RunWith(RobolectricTestRunner.class)
public class DzRankingsTest {
    private static QuoteStandIn server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = QuoteStandIn.startOnFreePort(MarketData.get());
    }

    /** What the app's start does for the quote screens. */
    @Before
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppConfig.setResId(com.talladex.base.R.raw.app_config);
        AddressConfig.setResId(com.talladex.base.R.raw.app_address);
        ConfigManager.getInstance().init(app);
        AppSettings.getInstance().init(app);
        SkinCompatManager.withoutActivity(app).addInflater(new SkinAppCompatViewInflater()).loadSkin();
        TAFManager.start(app, "pro");
        QuoteConfig.getInstance().load(app);
        Level2Start.connect(app, server);
    }

    @AfterClass
    public static void stop() throws Exception {
        HttpStandin.stop();
        server.stop(1000);
    }

    private static <T extends AppCompatActivity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        controller.get().setTheme(com.talladex.base.R.style.TFBaseTheme);
        return controller.setup().get();
    }

    /** The codes (tv2) of a list's rows, laid out as on screen; none while the list is not shown yet. */
    private static List<String> codes(RecyclerView list) {
        if (list == null) {
            return new ArrayList<>();
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 2000);
        List<String> codes = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView code = list.getChildAt(i).findViewById(R.id.tv2);
            if (code != null) {
                codes.add(code.getText().toString());
            }
        }
        return codes;
    }

    /** Whether the list's load-more row shows 正在加载… once laid out as on screen. */
    private static boolean loading(RecyclerView list) {
        codes(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View footer = list.getChildAt(i).findViewById(com.talladex.base.R.id.load_more_loading_view);
            if (footer != null && footer.isShown()) {
                return true;
            }
        }
        return false;
    }

    private static List<String> await(Supplier<List<String>> shown, List<String> expected) throws InterruptedException {
        for (int i = 0; i < 200 && !expected.equals(shown.get()); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return shown.get();
    }

    private static RecyclerView find(View root, int id) {
        if (root.getId() == id && root.isShown()) {
            return (RecyclerView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                RecyclerView found = find(((ViewGroup) root).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens 香港ETF's ranking and checks that its rows are the data set's HK ETFs by change rate, added to expected. */
    private static RecyclerView hkEtfRows(List<String> expected) throws Exception {
        MarketData.sort(MarketData.get().blocks.get("hketf").members, MarketData.Symbol::changeRate, true)
                .forEach(s -> expected.add(s.code));
        DzQuoteRankActivity screen = open(DzQuoteRankActivity.class,
                new Intent().putExtra("key_quote_rank_type", true).putExtra("key_quote_rank_business", 33));
        RecyclerView rows = screen.findViewById(R.id.market_stock_list);
        assertEquals(expected, await(() -> codes(rows), expected));
        return rows;
    }

    @Test
    public void ahListAndItsRankingShowThePairsByPremiumBothWays() throws Exception {
        MarketData data = MarketData.get();
        List<MarketData.Symbol[]> pairs = new ArrayList<>(data.ahPairs);
        pairs.sort(Comparator.comparingDouble(data::ahPremium));
        List<String> up = new ArrayList<>();
        for (MarketData.Symbol[] pair : pairs) {
            up.add(pair[1].code);
        }
        List<String> down = new ArrayList<>(up);
        java.util.Collections.reverse(down);

        // a trade account's user: the list shows the A side and the premium
        AppSettings.getInstance().setValue("user_account", "80001");
        AppCompatActivity host = open(AppCompatActivity.class, new Intent());
        DzHSAhListComponent list = new DzHSAhListComponent(host, null);
        host.setContentView(list);
        // shown on the page, as the 沪深 page shows its components: the list polls its rows
        list.show("A+H");
        assertEquals(down, await(() -> codes(list.findViewById(R.id.rv_ah)), down));
        // the premium in percent of the A share's price in HKD
        TextView premium = ((RecyclerView) list.findViewById(R.id.rv_ah)).getChildAt(0).findViewById(R.id.tv7);
        assertEquals(String.format("%.2f%%", data.ahPremium(pairs.get(pairs.size() - 1))), premium.getText().toString());

        DzQuoteAHRankActivity ranking = open(DzQuoteAHRankActivity.class, new Intent());
        RecyclerView rows = ranking.findViewById(R.id.market_stock_list);
        assertEquals(down, await(() -> codes(rows), down));
        // a first page shorter than a page ends the load: the footer asks no more
        assertFalse(loading(rows));
        ranking.findViewById(R.id.tv5).performClick();
        assertEquals(up, await(() -> codes(rows), up));
    }

    /** 港股's 涨跌排行 card: each tab lists the ranking that 更多 opens from it (the tab as display_index); 红筹股's page; the GEM pages. */
    @Test
    public void hkRankingCardsMoreOpensTheRankingOfItsTab() throws Exception {
        List<MarketData.Symbol> hk = MarketData.get().inMarkets(2002);
        List<List<MarketData.Symbol>> pages = Arrays.asList(MarketData.sort(hk, MarketData.Symbol::amount, true),
                MarketData.sort(hk, MarketData.Symbol::changeRate, true), MarketData.sort(hk, MarketData.Symbol::changeRate, false));
        AppCompatActivity host = open(AppCompatActivity.class, new Intent());
        DzHKListComponent card = new DzHKListComponent(host, null);
        host.setContentView(card);
        card.show("港股");
        List<MarketConfig> tabs = QuoteConfig.getInstance().getDzTab("港股").markets.get("rankinglist");
        for (int i = 0; i < tabs.size(); i++) {
            List<String> expected = new ArrayList<>();
            pages.get(i).forEach(s -> expected.add(s.code));
            ViewPager pager = card.findViewById(R.id.vp_rankinglist);
            pager.setCurrentItem(i);
            ShadowLooper.idleMainLooper();
            DzMarketListView tab = null;
            for (int c = 0; c < pager.getChildCount(); c++) {
                View child = pager.getChildAt(c);
                if (child instanceof DzMarketListView && ((DzMarketListView) child).getMarket().marketName.equals(tabs.get(i).marketName)) tab = (DzMarketListView) child;
            }
            RecyclerView rows = tab.findViewById(R.id.rv_rankinglist);
            assertEquals(tabs.get(i).marketName, expected, await(() -> codes(rows), expected));

            DzQuoteRankViewPagerActivity screen = open(DzQuoteRankViewPagerActivity.class,
                    new Intent().putExtra("key_quote_rank_type", 100001).putExtra("display_index", i));
            ViewPager full = screen.findViewById(R.id.view_pager);
            View page = ((Fragment) ((DzQuoteFragmentPagerAdapter) full.getAdapter()).getItem(i)).getView();
            assertEquals(expected, await(() -> codes(page.findViewById(R.id.market_stock_list)), expected));
            assertFalse(loading(page.findViewById(R.id.market_stock_list)));
        }
        // 其他板块's first tab, 红筹股: its 更多 page ranks the red chips (block 35000)
        List<String> red = new ArrayList<>();
        MarketData.sort(MarketData.get().blocks.get("35000").members, MarketData.Symbol::changeRate, true).forEach(s -> red.add(s.code));
        DzQuoteRankViewPagerActivity others = open(DzQuoteRankViewPagerActivity.class,
                new Intent().putExtra("key_quote_rank_type", 100002).putExtra("display_index", 0));
        View redChips = ((Fragment) ((DzQuoteFragmentPagerAdapter) ((ViewPager) others.findViewById(R.id.view_pager)).getAdapter()).getItem(0)).getView();
        assertEquals(red, await(() -> codes(redChips.findViewById(R.id.market_stock_list)), red));
        // the full screen's GEM pages, 3 创业板涨幅榜 and 4 创业板跌幅榜: the GEM market's stocks (2031), each way, the load ended
        List<MarketData.Symbol> gem = MarketData.get().inMarkets(2031);
        assertFalse(gem.isEmpty());
        for (int i = 3; i < 5; i++) {
            List<String> expected = new ArrayList<>();
            MarketData.sort(gem, MarketData.Symbol::changeRate, i == 3).forEach(s -> expected.add(s.code));
            DzQuoteRankViewPagerActivity screen = open(DzQuoteRankViewPagerActivity.class,
                    new Intent().putExtra("key_quote_rank_type", 100001).putExtra("display_index", i));
            RecyclerView rows = ((Fragment) ((DzQuoteFragmentPagerAdapter) ((ViewPager) screen.findViewById(R.id.view_pager)).getAdapter()).getItem(i)).getView().findViewById(R.id.market_stock_list);
            assertEquals(expected, await(() -> codes(rows), expected));
            assertFalse(loading(rows));
        }
    }

    /** 沪深's card: each tab is titled and lists as the 沪深港通(北向) page its 更多 opens (rank type 100005, the tab as display_index). */
    @Test
    public void hsRankingCardListsTheConnectPagesItsMoreOpens() throws Exception {
        AppCompatActivity host = open(AppCompatActivity.class, new Intent());
        DzHSListComponent card = new DzHSListComponent(host, null);
        host.setContentView(card);
        card.show("沪深港通");
        ViewPager pager = card.findViewById(R.id.vp_rankinglist);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            pager.setCurrentItem(i);
            ShadowLooper.idleMainLooper();
            DzQuoteRankViewPagerActivity screen = open(DzQuoteRankViewPagerActivity.class,
                    new Intent().putExtra("key_quote_rank_type", 100005).putExtra("display_index", i));
            DzQuoteFragmentPagerAdapter pages = (DzQuoteFragmentPagerAdapter) ((ViewPager) screen.findViewById(R.id.view_pager)).getAdapter();
            assertEquals(pages.getPageTitle(i), pager.getAdapter().getPageTitle(i));
            List<String> expected = new ArrayList<>();
            MarketData.sort(MarketData.get().blocks.get(i == 0 ? "8400" : "8500").members, MarketData.Symbol::changeRate, true).forEach(s -> expected.add(s.code));
            View tab = null;
            for (int c = 0; c < pager.getChildCount(); c++) {
                if (((DzMarketListView) pager.getChildAt(c)).getMarket().marketName.equals(pages.getPageTitle(i))) tab = pager.getChildAt(c);
            }
            RecyclerView rows = tab.findViewById(R.id.rv_rankinglist);
            assertEquals(expected, await(() -> codes(rows), expected));
            View page = ((Fragment) pages.getItem(i)).getView();
            assertEquals(expected, await(() -> codes(page.findViewById(R.id.market_stock_list)), expected));
        }
    }

    /** The US cards' full ranking (route 1-41-9): a short first page ends the load. */
    @Test
    public void usRankingEndsItsShortFirstPage() throws Exception {
        DzQuoteRankActivity screen = open(DzQuoteRankActivity.class,
                new Intent().putExtra("key_quote_rank_type", true).putExtra("key_quote_rank_business", 9));
        RecyclerView rows = screen.findViewById(R.id.market_stock_list);
        List<String> aapl = Arrays.asList("AAPL");
        assertEquals(aapl, await(() -> codes(rows), aapl));
        assertFalse(loading(rows));
    }

    /** 香港ETF (talladex://quote/hketf: 1-41-9, business 33, rising): the data set's HK ETFs by change rate. */
    @Test
    public void hkEtfRankingListsTheDataSetsHkEtfs() throws Exception {
        hkEtfRows(new ArrayList<>());
    }

    /** A header above 香港ETF's rows: a next page's rows show below them, each where the page puts it. */
    @Test
    public void nextPageShowsBelowAHeader() throws Exception {
        List<String> expected = new ArrayList<>();
        RecyclerView rows = hkEtfRows(expected);
        HeaderFooterAdapter wrapper = (HeaderFooterAdapter) rows.getAdapter();
        wrapper.addHeaderView(new View(rows.getContext()));
        codes(rows);
        // a next page as the screen adds it: the same ETFs the other way round
        BaseQuickAdapter<Quotation, ?> ranking = (BaseQuickAdapter<Quotation, ?>) wrapper.getInnerAdapter();
        List<Quotation> next = new ArrayList<>(ranking.getData());
        java.util.Collections.reverse(next);
        ranking.addData(next);
        List<String> both = new ArrayList<>(expected);
        next.forEach(q -> both.add(q.getCode()));
        assertEquals(both, codes(rows));
    }

    @Test
    public void tabbedRankingLoadsTheShownPageAndSortsBothWays() throws Exception {
        List<String> up = new ArrayList<>();
        for (MarketData.Symbol s : MarketData.get().blocks.get("8400").members) {
            up.add(s.code);
        }
        up.sort(Comparator.comparingDouble(code -> MarketData.get().find(1, code).changeRate()));
        List<String> down = new ArrayList<>(up);
        java.util.Collections.reverse(down);

        DzQuoteRankViewPagerActivity screen = open(DzQuoteRankViewPagerActivity.class,
                new Intent().putExtra("key_quote_rank_type", 100005).putExtra("display_index", 0));
        View pager = screen.findViewById(R.id.view_pager);
        assertEquals(down, await(() -> codes(find(pager, R.id.market_stock_list)), down));
        View page = find(pager, R.id.market_stock_list);
        while (page.findViewById(R.id.ll_ratio) == null) {
            page = (View) page.getParent();
        }
        page.findViewById(R.id.ll_ratio).performClick();
        assertEquals(up, await(() -> codes(find(pager, R.id.market_stock_list)), up));
    }
}
