package com.talladex.quote.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.talladex.base.data.config.AddressConfig;
import com.talladex.base.data.config.AppConfig;
import com.talladex.base.data.config.AppSettings;
import com.talladex.base.data.config.ConfigManager;
import com.talladex.base.fragment.CoreFragment;
import com.talladex.quote.R;
import com.talladex.quote.data.QuoteConfig;
import com.talladex.quote.fragment.list.HkQuoteFragment;
import com.talladex.quote.fragment.list.HsQuoteFragment;
import com.talladex.quote.fragment.list.UsQuoteFragment;
import com.talladex.quote.level2.Level2Start;
import com.talladex.tfi_export_new_quote.optional.db.OptionalStockDb;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import skin.support.SkinCompatManager;
import skin.support.app.SkinAppCompatViewInflater;
import standin.http.HttpStandin;
import standin.market.MarketData;
import standin.quote.QuoteStandIn;

/**
 * The main screen's quote tab with the app's quote supplier (1): the watch list and the HK, US and
 * SH/SZ market pages as its tabs; a tab tapped shows its page and tells the page it was on that it
 * is no longer selected.
 */
@RunWith(RobolectricTestRunner.class)
public class QuoteMainFragmentTest {
    private QuoteStandIn quotes;

    @After
    public void stopStandIns() throws Exception {
        quotes.stop(1000);
        HttpStandin.stop();
    }

    private static void tap(View tabs, String title) {
        ArrayList<View> found = new ArrayList<>();
        tabs.findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    @Test
    public void tabsAreTheWatchListAndTheMarketsAndTappingOneSelectsIt() throws Exception {
        HttpStandin.start(HttpStandin.DEFAULT_PORT);
        quotes = QuoteStandIn.startOnFreePort(MarketData.get());
        Application app = RuntimeEnvironment.getApplication();
        // What the app's start does for the quote screens.
        AppConfig.setResId(com.talladex.base.R.raw.app_config);
        AddressConfig.setResId(com.talladex.base.R.raw.app_address);
        ConfigManager.getInstance().init(app);
        AppSettings.getInstance().init(app);
        SkinCompatManager.withoutActivity(app).addInflater(new SkinAppCompatViewInflater()).loadSkin();
        QuoteConfig.getInstance().load(app);
        OptionalStockDb.getInstance().init(app);
        Level2Start.connect(app, quotes);

        org.robolectric.android.controller.ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(com.talladex.base.R.style.TFBaseTheme);
        AppCompatActivity host = controller.setup().get();
        QuoteMainFragment tab = QuoteMainFragment.newInstance("行情");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        int pager = R.id.pager_quote_main;
        Fragment[] pages = new Fragment[4];
        for (int i = 0; i < 4; i++) {
            pages[i] = tab.getChildFragmentManager().findFragmentByTag("android:switcher:" + pager + ":" + i);
        }
        assertTrue(pages[0] instanceof com.talladex.quote.dz.optional.OptionalQuoteFragment);
        assertTrue(pages[1] instanceof HkQuoteFragment);
        assertTrue(pages[2] instanceof UsQuoteFragment);
        assertTrue(pages[3] instanceof HsQuoteFragment);
        assertTrue(((CoreFragment) pages[0]).isShownToUser());

        View tabs = tab.getView().findViewById(R.id.tab_quote_main);
        tap(tabs, "美股");
        assertEquals(2, ((androidx.viewpager.widget.ViewPager) tab.getView().findViewById(pager)).getCurrentItem());
        assertTrue(((CoreFragment) pages[2]).isShownToUser());
        assertFalse(((CoreFragment) pages[0]).isShownToUser());

        tap(tabs, "自选");
        assertTrue(((CoreFragment) pages[0]).isShownToUser());
        assertFalse(((CoreFragment) pages[2]).isShownToUser());
    }
}
