/*
 * Shows which ETFs hold a US stock, together with the stock's name. The stock comes in as a
 * StockBrief or a StockQuote, depending on the quote supplier. loadStockData runs on every resume.
 * It asks the matching quote API for the name, then requests up to 1000 holding rows in one page
 * for UsEtfHoldAdapter. Code and market id are chosen from the same supplier flag as the parcel.
 */
package com.talladex.quote.activity.stock_detail.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talladex.base.activity.BaseActivity;
import com.talladex.base.data.config.AppConfig;
import com.talladex.base.http.response.ResponseCallback;
import com.talladex.quote.R;
import com.talladex.quote.activity.stock_detail.adapter.UsEtfHoldAdapter;
import com.talladex.quote.usstockinfo.UsStockInfoApi;
import com.talladex.quote.usstockinfo.model.TFUsEtfHoldResponse;
import com.talladex.tfi_export_new_quote.QuoteFields;
import com.talladex.tfi_export_new_quote.QuoteRequests;
import com.talladex.tfi_export_new_quote.bean.StockBrief;
import com.velrodor.sdk.market.MarketApi;
import com.velrodor.sdk.market.MarketResponse;
import com.velrodor.sdk.market.RequestParams;
import com.velrodor.sdk.market.ResponseListener;
import com.velrodor.sdk.market.StockQuote;
import logging.Logger;

import java.util.Arrays;
import java.util.List;

import net.valvarex.quote.sdk.SimpleStock;
import net.valvarex.quote.sdk.entity.Quotation;

/**
 * 美股 所属ETF
 */
public class TFUsEtfActivity extends BaseActivity {
    private StockQuote stock;
    private StockBrief stockBean;
    private TextView stockNameView;
    private RecyclerView holdRecyclerView;
    private UsEtfHoldAdapter holdAdapter;

    /**
     * Returns stockBean's code for supplier 1 and stock's otherwise, matching the field that
     * setupContent filled.
     */
    private String getStockCode() {
        if (AppConfig.getInstance().getConfig().getQuoteSupplier() == 1) {
            return stockBean.stockCode;
        }
        return stock.code;
    }
    /**
     * Same supplier switch as getStockCode, giving exchangeId or setCode.
     */
    private int getMarketCode() {
        if (AppConfig.getInstance().getConfig().getQuoteSupplier() == 1) {
            return stockBean.exchangeId;
        }
        return stock.setCode;
    }

    /**
     * Fetches the name and the holdings. If the stock for the active supplier is null, the early
     * return also skips the holdings request.
     */
    private void loadStockData() {
        if (AppConfig.getInstance().getConfig().getQuoteSupplier() == 1) {
            if (stockBean == null) return;
            // Supplier 1 builds a SimpleStock from the StockBrief's market, exchange, code and
            // name, and uses the name of the first quotation returned.
            QuoteRequests.getSymbolQuotation(QuoteFields.getAllFields(), Arrays.asList(new SimpleStock(stockBean.marketCode, stockBean.exchangeId, stockBean.stockCode, stockBean.stockName)), new QuoteRequests.ResultCallback<Quotation>() {
                @Override
                public void onDataList(final List<Quotation> list) {
                    if (list != null && !list.isEmpty()) {
                        stockNameView.setText(list.get(0).getName());
                    }
                }

                @Override
                public void onUpdateError(int errorCode, String message) {
                    Logger.log("aaa", message);
                }
            });
        } else {
            if (stock == null) return;
            // Other suppliers fetch quotes by setCode and code, and use the first item's name.
            MarketApi.fetchQuotes(this, new RequestParams(stock.setCode, stock.code), new ResponseListener() {
                @Override
                public void onResponse(MarketResponse marketResponse) {
                    if (marketResponse.getFirstItem() != null) {
                        stockNameView.setText(marketResponse.getFirstItem().name);
                    }
                }
            });
        }

        // Requests page 1 with 1000 rows, so all holdings are expected in a single response with
        // no paging. A null body leaves the adapter unchanged.
        UsStockInfoApi.fetchEtfHoldings(this, getStockCode(), getMarketCode(), 1, 1000, new ResponseCallback<TFUsEtfHoldResponse>() {
            @Override
            public void onSuccess(final TFUsEtfHoldResponse data) {
                if (data != null) {
                    holdAdapter.setItems(data.getData());
                }
            }

            @Override
            public void onFailure(final String msg) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the name and the holdings list are fetched again each time the
        // screen returns.
        loadStockData();
    }

    @Override
    protected void setupContent(@Nullable final Bundle savedInstanceState) {
        setContentView(R.layout.activity_us_etf_hold);
        // The "keys_stock" extra holds a different parcel type per supplier. The same flag later
        // decides which field the getters read.
        if (AppConfig.getInstance().getConfig().getQuoteSupplier() == 1) {
            stockBean = getIntent().getParcelableExtra("keys_stock");
        } else {
            stock = getIntent().getParcelableExtra("keys_stock");
        }
        stockNameView = findViewById(R.id.stock_etf_disclosure);
        holdRecyclerView = findViewById(R.id.etf_hold_rv);
        holdAdapter = new UsEtfHoldAdapter(this);
        holdRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        holdRecyclerView.setAdapter(holdAdapter);
    }

    @Override
    public String getDefaultTitle() {
        return "所属ETF";
    }
}
