package com.velrodor.sdk.hybrid.plugin;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.velrodor.sdk.hybrid.HybridPlugin;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Clipboard: "copy" {text} puts the text on the clipboard, "paste" returns {text}.
 */
public class ClipboardPlugin extends HybridPlugin {

    public ClipboardPlugin() {
        super("Clipboard");
    }

    @Override
    public boolean execute(String callbackId, String action, JSONObject args) throws JSONException {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if ("copy".equals(action)) {
            clipboard.setPrimaryClip(ClipData.newPlainText("text", args.optString("text")));
            sendResult(callbackId, null);
            return true;
        } else if ("paste".equals(action)) {
            JSONObject result = new JSONObject();
            ClipData clip = clipboard.getPrimaryClip();
            CharSequence text = clip != null && clip.getItemCount() > 0 ? clip.getItemAt(0).coerceToText(context) : null;
            result.put("text", text == null ? "" : text.toString());
            sendResult(callbackId, result);
            return true;
        }
        return false;
    }
}
