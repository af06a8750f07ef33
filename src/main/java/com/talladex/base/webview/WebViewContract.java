/*
 * Defines the two sides of a web page screen as a pair of interfaces. TFCommonWebView implements
 * the view side and forwards loading and scroll offsets to the presenter it is given. The
 * presenter side exposes the clients, the JavaScript bridge object, URL and title state, the user
 * agent and activity results.
 */
package com.talladex.base.webview;

import android.content.Intent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talladex.base.webview.internal.TFAbstractJavaScriptContext;

@SuppressWarnings("JavaDoc")
public class WebViewContract {

    public interface WebViewContractView {

        void setPresenter(
                WebViewContractPresenter presenter
        );

        WebView getWebView();

        WebViewUIConfig getWebViewUIConfig();

        void setWebViewUIConfig(WebViewUIConfig uiConfig);

        void loadContent();
    }


    public interface WebViewContractPresenter {

        void loadContent();

        WebViewClient getWebViewClient();

        WebChromeClient getWebChromeClient();

        TFAbstractJavaScriptContext getJavaScriptContext();

        String getUrl();

        String getOriginalUrl();

        String getTitle();

        void setTitle(String title);

        /**
         * TFCommonWebView calls this on every scroll change with the current vertical offset.
         */
        void onScrollChanged(int scrollY);

        void setUrl(String url);

        String getUserAgent();

        void onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
