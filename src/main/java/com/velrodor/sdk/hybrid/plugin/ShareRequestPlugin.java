package com.velrodor.sdk.hybrid.plugin;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.velrodor.sdk.hybrid.HybridPlugin;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Share request: "share" {title, text, url} opens the system share sheet with the text and link.
 */
public class ShareRequestPlugin extends HybridPlugin {

    public ShareRequestPlugin() {
        super("ShareRequest");
    }

    @Override
    public boolean execute(String callbackId, String action, JSONObject args) throws JSONException {
        if ("share".equals(action)) {
            String title = args.optString("title");
            String text = args.optString("text");
            String url = args.optString("url");
            String content = TextUtils.isEmpty(url) ? text : (TextUtils.isEmpty(text) ? url : text + " " + url);
            if (TextUtils.isEmpty(content)) {
                sendError(callbackId, "nothing to share");
                return true;
            }
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_SUBJECT, title);
            send.putExtra(Intent.EXTRA_TEXT, content);
            Intent chooser = Intent.createChooser(send, title);
            if (!(context instanceof Activity)) {
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                context.startActivity(chooser);
                sendResult(callbackId, null);
            } catch (Exception e) {
                sendError(callbackId, "share failed");
            }
            return true;
        }
        return false;
    }
}
