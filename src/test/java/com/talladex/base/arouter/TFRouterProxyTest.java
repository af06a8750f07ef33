package com.talladex.base.arouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$arouter;
import com.talladex.base.activity.TFBrowserJumpActivity;
import com.talladex.base.activity.TFNativeJumpActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class TFRouterProxyTest {

    private static boolean routerReady;
    private Activity from;

    /**
     * ARouter finds its route tables by scanning the APK's dex files, which a JVM test has none of:
     * the tables the app ships (ARouter's own and base's "talladex" group, as the generated
     * ARouter$$Group$$talladex declares it) are added by hand.
     */
    @Before
    public void initRouter() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0";
        if (!routerReady) {
            ARouter.init(app);
            ARouter.getInstance().addRouteGroup(new ARouter$$Group$$arouter());
            ARouter.getInstance().addRouteGroup(atlas -> {
                atlas.put("/talladex/browserjump", RouteMeta.build(RouteType.ACTIVITY, TFBrowserJumpActivity.class,
                        "/talladex/browserjump", "talladex", new HashMap<String, Integer>() {{ put("url", 8); }}, -1, Integer.MIN_VALUE));
                atlas.put("/talladex/nativejump", RouteMeta.build(RouteType.ACTIVITY, TFNativeJumpActivity.class,
                        "/talladex/nativejump", "talladex", new HashMap<String, Integer>() {{ put("url", 8); }}, -1, Integer.MIN_VALUE));
            });
            Method afterInit = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredMethod("afterInit");
            afterInit.setAccessible(true);
            afterInit.invoke(null);
            routerReady = true;
        }
        from = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private Intent navigate(String url) {
        TFRouterProxy.navigation(from, url, TFRouterProxy.route(url));
        ShadowLooper.idleMainLooper();
        return shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void activityCodeAndAppAddressGoToTheNativeJumpPage() {
        Intent code = navigate("1-21-2");
        assertEquals(TFNativeJumpActivity.class.getName(), code.getComponent().getClassName());
        assertEquals("1-21-2", code.getStringExtra("url"));

        Intent address = navigate("talladex://quote/detail");
        assertEquals(TFNativeJumpActivity.class.getName(), address.getComponent().getClassName());
        assertEquals("talladex://quote/detail", address.getStringExtra("url"));
    }

    @Test
    public void webAddressGoesToTheBrowserJumpPageUnderKeyUrl() {
        Intent web = navigate("https://localhost/h5/open-account");
        assertEquals(TFBrowserJumpActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://localhost/h5/open-account", web.getStringExtra("key_url"));
    }

    @Test
    public void unknownCodeOpensOnlyTheJumpPageWhichClosesItself() {
        Intent unknown = navigate("9-99-9");
        assertEquals(TFNativeJumpActivity.class.getName(), unknown.getComponent().getClassName());

        ActivityController<TFNativeJumpActivity> jump = Robolectric.buildActivity(TFNativeJumpActivity.class, unknown).setup();
        assertEquals("9-99-9", jump.get().targetUrl);
        assertEquals(true, jump.get().isFinishing());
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
