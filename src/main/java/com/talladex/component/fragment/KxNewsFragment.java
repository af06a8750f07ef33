/*
 * Shows a paged feed of type-1021 news items in a RecyclerView, with five tabs that narrow the
 * feed by a list of sub-types. fetchPage picks the request shape from page, loadNews sends it, and
 * its callback fills or extends the list or switches between the loading, empty and error views.
 * The fields page, lastId and typeList are shared state. Tabs, pull-refresh events, reloads and
 * resetList set page back to 1 and the cursor back to "-1" before a fetch, and each non-empty
 * batch moves the cursor to its last item's id. The callback uses the adapter and status views
 * that initView assigns.
 */
package com.talladex.component.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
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
import com.talladex.component.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import api.NewsApi;
import listeners.ResultListener;
import event.PullRefreshEvent;
import model.NewsItem;
import model.NewsResponse;
import network.NetworkUtil;
import skin.support.content.res.SkinCompatResources;

/**
 * 功能: kx news
 *
 */
public class KxNewsFragment extends BaseLayoutFragment implements View.OnClickListener {

    /**
     * Filter tabs. The selected one is drawn bold in the accent color and the others plain in the
     * vice color; allTab starts bold from initView.
     */
    private TextView allTab, quoteTab, dataTab, infoTab, noticeTab;

    private TFLoadingView loadingView;
    private TFLoadErrorView errorView;
    private TFLoadEmptyView emptyView;

    private RecyclerView recyclerView;
    private BaseQuickAdapter<NewsItem, BaseViewHolder> adapter;

    /**
     * Read from the pageId argument in resetList, default 1. Only pull-refresh events carrying
     * this id reload the list.
     */
    private int pageId;
    /**
     * 1-based index of the next page to request. It moves up only after a full batch, and while it
     * is 1 the next response replaces the list.
     */
    private int page = 1;
    /**
     * Paging cursor sent as lastId. "-1" starts from the top; after that it holds the id of the
     * last item in the most recent non-empty batch.
     */
    private String lastId = "-1";

    /**
     * Sub-type filter sent with each request: null for the all tab, otherwise a one-element list
     * set by the clicked tab. resetList leaves it as is, so reloads keep the current tab.
     */
    private ArrayList<Integer> typeList;
    private int tabIndex;
    private int getItemLayoutId() {
        return R.layout.layout_kxnews_item;
    }

    /**
     * Fetches one batch of type 1021 and merges it into the adapter. action and count come from
     * fetchPage. startId is only compared with the response's lastId.
     */
    private void loadNews(int newsType, String lastId, final int action, final int count, final String startId, ArrayList<Integer> subFocus){
        NewsApi.fetchKxNews(getContext(), AppSettings.getInstance().getString("user_cust_id"), newsType, lastId, action, count, startId, subFocus, new ResultListener() {
            @Override
            public void onResult(NewsResponse data) {
                // A null or failed response shows in the list footer when page > 1, and as the
                // full error view on the first page.
                if (data != null && data.isSuccess()) {
                    hideStatus();
                    // When the response's lastId equals startId, the callback stops after hiding
                    // the status views and leaves the adapter, page and cursor untouched.
                    // fetchPage always passes "-1" as startId.
                    if (TextUtils.equals(data.getLastId(), startId)) {
                        return;
                    }
                    List<NewsItem> newsItemList = data.getList();
                    // Precedence reads this as null OR (empty AND page 1). A null list shows the
                    // empty view on any page, while an empty list on a later page falls through to
                    // loadMoreEnd below, since 0 < count.
                    if (newsItemList == null || newsItemList.size() == 0 && page == 1) {
                        showEmpty();
                        return;
                    }
                    if (newsItemList.size() > 0) {
                        // The cursor comes from the batch in server order, before sortAndMarkDates
                        // reorders the list.
                        KxNewsFragment.this.lastId = newsItemList.get(newsItemList.size() - 1).id;

                        if(page == 1) {
                            // Page 1 replaces whatever the adapter held, for example after a tab
                            // switch that did not clear it.
                            adapter.setNewData(sortAndMarkDates(newsItemList));
                        }else{
                            // Later pages merge into the adapter's own list and the whole list is
                            // re-sorted, so date headers are recomputed across the page boundary.
                            List<NewsItem> newsItemListAll = adapter.getData();
                            newsItemListAll.addAll(newsItemList);
                            adapter.setNewData(sortAndMarkDates(newsItemListAll));
                        }
                    }

                    // A short batch means no more data. With count 10 on page 1, a batch of 7
                    // items ends paging. A batch of exactly 10 completes the load and moves page
                    // to 2, so the next fetch asks for 20 with action 1.
                    if(newsItemList.size() < count) {
                        adapter.loadMoreEnd();
                    }else{
                        adapter.loadMoreComplete();
                        page++;
                    }
                } else if (page > 1) {
                    adapter.loadMoreFail();
                } else {
                    showError();
                }
            }
        });
    }

