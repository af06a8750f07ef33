package com.talladex.quote.fragment.optional;

/**
 * Told by the watch-list page when a refresh of its stocks has finished.
 */
public interface OptionalStockHelper {
    void onRefreshFinished();
}
