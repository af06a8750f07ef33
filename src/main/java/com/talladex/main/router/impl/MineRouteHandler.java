/*
 * Dispatches paths containing "/mine/" to one of four screens, chosen by substring. Open card and
 * help go to web destinations with a configured URL, quotation goes through TFRouterProxy with a
 * login requirement, and setting starts TFUserSettingActivity. Work is posted to the main thread.
 * The checks run in a fixed order and the first match wins, so a "/mine/" path matching none of
 * them does nothing.
 */
package com.talladex.main.router.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.android.arouter.facade.Postcard;
import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.base.data.config.AddressConfig;
import com.talladex.main.util.ActivityNavigator;
import com.talladex.user.activity.TFUserSettingActivity;

import routing.ContextRouteHandler;

public class MineRouteHandler implements ContextRouteHandler {
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void handle(final Context context, final String path, final Postcard postcard) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                Intent intent = (Intent) postcard.getExtras().getParcelable("intent");
                // A reused intent keeps its own extras; key_url and key_need_userlogin are added
                // on top and replace entries with the same name.
                if (intent == null) intent = new Intent();

                if (isOpenCardPath(path)) {
                    intent.putExtra("key_url", AddressConfig.getInstance().getUrl("OPEN_CARD"));
                    intent.putExtra("key_need_userlogin", true);
                    ActivityNavigator.navigate(context, "1-1-2", intent);
                } else if (isQuotationPath(path)) {
                    TFRouterProxy.route("1-41-2").withBoolean("key_need_userlogin", true).navigation(context);
                } else if (isSettingPath(path)) {
                    // This branch builds its own Intent, so the incoming intent and its extras are
                    // not passed on.
                    Intent in = new Intent(context, TFUserSettingActivity.class);
                    context.startActivity(in);
                } else if (isHelpPath(path)) {
                    intent.putExtra("key_url", AddressConfig.getInstance().getUrl("APP_HELP"));
                    ActivityNavigator.navigate(context, "1-1-1", intent);
                }
            }
        });
    }

    @Override
    public boolean canHandle(String path, Postcard postcard) {
        return path.contains("/mine/");
    }

    private boolean isOpenCardPath(String path) {
        return path.contains("mine/opencard");
    }

    private boolean isQuotationPath(String path) {
        return path.contains("mine/quotation");
    }

    private boolean isSettingPath(String path) {
        return path.contains("mine/setting");
    }

    private boolean isHelpPath(String path) {
        return path.contains("mine/help");
    }
}
