package com.talladex.component.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talladex.base.data.config.AppSettings;
import com.talladex.base.data.config.SessionManager;
import com.talladex.base.data.model.TFSession;
import com.talladex.base.widget.TabsAndTableTest;
import com.talladex.component.ComponentPages;
import com.talladex.component.R;
import com.talladex.component.view.fund.TFFundIncomeView;
import com.talladex.main.activity.TFCommonWebActivity;
import com.talladex.main.fund.view.TFFundAssetView;
import com.talladex.trade.TradeTestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

/** The fund and find tabs: pages of the cards that the card server configures, loaded when the page is first shown. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // images decode as on the start command's device
public class ComponentPageFragmentTest {

    private TabsAndTableTest.Host host;

    @Before
    public void start() throws Exception {
        ComponentPages.start();
        host = ComponentPages.host();
    }

    @After
    public void stop() {
        ComponentPages.stop();
        AppSettings.getInstance().setValue("fund_account", "");
    }

    /** Shows the tab's page as the main screen does when the tab is picked, and waits for its cards. */
    private RecyclerView open(int pageId, String title, int cards) throws InterruptedException {
        ComponentPageFragment page = ComponentPages.show(host, ComponentPageFragment.newInstance(pageId, title));
        assertEquals(title, ((TextView) page.getView().findViewById(R.id.title)).getText().toString());
        RecyclerView list = page.getView().findViewById(R.id.componentRv);
        TradeTestApp.await(() -> list.getAdapter().getItemCount() == cards);
        ComponentPages.layout(list);
        return list;
    }

    private static View unit(RecyclerView cards, int card, int id) {
        return ComponentPages.row(cards, card).findViewById(id);
    }

    @Test
    public void fundAndFindTabsShowTheirCardsOnFirstOpen() throws Exception {
        RecyclerView fund = open(1, "理财", 3);
        Field incomes = TFFundIncomeView.class.getDeclaredField("incomes");
        incomes.setAccessible(true);
        List<?> chart = (List<?>) incomes.get(unit(fund, 2, R.id.fundIncomeView));
        TradeTestApp.await(() -> !chart.isEmpty());
        List<String> texts = ComponentPages.rowTexts(fund);
        assertEquals(1, ((ViewPager) unit(fund, 0, R.id.vPager)).getAdapter().getCount());
        // the fund assets card (no trade login: masked), then the funds with their performance over a year
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("我的基金", "*****", "精选基金", "华安货币A", "0.41%",
                "近一年", "环球科技", "-3.25%")));
        // the first fund's chart: its net values of the period
        assertEquals(3, chart.size());
        // the banner's image loads (Fresco's memory chunks: stubs/jni/imagepipeline.c); a fund's row opens its page
        SimpleDraweeView banner = (SimpleDraweeView) unit(fund, 0, R.id.sdv_banner);
        TradeTestApp.await(() -> banner.getHierarchy().hasImage());
        assertTrue(banner.getHierarchy().hasImage());
        unit(fund, 2, R.id.fundLayout).performClick();
        TradeTestApp.await(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(TFCommonWebActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://localhost:18090/h5/fund-detail?securityCode=P001", opened.getStringExtra("key_url"));
        // the fund list's 更多: the fund centre, through the trade module's route
        View more = unit(fund, 2, R.id.moreLayout);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        TradeTestApp.await(() -> shadowOf(host).peekNextStartedActivity() != null);
        assertEquals("http://localhost:18090/h5/fund-center", shadowOf(host).getNextStartedActivity().getStringExtra("key_url"));

        RecyclerView find = open(2, "发现", 5);
        TradeTestApp.await(() -> ((TextView) unit(find, 2, R.id.subNum)).length() > 0);
        texts = ComponentPages.rowTexts(find);
        assertEquals(2, ((ViewPager) unit(find, 0, R.id.vPager)).getAdapter().getCount());
        // logo wall, new issues and their counts by stage, hot posts, and the news card's tabs
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("新股中心", "基金", "入金", "搜索", "更多",
                "新易科技", "华瑞医疗", "美股开盘速览", "资讯", "要闻", "深度", "快讯", "社区")));
        assertEquals(Arrays.asList("2", "1", "1"), Arrays.asList(((TextView) unit(find, 2, R.id.subNum)).getText().toString(),
                ((TextView) unit(find, 2, R.id.waitNum)).getText().toString(), ((TextView) unit(find, 2, R.id.onNum)).getText().toString()));
    }

    private static String shown(View assets) throws InterruptedException {
        TradeTestApp.await(() -> ((TextView) assets.findViewById(R.id.total_asset)).length() > 0);
        return ((TextView) assets.findViewById(R.id.total_asset)).getText() + " " + ((TextView) assets.findViewById(R.id.fund_income)).getText();
    }

    @Test
    public void fundAssetCardAndViewShowTheUsersPositions() throws Exception {
        TradeTestApp.signIn();
        AppSettings.getInstance().setValue("fund_account", "F" + SessionManager.getInstance().getSession().account);
        RecyclerView fund = open(1, "理财", 3);
        View card = unit(fund, 1, R.id.panorama_layout);
        // HKD: 20,000 of a HKD fund at 1.0051 and 5,000 of a USD fund at 1.9446 (7.8), and the last day's change
        assertEquals("95,941.40 -1,537.60", shown(card));
        card.findViewById(R.id.total_asset_layout).performClick();
        PopupWindow currencies = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        currencies.getContentView().findViewById(R.id.tv_usd).performClick();
        assertEquals("总市值(USD)", ((TextView) card.findViewById(R.id.total_asset_title)).getText().toString());
        assertEquals("12,300.18 -197.13", shown(card));
        // the eye hides the amounts
        card.findViewById(R.id.fund_eyes_layout).performClick();
        assertEquals("***** *****", shown(card));

        // the fund tab's own asset view
        TFFundAssetView view = (TFFundAssetView) LayoutInflater.from(host).inflate(com.talladex.main.R.layout.view_fund_home_asset, host.root, false);
        view.refreshAssetState();
        assertEquals("95,941.40 -1,537.60", shown(view));
    }

    @Test
    public void assetsAreMaskedWithoutATradeLoginAndZeroWhenTheServerRefusesTheSession() throws Exception {
        AppSettings.getInstance().setValue("fund_account", "F1");
        TFSession session = TradeTestApp.signIn();
        session.cookie = "expired";
        RecyclerView fund = open(1, "理财", 3);
        assertEquals("0.00 0.00", shown(unit(fund, 1, R.id.panorama_layout)));
        session.isLock = true;
        TFFundAssetView view = (TFFundAssetView) LayoutInflater.from(host).inflate(com.talladex.main.R.layout.view_fund_home_asset, host.root, false);
        view.refreshAssetState();
        assertEquals("***** *****", shown(view));
    }
}
