/*
 * Paged news list for one stock code: pages come from StockInfoApi.fetchNews into a
 * BaseQuickAdapter, whose load-more callback asks for the next page. pageNo is the shared state:
 * resetState sets it to 1, it grows only after a full page arrives, the callback uses it to choose
 * between replacing and appending, and showError uses it to choose between a load-more failure and
 * a full-screen empty view. Every onResume reloads from page 1, and tapping an item opens a
 * browser route with a URL built from a configured template.
 */
package com.talladex.quote.activity.stock_detail.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.talladex.base.data.config.AddressConfig;
import com.talladex.base.fragment.BaseLayoutFragment;
import com.talladex.base.http.response.ResponseCallback;
import com.talladex.base.util.DateUtil;
import com.talladex.base.widget.view.LoadMoreView2;
import com.talladex.quote.R;
import com.talladex.quote.stockinfo.StockInfoApi;
import com.talladex.quote.stockinfo.model.TFStockNewsInfo;

import java.util.ArrayList;
import java.util.Date;

/**
 * @description 个股资讯列表
 */
public class StockNewsFragment extends BaseLayoutFragment {
    /**股票代码*/
    private String stockCode = "";
    /**加载显示界面*/
    private RelativeLayout loadingView;
    /**数据为空时显示界面*/
    private RelativeLayout emptyView;
    /**数据列表*/
    private RecyclerView recyclerView;
    /**适配器*/
    private BaseQuickAdapter<TFStockNewsInfo, BaseViewHolder> adapter;
    /**页数*/
    private int pageNo = 1;
    /**条数*/
    private int pageSize = 10;

    private int getItemLayoutId() {
        return R.layout.layout_stock_news_list_item;
    }

    /**
     * size is the full-page threshold; with pageSize 10, a reply of 10 items calls
     * loadMoreComplete and moves pageNo from 1 to 2, while 7 items calls loadMoreEnd and leaves
     * pageNo unchanged. An empty first page shows the empty view; an empty later page adds nothing
     * and ends loading. A null reply shows the empty view on any page.
     */
    private void loadNews(int size) {
        StockInfoApi.fetchNews(getContext(), stockCode, pageNo, pageSize, new ResponseCallback<ArrayList<TFStockNewsInfo>>() {
            @Override
            public void onSuccess(ArrayList<TFStockNewsInfo> newsInfos) {
                if (newsInfos != null) {
                    showContent();
                    if (newsInfos.size() == 0 && pageNo == 1) {
                        showEmpty();
                        return;
                    }
                    if (newsInfos.size() > 0) {
                        if (pageNo == 1) {
                            adapter.setNewData(newsInfos);
                        } else {
                            adapter.addData(newsInfos);
                        }
                    }
                    if (newsInfos.size() < size) {
                        adapter.loadMoreEnd();
                    } else {
                        adapter.loadMoreComplete();
                        pageNo++;
                    }
                } else {
                    showEmpty();
                }
            }

            @Override
            public void onFailure(String message) {
                showError();
            }
        });
    }

    /**
     * Reads the code from the arguments on every reset and clears the list only once the adapter
     * exists, since the adapter is created in initView.
     */
    private void resetState() {
        pageNo = 1;
        stockCode = getArguments().getString("stockCode", "");
        if (adapter != null) {
            adapter.setNewData(new ArrayList<TFStockNewsInfo>());
        }
    }

    /**
     * An empty code is passed when the host page had no stock.
     */
    public static StockNewsFragment newInstance(String stockCode) {
        StockNewsFragment stockNewsFragment = new StockNewsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("stockCode", stockCode);
        stockNewsFragment.setArguments(bundle);
        return stockNewsFragment;
    }

    private void showEmpty() {
        recyclerView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    private void showLoading() {
        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    private void showContent() {
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Every resume shows loading, resets the list and fetches the first page again.
     */
    @Override
    public void onResume() {
        // Resetting before loadMore makes the request use page 1 and replaces the old list instead
        // of appending to it.
        super.onResume();
        showLoading();
        resetState();
        loadMore();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_stock_news;
    }

    @Override
    public void initView(View view) {
        loadingView = contentView.findViewById(R.id.layout_loading_view);
        emptyView = contentView.findViewById(R.id.layout_empty_view);
        recyclerView = contentView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Fresco image loading is paused while the list moves and resumed once scrolling stops.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Fresco.getImagePipeline().resume();
                } else {
                    Fresco.getImagePipeline().pause();
                }
            }
        });
        // The time is parsed and turned into a relative span; if parsing throws, the raw value is
        // formatted with slashes instead. Any result starting with "0", such as a zero-minute
        // relative span, is shown as "刚刚".
        adapter = new BaseQuickAdapter<TFStockNewsInfo, BaseViewHolder>(getItemLayoutId(), null) {
            @Override
            protected void convert(BaseViewHolder helper, TFStockNewsInfo item) {
                helper.setText(R.id.title, item.getTitle());
                String showTime = "";
                try {
                    Date date = DateUtil.parseWithPattern(item.getShowTime(), "");
                    showTime = DateUtils.getRelativeTimeSpanString(date.getTime()).toString();
                } catch (Exception e) {
                    showTime = DateUtil.formatDateSlash(item.getShowTime());
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(showTime) && showTime.startsWith("0")) {
                    showTime = "刚刚";
                }
                helper.setText(R.id.source_time, item.getSource() + " · " + showTime);
            }
        };
        adapter.setLoadMoreView(new LoadMoreView2());
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The APP_NEWS_ITEM URL template gets "0" for {type} and the item's info code for
                // {info_id}, then opens through the "/tfidefaultbrowser/" route under key_url; the
                // item is read from this fragment's adapter field.
                String typeNewUrl = AddressConfig.getInstance().getUrl("APP_NEWS_ITEM");
                typeNewUrl = typeNewUrl.replace("{type}", "0");
                typeNewUrl = typeNewUrl.replace("{info_id}", ((TFStockNewsInfo) StockNewsFragment.this.adapter.getData().get(position)).getInfoCode());
                ARouter.getInstance().build("/tfidefaultbrowser/").withString("key_url", typeNewUrl).navigation(getContext());
            }
        });
        // Binds load-more to the recycler view, so reaching the list end calls loadMore with the
        // current pageNo.
        adapter.setOnLoadMoreListener(this::loadMore, recyclerView);
        recyclerView.setAdapter(adapter);
        // Reading the code here means stockCode is ready before onResume sends the first request.
        resetState();
    }

    /**
     * Passes pageSize as the threshold, so "full page" means exactly as many items as were
     * requested.
     */
    public void loadMore() {
        loadNews(pageSize);
    }

    /**
     * Once a full first page has arrived pageNo is above 1, so a failure only marks the load-more
     * row failed; a first-page failure hides the list and shows the empty view.
     */
    public void showError() {
        if (pageNo > 1 && adapter != null) {
            adapter.loadMoreFail();
            return;
        }
        recyclerView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
