/*
 * Loads one sorted page of quotations for the configured market through
 * QuoteRequests.getMarketSymbolRanking and reports it to the presenter's callback. A successful
 * non-empty page is also kept in the quotations set, replacing the previous page.
 */
package com.talladex.quote.fragment.list;

import androidx.annotation.NonNull;

import com.talladex.tfi_export_new_quote.QuoteRequests;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import logging.Logger;

import net.valvarex.quote.sdk.QuoteClient;
import net.valvarex.quote.sdk.entity.Quotation;

import org.jetbrains.annotations.NotNull;

public class QuoteDataSource implements DataSource2 {
    private MarketConfig config;

    /**
     * Holds only the last stored page; as a HashSet, entries equal by equals collapse and order is
     * lost.
     */
    private Set<Quotation> quotations = new HashSet<>();

    public QuoteDataSource(MarketConfig config) {
        this.config = config;
    }

    private List<Quotation> copyList(List<Quotation> others) {
        List<Quotation> list = new ArrayList<>();
        for (Quotation item: others) {
            list.add(item);
        }
        return list;
    }

    @Override
    public void fetchQuotes(final QuoteRequest params, final QuoteCallback callback) {

        int marketId = config.marketId;

        // -10000 stands for a combined request over three markets
        int[] marketIds = new int[] {marketId};
        if (marketId == -10000) {
            marketIds = new int[] {47000, 48000, 49000};
        }

        // start and end from the presenter's QuoteRequest become the page bounds, field and
        // descending the sort.
        QuoteClient.SortParams sortParams = new QuoteClient.SortParams(params.field, params.descending, params.start, params.end);

        QuoteRequests.getMarketSymbolRanking(DataSource2.fields, marketIds, sortParams, new QuoteRequests.ResultCallback<Quotation>() {
            @Override
            public void onDataList(List<Quotation> list) {
                // A null or empty page counts as failure, so callers never get onSuccess with an
                // empty list.
                if (list != null && !list.isEmpty()) {
                    // An exception from storing or from the callback's own onSuccess turns into
                    // onFailed, so a callback can see onSuccess begin and then onFailed.
                    try {
                        storeQuotes(list);
                        callback.onSuccess(list);
                    } catch (Exception e) {
                        callback.onFailed();
                    }
                    return;
                }
                callback.onFailed();


            }

            @Override
            public void onUpdateError(int errorCode, String info) {
                // Only the info text is logged; errorCode is not used.
                Logger.log("DzQuote", "error info" + info);
                callback.onFailed();
            }
        });
    }

    /**
     * Clears first so the set holds exactly the last successful page; protected so subclasses can
     * call it.
     */
    protected void storeQuotes(List<Quotation> items) {
        quotations.clear();
        quotations.addAll(copyList(items));
    }

    @Override
    public void registerAutoPush(Collection<Quotation> quotes, @NonNull @NotNull AutoPushListener listener) {

    }

    @Override
    public void unregisterAutoPush() {

    }
}
