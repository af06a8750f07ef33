package com.talladex.quote.stock_detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.talladex.base.data.config.AddressConfig;
import com.talladex.base.data.config.AppConfig;
import com.talladex.base.data.config.AppSettings;
import com.talladex.base.data.config.ConfigManager;
import com.talladex.common.utils.NumberFormatUtil;
import com.talladex.quote.R;
import com.talladex.quote.level2.Level2Start;
import com.talladex.tfi_export_new_quote.bean.StockBrief;
import com.velrodor.taf.TAFManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import skin.support.SkinCompatManager;
import skin.support.app.SkinAppCompatViewInflater;

import standin.http.HttpStandin;
import standin.market.MarketData;
import standin.quote.QuoteStandIn;

/**
 * The Dz stock page's money view against the quote WebSocket stand-in: it asks for today's trades by order size
 * (plugin 1224) and shows what flowed in (rising trades) and out (falling trades).
 */
@RunWith(RobolectricTestRunner.class)
public class DzStockMoneyViewTest {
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

    private static void idle() throws InterruptedException {
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        Thread.sleep(25);
    }

    @Test
    public void showsTodaysMoneyInAndOutOfTheStock() throws Exception {
        SkinCompatManager.withoutActivity(RuntimeEnvironment.getApplication())
                .addInflater(new SkinAppCompatViewInflater()).loadSkin();
        Application app = RuntimeEnvironment.getApplication();
        AppConfig.setResId(com.talladex.base.R.raw.app_config);
        AddressConfig.setResId(com.talladex.base.R.raw.app_address);
        ConfigManager.getInstance().init(app);
        AppSettings.getInstance().init(app);
        TAFManager.start(app, "pro");
        Level2Start.connect(app, server);

        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        screen.setTheme(com.talladex.base.R.style.TFBaseTheme);
        DzStockMoneyView view = new DzStockMoneyView(screen);
        view.setStock(new StockBrief(2, 2002, "00700", "腾讯控股"));
        screen.setContentView(view);
        TextView moneyIn = view.findViewById(R.id.money_in_tv);
        TextView moneyOut = view.findViewById(R.id.money_out_tv);
        for (int i = 0; i < 200 && moneyIn.getText().toString().trim().isEmpty(); i++) {
            idle();
        }

        double in = 0, out = 0;
        for (MarketData.Tick t : MarketData.get().find(2002, "00700").ticks()) {
            in += t.flag == 1 ? t.price * t.volume : 0;
            out += t.flag == 2 ? t.price * t.volume : 0;
        }
        assertEquals(NumberFormatUtil.formatWithChineseUnit(in, 2, false), moneyIn.getText().toString());
        assertEquals(NumberFormatUtil.formatWithChineseUnit(out, 2, false), moneyOut.getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.content_layout).getVisibility());
        // Trades of every size: the largest count as super orders, the smallest as small ones.
        String none = NumberFormatUtil.formatWithChineseUnit(0, 2, false);
        for (int id : new int[]{R.id.tv_super_in, R.id.tv_big_in, R.id.tv_mid_in, R.id.tv_small_in}) {
            assertNotEquals(none, ((TextView) view.findViewById(id)).getText().toString());
        }
    }
}
