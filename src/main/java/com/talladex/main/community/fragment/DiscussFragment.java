/*
 * Discussion tab: a header view above a paged list loaded from CommunityApi.getMoreDiscussions,
 * with pull-to-refresh and manual load-more. pageIndex is shared state. Becoming visible or a
 * refresh resets it to 1 before loading, and a success advances it only when a full page comes
 * back, so the next load-more asks for the following page. A refresh also refreshes the header and
 * closes the refresh spinner after a fixed one-second delay, not when the request returns. The
 * fragment observes skin changes to recolor the refresh layout's background, and stops observing
 * in onDestroy.
 */
package com.talladex.main.community.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.talladex.base.http.response.ResponseCallback;
import com.talladex.base.util.AnalyticsUtils;
import com.talladex.base.util.DisplayUtils;
import com.talladex.common.community.api.CommunityApi;
import com.talladex.common.community.model.discuss.TFDiscussMoreResponse;
import com.talladex.common.community.model.discuss.TFDiscussResponse;
import com.talladex.main.R;
import com.talladex.main.community.adapter.TFDiscussAdapter;
import com.talladex.main.community.view.TFCommunityDiscussTopView;

import java.util.ArrayList;

import observer.Observable;
import observer.Observer;
import skin.support.SkinCompatManager;
import skin.support.content.res.SkinCompatResources;

public class DiscussFragment extends CommunityBaseFragment implements Observer {

    /**
     * Milliseconds before finishRefresh closes the pull-to-refresh header; the header does not
     * wait for the network reply.
     */
    private static final int REFRESH_DELAY_MS = 1000;

    /**
     * 刷新布局
     */
    private SmartRefreshLayout refreshLayout;
    /**
     * 列表
     */
    private RecyclerView recyclerView;
    /**
     * 适配器
     */
    private TFDiscussAdapter adapter;
    /**
     * 头部View
     */
    private TFCommunityDiscussTopView topView;

    /**
     * post刷新延迟器
     */
    private Handler handler = new Handler();

    /**
     * 1-based page to request next; it is set to 1 for a fresh load and raised only after a full
     * page.
     */
    private int pageIndex = 1;
    private int pageSize = 20;

    /**
     * The arguments bundle is empty; the fragment takes no parameters.
     */
    public static DiscussFragment newInstance() {
        DiscussFragment fragment = new DiscussFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_community_discuss;
    }

    @Override
    public void onNotified(Observable parent, Object obj) {
        refreshLayout.setBackgroundColor(SkinCompatResources.getInstance().getColor(R.color.global_background_color));
    }

    @Override
    public void initView(View view) {
        refreshLayout = view.findViewById(R.id.refresh_layout);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) refreshLayout.getLayoutParams();
        // The top margin is 74dp in pixels plus the status bar height; for example, if dpToPx(74f)
        // is 222 and the status bar is 72px, the margin is 294px.
        layoutParams.topMargin = DisplayUtils.dpToPx(74f) + DisplayUtils.getStatusBarHeight();
        refreshLayout.setLayoutParams(layoutParams);
        refreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
        refreshLayout.setFooterHeight(45f);
        refreshLayout.setFooterMaxDragRate(4f);
        refreshLayout.setEnableLoadMore(true);
        // Load-more starts only when the user drags at the bottom, never on its own while
        // scrolling, so each page is requested through the listener below.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableOverScrollBounce(true);
        refreshLayout.setEnableOverScrollDrag(true);
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        refreshLayout.setBackgroundColor(SkinCompatResources.getInstance().getColor(R.color.global_background_color));

        recyclerView = view.findViewById(R.id.discuss_rv);
        //讨论区 item间间隔分割线
        recyclerView.addItemDecoration(new DiscussSpacingDecoration());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new TFDiscussAdapter();
        recyclerView.setAdapter(adapter);
        if (adapter != null) {
            adapter.replaceData(new ArrayList<TFDiscussResponse>());
        }

