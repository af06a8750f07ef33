package com.talladex.component.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.talladex.base.widget.TabsAndTableTest;
import com.talladex.component.ComponentPages;
import com.talladex.component.R;
import com.talladex.main.activity.TFCommonWebActivity;
import com.talladex.trade.TradeTestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import model.NewsItem;
import standin.taf.NewsServant;

/**
 * The news lists of the find page's news card (reloaded by the page's pull) and of the find tab's flash news, from
 * the news servant.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsListsTest {

    private TabsAndTableTest.Host host;

    @Before
    public void start() throws Exception {
        ComponentPages.start();
        host = ComponentPages.host();
    }

    @After
    public void stop() {
        ComponentPages.stop();
    }

    @SuppressWarnings("unchecked")
    private static List<NewsItem> items(RecyclerView list) {
        return ((BaseQuickAdapter<NewsItem, ?>) list.getAdapter()).getData();
    }

    @Test
    public void headlinesListAPageThenTheNextAnItemOpensItsPageAndAPullReloadsThem() throws Exception {
        ComponentPageFragment page = ComponentPages.show(host, ComponentPageFragment.newInstance(2, "发现"));
        RecyclerView cards = page.getView().findViewById(R.id.componentRv);
        TradeTestApp.await(() -> cards.getAdapter().getItemCount() == 5);
        ComponentPages.layout(cards);
        ViewPager tabs = ComponentPages.row(cards, 4).findViewById(R.id.tabVPager);
        Fragment headlines = ((FragmentPagerAdapter) tabs.getAdapter()).getItem(0);
        RecyclerView news = headlines.getView().findViewById(R.id.recyclerView);
        TradeTestApp.await(() -> items(news).size() == 10);

        // Newest first: the data set's closing moves, US and HK at 16:00 before the mainland's at 15:00.
        assertTrue(items(news).get(0).title.startsWith("华康医疗收"));
        assertTrue(items(news).get(9).title.startsWith("恒生指数收"));
        // a finger drags the page, which has no more to scroll: it hands the scroll on to the news list, which loads on
        View card = ComponentPages.row(cards, 4);
        int y = card.getBottom() - 10;
        long t = SystemClock.uptimeMillis();
        cards.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 240, y, 0));
        for (int i = 1; i <= 30; i++) {
            cards.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 240, y - 20 * i, 0));
        }
        cards.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 240, y - 600, 0));
        TradeTestApp.await(() -> items(news).size() == 20);
        assertTrue(items(news).get(18).title.startsWith("贵州茅台收"));

        news.scrollToPosition(0);
        ComponentPages.layout(cards);
        // ARouter (from the app's start) passes its interceptors on a worker thread before it opens the web page
        news.findViewHolderForAdapterPosition(0).itemView.performClick();
        TradeTestApp.await(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(TFCommonWebActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://localhost:18090/h5/news-item" + items(news).get(0).id + "_1022", opened.getStringExtra("key_url"));

        // pulled down, the page has its news lists load their first page again: a new headline first
        ComponentPages.servants().news.publish(NewsServant.HEADLINES, 0, LocalDateTime.now(), "港股收市速评", "");
        ((SmartRefreshLayout) page.getView().findViewById(R.id.refresh_layout)).autoRefresh();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        TradeTestApp.await(() -> items(news).get(0).title.equals("港股收市速评"));
        assertEquals("港股收市速评", items(news).get(0).title);
    }

    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (NewsItem item : items(list)) {
            titles.add(item.title + (item.showDate ? " (day)" : ""));
        }
        return titles;
    }

    @Test
    public void flashNewsHeadsEachDayStaysOnReturnAndItsTabsNarrowToOneNoticeType() throws Exception {
        Fragment componentPage = ComponentPages.show(host, KxNewsFragment.newInstance(2, 0));
        Fragment findPage = ComponentPages.show(host, new com.talladex.main.find.fragment.KxNewsFragment());
        View component = componentPage.getView();
        View find = findPage.getView();
        RecyclerView componentList = component.findViewById(R.id.recyclerView);
        RecyclerView findList = find.findViewById(com.talladex.main.R.id.recyclerView);
        TradeTestApp.await(() -> items(componentList).size() == 4 && items(findList).size() == 4);
        List<String> all = Arrays.asList("恒生指数午间收涨 (day)", "香港11月零售销售数据公布", "多家券商上调港股目标点位",
                "腾讯控股公告回购股份 (day)");
        assertEquals(all, titles(componentList));
        assertEquals(all, titles(findList));

        // a return to the screen asks the first page again from the oldest item shown: the list stays
        List<NewsItem> shownComponent = items(componentList), shownFind = items(findList);
        for (Fragment page : List.of(componentPage, findPage)) {
            host.getSupportFragmentManager().beginTransaction().setMaxLifecycle(page, Lifecycle.State.STARTED).commitNow();
            host.getSupportFragmentManager().beginTransaction().setMaxLifecycle(page, Lifecycle.State.RESUMED).commitNow();
        }
        TradeTestApp.await(() -> items(componentList) != shownComponent && items(findList) != shownFind);
        assertEquals(all, titles(componentList));
        assertEquals(all, titles(findList));

        component.findViewById(R.id.kx_quote).performClick();
        find.findViewById(com.talladex.main.R.id.kx_notice).performClick();
        TradeTestApp.await(() -> items(componentList).size() == 1 && items(findList).size() == 1);
        assertEquals(List.of("恒生指数午间收涨 (day)"), titles(componentList));
        assertEquals(List.of("腾讯控股公告回购股份 (day)"), titles(findList));
        // the chosen chip is marked by its text alone: 全部 keeps the box of the chips not chosen
        assertEquals(((GradientDrawable) component.findViewById(R.id.kx_data).getBackground()).getColor().getDefaultColor(),
                ((GradientDrawable) component.findViewById(R.id.kx_all).getBackground()).getColor().getDefaultColor());
    }
}
