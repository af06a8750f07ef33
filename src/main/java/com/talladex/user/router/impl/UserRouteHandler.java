/*
 * Handles user-module routes whose node id begins with 1-31. matches claims them, and navigate
 * either opens the page through PageNavigator or, for an unregistered user, starts one-key login
 * on the main thread, carrying the postcard's extras.
 */
package com.talladex.user.router.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.android.arouter.facade.Postcard;
import com.talladex.base.activity.ActivityStack;
import com.talladex.base.data.config.AppSettings;
import com.talladex.user.util.OneKeyLoginManager;
import com.talladex.user.util.PageNavigator;

import routing.ContextRouteHandler;

public class UserRouteHandler implements ContextRouteHandler {

    /**
     * Bound to the main looper, so a posted login runs on the UI thread from whatever thread
     * navigate is called.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private void openLoginForIntent(final Intent intent) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The top activity is read when the runnable runs, not when navigate is called.
                // Nothing opens if there is no top activity or it is finishing.
                Activity activity = ActivityStack.getInstance().getTopActivity();
                if (null != activity && !activity.isFinishing()) {
                    if (intent.getIntExtra("userLoginReuqestCode", 0) != 0) {
                        int requestCode = intent.getIntExtra("userLoginReuqestCode", 9);
                        OneKeyLoginManager.getInstance().loginForResult(activity, intent, requestCode);
                    } else {
                        OneKeyLoginManager.getInstance().login(activity, intent);
                    }
                }
            }
        });
    }

    /** The node id of a path: in-app routes pass it bare, a talladex:// link (talladex://1-31-2) names it as its host. */
    private static String nodeId(String path) {
        return path.startsWith("talladex://") ? Uri.parse(path).getHost() : path;
    }

    @Override
    public void navigate(Context context, String path, Postcard postcard) {
        String nodeId = nodeId(path);
        Intent resultIntent = new Intent();
        if (AppSettings.getInstance().isNotRegistered() && !nodeId.equals("1-31-1")) {
            resultIntent.putExtras(postcard.getExtras());
            openLoginForIntent(resultIntent);
        } else {
            PageNavigator.navigate(context, nodeId, null);
        }
    }

    @Override
    public boolean matches(String path, Postcard postcardExtra) {
        return nodeId(path).startsWith("1-31");
    }
}
