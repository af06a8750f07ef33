package com.velrodor.sdk.hybrid.engine.x5;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.velrodor.sdk.hybrid.engine.HybridEngine;

/**
 * The engine on Tencent's X5 WebView (TBS); the X5 core falls back to the system one where it is
 * not installed.
 */
public final class X5WebEngine extends HybridEngine {

    private final NestedScrollWebView webView;

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface"})
    public X5WebEngine(Context context, boolean debug) {
        super(context, debug);
        webView = new NestedScrollWebView(context);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        WebView.setWebContentsDebuggingEnabled(debug);
        webView.setWebViewClient(new EngineWebViewClient(this));
        webView.setWebChromeClient(new ChromeClient());
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                if (listener != null) {
                    listener.openExternal(url, contentDisposition, mimeType);
                }
            }
        });
        webView.addJavascriptInterface(createBridge(), BRIDGE_NAME);
    }

    /** True makes the WebViews created from now on use the system core. */
    @Override
    public void setSystemCoreEnabled(boolean enable) {
        super.setSystemCoreEnabled(enable);
        if (enable) {
            QbSdk.forceSysWebView();
        } else {
            QbSdk.unForceSysWebView();
        }
    }

    @Override
    public String getEngineName() {
        return "X5";
    }

    @Override
    public View getView() {
        return webView;
    }

    @Override
    public void loadUrl(String url) {
        pageOrigin = origin(url);
        webView.loadUrl(url, getHeaders());
    }

    @Override
    public void reload() {
        webView.reload();
    }

    @Override
    public String getUrl() {
        return webView.getUrl();
    }

    @Override
    public String getTitle() {
        return webView.getTitle();
    }

    @Override
    public boolean canGoBack() {
        return webView.canGoBack();
    }

    @Override
    public boolean goBack() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void goForward() {
        webView.goForward();
    }

    @Override
    public void evaluateJavascript(String script, final ScriptResultCallback callback) {
        webView.evaluateJavascript(script, callback == null ? null : new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                callback.onResult(value);
            }
        });
    }

    @Override
    public void setUserAgent(String userAgent) {
        webView.getSettings().setUserAgentString(userAgent);
    }

    @Override
    public void appendUserAgent(String userAgent) {
        WebSettings settings = webView.getSettings();
        settings.setUserAgentString(settings.getUserAgentString() + " " + userAgent);
    }

    @Override
    public void setZoomEnabled(boolean enable) {
        WebSettings settings = webView.getSettings();
        settings.setSupportZoom(enable);
        settings.setBuiltInZoomControls(enable);
        settings.setDisplayZoomControls(false);
    }

    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    @Override
    public void addJavascriptInterface(Object object, String name) {
        webView.addJavascriptInterface(object, name);
    }

    @Override
    public void setScrollListener(ScrollListener scrollListener) {
        webView.setScrollListener(scrollListener);
    }

    @Override
    public void onResume() {
        webView.onResume();
    }

    @Override
    public void onPause() {
        webView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        webView.stopLoading();
        webView.destroy();
    }

    private final class ChromeClient extends WebChromeClient {
        private IX5WebChromeClient.CustomViewCallback customViewCallback;

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (listener != null) {
                listener.onProgressStateChanged(newProgress);
            }
        }

        @Override
        public boolean onShowFileChooser(WebView view, final ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
            if (listener == null) {
                return false;
            }
            String[] types = params.getAcceptTypes();
            String acceptType = types != null && types.length > 0 ? types[0] : null;
            listener.onShowFileChooser(new FileChooserCallback() {
                @Override
                public void onFileChosen(Uri uri) {
                    filePathCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
                }
            }, acceptType, params.isCaptureEnabled());
            return true;
        }

        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
            if (listener == null) {
                callback.onCustomViewHidden();
                return;
            }
            customViewCallback = callback;
            listener.onShowFullScreen(view, new ImmersiveExitCallback() {
                @Override
                public void onExit() {
                    if (customViewCallback != null) {
                        customViewCallback.onCustomViewHidden();
                        customViewCallback = null;
                    }
                }
            });
        }

        @Override
        public void onHideCustomView() {
            if (listener != null) {
                listener.onExitFullScreen();
            }
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return listener != null && listener.onJsAlert(url, message, wrap(result));
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return listener != null && listener.onJsConfirm(url, message, wrap(result));
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
            return listener != null && listener.onJsPrompt(url, message, defaultValue, new JsPromptCallback() {
                @Override
                public void confirm(String value) {
                    result.confirm(value);
                }

                @Override
                public void cancel() {
                    result.cancel();
                }
            });
        }

        private JsResultCallback wrap(final JsResult result) {
            return new JsResultCallback() {
                @Override
                public void confirm() {
                    result.confirm();
                }

                @Override
                public void cancel() {
                    result.cancel();
                }
            };
        }
    }
}
