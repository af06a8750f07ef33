/*
 * Shows a paged list of split and merge records for one stock, each row giving a date, a method
 * and a rate. The stock comes from the launching intent and is read as one of two types depending
 * on the configured quote supplier; getStockCode and getSetCode read from whichever one was
 * filled. Each resume clears the list and requests page 1 through UsStockInfoApi.fetchSplitMerge.
 * Scrolling to the end calls loadData again, using the page counter that the previous success
 * advanced. Loading, error and empty overlays are switched so that at most one is visible, and the
 * error view's reload button re-runs the first-page fetch.
 */
package com.talladex.quote.activity.stock_detail.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.talladex.base.activity.BaseActivity;
import com.talladex.base.data.config.AppConfig;
import com.talladex.base.http.response.ResponseCallback;
import com.talladex.base.widget.view.FastScrollLinearLayoutManager;
import com.talladex.base.widget.view.LoadMoreView2;
import com.talladex.base.widget.view.TFLoadEmptyView;
import com.talladex.base.widget.view.TFLoadErrorView;
import com.talladex.base.widget.view.TFLoadingView;
import com.talladex.quote.R;
import com.talladex.quote.usstockinfo.UsStockInfoApi;
import com.talladex.quote.usstockinfo.model.TFUsSplitMerge;
import com.talladex.quote.usstockinfo.model.TFUsSplitMergeResponse;
import com.talladex.tfi_export_new_quote.bean.StockBrief;
import com.velrodor.sdk.market.StockQuote;

import java.util.ArrayList;
import java.util.List;

import network.NetworkUtil;

public class TFUsSplitMergeActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private BaseQuickAdapter<TFUsSplitMerge, BaseViewHolder> adapter;
    private TFLoadingView loadingView;
    private TFLoadErrorView errorView;
    private TFLoadEmptyView emptyView;

    /**
     * Next page to request, starting at 1. It only advances after a full page arrives, so a failed
     * load-more asks for the same page again.
     */
    private int page = 1;
    /**
     * Also decides when paging stops: a reply shorter than this means there is no more data.
     */
    private int pageSize = 50;

    /**
     * Only one of these two is filled in setupContent, chosen by the quote supplier setting; the
     * other stays null.
     */
    private StockQuote stockInfo;
    private StockBrief quoteInfo;

    /**
     * Both getters test the same supplier setting as setupContent, so they read whichever object
     * was filled there; the three checks must stay in step.
     */
    private String getStockCode() {
        if (AppConfig.getInstance().getConfig().getQuoteSupplier() == 1 ) {
            return quoteInfo.stockCode;
        } else {
            return stockInfo.code;
        }
    }

    private int getSetCode() {
        if (AppConfig.getInstance().getConfig().getQuoteSupplier() == 1 ) {
            return quoteInfo.exchangeId;
        } else {
            return stockInfo.setCode;
        }
    }

    @Override
    public String getDefaultTitle() {
        return "拆股并股";
    }

    private int getItemLayout() {
        return R.layout.view_us_split_merge_item;
    }

    /**
     * The null check lets this run before the adapter is built.
     */
    private void resetData() {
        page = 1;
        if(adapter != null) {
            adapter.setNewData(new ArrayList<>());
        }
    }

    /**
     * Retry entry for the error view. With no network it does nothing, so the error view stays on
     * screen.
     */
    private void reload() {
        if (NetworkUtil.isNetworkAvailable(this)) {
            showLoading();
            resetData();
            loadData();
        }
    }

    @Override
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    private void showEmpty() {
        emptyView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
    }

    private void hideStatus() {
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * Requests the current page. The callbacks pick the view state by page number: first-page
     * problems use the full-screen overlays, while later-page problems only touch the adapter's
     * load-more footer.
     */
    public void loadData() {
        UsStockInfoApi.fetchSplitMerge(this, getStockCode(), getSetCode(), page, pageSize, new ResponseCallback<TFUsSplitMergeResponse>() {
            @Override
            public void onSuccess(TFUsSplitMergeResponse result) {
                // A null result counts as an error, not as an empty list.
                if (result != null) {
                    hideStatus();
                    List<TFUsSplitMerge> list = result.getData();
                    // No list, or an empty first page, shows the empty view. An empty later page
                    // falls through to loadMoreEnd instead.
                    if (list == null || (list.size() == 0 && page == 1)) {
                        showEmpty();
                        return;
                    }
                    if(list.size() > 0) {
                        // Page 1 replaces the rows so a reload does not duplicate them; later
                        // pages append.
                        if (page == 1) {
                            adapter.setNewData(list);
                        } else {
                            adapter.addData(list);
                        }
                    }
                    // A short page ends paging. With pageSize 50, a reply of 30 rows calls
                    // loadMoreEnd and page stays put; a reply of 50 marks load-more complete and
                    // moves page from 1 to 2.
                    if(list.size() < pageSize) {
                        adapter.loadMoreEnd();
                    } else {
                        adapter.loadMoreComplete();
                        page++;
                    }
                } else {
                    showError();
                }
            }

            @Override
            public void onFailure(String message) {
                // After the first page, the rows already shown are kept and the footer offers a
                // retry; on the first page the error overlay covers the list.
                if (page > 1) {
                    adapter.loadMoreFail();
                } else {
                    showError();
                }
            }
        });
    }

    public void showError() {
        errorView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, starting again from page 1.
        resetData();
        loadData();
    }

    @Override
    protected void setupContent(@Nullable Bundle bundle) {
        setContentView(R.layout.activity_us_split_merge);

        if (AppConfig.getInstance().getConfig().getQuoteSupplier() == 1 ) {
            quoteInfo = getIntent().getParcelableExtra("keys_stock");
        } else {
            stockInfo = getIntent().getParcelableExtra("keys_stock");
        }

        loadingView = findViewById(R.id.layout_loading_view);
        errorView = findViewById(R.id.layout_error_view);
        emptyView = findViewById(R.id.layout_empty_view);
        errorView.setReloadListener(this::reload);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new FastScrollLinearLayoutManager(this));
        // Pauses Fresco image loading while the list is moving and resumes it once scrolling
        // stops.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Fresco.getImagePipeline().resume();
                } else {
                    Fresco.getImagePipeline().pause();
                }
            }
        });
        // Created with no data; rows arrive through setNewData and addData in loadData.
        adapter = new BaseQuickAdapter<TFUsSplitMerge, BaseViewHolder>(getItemLayout(), null) {
            @Override
            protected void convert(BaseViewHolder helper, TFUsSplitMerge item) {
                helper.setText(R.id.date, item.getF001D());
                helper.setText(R.id.method, item.getMethod());
                helper.setText(R.id.rate, item.getRate());
            }
        };
        adapter.setLoadMoreView(new LoadMoreView2());
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
        // Scrolling near the end calls loadData with the current page.
        adapter.setOnLoadMoreListener(this::loadData, recyclerView);
        recyclerView.setAdapter(adapter);
        // Only clears state here; the first fetch comes from onResume.
        resetData();
    }
}
