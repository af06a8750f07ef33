/*
 * Handles "tfLoginOut" by reading loginOutType from a JSON object of strings. Type "1" clears
 * stored user info, posts a UserLogoutEvent, finishes matching activities from the ActivityStack
 * and then posts LoginEvent(true). Type "2" only posts LoginEvent(true). Any other type, bad JSON
 * or a missing key changes nothing, and every path returns "".
 */
package com.talladex.base.webview.handler.impl;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import bridge.EventHandler;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talladex.base.activity.ActivityStack;
import com.talladex.base.util.CommonUtils;

import java.lang.reflect.Type;
import java.util.Map;

import event.LoginEvent;
import event.UserLogoutEvent;
import org.greenrobot.eventbus.EventBus;

/**
 * 描述：退出登录
 */
public class LoginOutHandler implements EventHandler {

    private final String actionName = "tfLoginOut";

    public LoginOutHandler() {
    }

    @Override
    public String handle(Context context, WebView webView, String data) {

        String type;
        Gson gson = new Gson();
        Type mapType = new TypeToken<Map<String, String>>() {
        }.getType();
        try {
            Map<String, String> result = gson.fromJson(data, mapType);
            // A missing key yields null, so the equals call below throws into the empty catch and
            // no action is taken.
            type = result.get("loginOutType");

            if (type.equals("1")) {
                CommonUtils.clearUserInfo();

                EventBus.getDefault().post(new UserLogoutEvent());
                // The filter returns true for exactly one class name. It returns false for every
                // other activity, including null entries and the named main activity.
                ActivityStack.getInstance().finishMatching(new ActivityStack.ActivityFilter() {
                    @Override
                    public boolean matches(Activity activity) {

                        if (activity == null) return false;

                        if (activity.getClass().getName().equals("com.talladex.user.activity.TFUserMainActivity")) {
                            return false;
                        }

                        if (activity.getClass().getName().equals("com.talladex.user.activity.c")) {
                            return true;
                        }

                        return false;
                    }
                });
                // Posted after clearing and finishing, so subscribers receive UserLogoutEvent
                // before this login event.
                EventBus.getDefault().post(new LoginEvent(true));
            } else if (type.equals("2")) {
                EventBus.getDefault().post(new LoginEvent(true));
            }
        } catch (Exception e) {
        }

        return "";
    }

    @Override
    public String getActionName() {
        return actionName;
    }
}
