/*
 * Ranked quote list whose kind comes from businessType, read from the launching intent, with
 * sortable columns for price, change percent and a third value column: amount when businessType is
 * 100, market value otherwise. One of two adapters, chosen by businessType, sits inside a
 * HeaderFooterAdapter; currentAdapter returns that one, and all paging calls go through it.
 * loadData picks the request by businessType and builds SortParams from the active column icon,
 * sortOrder and the page offset; showQuotes then replaces or appends the results. sortOrder 2
 * means descending, 1 ascending, and 0 draws the neutral icon.
 */
package com.talladex.quote.dz.activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.base.util.MessageDialog;
import com.talladex.base.widget.view.LoadMoreView2;
import com.talladex.quote.R;
import com.talladex.quote.activity.QuoteBaseActivity;
import com.talladex.quote.dz.adapter.DzQuoteAmountListAdapter;
import com.talladex.quote.dz.adapter.DzQuoteRankListAdapter;
import com.talladex.quote.dz.adapter.OnQuoteItemClickListener;
import com.talladex.quote.fragment.ItemClickListener;
import com.talladex.quote.fragment.adapter.HeaderFooterAdapter;
import com.talladex.quote.views.TFQuoteL2View;
import com.talladex.tfi_export_new_quote.QuoteFields;
import com.talladex.tfi_export_new_quote.QuoteRequests;
import com.talladex.tfi_export_new_quote.bean.StockBrief;
import logging.Logger;
import network.NetworkUtil;

import java.util.List;

import net.valvarex.quote.sdk.Field;
import net.valvarex.quote.sdk.QuoteClient;
import net.valvarex.quote.sdk.entity.Quotation;

public class DzQuoteRankActivity extends QuoteBaseActivity implements OnQuoteItemClickListener, ItemClickListener {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView listView;

    private View loadingView;
    private HeaderFooterAdapter wrapperAdapter;
    private DzQuoteRankListAdapter rankAdapter;
    private DzQuoteAmountListAdapter amountAdapter;

    /**
     * 2 means descending and 1 ascending. isDescending treats any other value, including the
     * initial 0, as descending, while getSortIconRes draws it with the neutral icon.
     */
    private int sortOrder;


    private ImageView priceOrderIcon;
    private ImageView ratioOrderIcon;
    private ImageView valueOrderIcon;
    /**
     * Identifies the active sort column by object identity; buildSortParams and the click handler
     * compare references, not tags.
     */
    private ImageView currentSortIcon;

    /**
     * True when a data URI carries type=1, or from the key_quote_rank_type extra. It sets the
     * title and the first sortOrder.
     */
    private boolean isRising = false;

    /**
     * Read from the key_quote_rank_business extra only when the intent has no data URI; with a URI
     * it stays 0.
     */
    private int businessType = 0;

    private int pageIndex = 1;
    private int pageSize = 20;
    private final static int REFRESH_DELAY_MS = 1000;

    private Handler handler = new Handler();

    /**
     * A null list, or an empty first page, completes the footer and leaves the data untouched. An
     * empty later page reaches the size check and ends load-more, since 0 < pageSize.
     */
    private void showQuotes(List<Quotation> datas) {
        if (datas == null || (datas.size() == 0 && pageIndex == 1)) {
            currentAdapter().loadMoreComplete();
            showEmptyState();
            return;
        }

        listView.setVisibility(View.VISIBLE);

        if (datas.size() > 0) {
            if (pageIndex == 1) {
                currentAdapter().setNewData(datas);
            } else {
                currentAdapter().addData(datas);
            }
        }

        if (datas.size() < pageSize) {
            currentAdapter().loadMoreEnd();
        } else {
            currentAdapter().loadMoreComplete();
        }

        // A full page, such as 20 of 20, moves to the next page. A short page keeps pageIndex, but
        // load-more has already been ended.
        if (datas.size() >= pageSize) {
            pageIndex++;
        }
    }



