package com.talladex.quote.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talladex.base.data.config.AddressConfig;
import com.talladex.base.data.config.AppConfig;
import com.talladex.base.data.config.AppSettings;
import com.talladex.base.data.config.ConfigManager;
import com.talladex.base.http.response.ResponseCallback;
import com.talladex.quote.R;
import com.talladex.tfi_export_new_quote.optional.OptionalStockManager;
import com.talladex.tfi_export_new_quote.optional.bean.DzAddGroupResponse;
import com.talladex.tfi_export_new_quote.optional.bean.DzOptionalStock;
import com.talladex.tfi_export_new_quote.optional.bean.DzOptionalStockGroup;
import com.talladex.tfi_export_new_quote.optional.db.OptionalStockDb;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import standin.http.HttpStandin;

/** The group selection after adding a stock: the popup's button opens GroupModifyDialog, the pick moves the stock. */
@RunWith(RobolectricTestRunner.class)
public class AddSuccessPopupTest {

    @Before
    public void setUp() throws Exception {
        HttpStandin.start(HttpStandin.DEFAULT_PORT);
        Application app = RuntimeEnvironment.getApplication();
        ConfigManager.getInstance().init(app);
        AppSettings.getInstance().init(app);
        AppConfig.setResId(com.talladex.base.R.raw.app_config);
        AddressConfig.setResId(com.talladex.base.R.raw.app_address);
        com.velrodor.taf.TAFManager.initIfNeeded(app, "pro");
        AppSettings.getInstance().setValue(AppSettings.KEY_USER_CUST_ID, String.valueOf(System.nanoTime() % 1000000));
        AppSettings.getInstance().setValue(AppSettings.KEY_USER_ACCESS_TOKEN, "token");
        AppSettings.getInstance().setValue(AppSettings.KEY_IS_REGISTED, "true");
        OptionalStockDb.getInstance().init(app);
    }

    @After
    public void tearDown() {
        AddSuccessPopup.getInstance().release();
        HttpStandin.stop();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void pickedGroupReceivesTheAddedStock() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        OptionalStockManager manager = OptionalStockManager.getInstance();
        AtomicReference<Object> done = new AtomicReference<>();
        manager.addGroup(app, "科技", new ResponseCallback<DzAddGroupResponse>() {
            @Override
            public void onSuccess(DzAddGroupResponse data) {
                manager.addStock(app, 0, "AAPL", "苹果", 47, 47000, 0, new ResponseCallback<List<DzOptionalStockGroup>>() {
                    @Override
                    public void onSuccess(List<DzOptionalStockGroup> groups) {
                        done.set(data.groupInfo.groupId);
                    }

                    @Override
                    public void onFailure(String message) {
                        done.set(message);
                    }
                });
            }

            @Override
            public void onFailure(String message) {
                done.set(message);
            }
        });
        waitFor(() -> done.get() != null);
        assertTrue(String.valueOf(done.get()), done.get() instanceof Integer);
        int groupId = (Integer) done.get();
        DzOptionalStock apple = manager.getStocks(DzOptionalStockGroup.OPTIONAL_GROUP_US).get(0);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AddSuccessPopup.getInstance().setContext(activity).show(0, apple);
        ShadowLooper.idleMainLooper();
        AddSuccessPopup.getInstance().getPopupWindow().getContentView().findViewById(R.id.edit_modify_group).performClick();
        ShadowLooper.idleMainLooper();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        RecyclerView list = dialog.findViewById(R.id.rv_group);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals(1, list.getChildCount());
        assertEquals("科技", ((TextView) list.getChildAt(0).findViewById(R.id.tv_groupname)).getText().toString());
        ((CheckBox) list.getChildAt(0).findViewById(R.id.checkbox)).setChecked(true);
        dialog.findViewById(R.id.dialog_ok_btn).performClick();

        waitFor(() -> !manager.getStocks(groupId).isEmpty());
        assertEquals("AAPL", manager.getStocks(groupId).get(0).stockCode);
        assertTrue(!dialog.isShowing());
    }
}
