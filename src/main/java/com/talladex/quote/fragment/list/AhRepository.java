/*
 * Fetches the AH ranking through QuoteRequests.getAhSymbolRanking, using the interface's field
 * list and the request's sort column, direction and range. It turns the first returned AhInfo into
 * AhItem rows, caches them, then hands them to the caller's callback. The cache is replaced whole
 * on each successful load.
 */
package com.talladex.quote.fragment.list;

import androidx.annotation.NonNull;

import com.talladex.tfi_export_new_quote.QuoteRequests;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import logging.DzQuoteLog;
import net.valvarex.quote.sdk.QuoteClient;
import net.valvarex.quote.sdk.entity.AhInfo;

public class AhRepository implements AhDataSource {
    private MarketConfig market;
    /**
     * AhItem does not override equals or hashCode, so the set holds items by identity, and two
     * rows with equal content are both kept.
     */
    private Set<AhItem> cache = new HashSet<>();

    public AhRepository(MarketConfig market) {
        this.market = market;
    }

    /**
     * Builds a new list holding the same AhItem references, so later changes to the caller's list
     * do not reach the cache, but changes to the items themselves do.
     */
    private List<AhItem> copyList(List<AhItem> data) {
        List<AhItem> list = new ArrayList<>();
        for (AhItem item : data) {
            list.add(item);
        }
        return list;
    }
    @Override
    public void queryAhList(QuoteRequest request, AhQueryCallback callback) {
        // Only the first AhInfo is read. Rows 0..request.end-1 come from three parallel lists; if
        // any list is too short, the exception is caught and onFailed is called instead of passing
        // a partial result. A request error is logged and onFailed is called.
        QuoteClient.SortParams sortBy = new QuoteClient.SortParams(request.field, request.descending,
                request.start, request.end);
        QuoteRequests.getAhSymbolRanking(QuoteClient.AhType.AH, fields, sortBy, new QuoteRequests.ResultCallback<AhInfo>() {
            @Override
            public void onDataList(List<AhInfo> result) {
                if (result != null && !result.isEmpty()) {
                    try {
                        AhInfo single = result.get(0);
                        List<AhItem> data = new ArrayList<>();
                        // Each row pairs element i of the A-share, AH-rate and HK-share lists;
                        // with end = 20, twenty items are built.
                        for (int i = 0; i < request.end; i++) {
                            AhItem item = new AhItem();
                            item.aShare = single.getDataListA().get(i);
                            item.ahRate = single.getDataListAh().get(i).doubleValue();
                            item.hkShare = single.getDataListHK().get(i);
                            data.add(item);
                        }
                        // Runs before onSuccess, so the cache already holds these rows when the
                        // callback runs.
                        storeResults(data);
                        callback.onSuccess(data);
                    } catch (Exception ex) {
                        callback.onFailed();
                    }

                } else {
                    callback.onFailed();
                }
            }

            @Override
            public void onUpdateError(int code, String errorInfo) {
                DzQuoteLog.d("DzQuote", "error info" + errorInfo);
                callback.onFailed();
            }
        });
    }

    /**
     * Clearing first means the cache holds only the latest successful load; a failed query leaves
     * the previous contents in place.
     */
    protected void storeResults(List<AhItem> data) {
        cache.clear();
        cache.addAll(copyList(data));
    }

    @Override
    public void unregisterAutoPush() {

    }

    @Override
    public void registerAutoPush(Collection<AhItem> data, @NonNull AutoPushListener autoPushListener) {
    }
}
