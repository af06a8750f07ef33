package com.talladex.component.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.talladex.base.data.config.AppSettings;
import com.talladex.base.data.config.ConfigManager;
import com.talladex.base.util.CommonUtils;
import com.talladex.base.widget.TabsAndTableTest;
import com.talladex.component.R;
import com.talladex.component.fragment.KxNewsFragment;
import com.talladex.component.fragment.NewsListFragment;
import com.talladex.component.fragment.TimelineFragment;
import com.talladex.component.model.CardDataVo;
import com.talladex.component.model.TabDataVo;
import com.talladex.component.model.UnitDataVo;
import com.talladex.component.model.UnitInformationVo;
import com.talladex.component.model.UnitWaterfallVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;

/** A tab card's tabs: each becomes the list its first unit names, and a tab that names none is left out. */
@RunWith(RobolectricTestRunner.class)
public class TFTabComponentTest {

    private static TabDataVo tab(String title, int subType, Object fill) {
        TabDataVo tab = new TabDataVo();
        tab.setTabTitle(title);
        ArrayList<UnitDataVo> units = new ArrayList<>();
        if (subType > 0) {
            UnitDataVo unit = new UnitDataVo();
            unit.setUnitSubType(subType);
            unit.setFills(new ArrayList<>(Arrays.asList(fill)));
            units.add(unit);
        }
        tab.setUnits(units);
        return tab;
    }

    private static UnitInformationVo info(int infoType) {
        return new Gson().fromJson("{\"infoType\":" + infoType + "}", UnitInformationVo.class);
    }

    @Test
    public void tabsBecomeTheListsTheirUnitsNameAndEmptyTabsAreLeftOut() {
        Application app = RuntimeEnvironment.getApplication();
        CommonUtils.setApplication(app);
        ConfigManager.getInstance().init(app);
        AppSettings.getInstance().init(app);
        skin.support.SkinCompatManager.withoutActivity(app);
        ActivityController<TabsAndTableTest.Host> controller = Robolectric.buildActivity(TabsAndTableTest.Host.class);
        controller.get().setTheme(com.talladex.base.R.style.TFBaseTheme);
        TabsAndTableTest.Host host = controller.setup().get();

        CardDataVo card = new CardDataVo();
        card.setCardTitle("资讯");
        card.setTabs(new ArrayList<>(Arrays.asList(
                tab("要闻", 12, info(1)),
                tab("空", 0, null),
                tab("深度", 12, info(2)),
                tab("社区", 14, new UnitWaterfallVo()),
                tab("快讯", 12, info(3)),
                tab("未知", 7, info(1)))));
        TFTabComponent component = new TFTabComponent(host);
        component.setChildFragmentManager(host.getSupportFragmentManager());
        component.bindData(0, card);

        FragmentPagerAdapter pages = (FragmentPagerAdapter) ((ViewPager) component.findViewById(R.id.tabVPager)).getAdapter();
        assertEquals(4, pages.getCount());
        assertEquals(Arrays.asList("要闻", "深度", "社区", "快讯"), Arrays.asList(pages.getPageTitle(0).toString(),
                pages.getPageTitle(1).toString(), pages.getPageTitle(2).toString(), pages.getPageTitle(3).toString()));
        assertTrue(pages.getItem(0) instanceof NewsListFragment);
        assertEquals(NewsListFragment.NEWS_TYPE_OTHER, pages.getItem(0).getArguments().getInt("newsType"));
        assertEquals(NewsListFragment.NEWS_TYPE_DEFAULT, pages.getItem(1).getArguments().getInt("newsType"));
        // Pages count only the tabs kept: the timeline is the third page.
        assertTrue(pages.getItem(2) instanceof TimelineFragment);
        assertEquals(2, pages.getItem(2).getArguments().getInt("index"));
        assertTrue(pages.getItem(3) instanceof KxNewsFragment);
    }
}