    /**
     * Sorts the given list in place, newest time first, then sets showDate on the first item of
     * each calendar day as formatted by FormatUtils.formatDay. Returns the same list, or null for
     * null input.
     */
    private List<NewsItem> sortAndMarkDates(List<NewsItem> newsItemList){
        if(newsItemList != null) {
            Collections.sort(newsItemList, new Comparator<NewsItem>() {
                @Override
                public int compare(NewsItem o1, NewsItem o2) {
                    // Returns 1 when o1 is older, which places the larger time first; for example,
                    // times 100, 300, 200 become 300, 200, 100.
                    if (o1.time == o2.time)
                        return 0;
                    else if (o1.time < o2.time) {
                        return 1;
                    } else {
                        return -1;
                    }
                }
            });

            // 同一天的第一条显示日期分组头
            String lastDateMark = "";
            for (int i = 0; i < newsItemList.size(); i++) {
                // time is in seconds, so it is scaled to milliseconds before formatting.
                String thisLastDateMark = FormatUtils.formatDay(newsItemList.get(i).time * 1000L);
                // lastDateMark starts empty, so the first item always gets a header. For example,
                // two items on one day followed by one on the next day give true, false, true.
                if (!TextUtils.isEmpty(lastDateMark) && lastDateMark.equals(thisLastDateMark)) {
                    newsItemList.get(i).showDate = false;
                } else {
                    lastDateMark = FormatUtils.formatDay(newsItemList.get(i).time * 1000L);
                    newsItemList.get(i).showDate = true;
                }
            }
        }
        return newsItemList;
    }

    /**
     * Returns paging to its start and empties the adapter if one exists; typeList is kept.
     * initView calls this after building the adapter, which is where pageId is first read.
     */
    private void resetList(){
        page = 1;
        lastId = "-1";

        pageId = getArguments().getInt("pageId", 1);

        if(adapter != null) {
            adapter.setNewData(new ArrayList<NewsItem>());
        }
    }

    /**
     * Wired to the error view's reload action. With no connection it does nothing, and the current
     * status views stay as they are.
     */
    private void reload() {
        if (NetworkUtil.isConnected(getActivity())) {
            showLoading();

            resetList();
            fetchPage();
        }
    }

    /**
     * Stores pageId and index as fragment arguments, which resetList and initView read back later.
     */
    public static KxNewsFragment newInstance(int pageId,  int index) {
        KxNewsFragment liveFragment = new KxNewsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("pageId", pageId);
        bundle.putInt("index", index);
        liveFragment.setArguments(bundle);
        return liveFragment;
    }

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

    /**
     * Hides all three status views so the list itself shows. It is called on every successful
     * response before the batch's content is checked.
     */
    private void hideStatus() {
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches on every resume with the current page and cursor, not only the first time. If
        // page is past 1, this requests the next batch with action 1.
        fetchPage();
    }

    @Override
    public int getLayoutId() {
        return R.layout.component_fragment_kxnews;
    }

