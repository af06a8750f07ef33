/*
 * Shows a paged, date-grouped list of short news items of type 1021, with five filter buttons,
 * loading/error/empty status views and endless scrolling. Paging state is held in three fields:
 * pageIndex, the lastNewsId cursor and the typeFilter. fetchPage builds a request from these
 * fields, and the callback in loadNews updates them. Every result is re-sorted newest-first by
 * markDateGroups, which flags the first item of each day so that convert can draw a day header.
 * Reloads come from several places: the error view's reload button, the filter buttons, onResume,
 * load-more requests, and the HomePullToRefreshEvent posted by HomeFindFragment.
 */
package com.talladex.main.find.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talladex.base.data.config.AddressConfig;
import com.talladex.base.data.config.AppSettings;
import com.talladex.base.fragment.BaseLayoutFragment;
import com.talladex.base.util.AnalyticsUtils;
import com.talladex.base.util.FormatUtils;
import com.talladex.base.widget.view.FastScrollLinearLayoutManager;
import com.talladex.base.widget.view.LoadMoreView2;
import com.talladex.base.widget.view.TFLoadEmptyView;
import com.talladex.base.widget.view.TFLoadErrorView;
import com.talladex.base.widget.view.TFLoadingView;
import com.talladex.main.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.NewsApi;
import listeners.ResultListener;
import event.HomePullToRefreshEvent;
import model.NewsItem;
import model.NewsResponse;
import network.NetworkUtil;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import skin.support.content.res.SkinCompatResources;

public class KxNewsFragment extends BaseLayoutFragment implements View.OnClickListener {

    private TFLoadEmptyView emptyView;
    private TFLoadingView loadingView;
    private TFLoadErrorView errorView;

    private RecyclerView recyclerView;
    private BaseQuickAdapter<NewsItem, BaseViewHolder> newsAdapter;
    /**
     * Set once, by the global layout listener, to the number of rows visible on the first layout.
     */
    private int visibleItemCount;
    /**
     * pageIndex 1 means the next response replaces the list. Larger values mean it is appended. It
     * goes up only after a full page arrives.
     */
    private int pageIndex = 1;
    /**
     * Paging cursor: "-1" on a fresh list, otherwise the id of the last item in the most recent
     * non-empty response.
     */
    private String lastNewsId = "-1";
    private TextView allButton;
    private TextView quoteButton;
    private TextView dataButton;
    private TextView infoButton;
    private TextView noticeButton;
    /**
     * Null requests every type. A single-element list (1 to 4) is set by the filter buttons.
     */
    private ArrayList<Integer> typeFilter;


    private int getItemLayout() {
        return R.layout.layout_kxnews_list_item;
    }
    /**
     * The lastNewsId parameter shadows the field, so the callback writes the new cursor through
     * KxNewsFragment.this.
     */
    private void loadNews(int newsType, final String lastNewsId, final int direction, final int pageSize,
                          final String defaultId, final ArrayList<Integer> typeFilter) {
        String custId = AppSettings.getInstance().getString("user_cust_id");
        NewsApi.requestNews(getContext(), custId, newsType, lastNewsId, direction, pageSize, defaultId, typeFilter, new ResultListener() {
            @Override
            public void onResult(NewsResponse newsResponse) {
                // On a failed response the error view is shown. On a later page the adapter is
                // also told that load-more failed, so it can offer a retry.
                if (newsResponse == null || !newsResponse.isSuccess()) {
                    showError();
                    if (pageIndex > 1) {
                        newsAdapter.loadMoreFail();
                    }
                } else {
                    hideStatus();
                    // A response whose result id equals defaultId leaves the list, the cursor and
                    // pageIndex unchanged.
                    if (!TextUtils.equals(newsResponse.getResultId(), defaultId)) {
                        List<NewsItem> newsList = newsResponse.getNewsList();
                        // An empty first page shows the empty view. An empty later page skips the
                        // update below and then reaches loadMoreEnd, because 0 is less than
                        // pageSize.
                        if (newsList == null || (newsList.size() == 0 && pageIndex == 1)) {
                            showEmpty();
                            return;
                        }
                        if (newsList.size() > 0) {
                            // Taking the cursor from the last element of the raw response, before
                            // sorting, means it follows the server's order.
                            KxNewsFragment.this.lastNewsId = newsList.get(newsList.size() - 1).id;
                            if (pageIndex == 1) {
                                newsAdapter.setNewData(markDateGroups(newsList));
                            } else {
                                // The adapter's own list is extended in place and then re-sorted
                                // and regrouped as a whole, so day headers stay correct across
                                // page boundaries.
                                List<NewsItem> items = newsAdapter.getData();
                                items.addAll(newsList);
                                newsAdapter.setNewData(markDateGroups(items));
                            }
                        }

                        // A short page ends paging. For example, a first page of 10 items with
                        // pageSize 10 moves pageIndex to 2, and the next fetch asks for 20 items.
                        // If that page returns 7, loadMoreEnd is called and pageIndex stays at 2.
                        if (newsList.size() < pageSize) {
                            newsAdapter.loadMoreEnd();
                        } else {
                            newsAdapter.loadMoreComplete();
                            pageIndex++;
                        }
                    }
                }
            }
        });
    }

