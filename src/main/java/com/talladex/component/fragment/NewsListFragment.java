/*
 * Shows a paged list of news items of one type, chosen by the newsType argument, with a title, a
 * time and an image in each row. fetchPage picks the request shape from page, and loadNews sends
 * it through NewsApi.fetchNews. Its callback replaces or extends the list, or switches between the
 * loading, empty and error views. page, lastIdValue and newsType are shared state that resetList
 * restores from the arguments before reloads and pull-refresh events. Unlike KxNewsFragment,
 * batches are appended in server order, with no sorting and no date headers.
 */
package com.talladex.component.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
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

/**
 * 功能: 新闻列表
 *
 */
public class NewsListFragment extends BaseLayoutFragment {

    //新闻类型
    //默认的
    public static final int NEWS_TYPE_DEFAULT = 1023;
    public static final int NEWS_TYPE_OTHER = 1022;

    private TFLoadingView loadingView;
    private TFLoadErrorView errorView;
    private TFLoadEmptyView emptyView;

    private RecyclerView recyclerView;
    private BaseQuickAdapter<NewsItem, BaseViewHolder> adapter;

    /**
     * Read in resetList from the pageId argument, default 1, and matched against pull-refresh
     * events.
     */
    private int pageId;
    private int page = 1;
    /**
     * Sent with every request and appended to the detail URL. resetList resets it from the
     * newsType argument, default NEWS_TYPE_DEFAULT.
     */
    private int newsType = NEWS_TYPE_DEFAULT;
    /**
     * Cursor for the next request: "-1" at the start, then the id of the last item of the latest
     * non-empty batch.
     */
    private String lastIdValue = "-1";
    private int tabIndex;
    private int getItemLayoutId() {
        return R.layout.layout_news_item;
    }

    /**
     * Handles results the same way as KxNewsFragment, but with no sub-type list. Page 1 replaces
     * the adapter data, later pages append, and a batch shorter than count ends paging.
     */
    private void loadNews(int newsType, String lastId, final int action, final int count, final String startId) {
        NewsApi.fetchNews(getContext(), AppSettings.getInstance().getString("user_cust_id"), newsType, lastId, action, count, startId, new ResultListener() {
            @Override
            public void onResult(NewsResponse data) {
                if (data != null && data.isSuccess()) {
                    hideStatus();
                    // A response whose lastId equals startId ("-1" from fetchPage) stops here
                    // after hiding the status views, without changing data, page or cursor.
                    if (TextUtils.equals(data.getLastId(), startId)) {
                        return;
                    }
                    List<NewsItem> newsItemList = data.getList();
                    // Read as null OR (empty AND page 1). An empty later page goes on to
                    // loadMoreEnd.
                    if (newsItemList == null || newsItemList.size() == 0 && page == 1) {
                        showEmpty();
                        return;
                    }
                    if (newsItemList.size() > 0) {
                        NewsListFragment.this.lastIdValue = newsItemList.get(newsItemList.size() - 1).id;

                        if(page == 1) {
                            adapter.setNewData(newsItemList);
                        }else{
                            // addData appends after the current rows in server order; no re-sort
                            // happens here.
                            adapter.addData(newsItemList);
                        }
                    }

                    // For example, page 2 asks for 20 items. A batch of 20 completes the load and
                    // sets page to 3, while a batch of 15 ends paging.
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
     * Unlike KxNewsFragment, this also re-reads newsType, so after a reset the type always comes
     * from the arguments.
     */
    private void resetList(){
        page = 1;
        lastIdValue = "-1";

        newsType = getArguments().getInt("newsType", NEWS_TYPE_DEFAULT);
        pageId = getArguments().getInt("pageId", 1);

        if(adapter != null) {
            adapter.setNewData(new ArrayList<NewsItem>());
        }
    }

    private void reload() {
        // Does nothing when offline, which leaves the current status view visible.
        if (NetworkUtil.isConnected(getActivity())) {
            showLoading();

            resetList();
            fetchPage();
        }
    }

    /**
     * newsType goes into the arguments alongside pageId and index, and resetList reads it back.
     */
    public static NewsListFragment newInstance(int pageId, int newsType, int index) {
        NewsListFragment liveFragment = new NewsListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("newsType", newsType);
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

    private void hideStatus() {
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        // Loads with the current page and cursor, only while the list holds no items yet.
        super.onResume();
        if (adapter.getData().isEmpty()) {
            fetchPage();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.component_fragment_news;
    }

    @Override
    public void initView(View view) {
        // EventBus rejects a second registration of the same subscriber, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        loadingView = (TFLoadingView) contentView.findViewById(R.id.layout_loading_view);
        errorView = (TFLoadErrorView) contentView.findViewById(R.id.layout_error_view);
        emptyView = (TFLoadEmptyView) contentView.findViewById(R.id.layout_empty_view);
        errorView.setReloadListener(() -> NewsListFragment.this.reload());

        recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new FastScrollLinearLayoutManager(getActivity()));
        // Pauses Fresco image requests while the list scrolls and resumes them when it is idle;
        // each row here loads an image.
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
        // For example, index 0 gives "tabrv_0".
        recyclerView.setTag("tabrv_"+tabIndex);

        adapter = new BaseQuickAdapter<NewsItem, BaseViewHolder>(getItemLayoutId(), null) {
            @Override
            protected void convert(BaseViewHolder helper, NewsItem item) {
                helper.setText(R.id.text_news_title, item.title);
                // time is in seconds and is scaled to milliseconds for formatting.
                helper.setText(R.id.text_news_info, FormatUtils.formatDateTimeMinute(item.time*1000L));

                SimpleDraweeView img = helper.getView(R.id.img_news_image);
                img.setImageURI(item.imageUrl);
            }


        };
        adapter.setLoadMoreView(new LoadMoreView2());

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Map idMap = new HashMap<String, Object>();
                idMap.put("newsId", NewsListFragment.this.adapter.getData().get(position).id);
                AnalyticsUtils.addCustomIdToMap(getActivity(), 2005, idMap);

                // The URL ends with the item id, an underscore and the news type; for example, id
                // 7 with type 1023 gives base + "7_1023".
                String url = AddressConfig.getInstance().getUrl("NEWS_ITEM") + NewsListFragment.this.adapter.getData().get(position).id + "_" + newsType;
                ARouter.getInstance().build("/tfidefaultbrowser/").withString("key_url", url).navigation(getActivity());
            }
        });
        // Load-more calls fetchPage, which uses action 1 and count 20 once page is past 1.
        adapter.setOnLoadMoreListener(this::fetchPage, recyclerView);
        recyclerView.setAdapter(adapter);

        // Runs after the adapter exists, so the clear inside resetList takes effect.
        resetList();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Page 1 asks for 10 items with action 0, and later pages ask for 20 with action 1; both start
     * from lastIdValue.
     */
    public void fetchPage(){
        if(page == 1){
            loadNews(newsType, lastIdValue, 0, 10, "-1");
        }else {
            loadNews(newsType, lastIdValue, 1, 20, "-1");
        }
    }

    public void showError() {
        errorView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveComponentPullRefreshEvent(PullRefreshEvent event) {
        // Only events for this fragment's pageId trigger a full reset and reload.
        if (event != null && pageId == event.getPageId()) {
            showLoading();
            resetList();
            fetchPage();
        }
    }
}
