package com.velrodor.sdk.hybrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.velrodor.sdk.hybrid.engine.HybridEngine;
import com.velrodor.taf.TAFManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A page's calls through the bridge object the engine puts in the page, in the container as the
 * app's screens make it (its own plugins registered by the container). Robolectric's WebView runs no script, so the calls go to the bridge's
 * Java entry point and the results are read off the script the engine hands back to the page.
 */
@RunWith(RobolectricTestRunner.class)
public class HybridBridgeTest {
    private static final Pattern RESULT = Pattern.compile("onResult\\(\"([^\"]*)\",(\\{.*\\})\\);return true;");

    private FragmentActivity activity;
    private WebView webView;
    private HybridEngine.Bridge bridge;

    @Before
    public void setUp() {
        // As the app starts the TAF session before any screen.
        TAFManager.start(RuntimeEnvironment.getApplication(), "pro");
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HybridContainerTest.WebContainer container = new HybridContainerTest.WebContainer();
        Bundle args = new Bundle();
        args.putString("key_url", "http://127.0.0.1:1/page.html");
        container.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, container).commitNow();
        webView = (WebView) container.getWebEngine().getView();
        bridge = (HybridEngine.Bridge) shadowOf(webView).getJavascriptInterface(HybridEngine.BRIDGE_NAME);
    }

    /** The page's call; returns the result the callback got. */
    private JSONObject call(String plugin, String method, String args) throws Exception {
        String callbackId = "cb" + System.nanoTime();
        bridge.invoke(plugin, method, callbackId, args);
        Matcher m = RESULT.matcher(shadowOf(webView).getLastEvaluatedJavascript());
        assertTrue(m.find());
        assertEquals(callbackId, m.group(1));
        return new JSONObject(m.group(2));
    }

    @Test
    public void eachPluginAnswersThePageThroughTheCallback() throws Exception {
        assertEquals(0, call("Storage", "setItem", "{\"key\":\"theme\",\"value\":\"dark\"}").getInt("code"));
        JSONObject stored = call("Storage", "getItem", "{\"key\":\"theme\"}");
        assertEquals("dark", stored.getJSONObject("data").getString("value"));
        assertTrue(call("Storage", "getItem", "{\"key\":\"other\"}").getJSONObject("data").isNull("value"));

        call("Clipboard", "copy", "{\"text\":\"600519\"}");
        assertEquals("600519", call("Clipboard", "paste", null).getJSONObject("data").getString("text"));

        JSONObject device = call("Device", "getInfo", "{}").getJSONObject("data");
        assertEquals("android", device.getString("platform"));
        assertTrue(device.getInt("screenWidth") > 0);

        JSONObject network = call("Network", "getState", "{}").getJSONObject("data");
        assertTrue(network.getBoolean("connected"));

        Application app = RuntimeEnvironment.getApplication();
        assertEquals(-1, call("Location", "getLocation", "{}").getInt("code"));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.28);
        fix.setLongitude(114.16);
        fix.setTime(1000);
        LocationManager locationManager = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        JSONObject location = call("Location", "getLocation", "{}").getJSONObject("data");
        assertEquals(22.28, location.getDouble("latitude"), 1e-9);
        assertEquals(114.16, location.getDouble("longitude"), 1e-9);

        assertEquals(0, call("ShareRequest", "share", "{\"title\":\"t\",\"text\":\"look\",\"url\":\"http://127.0.0.1/a\"}").getInt("code"));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("look http://127.0.0.1/a", send.getStringExtra(Intent.EXTRA_TEXT));

        assertEquals(0, call("Navigation", "open", "{\"url\":\"http://127.0.0.1/next\"}").getInt("code"));
        assertEquals("http://127.0.0.1/next", shadowOf(webView).getLastLoadedUrl());
        call("Navigation", "close", "{}");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unknownPluginsMethodsAndBadArgumentsGetTheErrorResult() throws Exception {
        JSONObject unknown = call("NoSuchPlugin", "run", "{}");
        assertEquals(HybridEngine.ERROR_PLUGIN_NOT_FOUND, unknown.getInt("code"));
        assertNotNull(unknown.getString("message"));
        assertEquals(HybridEngine.ERROR_METHOD_NOT_FOUND, call("Storage", "clearAll", "{}").getInt("code"));
        assertEquals(HybridEngine.ERROR_INVALID_ARGS, call("Storage", "setItem", "not json").getInt("code"));
        assertEquals(HybridEngine.ERROR_FAILED, call("Storage", "getItem", "{}").getInt("code"));
    }
}
