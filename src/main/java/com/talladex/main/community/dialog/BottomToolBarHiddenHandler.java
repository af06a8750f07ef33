/*
 * Handles the web bridge event "bottomToolBarHidden". handleEvent posts the raw JSON string to the
 * main executor and returns null at once. On the main thread, handleHidden reads the payload's
 * "hidden" entry and passes that string unchanged to the callback given at construction.
 */
package com.talladex.main.community.dialog;

import android.content.Context;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talladex.base.util.AppExecutors;

import java.util.Map;

import bridge.EventHandler;

/**
 * 底部工具栏是否隐藏
 */
public class BottomToolBarHiddenHandler implements EventHandler {
    private BottomToolBarHiddenCallback callback;

    public BottomToolBarHiddenHandler(BottomToolBarHiddenCallback callback) {
        this.callback = callback;
    }

    @Override
    public String getEventName() {
        return bridgeName;
    }

    private final String bridgeName = "bottomToolBarHidden";
    private WebView webView;

    private void handleHidden(String data) {
        // The payload is read as a JSON object of string values; if it has no "hidden" key, the
        // callback receives null.
        Map<String, String> bus = new Gson().fromJson(data, new TypeToken<Map<String, String>>() {
        }.getType());
        String hidden = bus.get("hidden");
        if (callback != null) {
            callback.onHiddenChanged(hidden);
        }
    }

    @Override
    public String handleEvent(final Context context, WebView view, final String hidden) {
        webView = view;
        // The callback runs later on the main executor, so it may touch views, and the bridge call
        // gets its null reply before the callback fires.
        AppExecutors.getInstance().getMainExecutor().execute(() -> handleHidden(hidden));
        return null;
    }

    public interface BottomToolBarHiddenCallback {
        void onHiddenChanged(String value);
    }
}
