package com.talladex.component.view.stock;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talladex.base.data.config.AddressConfig;
import com.talladex.base.data.config.AppConfig;
import com.talladex.base.data.config.AppSettings;
import com.talladex.base.data.config.ConfigManager;
import com.talladex.base.util.CommonUtils;
import com.talladex.base.widget.TabsAndTableTest;
import com.talladex.component.R;
import com.talladex.component.model.UnitDataVo;
import com.talladex.component.model.UnitStockGroupVo;
import com.velrodor.sdk.market.MarketApi;
import com.velrodor.sdk.market.tool.DebugAddressStore;
import com.velrodor.taf.TAFManager;

import org.junit.AfterClass;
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

import standin.market.MarketData;
import standin.taf.AppServants;
import standin.taf.TafStandIn;

/**
 * A stock-group card as a component page inflates it, with the market SDK as quote supplier: each stock of the group
 * shows its name and change from the market servers (the TAF stand-in's market servants).
 */
@RunWith(RobolectricTestRunner.class)
public class StockGroupComponentTest {

    private static TafStandIn server;
    private static int supplier;

    @AfterClass
    public static void stop() throws Exception {
        AppConfig.getInstance().getConfig().setQuoteSupplier(supplier);
        if (server != null) {
            server.close();
        }
    }

    @Test
    public void groupShowsItsStocksWithTheirQuotes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CommonUtils.setApplication(app);
        ConfigManager.getInstance().init(app);
        AppSettings.getInstance().init(app);
        skin.support.SkinCompatManager.withoutActivity(app);
        AppConfig.setResId(com.talladex.base.R.raw.app_config);
        AddressConfig.setResId(com.talladex.base.R.raw.app_address);
        server = new TafStandIn();
        AppServants.register(server);
        int port = server.startTcp(0);
        server.startHttp(0);
        TAFManager.start(app, "pro");
        MarketApi.setDebugAddress(app, "127.0.0.1:" + port + "@hq_basichq", 0);
        MarketApi.setDebugAddress(app, "127.0.0.1:" + port + "@hq_basichq", 1);
        DebugAddressStore.setWupAddress(app, server.httpAddress());
        supplier = AppConfig.getInstance().getConfig().getQuoteSupplier();
        // The market SDK's branch of the stock rows (the Dz quote client needs its SaaS gateway).
        AppConfig.getInstance().getConfig().setQuoteSupplier(0);

        ActivityController<TabsAndTableTest.Host> controller = Robolectric.buildActivity(TabsAndTableTest.Host.class);
        controller.get().setTheme(com.talladex.base.R.style.TFBaseTheme);
        TabsAndTableTest.Host host = controller.setup().get();
        UnitDataVo unit = new UnitDataVo();
        unit.setUnitSubType(6);
        ArrayList<UnitStockGroupVo> fills = new ArrayList<>();
        fills.add(new Gson().fromJson("{\"groupName\":\"港股龙头\",\"stocks\":[{\"stockCode\":\"00700\",\"setCode\":\"2\"},"
                + "{\"stockCode\":\"600519\",\"setCode\":\"1\"}]}", UnitStockGroupVo.class));
        unit.setFills(fills);
        TFStockGroupComponent component = (TFStockGroupComponent) LayoutInflater.from(host)
                .inflate(R.layout.component_entity_stock_group, host.root, false);
        host.root.addView(component);
        component.bindData(0, unit);

        MarketData.Symbol moutai = MarketData.get().find(1, "600519");
        String change = CommonUtils.formatChangeRateOrDash(moutai.changeRate() / 100, moutai.last() - moutai.prevClose(),
                moutai.last());
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 300 && !(shown.contains("腾讯控股") && shown.contains("贵州茅台") && shown.contains(change)); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            shown.clear();
            texts(component, shown);
        }
        assertTrue(shown.toString(), shown.contains("港股龙头"));
        assertTrue(shown.toString(), shown.contains("腾讯控股") && shown.contains("贵州茅台"));
        assertTrue(change + " in " + shown, shown.contains(change));
    }

    private static void texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
