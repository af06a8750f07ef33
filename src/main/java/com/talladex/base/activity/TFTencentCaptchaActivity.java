/*
 * Hosts a captcha page packaged in the app's assets inside a WebView with JavaScript on and
 * caching off. Every link the page follows is loaded in the same WebView rather than handed to
 * another app. The page can call back into the app through the object named "jsBridge", whose
 * getData writes the passed text to standard output.
 */
package com.talladex.base.activity;

import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.talladex.base.R;

public class TFTencentCaptchaActivity extends BaseActivity {

    private WebView webView;

    private WebSettings webSettings;

    @Override
    protected void setupContent(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.layout_tencent_captcha);
        initWebView();
    }

    private void initWebView() {
        webView = findViewById(R.id.webview);
        webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

        });
        webSettings.setJavaScriptEnabled(true);
        // Exposed under the name "jsBridge", so page scripts call jsBridge.getData(text).
        webView.addJavascriptInterface(new JsBridge(), "jsBridge");
        webView.loadUrl("file:///android_asset/tencent/captcha/captcha.html");
    }

    public class JsBridge {

        @JavascriptInterface
        public void getData(String cab) {
            System.out.println(cab);
        }
    }
}
