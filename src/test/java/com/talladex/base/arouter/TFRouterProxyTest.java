package com.talladex.base.arouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.android.arouter.facade.Postcard;
import com.talladex.main.activity.TFCommonWebActivity;
import com.talladex.quote.activity.level2.TFLevel2MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TFRouterProxyTest {

    private Activity from;

    /** ARouter, its route tables and the app's route interceptor come from the app's start (TFApplication). */
    @Before
    public void openScreen() {
        from = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The interceptor hands the jump routes to the app's route handlers on the main thread. */
    private Intent navigate(String url) throws InterruptedException {
        TFRouterProxy.navigation(from, url, TFRouterProxy.route(url));
        for (int i = 0; i < 1000 && shadowOf(from).peekNextStartedActivity() == null; i++) {
            Thread.sleep(5);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
        return shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void activityCodeGoesThroughTheNativeJumpToItsScreen() throws Exception {
        Postcard jump = TFRouterProxy.route("1-41-2");
        assertEquals(TFRouterProxy.PATH_NATIVE_JUMP, jump.getPath());
        assertEquals("1-41-2", jump.getExtras().getString("url"));

        Intent code = navigate("1-41-2");
        assertEquals(TFLevel2MainActivity.class.getName(), code.getComponent().getClassName());
    }

    @Test
    public void webAddressGoesThroughTheBrowserJumpToTheWebPage() throws Exception {
        Postcard jump = TFRouterProxy.route("https://localhost/h5/open-account");
        assertEquals(TFRouterProxy.PATH_BROWSER_JUMP, jump.getPath());

        Intent web = navigate("https://localhost/h5/open-account");
        assertEquals(TFCommonWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://localhost/h5/open-account", web.getStringExtra("key_url"));
    }

    @Test
    public void unknownCodeOpensNothing() throws Exception {
        assertNull(navigate("9-99-9"));
    }

    @Test
    public void routePathIsBuiltAsItIsAndAnEmptyAddressGoesNowhere() {
        Postcard main = TFRouterProxy.route("/app/main");
        assertEquals("/app/main", main.getPath());
        assertEquals("app", main.getGroup());

        TFRouterProxy.navigation(from, "", TFRouterProxy.route("1-1-1"));
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(from).getNextStartedActivity());
    }
}
