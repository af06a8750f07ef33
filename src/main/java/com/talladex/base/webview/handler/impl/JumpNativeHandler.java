/*
 * Handles "jumpNativeFunction": parses a JSON object of string fields, checks the app version
 * against an optional minimum, and routes to a native page through TFRouterProxy. Parsing and
 * checks run on the calling thread, while navigateToRoute is posted to the main executor with
 * final copies of the fields. If the version check fails, a dialog asks the user to update and no
 * navigation happens. Every path returns "", and exceptions during parsing or checking are
 * swallowed.
 */
package com.talladex.base.webview.handler.impl;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import bridge.EventHandler;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talladex.base.R;
import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.base.dialog.ToastDialog;
import com.talladex.base.util.AppExecutors;
import com.talladex.base.util.CommonUtils;
import com.talladex.base.util.OrgChecker;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * 描述：Web跳转NativeActivity
 */
public class JumpNativeHandler implements EventHandler {

    private final String actionName = "jumpNativeFunction";

    public JumpNativeHandler() {
    }

    /**
     * Each login flag is true only for the exact string "1"; values such as "0", "true" or "" give
     * false. The same url both builds the route and is passed to the navigation call.
     */
    private static void navigateToRoute(String url, String channelCode, String needUserLogin, String needTradeLogin, Context context) {
        TFRouterProxy.navigation(context, url,
                TFRouterProxy.route(url)
                        .withString("channelCode", channelCode)
                        .withBoolean("key_need_userlogin", needUserLogin.equals("1"))
                        .withBoolean("key_need_tradelogin", needTradeLogin.equals("1")));
    }

    @Override
    public String handle(final Context context, WebView webView, String data) {
        String jumpUrl, isNeedUserLogin, isNeedTradeLogin;

        Gson gson = new Gson();
        Type type = new TypeToken<Map<String, String>>() {
        }.getType();
        try {
            Map<String, String> result = gson.fromJson(data, type);
            jumpUrl = result.get("jumpUri");
            String valid_version = "";
            if (result.containsKey("valid_version")) {
                valid_version = result.get("valid_version");
            }
            String curVersion = CommonUtils.getAppVersionName();

            // 指定H5地址在目标机构下不做版本限制
            if (!TextUtils.isEmpty(jumpUrl)
                    && jumpUrl.startsWith("https://h5app.example")
                    && OrgChecker.isTargetOrg()) {
                // Making the minimum equal to the current version means the check below compares
                // the version with itself for these addresses in the target organisation.
                valid_version = curVersion;
            }

            // A positive comparison shows the update dialog and skips navigation entirely.
            if (CommonUtils.compareVersions(valid_version, curVersion) > 0) {
                new ToastDialog(context).build()
                        .setMessage(context.getString(R.string.logo_update_icon))
                        .show();
                return "";
            }

            // Absent optional keys default to "" so the equals calls in navigateToRoute get a
            // string.
            String channelCode = "";
            if (result.containsKey("channelCode")) {
                channelCode = result.get("channelCode");
            }

            isNeedTradeLogin = "";
            if (result.containsKey("needTradeLogin")) {
                isNeedTradeLogin = result.get("needTradeLogin");
            }

            isNeedUserLogin = "";
            if (result.containsKey("needUserLogin")) {
                isNeedUserLogin = result.get("needUserLogin");
            }

            // The anonymous Runnable can only capture final or effectively final locals, hence
            // these copies.
            final String finalCode = channelCode;
            final String finalNeedUserLogin = isNeedUserLogin;
            final String finalNeedTradeLogin = isNeedTradeLogin;
            final String finalUrl = jumpUrl;

            // Navigation is posted to the main thread, so it runs after handle has already
            // returned.
            AppExecutors.getInstance().getMainExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    navigateToRoute(finalUrl, finalCode, finalNeedUserLogin, finalNeedTradeLogin, context);
                }
            });
        } catch (Exception e) {
        }

        return "";
    }

    @Override
    public String getActionName() {
        return actionName;
    }
}
