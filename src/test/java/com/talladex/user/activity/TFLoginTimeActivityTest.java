package com.talladex.user.activity;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;

import com.talladex.base.data.config.AppSettings;
import com.talladex.base.data.config.ConfigManager;
import com.talladex.user.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import skin.support.SkinCompatManager;
import skin.support.app.SkinAppCompatViewInflater;

/**
 * The trade login's validity screen: the chosen duration (minutes) is stored under key_login_time, where the trade
 * login and its session timer read it, and only its check mark shows.
 */
@RunWith(RobolectricTestRunner.class)
public class TFLoginTimeActivityTest {

    @Test
    public void chosenDurationIsStoredForTheTradeLogin() {
        Application app = RuntimeEnvironment.getApplication();
        ConfigManager.getInstance().init(app);
        AppSettings.getInstance().init(app);
        SkinCompatManager.withoutActivity(app).addInflater(new SkinAppCompatViewInflater()).loadSkin();
        ActivityController<TFLoginTimeActivity> controller = Robolectric.buildActivity(TFLoginTimeActivity.class);
        controller.get().setTheme(com.talladex.base.R.style.TFBaseTheme);
        TFLoginTimeActivity screen = controller.setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_min_30).getVisibility());

        screen.findViewById(R.id.layout_hour_2).performClick();

        assertEquals(120L, AppSettings.getInstance().getLong("key_login_time"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_hour_2).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.iv_min_30).getVisibility());
    }
}
