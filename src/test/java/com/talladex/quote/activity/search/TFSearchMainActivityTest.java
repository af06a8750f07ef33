package com.talladex.quote.activity.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.talladex.base.data.config.AddressConfig;
import com.talladex.base.data.config.AppConfig;
import com.talladex.base.data.config.AppSettings;
import com.talladex.base.data.config.ConfigManager;
import com.talladex.common.optional.db.OptionalStockDao;
import com.talladex.quote.R;
import com.talladex.quote.activity.search.adapter.TFSearchStockListAdapter;
import com.velrodor.sdk.market.StockQuote;
import com.velrodor.taf.TAFManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import skin.support.SkinCompatManager;
import skin.support.app.SkinAppCompatViewInflater;

/**
 * The stock search of the velrodor market supplier (0): a code typed in the box is looked up in
 * the market SDK's code table, a stock opened from the results joins the search history shown for
 * an empty box, and deleting the history (after the confirmation) empties it.
 */
@RunWith(RobolectricTestRunner.class)
public class TFSearchMainActivityTest {

    /** The screens read the app's remote config once; later tests load their own. */
    @After
    public void forgetTheLoadedConfig() throws Exception {
        java.lang.reflect.Field instance = com.talladex.base.config.ConfigRepository.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static void idle() throws InterruptedException {
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        Thread.sleep(25);
    }

    private static List<String> codes(RecyclerView list) {
        List<String> codes = new ArrayList<>();
        List<StockQuote> data = ((TFSearchStockListAdapter) list.getAdapter()).getData();
        if (data != null) {
            for (StockQuote quote : data) {
                codes.add(quote.code);
            }
        }
        return codes;
    }

    @Test
    public void findsByCodeAndKeepsThenDeletesTheHistory() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppConfig.setResId(com.talladex.base.R.raw.app_config);
        AddressConfig.setResId(com.talladex.base.R.raw.app_address);
        ConfigManager.getInstance().init(app);
        AppSettings.getInstance().init(app);
        SkinCompatManager.withoutActivity(app).addInflater(new SkinAppCompatViewInflater()).loadSkin();
        TAFManager.start(app, "pro");
        // Supplier 0's search history lives in common's watch-list store, opened at the app's start.
        OptionalStockDao.getInstance().open(app);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0";
        ARouter.init(app);
        Method afterInit = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredMethod("afterInit");
        afterInit.setAccessible(true);
        afterInit.invoke(null);
        ActivityController<TFSearchMainActivity> controller = Robolectric.buildActivity(TFSearchMainActivity.class);
        controller.get().setTheme(com.talladex.base.R.style.TFBaseTheme);
        TFSearchMainActivity screen = controller.setup().get();

        RecyclerView results = screen.findViewById(R.id.rv_search);
        ((EditText) screen.findViewById(R.id.et_search)).setText("00700");
        for (int i = 0; i < 200 && !codes(results).contains("00700"); i++) {
            idle();
        }
        List<String> found = codes(results);
        assertTrue(found.contains("00700"));

        results.measure(0, 0);
        results.layout(0, 0, 1080, 2000);
        results.getChildAt(found.indexOf("00700")).findViewById(R.id.rootView).performClick();
        ((EditText) screen.findViewById(R.id.et_search)).setText("");
        RecyclerView history = screen.findViewById(R.id.rv_history_search);
        for (int i = 0; i < 200 && !codes(history).contains("00700"); i++) {
            idle();
        }
        assertEquals(View.VISIBLE, history.getVisibility());
        assertEquals("00700", codes(history).get(0));

        screen.findViewById(R.id.history_delete_layout).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(com.talladex.base.R.id.dialog_ok_btn).performClick();
        for (int i = 0; i < 100 && history.getVisibility() == View.VISIBLE; i++) {
            idle();
        }
        assertEquals(View.GONE, history.getVisibility());
    }

    @Test
    public void aCodeThatAnIndexAlsoHasStillFindsTheConnectStock() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppConfig.setResId(com.talladex.base.R.raw.app_config);
        AddressConfig.setResId(com.talladex.base.R.raw.app_address);
        ConfigManager.getInstance().init(app);
        AppSettings.getInstance().init(app);
        SkinCompatManager.withoutActivity(app).addInflater(new SkinAppCompatViewInflater()).loadSkin();
        OptionalStockDao.getInstance().open(app);
        ActivityController<TFSearchMainActivity> controller = Robolectric.buildActivity(TFSearchMainActivity.class);
        controller.get().setTheme(com.talladex.base.R.style.TFBaseTheme);
        TFSearchMainActivity screen = controller.setup().get();

        // 000001: the SSE index (market 1, left out of the results) ranks before 平安银行 of the Shenzhen Connect (66)
        RecyclerView results = screen.findViewById(R.id.rv_search);
        ((EditText) screen.findViewById(R.id.et_search)).setText("000001");
        for (int i = 0; i < 200 && codes(results).isEmpty(); i++) {
            idle();
        }
        assertEquals(List.of("000001"), codes(results));
    }
}
