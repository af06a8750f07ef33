/*
 * Handles "skipCommunity" by storing "1" under user_skip_community in AppSettings. The payload is
 * ignored, and the result is always "".
 */
package com.talladex.base.webview.handler.impl;

import android.content.Context;
import android.webkit.WebView;

import bridge.EventHandler;

import com.talladex.base.data.config.AppSettings;

/**
 * 跳过社区
 */
public class SkipCommunityHandler implements EventHandler {

    private final String actionName = "skipCommunity";

    public SkipCommunityHandler() {
    }

    @Override
    public String handle(Context context, WebView webView, String data) {
        AppSettings.getInstance().setValue("user_skip_community", "1");
        return "";
    }

    @Override
    public String getActionName() {
        return actionName;
    }
}
