/*
 * Shows one ranked stock list that the user can re-sort by price or ratio, and also by value for
 * business type 100, and opens a quote's detail page on tap. setupContent reads the rank direction
 * and business type from the intent. initViews then builds the list adapter, sets the starting
 * sort column and order, and makes the first request. requestRankData turns the current sort icon
 * and sortOrder into RequestParams, and the response fills the adapter and the stocks field that
 * tap handling indexes into. Sort clicks and pull-to-refresh both go back through requestRankData.
 */
package com.talladex.quote.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.base.util.MessageDialog;
import com.talladex.quote.R;
import com.talladex.quote.fragment.ItemClickListener;
import com.talladex.quote.fragment.adapter.BaseQuoteAdapter;
import com.talladex.quote.fragment.adapter.HeaderFooterAdapter;
import com.talladex.quote.fragment.adapter.RankAmountAdapter;
import com.talladex.quote.fragment.adapter.RankListAdapter;
import com.talladex.common.utils.MarketQuoteFormatter;
import network.NetworkUtil;
import com.velrodor.sdk.market.MarketApi;
import com.velrodor.sdk.market.MarketResponse;
import com.velrodor.sdk.market.RequestParams;
import com.velrodor.sdk.market.ResponseListener;
import com.velrodor.sdk.market.StockQuote;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the item click listener for the inner list adapters and for the header/footer wrapper.
 */
