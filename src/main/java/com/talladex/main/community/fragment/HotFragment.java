/*
 * Shows a paged, pull-to-refresh list of hot timeline posts below a header view, and fetches a
 * user list before each timeline load. initView wires the refresh layout, adapter, header and
 * listeners. onFirstVisible and refreshContent both call loadUsers, whose success and failure
 * paths each end in loadHotTimeline, so users are requested first and the timeline second.
 * currentPage is shared state: refreshContent resets it to 1, loadHotTimeline advances it only
 * after a full page, and load-more requests whatever page it holds. The fragment registers as a
 * skin observer in initView and unregisters in onDestroy, so the list background follows theme
 * changes.
 */
package com.talladex.main.community.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.talladex.base.http.response.ResponseCallback;
import com.talladex.base.util.AnalyticsUtils;
import com.talladex.base.util.DisplayUtils;
import com.talladex.common.community.api.CommunityApi;
import com.talladex.common.community.model.TFCommunityTimeline;
import com.talladex.common.community.model.hot.TFHotTimelineResponse;
import com.talladex.common.user.model.TFCommunityUserModel;
import com.talladex.main.R;
import com.talladex.main.activity.TFMainActivity;
import com.talladex.main.community.adapter.TFTimeLineAdapter;
import com.talladex.main.community.view.TFCommunityHotTopView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import observer.Observable;
import observer.Observer;
import skin.support.SkinCompatManager;

public class HotFragment extends CommunityBaseFragment implements View.OnClickListener, Observer {

    /**
     * Fixed time after which stopRefresh closes the pull-down spinner, whether or not the requests
     * started by refreshContent have finished.
     */
    private static final int REFRESH_DELAY_MS = 1000;

    /**
     * The arguments bundle is empty; no values are passed into the fragment this way.
     */
    public static HotFragment newInstance() {
        Bundle args = new Bundle();
        HotFragment fragment = new HotFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TFTimeLineAdapter timeLineAdapter;

    private TFCommunityHotTopView hotTopView;
    private ImageView publishImageView;

    /**
     * Used only to post stopRefresh after a refresh; a pending post is not removed when the
     * fragment is destroyed.
     */
    private Handler handler = new Handler();

    // 关注的用户列表
    private ArrayList<TFCommunityUserModel> userList;

    // 当前页
    private int currentPage = 1;
    // 分页大小
    private int pageSize = 20;

    /**
     * Marks the header refresh as finished successfully; the null check covers a call that arrives
     * before initView has assigned the layout.
     */
    public void stopRefresh() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh(true);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_community_hot;
    }

    @Override
    public void onNotified(Observable observable, Object arg) {
        // Re-reads the themed color on every skin change; this relies on initView having set
        // refreshLayout, which holds because the observer is registered at the end of initView.
        refreshLayout.setBackgroundColor(skin.support.content.res.SkinCompatResources.getInstance().getColor(R.color.global_main_color));
    }

    @Override
    public void initView(View view) {
        refreshLayout = view.findViewById(R.id.refresh_layout);
        // 设置顶部边距
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) refreshLayout.getLayoutParams();
        // Offsets the list below a top area of 74dp plus the status bar; for example, if dpToPx
        // returns 222 and the status bar is 72px, the margin is 294px. The cast requires the
        // layout's parent to be a RelativeLayout.
        layoutParams.topMargin = DisplayUtils.dpToPx(74.0F) + DisplayUtils.getStatusBarHeight();
        refreshLayout.setLayoutParams(layoutParams);

        refreshLayout.setRefreshFooter(new com.scwang.smart.refresh.footer.ClassicsFooter(getActivity()));
        refreshLayout.setFooterHeight(45.0F);
        refreshLayout.setFooterMaxDragRate(4.0F);
        refreshLayout.setEnableLoadMore(true);
        // With auto load-more off, the next page is fetched only when the user drags the footer,
        // so every page request comes through onLoadMore.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableOverScrollBounce(true);
        refreshLayout.setEnableOverScrollDrag(true);
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        refreshLayout.setBackgroundColor(skin.support.content.res.SkinCompatResources.getInstance().getColor(R.color.global_main_color));

