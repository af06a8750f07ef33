package com.talladex.base.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import app.hybrid.plugin.Navigator;

import com.talladex.base.TFPDFViewerActivity;
import com.talladex.base.data.config.AppSettings;
import com.talladex.base.data.config.ConfigManager;
import com.talladex.base.fragment.WebFragment;
import com.velrodor.base.ui.widget.UPEmptyView;
import com.velrodor.sdk.hybrid.R;
import com.velrodor.taf.TAFManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import skin.support.SkinCompatManager;

/** The in-app browser as the app opens it: UPHKWebActivity hosting WebFragment, its page and title bar. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebBrowserTest.PageTitleWebView.class)
public class WebBrowserTest {
    private static final String PAGE = "file:///android_asset/h5/404.html";

    /** Robolectric's WebView reads no page: this one reads the <title> of the asset page it last loaded. */
    @Implements(WebView.class)
    public static class PageTitleWebView extends ShadowWebView {
        @Implementation
        protected String getTitle() {
            String url = getLastLoadedUrl();
            try (InputStream in = RuntimeEnvironment.getApplication().getAssets()
                    .open(url.substring("file:///android_asset/".length()))) {
                Matcher title = Pattern.compile("<title>(.*?)</title>")
                        .matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                return title.find() ? title.group(1) : url;
            } catch (Exception e) {
                return url;
            }
        }
    }

    @Before
    public void initApp() {
        Application app = RuntimeEnvironment.getApplication();
        SkinCompatManager.init(app);
        ConfigManager.getInstance().init(app);
        AppSettings.getInstance().init(app);
        TAFManager.start(app, "pro");
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static WebFragment fragmentOf(UPHKWebActivity activity) {
        return (WebFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    @Test
    public void theBrowserOpensALocalPageShowsItsTitleAndHandsPdfDownloadsToTheViewer() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.openWebPage(host, PAGE);
        Intent intent = shadowOf(host).getNextStartedActivity();

        UPHKWebActivity activity = Robolectric.buildActivity(UPHKWebActivity.class, intent).setup().get();
        WebFragment fragment = fragmentOf(activity);
        WebView webView = find(fragment.getView(), WebView.class);
        assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());

        WebViewClient client = shadowOf(webView).getWebViewClient();
        client.onPageStarted(webView, PAGE, null);
        client.onPageFinished(webView, PAGE);
        TextView title = fragment.getView().findViewById(R.id.up_hybrid_sdk_title);
        assertEquals("404", title.getText().toString());

        shadowOf(webView).getDownloadListener().onDownloadStart("http://127.0.0.1/a.pdf", "ua", "", "application/pdf", 1);
        Intent pdf = shadowOf(activity).getNextStartedActivity();
        assertEquals(TFPDFViewerActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals("http://127.0.0.1/a.pdf", pdf.getStringExtra("key_url"));
    }

    @Test
    public void aFailedLoadShowsTheBrowsersErrorViewWhoseButtonReloads() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UPHKWebActivity.class).putExtra("key_url", PAGE);
        UPHKWebActivity activity = Robolectric.buildActivity(UPHKWebActivity.class, intent).setup().get();
        View page = fragmentOf(activity).getView();
        WebView webView = find(page, WebView.class);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        client.onPageStarted(webView, PAGE, null);
        client.onReceivedError(webView, WebViewClient.ERROR_CONNECT, "refused", PAGE);
        client.onPageFinished(webView, PAGE);

        UPEmptyView error = find(page, UPEmptyView.class);
        assertEquals(activity.getString(com.talladex.base.R.string.web_error_title),
                ((TextView) error.findViewById(com.velrodor.base.ui.R.id.up_base_ui_empty_title)).getText().toString());
        int loads = shadowOf(webView).getReloadInvocations();
        error.findViewById(com.velrodor.base.ui.R.id.up_base_ui_empty_btn).performClick();
        assertEquals(loads + 1, shadowOf(webView).getReloadInvocations());
    }

    @Test
    public void aLinkGivesTheUrlInItsQueryAndANewsPageGetsTheAppsChannel() {
        String news = "http://127.0.0.1/news.html?newsId=5";
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("talladex://defaultbrowser/?key_url=" + Uri.encode(news)),
                RuntimeEnvironment.getApplication(), UPHKWebActivity.class);
        UPHKWebActivity activity = Robolectric.buildActivity(UPHKWebActivity.class, intent).setup().get();
        WebView webView = find(fragmentOf(activity).getView(), WebView.class);
        assertEquals(news + "&hidesr=1&channel=fzhk", shadowOf(webView).getLastLoadedUrl());
    }
}
