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

    /** A list page on BaseLayoutFragment: it loads in loadData and reacts to being shown. */
    public static class ListPage extends BaseLayoutFragment {
        final List<String> calls = new ArrayList<>();

        @Override
        public int getLayoutId() {
            return R.layout.layout_loading_view;
        }

        @Override
        public void initView(View contentView) {
            calls.add("views");
        }

        @Override
        public void loadData() {
            calls.add("load");
        }

        @Override
        public void onFragmentVisible() {
            calls.add("shown");
        }
    }

    private ActivityController<TabsAndTableTest.Host> controller;

    private TabsAndTableTest.Host host() {
        Application app = RuntimeEnvironment.getApplication();
        CommonUtils.setApplication(app);
        ConfigManager.getInstance().init(app);
        AppSettings.getInstance().init(app);
        skin.support.SkinCompatManager.withoutActivity(app);
        controller = Robolectric.buildActivity(TabsAndTableTest.Host.class);
        controller.get().setTheme(R.style.TFBaseTheme);
        TabsAndTableTest.Host host = controller.setup().get();
        host.root.setId(View.generateViewId());
        return host;
    }

    @Test
    @SuppressWarnings("deprecation")
    public void listPageLoadsOnceItsViewIsThereAndHearsEachShow() {
        TabsAndTableTest.Host host = host();
        ListPage page = new ListPage();
        host.getSupportFragmentManager().beginTransaction().add(host.root.getId(), page).commitNow();
        page.setUserVisibleHint(false);
        page.setUserVisibleHint(true);
        assertEquals(List.of("views", "load", "shown", "shown"), page.calls);
    }

    @Test
    @SuppressWarnings("deprecation")
    public void pageLoadsOnItsFirstShowAndHearsEachLaterShowAndHide() {
        TabsAndTableTest.Host host = host();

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
