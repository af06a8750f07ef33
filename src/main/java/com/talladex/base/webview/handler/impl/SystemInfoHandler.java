/*
 * Handles "getSystemInfo" by replying to the page asynchronously. handle stores the WebView and
 * picks the stored telephone number for registered users, or "" otherwise. It then posts a
 * main-executor task that serialises a phoneNumber map with Gson and calls the page's
 * getSystemInfoCallback. handle itself returns null, so the answer arrives only through that
 * callback.
 */
package com.talladex.base.webview.handler.impl;

import android.content.Context;
import android.webkit.WebView;

import bridge.EventHandler;

import com.google.gson.Gson;
import com.talladex.base.data.config.AppSettings;
import com.talladex.base.util.AppExecutors;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述：获取系统信息（手机号）
 */
public class SystemInfoHandler implements EventHandler {

    private final String actionName = "getSystemInfo";
    /**
     * Read by the posted task when it runs, so a later handle call redirects a pending reply to
     * the newer WebView.
     */
    private WebView webView;

    public SystemInfoHandler() {
    }

    private void sendSystemInfoAsync(final String phoneNumber) {
        AppExecutors.getInstance().getMainExecutor().execute(new Runnable() {
            @Override
            public void run() {
                sendSystemInfoCallback(phoneNumber);
            }
        });
    }

    private void sendSystemInfoCallback(String phoneNumber) {
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("phoneNumber", phoneNumber);

        Gson gson = new Gson();
        String jsonData = gson.toJson(dataMap);

        if (webView != null) {
            // The JSON is wrapped in single quotes, so the page receives a string to parse. For an
            // unregistered user this is getSystemInfoCallback('{"phoneNumber":""}').
            webView.loadUrl("javascript:getSystemInfoCallback('" + jsonData + "')");
        }
    }

    @Override
    public String handle(Context context, WebView webView, String data) {
        this.webView = webView;

        if (!AppSettings.getInstance().isNotRegistered()) {
            sendSystemInfoAsync(AppSettings.getInstance().getTelephone());
        } else {
            sendSystemInfoAsync("");
        }
        return null;
    }

    @Override
    public String getActionName() {
        return actionName;
    }
}
