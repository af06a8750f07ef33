/*
 * Shows a ranked list of AH stock pairs with pull-to-refresh, a two-way sort toggle and
 * tap-through to a quote detail screen. setupContent inflates the layout and calls initViews,
 * which wires the list, adapter and sort header, then fires the first market request and registers
 * the exchange-rate listener. requestMarketData fetches the list using the current sortOrder and
 * fills the adapter, while loadExchangeRate delivers a price ratio to the adapter through
 * updateHandler. sortOrder is shared by the sort click listener, the drawable chooser and the
 * request parameters.
 */
package com.talladex.quote.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.base.data.ServerFacade;
import com.talladex.base.server.DataResult;
import com.talladex.base.server.SuccessCallback;
import com.talladex.base.util.MessageDialog;
import com.talladex.quote.R;
import com.talladex.quote.activity.adapter.MarketAhAdapter;
import network.NetworkUtil;
import com.velrodor.sdk.market.data.UPMarketAHData;
import com.velrodor.sdk.market.StockQuote;

import java.util.ArrayList;


public class TFQuoteAHRankActivity extends QuoteBaseActivity implements MarketAhAdapter.OnItemClickListener{

    /**
     * Delay after which a pull-to-refresh is marked finished, counted from when loadData starts
     * its requests rather than from any response.
     */
    private final static int REFRESH_DELAY_MS = 1 * 1000;
    public static final int MSG_UPDATE_DATA = 0;
    private TextView sortView;

    private SmartRefreshLayout refreshLayout;
    private RecyclerView stockListView;
    private View loadingView;
    private MarketAhAdapter adapter;
    private int sortOrder;

    /**
     * Created without a looper argument as the activity is built, so messages posted from the
     * exchange-rate callback reach the adapter on the thread that built the activity; msg.obj must
     * be a Float or the cast throws.
     */
    private final Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_UPDATE_DATA: {
                    if (adapter != null) {
                        adapter.setPriceRatio((Float) msg.obj);
                    }
                }
                break;
            }
        }

    };


    private Handler delayHandler = new Handler();

    /**
     * With no network the refresh ends as failed and nothing is requested; otherwise both requests
     * start, and refreshData ends the refresh as successful 1000 ms later whether or not data has
     * arrived.
     */
    private void loadData() {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            MessageDialog.show(this, getString(R.string.up_base_ui_network_error_toast));
            refreshLayout.finishRefresh(false);
            return;
        }
        requestMarketData();
        loadExchangeRate();
        delayHandler.postDelayed(() -> {
            refreshData();
        }, REFRESH_DELAY_MS);
    }

    /**
     * Flips sortOrder so that 2 becomes 1 and any other value becomes 2, updates the arrow and
     * fetches again, because the order is sent with the request.
     */
    private View.OnClickListener sortClickListener = v -> {

        TextView sortView = (TextView) v;

        if (sortOrder == 2) {
            sortOrder = 1;
        } else {
            sortOrder = 2;
        }

        sortView.setCompoundDrawablesWithIntrinsicBounds(null, null, getSortDrawable(sortOrder), null);

        requestMarketData();
    };

    private void loadExchangeRate() {
        ServerFacade.registerListener(this, new SuccessCallback() {
            @Override
            public void onSuccess(DataResult dataResult) {
                // A message is posted only when isEmpty() returns true; otherwise the adapter's
                // ratio stays as it was.
                if(dataResult.isEmpty()) {
                    Message msg = Message.obtain();
                    msg.what = MSG_UPDATE_DATA;
                    msg.obj = dataResult.getData();
                    updateHandler.sendMessage(msg);
                }
            }
        });
    }

    // 2 为降序, 1 为升序
    private Drawable getSortDrawable(int sortOrder) {
        Drawable sortDrawable;
        if (sortOrder == 2) {
            sortDrawable = getResources().getDrawable(R.drawable.ic_order_down);
        } else if (sortOrder == 1) {
            sortDrawable = getResources().getDrawable(R.drawable.ic_order_up);
        } else {
            sortDrawable = getResources().getDrawable(R.drawable.ic_order_normal);
        }
        return sortDrawable;
    }

    /**
     * Starts in ascending order (1) with the up arrow, so the first click switches to descending.
     */
    private void initSortView() {
        sortView = findViewById(R.id.tv5);
        sortView.setTag(1);
        sortView.setOnClickListener(sortClickListener);
        sortOrder = 1;
        sortView.setCompoundDrawablesWithIntrinsicBounds(null, null, getSortDrawable(sortOrder), null);
    }
    private void initViews() {
        loadingView = findViewById(R.id.market_loading_view);
        refreshLayout = findViewById(R.id.refresh_layout);
        stockListView = findViewById(R.id.market_stock_list);
        // The list stays hidden, with the loading view shown, until a realtime response arrives.
        stockListView.setVisibility(View.GONE);
        stockListView.setLayoutManager(new LinearLayoutManager(this));

        refreshLayout.setOnRefreshListener(new com.scwang.smart.refresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout layout) {
                loadData();
            }
        });
        adapter = new MarketAhAdapter(this, true);
        adapter.setItemClickListener(this);
        stockListView.setAdapter(adapter);
        // initSortView runs before the first request so that sortOrder is already 1 when
        // requestMarketData reads it.
        initSortView();

        requestMarketData();
        loadExchangeRate();
    }
    private void requestMarketData() {
        // The current sortOrder is passed through setLimit, so a request made after a sort click
        // asks for the new order.
        com.velrodor.sdk.market.RequestParams params = new com.velrodor.sdk.market.RequestParams(0, null);
        params.setPeriod(7);
        params.setLimit(sortOrder);
        params.setModeFlag(true);
        com.velrodor.sdk.market.MarketApi.fetchAhStockList(this, params, new com.velrodor.sdk.market.ResponseListener() {
            @Override
            public void onResponse(com.velrodor.sdk.market.MarketResponse marketResponse) {
                // Every response hides the loading view; only a realtime response shows the list
                // and replaces the adapter data.
                loadingView.setVisibility(View.GONE);
                if(marketResponse.isRealtime()) {
                    stockListView.setVisibility(View.VISIBLE);
                    if (adapter != null) {
                        adapter.setData(marketResponse.getAhList());
                    }
                } else {
                    onRequestFailed();
                }
            }
        });
    }
    private void onRequestFailed() {
        if(stockListView.getVisibility() == View.VISIBLE) {

        }
    }

    /**
     * Called from a delayed post in loadData and only finishes the refresh animation; it does not
     * reload data.
     */
    public void refreshData() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh(true);
        }
    }

    @Override
    public void onItemClick(ArrayList<UPMarketAHData> marketAHRank, int position) {
        StockQuote quoteData = new StockQuote();
        quoteData.code = marketAHRank.get(position).hItem.code;
        quoteData.setCode = marketAHRank.get(position).hItem.setCode;
        TFRouterProxy.route("talladex://quote/detail")
                .withParcelable("keys_stock", quoteData)
                .navigation(this);
    }






    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void setupContent(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_ah_rank_activity);
        initViews();
    }

    @Override
    public String getDefaultTitle() {
        return "AH股";
    }
}
