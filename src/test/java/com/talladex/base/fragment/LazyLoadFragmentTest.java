package com.talladex.base.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.view.View;

import com.talladex.base.R;
import com.talladex.base.data.config.AppSettings;
import com.talladex.base.data.config.ConfigManager;
import com.talladex.base.util.CommonUtils;
import com.talladex.base.widget.TabsAndTableTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LazyLoadFragmentTest {

    /** A page as the app's pages are written: a layout, a view hook, first and later show hooks. */
    public static class Page extends LazyLoadFragment {
        final List<String> calls = new ArrayList<>();
        View content;

        @Override
        public int getLayoutId() {
            return R.layout.layout_loading_view;
        }

        @Override
        public void initViews(View rootView) {
            content = rootView;
            calls.add("views");
        }

        @Override
        public void onFirstUserVisible() {
            calls.add("first");
        }

        @Override
        public void onUserVisible() {
            calls.add("again");
        }

        @Override
        public void onUserInvisible() {
            calls.add("hidden");
        }
    }

    @Test
    @SuppressWarnings("deprecation")
    public void pageLoadsOnItsFirstShowAndHearsEachLaterShowAndHide() {
        Application app = RuntimeEnvironment.getApplication();
        CommonUtils.setApplication(app);
        ConfigManager.getInstance().init(app);
        AppSettings.getInstance().init(app);
        skin.support.SkinCompatManager.withoutActivity(app);
        ActivityController<TabsAndTableTest.Host> controller = Robolectric.buildActivity(TabsAndTableTest.Host.class);
        controller.get().setTheme(R.style.TFBaseTheme);
        TabsAndTableTest.Host host = controller.setup().get();
        host.root.setId(View.generateViewId());

        Page page = new Page();
        host.getSupportFragmentManager().beginTransaction().add(host.root.getId(), page).commitNow();
        assertSame(page.content, page.getView());
        assertEquals(List.of("views", "first"), page.calls);

        host.getSupportFragmentManager().beginTransaction().hide(page).commitNow();
        host.getSupportFragmentManager().beginTransaction().show(page).commitNow();
        page.setUserVisibleHint(false);
        controller.pause();
        page.setUserVisibleHint(true);
        controller.resume();
        assertEquals(List.of("views", "first", "hidden", "again", "hidden", "again"), page.calls);
    }
}
