/*
 * Builds and configures TFCommonWebView instances with page and chrome clients, a settings
 * configurator and a JavaScript bridge object. The first configure call creates defaults for any
 * of these that were not set and keeps them, so later views share the same instances unless a
 * setter replaces them. The default JavaScript context is built around the first view passed to
 * configure, and later views reuse it.
 */
package com.talladex.base.webview;

import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import com.talladex.base.util.CommonUtils;
import com.talladex.base.util.WebViewUtils;
import com.talladex.base.webview.internal.DefaultWebChromeClient;
import com.talladex.base.webview.internal.DefaultWebViewClient;
import com.talladex.base.webview.internal.TFAbstractJavaScriptContext;
import com.talladex.base.webview.internal.TFDefaultJavaScriptContext;
import com.talladex.base.webview.internal.WebViewConfigurator;

public class WebViewBuilder {

    private Context context;
    private Context appContext;
    private TFAbstractJavaScriptContext javaScriptContext;
    protected WebViewConfigurator initializer;
    private WebViewClient webViewClient;
    private WebChromeClient webChromeClient;
    /**
     * The name under which the bridge object is exposed to page scripts.
     */
    private static final String NATIVE_OBJECT_NAME = "nativeObject";

    public WebViewBuilder(Context context) {
        this.context = context;
        this.appContext = context.getApplicationContext();
    }

    public TFCommonWebView configure(TFCommonWebView archive, boolean inline) {

        if (webViewClient == null)
            webViewClient = new DefaultWebViewClient();

        if (webChromeClient == null)
            webChromeClient = new DefaultWebChromeClient();

        if (initializer == null)
            initializer = new WebViewConfigurator(context);

        if (javaScriptContext == null)
            javaScriptContext = new TFDefaultJavaScriptContext(context, archive);

        // Configurator settings are applied before the clients and the bridge are attached.
        initializer.configure(archive);
        archive.setWebViewClient(webViewClient);
        archive.setWebChromeClient(webChromeClient);

        WebViewUtils.removeJavascriptInterfaces(archive);
        // Removing the name first means a view configured twice ends up with only the current
        // bridge object under that name.
        archive.removeJavascriptInterface(NATIVE_OBJECT_NAME);
        archive.addJavascriptInterface(javaScriptContext, NATIVE_OBJECT_NAME);

        // Pins text zoom at 100 percent.
        archive.getSettings().setTextZoom(100);

        // 设置 User-Agent
        if (inline) {
            // Replaces the whole user agent string, rather than appending to it, with one holding
            // the app version name. Non-inline views keep their existing agent.
            archive.getSettings().setUserAgentString(String.format("talladex/%s/Android)", CommonUtils.getAppVersionName()));
        }

        return archive;
    }

    /**
     * Creates a view from the builder's context and configures it with the inline user agent.
     */
    public TFCommonWebView build() {
        TFCommonWebView w = new TFCommonWebView(context);
        configure(w, true);
        return w;
    }

    public WebViewBuilder setWebChromeClient(WebChromeClient webChromeClient) {
        this.webChromeClient = webChromeClient;
        return this;
    }

    public WebViewBuilder setWebViewClient(WebViewClient webViewClient) {
        this.webViewClient = webViewClient;
        return this;
    }

    public WebViewBuilder setJavaScriptContext(TFAbstractJavaScriptContext javaScriptContext) {
        this.javaScriptContext = javaScriptContext;
        return this;
    }
}
