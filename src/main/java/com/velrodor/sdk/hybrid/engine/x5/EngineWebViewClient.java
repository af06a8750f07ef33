/*
 * Passes the WebView's page events (history updates, page start and finish, load errors, URL
 * overrides) to the HybridEngine given at construction, and settles SSL errors. On API 21 and
 * above, main-frame requests are fetched through the engine's sendRequest instead of by the
 * WebView. Stored cookies are attached when the request has headers but no Cookie header.
 * Set-Cookie values from a successful response are written back to the CookieManager, and that
 * response is handed to the WebView. When the engine returns nothing or a failure, or the request
 * is not main-frame, the default loading path runs.
 */
package com.velrodor.sdk.hybrid.engine.x5;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.velrodor.sdk.hybrid.R;
import com.velrodor.sdk.hybrid.engine.HybridEngine;
import com.velrodor.taf.http.HttpResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class EngineWebViewClient extends WebViewClient {

    /**
     * Receives every forwarded page event and performs the intercepted main-frame requests.
     */
    private final HybridEngine mEngine;

    public EngineWebViewClient(HybridEngine engine) {
        mEngine = engine;
    }

    @Override
    public void doUpdateVisitedHistory(WebView webView, String url, boolean isOn) {
        mEngine.notifyPageChanged(url, isOn);
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        // The base callback runs before the engine is told, here and in onPageStarted and
        // onReceivedError.
        super.onPageFinished(webView, url);
        mEngine.notifyPageFinish(url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        mEngine.notifyPageUrlStart(url);
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        super.onReceivedError(webView, errorCode, description, failingUrl);
        mEngine.notifyReceivedError(errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedSslError(WebView webView, final SslErrorHandler handler, SslError error) {
        int prodMode = webView.getContext().getApplicationContext().getApplicationInfo().flags;

        if ((prodMode & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            handler.proceed();
            return;
        }

        if (mEngine.isSslIgnored()) {
            handler.proceed();
        } else {
            // The user decides: Continue proceeds with the load and Cancel aborts it.
            AlertDialog.Builder builder = new AlertDialog.Builder(webView.getContext());
            builder.setMessage(R.string.up_hybrid_sdk_ssl_error);
            builder.setPositiveButton(R.string.up_hybrid_sdk_btn_continue, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.proceed();
                }
            });
            builder.setNegativeButton(R.string.up_hybrid_sdk_btn_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.cancel();
                }
            });
            // Cancelling the dialog, for example with the back key, also cancels the handler, so
            // it still gets an answer without a button press.
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    handler.cancel();
                }
            });
            builder.create().show();
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, final WebResourceRequest request) {
        // Only main-frame requests on API 21+ are taken over; subresources, null requests and
        // older devices fall through to the default path at the end.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && request != null && request.isForMainFrame()) {
            final String url = request.getUrl().toString();

            // Headers stay null when the request has none, and then no cookie is added either, so
            // sendRequest receives null.
            Map<String, String> headers = null;
            Map<String, String> requestHeaders = request.getRequestHeaders();
            if (requestHeaders != null && !requestHeaders.isEmpty()) {
                headers = new HashMap<>(requestHeaders);

                // Header names are matched case-insensitively, so a request carrying "cookie"
                // keeps its own value instead of getting a second entry.
                boolean hasCookieHeader = false;
                for (String headerKey : requestHeaders.keySet()) {
                    if ("Cookie".equalsIgnoreCase(headerKey)) {
                        hasCookieHeader = true;
                        break;
                    }
                }
                if (!hasCookieHeader) {
                    // The cookie is looked up for the full request URL and only added when
                    // non-empty.
                    String cookie = CookieManager.getInstance().getCookie(url);
                    if (!TextUtils.isEmpty(cookie)) {
                        headers.put("Cookie", cookie);
                    }
                }
            }

            // The engine performs the request with the original method; a null or unsuccessful
            // result makes the WebView load the page itself through the super call below.
            HttpResponse resp = mEngine.sendRequest(request.getMethod(), url, headers);
            if (resp != null && resp.isSuccessful()) {
                List<String> cookieList = resp.getHeaderValues("Set-Cookie");
                if (cookieList != null && !cookieList.isEmpty()) {
                    CookieManager cm = CookieManager.getInstance();
                    // Each Set-Cookie value is stored against the request URL, and flush is called
                    // once after all of them are stored.
                    for (String cookie : cookieList) {
                        cm.setCookie(request.getUrl().toString(), cookie);
                    }
                    cm.flush();
                }
                // The WebView gets the engine's MIME type, encoding, body stream and response
                // headers as returned.
                WebResourceResponse resourceResponse = new WebResourceResponse(resp.mimeType, resp.encoding, resp.getInputStream());
                Map<String, String> headerMap = resp.getHeaders();
                resourceResponse.setResponseHeaders(headerMap);
                return resourceResponse;
            }
        }

        return super.shouldInterceptRequest(view, request);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Returning true keeps the WebView from loading the URL, so the engine's answer decides
        // whether navigation happens in place.
        return mEngine.shouldOverrideUrl(url);
    }
}
