/*
 * Passes WebView page callbacks for history, page start, page finish and errors to a HybridEngine,
 * and lets it decide URL overrides, SSL error handling and main-frame loading. On Lollipop and
 * later, a main-frame request is re-issued through engine.requestResource with the WebView's
 * headers plus any stored cookie. Set-Cookie values from a successful response are written back to
 * CookieManager, and the body is handed to the WebView. Every other request uses the default
 * loading path.
 */
package com.velrodor.sdk.hybrid.engine.system;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velrodor.sdk.hybrid.R;
import com.velrodor.taf.http.HttpResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class SystemWebViewClient extends WebViewClient {

    private final com.velrodor.sdk.hybrid.engine.HybridEngine engine;

    public SystemWebViewClient(com.velrodor.sdk.hybrid.engine.HybridEngine engine) {
        this.engine = engine;
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        engine.onVisitedHistoryUpdated(url, isReload);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        engine.onPageFinished(url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        engine.onPageStarted(url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        engine.onReceivedError(errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) {
        // Checks run in this order: debuggable application flag, then engine.allowSslError, then a
        // dialog where continue proceeds, and either the cancel button or dismissing the dialog
        // cancels the load.
        if ((view.getContext().getApplicationContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            handler.proceed();
            return;
        }
        if (engine.allowSslError()) {
            handler.proceed();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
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
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                handler.cancel();
            }
        });
        builder.create().show();
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // Only main-frame requests are re-issued; subresources always load through WebView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && request != null && request.isForMainFrame()) {
            String url = request.getUrl().toString();
            // headerMap stays null when WebView supplies no headers, so no cookie is added and
            // requestResource receives null.
            Map<String, String> headerMap = null;
            Map<String, String> headers = request.getRequestHeaders();
            if (headers != null && !headers.isEmpty()) {
                headerMap = new HashMap<>(headers);
                boolean hasCookie = false;
                // The search is case-insensitive, so an existing cookie header of any
                // capitalisation is kept and not duplicated.
                for (String key : headers.keySet()) {
                    if ("Cookie".equalsIgnoreCase(key)) {
                        hasCookie = true;
                        break;
                    }
                }
                if (!hasCookie) {
                    String cookie = CookieManager.getInstance().getCookie(url);
                    if (!TextUtils.isEmpty(cookie)) {
                        headerMap.put("Cookie", cookie);
                    }
                }
            }
            // A null or unsuccessful response falls back to WebView's own loading of the same URL.
            HttpResponse response = engine.requestResource(request.getMethod(), url, headerMap);
            if (response != null && response.isSuccessful()) {
                // Cookies are stored under the request URL and flushed so they are persisted.
                List<String> cookies = response.getHeaderValues("Set-Cookie");
                if (cookies != null && !cookies.isEmpty()) {
                    CookieManager cookieManager = CookieManager.getInstance();
                    for (String cookie : cookies) {
                        cookieManager.setCookie(request.getUrl().toString(), cookie);
                    }
                    cookieManager.flush();
                }
                WebResourceResponse resp = new WebResourceResponse(response.mimeType, response.encoding, response.getInputStream());
                resp.setResponseHeaders(response.getHeaders());
                return resp;
            } else {
                return super.shouldInterceptRequest(view, request);
            }
        } else {
            return super.shouldInterceptRequest(view, request);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The string overload decides only below API 24 (Nougat), and the request overload only
        // from 24 on, so each platform level uses one path to reach engine.shouldOverrideUrl.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return engine.shouldOverrideUrl(url);
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @TargetApi(Build.VERSION_CODES.N)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return engine.shouldOverrideUrl(request.getUrl().toString());
        }
        return super.shouldOverrideUrlLoading(view, request);
    }
}
