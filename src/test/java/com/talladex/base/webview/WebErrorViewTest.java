package com.talladex.base.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talladex.base.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import skin.support.SkinCompatManager;

/** A page that fails to load shows the error layout over the web view; a tap on it loads the page again. */
@RunWith(RobolectricTestRunner.class)
public class WebErrorViewTest {

    @Test
    public void loadErrorShowsTheErrorLayoutAndATapReloads() {
        SkinCompatManager.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        TFCommonWebView webView = new TFCommonWebView(activity);
        FrameLayout errorLayout = new FrameLayout(activity);
        View loading = new View(activity);
        root.addView(webView);
        root.addView(errorLayout);
        activity.setContentView(root);
        WebViewUIConfig config = new WebViewUIConfig(webView);
        config.setErrorView(loading);
        config.setContainer(errorLayout);
        webView.loadUrl("http://127.0.0.1:9/missing");

        webView.getWebViewUIConfig().showErrorView(true, -2);
        assertEquals(View.INVISIBLE, webView.getVisibility());
        assertEquals(View.VISIBLE, errorLayout.getVisibility());
        assertEquals(1, errorLayout.getChildCount());
        TextView message = errorLayout.findViewById(R.id.webview_error_message);
        assertEquals(activity.getString(R.string.common_web_error_message, -2), message.getText().toString());
        assertTrue(message.getText().toString().contains("-2"));

        int loads = shadowOf(webView).getReloadInvocations();
        errorLayout.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertEquals(loads + 1, shadowOf(webView).getReloadInvocations());

        // the next page start takes the error away again
        webView.getWebViewUIConfig().showErrorView(false, 0);
        assertEquals(View.GONE, errorLayout.getVisibility());
        assertEquals(View.VISIBLE, webView.getVisibility());
    }
}
