package com.velrodor.sdk.hybrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.hybrid.plugin.UserInfoPlugin;

import com.sun.net.httpserver.HttpServer;
import com.talladex.base.data.config.AppSettings;
import com.talladex.base.data.config.ConfigManager;
import com.talladex.base.data.config.SessionManager;
import com.talladex.base.data.model.TFSession;
import com.velrodor.sdk.hybrid.engine.HybridEngine;
import com.velrodor.taf.TAFManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The container as the app's browser screens make it: a fragment whose setupContent opens the
 * "key_url" argument. The page comes from a server on localhost; Robolectric's WebView loads
 * nothing, so the test calls the WebViewClient the container installed, as the WebView would.
 */
@RunWith(RobolectricTestRunner.class)
public class HybridContainerTest {
    private static final String PAGE = "<html><head><title>Quotes</title></head><body>hello</body></html>";

    public static class WebContainer extends BaseHybridFragment {
        @Override
        public void openLink(String link) {
            openUrl(link);
        }

        @Override
        public void setupContent() {
            registerPlugin(new UserInfoPlugin());
            openUrl(getArguments().getString("key_url"));
        }
    }

    private HttpServer server;
    private final AtomicReference<String> themeHeader = new AtomicReference<>();
    private String url;

    @Before
    public void startServer() throws Exception {
        // As the app starts the TAF session before any screen.
        TAFManager.start(RuntimeEnvironment.getApplication(), "pro");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/page.html", exchange -> {
            themeHeader.set(exchange.getRequestHeaders().getFirst("X-UP-THEME"));
            byte[] body = PAGE.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
            exchange.getResponseHeaders().add("Set-Cookie", "session=abc");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(body);
            }
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/page.html";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private WebContainer open() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WebContainer container = new WebContainer();
        Bundle args = new Bundle();
        args.putString("key_url", url);
        container.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, container).commitNow();
        return container;
    }

    private static WebView webView(BaseHybridFragment container) {
        return (WebView) container.getWebEngine().getView();
    }

    private static WebResourceRequest mainFrameGet(final String url) {
        return new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return Uri.parse(url);
            }

            @Override
            public boolean isForMainFrame() {
                return true;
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
                return Collections.singletonMap("Accept", "text/html");
            }
        };
    }

    @Test
    public void aPageLoadsFromALocalUrlWithTheContainersHeadersAndCookies() throws Exception {
        WebContainer container = open();
        WebView webView = webView(container);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        assertEquals("2", shadowOf(webView).getLastAdditionalHttpHeaders().get("X-UP-THEME"));

        WebViewClient client = shadowOf(webView).getWebViewClient();
        WebResourceResponse response = client.shouldInterceptRequest(webView, mainFrameGet(url));
        assertNotNull(response);
        assertEquals("text/html", response.getMimeType());
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = response.getData()) {
            byte[] buf = new byte[1024];
            int n;
            while ((n = in.read(buf)) > 0) {
                body.write(buf, 0, n);
            }
        }
        assertEquals(PAGE, body.toString("UTF-8"));
        assertEquals("2", themeHeader.get());
        assertTrue(CookieManager.getInstance().getCookie(url).contains("session=abc"));

        client.onPageStarted(webView, url, null);
        client.onPageFinished(webView, url);
        assertEquals(BaseHybridFragment.STATE_LOADED, container.getPageState());
        assertEquals(View.VISIBLE, webView.getVisibility());
    }

    @Test
    public void aPageOfAnotherHostLoadsWithoutTheContainersHeaders() {
        WebView webView = webView(open());
        String other = url.replace("127.0.0.1", "localhost");
        assertNotNull(shadowOf(webView).getWebViewClient().shouldInterceptRequest(webView, mainFrameGet(other)));
        assertNull(themeHeader.get());
    }

    @Test
    public void theUPHybridPreferenceChoosesTheX5Engine() {
        assertEquals("System", open().getWebEngine().getEngineName());
        BaseHybridFragment.setX5Enabled(RuntimeEnvironment.getApplication(), true);
        WebContainer container = open();
        assertEquals("X5", container.getWebEngine().getEngineName());
        assertEquals(url, container.getCurrentUrl());
    }

    @Test
    public void theTitleBarShowsThePagesTitle() {
        WebContainer container = open();
        WebView webView = webView(container);
        TextView title = container.getView().findViewById(R.id.up_hybrid_sdk_title);

        WebViewClient client = shadowOf(webView).getWebViewClient();
        client.onPageStarted(webView, url, null);
        client.onPageFinished(webView, url);
        assertEquals(webView.getTitle(), title.getText().toString());

        // A page may name itself through the bridge; the title bar keeps that name.
        HybridEngine.Bridge bridge = (HybridEngine.Bridge) shadowOf(webView).getJavascriptInterface(HybridEngine.BRIDGE_NAME);
        bridge.invoke("WebView", "setTitle", "cb1", "{\"title\":\"Quotes\",\"subtitle\":\"HK\"}");
        assertEquals("Quotes", title.getText().toString());
        TextView subtitle = container.getView().findViewById(R.id.up_hybrid_sdk_subtitle);
        assertEquals(View.VISIBLE, subtitle.getVisibility());
        client.onPageFinished(webView, url);
        assertEquals("Quotes", title.getText().toString());
    }

    private static JSONObject result(WebView webView) throws Exception {
        String script = shadowOf(webView).getLastEvaluatedJavascript();
        int start = script.indexOf(',', script.indexOf("onResult(")) + 1;
        return new JSONObject(script.substring(start, script.indexOf(");return true;")));
    }

    @Test
    public void theAppsUserPluginAnswersWithTheSignedInUser() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        ConfigManager.getInstance().init(app);
        AppSettings.getInstance().init(app);
        WebContainer container = open();
        WebView webView = webView(container);
        HybridEngine.Bridge bridge = (HybridEngine.Bridge) shadowOf(webView).getJavascriptInterface(HybridEngine.BRIDGE_NAME);

        bridge.invoke("UPUser", "getUserInfo", "cb1", "{}");
        assertEquals(HybridEngine.ERROR_FAILED, result(webView).getInt("code"));

        AppSettings.getInstance().setValue(AppSettings.KEY_IS_REGISTED, "true");
        AppSettings.getInstance().setValue(AppSettings.KEY_USER_CUST_ID, "10086");
        AppSettings.getInstance().setValue(AppSettings.KEY_USER_TELEPHONE, "85212345678");
        bridge.invoke("UPUser", "getUserInfo", "cb2", "{}");
        JSONObject user = result(webView).getJSONObject("data");
        assertEquals("10086", user.getString("uid"));
        assertEquals("85212345678", user.getString("phoneNumber"));
    }

    @Test
    public void theUserPluginKeepsTheTradingPasswordAndCookieFromThePage() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        ConfigManager.getInstance().init(app);
        AppSettings.getInstance().init(app);
        AppSettings.getInstance().setValue(AppSettings.KEY_IS_REGISTED, "true");
        TFSession session = new TFSession();
        session.account = "80001";
        session.password = "123456";
        session.cookie = "77";
        SessionManager.getInstance().setSession(session);
        try {
            WebView webView = webView(open());
            HybridEngine.Bridge bridge = (HybridEngine.Bridge) shadowOf(webView).getJavascriptInterface(HybridEngine.BRIDGE_NAME);
            bridge.invoke("UPUser", "getUserInfo", "cb5", "{}");
            JSONObject user = result(webView).getJSONObject("data");
            assertEquals("80001", user.getString("tradeAccount"));
            assertFalse(user.has("password") || user.has("cookie"));
        } finally {
            SessionManager.getInstance().clearSession();
        }
    }

    @Test
    public void theUserPluginAnswersAnUnknownCall() throws Exception {
        WebView webView = webView(open());
        HybridEngine.Bridge bridge = (HybridEngine.Bridge) shadowOf(webView).getJavascriptInterface(HybridEngine.BRIDGE_NAME);

        bridge.invoke("UPUser", "getToken", "cb3", "{}");
        assertEquals(HybridEngine.ERROR_METHOD_NOT_FOUND, result(webView).getInt("code"));
    }

    @Test
    public void theStatusBarStyleCallAnswersThePage() throws Exception {
        WebView webView = webView(open());
        HybridEngine.Bridge bridge = (HybridEngine.Bridge) shadowOf(webView).getJavascriptInterface(HybridEngine.BRIDGE_NAME);

        bridge.invoke("WebView", "setStatusBarStyle", "cb4", "{\"style\":1}");
        String script = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(script != null && script.contains("onResult(\"cb4\""));
        assertEquals(0, result(webView).getInt("code"));
    }

    @Test
    public void aFailedLoadShowsTheErrorViewAndStaysFailed() {
        WebContainer container = open();
        WebView webView = webView(container);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        client.onPageStarted(webView, url, null);
        client.onReceivedError(webView, WebViewClient.ERROR_CONNECT, "refused", url);
        client.onPageFinished(webView, url);

        assertEquals(BaseHybridFragment.STATE_ERROR, container.getPageState());
        assertEquals(View.INVISIBLE, webView.getVisibility());
        View errorLayout = container.getView().findViewById(R.id.up_hybrid_sdk_error_layout);
        assertEquals(View.VISIBLE, errorLayout.getVisibility());
        TextView message = errorLayout.findViewById(R.id.up_hybrid_sdk_error_message);
        assertTrue(message.getText().toString().contains(String.valueOf(WebViewClient.ERROR_CONNECT)));
    }
}
