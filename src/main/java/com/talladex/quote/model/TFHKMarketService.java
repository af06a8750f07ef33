/*
 * Ranking and minute-data service for one configured market, working on StockQuote lists.
 * requestStockHq fetches a ranking built from the market settings and the query, caches the
 * realtime result, then reports it. registerOrUpdateAutoPush subscribes the given stocks for
 * minute data through a StrategyRequester and forwards each response to a listener. Register and
 * unregister share that requester, so both cancel the same minute-data request.
 */
package com.talladex.quote.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.talladex.base.util.CommonUtils;
import com.talladex.quote.widget.strategy.StrategyRequester;
import com.velrodor.sdk.market.MarketApi;
import com.velrodor.sdk.market.MarketResponse;
import com.velrodor.sdk.market.RequestParams;
import com.velrodor.sdk.market.ResponseListener;
import com.velrodor.sdk.market.StockQuote;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TFHKMarketService implements  TFQuoteService {
    private TFMarket market;
    private long lastUpdateTime = 0;
    private StrategyRequester proxy;

    private List<StockQuote> cachedStocksForAutoPush = new ArrayList<>();
    private Set<StockQuote> autoPushTargets = new HashSet<>();

    public TFHKMarketService(TFMarket market) {
        this.market = market;
        proxy = new StrategyRequester(CommonUtils.getApplication());
    }

    /**
     * Keeps stocks with a non-zero set code and a non-empty code; an entry with setCode 0 is
     * dropped even if its code is filled.
     */
    private List<StockQuote> selectAutoPushTargets(List<StockQuote> stocks){
        List<StockQuote> items = new ArrayList<StockQuote>();
        for (StockQuote stock : stocks) {
            // entries without a market set code or stock code are skipped
            if (stock.setCode == 0 || TextUtils.isEmpty(stock.code)) {
                continue;
            }
            items.add(stock);
        }
        return items;
    }

    protected void cacheStocks(List<StockQuote> stocks){
        cachedStocksForAutoPush = stocks;
        autoPushTargets.clear();
        autoPushTargets.addAll(selectAutoPushTargets(cachedStocksForAutoPush));
    }

    @Override
    public void registerOrUpdateAutoPush(Collection<StockQuote> stocks, @NonNull OnAutoPushReceiveListener listener) {
        // Earlier minute-data work on this requester is cancelled before the new code list is
        // sent.
        proxy.cancelMinuteData();

        Object[] objs = stocks.toArray();
        RequestParams param = new RequestParams();

        // Indexes the toArray snapshot by stocks.size(); null entries are skipped, so an empty or
        // all-null collection still sends a request with no codes.
        for (int i = 0; i < stocks.size(); i++) {
            StockQuote stock = (StockQuote)objs[i];
            if (stock != null) {
                param.addCode(stock.setCode, stock.code);
            }
        }

        proxy.requestMinuteData(param, new ResponseListener() {
            @Override
            public void onResponse(MarketResponse marketResponse) {
                // Forwards every response as-is, without the realtime check that requestStockHq
                // applies.
                listener.receiveAutoPush(marketResponse.getItems());
            }
        });
    }

    @Override
    public void unregisterAutoPush() {
        proxy.cancelMinuteData();
    }

    @Override
    public void requestStockHq(TFQuoteQuery query, OnStockHqResponse response) {
        RequestParams param = new RequestParams(market.getSetCode(), null);
        // A type of -1 in the market config means no single id is set on the request.
        if(market.getType() != (-1))
        {
            param.setSingleId(market.getType());
        }
        param.setPeriod(query.getSortColumn());
        param.setLimit(query.getSortOrder());
        param.setCount(query.getCount());
        param.setModeFlag(true);
        MarketApi.fetchRanking(CommonUtils.getApplication(),param, new ResponseListener() {
            @Override
            public void onResponse(MarketResponse marketResponse) {
                // Only realtime responses are cached; otherwise the caller gets onFailed and the
                // cache keeps its previous contents.
                if(marketResponse.isRealtime()){
                    try {
                        cacheStocks(marketResponse.getItems());
                        response.onSuccess(marketResponse.getItems());
                    }catch (Exception e){
                        response.onFailed();
                    }
                }else{
                    response.onFailed();
                }
            }
        });
    }

}
