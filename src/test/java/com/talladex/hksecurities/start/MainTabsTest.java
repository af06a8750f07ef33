package com.talladex.hksecurities.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talladex.base.data.config.AppConfig;
import com.talladex.component.activity.TFLogoMoreActivity;
import com.talladex.main.activity.TFCommonWebActivity;
import com.talladex.main.menus.BottomMenuManager;
import com.talladex.main.model.MenuItem;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import device.Phone;

/**
 * The main screen's tabs, as app_config.json lists them, each showing its content from the stand-ins on its first
 * open: the quote tab's watch-list page, the trade tab's no-account page, the fund page's cards, the community's
 * hot feed and the mine page.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    @BeforeClass
    public static void servers() throws Exception {
        Phone.startStandIns();
    }

    @Test
    public void eachTabShowsItsContentOnFirstOpen() {
        Phone phone = FirstStartTest.toMainScreen();
        List<String> titles = new ArrayList<>();
        for (MenuItem item : BottomMenuManager.getInstance().getMenuItems()) {
            titles.add(RuntimeEnvironment.getApplication().getString(item.getTitle()));
        }
        assertEquals("1-1,1-2,1-3,1-4,1-5,1-6", AppConfig.getInstance().getConfig().getBottomMenuFunction());
        assertEquals(List.of("行情", "交易", "基金", "发现", "社区", "我的"), titles);

        assertTrue(phone.texts().containsAll(List.of("自选", "港股", "美股", "沪深")));
        phone.tap("交易");
        assertTrue(phone.await(() -> phone.texts().contains("立即开户")));
        phone.tap("基金");
        assertTrue(phone.texts().toString(), phone.await(() -> phone.texts().contains("我的基金")));
        phone.tap("发现");
        assertTrue(phone.texts().toString(), phone.await(() -> phone.texts().containsAll(List.of("新股中心", "认购中"))));
        // a function of the wall: the IPO centre, through the trade module's route
        phone.tap("新股中心");
        assertTrue(phone.await(() -> phone.top() instanceof TFCommonWebActivity));
        phone.back();
        // all functions: the wall's own and a group of more
        phone.tap("更多");
        assertTrue(phone.await(() -> phone.top() instanceof TFLogoMoreActivity && phone.texts().containsAll(List.of("全部", "开户"))));
        // edited: 开户 joins the wall, 搜索 leaves it (a second apart: the group takes no faster taps); after 完成 the
        // screen's wall (above the group 全部) is the saved one
        phone.tap("#action_logo_edit").tap("开户").waitFor(1000).tap("搜索[2]").tap("完成");
        List<String> texts = phone.texts();
        assertEquals(List.of("全部功能", "新股中心", "基金", "入金", "开户"), texts.subList(0, texts.indexOf("全部")));
        phone.back();
        phone.tap("社区");
        assertTrue(phone.texts().toString(), phone.await(() -> phone.texts().contains("美股开盘速览")));
        phone.tap("我的");
        assertTrue(phone.await(() -> phone.texts().contains("登录/注册")));
    }
}