    private void refresh() {
        // When offline, the pull indicator is closed at once. When online, it is closed after
        // REFRESH_DELAY_MS, regardless of when the response arrives.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            MessageDialog.show(this, this.getString(R.string.up_base_ui_network_error_toast));
            finishRefresh();
        } else {
            pageIndex = 1;
            loadData();
            handler.postDelayed(this::finishRefresh, REFRESH_DELAY_MS);
        }

    }

    /**
     * Returns the raw BaseQuickAdapter type so that both adapters fit; callers cast the items to
     * Quotation. Only the adapter matching businessType is ever created.
     */
    private BaseQuickAdapter currentAdapter() {
        if (businessType == 100) {
            return amountAdapter;
        } else {
            return rankAdapter;
        }
    }

    /**
     * Only sortOrder 1 gives ascending.
     */
    private boolean isDescending() {
        if (sortOrder == 2) {
            return true;
        }
        if (sortOrder == 1) {
            return false;
        }
        return true;
    }

    private QuoteClient.SortParams buildSortParams() {
        // Offset 0 on page 1; otherwise the number of rows already loaded, so after 40 rows the
        // next request starts at 40.
        int offset = pageIndex == 1 ? 0 : currentAdapter().getData().size();

        // Stays null if currentSortIcon matches none of the three icons.
        Field field = null;

        if (businessType == 100) {
            if (currentSortIcon == priceOrderIcon) {//按最新返回
                field = Field.price;
            } else if (currentSortIcon == ratioOrderIcon) {//按涨跌幅返回
                field = Field.changePct;
            } else if (currentSortIcon == valueOrderIcon) {//按成交额返回
                field = Field.amount;
            }
        } else {
            if (currentSortIcon == priceOrderIcon) {//按最新返回
                field = Field.price;
            } else if (currentSortIcon == ratioOrderIcon) {//按涨跌幅返回
                field = Field.changePct;
            } else if (currentSortIcon == valueOrderIcon) {//按市值返回
                field = Field.marketValue;
            }
        }

        return new QuoteClient.SortParams(field, isDescending(), offset, pageSize);
    }

    /**
     * 2 gives the down arrow, 1 the up arrow, and any other value the neutral icon.
     */
    private int getSortIconRes(int sortOrder) {
        if (sortOrder == 2) {
            return R.drawable.ic_order_down;
        } else if (sortOrder == 1) {
            return R.drawable.ic_order_up;
        } else {
            return R.drawable.ic_order_normal;
        }
    }

    private View.OnClickListener sortClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The column is found from the clicked container's id, and the container is mapped to
            // its icon view.
            ImageView beforeSortIcon = currentSortIcon;
            ImageView currentSortView = null;

            if (v.getId() == R.id.ll_price) {
                currentSortView = priceOrderIcon;
            } else if (v.getId() == R.id.ll_ratio) {
                currentSortView = ratioOrderIcon;
            } else if (v.getId() == R.id.ll_value) {
                currentSortView = valueOrderIcon;
            }

            // Tapping the active column again flips the order: 2 becomes 1 and 1 becomes 2, while
            // 0 becomes 2. Tapping another column resets the old icon to neutral and starts the
            // new one descending.
            if (beforeSortIcon == currentSortView) {
                if (sortOrder == 2) {
                    sortOrder = 1; // asc
                } else {
                    sortOrder = 2;//desc
                }
            } else {
                beforeSortIcon.setImageResource(getSortIconRes(0));
                sortOrder = 2;
            }

            currentSortView.setImageResource(getSortIconRes(sortOrder));

            // The new column becomes active, and paging restarts so the re-sorted result replaces
            // the list.
            currentSortIcon = currentSortView;

            pageIndex = 1;
            loadData();
        }
    };


    @Override
    protected void setupContent(@Nullable Bundle savedInstanceState) {
        // A deep link sets only isRising; the extras path sets both isRising and businessType.
        if (getIntent() != null) {
            Uri uri = getIntent().getData();
            if (null != uri) {
                String type = uri.getQueryParameter("type");
                this.isRising = "1".equals(type);
            } else {
                isRising = getIntent().getBooleanExtra("key_quote_rank_type", false);
                businessType = getIntent().getIntExtra("key_quote_rank_business", 0);
            }


        }
        setContentView(R.layout.activity_quote_rank);
        initViews();
    }


    private void initSortViews() {
        // Tags the three icons 1, 2 and 3 in order.
        int icon = 1;
        priceOrderIcon = findViewById(R.id.iv_price_order);
        priceOrderIcon.setTag(icon++);
        findViewById(R.id.ll_price).setOnClickListener(sortClickListener);

        ratioOrderIcon = findViewById(R.id.iv_ratio_order);
        ratioOrderIcon.setTag(icon++);
        findViewById(R.id.ll_ratio).setOnClickListener(sortClickListener);

        valueOrderIcon = findViewById(R.id.iv_value_order);
        valueOrderIcon.setTag(icon++);
        // The value column is made visible and clickable only for businessType 100, and there it
        // starts as the active column; otherwise change percent is active.
        if (businessType == 100) {
            findViewById(R.id.ll_value).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_value).setOnClickListener(sortClickListener);
            currentSortIcon = valueOrderIcon;
        } else {
            currentSortIcon = ratioOrderIcon;
        }

        // The icon is drawn from sortOrder as it stands here, which on first setup is 0 and gives
        // the neutral icon. The next line then sets the order for the first request: 2
        // (descending) when isRising, else 1.
        currentSortIcon.setImageResource(getSortIconRes(sortOrder));

        sortOrder = isRising ? 2 : 1;
    }

    /**
     * Business types 9 and 10 set L2 type 2, and 33 sets type 1. Any other value leaves the view's
     * type as it was.
     */
    private void setL2ViewType() {
        switch (businessType) {
            case 9:
            case 10:
                l2View.setL2QuoteType(2);
                break;
            case 33:
                l2View.setL2QuoteType(1);
                break;
            default:
                break;
        }
    }

    private TFQuoteL2View l2View;

    private void initViews() {
        l2View = findViewById(R.id.quote_l2view);
        loadingView = findViewById(R.id.market_loading_view);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        listView = (RecyclerView) findViewById(R.id.market_stock_list);
        listView.setVisibility(View.GONE);
        listView.setLayoutManager(new LinearLayoutManager(this));

        // Enable refresh
        refreshLayout.setOnRefreshListener(new com.scwang.smart.refresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout layout) {
                refresh();
            }
        });

        // Builds whichever adapter matches currentAdapter's rule, wraps it, and hooks load-more to
        // loadData on that adapter.
        if (businessType == 100) {
            amountAdapter = new DzQuoteAmountListAdapter(this, true);
            amountAdapter.setOnItemClickListener(this);
            wrapperAdapter = new HeaderFooterAdapter(amountAdapter);
            amountAdapter.setLoadMoreView(new LoadMoreView2());
            amountAdapter.setOnLoadMoreListener(() -> loadData(), listView);
        } else {
            rankAdapter = new DzQuoteRankListAdapter(this,true);
            rankAdapter.setOnItemClickListener(this);
            wrapperAdapter = new HeaderFooterAdapter(rankAdapter);
            rankAdapter.setLoadMoreView(new LoadMoreView2());
            rankAdapter.setOnLoadMoreListener(() -> loadData(), listView);
        }

        // Clicks are wired both on the inner adapter (the list-based callback) and on the wrapper
        // (the RecyclerView-based callback). Both open the same detail screen.
        listView.setAdapter(wrapperAdapter);
        wrapperAdapter.setItemClickListener(this);
        initSortViews();

        // The first page is requested here during setup; onResume does not reload.
        loadData();

        setL2ViewType();
    }


    private void loadData() {
        // 9 and 33 request a market ranking filtered by block ids for businessType; 10 requests a
        // block ranking by special codes. Both use the same sort parameters and result handling.
        switch (businessType) {
            case 9:
            case 33:
                QuoteRequests.getMarketSymbolRanking(QuoteFields.getDefaultFields(), QuoteFields.getBlockIds(businessType), buildSortParams(), new QuoteRequests.ResultCallback<Quotation>() {
                    @Override
                    public void onDataList(List<Quotation> datas) {
                            loadingView.setVisibility(View.GONE);
                            showQuotes(datas);
                    }

                    @Override
                    public void onUpdateError(int errorCode, String errorInfo) {
                        loadingView.setVisibility(View.GONE);
                        // Marks the footer as failed without changing pageIndex, so a retry asks
                        // for the same offset.
                        currentAdapter().loadMoreFail();
                        Logger.error("DzQuote", "error info" + errorInfo);
                    }
                });
                break;
            case 10:
                QuoteRequests.getBlockSymbolRanking(QuoteFields.getDefaultFields(), QuoteFields.getSpecialCodes(businessType), buildSortParams(), new QuoteRequests.ResultCallback<Quotation>() {
                    @Override
                    public void onDataList(List<Quotation> datas) {
                            loadingView.setVisibility(View.GONE);
                            showQuotes(datas);
                    }

                    @Override
                    public void onUpdateError(int errorCode, String errorInfo) {
                        loadingView.setVisibility(View.GONE);
                        currentAdapter().loadMoreFail();
                    }
                });
                break;

        }
    }

    private void showEmptyState() {
        if (listView.getVisibility() != View.VISIBLE) {

        }
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position, long id) {
        // Guards against a click arriving while the data list is empty.
        if (currentAdapter().getData() == null || currentAdapter().getData().isEmpty()) {
            return;
        }

        // The position is used directly as an index into the inner adapter's data.
        Quotation quote = (Quotation) currentAdapter().getData().get(position);
        // The detail key carries exchange id, market id and code, plus an empty last argument;
        // symbol flag and name are added after construction.
        StockBrief stock = new StockBrief(quote.getExchangeId(),quote.getMarketId(),quote.getCode(),"");
        stock.symbolFlag =  quote.getSymbolFlag();
        stock.extraInfo =  quote.getName();

        TFRouterProxy.route("talladex://quote/detail")
                .withParcelable("keys_stock", stock)
                .navigation(this);
    }


    public void finishRefresh() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh(true);
        }
    }

    @Override
    public void onItemClick(List<Quotation> datas, int position) {
        if (datas == null || datas.isEmpty()) {
            return;
        }

        Quotation quote = datas.get(position);
        StockBrief stock = new StockBrief(quote.getExchangeId(),quote.getMarketId(),quote.getCode(),"");
        stock.symbolFlag =  quote.getSymbolFlag();
        stock.extraInfo =  quote.getName();

        TFRouterProxy.route("talladex://quote/detail")
                .withParcelable("keys_stock", stock)
                .navigation(this);
    }


    @Override
    public void onResume() {
        // Nothing is reloaded on resume; data comes from initViews, pull-to-refresh, sorting and
        // load-more.
        super.onResume();
    }

    @Override
    public String getDefaultTitle() {
        // The title is 涨幅榜 (gainers list) when isRising is set, else 跌幅榜 (losers list).
        return isRising ? "涨幅榜" : "跌幅榜";
    }
}
