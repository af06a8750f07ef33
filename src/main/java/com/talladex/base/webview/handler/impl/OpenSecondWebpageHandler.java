/*
 * Handles "openSecondWebpage": parses a JSON object of strings and gives its title and url to the
 * OpenWebpageCallback, which opens the new page. Either value is null when its key is absent, and
 * nothing here checks them. Every path returns "".
 */
package com.talladex.base.webview.handler.impl;

import android.content.Context;
import android.webkit.WebView;

import bridge.EventHandler;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * 描述：Web端界面，点击跳转到新的Web界面
 */
public class OpenSecondWebpageHandler implements EventHandler {

    private final String actionName = "openSecondWebpage";
    private OpenWebpageCallback callback;

    public OpenSecondWebpageHandler(OpenWebpageCallback callback) {
        this.callback = callback;
    }

    @Override
    public String handle(Context context, WebView webView, String paramsJson) {
        String url;
        String title;
        Gson gson = new Gson();
        Type type = new TypeToken<Map<String, String>>() {
        }.getType();
        try {
            Map<String, String> params = gson.fromJson(paramsJson, type);
            url = params.get("url");
            title = params.get("title");
            if (callback != null) {
                callback.open(title, url);
            }
        } catch (Exception e) {
            // Empty input makes params null, so get throws and ends here without calling the
            // callback, as does malformed JSON.
            return "";
        }
        return "";
    }

    @Override
    public String getActionName() {
        return actionName;
    }

    public interface OpenWebpageCallback {
        void open(String title, String url);
    }
}
