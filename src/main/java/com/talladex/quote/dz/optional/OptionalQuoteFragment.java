/*
 * Lazily builds the watchlist screen as a ViewPager with one OptionalStockFragment page per stock
 * group, plus a sliding tab strip. On first show it wires the views, loads the groups and starts
 * the analytics refresh. An unregistered user gets cached groups; anyone else gets a server fetch.
 * applyGroups is the only method that rewrites the shared groups list, and the pager adapter reads
 * that list for its count, titles and pages. EventBus events for group selection, login and quote
 * reconnection reload the groups or refresh the visible page. The fragment registers in initTabs
 * and unregisters in onDestroy.
 */
package com.talladex.quote.dz.optional;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.base.data.config.AppSettings;
import com.talladex.base.dialog.LoadingDialog;
import com.talladex.base.fragment.LazyLoadFragment;
import com.talladex.base.http.response.ResponseCallback;
import com.talladex.base.util.AnalyticsUtils;
import com.talladex.base.util.DisplayUtils;
import com.talladex.base.widget.tablayout.TFSlidingTabLayout;
import com.talladex.quote.R;
import com.talladex.quote.fragment.optional.OptionalGroupPagerAdapter;
import com.talladex.tfi_export_new_quote.optional.OptionalStockManager;
import com.talladex.tfi_export_new_quote.optional.bean.DzOptionalStockGroup;

import event.QuoteConnectEvent;
import event.GroupSelectEvent;
import event.LoginEvent2;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tab.TabItem;

/**
 * 行情-自选界面
 */
public class OptionalQuoteFragment extends LazyLoadFragment {

  private TFSlidingTabLayout tabLayout;
  private ViewPager viewPager;
  private OptionalGroupPagerAdapter pagerAdapter;
  private RelativeLayout emptyLayout;
  private int selectedIndex = 0;
  protected Context context;
  protected LoadingDialog loadingDialog;

  /**
   * The title and position are stored as fragment arguments.
   */
  public static OptionalQuoteFragment newInstance(String title, int index) {
    OptionalQuoteFragment fragment = new OptionalQuoteFragment();
    Bundle bundle = new Bundle();
    bundle.putString("title", title);
    bundle.putInt("position", index);
    fragment.setArguments(bundle);
    return fragment;
  }

  private TFSlidingTabLayout.OnTabSelectListener tabListener = new TFSlidingTabLayout.OnTabSelectListener() {
    @Override
    public void onTabSelect(TabItem tab) {
      // 切换标签时只比较标题，暂不做其他处理
      if (tab.title.equals("全部")) {
      } else if (tab.title.equals("持仓")) {
      } else if (tab.title.equals("港股")) {
      } else if (tab.title.equals("美股")) {
      } else if (tab.title.equals("沪深")) {
      }
    }
  };

  /**
   * Backing list for pagerAdapter, cleared and refilled in place by applyGroups so the adapter
   * always reads the same list object.
   */
  private List<DzOptionalStockGroup> groups = new ArrayList<>();

  @Override
  public int getLayoutId() {
    return R.layout.fragment_dz_optional_quote;
  }

  @Override
  public void onViewCreated(View rootView) {

  }

  @Override
  public void onFirstShow() {
    // initTabs must come first, because applyGroups uses viewPager, emptyLayout, pagerAdapter and
    // tabLayout, which only initTabs creates.
    initTabs();
    reloadGroups();
    resumeRefresh();
  }

  private void reloadGroups() {
    if (AppSettings.getInstance().isNotRegistered()) {
      // No request is made here; passing null makes applyGroups fall back to the manager's cached
      // groups.
      applyGroups(null, null);
    } else {
      fetchGroups();
    }
  }

