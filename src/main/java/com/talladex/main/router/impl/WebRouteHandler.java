/*
 * Handles the web destinations "1-1-1" and "1-1-2" by passing them to ActivityNavigator on the
 * main thread. First, for registered users, it fills a "{userId}" placeholder in the key_url extra
 * with the stored customer id. It then copies all extras onto the Intent supplied in the "intent"
 * extra, or onto a new one.
 */
package com.talladex.main.router.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.android.arouter.facade.Postcard;
import com.talladex.base.data.config.AppSettings;
import com.talladex.main.util.ActivityNavigator;

import routing.ContextRouteHandler;

public class WebRouteHandler implements ContextRouteHandler {
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void handle(final Context context, final String path, final Postcard postcard) {
        handler.post(new Runnable() {

            @Override
            public void run() {
                Intent intent = (Intent)postcard.getExtras().getParcelable("intent");
                if(intent == null) intent = new Intent();
                if(postcard.getExtras() != null && postcard.getExtras().containsKey("key_url")){
                    String url = postcard.getExtras().getString("key_url");
                    // Unregistered users keep the literal placeholder. Example: "...?id={userId}"
                    // with a stored id of 42 becomes "...?id=42".
                    if(url.contains("{userId}") && !AppSettings.getInstance().isNotRegistered()){
                        url = url.replace("{userId}", AppSettings.getInstance().getString("user_cust_id"));
                        postcard.getExtras().putString("key_url", url);
                    }
                }
                if(postcard.getExtras() != null)intent.putExtras(postcard.getExtras());
                ActivityNavigator.navigate(context, path, intent);
            }
        });
    }

    @Override
    public boolean canHandle(String path, Postcard postcard) {
        return path.equals("1-1-1") || path.equals("1-1-2");
    }
}
