package com.talladex.base.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talladex.base.R;
import com.talladex.base.activity.BaseActivity;
import com.talladex.base.data.config.AppSettings;
import com.talladex.base.data.config.ConfigManager;
import com.talladex.base.util.CommonUtils;
import com.talladex.base.widget.tablayout.SlidingTabLayout;
import com.talladex.base.widget.tablayout.TFSlidingTabLayout;
import com.talladex.base.widget.twodimension.TFTwoDimensionListView;
import com.talladex.base.widget.twodimension.TwoDimensionAdapter;
import com.talladex.base.widget.twodimension.TwoDimensionConfig;
import com.talladex.base.widget.twodimension.TwoDimensionRow;
import com.talladex.base.widget.twodimension.TwoDimensionTitleHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TabsAndTableTest {

    /** A screen built on BaseActivity, as the app's screens are. */
    public static class Host extends BaseActivity {
        public LinearLayout root;

        @Override
        protected void setupContent(@Nullable Bundle savedInstanceState) {
            root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            setContentView(root);
        }
    }

    private Host host;
    private final int accent = RuntimeEnvironment.getApplication().getColor(R.color.global_accent_color);
    private final int vice = RuntimeEnvironment.getApplication().getColor(R.color.global_vice_color);

    @Before
    public void startHost() {
        Application app = RuntimeEnvironment.getApplication();
        CommonUtils.setApplication(app);
        ConfigManager.getInstance().init(app);
        AppSettings.getInstance().init(app);
        skin.support.SkinCompatManager.withoutActivity(app);
        ActivityController<Host> controller = Robolectric.buildActivity(Host.class);
        controller.get().setTheme(R.style.TFBaseTheme);
        host = controller.setup().get();
    }

    private ViewPager pager(String... titles) {
        ViewPager pager = new ViewPager(host);
        pager.setId(View.generateViewId());
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                TextView page = new TextView(host);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        return pager;
    }

    private static TextView title(ViewGroup tabs, int index) {
        return (TextView) ((ViewGroup) tabs.findViewById(R.id.title_container)).getChildAt(index);
    }

    @Test
    public void tabLayoutsShowThePagerTitlesAndFollowIt() {
        SlidingTabLayout sliding = new SlidingTabLayout(host).setViewType(SlidingTabLayout.VIEW_TYPE_TEXT);
        ViewPager first = pager("港股", "美股", "沪深");
        host.root.addView(sliding, new LinearLayout.LayoutParams(-1, 100));
        host.root.addView(first, new LinearLayout.LayoutParams(-1, 200));
        sliding.setViewPager(first);

        TFSlidingTabLayout tf = new TFSlidingTabLayout(host).setTabLayoutMode(TFSlidingTabLayout.STYLE_WEIGHT);
        ViewPager second = pager("持仓", "委托");
        host.root.addView(tf, new LinearLayout.LayoutParams(-1, 100));
        host.root.addView(second, new LinearLayout.LayoutParams(-1, 200));
        tf.setViewPagerWithAdapter(second);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("美股", title(sliding, 1).getText().toString());
        assertEquals("委托", title(tf, 1).getText().toString());
        assertEquals(accent, title(sliding, 0).getCurrentTextColor());

        // the pager moves: the tab strip follows
        first.setCurrentItem(2);
        second.setCurrentItem(1);
        assertEquals(2, sliding.getCurrentPosition());
        assertEquals(accent, title(sliding, 2).getCurrentTextColor());
        assertEquals(vice, title(sliding, 0).getCurrentTextColor());
        assertEquals(1, tf.getCurrentPosition());
        assertEquals(accent, title(tf, 1).getCurrentTextColor());

        // a tab is tapped: the pager follows
        title(sliding, 1).performClick();
        title(tf, 0).performClick();
        assertEquals(1, first.getCurrentItem());
        assertEquals(0, second.getCurrentItem());
        assertEquals(vice, title(tf, 1).getCurrentTextColor());
    }

    @Test
    public void twoDimensionListShowsRowsAndScrollsColumnsWithTheTitle() {
        String[][] data = {{"腾讯控股", "320.2", "1.5%", "2.1亿", "0.8", "12", "3", "5"},
                {"小米集团", "18.4", "-0.6%", "9.8亿", "1.2", "20", "6", "1"}};
        TwoDimensionConfig config = new TwoDimensionConfig(host).calculateLayout().setRowCount(8);

        LinearLayout titleBar = new LinearLayout(host);
        LinearLayout firstTitle = new LinearLayout(host);
        firstTitle.setId(R.id.first_title_layout);
        TextView firstText = new TextView(host);
        firstText.setId(R.id.first_item_title);
        firstTitle.addView(firstText);
        LinearLayout columns = new LinearLayout(host);
        columns.setId(R.id.twodimension_title_layout);
        titleBar.addView(firstTitle);
        titleBar.addView(columns);
        List<Integer> clicked = new ArrayList<>();
        TwoDimensionTitleHelper.bindTitles(host, titleBar,
                config, new String[]{"名称", "现价", "涨跌幅", "成交额", "换手", "市盈", "量比", "振幅"},
                itemView -> clicked.add(itemView.getItemTag()));

        TFTwoDimensionListView list = new TFTwoDimensionListView(host, null);
        list.setTitle(columns);
        TwoDimensionAdapter<String[]> adapter = new TwoDimensionAdapter<String[]>(host, config) {
            {
                items.addAll(Arrays.asList(data));
            }

            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View view, ViewGroup parent) {
                TwoDimensionRow row = new TwoDimensionRow(context);
                LinearLayout fixed = new LinearLayout(context);
                LinearLayout cells = new LinearLayout(context);
                String[] values = getItem(position);
                TextView name = new TextView(context);
                name.setText(values[0]);
                fixed.addView(name);
                for (int i = 1; i < values.length; i++) {
                    TextView cell = new TextView(context);
                    cell.setText(values[i]);
                    cells.addView(cell, config.getLayoutParams());
                }
                row.addView(fixed, new LinearLayout.LayoutParams(100, 60));
                row.addView(cells, new LinearLayout.LayoutParams(-1, 60));
                return row;
            }
        };
        host.root.addView(titleBar, new LinearLayout.LayoutParams(-1, 60));
        host.root.addView(list, new LinearLayout.LayoutParams(-1, 300));
        list.setAdapter(adapter);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("现价", ((TextView) columns.getChildAt(0).findViewById(R.id.item_title)).getText().toString());
        assertEquals(2, list.getChildCount());
        TwoDimensionRow second = (TwoDimensionRow) list.getChildAt(1);
        assertEquals("小米集团", ((TextView) ((ViewGroup) second.getChildAt(0)).getChildAt(0)).getText().toString());
        assertEquals("-0.6%", ((TextView) ((ViewGroup) second.getChildAt(1)).getChildAt(1)).getText().toString());

        // a slow drag to the left moves every row's columns and the title by the same offset
        long t = SystemClock.uptimeMillis();
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 90, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 150, 90, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 150, 90, 0));
        assertEquals(50, adapter.getScrollOffset());
        assertEquals(50, columns.getScrollX());
        assertEquals(50, second.getChildAt(1).getScrollX());
        assertEquals(50, ((TwoDimensionRow) list.getChildAt(0)).getChildAt(1).getScrollX());

        // a column title reports its column
        ((View) columns.getChildAt(2).findViewById(R.id.item_layout)).performClick();
        assertEquals(Arrays.asList(3), clicked);
    }
}
