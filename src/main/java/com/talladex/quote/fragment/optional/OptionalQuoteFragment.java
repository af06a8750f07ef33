/*
 * Shows the user's watchlist groups as tabs over a ViewPager, with one OptionalStockFragment page
 * for each group. On lazy init it builds the views and then refreshes. Unregistered users get
 * their groups from the local database. Other users fetch groups remotely, and after a successful
 * fetch the stocks are reloaded so the visible page can redraw. updateTabs is the one place that
 * rewrites the shared groups list, notifies the pager adapter (whose count, titles and pages read
 * that list) and moves the tab selection. Login and group-change events from EventBus go through
 * the same path; registration happens in initViews and ends in onDestroy.
 */
package com.talladex.quote.fragment.optional;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.base.data.TFOptionalStock;
import com.talladex.base.data.config.AppSettings;
import com.talladex.base.dialog.LoadingDialog;
import com.talladex.base.fragment.LazyLoadFragment;
import com.talladex.base.util.AnalyticsUtils;
import com.talladex.base.util.DisplayUtils;
import com.talladex.base.widget.tablayout.TFSlidingTabLayout;
import com.talladex.common.optional.api.OptionalStockApi;
import com.talladex.common.optional.control.OptionalStockManager;
import com.talladex.common.optional.db.OptionalStockDao;
import com.talladex.common.optional.model.TFOptionalStockGroup;
import com.talladex.quote.R;
import com.talladex.quote.widget.model.OptionalStockModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import event.GroupChangedEvent;
import tab.TabItem;
import event.LoginEvent2;

public class OptionalQuoteFragment extends LazyLoadFragment {

    private OptionalGroupPagerAdapter pagerAdapter;
    private TFSlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private RelativeLayout topLayout;
    protected Context context;
    protected LoadingDialog dialog;
    private String defaultGroupId = "0";
    private TFSlidingTabLayout.OnTabSelectListener tabSelectedListener = new TFSlidingTabLayout.OnTabSelectListener() {
        @Override
        public void onTabSelect(TabItem tabItem) {
            if (tabItem.title.equals("全部")) {
            } else if (tabItem.title.equals("持仓")) {
            } else if (tabItem.title.equals("港股")) {
            } else if (tabItem.title.equals("美股")) {
            } else if (tabItem.title.equals("沪深")) {
            }
        }
    };


    /**
     * A failure passes null, so updateTabs falls back to the groups stored in the database. Stocks
     * are reloaded only after a successful fetch, once the new groups are already on screen.
     */
    private void fetchGroups() {
        OptionalStockManager.getInstance().fetchGroups(getActivity(), new OptionalStockApi.GroupListCallback() {
            @Override
            public void onFailure(String msg) {
                updateTabs(null, null);
            }

            @Override
            public void onSuccess(List<TFOptionalStockGroup> list) {
                updateTabs(list, null);
                refreshOptionalStocks();
            }
        });
    }

    /**
     * On failure nothing happens and the pages keep their current data. On success only the
     * currently shown page is asked to redraw.
     */
    private void refreshOptionalStocks() {
        OptionalStockModel.getInstance().loadStocks(getActivity(), new OptionalStockApi.OptionalStockCallback() {
            @Override
            public void onFailure(String msg) {

            }

            @Override
            public void onSuccess(List<TFOptionalStock> list) {
                if (viewPager != null) {
                    // Looks up the child fragment tagged "android:switcher:<pager id>:<current
                    // item>"; for example, pager id 7 at item 1 gives "android:switcher:7:1". If
                    // no fragment is found, or it is not an OptionalStockFragment, nothing is
                    // refreshed.
                    Fragment fragment = getChildFragmentManager().findFragmentByTag((new StringBuilder("android:switcher:")).append(viewPager.getId()).append(":").append(viewPager.getCurrentItem()).toString());
                    if (fragment != null && (fragment instanceof OptionalStockFragment)) {
                        ((OptionalStockFragment) fragment).refreshView();
                    }
                }
            }
        });
    }

    /**
     * Backing list shared by updateTabs and the pager adapter. It is cleared and refilled in
     * place, so the adapter always reads the current groups through the same reference.
     */
    private List<TFOptionalStockGroup> groups = new ArrayList<>();

