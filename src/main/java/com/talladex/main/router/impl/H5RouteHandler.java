/*
 * Sends every request in the H5 scope to the "1-1-1" destination through ActivityNavigator,
 * copying the postcard's extras onto a fresh Intent, and posts the navigation to the main thread.
 */
package com.talladex.main.router.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.android.arouter.facade.Postcard;
import com.talladex.main.util.ActivityNavigator;

import routing.H5RouteScope;

public class H5RouteHandler implements H5RouteScope {
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void handle(final Context context, final String path, final Postcard postcard) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.putExtras(postcard.getExtras());

                ActivityNavigator.navigate(context, "1-1-1", intent);
            }
        });
    }

    @Override
    public boolean canHandle(String path, Postcard postcard) {
        // Accepts any path, so this handler claims whatever request reaches it.
        return true;
    }
}
