package com.talladex.quote.activity.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.talladex.base.data.config.AddressConfig;
import com.talladex.base.data.config.AppConfig;
import com.talladex.base.data.config.AppSettings;
import com.talladex.base.data.config.ConfigManager;
import com.talladex.quote.R;
import com.talladex.quote.activity.search.adapter.DzSearchStockListAdapter;
import com.talladex.quote.level2.Level2Start;
import com.talladex.tfi_export_new_quote.optional.db.OptionalStockDb;
import com.velrodor.taf.TAFManager;

import net.valvarex.quote.sdk.entity.SearchInfo;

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

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import skin.support.SkinCompatManager;
import skin.support.app.SkinAppCompatViewInflater;
import standin.http.HttpStandin;
import standin.market.MarketData;
import standin.quote.QuoteStandIn;

/**
 * The stock search of the app's quote supplier (1, the custom quote servers): typing a code or a
 * name lists the matching stocks from the quote WebSocket stand-in, an unknown text shows the empty
 * result's note, and a stock opened from the results is listed under the search history once the
 * box is empty again.
 */
@RunWith(RobolectricTestRunner.class)
public class DzSearchMainActivityTest {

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

    private static void idle() throws InterruptedException {
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        Thread.sleep(25);
    }

    private static DzSearchMainActivity open() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppConfig.setResId(com.talladex.base.R.raw.app_config);
        AddressConfig.setResId(com.talladex.base.R.raw.app_address);
        ConfigManager.getInstance().init(app);
        AppSettings.getInstance().init(app);
        SkinCompatManager.withoutActivity(app).addInflater(new SkinAppCompatViewInflater()).loadSkin();
        TAFManager.start(app, "pro");
        // Supplier 1's search history lives in the watch list's database, opened at the app's start.
        OptionalStockDb.getInstance().init(app);
        // The router, as the app's start sets it up (a JVM test has no dex files to scan).
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0";
        ARouter.init(app);
        Method afterInit = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredMethod("afterInit");
        afterInit.setAccessible(true);
        afterInit.invoke(null);
        Level2Start.connect(app, server);
        ActivityController<DzSearchMainActivity> controller = Robolectric.buildActivity(DzSearchMainActivity.class);
        controller.get().setTheme(com.talladex.base.R.style.TFBaseTheme);
        return controller.setup().get();
    }

    private static List<String> codes(RecyclerView list) {
        List<String> codes = new ArrayList<>();
        for (SearchInfo info : ((DzSearchStockListAdapter) list.getAdapter()).getData()) {
            codes.add(info.getCode());
        }
        return codes;
    }

    /** Types the text and waits until the list shows a result that holds the code. */
    private static List<String> search(DzSearchMainActivity screen, String text, String code) throws InterruptedException {
        ((EditText) screen.findViewById(R.id.et_search)).setText(text);
        RecyclerView results = screen.findViewById(R.id.rv_search);
        for (int i = 0; i < 200 && !codes(results).contains(code); i++) {
            idle();
        }
        return codes(results);
    }

    @Test
    public void findsByCodeAndByNameAndKeepsTheOpenedStockInTheHistory() throws Exception {
        DzSearchMainActivity screen = open();
        RecyclerView results = screen.findViewById(R.id.rv_search);

        assertTrue(search(screen, "00700", "00700").contains("00700"));
        assertEquals(View.VISIBLE, results.getVisibility());
        // an ETF (quoted, with a detail page, though not among the data set's stocks) by its name
        assertTrue(search(screen, "盈富", "02800").contains("02800"));
        List<String> byName = search(screen, "茅台", "600519");
        assertTrue(byName.contains("600519"));
        assertTrue(!byName.contains("00700"));
        // an unknown text: the empty result's note
        ((EditText) screen.findViewById(R.id.et_search)).setText("zzzz");
        for (int i = 0; i < 200 && screen.findViewById(R.id.result_none_view).getVisibility() != View.VISIBLE; i++) {
            idle();
        }
        assertEquals(View.GONE, results.getVisibility());
        assertTrue(((TextView) screen.findViewById(R.id.result_none_view)).getText().length() > 0);
        search(screen, "茅台", "600519");

        results.measure(0, 0);
        results.layout(0, 0, 1080, 2000);
        results.getChildAt(byName.indexOf("600519")).findViewById(R.id.rootView).performClick();
        ((EditText) screen.findViewById(R.id.et_search)).setText("");
        idle();
        RecyclerView history = screen.findViewById(R.id.rv_history_search);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.history_layout).getVisibility());
        assertEquals("600519", codes(history).get(0));
    }
}
