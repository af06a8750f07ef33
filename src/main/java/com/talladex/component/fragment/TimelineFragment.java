/*
 * Shows a paged, endlessly scrolling list of timeline items fetched from the URL in the serialized
 * UnitWaterfallVo argument. initView reads the arguments, builds the list with a load-more footer
 * and requests page 1. Each later scroll to the end calls loadTimeline again. currentPage advances
 * only after a full page arrives. Fresco image loading is paused while the list moves.
 */
package com.talladex.component.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.talladex.base.fragment.BaseLayoutFragment;
import com.talladex.base.http.response.ResponseCallback;
import com.talladex.base.widget.CommentLoadMoreView;
import com.talladex.base.widget.view.FastScrollLinearLayoutManager;
import com.talladex.common.community.model.TFCommunityTimeline;
import com.talladex.common.community.model.hot.TFHotTimelineResponse;
import com.talladex.component.R;
import com.talladex.component.api.TFComponentHttpUtils;
import com.talladex.component.model.UnitWaterfallVo;

import java.util.ArrayList;

public class TimelineFragment extends BaseLayoutFragment {


    /**
     * 数据源
     */
    private UnitWaterfallVo unitWaterfall;
    /**
     * 当前索引
     */
    private int index;

    /**
     * 当前页面
     */
    private int currentPage = 1;

    /**
     * 每页数量
     */
    private int pageSize = 20;

    private RecyclerView recyclerView;

    /**
     * 当前页面索引
     */
    private int pageId;

    private TFTimeLineAdapter timelineAdapter;

    /**
     * Must run before loadTimeline, which reads the timeline URL from unitWaterfall. Missing keys
     * fall back to index 0 and pageId 1.
     */
    private void readArguments() {
        Bundle arguments = getArguments();
        unitWaterfall = (UnitWaterfallVo) arguments.getSerializable("unitWaterfall");
        index = arguments.getInt("index", 0);
        pageId = arguments.getInt("pageId", 1);
    }

    /**
     * Stores the values under the same keys readArguments reads back, so the key strings must stay
     * in step.
     */
    public static TimelineFragment newInstance(int pageId, UnitWaterfallVo unitWaterfall, int index) {
        TimelineFragment contentFragment = new TimelineFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("unitWaterfall", unitWaterfall);
        arguments.putInt("pageId", pageId);
        arguments.putInt("index", index);
        contentFragment.setArguments(arguments);
        return contentFragment;
    }

    /**
     * 加载数据
     */
    private void loadTimeline() {
        TFComponentHttpUtils.fetchHotTimeline(getContext(), unitWaterfall.getTimelineUrl(), currentPage, pageSize, new ResponseCallback<TFHotTimelineResponse>() {
            @Override
            public void onSuccess(TFHotTimelineResponse response) {
                if (null != response) {
                    ArrayList<TFCommunityTimeline> list = response.getList();
                    // An empty first page leaves the adapter untouched and skips the load-more
                    // state calls below.
                    if (list.size() == 0 && currentPage == 1) {

                        return;
                    }
                    if (list.size() > 0) {
                        // Page 1 replaces the adapter's contents; later pages are appended.
                        if (currentPage == 1) {
                            timelineAdapter.setNewData(list);
                        } else {
                            timelineAdapter.addData(list);
                        }
                    }

                    // A short page means there is no more data. With pageSize 20, a reply of 13
                    // items ends load-more and leaves currentPage as it is. Exactly 20 items
                    // completes this load and moves to the next page number for the next call.
                    if (list.size() < pageSize) {
                        timelineAdapter.loadMoreEnd();
                    } else {
                        timelineAdapter.loadMoreComplete();
                        currentPage++;
                    }
                }
            }

            @Override
            public void onFailure(String message) {
                // currentPage is not changed here, so the next load-more attempt asks for the same
                // page again.
                timelineAdapter.loadMoreFail();
            }
        });
    }


    @Override
    public int getLayoutId() {
        return R.layout.component_fragment_timeline;
    }


    @Override
    public void initView(View view) {
        readArguments();
        recyclerView = contentView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new FastScrollLinearLayoutManager(getContext()));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Image requests are held while dragging or flinging and resume once the list
                // settles.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Fresco.getImagePipeline().resume();
                } else {
                    Fresco.getImagePipeline().pause();
                }
            }
        });
        // The tag is built from the tab index; index 2 gives "tabrv_2".
        recyclerView.setTag("tabrv_" + index);
        timelineAdapter = new TFTimeLineAdapter(0);
        LoadMoreView mainLoadMoreView = new CommentLoadMoreView();
        // Once loadMoreEnd is called, the footer disappears instead of showing an end message.
        mainLoadMoreView.setLoadMoreEndGone(true);
        timelineAdapter.setLoadMoreView(mainLoadMoreView);
        // Reaching the end of the list calls loadTimeline with whatever page currentPage now
        // holds.
        timelineAdapter.setOnLoadMoreListener(() -> loadTimeline(), recyclerView);
        recyclerView.setAdapter(timelineAdapter);

        // Runs after the adapter is attached because onSuccess writes straight into
        // timelineAdapter.
        loadTimeline();
    }
}
