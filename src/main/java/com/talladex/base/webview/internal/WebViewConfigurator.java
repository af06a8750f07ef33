/*
 * Applies one fixed set of WebSettings to a given WebView: JavaScript and DOM storage on, UTF-8
 * with a default font size of 16, no cache, pinch zoom without on-screen buttons, wide viewport,
 * and removal of three named JavaScript interfaces. Call configure before loading content, since
 * the settings take effect for later loads.
 */
package com.talladex.base.webview.internal;

import android.content.Context;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 *  设置浏览器打开时的配置项
 */
public class WebViewConfigurator {
    private Context context;

    public WebViewConfigurator(Context context) {
        this.context = context;
    }

    public void configure(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultFontSize(16);
        settings.setDefaultTextEncodingName("utf-8");
        // LOAD_NO_CACHE makes every load go to the network, so offline pages fail instead of
        // showing stale copies.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true); //开启Dom缓存

        // Fix mixed content issue
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an HTTPS page load some HTTP subresources, which Lollipop
            // and later block by default.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        settings.setBlockNetworkImage(false);
        settings.setLoadsImagesAutomatically(true);  //直接加载所有图片的内容
        settings.setLoadWithOverviewMode(true);
        // 启用内置缩放装置
        settings.setBuiltInZoomControls(true);
        // 禁用页面上的缩放按钮
        settings.setDisplayZoomControls(false);
        // 设置支持缩放
        settings.setSupportZoom(true);
        settings.setUseWideViewPort(true);
        settings.setSavePassword(false);

        // Removes any object registered under these names, so page scripts cannot call it.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.removeJavascriptInterface("accessibility");
    }
}