        // The header is inflated with the RecyclerView as parent but not attached, so it gets list
        // layout params; the adapter then holds it as its header.
        topView = (TFCommunityDiscussTopView) (LayoutInflater.from(getContext()).inflate(R.layout.view_community_discuss_head, recyclerView, false));
        adapter.addHeaderView(topView);
        // A pull refreshes the content from page 1. A load-more loads with whatever pageIndex
        // currently holds.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                refreshContent();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                loadDiscussList();
            }
        });
        //换肤监听
        SkinCompatManager.getInstance().addObserver(this);
    }

    @Override
    public void onDestroy() {
        SkinCompatManager.getInstance().removeObserver(this);
        super.onDestroy();
    }

    @Override
    public void onFragmentVisible() {
        //查询第一页数据
        pageIndex = 1;
        // Each time the tab becomes visible, page 1 is fetched again and replaces the rows. The
        // header view is not refreshed here.
        loadDiscussList();
        AnalyticsUtils.checkAnalyticsOpenForEvent(getContext(), 5006);
    }

    @Override
    public void onFragmentHidden() {
        AnalyticsUtils.checkAnalyticsOpenForPage(getContext(), 5006);
    }

    @Override
    public void onFragmentResumed() {
        AnalyticsUtils.checkAnalyticsOpenForEvent(getContext(), 5006);
    }

    /**
     * Called for a pull, a publish success and a login event. It resets to page 1, refreshes the
     * header, loads the first page, then closes the refresh header after REFRESH_DELAY_MS whether
     * or not the requests are done.
     */
    @Override
    protected void refreshContent() {
        //查询第一页数据
        pageIndex = 1;
        // 顶部刷新
        topView.doRefresh();
        //查询第一页讨论列表
        loadDiscussList();
        //模拟延时刷新
        handler.postDelayed(this::finishRefresh, REFRESH_DELAY_MS);
    }

    /**
     * 讨论列表接口
     */
    private void loadDiscussList() {
        // Requests page pageIndex with pageSize rows; the callback reads pageIndex when the reply
        // arrives.
        CommunityApi.getMoreDiscussions(getContext(), pageIndex, pageSize, new ResponseCallback<TFDiscussMoreResponse>() {
            @Override
            public void onSuccess(TFDiscussMoreResponse response) {
                if (response != null) {
                    ArrayList<TFDiscussResponse> discussResponseList = response.getList();
                    // An empty first page leaves the current rows untouched and only closes the
                    // footer.
                    if (discussResponseList.size() == 0 && pageIndex == 1) {
                        refreshLayout.finishLoadMore();
                        return;
                    }
                    // A short page, say 7 of 20, marks the end so the footer shows no more data; a
                    // full page of 20 keeps load-more enabled.
                    if (discussResponseList.size() < pageSize) {
                        //显示加载完毕不在加载更多
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                    // Page 1 replaces the rows so a refresh drops old pages; later pages are
                    // appended.
                    if (discussResponseList.size() > 0) {
                        if (pageIndex == 1) {
                            adapter.replaceData(discussResponseList);
                        } else {
                            adapter.addData(discussResponseList);
                        }
                    }
                    // The page advances only after a full page: with 20 rows pageIndex goes from 1
                    // to 2, with 7 it stays at 1.
                    if (discussResponseList.size() >= pageSize) {
                        pageIndex++;
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                // Passing false marks the load as failed. pageIndex is unchanged, so the next
                // load-more asks for the same page.
                refreshLayout.finishLoadMore(false);
            }
        });
    }


    /**
     * Runs from the handler after the delay; the null check covers a call before initView has set
     * the layout.
     */
    public void finishRefresh() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh(true);
        }
    }

    /**
     * 讨论列表item间隔设置
     */
    public class DiscussSpacingDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The item at adapter position 0 gets no spacing at all.
            if (parent.getChildAdapterPosition(view) == 0) {
                return;
            }

            // Every other item gets a 10dp top gap, and the last one also gets a 10dp bottom gap.
            // With 21 items, lastPos is 20, so the item at layout position 20 gets both.
            int lastPos = state.getItemCount() - 1;
            if (parent.getChildLayoutPosition(view) == lastPos) {
                outRect.bottom = DisplayUtils.dpToPx(10f);
            }
            outRect.top = DisplayUtils.dpToPx(10f);
        }
    }
}
