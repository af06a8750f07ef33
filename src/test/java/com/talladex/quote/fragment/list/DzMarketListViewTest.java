package com.talladex.quote.fragment.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.app.Application;

import androidx.recyclerview.widget.RecyclerView;

import com.talladex.base.data.config.AddressConfig;
import com.talladex.base.data.config.AppConfig;
import com.talladex.base.data.config.AppSettings;
import com.talladex.base.data.config.ConfigManager;
import com.talladex.quote.R;
import com.talladex.quote.data.QuoteConfig;
import com.talladex.quote.level2.Level2Start;
import com.velrodor.taf.TAFManager;

import net.valvarex.quote.sdk.Field;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.http.HttpStandin;
import standin.market.MarketData;
import standin.quote.QuoteStandIn;

/**
 * A ranking list of the custom (dz) market pages against the quote WebSocket stand-in: it shows
 * the market in the configured order, and its change-rate header cycles highest first, lowest
 * first, then back to the market's configured order; the US page's block and constituent lists show the members of
 * what they are titled.
 */
@RunWith(RobolectricTestRunner.class)
public class DzMarketListViewTest {
    private static QuoteStandIn server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = QuoteStandIn.startOnFreePort(MarketData.get());
    }

    @AfterClass
    public static void stopServer() throws Exception {
        HttpStandin.stop();
        server.stop(1000);
    }

    /** The quote client as the app's start connects it, after the config and settings it loads. */
    private static void connect() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppConfig.setResId(com.talladex.base.R.raw.app_config);
        AddressConfig.setResId(com.talladex.base.R.raw.app_address);
        ConfigManager.getInstance().init(app);
        AppSettings.getInstance().init(app);
        TAFManager.start(app, "pro");
        Level2Start.connect(app, server);
    }

    private static List<String> codesByChange(int marketId, boolean descending) {
        List<MarketData.Symbol> stocks = new ArrayList<>(MarketData.get().inMarkets(marketId));
        Comparator<MarketData.Symbol> c = Comparator.comparingDouble(MarketData.Symbol::changeRate);
        stocks.sort(descending ? c.reversed() : c);
        List<String> codes = new ArrayList<>();
        for (MarketData.Symbol s : stocks) {
            codes.add(s.code);
        }
        return codes;
    }

    private static List<String> shown(DzMarketListAdapter adapter) {
        List<String> codes = new ArrayList<>();
        for (Object row : adapter.getData()) {
            if (row != null) {
                codes.add(((QuoteRow) row).getQuotation().getCode());
            }
        }
        return codes;
    }

    private static List<String> awaitShown(DzMarketListAdapter adapter, List<String> expected) throws InterruptedException {
        List<String> codes = shown(adapter);
        for (int i = 0; i < 200 && !codes.equals(expected); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(25);
            codes = shown(adapter);
        }
        return codes;
    }

    @Test
    public void changeRateHeaderCyclesDownUpAndBackToTheMarketOrder() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        connect();
        MarketConfig market = new MarketConfig();
        market.marketName = "涨幅榜";
        market.type = "Market";
        market.marketId = 2002;
        market.sortField = Field.amount;
        market.descending = true;
        market.count = 10;
        DzMarketListView list = new DzMarketListView(screen, market, R.layout.view_rankinglist, R.layout.view_marketlist_item);
        DzMarketListAdapter adapter = (DzMarketListAdapter) ((RecyclerView) list.findViewById(R.id.rv_rankinglist)).getAdapter();

        List<MarketData.Symbol> byAmount = new ArrayList<>(MarketData.get().inMarkets(2002));
        byAmount.sort(Comparator.comparingDouble(MarketData.Symbol::amount).reversed());
        List<String> marketOrder = new ArrayList<>();
        for (MarketData.Symbol s : byAmount) {
            marketOrder.add(s.code);
        }
        // The market's own order (by amount) differs from both change-rate orders in the data set.
        assertNotEquals(codesByChange(2002, true), marketOrder);
        assertNotEquals(codesByChange(2002, false), marketOrder);

        list.show(market.marketName);
        assertEquals(marketOrder, awaitShown(adapter, marketOrder));

        list.findViewById(R.id.ll_ratio).performClick();
        assertEquals(codesByChange(2002, true), awaitShown(adapter, codesByChange(2002, true)));
        list.findViewById(R.id.ll_ratio).performClick();
        assertEquals(codesByChange(2002, false), awaitShown(adapter, codesByChange(2002, false)));
        list.findViewById(R.id.ll_ratio).performClick();
        assertEquals(marketOrder, awaitShown(adapter, marketOrder));
        list.hide();
    }

    /** The codes of a block of the data set (the index's constituents are keyed by its market id and code), by change rate, highest first. */
    private static List<String> membersByChange(String block) {
        List<MarketData.Symbol> stocks = new ArrayList<>(MarketData.get().blocks.get(block).members);
        stocks.sort(Comparator.comparingDouble(MarketData.Symbol::changeRate).reversed());
        List<String> codes = new ArrayList<>();
        for (MarketData.Symbol s : stocks) {
            codes.add(s.code);
        }
        return codes;
    }

    @Test
    public void usPageListsShowTheEtfBlockAndTheSp500Constituents() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        connect();
        QuoteConfig.getInstance().load(RuntimeEnvironment.getApplication());
        String[][] lists = {{"us_etf", "42000"}, {"bp", "30000:SPI"}, {"zgg", "37000"}};
        for (String[] group : lists) {
            MarketConfig market = QuoteConfig.getInstance().getDzTab("美股").markets.get(group[0]).get(0);
            DzMarketListView list = new DzMarketListView(screen, market, R.layout.view_novalue_rankinglist, R.layout.view_marketlist_novalue_item);
            DzMarketListAdapter adapter = (DzMarketListAdapter) ((RecyclerView) list.findViewById(R.id.rv_rankinglist)).getAdapter();
            list.show(market.marketName);
            List<String> expected = membersByChange(group[1]);
            assertEquals(group[0], expected, awaitShown(adapter, expected));
            list.hide();
        }
    }
}
