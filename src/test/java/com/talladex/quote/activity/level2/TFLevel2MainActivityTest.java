package com.talladex.quote.activity.level2;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.talladex.base.data.config.AddressConfig;
import com.talladex.base.data.config.AppConfig;
import com.talladex.base.data.config.AppSettings;
import com.talladex.base.data.config.ConfigManager;
import com.talladex.quote.R;
import com.velrodor.taf.TAFManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import skin.support.SkinCompatManager;
import skin.support.app.SkinAppCompatViewInflater;
import standin.http.HttpStandin;

/**
 * The Level-2 entry screen (route /quote/level2_main) shows, per market, the days left of the
 * user's subscription that the user server reports, or "not opened". The user server's level2
 * paths (USER_SERVER + /api/level2/) answer here from the subscriptions the test gives the user.
 */
@RunWith(RobolectricTestRunner.class)
public class TFLevel2MainActivityTest {
    private static final List<Map<String, Object>> powers = new ArrayList<>();
    private static boolean inCn;

    @BeforeClass
    public static void startServer() throws IOException {
        HttpStandin.start(HttpStandin.DEFAULT_PORT);
        HttpStandin.register("/user/api/level2/power", request -> {
            Map<String, Object> data = new HashMap<>();
            data.put("isInCn", inCn);
            data.put("powers", powers);
            return data;
        });
        HttpStandin.register("/user/api/level2/packs", request -> new ArrayList<>());
    }

    @AfterClass
    public static void stopServer() {
        HttpStandin.stop();
    }

    private static Map<String, Object> power(int hqType, int packType, int days) {
        Map<String, Object> p = new HashMap<>();
        p.put("hqType", hqType);
        p.put("packType", packType);
        p.put("days", days);
        return p;
    }

    private static TFLevel2MainActivity open() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        AppConfig.setResId(com.talladex.base.R.raw.app_config);
        AddressConfig.setResId(com.talladex.base.R.raw.app_address);
        ConfigManager.getInstance().init(app);
        AppSettings.getInstance().init(app);
        // As the app's start does: the requests carry the device's GUID.
        TAFManager.start(app, "pro");
        SkinCompatManager.withoutActivity(app).addInflater(new SkinAppCompatViewInflater()).loadSkin();
        ActivityController<TFLevel2MainActivity> controller = Robolectric.buildActivity(TFLevel2MainActivity.class);
        controller.get().setTheme(com.talladex.base.R.style.TFBaseTheme);
        return controller.setup().get();
    }

    private static void waitFor(View view, int visibility) throws InterruptedException {
        for (int i = 0; i < 500 && view.getVisibility() != visibility; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void hkSubscriptionShowsItsDaysLeftAndUsStaysUnopened() throws Exception {
        powers.clear();
        powers.add(power(0, 1, 30));
        inCn = false;
        TFLevel2MainActivity screen = open();

        // The answer hides the US "opened" block (visible as inflated) along with the rest.
        waitFor(screen.findViewById(R.id.usl1_opened_layout), View.GONE);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.hkl2_opened_layout).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.hkl2_unopen_tv).getVisibility());
        assertEquals(String.format(screen.getString(R.string.level2_end_days), "30"),
                ((TextView) screen.findViewById(R.id.hkl2_surplus_time)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.usl1_unopen_tv).getVisibility());
    }

    /** The basic HK pack (type 0) counts only for users the server places in mainland China. */
    @Test
    public void basicHkPackCountsOnlyInsideMainlandChina() throws Exception {
        powers.clear();
        powers.add(power(0, 0, 12));
        inCn = false;
        TFLevel2MainActivity outside = open();
        waitFor(outside.findViewById(R.id.hkl2_opened_layout), View.GONE);
        assertEquals(View.GONE, outside.findViewById(R.id.hkl2_opened_layout).getVisibility());

        inCn = true;
        TFLevel2MainActivity inside = open();
        waitFor(inside.findViewById(R.id.hkl2_unopen_tv), View.GONE);
        assertEquals(View.GONE, inside.findViewById(R.id.hkl2_unopen_tv).getVisibility());
    }
}
