package com.talladex.quote.dz.optional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talladex.base.data.config.AddressConfig;
import com.talladex.base.data.config.AppConfig;
import com.talladex.base.data.config.AppSettings;
import com.talladex.base.data.config.ConfigManager;
import com.talladex.base.http.response.ResponseCallback;
import com.talladex.quote.R;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import skin.support.SkinCompatManager;
import skin.support.app.SkinAppCompatViewInflater;
import standin.http.HttpStandin;

/**
 * The watch list's groups screen and a group's edit screen, for a signed-in user against the watch-list server: the
 * fixed groups open their edit screens, a new group made in the dialog joins the list, and the edit screen deletes
 * the stocks picked with select-all.
 */
@RunWith(RobolectricTestRunner.class)
public class DzOptionalStockGroupActivityTest {

    @Before
    public void setUp() throws Exception {
        HttpStandin.start(HttpStandin.DEFAULT_PORT);
        Application app = RuntimeEnvironment.getApplication();
        ConfigManager.getInstance().init(app);
        AppSettings.getInstance().init(app);
        AppConfig.setResId(com.talladex.base.R.raw.app_config);
        AddressConfig.setResId(com.talladex.base.R.raw.app_address);
        SkinCompatManager.withoutActivity(app).addInflater(new SkinAppCompatViewInflater()).loadSkin();
        com.velrodor.taf.TAFManager.initIfNeeded(app, "pro");
        AppSettings.getInstance().setValue(AppSettings.KEY_USER_CUST_ID, String.valueOf(System.nanoTime() % 1000000));
        AppSettings.getInstance().setValue(AppSettings.KEY_USER_ACCESS_TOKEN, "token");
        AppSettings.getInstance().setValue(AppSettings.KEY_IS_REGISTED, "true");
        OptionalStockDb.getInstance().init(app);
    }

    @After
    public void tearDown() {
        HttpStandin.stop();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    private static <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        controller.get().setTheme(com.talladex.base.R.style.TFBaseTheme);
        return controller.setup().get();
    }

    @Test
    public void groupsOpenTheirEditScreensANewGroupJoinsAndTheEditScreenDeletesThePicked() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        OptionalStockManager manager = OptionalStockManager.getInstance();
        AtomicBoolean added = new AtomicBoolean();
        manager.addStock(app, 0, "AAPL", "苹果", 47, 47000, 0, new ResponseCallback<List<DzOptionalStockGroup>>() {
            @Override
            public void onSuccess(List<DzOptionalStockGroup> groups) {
                added.set(true);
            }

            @Override
            public void onFailure(String message) {
            }
        });
        waitFor(added::get);

        DzOptionalStockGroupActivity groups = open(DzOptionalStockGroupActivity.class, new Intent());
        groups.findViewById(R.id.group_us).performClick();
        Intent edit = shadowOf(groups).getNextStartedActivity();
        assertEquals(DzOptionalStockEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(DzOptionalStockGroup.OPTIONAL_GROUP_US, edit.getIntExtra("key_group_id", -1));

        groups.findViewById(R.id.add_group_layout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_group)).setText("科技");
        dialog.findViewById(R.id.dialog_ok_btn).performClick();
        RecyclerView custom = groups.findViewById(R.id.rv_group);
        waitFor(() -> {
            custom.measure(0, 0);
            custom.layout(0, 0, 1080, 1000);
            return custom.getChildCount() == 1
                    && "科技".contentEquals(((TextView) custom.getChildAt(0).findViewById(R.id.tv_groupname)).getText());
        });

        DzOptionalStockEditActivity stocks = open(DzOptionalStockEditActivity.class, edit);
        RecyclerView rows = stocks.findViewById(R.id.rv_edit);
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        stocks.findViewById(R.id.all_stock_check_box).performClick();
        stocks.findViewById(R.id.edit_delete).performClick();
        waitFor(() -> manager.getStocks(DzOptionalStockGroup.OPTIONAL_GROUP_US).isEmpty());
        assertEquals(View.VISIBLE, stocks.findViewById(R.id.layout_empty).getVisibility());
    }
}
