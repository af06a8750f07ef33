/*
 * Opens the account-opening web page for any path whose URI host is "account". handle posts the
 * work to the main thread, reads an optional channelCode extra, fills the placeholders of the
 * configured OPEN_ACCOUNT URL and routes to the default browser, carrying over the postcard's
 * extras and flags.
 */
package com.talladex.main.router.impl;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.talladex.base.data.config.AddressConfig;
import com.talladex.base.data.config.AppConfig;

import routing.ContextRouteHandler;

public class AccountRouteHandler implements ContextRouteHandler {
    /**
     * Bound to the main looper, so navigation runs on the UI thread whichever thread calls handle.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void handle(final Context context, final String path, final Postcard postcard) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                // A missing key gives the empty string, which openAccount treats as a signal to
                // use the configured channel code.
                String channelCode = postcard.getExtras().containsKey("channelCode")
                        ? postcard.getExtras().getString("channelCode") : "";
                openAccount(context, postcard, channelCode);
            }
        });
    }

    private void openAccount(Context context, Postcard postcard, String channelCode) {

        String url = AddressConfig.getInstance().getUrl("OPEN_ACCOUNT");
        // replace substitutes every occurrence. With no channelCode extra, each "{channelCode}"
        // becomes the app config's channel code, and "{org}" becomes the org value turned into
        // text.
        url = url.replace("{channelCode}", TextUtils.isEmpty(channelCode) ? AppConfig.getInstance().getConfig().getChannelCode() : channelCode);
        url = url.replace("{org}", AppConfig.getInstance().getConfig().getOrg() + "");
        ARouter.getInstance().build("/tfidefaultbrowser/").with(postcard.getExtras()).withString("key_url", url).withFlags(postcard.getFlags()).navigation(context);
    }

    @Override
    public boolean canHandle(String path, Postcard postcard) {
        boolean ret = false;
        if ("account".equals(Uri.parse(path).getHost())) {
            ret = true;
        }
        return ret;
    }
}
