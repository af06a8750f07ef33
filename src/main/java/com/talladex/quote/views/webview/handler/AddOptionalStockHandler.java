/*
 * Bridges a web page's addOptionalStock request to the app's optional stock list and answers
 * through a JavaScript callback. handle stores the WebView and queues addStock on the main
 * executor. addStock parses the JSON body, calls OptionalStockActions.addStock and shows a popup
 * or message for the outcome. notifyResult then queues sendResponse on the main executor. The
 * request's callback name travels with the request and is copied into the shared callback field
 * just before sendResponse reads it. The reply is a JSON object whose response is "0" on success
 * and "1" on failure.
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
import com.talladex.quote.dialog.GroupAddSuccessPopup;
import com.talladex.quote.utils.OptionalStockActions;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class AddOptionalStockHandler implements EventHandler {
    /**
     * One identifier, or several joined by dots, each starting with a letter, underscore or dollar
     * sign. A name holding a quote, bracket, space or parenthesis fails and gets no reply.
     */
    private static final Pattern CALLBACK_NAME =
            Pattern.compile("[A-Za-z_$][A-Za-z0-9_$]*(\\.[A-Za-z_$][A-Za-z0-9_$]*)*");
    private final String METHOD = "addOptionalStock";
    /**
     * Written by notifyResult inside the task that sends. Its initial value does not match
     * CALLBACK_NAME.
     */
    private String callback = "";
    private WebView webView;

    private void notifyResult(final boolean result, final String requestCallback) {
        // The field is set in the same task that sends, so sendResponse reads the callback handed
        // to this call.
        AppExecutors.getInstance().getMainExecutor().execute(() -> {
            callback = requestCallback;
            sendResponse(result);
        });
    }

    /**
     * Reads string values for code, name, callback, setCode and category. If setCode or category
     * does not parse as an int, nothing is added and a failure reply is sent.
     */
    private void addStock(String content, Context context) {
        Gson gson = new Gson();
        Map<String, String> jsonMap = null;
        String pageCallback = null;
        TypeToken<Map<String, String>> typeToken = new TypeToken<Map<String, String>>() {
        };
        try {
            // Gson returns null for null or empty content, so the get below throws. The catch then
            // passes a null callback, which fails the name check, and nothing is sent.
            jsonMap = gson.fromJson(content, typeToken.getType());
            final String code = jsonMap.get("code");
            final String name = jsonMap.get("name");
            pageCallback = jsonMap.get("callback");
            // Final copy for the anonymous callback to capture. pageCallback itself is reassigned,
            // so it cannot be captured, but the catch block can still read it.
            final String requestCallback = pageCallback;
            final int setCode = Integer.parseInt(jsonMap.get("setCode"));
            final int category = Integer.parseInt(jsonMap.get("category"));
            OptionalStockActions.addStock(context, code, name, setCode, category, "0",
                    new OptionalStockApi.OptionalStockCallback() {
                        @Override
                        public void onSuccess(List<TFOptionalStock> stocks) {
                            // Looks for the just-added stock by code and setCode. If it is found,
                            // the group popup is shown for it; otherwise a plain success message
                            // is shown.
                            TFOptionalStock current = null;
                            Iterator<TFOptionalStock> iterator = stocks.iterator();
                            while (iterator.hasNext()) {
                                TFOptionalStock stock = iterator.next();
                                if (stock.code.equals(code) && stock.setCode == setCode) {
                                    current = stock;
                                    break;
                                }
                            }
                            if (current == null) {
                                MessageDialog.show(context,
                                        context.getString(R.string.optional_add_success));
                            } else {
                                GroupAddSuccessPopup.getInstance().setContext(context)
                                        .show("", current);
                            }
                            notifyResult(true, requestCallback);
                        }

                        @Override
                        public void onFailure(String msg) {
                            MessageDialog.show(context,
                                    context.getString(R.string.optional_add_fail));
                            notifyResult(false, requestCallback);
                        }
                    });
        } catch (Exception e) {
            // Reached on a malformed body, a missing field or a non-numeric setCode or category.
            // The callback is read before the numbers are parsed, so a bad number still gets a
            // failure reply.
            String msg = e.getMessage();
            notifyResult(false, pageCallback);
        }
    }

    private void sendResponse(boolean success) {
        Map<String, String> map = new HashMap<>();
        if (success) {
            map.put("response", "0");
        } else {
            map.put("response", "1");
        }
        Gson gson = new Gson();
        String response = gson.toJson(map);
        // Nothing is sent unless callback is a dotted identifier path such as app.onAdd. The field
        // holds the callback of the request being answered.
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
        // Kept for the later reply. handle returns null at once, so the answer only comes through
        // the JavaScript callback.
        this.webView = webView;
        AppExecutors.getInstance().getMainExecutor().execute(() -> addStock(content, context));
        return null;
    }
}
