package com.talladex.base.webview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talladex.base.R;
import com.talladex.base.TFPDFViewerActivity;
import com.talladex.base.data.config.AppSettings;
import com.talladex.base.data.config.ConfigManager;
import com.talladex.base.permission.PermissionManager;
import com.talladex.base.webview.internal.TFAbstractJavaScriptContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Collections;
import java.util.Map;

import skin.support.SkinCompatManager;

/**
 * A page in TFCommonWebView driven by TFCommonWebViewPresenter, wired as the app's common web screen
 * does it (UI config with loading view and error container, the presenter's clients and JS context).
 * Robolectric's WebView loads nothing: the test calls the clients as the WebView would.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonWebPageTest {
    private static final String URL = "http://127.0.0.1:9/page.html";

    private Activity activity;
    private TFCommonWebView webView;
    private FrameLayout errorLayout;
    private View loading;
    private TFCommonWebViewPresenter presenter;

    @Before
    public void openPage() {
        Application app = RuntimeEnvironment.getApplication();
        SkinCompatManager.init(app);
        ConfigManager.getInstance().init(app);
        AppSettings.getInstance().init(app);
        PermissionManager.init(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        webView = new TFCommonWebView(activity);
        errorLayout = new FrameLayout(activity);
        loading = new View(activity);
        root.addView(webView);
        root.addView(errorLayout);
        root.addView(loading);
        activity.setContentView(root);
        WebViewUIConfig config = new WebViewUIConfig(webView);
        config.setErrorView(loading);
        config.setContainer(errorLayout);
        presenter = new TFCommonWebViewPresenter(activity, webView, root);
        new WebViewBuilder(activity)
                .setWebChromeClient(presenter.getWebChromeClient())
                .setWebViewClient(presenter.getWebViewClient())
                .setJavaScriptContext(presenter.getJavaScriptContext())
                .configure(webView, true);
        presenter.setUrl(URL);
        webView.loadUrl(URL);
    }

    private static WebResourceRequest request(boolean mainFrame) {
        return new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return Uri.parse(URL);
            }

            @Override
            public boolean isForMainFrame() {
                return mainFrame;
            }

            @Override
            public boolean isRedirect() {
                return false;
            }

            @Override
            public boolean hasGesture() {
                return false;
            }

            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
    }

    private static WebResourceError error(int code) {
        return new WebResourceError() {
            @Override
            public int getErrorCode() {
                return code;
            }

            @Override
            public CharSequence getDescription() {
                return "refused";
            }
        };
    }

    @Test
    public void aLoadErrorShowsTheErrorPageAndATapReloads() {
        WebViewClient client = shadowOf(webView).getWebViewClient();
        client.onPageStarted(webView, URL, null);
        // a failing image or script leaves the page as it is
        client.onReceivedError(webView, request(false), error(WebViewClient.ERROR_CONNECT));
        assertEquals(View.VISIBLE, webView.getVisibility());

        client.onReceivedError(webView, request(true), error(WebViewClient.ERROR_CONNECT));
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(View.INVISIBLE, webView.getVisibility());
        assertEquals(View.VISIBLE, errorLayout.getVisibility());
        TextView message = errorLayout.findViewById(R.id.webview_error_message);
        assertEquals(activity.getString(R.string.common_web_error_message, WebViewClient.ERROR_CONNECT),
                message.getText().toString());

        int loads = shadowOf(webView).getReloadInvocations();
        errorLayout.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertEquals(loads + 1, shadowOf(webView).getReloadInvocations());

        // the reload's start takes the error away; its end records the page that loaded
        client.onPageStarted(webView, URL, null);
        assertEquals(View.GONE, errorLayout.getVisibility());
        client.onPageFinished(webView, URL);
        assertEquals(URL, presenter.getOriginalUrl());
    }

    @Test
    public void thePagesSecondPageOpensPdfsInTheViewerAndCloseFinishes() {
        TFAbstractJavaScriptContext js =
                (TFAbstractJavaScriptContext) shadowOf(webView).getJavascriptInterface("nativeObject");
        js.handleMsgWithParam("openSecondWebpage", "{\"title\":\"Report\",\"url\":\"http://127.0.0.1:9/a/Report.PDF\"}");
        Intent pdf = shadowOf(activity).getNextStartedActivity();
        assertEquals(TFPDFViewerActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals("http://127.0.0.1:9/a/Report.PDF", pdf.getStringExtra("key_url"));

        js.handleMsgWithParam("closeWebViewController", "{}");
        assertTrue(activity.isFinishing());
    }

    private static WebChromeClient.FileChooserParams accept(String type) {
        return accept(type, null);
    }

    private static WebChromeClient.FileChooserParams accept(String type, Intent intent) {
        return new WebChromeClient.FileChooserParams() {
            @Override
            public int getMode() {
                return MODE_OPEN;
            }

            @Override
            public String[] getAcceptTypes() {
                return new String[]{type};
            }

            @Override
            public boolean isCaptureEnabled() {
                return false;
            }

            @Override
            public CharSequence getTitle() {
                return null;
            }

            @Override
            public String getFilenameHint() {
                return null;
            }

            @Override
            public Intent createIntent() {
                return intent;
            }
        };
    }

    @Test
    public void anImageInputOffersGalleryAndCameraAndGetsThePickedImage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Uri[][] answer = new Uri[1][];
        ValueCallback<Uri[]> callback = value -> answer[0] = value;
        assertTrue(shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, callback, accept("image/*")));

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        Intent chooser = started.intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_PICK, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        Intent camera = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());

        Uri picked = Uri.parse("content://media/external/images/media/7");
        presenter.onActivityResult(started.requestCode, Activity.RESULT_OK, new Intent().setData(picked));
        assertArrayEquals(new Uri[]{picked}, answer[0]);
    }

    @Test
    public void aVideoInputRecordsAndAResultWithoutDataGivesTheRecordedFile() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Uri[][] answer = new Uri[1][];
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, value -> answer[0] = value, accept("video/*"));

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, started.intent.getAction());
        Uri output = started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertTrue(output.toString(), output.getPath().endsWith(".mp4"));

        presenter.onActivityResult(started.requestCode, Activity.RESULT_CANCELED, null);
        assertNull(answer[0]);
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, value -> answer[0] = value, accept("video/*"));
        started = shadowOf(activity).getNextStartedActivityForResult();
        output = started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        presenter.onActivityResult(started.requestCode, Activity.RESULT_OK, null);
        assertArrayEquals(new Uri[]{output}, answer[0]);
    }

    @Test
    public void aPlainFileInputOpensTheWebViewsChooserAndGetsThePickedFile() {
        Uri[][] answer = new Uri[1][];
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("*/*");
        assertTrue(shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, value -> answer[0] = value, accept("", pick)));

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, started.intent.getAction());
        Uri picked = Uri.parse("content://downloads/public/3");
        presenter.onActivityResult(started.requestCode, Activity.RESULT_OK, new Intent().setData(picked));
        assertArrayEquals(new Uri[]{picked}, answer[0]);
    }
}
