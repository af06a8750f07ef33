/*
 * Contract for quote services over UPMarketAHData: requestStockHq answers once through
 * OnStockHqResponse, while auto-push registration delivers later batches to
 * OnAutoPushReceiveListener until unregisterAutoPush.
 */
package com.talladex.quote.model;

import androidx.annotation.NonNull;

import com.velrodor.sdk.market.data.UPMarketAHData;

import java.util.Collection;
import java.util.List;

public interface TFAhQuoteService {

    interface OnStockHqResponse{
        void onSuccess(List<UPMarketAHData> stocks);
        void onFailed();
    }

    interface OnAutoPushReceiveListener{
        void receiveAutoPush(Collection<UPMarketAHData> stocks);
    }

    public void requestStockHq(TFQuoteQuery query, OnStockHqResponse response);
    public void registerOrUpdateAutoPush(Collection<UPMarketAHData> stocks, @NonNull OnAutoPushReceiveListener listener);
    public void unregisterAutoPush();
}
