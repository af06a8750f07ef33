/*
 * Shows the account's stock positions in a list, optionally limited to one exchange group, with
 * each stock's latest name and price from the quote service. refresh and reload both start
 * loadHoldings, which queries positions for the session's fund account. It turns each response
 * into a TFNewTradeStock and filters the results by exchangeType. loadQuotes then requests
 * quotations for the stocks that have a market id and copies name and price onto the matching
 * stocks before handing the list to the adapter. Both steps are asynchronous, and nothing loads
 * until refresh or reload is called.
 */
package com.talladex.trade.activity.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talladex.base.data.config.SessionManager;
import com.talladex.base.data.model.TFSession;
import com.talladex.base.http.response.ResponseCallback;
import com.talladex.tfi_export_new_quote.QuoteFields;
import com.talladex.tfi_export_new_quote.QuoteRequests;
import com.talladex.tfi_export_new_trade.ExportTradeApi;
import com.talladex.tfi_export_new_trade.bean.StockPositionResponse;
import com.talladex.tfi_export_new_trade.bean.TFNewTradeStock;
import com.talladex.trade.R;
import com.talladex.trade.fragment.adapter.NewTradeStockAdapter;
import com.talladex.trade.utils.TradeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.valvarex.quote.sdk.SimpleStock;
import net.valvarex.quote.sdk.Utils;
import net.valvarex.quote.sdk.entity.Quotation;

public class StockHoldingView extends LinearLayout implements View.OnClickListener {

    /**
     * UI组件
     */
    public RecyclerView recyclerView;
    /**
     * Public together with recyclerView. setOnHolderItemClickListener forwards the click listener
     * to it.
     */
    public NewTradeStockAdapter adapter;

    /**
     * variable
     */
    private String exchangeType = "";
    private Context context;


    /**
     * 构造函数
     */
    public StockHoldingView(Context context) {
        // Passes an empty exchange type, so every position is shown.
        this(context, null, "");
    }

    public StockHoldingView(Context context, String exchangeType) {
        this(context, null, exchangeType);
    }

    public StockHoldingView(Context context, @Nullable AttributeSet attrs, String exchangeType) {
        super(context, attrs);
        this.context = context;
        // Stored before initViews and read on every loadHoldings call, both as a request parameter
        // and as the result filter. An empty string turns the filter off.
        this.exchangeType = exchangeType;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.view_trade_entrust_hold, this);
        recyclerView = findViewById(R.id.rv_stock_holding_list);
        // This layout manager turns off vertical scrolling, so the list never scrolls on its own.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        adapter = new NewTradeStockAdapter(context);
        recyclerView.setAdapter(adapter);
    }

    /**
     * With no session, or a locked one, no request is sent and the current rows stay as they are.
     */
    private void loadHoldings() {
        TFSession session = SessionManager.getInstance().getSession();
        if (session == null || session.isLock) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("fundAccount", session.account);
        params.put("exchangeType", exchangeType);
        ExportTradeApi.queryStockPositions(context,
                params,
                new ResponseCallback<ArrayList<StockPositionResponse>>() {
                    @Override
                    public void onSuccess(ArrayList<StockPositionResponse> data) {
                        ArrayList<TFNewTradeStock> stocks = new ArrayList<>();
                        // A null or empty result still goes through loadQuotes, which gives the
                        // adapter an empty list and so replaces any earlier rows.
                        if (data == null || data.isEmpty()) {
                            loadQuotes(stocks);
                            return;
                        }
                        for (StockPositionResponse response : data) {
                            // With no filter every position is kept. Otherwise
                            // TradeUtils.matchesExchangeGroup decides, for each response, whether
                            // its exchange type belongs to the requested group.
                            if (TextUtils.equals(exchangeType, "")) {
                                TFNewTradeStock tradeStock = TFNewTradeStock.createStockFromRsp(response);
                                stocks.add(tradeStock);
                            } else {
                                TFNewTradeStock tradeStock = TFNewTradeStock.createStockFromRsp(response);
                                if (TradeUtils.matchesExchangeGroup(response.getExchangeType(), exchangeType)) {
                                    stocks.add(tradeStock);
                                }
                            }
                        }

                        loadQuotes(stocks);
                    }

                    @Override
                    public void onFailure(String msg) {
                    }
                });
    }

    /**
     * The listener is stored in the adapter, not in this view.
     */
    public void setOnHolderItemClickListener(NewTradeStockAdapter.OnStockClickListener listener) {
        if (adapter != null) {
            adapter.setOnStockClickListener(listener);
        }
    }

    private void setAdapter(ArrayList<TFNewTradeStock> data) {
        adapter.setStocks(data);
    }

    /**
     * stocks is final so the callbacks can read it. Its objects are updated in place and then
     * shown.
     */
    private void loadQuotes(final ArrayList<TFNewTradeStock> stocks) {
        // A null or empty list goes straight to the adapter without a quote request.
        if (stocks == null || stocks.isEmpty()) {
            setAdapter(stocks);
            return;
        }
        ArrayList<SimpleStock> simpleStocks = new ArrayList<>();
        for (TFNewTradeStock stock : stocks) {
            // Stocks with marketId -1 are left out of the quote request but stay in the list with
            // their position data unchanged.
            if (stock.marketId == -1) {
                continue;
            }
            SimpleStock simpleStock = new SimpleStock(
                    Utils.Companion.getExchangeIdBy(stock.marketId),
                    stock.marketId,
                    stock.stockCode,
                    ""
            );
            simpleStocks.add(simpleStock);
        }

        QuoteRequests.getSymbolQuotation(QuoteFields.getAllFields(),
                simpleStocks,
                new QuoteRequests.ResultCallback<Quotation>() {
                    @Override
                    public void onDataList(List<Quotation> data) {
                        if (data != null && !data.isEmpty()) {
                            // Matches on both code and market id by checking every quotation
                            // against every stock. A quotation that matches several stocks updates
                            // each of them, and stocks with no match keep their values.
                            for (Quotation quotation : data) {
                                for (TFNewTradeStock stock : stocks) {
                                    if (stock.marketId == -1) {
                                        continue;
                                    }
                                    if (stock.stockCode.equals(quotation.getCode())
                                            && stock.getMarketId() == quotation.getMarketId()) {
                                        stock.stockName = quotation.getName();
                                        stock.lastPrice = quotation.getPrice();
                                    }
                                }
                            }
                        }
                        setAdapter(stocks);
                    }

                    @Override
                    public void onUpdateError(int code, String msg) {
                        // If the quote request fails, the positions are still shown, without a
                        // refreshed name and price.
                        setAdapter(stocks);
                    }
                });
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * refresh and reload both run the same loadHoldings request.
     */
    public void refresh() {
        loadHoldings();
    }

    public void reload() {
        loadHoldings();
    }
}
