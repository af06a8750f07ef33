/*
 * Lists a US stock's cash dividends in a paged RecyclerView. The stock arrives as one of two
 * parcel types, depending on the configured quote supplier. getStockCode and getMarketCode hide
 * that choice from the request. loadDividends fetches one page of pageSize rows for pageIndex. It
 * replaces or appends rows and advances pageIndex only after a full page. The adapter's load-more
 * callback and onResume both call it. Loading, error and empty overlays are toggled so that at
 * most one is visible.
 */
package com.talladex.quote.activity.stock_detail.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.talladex.base.activity.BaseActivity;
import com.talladex.base.data.config.AppConfig;
import com.talladex.base.http.response.ResponseCallback;
import com.talladex.base.util.CommonUtils;
import com.talladex.base.widget.view.FastScrollLinearLayoutManager;
import com.talladex.base.widget.view.LoadMoreView2;
import com.talladex.base.widget.view.TFLoadEmptyView;
import com.talladex.base.widget.view.TFLoadErrorView;
import com.talladex.base.widget.view.TFLoadingView;
import com.talladex.quote.R;
import com.talladex.quote.usstockinfo.UsStockInfoApi;
import com.talladex.quote.usstockinfo.model.TFUsDividend;
import com.talladex.quote.usstockinfo.model.TFUsDividendResponse;
import com.talladex.tfi_export_new_quote.bean.StockBrief;
import com.velrodor.sdk.market.StockQuote;
import network.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 美股 分红派息
 */
public class TFUsDividendActivity extends BaseActivity {
    private TFLoadErrorView errorView;
    private TFLoadingView loadingView;
    private TFLoadEmptyView emptyView;
    private RecyclerView recyclerView;
    private BaseQuickAdapter<TFUsDividend, BaseViewHolder> dividendAdapter;

    /**
     * 1-based page to fetch next. It returns to 1 in clearData and goes up by one only after a
     * full page arrives.
     */
    private int pageIndex = 1;
    /**
     * A page shorter than this is treated as the last one.
     */
    private int pageSize = 50;
    private StockQuote stock;
    private StockBrief stockBean;

    /**
     * Uses stockBean when the quote supplier is 1, and stock otherwise. This matches the field
     * setupContent fills from the intent, so the other field stays null.
     */
    private String getStockCode() {
        if (AppConfig.getInstance().getConfig().getQuoteSupplier() == 1) {
            return stockBean.stockCode;
        }
        return stock.code;
    }

    private int getItemLayoutId() {
        return R.layout.view_stock_dividend_item;
    }

    /**
     * Chooses the market id the same way getStockCode chooses the code: exchangeId for supplier 1,
     * setCode otherwise.
     */
    private int getMarketCode() {
        if (AppConfig.getInstance().getConfig().getQuoteSupplier() == 1) {
            return stockBean.exchangeId;
        }
        return stock.setCode;
    }

    /**
     * Resets paging to the first page and empties the list, so the next load replaces rows instead
     * of adding to them.
     */
    private void clearData() {
        pageIndex = 1;
        if (dividendAdapter != null) {
            dividendAdapter.setNewData(new ArrayList<>());
        }
    }

    /**
     * Reload from the error view. Without a network connection it does nothing and the error view
     * stays shown.
     */
    private void onRetry() {
        if (NetworkUtil.isNetworkAvailable(this)) {
            showLoading();
            clearData();
            loadDividends();
        }
    }

