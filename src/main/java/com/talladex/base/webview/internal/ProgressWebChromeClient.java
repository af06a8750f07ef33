/*
 * A WebChromeClient that shows an optional progress view while a page loads and hides it at 0 or
 * 100 percent.
 */
package com.talladex.base.webview.internal;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class ProgressWebChromeClient extends WebChromeClient {
    private View progressView;

    /**
     * 设置用于显示加载进度的view
     */
    public void setProgressView(View view) {
        progressView = view;
    }


    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // 进度为0或100时隐藏进度view，否则显示
        if (progressView != null) {
            // E.g. 35 makes the view VISIBLE and 100 hides it; with no view set, progress is
            // ignored.
            if (newProgress == 0 || newProgress == 100) {
                progressView.setVisibility(View.GONE);
            } else {
                progressView.setVisibility(View.VISIBLE);
            }
        }
        super.onProgressChanged(view, newProgress);
    }


}
