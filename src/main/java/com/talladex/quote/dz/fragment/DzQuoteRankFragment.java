/*
 * Shows one paged, sortable ranking of quotations in a pull-to-refresh list. Creation arguments
 * pick the request kind (rankType) and the business type. The business type chooses between an
 * amount adapter and a rank adapter, and currentAdapter returns whichever was built, so paging,
 * errors and clicks all go through it. Header taps, refresh, load-more and the base class's
 * visibility logic all end in requestQuotes. requestQuotes sends the current sort field, direction
 * and start offset, then hands the result to applyQuotes. pageIndex and the adapter's row count
 * carry paging state between requests: page 1 replaces rows, later pages append.
 */
package com.talladex.quote.dz.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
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
import com.talladex.common.utils.NumberFormatUtil;
import com.talladex.quote.R;
import com.talladex.quote.dz.adapter.DzQuoteAmountListAdapter;
import com.talladex.quote.dz.adapter.DzQuoteRankListAdapter;
import com.talladex.quote.fragment.ItemClickListener;
import com.talladex.quote.fragment.adapter.HeaderFooterAdapter;
import com.talladex.tfi_export_new_quote.QuoteFields;
import com.talladex.tfi_export_new_quote.QuoteRequests;
import com.talladex.tfi_export_new_quote.bean.StockBrief;

import layout.RefreshHandle;
import logging.Logger;
import refresh.listener.RefreshInitListener;
import network.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import net.valvarex.quote.sdk.Field;
import net.valvarex.quote.sdk.MarketBlock;
import net.valvarex.quote.sdk.QuoteClient;
import net.valvarex.quote.sdk.SimpleStock;
import net.valvarex.quote.sdk.Utils;
import net.valvarex.quote.sdk.entity.Quotation;

public class DzQuoteRankFragment extends BaseDzQuoteFragment implements ItemClickListener {

    private static final int REFRESH_DELAY_MS = 1000;
    private static final int ORDER_ASC = 1;

    private ImageView priceOrderIcon, ratioOrderIcon, valueOrderIcon;
    /**
     * Icon of the column currently sorted. buildSortParams compares it by identity against the
     * three icons to choose the sort field, and the click listener resets it to the neutral icon
     * when another column is picked.
     */
    private ImageView currentSortIcon;
    private View loadingView;
    private app.refresh.PullRefreshKernelLayout refreshLayout;
    private RecyclerView stockList;
    /**
     * Initial direction from the arguments; bindSortViews turns it into sortOrder.
     */
    private boolean descending = false;
    private DzQuoteRankListAdapter rankAdapter;
    private DzQuoteAmountListAdapter amountAdapter;
    private HeaderFooterAdapter adapterWrapper;
    private Handler handler;
    // business type 100 lists by amount, others by market value
    private int businessType = 0;
    private int rankType;
    /**
     * Page counter starting at 1, where 1 means replace rows and request from offset 0.
     * applyQuotes advances it only after a full page.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    // 2 = descending, 1 = ascending, 0 = unsorted
    private int sortOrder;
    /**
     * Tapping the same column again flips sortOrder between 2 and 1, e.g. 2 → 1 → 2. A new column
     * resets the old icon to neutral and starts descending at 2. Either way paging restarts at
     * page 1, so the new order replaces the list.
     */
    private View.OnClickListener sortClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ImageView lastSort = currentSortIcon;
            ImageView currentSort = null;
            if (v.getId() == R.id.ll_price) {
                currentSort = priceOrderIcon;
            } else if (v.getId() == R.id.ll_ratio) {
                currentSort = ratioOrderIcon;
            } else if (v.getId() == R.id.ll_value) {
                currentSort = valueOrderIcon;
            }

            if (lastSort == currentSort) {
                if (sortOrder == 2) {
                    sortOrder = ORDER_ASC;
                } else {
                    sortOrder = 2;
                }
            } else {
                lastSort.setImageResource(getOrderIcon(0));
                sortOrder = 2;
            }

