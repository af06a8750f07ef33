/*
 * Handles "showH5Dialog": builds an OperateDialogBuilder dialog from a JSON object of strings,
 * shows it, and wires its buttons back to the page's JavaScript. Each handle call resets the
 * dialog fields, fills them from the payload and stores the WebView. Button listeners read those
 * instance fields when clicked, not when built, so they see values from the most recent handle
 * call. A click runs the stored script as a "javascript:" URL on the Activity's UI thread. Parse
 * failures are swallowed, and the result is always "".
 */
package com.talladex.base.webview.handler.impl;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import bridge.EventHandler;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talladex.base.dialog.OperateDialogBuilder;

import java.lang.reflect.Type;
import java.util.Map;

public class ShowH5DialogHandler implements EventHandler {

    private final String actionName = "showH5Dialog";
    private WebView webView;

    /**
     * These fields are shared between handle and the click listeners, which read them at click
     * time.
     */
    private String title = "";
    private String titleGravity = "";
    private String cancelText = "";
    private String okText = "";
    private String cancelCallback = "";
    private String okCallback = "";
    private String message = "";
    private boolean cancelOutside = true;

    @Override
    public String handle(final Context context, WebView webView, String data) {

        this.webView = webView;

        // Resetting before parsing makes a key absent from this payload fall back to its default
        // rather than keep the previous call's value.
        title = "";
        titleGravity = "";
        cancelText = "";
        okText = "";
        cancelCallback = "";
        okCallback = "";
        message = "";
        cancelOutside = true;

        Gson gson = new Gson();
        Type type = new TypeToken<Map<String, String>>() {
        }.getType();
        try {
            Map<String, String> params = gson.fromJson(data, type);
            if (params.containsKey("title")) {
                title = params.get("title");
            }
            if (params.containsKey("titleGravity")) {
                titleGravity = params.get("titleGravity");
            }
            if (params.containsKey("cancelText")) {
                cancelText = params.get("cancelText");
            }
            if (params.containsKey("okText")) {
                okText = params.get("okText");
            }
            if (params.containsKey("cancelCallback")) {
                cancelCallback = params.get("cancelCallback");
            }
            if (params.containsKey("okCallback")) {
                okCallback = params.get("okCallback");
            }
            if (params.containsKey("dialog_message")) {
                message = params.get("dialog_message");
            }
            if (params.containsKey("dialog_cancel_outside")) {
                // Only the exact string "true" keeps outside-touch cancelling. "false", "1" or
                // "TRUE" turn it off, while an absent key leaves the default true.
                cancelOutside = params.get("dialog_cancel_outside").equals("true");
            }

            final OperateDialogBuilder mDialog = new OperateDialogBuilder(context).create();
            mDialog.setTitle(title);
            // The cancel button is registered even when cancelText is empty and is hidden below.
            // Its click runs cancelCallback only when that string is non-empty.
            mDialog.setCancelButton(cancelText, new OperateDialogBuilder.CancelListener() {
                @Override
                public void onClick(View view) {
                    if (!TextUtils.isEmpty(cancelCallback)) {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (ShowH5DialogHandler.this.webView != null) {
                                    ShowH5DialogHandler.this.webView.loadUrl("javascript:" + cancelCallback);
                                }
                            }
                        });
                    }
                }
            });

            if (TextUtils.isEmpty(cancelText)) {
                // Empty or absent cancelText removes the cancel button.
                mDialog.hideCancelButton();
            }

            mDialog.setTitleGravity(titleGravity);
            mDialog.setCanceledOnTouchOutside(cancelOutside);

            if (!TextUtils.isEmpty(okText)) {
                // Without okText no confirm button is set, whatever okCallback holds.
                mDialog.setConfirmButton(okText, new OperateDialogBuilder.ConfirmListener() {
                    @Override
                    public void onClick(View view) {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (ShowH5DialogHandler.this.webView != null) {
                                    ShowH5DialogHandler.this.webView.loadUrl("javascript:" + okCallback);
                                }
                            }
                        });
                    }
                });
            }
            if (!TextUtils.isEmpty(message)) {
                mDialog.setMessage(message);
            }
            try {
                // Exceptions from show are printed and not rethrown, so handle still returns "".
                mDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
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
