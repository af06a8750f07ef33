/*
 * Portrait trend panel that streams minute data through a StrategyRequester. setStockData cancels
 * any subscription and subscribes for the new quote, onResume subscribes again, and onPause and
 * onStop cancel. Real-time responses are drawn on the trend view with the current quote.
 */
package com.talladex.quote.fenshi.widget;

import android.content.Context;

import com.talladex.quote.R;
import com.talladex.quote.widget.strategy.StrategyRequester;
import com.velrodor.sdk.market.MarketResponse;
import com.velrodor.sdk.market.RequestParams;
import com.velrodor.sdk.market.ResponseListener;
import com.velrodor.sdk.market.StockQuote;

public class StockTrendWidget extends PortraitTrendWidget {

    private StrategyRequester strategyHelper;

    public StockTrendWidget(Context context) {
        super(context, R.layout.view_stock_trend);
        initStrategy();
        // The requester is created after super returns, so nothing in the base constructor may use
        // it.
        strategyHelper = new StrategyRequester(context);
    }



    private void initStrategy() {

    }

    private ResponseListener dataCallback = new ResponseListener() {

        @Override
        public void onResponse(MarketResponse response) {
            if(response.isRealtime()) {
                getTrendView().setData(stockData, response.getMinuteList());
            }
        }
    };

    private void requestTrade() {
        RequestParams params = new RequestParams(stockData.setCode, stockData.code);
        // Subscribes for one day of minute data. stockData must be set first, so onResume before
        // setStockData would dereference null.
        params.setCount(1);
        strategyHelper.subscribeData(params, dataCallback);
    }


    @Override
    public void onResume() {
        super.onResume();
        requestTrade();
    }
    @Override
    public void onStop() {
        super.onStop();
        strategyHelper.cancelAllData();
    }

    /**
     * Calls cancelAllData before subscribing, like TradeTrendWidget; subscriptions are
     * also cancelled on pause or stop.
     */
    public void setStockData(StockQuote stockData){
        this.stockData = stockData;
        strategyHelper.cancelAllData();
        requestTrade();
    }

    /**
     * Pushes the latest price to the chart without a new subscription.
     */
    public void updateNewPrice(double nowPrice){
        if (getTrendView() != null){
            getTrendView().setStockNewPrice(nowPrice);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        strategyHelper.cancelAllData();
    }
}
