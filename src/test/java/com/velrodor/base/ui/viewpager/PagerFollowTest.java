package com.velrodor.base.ui.viewpager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.velrodor.base.ui.widget.UPTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PagerFollowTest {
    private static final int SELECTED = 0xFFFF0000;
    private static final int NORMAL = 0xFF888888;
    private boolean untitled;

    private ViewPager pager(Context context) {
        ViewPager pager = new ViewPager(context);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return untitled ? super.getPageTitle(position) : "Tab" + position;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = new View(container.getContext());
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        return pager;
    }

    private static void collectTabs(View view, List<TextView> out) {
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith("Tab")) {
            out.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTabs(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void tabLayoutHighlightsThePagersPage() {
        Context context = RuntimeEnvironment.getApplication();
        ViewPager pager = pager(context);
        UPTabLayout tabs = new UPTabLayout(context);
        tabs.setTextColor(NORMAL);
        tabs.setSelectedTextColor(SELECTED);
        tabs.setupWithViewPager(pager);

        List<TextView> views = new ArrayList<>();
        collectTabs(tabs, views);
        assertEquals(3, views.size());
        assertEquals(SELECTED, views.get(0).getCurrentTextColor());

        pager.setCurrentItem(2);
        assertEquals(NORMAL, views.get(0).getCurrentTextColor());
        assertEquals(SELECTED, views.get(2).getCurrentTextColor());

        // A tap on a tab moves the pager.
        views.get(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(SELECTED, views.get(1).getCurrentTextColor());
    }

    @Test
    public void tabLayoutHighlightsThePagersStartPageAfterLayout() {
        Context context = RuntimeEnvironment.getApplication();
        ViewPager pager = pager(context);
        pager.setCurrentItem(2);
        UPTabLayout tabs = new UPTabLayout(context);
        tabs.setTextColor(NORMAL);
        tabs.setSelectedTextColor(SELECTED);
        tabs.setupWithViewPager(pager);
        tabs.getViewTreeObserver().dispatchOnGlobalLayout();

        List<TextView> views = new ArrayList<>();
        collectTabs(tabs, views);
        assertEquals(NORMAL, views.get(0).getCurrentTextColor());
        assertEquals(SELECTED, views.get(2).getCurrentTextColor());
    }

    @Test
    public void tabLayoutTakesAPagerWithoutTitles() {
        Context context = RuntimeEnvironment.getApplication();
        untitled = true;
        UPTabLayout tabs = new UPTabLayout(context);
        tabs.setupWithViewPager(pager(context));
        assertNull(tabs.getPageTitle(0));
    }

    @Test
    public void pageIndicatorFollowsThePager() {
        Context context = RuntimeEnvironment.getApplication();
        ViewPager pager = pager(context);
        CirclePageIndicator indicator = new CirclePageIndicator(context);
        indicator.bindViewPager(pager, 1);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(1, currentPage(indicator));

        pager.setCurrentItem(2);
        assertEquals(2, currentPage(indicator));
    }

    private static int currentPage(CirclePageIndicator indicator) {
        Parcelable state = indicator.onSaveInstanceState();
        return ((CirclePageIndicator.SavedState) state).currentPage;
    }
}
