/*
 * A WebViewClient that passes page-finish, load-error and request-interception callbacks straight
 * to the platform defaults, and differs from them only in cancelling every TLS certificate error.
 */
package com.talladex.base.webview.internal;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.net.http.SslError;
import android.os.Build;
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
public class DefaultWebViewClient extends WebViewClient {

    private static final String TAG = "DefaultWebClient";
    /**
     * 出错显示的错误页面路径
     */
    public static final String ERROR_PAGE_URL = "file:///android_asset/h5/404.html";
    private String errorUrl;

    public DefaultWebViewClient() {
    }

    /**
     * @param url 错误页面地址
     */
    public DefaultWebViewClient(String url) {
        errorUrl = url;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode,
                                String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Cancels rather than proceeds on any certificate error, so the WebView stops that load
        // and never shows content over a connection whose certificate check failed.
        handler.cancel();
    }

    /**
     * 此方法会在非UI线程调用
     */
    @SuppressLint("NewApi")
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // Runs on a WebView background thread; returning the default result (null) lets the
        // WebView fetch the request itself, so nothing here may touch views.
        return super.shouldInterceptRequest(view, request);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // This newer error callback is also left to the default handling; unlike
        // LoggingWebViewClient, it never loads an error page.
        super.onReceivedError(view, request, error);
    }
}
