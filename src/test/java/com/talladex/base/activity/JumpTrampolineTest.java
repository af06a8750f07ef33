package com.talladex.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

/** The invisible jump screens take the url they are started with (ARouter's injection), then close. */
@RunWith(RobolectricTestRunner.class)
public class JumpTrampolineTest {

    private static boolean routerReady;

    @Before
    public void initRouter() throws Exception {
        if (routerReady) {
            return;
        }
        routerReady = true;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0";
        // ARouter's own routes (its autowired service), as its register plugin adds them to a build
        Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
        register.setAccessible(true);
        register.invoke(null, "com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi");
        register.invoke(null, "com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi");
        ARouter.init(app);
    }

    @Test
    public void browserJumpTakesItsUrlAndCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TFBrowserJumpActivity.class)
                .putExtra("url", "https://h5.example/page?a=1");
        TFBrowserJumpActivity activity = Robolectric.buildActivity(TFBrowserJumpActivity.class, intent).create().get();
        assertEquals("https://h5.example/page?a=1", activity.targetUrl);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void nativeJumpTakesItsUrlAndCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TFNativeJumpActivity.class)
                .putExtra("url", "tfi://native/quote?code=00700");
        TFNativeJumpActivity activity = Robolectric.buildActivity(TFNativeJumpActivity.class, intent).create().get();
        assertEquals("tfi://native/quote?code=00700", activity.targetUrl);
        assertTrue(activity.isFinishing());
    }
}
