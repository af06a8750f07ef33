package com.talladex.user.view.webview.handler;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import bridge.EventHandler;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talladex.base.data.config.AppSettings;
import com.talladex.base.util.AppExecutors;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * The web pages' "userLogin" call: a signed-in app user's id, token and phone go back to the page's callback; without
 * one, the page's host is asked to sign the user in first (LoginCallback.onSuccess) and then calls requestUserInfo.
 */
public class UserLoginHandler implements EventHandler {
    private static final Pattern CALLBACK_NAME_PATTERN =
            Pattern.compile("[A-Za-z_$][A-Za-z0-9_$]*(\\.[A-Za-z_$][A-Za-z0-9_$]*)*");
    private final String name = "userLogin";
    private final LoginCallback callback;
    private WebView webView;
    private String callbackName = "";

    public UserLoginHandler(LoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String handle(Context context, WebView webView, String data) {
        this.webView = webView;
        if (!TextUtils.isEmpty(data)) {
            try {
                Type typeOfMap = new TypeToken<Map<String, String>>() {
                }.getType();
                Map<String, String> d = new Gson().fromJson(data, typeOfMap);
                if (d != null && d.get("callback") != null) {
                    callbackName = d.get("callback");
                }
            } catch (Exception ignored) {
            }
        }
        if (AppSettings.getInstance().isNotRegistered()) {
            AppExecutors.getInstance().getMainExecutor().execute(() -> {
                if (callback != null) {
                    callback.onSuccess();
                }
            });
        } else {
            requestUserInfo();
        }
        return null;
    }

    public void requestUserInfo() {
        AppExecutors.getInstance().getMainExecutor().execute(this::sendUserInfo);
    }

    private void sendUserInfo() {
        if (TextUtils.isEmpty(callbackName) || !CALLBACK_NAME_PATTERN.matcher(callbackName).matches()) {
            return;
        }
        Map<String, String> user = new HashMap<>();
        if (!AppSettings.getInstance().isNotRegistered()) {
            user.put("xCustomerId", AppSettings.getInstance().getString("user_cust_id"));
            user.put("authorization", AppSettings.getInstance().getString("user_access_token"));
            user.put("phoneNumber", AppSettings.getInstance().getTelephone());
        } else {
            user.put("xCustomerId", "");
            user.put("authorization", "");
            user.put("phoneNumber", "");
        }
        user.put("skipFollow", AppSettings.getInstance().getString("user_skip_community"));
        if (webView != null) {
            webView.loadUrl("javascript:" + callbackName + "('" + new Gson().toJson(user) + "')");
        }
    }

    public interface LoginCallback {
        void onSuccess();
    }
}
