package com.talladex.quote.dz.optional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.talladex.base.data.config.AddressConfig;
import com.talladex.base.data.config.AppConfig;
import com.talladex.base.data.config.AppSettings;
import com.talladex.base.data.config.ConfigManager;
import com.talladex.base.http.response.ResponseCallback;
import com.talladex.quote.R;
import com.talladex.quote.level2.Level2Start;
import com.talladex.tfi_export_new_quote.optional.OptionalStockManager;
import com.talladex.tfi_export_new_quote.optional.bean.DzOptionalStockGroup;
import com.talladex.tfi_export_new_quote.optional.db.OptionalStockDb;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import standin.http.HttpStandin;
import standin.market.MarketData;
import standin.quote.QuoteStandIn;

/** The watch-list screen: the groups from the watch-list server as tabs, the first page's stocks with their quotes. */
@RunWith(RobolectricTestRunner.class)
public class OptionalQuoteFragmentTest {

    private QuoteStandIn quotes;

    @Before
    public void setUp() throws Exception {
        HttpStandin.start(HttpStandin.DEFAULT_PORT);
        quotes = QuoteStandIn.startOnFreePort(MarketData.get());
        Application app = RuntimeEnvironment.getApplication();
        skin.support.SkinCompatManager.withoutActivity(app);
        ConfigManager.getInstance().init(app);
        AppSettings.getInstance().init(app);
        AppConfig.setResId(com.talladex.base.R.raw.app_config);
        AddressConfig.setResId(com.talladex.base.R.raw.app_address);
        com.velrodor.taf.TAFManager.initIfNeeded(app, "pro");
        AppSettings.getInstance().setValue(AppSettings.KEY_USER_CUST_ID, String.valueOf(System.nanoTime() % 1000000));
        AppSettings.getInstance().setValue(AppSettings.KEY_USER_ACCESS_TOKEN, "token");
        AppSettings.getInstance().setValue(AppSettings.KEY_IS_REGISTED, "true");
        OptionalStockDb.getInstance().init(app);
        Level2Start.connect(app, quotes);
    }

    @After
    public void tearDown() throws Exception {
        HttpStandin.stop();
        quotes.stop(1000);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(25);
        }
    }

    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_stockname);
            TextView price = list.getChildAt(i).findViewById(R.id.tv_stockprice);
            if (name != null) {
                rows.add(name.getText() + " " + price.getText());
            }
        }
        return rows;
    }

    @Test
    public void groupsBecomeTabsAndTheFirstPageShowsTheStocksWithQuotes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AtomicInteger added = new AtomicInteger();
        ResponseCallback<List<DzOptionalStockGroup>> count = new ResponseCallback<List<DzOptionalStockGroup>>() {
            @Override
            public void onSuccess(List<DzOptionalStockGroup> data) {
                added.incrementAndGet();
            }

            @Override
            public void onFailure(String message) {
            }
        };
        OptionalStockManager.getInstance().addStock(app, 0, "00700", "腾讯控股", 2, 2002, 0, count);
        waitFor(() -> added.get() == 1);
        OptionalStockManager.getInstance().addStock(app, 0, "AAPL", "苹果", 47, 47000, 0, count);
        waitFor(() -> added.get() == 2);
        // A fresh start: the screen reads the groups back from the server.
        OptionalStockManager.getInstance().clearStocks();

        org.robolectric.android.controller.ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class);
        host.get().setTheme(com.talladex.base.R.style.TFBaseTheme);
        AppCompatActivity activity = host.setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, OptionalQuoteFragment.newInstance("自选", 0)).commitNow();
        RecyclerView[] list = new RecyclerView[1];
        waitFor(() -> {
            list[0] = activity.findViewById(R.id.lv_optional);
            if (list[0] != null) {
                list[0].measure(0, 0);
                list[0].layout(0, 0, 480, 800);
            }
            return list[0] != null && rows(list[0]).size() == 2 && !rows(list[0]).get(0).endsWith("--");
        });

        assertEquals(5, ((androidx.viewpager.widget.ViewPager) activity.findViewById(R.id.vp_quote_optional)).getAdapter().getCount());
        String tencent = String.format(Locale.ROOT, "%.3f", MarketData.get().find(2002, "00700").last());
        String apple = String.format(Locale.ROOT, "%.3f", MarketData.get().find(47000, "AAPL").last());
        List<String> shown = rows(list[0]);
        assertTrue(shown.toString(), shown.contains("腾讯控股 " + tencent) && shown.contains("苹果 " + apple));
    }
}
