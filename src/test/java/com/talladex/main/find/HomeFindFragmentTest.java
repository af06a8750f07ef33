package com.talladex.main.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talladex.base.config.ConfigRepository;
import com.talladex.base.config.RemoteConfigUpdater;
import com.talladex.base.config.helper.ConfigPrefs;
import com.talladex.base.data.config.AddressConfig;
import com.talladex.base.data.config.AppSettings;
import com.talladex.base.data.config.ConfigManager;
import com.talladex.base.widget.TabsAndTableTest;
import com.talladex.main.R;
import com.talladex.main.find.components.logowall.LogoWallNotifier;
import com.talladex.main.find.fragment.HomeFindFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import standin.http.HttpStandin;

@RunWith(RobolectricTestRunner.class)
public class HomeFindFragmentTest {

    private TabsAndTableTest.Host host;
    private ActivityController<TabsAndTableTest.Host> controller;

    @Before
    public void start() throws Exception {
        HttpStandin.start(HttpStandin.DEFAULT_PORT);
        Application app = RuntimeEnvironment.getApplication();
        com.talladex.base.util.CommonUtils.setApplication(app);
        ConfigManager.getInstance().init(app);
        AppSettings.getInstance().init(app);
        AddressConfig.setResId(com.talladex.base.R.raw.app_address);
        skin.support.SkinCompatManager.withoutActivity(app);
        com.facebook.drawee.backends.pipeline.Fresco.initialize(app);
        com.velrodor.taf.TAFManager.initIfNeeded(app, "pro");
        controller = Robolectric.buildActivity(TabsAndTableTest.Host.class);
        controller.get().setTheme(com.talladex.base.R.style.TFBaseTheme);
        host = controller.setup().get();
        host.root.setId(View.generateViewId());
    }

    @After
    public void stop() {
        HttpStandin.stop();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    /** The operator publishes a config on the server; the app fetches it as at its start. */
    private static void publishConfig(String json) throws Exception {
        HttpURLConnection post = (HttpURLConnection) new URL("http://localhost:" + HttpStandin.DEFAULT_PORT + "/app/config").openConnection();
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, post.getResponseCode());
        RemoteConfigUpdater.getInstance().start();
        await(() -> json.equals(ConfigPrefs.getRemoteJson()));
        // a new process: the config is read again
        Field instance = ConfigRepository.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void findPageShowsTheConfiguredWidgetsInOrder() throws Exception {
        long now = System.currentTimeMillis();
        publishConfig("{\"modelConfig\":[{\"type\":\"4\"},{\"type\":\"15\"},{\"type\":\"1\"}],"
                + "\"bannerConfig\":[{\"bannerName\":\"b\",\"imageUrl\":\"res:///1\",\"beginDate\":" + (now - 60000)
                + ",\"endDate\":" + (now + 3600000) + "}]}");

        HomeFindFragment fragment = new HomeFindFragment();
        host.getSupportFragmentManager().beginTransaction().add(host.root.getId(), fragment).commitNow();
        LinearLayout header = (LinearLayout) ((LinearLayout) fragment.getView().findViewById(R.id.home_config_layout)).getChildAt(0);
        TextView subscribing = fragment.getView().findViewById(R.id.subNum);
        await(() -> "2".contentEquals(subscribing.getText()));

        // the IPO card, then the banner; the web-view widget (15) has no component
        assertEquals(2, header.getChildCount());
        assertNotNull(header.getChildAt(0).findViewById(R.id.ipo_layout));
        assertNotNull(header.getChildAt(1).findViewById(R.id.banner_layout));
        // counts from the server's new issues
        assertEquals("2", subscribing.getText().toString());
        assertEquals("1", ((TextView) fragment.getView().findViewById(R.id.waitNum)).getText().toString());
        assertEquals("1", ((TextView) fragment.getView().findViewById(R.id.onNum)).getText().toString());
    }

    @Test
    public void ipoCountsUnansweredAreAskedAgainWhenThePageIsShownAgain() throws Exception {
        publishConfig("{\"modelConfig\":[{\"type\":\"4\"}]}");
        HttpStandin.stop();

        HomeFindFragment fragment = new HomeFindFragment();
        host.getSupportFragmentManager().beginTransaction().add(host.root.getId(), fragment).commitNow();
        TextView subscribing = fragment.getView().findViewById(R.id.subNum);
        for (int i = 0; i < 30; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("", subscribing.getText().toString());

        HttpStandin.start(HttpStandin.DEFAULT_PORT);
        controller.pause().resume();
        await(() -> "2".contentEquals(subscribing.getText()));
        assertEquals("2", subscribing.getText().toString());
    }

    @Test
    public void anAdBannerWithNoAdsOpensEmpty() throws Exception {
        publishConfig("{\"modelConfig\":[{\"type\":\"3\"}]}");

        HomeFindFragment fragment = new HomeFindFragment();
        host.getSupportFragmentManager().beginTransaction().add(host.root.getId(), fragment).commitNow();
        LinearLayout header = (LinearLayout) ((LinearLayout) fragment.getView().findViewById(R.id.home_config_layout)).getChildAt(0);
        assertEquals(1, header.getChildCount());
        assertEquals(0, ((ViewPager) header.getChildAt(0).findViewById(R.id.adViewPager)).getAdapter().getCount());
    }

    @Test
    public void aClosedFindPagesLogoWallIsNoLongerRebuilt() throws Exception {
        publishConfig("{\"modelConfig\":[{\"type\":\"2\"}],\"logoConfig\":{\"default_logos\":[1],"
                + "\"logos\":[{\"id\":1,\"name\":\"f1\",\"uri\":\"1-41-1\",\"enable\":1}]}}");

        HomeFindFragment fragment = new HomeFindFragment();
        host.getSupportFragmentManager().beginTransaction().add(host.root.getId(), fragment).commitNow();
        ViewPager wall = fragment.getView().findViewById(R.id.vPager);
        PagerAdapter first = wall.getAdapter();
        // while shown, a change of the logos (as the all-functions screen saves them) rebuilds the wall
        LogoWallNotifier.getInstance().notifyAutoScroll(false);
        PagerAdapter shown = wall.getAdapter();
        assertNotSame(first, shown);

        host.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        LogoWallNotifier.getInstance().notifyAutoScroll(false);
        assertSame(shown, wall.getAdapter());
    }
}
