/*
 * Builds the home "find" page: a header block supplied by FindPageView sits above a tab strip and
 * a ViewPager of three news pages, all inside a SmartRefreshLayout. initViews wires the views, the
 * pages, the tab strip and the refresh listener. A pull-to-refresh reloads the header and posts a
 * HomePullToRefreshEvent on the default EventBus, which KxNewsFragment subscribes to so it can
 * reload its own list. The resume, pause and destroy callbacks pass lifecycle changes on to the
 * header widgets and the title view.
 */
package com.talladex.main.find.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.talladex.base.fragment.LazyLoadFragment;
import com.talladex.base.receiver.ReceiverRegistry;
import com.talladex.base.util.AnalyticsUtils;
import com.talladex.base.util.DisplayUtils;
import com.talladex.base.widget.tablayout.TFSlidingTabLayout;
import com.talladex.component.fragment.NewsListFragment;
import com.talladex.main.R;
import com.talladex.main.find.view.FindPageView;
import com.talladex.main.find.view.TFFindTitleView;

import java.util.ArrayList;
import java.util.List;

import event.HomePullToRefreshEvent;
import tab.TabItem;

import org.greenrobot.eventbus.EventBus;

public class HomeFindFragment extends LazyLoadFragment {
    private int defaultTab = 1;
    private int tabOffset = 0;

    private SmartRefreshLayout refreshLayout;
    private AppBarLayout appBarLayout;
    private Toolbar toolbar;
    private TFFindTitleView titleView;
    private LinearLayout configLayout;
    private FindPageView headerHelper;

    private List<Fragment> fragments = new ArrayList<>();
    private String[] tabTitles = new String[]{"深度", "要闻", "快讯"};
    private TFSlidingTabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * Runs on each pull gesture: the header reloads itself, and the posted event lets subscribed
     * pages (such as KxNewsFragment) restart from their first page.
     */
    private void onRefresh(RefreshLayout refreshLayout) {
        headerHelper.loadData();
        EventBus.getDefault().post(new HomePullToRefreshEvent());
    }

    /**
     * The title is stored in the argument bundle under the key "title"; this class does not read
     * that key itself.
     */
    public static HomeFindFragment newInstance(String title) {
        HomeFindFragment contentFragment = new HomeFindFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        contentFragment.setArguments(bundle);
        return contentFragment;
    }

    @Override
    public void onResume() {
        super.onResume();

        // headerHelper and titleView are assigned only in initViews, so these null checks cover a
        // resume that happens before the views exist.
        if (headerHelper != null) {
            headerHelper.reloadWidgets();
        }

        if (titleView != null) {
            titleView.refreshUserPhoto();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_find;
    }

    @Override
    public void initViews(View view) {
        refreshLayout = view.findViewById(R.id.home_refresh);
        appBarLayout = view.findViewById(R.id.appbar_layout);
        toolbar = view.findViewById(R.id.home_main_tool_bar);

        titleView = view.findViewById(R.id.homePageTitleView);
        titleView.setActivity(getActivity());
        configLayout = view.findViewById(R.id.home_config_layout);
        // The header helper is tied to the refresh layout here, and its content view is then added
        // to configLayout so it shows above the tabs.
        headerHelper = new FindPageView(getActivity());
        headerHelper.bindRefreshLayout(refreshLayout);

        configLayout.addView(headerHelper.getContentView());

        // The page order here must match tabTitles: position 0 is "深度", 1 is "要闻" and 2 is "快讯".
        // getCount reads the list size while getPageTitle indexes the array, so both must keep the
        // same length.
        fragments.add(NewsListFragment.newInstance(1, 1023, 0));
        fragments.add(NewsListFragment.newInstance(1, 1022, 1));
        fragments.add(new KxNewsFragment());

        // The child fragment manager is used because the pages are nested inside this fragment.
        FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles[position];
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        };

        tabLayout = view.findViewById(R.id.slidingTabLayout);
        viewPager = view.findViewById(R.id.view_pager_news);
        // 设置viewpager的缓存数量
        viewPager.setOffscreenPageLimit(tabTitles.length);
        viewPager.setAdapter(pagerAdapter);
        // The tab strip is configured first and then bound to the ViewPager, which already has its
        // adapter, so the titles can be read from getPageTitle.
        tabLayout.setTabLayoutMode(2)
                .setIndicatorMode(2)
                .setTabMargin(DisplayUtils.dpToPx(25.0F))
                .setTextSize(14)
                .setOnTabSelectListener(new TFSlidingTabLayout.OnTabSelectListener() {

                    @Override
                    public void onTabSelect(TabItem tab) {
                        if (tab.title.equals("深度")) {
                        } else if (tab.title.equals("要闻")) {
                        } else if (tab.title.equals("快讯")) {
                        }
                    }
                })
                .setViewPagerWithAdapter(viewPager);

        // The refresh listener is registered last, after headerHelper exists, because onRefresh
        // dereferences it.
        refreshLayout.setOnRefreshListener(layout -> onRefresh(layout));
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);

    }

    @Override
    public void onFirstShowStat() {
        AnalyticsUtils.checkAnalyticsOpenForEvent(getActivity(), 5006);
    }


    @Override
    public void onStartStat() {
        AnalyticsUtils.checkAnalyticsOpenForPage(getActivity(), 2000);
    }

    @Override
    public void onStopStat() {
        AnalyticsUtils.checkAnalyticsOpenForEvent(getActivity(), 2000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registered receivers are removed against the hosting activity when this fragment is
        // destroyed.
        ReceiverRegistry.getInstance().unregisterAll(getActivity());
        if (headerHelper != null) {
            headerHelper.destroyWidgets();
        }
    }

    @Override
    public void onPause() {
        // Pausing mirrors onResume: the header widgets are paused and the title view is released,
        // and onResume refreshes them again.
        super.onPause();

        if (headerHelper != null) {
            headerHelper.pauseWidgets();
        }

        if (titleView != null) {
            titleView.release();
        }

    }
}
