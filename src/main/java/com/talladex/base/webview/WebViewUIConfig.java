/*
 * Holds the views around a TFCommonWebView: a container for error content and a separately stored
 * error view. The constructor registers itself with the web view, so the view's getWebViewUIConfig
 * returns this object. showErrorView inflates a message carrying the given code and puts it in
 * place of the container's children. It then either hides the web view behind that message or
 * shows the web view and hides the container. Tapping the message shows the web view and reloads
 * it.
 */
package com.talladex.base.webview;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talladex.base.R;

public class WebViewUIConfig {

    private TFCommonWebView webView;
    private ViewGroup container;
    private View errorView;

    public WebViewUIConfig(TFCommonWebView webView) {
        this.webView = webView;
        this.webView.setWebViewUIConfig(this);
    }

    public ViewGroup getContainer() {
        return container;
    }

    public View getErrorView() {
        return errorView;
    }

    /**
     * The callers hand their loading view to setErrorView; the presenter hides it through this name.
     */
    public View getProgressView() {
        return errorView;
    }

    public TFCommonWebView getWebView() {
        return webView;
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    public void setErrorView(View errorView) {
        this.errorView = errorView;
    }

    /**
     * 展示错误提示信息
     */
    public void showErrorView(boolean overlay, int code) {

        // Without a container nothing happens, not even a visibility change.
        if (container != null) {
            View errorLayout = LayoutInflater.from(webView.getContext()).inflate(R.layout.layout_common_web_error, container, false);

            TextView messageTxt = errorLayout.findViewById(R.id.webview_error_message);

            // The code is passed as the format argument of the message string.
            messageTxt.setText(webView.getContext().getString(R.string.common_web_error_message, code));

            errorLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shows the web view before reloading. The error layout stays in the container
                    // until a later call clears it.
                    webView.setVisibility(View.VISIBLE);
                    webView.reload();
                }
            });

            // Clearing first means repeated errors never leave more than one message in the
            // container.
            container.removeAllViews();

            if (overlay) {
                // INVISIBLE keeps the web view's layout space while the centered message covers
                // it.
                webView.setVisibility(View.INVISIBLE);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER;
                container.addView(errorLayout, layoutParams);
                container.setVisibility(View.VISIBLE);
            } else {
                // Without overlay the inflated message is discarded: the container is left empty
                // and hidden, and the web view stays visible.
                webView.setVisibility(View.VISIBLE);
                container.setVisibility(View.GONE);
            }

        }
    }

}