  private void initTabs() {
    // The context and loading dialog are created here rather than in onViewCreated, so they exist
    // only after the first show.
    context = getContext();
    loadingDialog = new LoadingDialog(context);
    View manageView = rootView.findViewById(R.id.rl_optional_edit);
    manageView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        TFRouterProxy.route("1-41-18").navigation(context);
      }
    });

    emptyLayout = rootView.findViewById(R.id.optional_quote_top);

    pagerAdapter = new OptionalGroupPagerAdapter(getChildFragmentManager()) {

      @Override
      public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
      }

      @Override
      public int getCount() {
        return groups.size();
      }

      @Nullable
      @Override
      public CharSequence getPageTitle(int position) {
        // A null or empty group name becomes an empty tab title.
        return TextUtils.isEmpty(groups.get(position).groupName) ? ""
          : groups.get(position).groupName;
      }

      @Override
      public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
      }

      @NonNull
      @Override
      public Fragment getItem(int position) {
        // Each page is built from the group at that position, so a page's group id depends on the
        // current order of groups.
        return OptionalStockFragment.newInstance(groups.get(position).groupId);
      }

      @Override
      public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes notifyDataSetChanged recreate every page, so pages follow a
        // reordered or shortened group list instead of keeping old group ids.
        return POSITION_NONE;
      }
    };

    tabLayout = rootView.findViewById(R.id.tab_quote_optional);
    viewPager = rootView.findViewById(R.id.vp_quote_optional);
    viewPager.setAdapter(pagerAdapter);
    tabLayout.setTabLayoutMode(2)
      .setIndicatorMode(2)
      .setTextSize(14).setTabMargin(DisplayUtils.dpToPx(25))
      .setOnTabSelectListener(tabListener)
      .setViewPagerWithAdapter(viewPager);

    // The guard avoids registering twice, which EventBus rejects with an exception.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void pauseRefresh() {
    AnalyticsUtils.checkAnalyticsOpenForPage(getActivity(), 1000);
  }

  @Override
  public void resumeRefresh() {
    AnalyticsUtils.checkAnalyticsOpenForEvent(getActivity(), 1000);
  }

  private void applyGroups(List<DzOptionalStockGroup> newGroups, GroupSelectEvent event) {

    // The current page is read before groups changes, so the same position can be kept afterwards.
    int position = viewPager.getCurrentItem();

    final boolean notRegistered = AppSettings.getInstance().isNotRegistered();
    if (notRegistered) {
      emptyLayout.setVisibility(View.GONE);
    } else {
      emptyLayout.setVisibility(View.VISIBLE);
    }


    groups.clear();

    // A null or empty list, as passed by the unregistered and failure paths or an empty server
    // reply, falls back to the cached groups.
    if (newGroups != null && !newGroups.isEmpty()) {
      groups.addAll(newGroups);
    } else {
      groups.addAll(OptionalStockManager.getInstance().getCachedGroups());
    }

    // The adapter must be notified right after groups is refilled, because its getCount now
    // returns the new size.
    pagerAdapter.notifyDataSetChanged();

    ArrayList<String> groupTitles = new ArrayList();
    if (groups != null) {
      for (DzOptionalStockGroup group : groups) {
        groupTitles.add(group.groupName);
      }
    }

    int initial = position;
    // For a type 0 event, the page whose groupId matches is selected. With ids [1, 5, 9] and event
    // groupId 9, initial becomes 2. With no match, the previous position stays.
    if (event != null && event.type == 0) {
      for (int i = 0; i < groups.size(); i++) {
        if (groups.get(i).groupId == event.groupId) {
          initial = i;
          break;
        }
      }
    }

    // If the list shrank, the position is reset: the page at index 3 with only 2 groups left goes
    // to 0. An empty list also gives 0.
    if (initial >= groups.size()) {
      initial = 0;
    }
    tabLayout.setCurrentPosition(initial);
    tabLayout.notifyDataSetChanged();
  }

  private void fetchGroups() {
    OptionalStockManager.getInstance().fetchGroups(getActivity(),
      new ResponseCallback<List<DzOptionalStockGroup>>() {

        @Override
        public void onSuccess(List<DzOptionalStockGroup> data) {
          // Groups are applied first, so the page looked up below is the one for the new list.
          applyGroups(data, null);

          if (viewPager != null) {
            // The tag follows the pattern FragmentPagerAdapter uses for its pages,
            // android:switcher:<pager id>:<position>, which finds the visible page.
            Fragment fmt = getChildFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":" + viewPager.getCurrentItem());
            if (fmt != null) {
              if (fmt instanceof OptionalStockFragment) {
                ((OptionalStockFragment) fmt).refreshHoldViews();
              }
            }
          }
        }

        @Override
        public void onFailure(String msg) {

          // On failure, the cached groups are shown rather than an empty pager.
          applyGroups(null, null);
        }
      });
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

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onReceiveIntent(GroupSelectEvent event) {
    if (event != null) {
      // The groups are re-read from the manager rather than taken from the event, and the event
      // only decides which page gets selected.
      List<DzOptionalStockGroup> groups = OptionalStockManager.getInstance().queryGroups(true);
      applyGroups(groups, event);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onReceiveIntent(LoginEvent2 event) {
    if (event != null) {
      // For an unregistered user the manager's stored stocks are cleared first, so the cached
      // groups applied by reloadGroups are current.
      if (AppSettings.getInstance().isNotRegistered()) {
        OptionalStockManager.getInstance().clearStocks();
      }
      reloadGroups();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void receiveQuoteConnectEvent(QuoteConnectEvent event) {
    if (event != null) {
      // Reconnect events are ignored while the fragment is hidden, so only a visible page
      // refreshes.
      if (!isShownToUser()) return;
      if (viewPager != null) {
        Fragment fmt = getChildFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":" + viewPager.getCurrentItem());
        if (fmt != null) {
          if (fmt instanceof OptionalStockFragment) {
            ((OptionalStockFragment) fmt).refreshHoldViews();
          }
        }
      }
    }
  }
}