            currentSort.setImageResource(getOrderIcon(sortOrder));
            currentSortIcon = currentSort;
            pageIndex = 1;
            loadData();
        }
    };

    /**
     * The Handler binds to the looper of the thread that constructs the fragment, and refreshData
     * posts the delayed indicator close to it.
     */
    public DzQuoteRankFragment() {
        handler = new Handler();
    }

    /**
     * With pageSize 20, a page of 20 rows marks load-more complete and moves pageIndex forward,
     * while 7 rows marks the end and keeps pageIndex. A null result, or an empty first page, only
     * completes load-more and leaves the list hidden. An empty later page adds nothing and marks
     * the end.
     */
    private void applyQuotes(List<Quotation> quotes) {
        if (quotes == null || (quotes.size() == 0 && pageIndex == 1)) {
            currentAdapter().loadMoreComplete();
            checkEmpty();
            return;
        }

        // Reached for a non-empty result or any later page; the list starts hidden in
        // onViewCreated.
        stockList.setVisibility(View.VISIBLE);
        if (quotes.size() > 0) {
            if (pageIndex == 1) {
                currentAdapter().setNewData(quotes);
            } else {
                currentAdapter().addData(quotes);
            }
        }

        if (quotes.size() < pageSize) {
            currentAdapter().loadMoreEnd();
        } else {
            currentAdapter().loadMoreComplete();
        }

        if (quotes.size() >= pageSize) {
            pageIndex++;
        }
    }

    /**
     * Without a network a message is shown, the indicator is closed and no request is sent. Else
     * the refresh indicator closes after a fixed 1000 ms, not when the response arrives.
     */
    protected void refreshData() {
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            MessageDialog.show(getActivity(), getString(R.string.up_base_ui_network_error_toast));
            finishRefreshing();
            return;
        }
        // Resets paging so the reply replaces the current rows rather than appending.
        pageIndex = 1;
        loadData();

        handler.postDelayed(this::finishRefreshing, REFRESH_DELAY_MS);
    }

    private List<Quotation> filterZeroAmount(List<Quotation> originList) {
        List<Quotation> validList = new ArrayList<>();
        if (originList != null && !originList.isEmpty()) {
            for (int i = 0; i < originList.size(); i++) {
                Quotation curQuote = originList.get(i);
                String curFormattedAmount = NumberFormatUtil.formatWithChineseUnit(curQuote.getAmount(), 2, false);
                if (!TextUtils.equals(curFormattedAmount, "0")) {
                    validList.add(curQuote);
                }
            }
        }
        return validList;
    }

    /**
     * Must match the adapter built in onViewCreated: only one of the two adapter fields is set,
     * chosen by the same businessType test.
     */
    private BaseQuickAdapter currentAdapter() {
        BaseQuickAdapter adapter;
        if (businessType == 100) {
            adapter = amountAdapter;
        } else {
            adapter = rankAdapter;
        }

        return adapter;
    }

    private boolean isDescending() {
        // Any value other than 1 counts as descending, so the unsorted value 0 also requests
        // descending order.
        return sortOrder == 2 || sortOrder != ORDER_ASC;
    }

    private QuoteClient.SortParams buildSortParams() {
        Field sortField = null;
        // The third column sorts by amount for business type 100 and by market value otherwise. If
        // currentSortIcon matches none of the three icons, the field stays null.
        if (businessType == 100) {
            if (currentSortIcon == priceOrderIcon) {
                sortField = Field.price;
            } else if (currentSortIcon == ratioOrderIcon) {
                sortField = Field.changePct;
            } else if (currentSortIcon == valueOrderIcon) {
                sortField = Field.amount;
            }
        } else {
            if (currentSortIcon == priceOrderIcon) {
                sortField = Field.price;
            } else if (currentSortIcon == ratioOrderIcon) {
                sortField = Field.changePct;
            } else if (currentSortIcon == valueOrderIcon) {
                sortField = Field.marketValue;
            }
        }

        // Offset of the next page: 0 for page 1, else the number of rows already shown, e.g. 40
        // after two full pages of 20.
        int startIndex = pageIndex == 1 ? 0 : currentAdapter().getData().size();
        return new QuoteClient.SortParams(sortField, isDescending(), startIndex, pageSize);
    }

    /**
     * Maps a sort state to its icon: 2 gives the down arrow, 1 the up arrow, anything else the
     * neutral one.
     */
    private int getOrderIcon(int sort) {
        int resId;
        if (sort == 2) {
            resId = R.drawable.ic_order_down;
        } else if (sort == ORDER_ASC) {
            resId = R.drawable.ic_order_up;
        } else {
            resId = R.drawable.ic_order_normal;
        }

        return resId;
    }

    private void bindSortViews(View view) {
        priceOrderIcon = view.findViewById(R.id.iv_price_order);
        priceOrderIcon.setTag(1);
        view.findViewById(R.id.ll_price).setOnClickListener(sortClickListener);

        ratioOrderIcon = view.findViewById(R.id.iv_ratio_order);
        ratioOrderIcon.setTag(2);
        view.findViewById(R.id.ll_ratio).setOnClickListener(sortClickListener);

        valueOrderIcon = view.findViewById(R.id.iv_value_order);
        ratioOrderIcon.setTag(3);
        // Only business type 100 shows and wires the third column, and that column starts as the
        // sorted one. Other types start on the ratio column.
        if (businessType == 100) {
            view.findViewById(R.id.ll_value).setVisibility(View.VISIBLE);
            view.findViewById(R.id.ll_value).setOnClickListener(sortClickListener);
            currentSortIcon = valueOrderIcon;
            currentSortIcon.setImageResource(getOrderIcon(sortOrder));
        } else {
            currentSortIcon = ratioOrderIcon;
            currentSortIcon.setImageResource(getOrderIcon(sortOrder));
        }

        // Derived from the descending argument: true gives 2, false gives 1. The first request
        // uses this value.
        sortOrder = descending ? 2 : ORDER_ASC;
    }

    /**
     * Packs the three values into the arguments bundle, where onCreate reads them back under the
     * same keys.
     */
    public static DzQuoteRankFragment newInstance(int type, boolean descending, int businessType) {
        DzQuoteRankFragment fragment = new DzQuoteRankFragment();
        Bundle extras = new Bundle();
        extras.putInt("key_quote_rank_business", businessType);
        extras.putInt("key_quote_rank_type", type);
        extras.putBoolean("key_quote_dz_desc_type", descending);
        fragment.setArguments(extras);
        return fragment;
    }

    /**
     * rankType selects the request. 100001 ranks the whole market by block ids, and 100002, 100003
     * and 100005 rank by special codes. 100004 ranks constituents of the S&P 500 block. Any other
     * value sends nothing. Errors hide the loading view and set the load-more footer to failed,
     * where a tap asks for the page again; the list stays unchanged.
     */
    private void requestQuotes() {
        int type = rankType;
        if (type == 100001) {
            QuoteRequests.getMarketSymbolRanking(QuoteFields.getDefaultFields(), QuoteFields.getBlockIds(businessType), buildSortParams(), new QuoteRequests.ResultCallback<Quotation>() {
                @Override
                public void onDataList(List<Quotation> list) {
                    loadingView.setVisibility(View.GONE);
                    applyQuotes(list);
                }

                @Override
                public void onUpdateError(int code, String errorMsg) {
                    Logger.error("DzQuote", "error info" + errorMsg);
                    loadingView.setVisibility(View.GONE);
                    // pageIndex is not changed, so the next load-more request uses the same offset
                    // as the failed one.
                    currentAdapter().loadMoreFail();
                }
            });
        } else if (type == 100002 || type == 100003
                || type == 100005) {
            QuoteRequests.getBlockSymbolRanking(QuoteFields.getDefaultFields(), QuoteFields.getSpecialCodes(businessType), buildSortParams(), new QuoteRequests.ResultCallback<Quotation>() {
                @Override
                public void onDataList(List<Quotation> list) {
                    loadingView.setVisibility(View.GONE);
                    applyQuotes(list);
                }

                @Override
                public void onUpdateError(int code, String errorMsg) {
                    Logger.error("DzQuote", "error info" + errorMsg);
                    loadingView.setVisibility(View.GONE);
                    currentAdapter().loadMoreFail();
                }
            });
        } else if (type == 100004) {
            SimpleStock stock = Utils.Companion.toSimpleStock(MarketBlock.US_SP500_STOCK);
            QuoteRequests.getConstituentStockRanking(QuoteFields.getDefaultFields(), stock, buildSortParams(), new QuoteRequests.ResultCallback<Quotation>() {
                @Override
                public void onDataList(List<Quotation> list) {
                    loadingView.setVisibility(View.GONE);
                    applyQuotes(list);
                }

                @Override
                public void onUpdateError(int code, String errorMsg) {
                    loadingView.setVisibility(View.GONE);
                    currentAdapter().loadMoreFail();
                }
            });
        }
    }

    private void checkEmpty() {
        stockList.getVisibility();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void stopLoad() {

    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position, long id) {
        // position indexes the current adapter's data directly, and the empty check keeps a click
        // on an empty list from reading it.
        if (currentAdapter().getData() != null && !currentAdapter().getData().isEmpty()){
            Quotation quote = (Quotation) currentAdapter().getData().get(position);
            // The detail page receives exchange, market and code, with an empty string as the
            // fourth value. It also gets the symbol flag and the name as extraInfo, all under key
            // keys_stock.
            StockBrief stockBrief = new StockBrief(quote.getExchangeId(), quote.getMarketId(), quote.getCode(), "");
            stockBrief.symbolFlag = quote.getSymbolFlag();
            stockBrief.extraInfo = quote.getName();
            TFRouterProxy.route("talladex://quote/detail").withParcelable("keys_stock", stockBrief).navigation(getActivity());
        }
    }

    public void finishRefreshing() {
        // refreshLayout is null until onViewCreated runs, so an earlier call does nothing.
        if (this.refreshLayout != null) {
            this.refreshLayout.finishRefresh(true);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_quote_rank;
    }

    @Override
    public void onViewCreated(View rootView) {
        loadingView = rootView.findViewById(R.id.market_loading_view);

        refreshLayout = rootView.findViewById(R.id.refresh_layout);

        stockList = rootView.findViewById(R.id.market_stock_list);
        stockList.setVisibility(View.GONE);
        stockList.setLayoutManager(new LinearLayoutManager(getContext()));

        // The refresh layout's initialization callback triggers refreshData, which loads page 1
        // and closes the indicator.
        refreshLayout.setRefreshInitListener(new RefreshInitListener() {
            @Override
            public void onInitialized(@NonNull RefreshHandle handle) {
                refreshData();
            }
        });
        // The businessType test here and in currentAdapter must agree. Each load-more request
        // calls requestQuotes with the pageIndex left by applyQuotes.
        if (businessType == 100) {
            amountAdapter = new DzQuoteAmountListAdapter(getContext(), true);
            adapterWrapper = new HeaderFooterAdapter(amountAdapter);
            amountAdapter.setLoadMoreView(new LoadMoreView2());
            amountAdapter.setOnLoadMoreListener(() -> requestQuotes(), stockList);
        } else {
            rankAdapter = new DzQuoteRankListAdapter(getContext(), true);
            adapterWrapper = new HeaderFooterAdapter(rankAdapter);
            rankAdapter.setLoadMoreView(new LoadMoreView2());
            rankAdapter.setOnLoadMoreListener(() -> requestQuotes(), stockList);
        }
        stockList.setAdapter(adapterWrapper);
        adapterWrapper.setItemClickListener(this);
        // Sets currentSortIcon and sortOrder, which buildSortParams reads on every request.
        bindSortViews(rootView);
    }

    public void i3() {

    }

    public void j3() {

    }

    public void k3() {

    }

    @Override
    public void loadData() {
        requestQuotes();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments rankType stays 0, which requestQuotes ignores. With arguments, absent
        // keys give ascending order, business type 0 and rank type 100001.
        if (getArguments() != null) {
            descending = getArguments().getBoolean("key_quote_dz_desc_type", false);
            businessType = getArguments().getInt("key_quote_rank_business", 0);
            rankType = getArguments().getInt("key_quote_rank_type", 100001);
        }
    }
}
