/*
 * Follow tab. For a registered user it shows a timeline list whose adapter also receives the
 * followed users and banners, with pull-to-refresh, manual load-more and a publish button; for an
 * unregistered user it hides the list and publish button and shows a login layout instead. A load
 * fetches followed users first, then the hot timeline once that reply arrives, success or failure,
 * while banners load at the same time. Timeline paging works like the discussion list: pageIndex
 * is reset to 1 for a fresh load and advanced only after a full page. Visibility and resume
 * recheck registration, a completed login reloads the data, and skin changes recolor the refresh
 * layout.
 */
package com.talladex.main.community.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.talladex.base.data.config.AppSettings;
import com.talladex.base.http.response.ResponseCallback;
import com.talladex.base.util.AnalyticsUtils;
import com.talladex.base.util.DisplayUtils;
import com.talladex.common.community.api.CommunityApi;
import com.talladex.common.community.model.TFCommunityBanner;
import com.talladex.common.community.model.TFCommunityTimeline;
import com.talladex.common.community.model.hot.TFHotTimelineResponse;
import com.talladex.common.user.model.TFCommunityUserModel;
import com.talladex.main.R;
import com.talladex.main.community.adapter.TFTimeLineAdapter;
import com.talladex.user.util.OneKeyLoginManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import observer.Observable;
import observer.Observer;
import app.refresh.RefreshKernel;
import skin.support.SkinCompatManager;
import skin.support.content.res.SkinCompatResources;

public class FollowFragment extends CommunityBaseFragment implements View.OnClickListener, Observer {

    /**
     * Milliseconds before finishRefresh closes the refresh header after a refresh; it does not
     * wait for the requests.
     */
    private static final int REFRESH_DELAY_MS = 1000;

    private SmartRefreshLayout refreshLayout;
    private RecyclerView hotRecyclerView;
    private TFTimeLineAdapter timelineAdapter;
    private ImageView publishIcon;
    private RelativeLayout noLoginLayout;
    /**
     * 所有关注的用户
     */
    private ArrayList<TFCommunityUserModel> userList;

    /**
     * post刷新延迟器
     */
    private Handler handler = new Handler();

    /**
     * Next 1-based timeline page to request; loadHotTimeline raises it only after a full page of
     * pageSize rows.
     */
    private int pageIndex = 1;
    private int pageSize = 20;

    public static FollowFragment newInstance() {
        FollowFragment fragment = new FollowFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_community_follow;
    }

    @Override
    public void onNotified(Observable parent, Object obj) {
        refreshLayout.setBackgroundColor(SkinCompatResources.getInstance().getColor(R.color.global_main_color));
    }

    @Override
    public void initView(View view) {
        noLoginLayout = view.findViewById(R.id.nologin_layout);
        refreshLayout = view.findViewById(R.id.refresh_layout);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) refreshLayout.getLayoutParams();
        layoutParams.topMargin = DisplayUtils.dpToPx(74f) + DisplayUtils.getStatusBarHeight();
        refreshLayout.setLayoutParams(layoutParams);
        refreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
        refreshLayout.setFooterHeight(45f);
        refreshLayout.setFooterMaxDragRate(4f);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableOverScrollBounce(true);
        refreshLayout.setEnableOverScrollDrag(true);
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        refreshLayout.setBackgroundColor(SkinCompatResources.getInstance().getColor(R.color.global_main_color));