    /**
     * Sorts in place by time, newest first (time is in seconds; it is multiplied by 1000 to get
     * milliseconds). It then sets showDate on the first item of each calendar day. For example,
     * times on days A, A, B give true, false, true. The first item always starts a group, because
     * no day has been recorded yet. A null list is returned as null.
     */
    private List<NewsItem> markDateGroups(List<NewsItem> newsList) {
        if (newsList != null) {
            Collections.sort(newsList, new Comparator<NewsItem>() {
                @Override
                public int compare(NewsItem left, NewsItem right) {
                    return left.time == right.time ? 0 : (left.time < right.time ? 1 : -1);
                }
            });
            String dateEveryGroup = "";
            for (int position = 0; position < newsList.size(); position++) {
                String date = FormatUtils.formatDay(newsList.get(position).time * 1000L);
                if (!TextUtils.isEmpty(dateEveryGroup) && dateEveryGroup.equals(date)) {
                    newsList.get(position).showDate = false;
                } else {
                    dateEveryGroup = FormatUtils.formatDay(newsList.get(position).time * 1000L);
                    newsList.get(position).showDate = true;
                }
            }
        }
        return newsList;
    }

    /**
     * Clears the adapter and the paging state, so the next fetchPage requests a first page that
     * replaces the data.
     */
    private void resetList() {
        pageIndex = 1;
        lastNewsId = "-1";
        if (newsAdapter != null) {
            newsAdapter.setNewData(new ArrayList<NewsItem>());
        }
    }

    /**
     * Runs only when the device has a network connection. Otherwise the current status view stays
     * as it is.
     */
    private void reloadData() {
        if (NetworkUtil.isNetworkConnected(getActivity())) {
            showLoading();
            resetList();
            fetchPage();
        }
    }

    /**
     * Stores newsType in the arguments; fetchPage always requests type 1021.
     */
    public static KxNewsFragment newInstance(int newsType) {
        KxNewsFragment contentFragment = new KxNewsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("newsType", newsType);
        contentFragment.setArguments(bundle);
        return contentFragment;
    }

    /**
     * The four status methods each leave at most one of the three status views visible.
     */
    private void showEmpty() {
        emptyView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
    }

    private void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    private void hideStatus() {
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume requests a page using the current pageIndex and cursor. On a fresh list that
        // is the first page; after full pages it is the next page, which gets appended.
        fetchPage();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_find_kxnews;
    }

