package com.talladex.user;

import android.app.Application;
import android.app.Dialog;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.talladex.base.data.config.AddressConfig;
import com.talladex.base.data.config.AppConfig;
import com.talladex.base.data.config.AppSettings;
import com.talladex.base.data.config.ConfigManager;
import com.talladex.base.util.CommonUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import skin.support.SkinCompatManager;
import skin.support.app.SkinAppCompatViewInflater;
import standin.http.HttpStandin;
import standin.http.UserHandlers;

/** What the user and message tests share: the app's start-up settings, the HTTP stand-in and a signed-in user. */
public final class UserTestApp {

    private UserTestApp() {
    }

    /** Configuration as the app loads it, and the HTTP stand-in on its port. */
    public static Application start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CommonUtils.setApplication(app);
        ConfigManager.getInstance().init(app);
        AppSettings.getInstance().init(app);
        AppConfig.setResId(com.talladex.base.R.raw.app_config);
        AddressConfig.setResId(com.talladex.base.R.raw.app_address);
        com.velrodor.taf.TAFManager.initIfNeeded(app, "pro");
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(app);
        }
        SkinCompatManager.withoutActivity(app).addInflater(new SkinAppCompatViewInflater()).loadSkin();
        HttpStandin.start(HttpStandin.DEFAULT_PORT);
        return app;
    }

    /** The settings a completed login leaves (see TFUserLoginActivityTest for the login itself). */
    public static UserHandlers.User signIn(String phone) {
        UserHandlers.User user = UserHandlers.signIn(phone);
        AppSettings.getInstance().setValue("user_telephone", user.mobileNo);
        AppSettings.getInstance().setValue("user_cust_id", String.valueOf(user.custId));
        AppSettings.getInstance().setValue("user_access_token", user.license);
        AppSettings.getInstance().setValue("is_registed", "true");
        return user;
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();
    }

    /** The text of the latest message dialog (setPrice, MessageDialog), or "" when none shows. */
    public static String latestMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView text = dialog == null ? null : dialog.findViewById(com.talladex.base.R.id.dialog_message);
        return text == null ? "" : text.getText().toString();
    }
}
