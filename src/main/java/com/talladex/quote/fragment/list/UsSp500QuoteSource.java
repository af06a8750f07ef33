/*
 * Fetches one ranked page of constituent-stock quotations for the configured market and passes it
 * to a QuoteCallback. The sort field, direction and start/end window come from the request. A
 * non-empty answer is copied into the quotations set before success is reported, while an empty,
 * null or failed answer is reported as failure.
 */
package com.talladex.quote.fragment.list;

import androidx.annotation.NonNull;

import com.talladex.tfi_export_new_quote.QuoteRequests;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.valvarex.quote.sdk.MarketBlock;
import net.valvarex.quote.sdk.QuoteClient;
import net.valvarex.quote.sdk.SimpleStock;
import net.valvarex.quote.sdk.Utils;
import net.valvarex.quote.sdk.entity.Quotation;

import org.jetbrains.annotations.NotNull;

/**
 * 行情数据源
 */
public class UsSp500QuoteSource implements DataSource2 {
    /**
     * Keeps only the latest page, because cacheQuotes clears the set first; equal quotations
     * collapse into one entry.
     */
    private Set<Quotation> quotations = new HashSet<>();
    private MarketConfig marketConfig;

    public UsSp500QuoteSource(MarketConfig marketCfg) {
        this.marketConfig = marketCfg;
    }

    private List<Quotation> copyList(List<Quotation> quotations) {
        List<Quotation> copyList = new ArrayList<>();
        for (Quotation quotation: quotations) {
            copyList.add(quotation);
        }
        return copyList;
    }

    @Override
    public void fetchQuotes(QuoteRequest request, final QuoteCallback callback) {
        // code is set only when the configured market id equals the market id of
        // MarketBlock.US_SP500_STOCK; for any other market, null is passed to the ranking request.
        SimpleStock code = null;
        if (marketConfig.marketId == MarketBlock.US_SP500_STOCK.getMarketId()) {
            code = Utils.Companion.toSimpleStock(MarketBlock.US_SP500_STOCK);
        }
        QuoteClient.SortParams sortParams =
                new QuoteClient.SortParams(request.field, request.descending, request.start, request.end);
        QuoteRequests.getConstituentStockRanking(DataSource2.fields, code, sortParams, new QuoteRequests.ResultCallback<Quotation>() {
            @Override
            public void onDataList(final List<Quotation> dataList) {
                if (dataList == null || dataList.isEmpty()) {
                    callback.onFailed();
                } else {
                    // An exception thrown by caching or by the callback's onSuccess also ends in
                    // onFailed, possibly after onSuccess has already started.
                    try {
                        cacheQuotes(dataList);
                        callback.onSuccess(dataList);
                    } catch (Exception e) {
                        callback.onFailed();
                    }
                }
            }

            @Override
            public void onUpdateError(int rspCode, String info) {
                logging.Logger.error("DzQuote", "error info" + info);
                callback.onFailed();
            }
        });
    }

    /**
     * Replaces the cached contents with the entries of a copied list, so adding to or removing
     * from the caller's list later does not change the set.
     */
    protected void cacheQuotes(List<Quotation> quotations) {
        this.quotations.clear();
        this.quotations.addAll(copyList(quotations));
    }

    @Override
    public void registerAutoPush(Collection<Quotation> quotations, @NonNull @NotNull AutoPushListener autoPushListener) {

    }

    @Override
    public void unregisterAutoPush() {

    }
}
