/*
 * Handles a web page's deleteOptionalStock request. handle stores the WebView and queues
 * deleteStock on the main executor. deleteStock parses the JSON body, calls
 * OptionalStockActions.removeStock and shows a success or failure message. Each outcome goes
 * through notifyResult, which on the main executor sets the shared callback field to the request's
 * callback. sendResponse then calls it with {"response":"0"} on success or {"response":"1"} on
 * failure.
 */
package com.talladex.quote.views.webview.handler;

import android.content.Context;
import android.webkit.WebView;

import bridge.EventHandler;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talladex.base.data.TFOptionalStock;
import com.talladex.base.util.AppExecutors;
import com.talladex.base.util.MessageDialog;
import com.talladex.common.optional.api.OptionalStockApi;
import com.talladex.quote.R;
import com.talladex.quote.utils.OptionalStockActions;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class DeleteOptionalStockHandler implements EventHandler {
    /**
     * Same identifier path check as the other bridge handlers. A name with quotes, parentheses or
     * spaces fails and gets no reply.
     */
    private static final Pattern CALLBACK_NAME =
            Pattern.compile("[A-Za-z_$][A-Za-z0-9_$]*(\\.[A-Za-z_$][A-Za-z0-9_$]*)*");
    private final String METHOD = "deleteOptionalStock";
    private String callback = "";
    private WebView webView;

    private void notifyResult(final boolean result, final String requestCallback) {
        AppExecutors.getInstance().getMainExecutor().execute(() -> {
            // Set inside the sending task, so the reply goes to the callback passed with this
            // outcome.
            callback = requestCallback;
            sendResponse(result);
        });
    }

    /**
     * Reads string values for code, callback and setCode. A setCode that is not an int means no
     * delete and a failure reply.
     */
    private void deleteStock(String content, Context context) {
        Gson gson = new Gson();
        Map<String, String> jsonMap = null;
        String pageCallback = null;
        TypeToken<Map<String, String>> typeToken = new TypeToken<Map<String, String>>() {
        };
        try {
            // Null or empty content yields a null map, so the next get throws. The catch then has
            // no callback to answer.
            jsonMap = gson.fromJson(content, typeToken.getType());
            final String code = jsonMap.get("code");
            pageCallback = jsonMap.get("callback");
            // Captured by the anonymous callback. pageCallback stays readable by the catch block.
            final String requestCallback = pageCallback;
            final int setCode = Integer.parseInt(jsonMap.get("setCode"));
            OptionalStockActions.removeStock(context, code, setCode, new OptionalStockApi.OptionalStockCallback() {
                @Override
                public void onSuccess(List<TFOptionalStock> stocks) {
                    MessageDialog.show(context, context.getString(R.string.optional_delete_success));
                    notifyResult(true, requestCallback);
                }

                @Override
                public void onFailure(String msg) {
                    MessageDialog.show(context, context.getString(R.string.optional_delete_fail));
                    notifyResult(false, requestCallback);
                }
            });
        } catch (Exception e) {
            // A non-numeric or missing setCode lands here after the callback was read, so the page
            // gets a failure reply.
            String msg = e.getMessage();
            notifyResult(false, pageCallback);
        }
    }

    private void sendResponse(boolean success) {
        Map<String, String> map = new HashMap<>();
        // Example: for a failed delete, the page's callback receives the string {"response":"1"}.
        if (success) {
            map.put("response", "0");
        } else {
            map.put("response", "1");
        }
        Gson gson = new Gson();
        String response = gson.toJson(map);
        // Sends only when callback is a dotted identifier path. It is the callback of the request
        // being answered.
        if (webView != null && isCallbackName(callback))
            webView.loadUrl("javascript:" + callback + "('" + response + "')");
    }

    private static boolean isCallbackName(String name) {
        return name != null && CALLBACK_NAME.matcher(name).matches();
    }

    @Override
    public String getName() {
        return METHOD;
    }

    @Override
    public String handle(final Context context, WebView webView, final String content) {
        // Stored for the later reply. The return value is null, so results arrive only through the
        // callback.
        this.webView = webView;
        AppExecutors.getInstance().getMainExecutor().execute(() -> deleteStock(content, context));
        return null;
    }
}
