/*
 * A WebViewClient that replaces the page with an error page when a main-frame load fails with a
 * bad URL, host lookup or connection error, and only logs other errors. The newer error callback
 * funnels main-frame errors into the legacy one, so both paths share one decision. Certificate
 * errors are cancelled, and the other callbacks keep the platform defaults.
 */
package com.talladex.base.webview.internal;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.net.http.SslError;
import android.os.Build;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 针对webview请求加载失败时，WebViewClient的处理
 *
 */
public class LoggingWebViewClient extends WebViewClient {

    private static final String TAG = LoggingWebViewClient.class.getSimpleName();
    /**
     * 出错显示的错误页面路径
     */
    public static final String ERROR_PAGE_URL = "file:///android_asset/h5/404.html";
    /**
     * Page to show on a network failure; null falls back to ERROR_PAGE_URL.
     */
    private String errorUrl;
    private Context context;
    private WebView webView;

    /**
     * @param url 错误页面地址
     */
    public LoggingWebViewClient(Context c, WebView view, String url) {
        context = c;
        webView = view;
        errorUrl = url;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode,
                                String description, String failingUrl) {
        // Only these three codes mean the page could not be reached at all; e.g. an unknown host
        // (ERROR_HOST_LOOKUP) loads the error page, while any other code is only logged.
        if (errorCode == WebViewClient.ERROR_BAD_URL
                || errorCode == WebViewClient.ERROR_HOST_LOOKUP || errorCode == WebViewClient.ERROR_CONNECT) {
            Log.d(TAG, "onReceivedError and load local 404 page: " + errorCode);
            // Loads into the WebView passed to the constructor, not into the callback's view
            // argument.
            webView.loadUrl(errorUrl != null ? errorUrl : ERROR_PAGE_URL);
        } else {
            Log.d(TAG, "onReceivedError: " + errorCode);
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel();
    }

    /**
     * 此方法会在非UI线程调用
     */
    @SuppressLint("NewApi")
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return super.shouldInterceptRequest(view, request);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Failures of images, scripts and other subresources are only logged, so one broken asset
        // doesn't replace the whole page.
        if (!request.isForMainFrame()) {
            Log.d(TAG, "onReceivedError for subresource: " + error.getErrorCode());
            return;
        }
        onReceivedError(view, error.getErrorCode(),
                error.getDescription().toString(), request.getUrl().toString());
    }
}