    @Override
    public void initView(View view) {
        // EventBus throws if the same subscriber is registered twice, so the check keeps repeated
        // initView calls from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        loadingView = contentView.findViewById(R.id.layout_loading_view);
        errorView = contentView.findViewById(R.id.layout_error_view);
        emptyView = contentView.findViewById(R.id.layout_empty_view);
        errorView.setReloadListener(() -> reloadData());


        allButton = contentView.findViewById(R.id.kx_all);
        quoteButton = contentView.findViewById(R.id.kx_quote);
        dataButton = contentView.findViewById(R.id.kx_data);
        infoButton = contentView.findViewById(R.id.kx_info);
        noticeButton = contentView.findViewById(R.id.kx_notice);

        allButton.setOnClickListener(this);
        quoteButton.setOnClickListener(this);
        dataButton.setOnClickListener(this);
        infoButton.setOnClickListener(this);
        noticeButton.setOnClickListener(this);

        recyclerView = contentView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new FastScrollLinearLayoutManager(getActivity()));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // State 0 is RecyclerView's idle state. Image loading resumes when scrolling stops
                // and is paused while the list is dragged or flinging.
                if (newState == 0) {
                    com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().resume();
                } else {
                    com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().pause();
                }
            }
        });

        // The adapter starts with null data. Its list is filled only by setNewData calls from
        // resetList and loadNews.
        newsAdapter = new BaseQuickAdapter<NewsItem, BaseViewHolder>(getItemLayout(), null) {
            @Override
            protected void convert(BaseViewHolder helper, NewsItem item) {
                String groupItem = FormatUtils.formatDay(item.time * 1000L);
                // Only items flagged by markDateGroups show the day header and separator line. The
                // header reads "今天" when the item falls on the same formatted day as the current
                // time, and otherwise shows the date with its weekday. setGone with false hides
                // both views on the other rows.
                if (item.showDate) {
                    if (FormatUtils.formatDay(new Date().getTime()).equals(groupItem)) {
                        helper.setText(R.id.group_time_tv,"今天");
                    } else {
                        helper.setText(R.id.group_time_tv,FormatUtils.formatDayWithWeekday(item.time * 1000L));
                    }
                    helper.setGone(R.id.line1, true);
                    helper.setVisible(R.id.group_time_ll, true);


                } else {
                    helper.setGone(R.id.group_time_ll, false);
                    helper.setGone(R.id.line1,false);
                }
                helper.setText(R.id.kx_time_tv ,FormatUtils.formatHourMinute(item.time * 1000L));
                helper.setText(R.id.title,"【" + item.tag + "】 " + item.content);
            }
        };
        newsAdapter.setLoadMoreView(new LoadMoreView2());

        newsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Map<String, Object> map = new HashMap<>();
                // The clicked item's id is sent to analytics and also used to build the detail
                // URL: the configured NEWS_ITEM address, then the id, then the suffix "_1021". The
                // URL is opened through the router path "/tfidefaultbrowser/".
                map.put("newsId", newsAdapter.getData().get(position).id);
                AnalyticsUtils.addCustomIdToMap(getActivity(), 2005, map);

                String url = AddressConfig.getInstance().getUrl("NEWS_ITEM") + newsAdapter.getData().get(position).id + "_1021";
                com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/tfidefaultbrowser/").withString("key_url", url).navigation(getActivity());

            }
        });

        newsAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load-more reuses fetchPage. After a full page, pageIndex is above 1, so this
                // requests the next 20 items after the cursor.
                fetchPage();
            }
        }, recyclerView);

        recyclerView.setAdapter(newsAdapter);

        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 移除layout的监听
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                visibleItemCount = (layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstVisibleItemPosition()) + 1;

            }
        });

        // Puts the list into its fresh state; the first request is then made by onResume.
        resetList();
    }

    @Override
    public void onDestroy() {
        // Matches the registration in initView, so the bus no longer delivers events to this
        // fragment after it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.kx_all) {
            // Every filter button resets the cursor and pageIndex, then fetches the first page,
            // whose response replaces the list. "All" clears the filter, and the other buttons set
            // a single type: quote 1, data 2, info 3, notice 4. The selected button gets the
            // accent color and the "select" background, and the other four get the normal style.
            pageIndex = 1;
            lastNewsId = "-1";
            typeFilter = null;
            fetchPage();

            quoteButton.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_vice_color));
            quoteButton.setBackgroundResource(R.drawable.bg_kxnews_rectangle_normal);
            dataButton.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_vice_color));
            dataButton.setBackgroundResource(R.drawable.bg_kxnews_rectangle_normal);
            infoButton.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_vice_color));
            infoButton.setBackgroundResource(R.drawable.bg_kxnews_rectangle_normal);
            noticeButton.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_vice_color));
            noticeButton.setBackgroundResource(R.drawable.bg_kxnews_rectangle_normal);

            allButton.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_accent_color));
            allButton.setBackgroundResource(R.drawable.bg_kxnews_rectangle_select);

        } else if (v.getId() == R.id.kx_quote) {
            pageIndex = 1;
            lastNewsId = "-1";
            typeFilter = new ArrayList<>();
            typeFilter.add(new Integer(1));
            fetchPage();

            allButton.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_vice_color));
            allButton.setBackgroundResource(R.drawable.bg_kxnews_rectangle_normal);
            dataButton.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_vice_color));
            dataButton.setBackgroundResource(R.drawable.bg_kxnews_rectangle_normal);
            infoButton.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_vice_color));
            infoButton.setBackgroundResource(R.drawable.bg_kxnews_rectangle_normal);
            noticeButton.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_vice_color));
            noticeButton.setBackgroundResource(R.drawable.bg_kxnews_rectangle_normal);

            quoteButton.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_accent_color));
            quoteButton.setBackgroundResource(R.drawable.bg_kxnews_rectangle_select);

        } else if (v.getId() == R.id.kx_data) {
            pageIndex = 1;
            lastNewsId = "-1";
            typeFilter = new ArrayList<>();
            typeFilter.add(new Integer(2));
            fetchPage();

            allButton.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_vice_color));
            allButton.setBackgroundResource(R.drawable.bg_kxnews_rectangle_normal);
            quoteButton.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_vice_color));
            quoteButton.setBackgroundResource(R.drawable.bg_kxnews_rectangle_normal);
            infoButton.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_vice_color));
            infoButton.setBackgroundResource(R.drawable.bg_kxnews_rectangle_normal);
            noticeButton.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_vice_color));
            noticeButton.setBackgroundResource(R.drawable.bg_kxnews_rectangle_normal);

            dataButton.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_accent_color));
            dataButton.setBackgroundResource(R.drawable.bg_kxnews_rectangle_select);
        } else if (v.getId() == R.id.kx_info) {
            pageIndex = 1;
            lastNewsId = "-1";
            typeFilter = new ArrayList<>();
            typeFilter.add(new Integer(3));
            fetchPage();

            allButton.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_vice_color));
            allButton.setBackgroundResource(R.drawable.bg_kxnews_rectangle_normal);
            quoteButton.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_vice_color));
            quoteButton.setBackgroundResource(R.drawable.bg_kxnews_rectangle_normal);
            dataButton.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_vice_color));
            dataButton.setBackgroundResource(R.drawable.bg_kxnews_rectangle_normal);
            noticeButton.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_vice_color));
            noticeButton.setBackgroundResource(R.drawable.bg_kxnews_rectangle_normal);

            infoButton.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_accent_color));
            infoButton.setBackgroundResource(R.drawable.bg_kxnews_rectangle_select);
        } else if (v.getId() == R.id.kx_notice) {
            pageIndex = 1;
            lastNewsId = "-1";
            typeFilter = new ArrayList<>();
            typeFilter.add(new Integer(4));
            fetchPage();

            allButton.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_vice_color));
            allButton.setBackgroundResource(R.drawable.bg_kxnews_rectangle_normal);
            quoteButton.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_vice_color));
            quoteButton.setBackgroundResource(R.drawable.bg_kxnews_rectangle_normal);
            dataButton.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_vice_color));
            dataButton.setBackgroundResource(R.drawable.bg_kxnews_rectangle_normal);
            infoButton.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_vice_color));
            infoButton.setBackgroundResource(R.drawable.bg_kxnews_rectangle_normal);

            noticeButton.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_accent_color));
            noticeButton.setBackgroundResource(R.drawable.bg_kxnews_rectangle_select);
        }
    }

    /**
     * Runs on the main thread after HomeFindFragment's pull-to-refresh: it shows loading and
     * restarts from the first page with the current filter kept.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomePullToRefreshEvent(HomePullToRefreshEvent event) {
        showLoading();
        resetList();
        fetchPage();
    }

    public void fetchPage() {
        // The first page requests 10 items with direction 0 and the current filter. Later pages
        // request 20 items with direction 1 and the current filter. Both use news type 1021 and default
        // id "-1".
        if (pageIndex == 1) {
            loadNews(1021, lastNewsId, 0, 10, "-1", typeFilter);
        } else {
            loadNews(1021, lastNewsId, 1, 20, "-1", typeFilter);
        }
    }

    /**
     * Also called from the loadNews callback on a failed or null response. The error view's reload
     * listener then calls reloadData.
     */
    public void showError() {
        errorView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }
}
