/*
 * Base for ranking cards that page through several market lists. Subclasses fill titleLists and
 * views in initData; initView then inflates the layout, wraps those lists in a PageAdapter, styles
 * the tab strip through bindSlidingLayout and routes the more button to onMoreClick. Page
 * selection and show call show on the TFMarketListView at the pager's current index and hideView
 * on every other page, while hide affects only the current page. Each entry in views is cast to
 * TFMarketListView, so subclasses must only add that type.
 */
package com.talladex.quote.widget.ranking;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talladex.base.widget.tablayout.TFSlidingTabLayout;
import com.talladex.quote.R;
import com.talladex.quote.widget.StatusView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TFListComponent extends StatusView {

    protected Context mContext;

    protected View rootView;
    protected TextView tvTabName;
    protected ViewPager mViewPager;
    protected TFSlidingTabLayout mTabLayout;

    /**
     * Both lists run in parallel: page i shows views.get(i) under the title titleLists.get(i), so
     * they need the same length and order.
     */
    protected List<String> titleLists;
    protected List<View> views;

    /**
     * Both init methods can be overridden and run from this constructor, so overrides run before
     * any subclass field initializers. initData must come first because initView passes its lists
     * to the adapter.
     */
    public TFListComponent(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initData();
        initView();
    }

    protected int getLayoutId() {
        return R.layout.view_rankinglist_component;
    }

    protected void initData() {

    }

    protected void initView() {
        rootView = LayoutInflater.from(mContext).inflate(getLayoutId(), this);
        tvTabName = (TextView) rootView.findViewById(R.id.tv_tabname);
        mViewPager = (ViewPager) rootView.findViewById(R.id.vp_rankinglist);
        mTabLayout = (TFSlidingTabLayout) rootView.findViewById(R.id.tab_rankinglist);

        // The adapter keeps these list references and does not copy them, so any later change to
        // views or titleLists needs notifyDataSetChanged on the adapter.
        PageAdapter mPageAdapter = new PageAdapter(views, titleLists);
        mViewPager.setAdapter(mPageAdapter);

        bindSlidingLayout();
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Example with three pages and position 1: pages 0 and 2 get hideView, and page 1
                // gets show with its market name.
                if (views != null && views.size() > 0) {
                    for (int i = 0; i < views.size(); i++) {
                        TFMarketListView view = (TFMarketListView) views.get(i);
                        if (view != null) {
                            if (position == i) {
                                view.show(view.getMarket().getName());
                                Map<String, Object> params = new HashMap<>();
                                params.put("moduleName", view.getMarket().getName());
                            } else {
                                view.hideView();
                            }
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        findViewById(R.id.more_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onMoreClick();
            }
        });
    }

    /**
     * 子类可以重写的方法
     */
    protected void onMoreClick() {
    }

    protected void bindSlidingLayout() {
        mTabLayout
                .setTabLayoutMode(2)
                .setIndicatorMode(3)
                .setTransparentBackground(true)
                .setViewPagerWithAdapter(mViewPager);
    }

    @Override
    public void show(String name) {
        showCurrentItem();
    }

    @Override
    public void hide() {
        // Does nothing without pages, since the current index is used to read views.
        if (views == null || views.isEmpty()) {
            return;
        }
        int pos = mViewPager.getCurrentItem();
        TFMarketListView view = (TFMarketListView) views.get(pos);
        view.hideView();
    }

    @Override
    public void onRefresh(Handler mHandler) {

    }

    class PageAdapter extends PagerAdapter {

        private List<View> pageViews;
        private List<String> pageTitles;

        public PageAdapter(List<View> pageViews, List<String> pageTitles) {
            super();
            this.pageViews = pageViews;
            this.pageTitles = pageTitles;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pageViews.get(position));
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pageTitles.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pageViews.get(position));
            return pageViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

    /**
     * Reads the pager's current index and shows that page's list while every other page gets
     * hideView; with no views it does nothing.
     */
    private void showCurrentItem() {
        int pos = mViewPager.getCurrentItem();
        if (views != null && views.size() > 0) {
            for (int i = 0; i < views.size(); i++) {
                TFMarketListView view = (TFMarketListView) views.get(i);
                if (view != null) {
                    if (pos == i) {
                        view.show(view.getMarket().getName());
                    } else {
                        view.hideView();
                    }
                }
            }
        }
    }
}
