package com.talladex.quote.fragment.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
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
import com.talladex.quote.model.TFMarketDTO;
import com.talladex.quote.widget.adapter.TFMarketListAdapter;
import com.talladex.quote.widget.ranking.TFMarketListView;
import com.talladex.quote.widget.stockindex.TFHKIndexComponent;
import com.velrodor.sdk.market.MarketApi;
import com.velrodor.sdk.market.tool.DebugAddressStore;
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

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import skin.support.SkinCompatManager;
import skin.support.app.SkinAppCompatViewInflater;
import standin.market.MarketData;
import standin.taf.AppServants;
import standin.taf.TafStandIn;

/**
 * The HK page of the quote tab with the velrodor market supplier (0): its index strip and ranking
 * lists come from the TAF stand-in's market servants.
 */
@RunWith(RobolectricTestRunner.class)
public class QuoteHkFragmentTest {

    /** The screens read the app's remote config once; later tests load their own. */
    @After
    public void forgetTheLoadedConfig() throws Exception {
        java.lang.reflect.Field instance = com.talladex.base.config.ConfigRepository.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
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

    @Test
    public void hkPageShowsTheIndexAndTheRankingLists() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppConfig.setResId(com.talladex.base.R.raw.app_config);
        AddressConfig.setResId(com.talladex.base.R.raw.app_address);
        ConfigManager.getInstance().init(app);
        AppSettings.getInstance().init(app);
        SkinCompatManager.withoutActivity(app).addInflater(new SkinAppCompatViewInflater()).loadSkin();
        TAFManager.start(app, "pro");
        QuoteConfig.getInstance().load(app);
        String address = "127.0.0.1:" + tcpPort + "@hq_basichq";
        MarketApi.saveStringAt(app, address, 0);
        MarketApi.saveStringAt(app, address, 1);
        DebugAddressStore.setWupAddress(app, server.httpAddress());

        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(com.talladex.base.R.style.TFBaseTheme);
        AppCompatActivity host = controller.setup().get();
        QuoteHkFragment page = QuoteHkFragment.newInstance("港股", 1);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        MarketData.Symbol hsi = MarketData.get().find(2005, "HSI");
        String hsiName = null;
        List<String> ranked = new ArrayList<>();
        for (int i = 0; i < 300 && (hsiName == null || ranked.isEmpty()); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(25);
            for (TFHKIndexComponent strip : find(page.getView(), TFHKIndexComponent.class)) {
                for (TextView name : find(strip, TextView.class)) {
                    if (name.getId() == R.id.tv_index_name && hsi.name.contentEquals(name.getText())) {
                        hsiName = name.getText().toString();
                    }
                }
            }
            ranked.clear();
            for (TFMarketListView list : find(page.getView(), TFMarketListView.class)) {
                RecyclerView rows = list.findViewById(R.id.rv_rankinglist);
                for (Object row : ((TFMarketListAdapter) rows.getAdapter()).getData()) {
                    if (row != null && ((TFMarketDTO) row).getMarketData() != null) {
                        ranked.add(((TFMarketDTO) row).getMarketData().code);
                    }
                }
            }
        }
        assertEquals(hsi.name, hsiName);
        assertTrue(ranked.contains("00700"));
    }
}
