/*
 * Trade chart panel built on the base controller with the trade trend layout and no title. It
 * subscribes to one day of minute data through a StrategyRequester and draws real-time responses
 * with the current quote. setStockData and onResume subscribe, and onPause and onStop cancel all
 * subscriptions.
 */
package com.talladex.quote.fenshi.widget;

import android.content.Context;
import android.view.ViewGroup;

import com.talladex.quote.R;
import com.talladex.quote.widget.strategy.StrategyRequester;
import com.velrodor.sdk.market.MarketResponse;
import com.velrodor.sdk.market.RequestParams;
import com.velrodor.sdk.market.ResponseListener;
import com.velrodor.sdk.market.StockQuote;

/**
 * Description: 成交图
 */
public class TradeTrendWidget extends BaseTrendWidget {

    private StrategyRequester strategyHelper;

    public TradeTrendWidget(Context context) {
        super(context,R.layout.view_trade_stock_trend);
        initStrategy();
        strategyHelper = new StrategyRequester(context);
    }




    @Override
    public void refreshData() {

    }



    @Override
    public void onSelectedChanged(boolean selected) {

    }

    @Override
    public void initTitle(ViewGroup titleView) {

    }

    private void initStrategy() {

    }

    private ResponseListener dataCallback = new ResponseListener() {

        @Override
        public void onResponse(MarketResponse response) {
            // Responses that are not real-time are ignored; drawing uses stockData as it is when
            // the response arrives.
            if(response.isRealtime()) {
                getTrendView().setData(stockData, response.getMinuteList());

            }
        }
    };

    /**
     * Requires stockData, so setStockData must come before onResume.
     */
    private void requestTrade() {
        RequestParams params = new RequestParams(stockData.setCode, stockData.code);
        params.setCount(1);
        strategyHelper.subscribeData(params, dataCallback);
    }
    @Override
    public void onResume() {
        super.onResume();
        requestTrade();

    }
    @Override
    public void onPause(){
        super.onPause();
        strategyHelper.cancelAllData();

    }
    @Override
    public void onStop() {
        super.onStop();
        strategyHelper.cancelAllData();
    }

    public void setStockData(StockQuote stockData){
        this.stockData = stockData;
        // Cancels first so that only the new quote's subscription stays active.
        strategyHelper.cancelAllData();
        requestTrade();
    }

    /**
     * Updates only the latest price on the chart and leaves the subscription untouched.
     */
    public void updateNewPrice(double nowPrice){
        if (getTrendView() != null){
            getTrendView().setStockNewPrice(nowPrice);
        }

    }
}