    private void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
    }

    private void hideStateViews() {
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * Fetches page pageIndex. A non-null response hides the overlays. Null or empty page-1 rows
     * show the empty view. Otherwise rows replace the list on page 1 and are appended later. With
     * pageSize 50, page 1 returning 50 rows calls loadMoreComplete and sets pageIndex to 2. If
     * page 2 then returns 20 rows, they are appended, loadMoreEnd stops further loading, and
     * pageIndex stays 2.
     */
    public void loadDividends() {
        UsStockInfoApi.fetchDividend(this, getStockCode(), getMarketCode(), pageIndex, pageSize, new ResponseCallback<TFUsDividendResponse>() {
            @Override
            public void onSuccess(final TFUsDividendResponse data) {
                if (data != null) {
                    hideStateViews();
                    List<TFUsDividend> newDatas = data.getData();
                    if (newDatas == null || (newDatas.size() == 0 && pageIndex == 1)) {
                        showEmptyView();
                    } else {
                        // An empty page after the first adds nothing, but its size 0 is still
                        // below pageSize, so the next check ends loading more.
                        if (newDatas.size() > 0) {
                            if (pageIndex == 1) {
                                dividendAdapter.setNewData(newDatas);
                            } else {
                                dividendAdapter.addData(newDatas);
                            }
                        }
                        if (newDatas.size() < pageSize) {
                            dividendAdapter.loadMoreEnd();
                        } else {
                            dividendAdapter.loadMoreComplete();
                            pageIndex++;
                        }
                    }
                } else {
                    // A null body counts as an error even after earlier pages, so the error
                    // overlay covers any rows already loaded.
                    showErrorView();
                }
            }

            @Override
            public void onFailure(final String msg) {
                // A failure past the first page only marks load-more as failed and keeps the
                // loaded rows. A first-page failure shows the full error view.
                if (pageIndex > 1) {
                    dividendAdapter.loadMoreFail();
                } else {
                    showErrorView();
                }
            }
        });
    }

    public void showErrorView() {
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
        // On the first resume, pageIndex is 1 from clearData in setupContent, so this fetches the
        // first page. Later resumes keep the pages already loaded.
        if (dividendAdapter.getData().isEmpty()) {
            loadDividends();
        }
    }

    @Override
    protected void setupContent(@Nullable final Bundle savedInstanceState) {
        setContentView(R.layout.activity_us_dividend);
        if (AppConfig.getInstance().getConfig().getQuoteSupplier() == 1) {
            // Both suppliers use the same "keys_stock" key, but with different parcel types. The
            // supplier flag decides which field is read, and the getters check the same flag.
            stockBean = getIntent().getParcelableExtra("keys_stock");
        } else {
            stock = getIntent().getParcelableExtra("keys_stock");
        }

        loadingView = findViewById(R.id.layout_loading_view);
        errorView = findViewById(R.id.layout_error_view);
        emptyView = findViewById(R.id.layout_empty_view);
        errorView.setReloadListener(this::onRetry);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new FastScrollLinearLayoutManager(this));
        // Pauses Fresco image loading while the list scrolls and resumes it once scrolling is
        // idle.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Fresco.getImagePipeline().resume();
                } else {
                    Fresco.getImagePipeline().pause();
                }
            }
        });
        dividendAdapter = new BaseQuickAdapter<TFUsDividend, BaseViewHolder>(getItemLayoutId(), null) {
            @Override
            protected void convert(final BaseViewHolder helper, final TFUsDividend item) {
                // Shows the cash dividend per share with two decimals, through formatPlainNumber
                // of the parsed F003N, together with F004V in the market_stock_dividend_ps format.
                helper.setText(R.id.cashDividendPS, String.format(mContext.getString(R.string.market_stock_dividend_ps),
                        CommonUtils.formatPlainNumber(CommonUtils.parseDoubleSafe(item.getF003N()), 2), item.getF004V()));
                helper.setText(R.id.exDate, item.getF001D());
                helper.setText(R.id.dividendPayableDate, item.getF005D());
            }
        };
        dividendAdapter.setLoadMoreView(new LoadMoreView2());
        dividendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final BaseQuickAdapter adapter, final View view, final int i) {
            }
        });
        // Load-more calls loadDividends with the current pageIndex, which was advanced after the
        // last full page.
        dividendAdapter.setOnLoadMoreListener(this::loadDividends, recyclerView);
        recyclerView.setAdapter(dividendAdapter);
        // Sets pageIndex to 1 and empties the adapter, so the first onResume finds no data and
        // loads page 1.
        clearData();

    }

    @Override
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public String getDefaultTitle() {
        return "分红派息";
    }
}
