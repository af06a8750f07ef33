/*
 * Answers the web bridge event "publishShow" by opening a publish dialog for the article type and
 * topic in its JSON payload. handleEvent parses on the calling thread; for registered users it
 * posts openPublishDialog to the main executor, and unregistered users get a "log in first"
 * message instead. One PublishDialog is created lazily and reused for later events. After a
 * successful publish it calls onResume() in the page that raised the event, and activity results
 * are passed on to the dialog.
 */
package com.talladex.main.community.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talladex.base.data.config.AppSettings;
import com.talladex.base.util.AppExecutors;
import com.talladex.base.util.MessageDialog;

import java.lang.reflect.Type;
import java.util.Map;

import bridge.EventHandler;

/**
 * 发文窗口显示
 */
public class PublishShowHandler implements EventHandler, ActivityResultHandler {
    private final String bridgeName = "publishShow";
    /**
     * Created on the first accepted event and kept for later ones. It stays null until then, so
     * onActivityResult ignores results that arrive earlier.
     */
    protected PublishDialog publishDialog;
    private WebView webView;
    private String articleType = "";
    private String topicId = "";
    private String topicName = "";

    public PublishShowHandler() {
    }

    @Override
    public String getEventName() {
        return bridgeName;
    }

    @Override
    public String handleEvent(final Context context, WebView view, String publish) {
        // Kept so that a later successful publish can call back into the page that raised the most
        // recent event.
        webView = view;
        try {
            Gson gson = new Gson();
            Type typeOfHashMap = new TypeToken<Map<String, String>>() {
            }.getType();
            // Missing keys come back as null and are passed to the dialog as they are. A payload
            // that is not a JSON object throws, which the catch below swallows, so no dialog
            // opens.
            Map<String, String> map = gson.fromJson(publish, typeOfHashMap);
            String articleType = map.get("articleType");
            String topicId = map.get("topicId");
            String topicName = map.get("topicName");
            if (!AppSettings.getInstance().isNotRegistered()) {
                AppExecutors.getInstance().getMainExecutor().execute(() -> openPublishDialog(context, articleType, topicName, topicId));
            } else {
                MessageDialog.show(context, "请先登录");
            }
        } catch (Exception e) {
            // Nothing to do
        }
        return null;
    }

    private void openPublishDialog(Context context, String articleType, String topicName,
                                   String topicId) {
        // context is cast to Activity, so the event must come from a web view whose context is an
        // Activity.
        if (publishDialog == null) {
            publishDialog = new PublishDialog((Activity) context).createDialog();
            publishDialog.setPublishSuccessListener(new PublishDialog.PublishSuccessListener() {
                @Override
                public void onPublishSuccess() {
                    // Posted to the main executor again so that the script call runs on the main
                    // thread, where the web view must be used.
                    AppExecutors.getInstance().getMainExecutor().execute(this::notifyResume);
                }

                private void notifyResume() {
                    if (webView != null) {
                        webView.loadUrl("javascript:onResume()");
                    }
                }
            });
        }

        // Every event sets the type and topic and then shows the dialog, so the reused dialog
        // reloads the page with the new values.
        publishDialog.setArticleType(articleType).setTopic(topicName, topicId).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (publishDialog != null) {
            // Results are forwarded only once a dialog exists, and the dialog then handles them
            // whether or not it is showing.
            publishDialog.handleActivityResult(requestCode, resultCode, data);
        }
    }
}
