package com.talladex.tfi_export_new_trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.widget.TextView;

import com.talladex.base.R;
import com.talladex.base.data.config.AppSettings;
import com.talladex.base.data.config.SessionManager;
import com.talladex.base.data.model.TFSession;
import com.talladex.base.dialog.LoginExpiredDialogManager;
import com.talladex.base.http.response.ResponseCallback;
import com.talladex.tfi_export_new_trade.bean.AssetInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;

import standin.http.HttpStandin;

@RunWith(RobolectricTestRunner.class)
public class TradeExpiredSessionTest {

    @Before
    public void startStandin() throws Exception {
        HttpStandin.start(HttpStandin.DEFAULT_PORT);
        HttpStandin.register("/new-trade/api/trade/user/getAssetInfo", request -> {
            throw new HttpStandin.Failure(401, "登录状态过期");
        });
    }

    @After
    public void stopStandin() {
        HttpStandin.stop();
        SessionManager.getInstance().clearSession();
    }

    @Test
    public void expiredEnvelopeOpensTheLoginExpiredDialogAndReachesOnFailure() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        skin.support.SkinCompatManager.withoutActivity(app);
        com.talladex.base.data.config.ConfigManager.getInstance().init(app);
        AppSettings.getInstance().init(app);
        com.talladex.base.data.config.AddressConfig.setResId(R.raw.app_address);
        com.velrodor.taf.TAFManager.initIfNeeded(app, "pro");
        TFSession session = new TFSession();
        session.account = "80001";
        session.cookie = "c";
        session.password = "123456";
        SessionManager.getInstance().setSession(session);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoginExpiredDialogManager.getInstance().buildDialog(activity);

        AtomicReference<String> failure = new AtomicReference<>();
        ExportTradeApi.queryAssetInfo(app, "80001", "1", "HKD", new ResponseCallback<AssetInfo>() {
            @Override
            public void onSuccess(AssetInfo data) {
                failure.set("success");
            }

            @Override
            public void onFailure(String message) {
                failure.set(message);
            }
        });
        for (int i = 0; i < 500 && failure.get() == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();

        assertEquals("登录状态过期", failure.get());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        assertEquals("登录状态过期，请重新登录",
                ((TextView) dialog.findViewById(R.id.dialog_message_tv)).getText().toString());
    }
}
