/*
 * Base for a titled, tabbed ranking block: a ViewPager of market pages, a sliding tab strip and a
 * more button. The constructor runs initData, where a subclass fills views and titleLists, then
 * initView, which inflates getLayoutId, wraps those lists in a TabPagerAdapter and styles the tabs
 * in bindSlidingLayout. Selecting a page, or calling show, shows the current page and calls
 * hideView on every other page; hide stops only the current one. Subclasses supply onMoreClick.
 */
package com.talladex.quote.fragment.list;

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

public class DzListComponent extends StatusView {
    protected View rootView;
    protected TFSlidingTabLayout mTabLayout;
    protected ViewPager mViewPager;
    protected Context mContext;
    /**
     * Pages and titles share indexes. The adapter keeps these same list objects, so assigning new
     * lists after initView would not reach the pager.
     */
    protected List<View> views;
    protected List<String> titleLists;
    protected TextView tvTabName;

    /**
     * Runs from the base constructor before initView. Subclasses create views and titleLists here,
     * before their own field initializers have run.
     */
    protected void initData() {

    }

    /**
     * Any layout returned here must contain the ids that initView looks up: tv_tabname,
     * vp_rankinglist, tab_rankinglist and more_layout.
     */
    protected int getLayoutId() {
        return R.layout.view_rankinglist_component;
    }

    public DzListComponent(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initData();
        initView();
    }

    @Override
    public void hide() {
        // views must hold only DzMarketListView pages, since the current page is cast without
        // checks. Nothing is done when views is empty.
        if (views == null || views.isEmpty()) {
            return;
        }
        int currentItem = mViewPager.getCurrentItem();
        DzMarketListView marketListView = (DzMarketListView) views.get(currentItem);
        marketListView.hideView();
    }

    protected void initView() {
        rootView = LayoutInflater.from(mContext).inflate(getLayoutId(), this);
        tvTabName = (TextView) rootView.findViewById(R.id.tv_tabname);
        mViewPager = rootView.findViewById(R.id.vp_rankinglist);
        mTabLayout = rootView.findViewById(R.id.tab_rankinglist);
        TabPagerAdapter adapter = new TabPagerAdapter(views, titleLists);
        mViewPager.setAdapter(adapter);
        // Runs after setAdapter, so the tab strip binds to a pager that already has its pages.
        bindSlidingLayout();
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each page is cast to DzMarketListView. The selected page is shown under its
                // market name and every other page is hidden, so at most one is shown at a time.
                if (views != null && views.size() > 0) {
                    for (int i = 0; i < views.size(); ++i) {
                        DzMarketListView view = (DzMarketListView) views.get(i);
                        if (view != null) {
                            if (position == i) {
                                view.show(view.getMarket().marketName);
                                Map<String, String> maps = new HashMap<>();
                                maps.put("moduleName", view.getMarket().marketName);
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

        findViewById(R.id.more_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMoreClick();
            }
        });
    }

    /**
     * Performs the same show/hide pass as onPageSelected, but for the pager's current item.
     */
    private void showCurrentItem() {
        int currentItem = mViewPager.getCurrentItem();
        if (views != null && views.size() > 0) {
            for (int i = 0; i < views.size(); ++i) {
                DzMarketListView view = (DzMarketListView) views.get(i);
                if (view != null) {
                    if (currentItem == i) {
                        view.show(view.getMarket().marketName);
                    } else {
                        view.hideView();
                    }
                }
            }
        }
    }

    @Override
    public void show(String value) {
        showCurrentItem();
    }

    protected void onMoreClick() {

    }

    protected void bindSlidingLayout() {
        mTabLayout.setTabLayoutMode(2)
                .setIndicatorMode(3)
                .setTransparentBackground(true)
                .setViewPagerWithAdapter(mViewPager);
    }

    @Override
    public void onRefresh(Handler handler) {

    }

    class TabPagerAdapter extends PagerAdapter {
        private List<View> views;
        private List<String> titles;

        /**
         * Holds the component's own lists, not copies, so its count and titles are whatever
         * initData put there.
         */
        public TabPagerAdapter(List<View> views, List<String> titles) {
            this.views = views;
            this.titles = titles;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so the match is by
            // identity.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Pages stay in the list and are only attached or detached here, so the same view
            // object is reused whenever it comes back into the pager.
            container.addView(views.get(position));
            return views.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(views.get(position));
        }
    }
}
