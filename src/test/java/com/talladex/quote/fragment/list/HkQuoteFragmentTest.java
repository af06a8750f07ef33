package com.talladex.quote.fragment.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.talladex.base.data.config.AddressConfig;
import com.talladex.base.data.config.AppConfig;
import com.talladex.base.data.config.AppSettings;
import com.talladex.base.data.config.ConfigManager;
import com.talladex.quote.R;
import com.talladex.quote.data.QuoteConfig;
import com.talladex.quote.level2.Level2Start;
import com.velrodor.taf.TAFManager;


import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import skin.support.SkinCompatManager;
import skin.support.app.SkinAppCompatViewInflater;
import standin.http.HttpStandin;
import standin.market.MarketData;
import standin.quote.QuoteStandIn;

/**
 * The HK page of the main screen's quote tab, with the app's quote supplier (1, the custom quote
 * servers): it shows the index strip and the ranking lists from the quote WebSocket stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HkQuoteFragmentTest {

    /** The screens read the app's remote config once; later tests load their own. */
    @After
    public void forgetTheLoadedConfig() throws Exception {
        java.lang.reflect.Field instance = com.talladex.base.config.ConfigRepository.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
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

    private static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    private static void idle() throws InterruptedException {
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        Thread.sleep(25);
    }

    @Test
    public void hkPageShowsTheIndexAndTheRankingLists() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // What the app's start does for the quote screens.
        AppConfig.setResId(com.talladex.base.R.raw.app_config);
        AddressConfig.setResId(com.talladex.base.R.raw.app_address);
        ConfigManager.getInstance().init(app);
        AppSettings.getInstance().init(app);
        SkinCompatManager.withoutActivity(app).addInflater(new SkinAppCompatViewInflater()).loadSkin();
        TAFManager.start(app, "pro");
        QuoteConfig.getInstance().load(app);
        Level2Start.connect(app, server);

        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(com.talladex.base.R.style.TFBaseTheme);
        AppCompatActivity host = controller.setup().get();
        HkQuoteFragment page = HkQuoteFragment.newInstance("港股", 1);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        View pager = page.getView();

        MarketData.Symbol hsi = MarketData.get().find(2005, "HSI");
        String hsiName = null;
        String hsiRate = null;
        // The ranked stocks' names as the screen shows them: rows laid out, shown and on screen.
        List<String> ranked = new ArrayList<>();
        String tencent = MarketData.get().find(2002, "00700").name;
        for (int i = 0; i < 300 && (hsiName == null || !ranked.contains(tencent)); i++) {
            idle();
            for (DzHKIndexComponent strip : find(pager, DzHKIndexComponent.class)) {
                for (StockQuoteView cell : find(strip, StockQuoteView.class)) {
                    TextView price = cell.findViewById(R.id.tv_index_price);
                    if (!"--".contentEquals(price.getText())) {
                        hsiName = ((TextView) cell.findViewById(R.id.tv_index_name)).getText().toString();
                        hsiRate = ((TextView) cell.findViewById(R.id.tv_index_percent)).getText().toString();
                    }
                }
            }
            ranked.clear();
            for (DzMarketListView list : find(pager, DzMarketListView.class)) {
                RecyclerView rows = list.findViewById(R.id.rv_rankinglist);
                for (int r = 0; r < rows.getChildCount(); r++) {
                    TextView name = rows.getChildAt(r).findViewById(R.id.tv1);
                    if (name.isShown() && name.getGlobalVisibleRect(new Rect())) {
                        ranked.add(name.getText().toString());
                    }
                }
            }
        }
        assertEquals(hsi.name, hsiName);
        // The change rate in percent of the previous close, as the app's other quote screens show it.
        assertEquals(hsiRate, hsi.changeRate(), Double.parseDouble(hsiRate.replace("%", "")), 0.01);
        assertTrue(ranked.toString(), ranked.contains(tencent));
    }
}
