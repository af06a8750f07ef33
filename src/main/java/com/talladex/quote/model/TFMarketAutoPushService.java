/*
 * Holds a TFMarketProxy created with the instance, a collection of StockQuote push targets and a
 * listener of TFQuoteService's auto-push callback type.
 */
package com.talladex.quote.model;

import com.velrodor.sdk.market.StockQuote;

import java.util.Collection;

public class TFMarketAutoPushService {

    private TFMarketProxy proxy = new TFMarketProxy();
    private Collection<StockQuote> autoPushTargets;
    private TFQuoteService.OnAutoPushReceiveListener onAutoPushReceiveListener;

    public void registerAutoPush(Collection<StockQuote> autoPushTargets,
                                 TFQuoteService.OnAutoPushReceiveListener onAutoPushReceiveListener){

    }

    public void unregisterAutoPush(){

    }

}