        recyclerView = view.findViewById(R.id.hot_timeline_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        timeLineAdapter = new TFTimeLineAdapter(1);
        recyclerView.setAdapter(timeLineAdapter);
        if (timeLineAdapter != null) {
            timeLineAdapter.replaceData(new ArrayList<>());
        }

        // Inflated against recyclerView for its layout params but not attached, because the
        // adapter adds it as a header; the cast below requires the layout's root view to be a
        // TFCommunityHotTopView.
        View topView = LayoutInflater.from(getActivity()).inflate(R.layout.view_community_hot_head, recyclerView, false);
        hotTopView = (TFCommunityHotTopView) topView;
        timeLineAdapter.addHeaderView(topView);

        // 设置刷新事件
        timeLineAdapter.setOnDeleteListener(new TFTimeLineAdapter.OnDeleteListener() {
            @Override
            public void onDelete() {
                // After a post is deleted, the whole feed reloads from page 1 instead of removing
                // the row locally.
                refreshContent();
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                refreshContent();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                // Requests currentPage as it stands, which loadHotTimeline has already advanced
                // past the last full page.
                loadHotTimeline();
            }
        });
        // Must stay paired with removeObserver in onDestroy, or the skin manager keeps notifying a
        // destroyed fragment.
        SkinCompatManager.getInstance().addObserver(this);

        // loadUsers writes into this list, so no load may start before initView has run.
        userList = new ArrayList<>();

        publishImageView = view.findViewById(R.id.publish_iv);
        publishImageView.setOnClickListener(this);

        // 观察触摸事件
        ((TFMainActivity) getActivity()).addTouchListener(new TFMainActivity.TouchEventListener() {
            @Override
            public void dispatchTouchEvent(MotionEvent ev) {
                // Called for each touch the host activity dispatches, so the header can hide the
                // keyboard when a touch lands outside it; registering the listener casts the
                // activity and requires it to be a TFMainActivity.
                hotTopView.hideKeyboardOnTouchOutside(ev);
            }
        });
    }

    @Override
    public void onFirstVisible() {
        AnalyticsUtils.checkAnalyticsOpenForEvent(getActivity(), 5006);
        // Starts the users-then-timeline chain once; after this, loads come only from
        // pull-to-refresh, load-more or a delete.
        loadUsers();
    }

    @Override
    public void onFragmentHidden() {
        AnalyticsUtils.checkAnalyticsOpenForPage(getActivity(), 5001);
    }

    @Override
    public void onFragmentResumed() {
        AnalyticsUtils.checkAnalyticsOpenForEvent(getActivity(), 5001);
    }

    @Override
    public void onDestroy() {
        SkinCompatManager.getInstance().removeObserver(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // The publish button is the only view given this listener, so other ids do nothing.
        if (view.getId() == R.id.publish_iv) {
            Map<String, Object> map = new HashMap<>();
            map.put("currentPage", "社区-热门");
            AnalyticsUtils.addCustomIdToMap(getActivity(), 5013, map);
            showPublishPopup(publishImageView);
        }
    }

    @Override
    protected void refreshContent() {
        // Page 1 makes the next timeline response replace the list instead of appending to it.
        currentPage = 1;
        // The header refreshes its own content separately from the timeline request.
        hotTopView.doRefresh();
        loadUsers();
        // 1秒后停止刷新
        handler.postDelayed(this::stopRefresh, REFRESH_DELAY_MS);
    }

    // 加载关注的用户
    private void loadUsers() {
        // This request passes the inherited activity field, while the timeline request passes
        // getActivity().
        CommunityApi.getHotUsers(activity, new ResponseCallback<ArrayList<TFCommunityUserModel>>() {
            @Override
            public void onSuccess(ArrayList<TFCommunityUserModel> data) {
                // A null or empty user list keeps the previous users and leaves the adapter
                // untouched; the timeline is loaded either way.
                if (data != null && !data.isEmpty()) {
                    userList.clear();
                    userList.addAll(data);
                    timeLineAdapter.setFollowUsers(userList);
                }
                loadHotTimeline();
            }

            @Override
            public void onFailure(String msg) {
                // A failed user request still loads the timeline, so the feed never waits on the
                // users.
                loadHotTimeline();
            }
        });
    }

    //加载热门时间线
    private void loadHotTimeline() {
        // The page number is read when the call is made; the callback reads currentPage again when
        // it runs.
        CommunityApi.getHotTimelinePage(getActivity(), currentPage, pageSize, new ResponseCallback<TFHotTimelineResponse>() {
            @Override
            public void onSuccess(TFHotTimelineResponse res) {
                if (res != null) {
                    ArrayList<TFCommunityTimeline> lists = res.getList();
                    // An empty first page closes the footer and returns, leaving any rows already
                    // shown in place.
                    if (lists.size() == 0 && currentPage == 1) {
                        refreshLayout.finishLoadMore();
                        return;
                    }
                    // A page shorter than pageSize is taken as the last one: with pageSize 20, 12
                    // items set no-more-data, while 20 items end load-more normally so the user
                    // can pull again.
                    if (lists.size() < pageSize) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                    if (lists.size() > 0) {
                        if (currentPage == 1) {
                            timeLineAdapter.replaceData(lists);
                        } else {
                            timeLineAdapter.addData(lists);
                        }
                    }
                    // The page advances only after a full page; after a short page currentPage
                    // stays where it is.
                    if (lists.size() >= pageSize) {
                        currentPage++;
                    }
                }
            }

            @Override
            public void onFailure(String s) {
                // A failure closes the footer with a failed state; currentPage is unchanged, so
                // the next pull retries the same page.
                refreshLayout.finishLoadMore(false);
            }
        });
    }
}
