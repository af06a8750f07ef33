/*
 * Handles "tradeSessionOut" by asking the shared LoginExpiredDialogManager to show its
 * expired-login dialog. Context, WebView and payload are unused, and the result is always "".
 */
package com.talladex.base.webview.handler.impl;

import android.content.Context;
import android.webkit.WebView;

import bridge.EventHandler;

import com.talladex.base.dialog.LoginExpiredDialogManager;

/**
 * 交易登录过期
 */
public class TradeSessionOutHandler implements EventHandler {

    private final String actionName = "tradeSessionOut";

    public TradeSessionOutHandler() {
    }

    @Override
    public String handle(Context context, WebView webView, String data) {
        LoginExpiredDialogManager.getInstance().showExpiredDialog();
        return "";
    }

    @Override
    public String getActionName() {
        return actionName;
    }
}
