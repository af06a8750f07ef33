/*
 * Handles the web bridge event "publishCancel". handleEvent posts the raw JSON string to the main
 * executor and returns null at once. On the main thread, handleCancel reads the payload's
 * "publishCancel" entry and passes that string unchanged to the callback given at construction.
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
 * 取消发文时的回调
 */
public class PublishCancelHandler implements EventHandler {
    private PublishCancelCallback callback;

    public PublishCancelHandler(PublishCancelCallback callback) {
        this.callback = callback;
    }

    @Override
    public String getEventName() {
        return bridgeName;
    }

    private final String bridgeName = "publishCancel";
    private WebView webView;

    private void handleCancel(String data) {
        // The payload is read as a JSON object of string values; if it has no "publishCancel" key,
        // the callback receives null.
        Map<String, String> bus = new Gson().fromJson(data, new TypeToken<Map<String, String>>() {
        }.getType());
        String cancel = bus.get("publishCancel");
        if (callback != null) {
            callback.onCancelValue(cancel);
        }
    }

    @Override
    public String handleEvent(final Context context, WebView view, final String publishCancel) {
        webView = view;
        // The callback runs later on the main executor, so it can dismiss dialogs, and the bridge
        // call returns null before that happens.
        AppExecutors.getInstance().getMainExecutor().execute(() -> handleCancel(publishCancel));
        return null;
    }

    public interface PublishCancelCallback {
        void onCancelValue(String value);
    }
}
