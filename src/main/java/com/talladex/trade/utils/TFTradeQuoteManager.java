/*
 * Fetches single-stock quotes for trade screens through the market SDK, either once through
 * MarketApi.fetchQuotes or through the shared MarketRequester. Each public method first settles
 * the market code: the caller's setCode is used unless it is -1, in which case resolveMarketCode
 * derives it from the exchange type. The stock code is padded for HK before the request. Quote
 * callbacks always receive a DataResult that is either code 0 with the first item or -1 with a
 * null quote. The MarketRequester requests pass 10000 as their first argument, which
 * cancelAllQuotes also passes to clearCache.
 */
package com.talladex.trade.utils;

import android.content.Context;
import android.text.TextUtils;

import com.talladex.base.server.DataResult;
import com.talladex.base.server.SuccessCallback;
import com.velrodor.sdk.market.MarketApi;
import com.velrodor.sdk.market.MarketRequester;
import com.velrodor.sdk.market.MarketResponse;
import com.velrodor.sdk.market.RequestParams;
import com.velrodor.sdk.market.ResponseListener;
import com.velrodor.sdk.market.StockQuote;
import com.velrodor.sdk.market.data.UPMarketBaseData;

import java.util.List;

/**
 * 交易行情管理
 */
public class TFTradeQuoteManager {

    private Context context;

    /**
     * Built with the context and 1000; used by monitorStockPrice, subscribeQuote and
     * cancelAllQuotes.
     */
    private MarketRequester marketClient;

    public TFTradeQuoteManager(Context context) {
        this.context = context;
        marketClient = new MarketRequester(context, 1000);
    }

    public static final int QUERY_TIMEOUT = 10000;
    public static final int CANCEL_TIMEOUT = 10000;
    private static final String TAG = "TFTradeQuoteManager";

    /**
     * The default 2 covers any other exchange type, including null, because TextUtils.equals
     * accepts null. "v" takes the setCode of the quote found in market 68, or 66 if none is found;
     * "t" is always 67; "P" takes the setCode found by code alone and keeps 2 when nothing is
     * found.
     */
    private int resolveMarketCode(String exchangeType, String code) {
        int setCode = 2;
        if (TextUtils.equals(exchangeType, "v")) {
            UPMarketBaseData quote = MarketApi.getQuote(context, 68, code);
            if (quote != null) {
                setCode = quote.setCode;
            } else {
                setCode = 66;
            }
        } else if (TextUtils.equals(exchangeType, "t")) {
            setCode = 67;
        } else if (TextUtils.equals(exchangeType, "P")) {
            UPMarketBaseData quote = MarketApi.getQuoteByCode(context, code);
            if (quote != null) {
                setCode = quote.setCode;
            }
        }
        return setCode;
    }

    public void queryStockQuote(String stockCode, int setCode, String exchangeType, final SuccessCallback<StockQuote> callback) {
        // -1 means the caller has no market code; for example, "t" with -1 resolves to 67.
        int market = setCode == -1 ? resolveMarketCode(exchangeType, stockCode) : setCode;
        RequestParams params = new RequestParams(market, TradeUtils.padStockCodeIfHk(stockCode));
        MarketApi.fetchQuotes(context, params, new ResponseListener() {
            @Override
            public void onResponse(MarketResponse response) {
                int errCode;
                StockQuote quote = null;
                // A response that is not realtime counts as a failure even if it has items.
                if (response.isRealtime()) {
                    List<StockQuote> dataList = response.getItems();
                    // Only the first item is used; an empty or null list gives -1.
                    if (dataList != null && dataList.size() >= 1) {
                        quote = dataList.get(0);
                        errCode = 0;
                    } else {
                        errCode = -1;
                    }
                } else {
                    errCode = -1;
                }
                // The callback runs on both outcomes, always with an empty message, so callers
                // must check the code and quote.
                callback.onSuccess(new DataResult<>(errCode, quote, ""));
            }
        });
    }

    public void monitorStockPrice(String stockCode, int setCode, String exchangeType, final SuccessCallback<StockQuote> callback) {
        int market = setCode == -1 ? resolveMarketCode(exchangeType, stockCode) : setCode;
        RequestParams params = new RequestParams(market, TradeUtils.padStockCodeIfHk(stockCode));
        // Same result contract as queryStockQuote. It uses marketClient.requestQuotes with 10000,
        // the same value subscribeQuote and cancelAllQuotes pass.
        marketClient.requestQuotes(10000, params, new ResponseListener() {
            @Override
            public void onResponse(MarketResponse response) {
                int errCode;
                StockQuote quote = null;
                if (response.isRealtime()) {
                    List<StockQuote> dataList = response.getItems();
                    if (dataList != null && dataList.size() >= 1) {
                        quote = dataList.get(0);
                        // Logs the new price and change ratio of each monitored update.
                        logging.Logger.info(TAG, "Monitor: newPrice = " + quote.nowPrice + " changeRatio = " + quote.changeRatio);
                        errCode = 0;
                    } else {
                        errCode = -1;
                    }
                } else {
                    errCode = -1;
                    // On failure the response mode is logged.
                    logging.Logger.warn(TAG, "MonitorStockHq - unSuccessful: " + response.getMode());
                }
                callback.onSuccess(new DataResult<>(errCode, quote, ""));
            }
        });
    }

    public void subscribeQuote(String stockCode, int setCode, String exchangeType, ResponseListener listener) {
        int market = setCode == -1 ? resolveMarketCode(exchangeType, stockCode) : setCode;
        RequestParams params = new RequestParams(market, TradeUtils.padStockCodeIfHk(stockCode));
        // The count of 1 goes with the minute-data request, and the caller's listener gets the raw
        // responses without DataResult wrapping.
        params.setCount(1);
        marketClient.requestMinuteData(10000, params, listener);
    }

    /**
     * 解除监听行情
     */
    public void cancelAllQuotes() {
        marketClient.clearCache(10000);
        marketClient.clearCache(10000);
    }
}