        hotRecyclerView = view.findViewById(R.id.hot_timeline_rv);
        hotRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        timelineAdapter = new TFTimeLineAdapter(0);
        hotRecyclerView.setAdapter(timelineAdapter);
        if (timelineAdapter != null) {
            timelineAdapter.replaceData(new ArrayList<TFCommunityTimeline>());
        }
        // Deleting an item reloads users, banners and page 1 through refreshContent instead of
        // removing the row locally.
        timelineAdapter.setOnDeleteListener(new TFTimeLineAdapter.OnDeleteListener() {
            @Override
            public void onDelete() {
                refreshContent();
            }
        });
        // A pull refreshes from page 1. A load-more loads the timeline with the current pageIndex.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                refreshContent();
            }
        });
        // Load-more goes straight to the timeline and skips the followed-user and banner requests
        // that a full refresh makes.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                loadHotTimeline();
            }
        });
        publishIcon = view.findViewById(R.id.publish_iv);
        publishIcon.setOnClickListener(this);
        view.findViewById(R.id.login_btn).setOnClickListener(this);
        SkinCompatManager.getInstance().addObserver(this);
        // Created once here; loadFollowUsers clears and refills this same list and passes it to
        // the adapter.
        userList = new ArrayList<>();
    }

    /**
     * Each time the tab becomes visible it picks the login layout or the list by registration
     * state. Only the registered branch resets to page 1 and starts the user, timeline and banner
     * requests.
     */
    @Override
    public void onFragmentVisible() {
        AnalyticsUtils.checkAnalyticsOpenForEvent(getContext(), 5006);
        //未登录时 关注不显示 热门信息
        if (AppSettings.getInstance().isNotRegistered()) {
            //未登录不显示刷新
            refreshLayout.setVisibility(View.GONE);
            //隐藏发布功能
            publishIcon.setVisibility(View.GONE);
            //显示登录布局
            noLoginLayout.setVisibility(View.VISIBLE);
        } else {
            //显示发布功能
            publishIcon.setVisibility(View.VISIBLE);
            //隐藏登录布局
            noLoginLayout.setVisibility(View.GONE);
            //显示刷新
            refreshLayout.setVisibility(View.VISIBLE);
            //查询第一页数据
            pageIndex = 1;
            //查询关注的用户列表
            loadFollowUsers();
            //查询广告轮播列表
            loadBanners();
        }
    }

    @Override
    public void onDestroy() {
        SkinCompatManager.getInstance().removeObserver(this);
        super.onDestroy();
    }

    @Override
    public void onFragmentHidden() {
        AnalyticsUtils.checkAnalyticsOpenForPage(getContext(), 5004);
    }

    /**
     * Repeats the layout switch from onFragmentVisible but starts no request; data loads only on
     * visibility, refresh or onLoginSuccess.
     */
    @Override
    public void onFragmentResumed() {
        AnalyticsUtils.checkAnalyticsOpenForEvent(getContext(), 5004);
        //未登录时 关注不显示 热门信息
        if (AppSettings.getInstance().isNotRegistered()) {
            //未登录不显示刷新
            refreshLayout.setVisibility(View.GONE);
            //隐藏发布功能
            publishIcon.setVisibility(View.GONE);
            //显示登录布局
            noLoginLayout.setVisibility(View.VISIBLE);
        } else {
            //显示发布功能
            publishIcon.setVisibility(View.VISIBLE);
            //隐藏登录布局
            noLoginLayout.setVisibility(View.GONE);
            //显示刷新
            refreshLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.login_btn) {
            // Here login reports back through this callback. The base onActivityResult can also
            // call onLoginSuccess for request code 1001, so both routes end in the same reload.
            OneKeyLoginManager.getInstance().loginWithCallback(getContext(), new Intent(), 1001, new OneKeyLoginManager.LoginCallback() {
                @Override
                public void onLoginCompleted() {
                    onLoginSuccess();
                }
            });
        } else if (v.getId() == R.id.publish_iv) {
            // The event carries the current page name as an extra. showPublishPopup itself sends
            // the user to login if they are not registered.
            Map<String ,Object> extra = new HashMap<>();
            extra.put("currentPage","社区-关注");
            AnalyticsUtils.addCustomIdToMap(getContext(), 5013, extra);
            showPublishPopup(publishIcon);
        }
    }

    /**
     * Does nothing for an unregistered user. Otherwise it resets to page 1, reloads users (which
     * then chain to the timeline) and banners, and closes the refresh header after
     * REFRESH_DELAY_MS.
     */
    @Override
    protected void refreshContent() {
        if (!AppSettings.getInstance().isNotRegistered()) {
            //查询第一页数据
            pageIndex = 1;
            //查询关注的用户列表
            loadFollowUsers();
            //查询广告轮播列表
            loadBanners();
            //模拟延时刷新
            handler.postDelayed(this::finishRefresh, REFRESH_DELAY_MS);
        }
    }


    /**
     * 广告
     */
    private void loadBanners() {
        // Banners reach the adapter only when the list is non-empty, so an empty or failed reply
        // keeps the earlier banners.
        CommunityApi.getFollowBanners(activity, new ResponseCallback<ArrayList<TFCommunityBanner>>() {
            @Override
            public void onSuccess(ArrayList<TFCommunityBanner> tfCommunityBanners) {
                if (tfCommunityBanners != null && !tfCommunityBanners.isEmpty()) {
                    timelineAdapter.setBanners(tfCommunityBanners);
                }
            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }

    /**
     * 查询关注的用户列表
     */
    private void loadFollowUsers() {
        // An empty reply keeps the earlier users in the adapter; a non-empty one replaces the
        // contents of userList in place.
        CommunityApi.getFollowUsers(activity, new ResponseCallback<ArrayList<TFCommunityUserModel>>() {
            @Override
            public void onSuccess(ArrayList<TFCommunityUserModel> tfCommunityUserModels) {
                if (tfCommunityUserModels != null && !tfCommunityUserModels.isEmpty()) {
                    userList.clear();
                    userList.addAll(tfCommunityUserModels);
                    timelineAdapter.setFollowUsers(userList);
                }
                // The timeline is requested only after this reply, on both paths, so the adapter
                // already holds the latest users when the timeline arrives.
                loadHotTimeline();
            }

            @Override
            public void onFailure(String msg) {
                loadHotTimeline();
            }
        });
    }

    /**
     * 热门讨论列表
     */
    private void loadHotTimeline() {
        CommunityApi.getHotTimeline(getContext(), pageIndex, pageSize, new ResponseCallback<TFHotTimelineResponse>() {
            @Override
            public void onSuccess(TFHotTimelineResponse response) {
                if (response != null) {
                    ArrayList<TFCommunityTimeline> tfCommunityTimelines = response.getList();
                    // With no timeline on page 1, the rows are replaced by a single timeline that
                    // has only its id set, so the adapter is not left empty. The early return
                    // skips paging, so pageIndex stays at 1.
                    if (tfCommunityTimelines.size() == 0 && pageIndex == 1) {
                        //没有数据显示空布局
                        refreshLayout.finishLoadMore();
                        ArrayList<TFCommunityTimeline> timelineList = new ArrayList<>();
                        TFCommunityTimeline timeline = new TFCommunityTimeline();
                        timeline.setId(-999999999);
                        timelineList.add(timeline);
                        timelineAdapter.replaceData(timelineList);
                        return;
                    }
                    // Same end rule as the discussion list: 12 of 20 rows ends load-more, while 20
                    // of 20 keeps it enabled.
                    if (tfCommunityTimelines.size() < pageSize) {
                        //显示加载完毕不在加载更多
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                    if (tfCommunityTimelines.size() > 0) {
                        // Page 1 replaces every row, including the single entry left by an earlier
                        // empty reply; later pages are appended.
                        if (pageIndex == 1) {
                            timelineAdapter.replaceData(tfCommunityTimelines);
                        } else {
                            timelineAdapter.addData(tfCommunityTimelines);
                        }
                    }
                    // Only a full page moves on, so after 20 rows on page 1 the next load-more
                    // asks for page 2.
                    if (tfCommunityTimelines.size() >= pageSize) {
                        pageIndex++;
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                // A failure closes the footer as failed and leaves pageIndex unchanged, so the
                // next load-more retries the same page.
                refreshLayout.finishLoadMore(false);
            }
        });
    }

    /**
     * Runs from the handler after the delay; the null check covers a call before the view is set
     * up.
     */
    public void finishRefresh() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh(true);
        }
    }

    /**
     * Reached from the login button callback or from the base onActivityResult. It shows the list
     * and publish button and reloads users, timeline and banners; the timeline uses whatever
     * pageIndex holds at that moment.
     */
    @Override
    protected void onLoginSuccess() {
        super.onLoginSuccess();
        //显示发布功能
        publishIcon.setVisibility(View.VISIBLE);
        //隐藏登录布局
        noLoginLayout.setVisibility(View.GONE);
        //显示刷新
        refreshLayout.setVisibility(View.VISIBLE);
        //查询数据
        loadFollowUsers();
        //查询广告轮播列表
        loadBanners();
    }
}
