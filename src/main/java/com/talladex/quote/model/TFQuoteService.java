package com.talladex.quote.model;

import androidx.annotation.NonNull;

import com.velrodor.sdk.market.StockQuote;

import java.util.Collection;
import java.util.List;

/**
 * Quote access. Pushed updates for a registered stock collection go to OnAutoPushReceiveListener.
 * Request results come back through OnStockHqResponse callbacks rather than return values.
 */
public interface TFQuoteService {

    /**
     * 注册自动推送
     * @param stockList 股票列表
     * @param callback 回调方法
     */
    void registerOrUpdateAutoPush(Collection<StockQuote> stockList, @NonNull OnAutoPushReceiveListener callback);

    /**
     * @param query 请求参数
     * @param callback 回调方法
     */
    void requestStockHq(TFQuoteQuery query, OnStockHqResponse callback);

    /**
     * 取消自动推送
     */
    void unregisterAutoPush();

    /**
     * 自动推送回调
     */
    interface OnAutoPushReceiveListener {
        /**
         * 接收自动推送
         *
         * @param stockList 股票列表
         */
        void receiveAutoPush(Collection<StockQuote> stockList);
    }

    /**
     * 请求行情回调
     */
    interface OnStockHqResponse {
        /**
         * 请求行情失败
         */
        void onFailed();

        /**
         * 请求行情返回
         *
         * @param stockList 股票列表
         */
        void onSuccess(List<StockQuote> stockList);
    }
}