public class TFQuoteRankActivity extends QuoteBaseActivity
        implements BaseQuoteAdapter.OnItemClickListener , ItemClickListener {
    /**
     * Delay before the pull-to-refresh indicator is closed, whether or not the ranking response
     * has come back.
     */
    private static final int REFRESH_DELAY_MS = 1000;

    /**
     * Icon of the column the list is sorted by; requestRankData compares it by identity to pick
     * the request period.
     */
    private ImageView currentSortIcon;
    private ImageView priceOrderIcon;
    private ImageView ratioOrderIcon;
    private ImageView valueOrderIcon;

    private View loadingView;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView stockList;
    private RankListAdapter stockListAdapter;
    private RankAmountAdapter rankAdapter;
    private HeaderFooterAdapter wrapperAdapter;

    /**
     * Holds the filtered list for type 100 or the raw response items otherwise;
     * onItemClick(RecyclerView, ...) indexes into it by position.
     */
    private List<StockQuote> stocks;

    private boolean isRisingRank = false; // Rising or falling ranking
    /**
     * Read from the intent; 100 switches to the amount adapter, shows the value column and changes
     * the request shape.
     */
    private int businessType = 0;
    /**
     * 2 means descending and 1 ascending (see orderIconRes); it is sent with the request through
     * setLimit.
     */
    private int sortOrder;

    /**
     * Bound to the thread that creates the activity; only used to post the delayed refresh close.
     */
    private Handler handler = new Handler();

    /**
     * Clicking the current column flips its order between 2 and 1. Clicking another column resets
     * the old icon to the neutral image and starts the new column at 2. For example, with ratio
     * sorted at 1, tapping price gives ratio the neutral icon, price the down icon and sortOrder
     * 2; tapping price again gives sortOrder 1.
     */
    private View.OnClickListener sortClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ImageView clickedIcon = null;
            if (v.getId() == R.id.ll_price) {
                clickedIcon = priceOrderIcon;
            } else if (v.getId() == R.id.ll_ratio) {
                clickedIcon = ratioOrderIcon;
            } else if (v.getId() == R.id.ll_value) {
                clickedIcon = valueOrderIcon;
            }
            if (currentSortIcon == clickedIcon) {
                if (sortOrder == 2) {
                    sortOrder = 1;
                } else {
                    sortOrder = 2;
                }
            } else {
                currentSortIcon.setImageResource(orderIconRes(0));
                sortOrder = 2;
            }
            clickedIcon.setImageResource(orderIconRes(sortOrder));
            currentSortIcon = clickedIcon;
            // Each click requests again so the server returns the list in the new order.
            requestRankData();
        }
    };
    /**
     * Pull-to-refresh handler. When offline it shows the network error dialog and closes the
     * refresh indicator.
     */
    private void refresh() {
        if (!NetworkUtil.isConnected(this)) {
            MessageDialog.show(this, getString(R.string.up_base_ui_network_error_toast));
            finishRefreshing();
            return;
        }
        // When online, the indicator is closed after REFRESH_DELAY_MS whether or not the response
        // has arrived yet.
        requestRankData();
        handler.postDelayed(this::finishRefreshing, REFRESH_DELAY_MS);
    }

    // 2: descending, 1: ascending, anything else: unsorted
    private int orderIconRes(int order) {
        int imageResId;
        if (order == 2) {
            imageResId = R.drawable.ic_order_down;
        } else if (order == 1) {
            imageResId = R.drawable.ic_order_up;
        } else {
            imageResId = R.drawable.ic_order_normal;
        }
        return imageResId;
    }

    /**
     * Looks up the three sort icons, wires the column clicks and picks the starting column: value
     * for type 100, ratio otherwise. The value column is shown and made clickable only for type
     * 100.
     */
    private void initSortViews() {
        priceOrderIcon = findViewById(R.id.iv_price_order);
        priceOrderIcon.setTag(1);
        findViewById(R.id.ll_price).setOnClickListener(sortClickListener);
        ratioOrderIcon = findViewById(R.id.iv_ratio_order);
        ratioOrderIcon.setTag(2);
        findViewById(R.id.ll_ratio).setOnClickListener(sortClickListener);
        valueOrderIcon = findViewById(R.id.iv_value_order);
        ratioOrderIcon.setTag(3);
        if(businessType==100) {
            findViewById(R.id.ll_value).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_value).setOnClickListener(sortClickListener);
            currentSortIcon = valueOrderIcon;
            currentSortIcon.setImageResource(orderIconRes(sortOrder));
        }else{
            currentSortIcon = ratioOrderIcon;
            currentSortIcon.setImageResource(orderIconRes(sortOrder));
        }

        // The starting order comes from the rank direction: a rising rank starts at 2 (down icon)
        // and a falling rank at 1. This replaces the icon set just above while sortOrder was still
        // its default 0.
        sortOrder = isRisingRank ? 2 : 1;
        currentSortIcon.setImageResource(orderIconRes(sortOrder));
    }

    /**
     * Hides the list until the first real-time response. It keeps the chosen inner adapter in
     * rankAdapter or stockListAdapter so the response handler knows which one to fill.
     */
    private void initViews() {
        loadingView = findViewById(R.id.market_loading_view);
        refreshLayout = findViewById(R.id.refresh_layout);
        stockList = findViewById(R.id.market_stock_list);
        stockList.setVisibility(View.GONE);
        stockList.setLayoutManager(new LinearLayoutManager(this));

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                refresh();
            }
        });

        // Business type 100 lists stocks with the amount ranking adapter
        if (businessType==100) {
            rankAdapter = new RankAmountAdapter(this, true);
            rankAdapter.setListener(this);
            wrapperAdapter = new HeaderFooterAdapter(rankAdapter);
        } else {
            stockListAdapter = new RankListAdapter(this, true);
            stockListAdapter.setListener(this);
            wrapperAdapter = new HeaderFooterAdapter(stockListAdapter);
        }

        stockList.setAdapter(wrapperAdapter);
        wrapperAdapter.setItemClickListener(this);

        // Sort state has to be set before the first request, because requestRankData reads
        // currentSortIcon and sortOrder.
        initSortViews();
        requestRankData();
    }

    /**
     * Builds the request from the sort state: price maps to period 6, ratio to 1, and value to 5
     * for type 100 or 16 otherwise. Type 100 uses first argument 2 with no single id; other types
     * use 0 plus setSingleId(businessType).
     */
    private void requestRankData() {
        RequestParams params;
        if (businessType==100) {
            params = new RequestParams(2, null);
            if (currentSortIcon == priceOrderIcon) {
                params.setPeriod(6);
            } else if (currentSortIcon == ratioOrderIcon) {
                params.setPeriod(1);
            } else if (currentSortIcon == valueOrderIcon) {
                params.setPeriod(5);
            }
        } else {
            params = new RequestParams(0, null);
            params.setSingleId(businessType);
            if (currentSortIcon == priceOrderIcon) {
                params.setPeriod(6);
            } else if (currentSortIcon == ratioOrderIcon) {
                params.setPeriod(1);
            } else if (currentSortIcon == valueOrderIcon) {
                params.setPeriod(16);
            }
        }
        params.setLimit(sortOrder);
        params.setModeFlag(false);
        MarketApi.fetchRanking(this, params, new ResponseListener() {
            @Override
            public void onResponse(MarketResponse response) {
                // The loading view is hidden on every response, but the list and data change only
                // when the response is real-time.
                loadingView.setVisibility(View.GONE);
                if (response.isRealtime()) {
                    stockList.setVisibility(View.VISIBLE);
                    // stocks first takes the raw items; for type 100 showFilteredStocks replaces
                    // it with the filtered list so tap positions match the rows shown.
                    stocks = response.getItems();
                    if (businessType == 100 && rankAdapter != null) {
                        showFilteredStocks(response.getItems());
                    } else {
                        if (stockListAdapter != null) {
                            stockListAdapter.setItems(response.getItems());
                        }
                    }
                } else {
                    checkListVisibility();
                }
            }
        });
    }

    /**
     * Keeps only quotes whose volumeRatio, formatted to two decimals, is not the string "0", hands
     * them to the amount adapter and stores them in stocks. A null or empty input yields an empty
     * list.
     */
    private void showFilteredStocks(List<StockQuote> items) {
        List<StockQuote> filteredStocks = new ArrayList<>();
        if (items != null && !items.isEmpty()) {
            for (int i = 0; i < items.size(); ++i) {
                StockQuote stockQuote = items.get(i);
                String stockRadio = MarketQuoteFormatter.formatPlainDecimal(stockQuote.volumeRatio, 2);
                // 去掉量比为0
                if (!TextUtils.equals(stockRadio, "0")) {
                    filteredStocks.add(stockQuote);
                }
            }
        }
        rankAdapter.setItems(filteredStocks);
        stocks = filteredStocks;
    }

    private void checkListVisibility() {
        stockList.getVisibility();
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position, long id) {
        // Opens the detail page for the quote at the tapped position in the shown list.
        if (stocks != null && ! stocks.isEmpty()) {
            TFRouterProxy.route("talladex://quote/detail") .withParcelable("keys_stock", stocks.get(position)) .navigation(this);
        }
    }

    /**
     * Adapter-level click: the adapter passes its own list, so the quote comes from that list
     * rather than from stocks.
     */
    @Override
    public void onItemClick(ArrayList<StockQuote> mQuotes, int position) {
        if (mQuotes != null && ! mQuotes.isEmpty()) {
            StockQuote stockQuote = mQuotes.get(position);
            TFRouterProxy.route("talladex://quote/detail") .withParcelable("keys_stock", stockQuote) .navigation(this);
        }
    }
    /**
     * The null check covers calls made before initViews has found the layout.
     */
    public void finishRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh(true);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public String getDefaultTitle() {
        // The title depends only on direction: the rising-rank label when isRisingRank is true,
        // the falling-rank label otherwise.
        return isRisingRank ? "涨幅榜" : "跌幅榜";
    }

    @Override
    protected void setupContent(@Nullable Bundle savedInstanceState) {
        // A deep link sets only the direction, true when query parameter type equals "1", and
        // businessType stays 0. Without a data URI, the extras set both the direction and the
        // business type.
        if (getIntent() != null) {
            if (getIntent().getData() != null) {
                isRisingRank = "1".equals(getIntent().getData().getQueryParameter("type"));
            } else {
                isRisingRank = getIntent().getBooleanExtra("key_quote_rank_type", false);
                businessType = getIntent().getIntExtra("key_quote_rank_business", 0);
            }
        }

        setContentView(R.layout.activity_quote_rank);
        // initViews has to follow setContentView because it looks up views from that layout.
        initViews();
    }

}
