/*
 * Handles "sendEmail": reads emailAddress, emailTitle and emailContent from a JSON object of
 * strings, defaulting each absent key to "". It then posts a task to the main executor that opens
 * a system chooser for a plain-text ACTION_SEND intent. Parsing happens on the calling thread, and
 * the chooser starts on the main thread after handle returns. Parse errors are swallowed, and the
 * result is always "".
 */
package com.talladex.base.webview.handler.impl;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import bridge.EventHandler;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talladex.base.util.AppExecutors;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * 描述：发送邮件
 */
public class SendEmailHandler implements EventHandler {

    private final String actionName = "sendEmail";

    public SendEmailHandler() {
    }

    /**
     * EXTRA_EMAIL expects a String array, so the single address is wrapped in a one-element array.
     * The chooser lists every app that accepts text/plain sends, under a fixed title.
     */
    private static void launchEmailChooser(String emailAddress, String emailTitle, String emailContent, Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{emailAddress});
        intent.putExtra(Intent.EXTRA_SUBJECT, emailTitle);
        intent.putExtra(Intent.EXTRA_TEXT, emailContent);
        // startActivity is called on the given context with no extra intent flags, so that context
        // is expected to be an Activity.
        context.startActivity(Intent.createChooser(intent, "选择邮箱"));
    }

    @Override
    public String handle(final Context context, WebView webView, String data) {

        String emailAddress, emailTitle, emailContent;
        Gson gson = new Gson();
        Type mapType = new TypeToken<Map<String, String>>() {
        }.getType();
        try {
            Map<String, String> result = gson.fromJson(data, mapType);

            emailAddress = "";
            if (result.containsKey("emailAddress")) {
                emailAddress = result.get("emailAddress");
            }
            emailTitle = "";
            if (result.containsKey("emailTitle")) {
                emailTitle = result.get("emailTitle");
            }
            emailContent = "";
            if (result.containsKey("emailContent")) {
                emailContent = result.get("emailContent");
            }

            // Final copies are made so the anonymous Runnable can capture them.
            final String finalEmailAddress = emailAddress;
            final String finalEmailTitle = emailTitle;
            final String finalEmailContent = emailContent;

            AppExecutors.getInstance().getMainExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    launchEmailChooser(finalEmailAddress, finalEmailTitle, finalEmailContent, context);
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