    @Override
    public void initView(View view) {
        // Guarded because EventBus rejects registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        loadingView = (TFLoadingView) contentView.findViewById(R.id.layout_loading_view);
        errorView = (TFLoadErrorView) contentView.findViewById(R.id.layout_error_view);
        emptyView = (TFLoadEmptyView) contentView.findViewById(R.id.layout_empty_view);
        errorView.setReloadListener(() -> KxNewsFragment.this.reload());

        allTab = (TextView) contentView.findViewById(R.id.kx_all);
        quoteTab = (TextView) contentView.findViewById(R.id.kx_quote);
        dataTab = (TextView) contentView.findViewById(R.id.kx_data);
        infoTab = (TextView) contentView.findViewById(R.id.kx_info);
        noticeTab = (TextView) contentView.findViewById(R.id.kx_notice);
        // The all tab starts selected, matching typeList's initial null.
        allTab.setTypeface(Typeface.DEFAULT_BOLD);
        allTab.setOnClickListener(this);
        quoteTab.setOnClickListener(this);
        dataTab.setOnClickListener(this);
        infoTab.setOnClickListener(this);
        noticeTab.setOnClickListener(this);

        recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new FastScrollLinearLayoutManager(getActivity()));
        // Pauses Fresco image loading while the list scrolls and resumes it once scrolling stops.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().resume();
                } else {
                    com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().pause();
                }
            }
        });
        tabIndex =  getArguments().getInt("index", 0);
        // Tag built from the index argument; for example, index 2 gives "tabrv_2".
        recyclerView.setTag("tabrv_"+tabIndex);

        adapter = new BaseQuickAdapter<NewsItem, BaseViewHolder>(getItemLayoutId(), null) {
            @Override
            protected void convert(BaseViewHolder helper, NewsItem item) {

                String diffDate = FormatUtils.formatDay(item.time*1000L);
                // Header rows show either 今天 or the date with its weekday, and hide line1. Rows
                // without a header hide group_time_ll (setGone with false means GONE) and show
                // line1.
                if(item.showDate) {
                    String today = FormatUtils.formatDay(new Date().getTime());
                    if (today.equals(diffDate))
                        helper.setText(R.id.group_time_tv, "今天");
                    else
                        helper.setText(R.id.group_time_tv, FormatUtils.formatDayWithWeekday(item.time*1000L));
                    helper.getView(R.id.line1).setVisibility(View.INVISIBLE);
                    helper.setVisible(R.id.group_time_ll,true);
                }else{
                    helper.setGone(R.id.group_time_ll,false);
                    helper.getView(R.id.line1).setVisibility(View.VISIBLE);
                }
                helper.setText(R.id.kx_time_tv, FormatUtils.formatHourMinute(item.time*1000L));
                // Title in 【】 brackets followed by the content; for example, title A and content B
                // give "【A】 B".
                helper.setText(R.id.title, "【" + item.title + "】 " + item.content);
            }
        };
        adapter.setLoadMoreView(new LoadMoreView2());

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Map idMap = new HashMap<String, Object>();
                // Analytics event 2005 carries the clicked item's id under newsId.
                idMap.put("newsId", KxNewsFragment.this.adapter.getData().get(position).id);
                AnalyticsUtils.addCustomIdToMap(getActivity(), 2005, idMap);

                // The detail URL is the NEWS_ITEM base plus the item id and the suffix _1021; for
                // example, id 42 gives base + "42_1021". It opens through the /tfidefaultbrowser/
                // route under key_url.
                String url = AddressConfig.getInstance().getUrl("NEWS_ITEM")  +
                        KxNewsFragment.this.adapter.getData().get(position).id + "_1021";
                ARouter.getInstance().build("/tfidefaultbrowser/").withString("key_url", url).navigation(getActivity());
            }
        });

        // Reaching the footer calls fetchPage, which by then takes the later-page branch, because
        // the last full batch raised page.
        adapter.setOnLoadMoreListener(this::fetchPage, recyclerView);
        recyclerView.setAdapter(adapter);

        resetList();
    }

    @Override
    public void onDestroy() {
        // Unregisters so that events stop reaching a destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * The first page uses action 0 and 10 items, with the tab's type list. Later pages use action
     * 1 and 20 items, with the same type list.
     */
    public void fetchPage(){
        if(page == 1){
            loadNews(1021, lastId, 0, 10, "-1",typeList);
        }else {
            loadNews(1021, lastId, 1, 20, "-1",typeList);
        }
    }

    /**
     * Each tab resets page and cursor, sets its filter (all: null, quote: [1], data: [2], info:
     * [3], notice: [4]), fetches, and then restyles the tabs. The adapter is not cleared and no
     * loading view is shown; the page-1 response replaces the list when it arrives.
     */
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.kx_all){
            page = 1;
            lastId = "-1";
            typeList = null;
            fetchPage();

            quoteTab.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_vice_color));
            quoteTab.setTypeface(Typeface.DEFAULT);
            dataTab.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_vice_color));
            dataTab.setTypeface(Typeface.DEFAULT);
            infoTab.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_vice_color));
            infoTab.setTypeface(Typeface.DEFAULT);
            noticeTab.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_vice_color));
            noticeTab.setTypeface(Typeface.DEFAULT);

            allTab.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_accent_color));
            allTab.setTypeface(Typeface.DEFAULT_BOLD);
        }else if(v.getId() == R.id.kx_quote){
            page = 1;
            lastId = "-1";
            typeList = new ArrayList<>();typeList.add(new Integer(1));
            fetchPage();

            allTab.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_vice_color));
            allTab.setTypeface(Typeface.DEFAULT);
            dataTab.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_vice_color));
            dataTab.setTypeface(Typeface.DEFAULT);
            infoTab.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_vice_color));
            infoTab.setTypeface(Typeface.DEFAULT);
            noticeTab.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_vice_color));
            noticeTab.setTypeface(Typeface.DEFAULT);

            quoteTab.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_accent_color));
            quoteTab.setTypeface(Typeface.DEFAULT_BOLD);
        }else if(v.getId() == R.id.kx_data){
            page = 1;
            lastId = "-1";
            typeList = new ArrayList<>();typeList.add(new Integer(2));
            fetchPage();

            allTab.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_vice_color));
            allTab.setTypeface(Typeface.DEFAULT);
            quoteTab.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_vice_color));
            quoteTab.setTypeface(Typeface.DEFAULT);
            infoTab.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_vice_color));
            infoTab.setTypeface(Typeface.DEFAULT);
            noticeTab.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_vice_color));
            noticeTab.setTypeface(Typeface.DEFAULT);

            dataTab.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_accent_color));
            dataTab.setTypeface(Typeface.DEFAULT_BOLD);
        }else if(v.getId() == R.id.kx_info){
            page = 1;
            lastId = "-1";
            typeList = new ArrayList<>();typeList.add(new Integer(3));
            fetchPage();

            allTab.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_vice_color));
            allTab.setTypeface(Typeface.DEFAULT);
            quoteTab.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_vice_color));
            quoteTab.setTypeface(Typeface.DEFAULT);
            dataTab.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_vice_color));
            dataTab.setTypeface(Typeface.DEFAULT);
            noticeTab.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_vice_color));
            noticeTab.setTypeface(Typeface.DEFAULT);

            infoTab.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_accent_color));
            infoTab.setTypeface(Typeface.DEFAULT_BOLD);
        }else if(v.getId() == R.id.kx_notice) {
            page = 1;
            lastId = "-1";
            typeList = new ArrayList<>();typeList.add(new Integer(4));
            fetchPage();

            allTab.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_vice_color));
            allTab.setTypeface(Typeface.DEFAULT);
            quoteTab.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_vice_color));
            quoteTab.setTypeface(Typeface.DEFAULT);
            dataTab.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_vice_color));
            dataTab.setTypeface(Typeface.DEFAULT);
            infoTab.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_vice_color));
            infoTab.setTypeface(Typeface.DEFAULT);

            noticeTab.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_accent_color));
            noticeTab.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

    /**
     * Public, unlike the other status helpers. It shows only the error view, whose reload action
     * calls reload.
     */
    public void showError() {
        errorView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * Delivered on the main thread because the handler touches views. typeList is not reset, so a
     * refresh stays on the selected tab.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveComponentPullRefreshEvent(PullRefreshEvent event) {
        // Only events whose page id matches this fragment's pageId reload it; all others are
        // ignored.
        if (event != null && pageId == event.getPageId()) {
            showLoading();
            resetList();
            fetchPage();
        }
    }
}
