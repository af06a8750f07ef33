/*
 * Fetches a ranked list of UPMarketAHData for one configured market and keeps the latest result
 * for later push registration. requestStockHq turns the market's set code and the query's sort
 * settings into request parameters. Its asynchronous response first caches the list, then hands it
 * to the caller. Caching keeps the list reference itself and rebuilds a set holding only entries
 * with a non-empty H-side code.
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
import com.velrodor.sdk.market.data.UPMarketAHData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TFHKAhMarketService implements TFAhQuoteService{

    private TFMarket market;
    private long lastUpdateTime = 0;
    private StrategyRequester proxy;

    private List<UPMarketAHData> cachedStocksForAutoPush = new ArrayList<>();
    private Set<UPMarketAHData> autoPushTargets = new HashSet<>();

    public TFHKAhMarketService(TFMarket market) {
        this.market = market;
        proxy = new StrategyRequester(CommonUtils.getApplication());
    }

    /**
     * Returns a new list; a null stocks list or an entry whose hItem is null throws, and
     * requestStockHq turns that into onFailed.
     */
    private List<UPMarketAHData> selectAutoPushTargets(List<UPMarketAHData> stocks){
        List<UPMarketAHData> items = new ArrayList<UPMarketAHData>();
        for (UPMarketAHData stock : stocks) {
            // entries without an H-share code are skipped
            if (TextUtils.isEmpty(stock.hItem.code)) {
                continue;
            }
            items.add(stock);
        }
        return items;
    }

    /**
     * The set is cleared before refilling, so it reflects only the newest list and never a union
     * with earlier ones.
     */
    protected void cacheStocks(List<UPMarketAHData> stocks){
        cachedStocksForAutoPush = stocks;
        autoPushTargets.clear();
        autoPushTargets.addAll(selectAutoPushTargets(cachedStocksForAutoPush));
    }

    @Override
    public void registerOrUpdateAutoPush(Collection<UPMarketAHData> stocks, @NonNull OnAutoPushReceiveListener listener) {

    }

    @Override
    public void unregisterAutoPush() {

    }

    @Override
    public void requestStockHq(TFQuoteQuery query, OnStockHqResponse response) {
        RequestParams param = new RequestParams(market.getSetCode(), null);
        param.setPeriod(query.getSortColumn());
        param.setLimit(query.getSortOrder());
        param.setCount(query.getCount());
        param.setModeFlag(true);
        MarketApi.fetchAhStockList(CommonUtils.getApplication(),param, new ResponseListener() {
            @Override
            public void onResponse(MarketResponse marketResponse) {
                // Non-realtime answers are reported as failures and leave the cache untouched.
                if(marketResponse.isRealtime()){
                    // Caching runs before onSuccess, so the caller sees the cache already updated;
                    // an exception thrown inside onSuccess also lands in the catch and produces
                    // onFailed after onSuccess.
                    try {
                        cacheStocks(marketResponse.getAhList());
                        response.onSuccess(marketResponse.getAhList());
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