    public static OptionalQuoteFragment newInstance(String title, int position) {
        OptionalQuoteFragment fragment = new OptionalQuoteFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Unregistered users skip the network and see the groups stored in the local database;
     * registered users fetch from the server.
     */
    private void loadGroups() {
        if (AppSettings.getInstance().isNotRegistered()) { //未登录时读取本地分组
            updateTabs(null, null);
        } else {
            fetchGroups();
        }
    }

    /**
     * Must run only after initViews, because it dereferences viewPager, topLayout, pagerAdapter
     * and tabLayout. The current pager position is captured first, so the same tab stays selected
     * across the reload unless an event picks another. A null or empty list falls back to the
     * database groups.
     */
    private void updateTabs(List<TFOptionalStockGroup> list, GroupChangedEvent groupChangedEvent) {
        int position = viewPager.getCurrentItem();
        if (AppSettings.getInstance().isNotRegistered()) { //用户未登录
            topLayout.setVisibility(View.GONE);
        } else {
            topLayout.setVisibility(View.VISIBLE);
        }

        groups.clear();
        if (list == null || list.isEmpty()) {
            List<TFOptionalStockGroup> dbGroups = OptionalStockManager.getInstance().getGroupsFromDb();
            groups.addAll(dbGroups);
        } else {
            groups.addAll(list);
        }
        // Must come after the refill, because getCount, getPageTitle and getItem read groups
        // directly.
        pagerAdapter.notifyDataSetChanged();

        ArrayList<String> tabNames = new ArrayList<>();
        if (groups != null) {
            for (TFOptionalStockGroup group : groups) {
                tabNames.add(group.groupName);
            }
        }

        // Only type 0 events move the selection, to the group whose id matches the event. For
        // example, groups [A, B, C] and an event carrying C's id give position 2. If no id
        // matches, the earlier position stays.
        if (groupChangedEvent != null && groupChangedEvent.type == 0) {
            for (int i = 0; i < groups.size(); i++) {
                if (groups.get(i).groupId.equals(groupChangedEvent.groupId)) {
                    //设定高亮
                    position = i;
                    break;
                }
            }
        }
        // Clamps the selection when the list shrank. For example, position 3 with only two groups
        // left resets to the first tab, and so does any position when groups is empty.
        if (position >= groups.size()) {
            position = 0;
        }
        tabLayout.setCurrentPosition(position);
        tabLayout.notifyDataSetChanged();
    }


    @Override
    public void onHidden() {
        AnalyticsUtils.checkAnalyticsOpenForPage(getActivity(), 1000);
    }

    /**
     * Each refresh reloads the groups and also passes 1000 to the event analytics check.
     */
    @Override
    public void onRefresh() {
        loadGroups();
        AnalyticsUtils.checkAnalyticsOpenForEvent(getActivity(), 1000);
    }

    @Override
    public void onViewCreated(View view) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_optional_quote;
    }

    /**
     * Views must exist before onRefresh, because the refresh path ends in updateTabs, which uses
     * them.
     */
    @Override
    public void onInitView() {
        initViews();
        onRefresh();
    }

    private void initViews() {
        context = getContext();
        dialog = new LoadingDialog(context);
        rootView.findViewById(R.id.rl_optional_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TFRouterProxy.route("1-41-18").navigation(context);

            }
        });

        topLayout = rootView.findViewById(R.id.optional_quote_top);
        // The adapter reads groups live for its count, titles and pages. Each page is built from
        // the group id at its position.
        pagerAdapter = new OptionalGroupPagerAdapter(getChildFragmentManager()) {
            @Override
            public void destroyItem(ViewGroup viewGroup, int position, Object object) {
                super.destroyItem(viewGroup, position, object);
            }

            @Override
            public int getCount() {
                return groups.size();
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return groups.get(position).groupName;
            }

            @Override
            public Object instantiateItem(ViewGroup viewGroup, int i) {
                return super.instantiateItem(viewGroup, i);
            }

            @NonNull
            @Override
            public Fragment getItem(int position) {
                return OptionalStockFragment.newInstance(groups.get(position).groupId);
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                // POSITION_NONE，数据变化时重建页面
                return -2;
            }
        };

        tabLayout = rootView.findViewById(R.id.tab_quote_optional);
        viewPager = rootView.findViewById(R.id.vp_quote_optional);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setTabLayoutMode(2)
                .setIndicatorMode(2)
                .setTextSize(14)
                .setTabMargin(DisplayUtils.dpToPx(25))
                .setOnTabSelectListener(tabSelectedListener)
                .setViewPagerWithAdapter(viewPager);

        // The guard keeps a repeated registration from reaching EventBus, which rejects a
        // subscriber that is already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveIntent(LoginEvent2 event) {
        // Acts only when the user is now unregistered. It clears the locally stored stocks,
        // rebuilds the group map and reloads, so the tabs then come from the database.
        if (event != null && AppSettings.getInstance().isNotRegistered()) {
            OptionalStockDao.getInstance().clearStocks();
            OptionalStockManager.getInstance().refreshGroupMap(true);
            loadGroups(); // 刷新分组和自选
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveIntent(GroupChangedEvent event) {
        if (event != null) {
            List<TFOptionalStockGroup> list = OptionalStockManager.getInstance().getGroups(true);
            updateTabs(list, event);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

}
