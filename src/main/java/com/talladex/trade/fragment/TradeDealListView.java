/*
 * Custom LinearLayout that shows today's executed trades for the logged-in account, or an empty
 * layout when there are none. Nothing loads until refresh() is called. queryTodayDeals requests
 * the trades, loadQuotesAndShow fills in stock names from a quote request, and setAdapter switches
 * between the list and the empty layout. Request failures and quote errors also end in setAdapter.
 * A missing or locked session returns without touching the views.
 */
package com.talladex.trade.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talladex.base.data.config.SessionManager;
import com.talladex.base.data.model.TFSession;
import com.talladex.base.http.response.ResponseCallback;
import com.talladex.tfi_export_new_quote.QuoteFields;
import com.talladex.tfi_export_new_quote.QuoteRequests;
import com.talladex.tfi_export_new_trade.ExportTradeApi;
import com.talladex.tfi_export_new_trade.bean.QueryTodayTradeInfoRsp;
import com.talladex.tfi_export_new_trade.bean.TFNewDealOrder;
import com.talladex.tfi_export_new_trade.bean.TFNewTradeBaseStock;
import com.talladex.trade.R;
import com.talladex.trade.activity.adapter.DealOrderAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.valvarex.quote.sdk.SimpleStock;
import net.valvarex.quote.sdk.Utils;
import net.valvarex.quote.sdk.entity.Quotation;

public class TradeDealListView extends LinearLayout implements View.OnClickListener {

    private Context context;
    private RelativeLayout emptyLayout;
    private RecyclerView recyclerView;
    private DealOrderAdapter adapter;

    public TradeDealListView(Context context) {
        // Delegates to the two-argument constructor, so instances made in code and instances
        // inflated from a layout both build their children.
        this(context, null);
    }

    public TradeDealListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Children are inflated in the constructor, so the recycler and the empty layout exist
        // before any refresh.
        initViews();
    }

    public void initViews() {
        // The layout is inflated with this view as root and attached, so its views become children
        // of this LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.fragment_stock_deal, this);

        emptyLayout = findViewById(R.id.empty_layout);
        recyclerView = findViewById(R.id.rv_stock_entrust_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new DealOrderAdapter(context, false);
        recyclerView.setAdapter(adapter);
    }

    public void refresh() {
        queryTodayDeals();
    }

    @Override
    public void onClick(View v) {

    }

    private void queryTodayDeals() {
        TFSession session = SessionManager.getInstance().getSession();
        // With no session or a locked session the query is skipped, and the list keeps whatever it
        // showed before.
        if (session == null || session.isLock) {
            return;
        }

        HashMap<String, Object> map = new HashMap<>();
        map.put("exchangeType", "");
        map.put("fundAccount", session.account);
        ExportTradeApi.queryTodayTrades(context, map, new ResponseCallback<ArrayList<QueryTodayTradeInfoRsp>>() {
            @Override
            public void onSuccess(ArrayList<QueryTodayTradeInfoRsp> list) {
                // orders stays null for a null or empty response, and setAdapter treats that as
                // empty.
                ArrayList<TFNewDealOrder> orders = null;
                if (list != null && !list.isEmpty()) {
                    orders = new ArrayList<>();
                    for (QueryTodayTradeInfoRsp rsp : list) {
                        orders.add(TFNewDealOrder.getTodayDealFromRsp(rsp));
                    }
                }
                loadQuotesAndShow(orders);
            }

            @Override
            public void onFailure(String msg) {
                setAdapter(null);
            }
        });
    }

    private void loadQuotesAndShow(ArrayList<TFNewDealOrder> orders) {
        if (orders != null && !orders.isEmpty()) {
            ArrayList<SimpleStock> list = new ArrayList<>();
            for (TFNewTradeBaseStock stock : orders) {
                // Orders with marketId -1 are left out of the quote request and keep the name
                // built from the trade response.
                if (stock.marketId == -1) {
                    continue;
                }
                list.add(new SimpleStock(Utils.Companion.getExchangeIdBy(stock.marketId), stock.marketId, stock.stockCode, ""));
            }
            QuoteRequests.getSymbolQuotation(QuoteFields.getAllFields(), list, new QuoteRequests.ResultCallback<Quotation>() {
                @Override
                public void onDataList(List<Quotation> list) {
                    if (list != null && !list.isEmpty()) {
                        for (Quotation quotation : list) {
                            // Each quote updates every order with a matching code and market id,
                            // so several orders in one stock all get its name. Only the name is
                            // copied.
                            for (TFNewTradeBaseStock stock : orders) {
                                if (stock.marketId == -1) {
                                    continue;
                                }
                                if (stock.stockCode.equals(quotation.getCode()) && stock.getMarketId() == quotation.getMarketId()) {
                                    stock.stockName = quotation.getName();
                                }
                            }
                        }
                    }
                    setAdapter(orders);
                }

                @Override
                public void onUpdateError(int errorCode, String errorMsg) {
                    // A quote failure still shows the orders, with the names from the trade
                    // response.
                    setAdapter(orders);
                }
            });
        } else {
            setAdapter(orders);
        }
    }

    private void setAdapter(ArrayList<TFNewDealOrder> orders) {
        // Null and empty lists are handled the same way: the list is hidden and the empty layout
        // shown. The adapter is not called, so it keeps its previous deals.
        if (orders == null || orders.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            adapter.setDeals(orders);
        }
    }
}
