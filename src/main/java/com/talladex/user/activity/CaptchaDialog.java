/*
 * Shows a captcha page from the app's assets inside a dialog and turns the page's result into a
 * server-side check. The page reports back through a JavaScript bridge registered as "jsBridge".
 * getData parses the page's JSON and closes the dialog when ret is 2. When ret is 0, it posts the
 * app id, randstr and ticket as a JSON request. The server reply closes the dialog and passes
 * either true or the error message to the optional callback. onCreate must set the layout before
 * calling initWebView, because the WebView is looked up from that layout.
 */
package com.talladex.user.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talladex.base.http.access.RepoAccess;
import com.talladex.base.http.access.RepoType;
import com.talladex.base.http.adapter.HttpAdapter;
import com.talladex.base.http.handler.ValidatedGsonHandler;
import com.talladex.base.http.parameter.HttpParameter;
import com.talladex.base.http.parameter.ParameterFactory;
import com.talladex.base.http.response.ResponseCallback;
import com.talladex.base.http.response.StandardHttpResponse;
import com.talladex.user.R;

import logging.Logger;
import request.CaptchaVerifyRequest;

import java.lang.reflect.Type;
import java.util.Map;

public class CaptchaDialog extends Dialog {

    private WebSettings webSettings;
    private WebView webView;
    private Context context;
    private ResponseCallback<Boolean> callback;
    private String appId;

    public class CaptchaJsBridge {

        @JavascriptInterface
        public void getData(String data) {
            System.out.println(data);
            Map<String, String> map = (Map) new Gson().fromJson(data, new TypeToken<Map<String, String>>() {
            }.getType());
            // A missing or non-numeric ret throws NumberFormatException. Values other than 0 and 2
            // leave the dialog open and send no request.
            int ret = Integer.parseInt(map.get("ret"));
            if (ret == 2) {
                CaptchaDialog.this.dismiss();
            } else if (ret == 0) {
                // An absent ticket or randstr is sent as an empty string rather than null.
                String ticket = map.containsKey("ticket") ? map.get("ticket") : "";
                HttpParameter param = ParameterFactory.getInstance(CaptchaDialog.this.context).buildWithMethod(new CaptchaVerifyRequest(CaptchaDialog.this.appId, map.containsKey("randstr") ? map.get("randstr") : "", ticket), HttpAdapter.RequestMethod.POST, HttpParameter.BodyType.JSON);
                new RepoAccess.Builder().setType(RepoType.HTTP).setHandler(new ValidatedGsonHandler<StandardHttpResponse>() {

                    @Override
                    protected void onSuccess(StandardHttpResponse httpResponse) {
                        Logger.log("sendmsg", "成功");
                        CaptchaDialog.this.dismiss();
                        if (CaptchaDialog.this.callback != null) {
                            CaptchaDialog.this.callback.onSuccess(true);
                        }
                    }

                    @Override
                    public Type getTypeClass() {
                        return new TypeToken<StandardHttpResponse>() {
                        }.getType();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // Failure closes the dialog as well and passes on the exception message,
                        // which may be null.
                        Logger.log("sendmsg", e.getMessage());
                        CaptchaDialog.this.dismiss();
                        if (CaptchaDialog.this.callback != null) {
                            CaptchaDialog.this.callback.onFailure(e.getMessage());
                        }
                    }
                }).build(param).execute();
            }
        }
    }

    public CaptchaDialog(@NonNull Context context, String appId, ResponseCallback callback) {
        super(context, R.style.TFDialog);
        this.context = context;
        this.appId = appId;
        this.callback = callback;
    }

    private void initWebView() {
        this.webView = (WebView) findViewById(com.talladex.base.R.id.webview);
        this.webSettings = this.webView.getSettings();
        this.webSettings.setUseWideViewPort(true);
        this.webSettings.setLoadWithOverviewMode(true);
        // 2 is WebSettings.LOAD_NO_CACHE, so the page is loaded from its source each time rather
        // than from the cache.
        this.webSettings.setCacheMode(2);
        this.webView.setWebViewClient(new WebViewClient() {

            // Keeps every navigation inside this WebView; returning true marks the load as handled
            // here.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        // JavaScript must be on for the page to run and reach jsBridge, which is registered just
        // below before the page loads.
        this.webSettings.setJavaScriptEnabled(true);
        this.webView.addJavascriptInterface(new CaptchaJsBridge(), "jsBridge");
        this.webView.loadUrl("file:///android_asset/tencent/captcha/captcha.html");
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_tencent_captcha);
        initWebView();
    }
}
