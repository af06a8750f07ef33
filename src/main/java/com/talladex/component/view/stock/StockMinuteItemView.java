/*
 * Shows one stock's name, price, change and minute trend chart, and opens the quote detail page
 * when tapped. loadData first resolves the bound stock into a StockQuote through
 * MarketApi.fetchQuotes when no matching quote is cached. refreshQuote then sends two requests on
 * the shared MarketRequester: one tagged 1 fills the text views, and one tagged 0 feeds trendView.
 * ComponentVisibleEvent for this item's position drives the cycle: becoming visible reloads, and
 * becoming hidden clears both tags.
 */
package com.talladex.component.view.stock;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.base.util.CommonUtils;
import com.talladex.component.R;
import com.talladex.component.utils.TFComponentUtils;
import com.velrodor.sdk.market.ResponseListener;
import com.velrodor.sdk.market.StockQuote;
import com.velrodor.sdk.market.MarketApi;
import com.velrodor.sdk.market.MarketRequester;
import com.velrodor.sdk.market.RequestParams;
import com.velrodor.sdk.market.MarketResponse;

import event.ComponentVisibleEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 分时图
 */
public class StockMinuteItemView extends BaseStockItemView {
    /**
     * Looked up in initViews; only the minute-data callback in refreshQuote writes to it.
     */
    protected TFTrendView trendView;
    /**
     * Created in initViews with 5000 as its second argument. Both refresh requests and the cache
     * clearing use this one instance, so initViews must run before refreshQuote or unsubscribe.
     */
    private MarketRequester marketApi;
    /**
     * Last resolved quote. It serves as the cache key checked in loadData and as the payload sent
     * on tap, and each matching quote reply replaces it.
     */
    private StockQuote stockQuote;

    public StockMinuteItemView(Context context) {
        super(context);
    }

    public StockMinuteItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews() {
        super.initViews();
        trendView = (TFTrendView) findViewById(R.id.trendView);
        marketApi = new MarketRequester(context, 5000);
    }

    @Override
    protected int getItemResId() {
        return R.layout.view_stock_with_minute_item;
    }

    @Override
    protected void loadData() {
        if (this.stock == null) {
            return;
        }
        // Reuse the cached stockQuote only when both setCode and code match the current stock.
        // Otherwise resolve it again first. Integer.parseInt throws NumberFormatException if
        // getSetCode() is not numeric.
        if (stockQuote != null && stockQuote.setCode == Integer.parseInt(stock.getSetCode()) && stockQuote.code.equals(stock.getStockCode())) {
            refreshQuote();
        } else {
            // The requested codes are captured so the async reply can be compared with whatever
            // stock is bound when it arrives; a reply for a view rebound in the meantime is
            // dropped.
            final String requestedSetCode = stock.getSetCode();
            final String requestedCode = stock.getStockCode();
            RequestParams params = new RequestParams(Integer.parseInt(stock.getSetCode()), stock.getStockCode());
            MarketApi.fetchQuotes(context, params, new ResponseListener() {
                @Override
                public void onResponse(MarketResponse response) {
                    // Only a response where O() is true replaces stockQuote and refreshes. Any
                    // other response keeps the old stockQuote and shows nothing new.
                    if (response.isRealtime() && stock != null && TextUtils.equals(requestedSetCode, stock.getSetCode())
                            && TextUtils.equals(requestedCode, stock.getStockCode())) {
                        stockQuote = response.getFirstItem();
                        refreshQuote();
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Tapping does nothing until stockQuote has been resolved.
        if (stockQuote != null) {
            // The whole quote is passed as a parcelable under "keys_stock".
            TFRouterProxy.route("talladex://quote/detail")
                    .withParcelable("keys_stock", stockQuote)
                    .navigation(context);
        }
    }

    private void refreshQuote() {
        if (stockQuote == null) {
            return;
        }
        RequestParams params = new RequestParams(stockQuote.setCode, stockQuote.code);
        marketApi.requestQuotes(1, params, new ResponseListener() {
            @Override
            public void onResponse(MarketResponse response) {
                try {
                    // Apply the reply only if its first entry still matches stockQuote by setCode
                    // and code, so a late reply for another stock cannot overwrite the view. Any
                    // exception is printed and leaves the view as it was.
                    if (response.getItems() != null && !response.getItems().isEmpty() && ((StockQuote) response.getItems().get(0)).setCode == stockQuote.setCode
                            && ((StockQuote) response.getItems().get(0)).code.equals(stockQuote.code)) {
                        stockQuote = (StockQuote) response.getItems().get(0);
                        if (!TextUtils.isEmpty(((StockQuote) response.getItems().get(0)).name))
                            nameView.setText(((StockQuote) response.getItems().get(0)).name);
                        else
                            nameView.setText("--");
                        // One colour, derived from changeValue, is used for both the price and the
                        // change line. The change line joins the fixed-digit change and the rate
                        // text with three spaces between them.
                        int color = CommonUtils.getChangeColor(stockQuote.changeValue);
                        priceView.setText(CommonUtils.formatNumberOrDash(stockQuote.nowPrice, stockQuote.precise));
                        priceView.setTextColor(color);
                        String change = CommonUtils.formatFixedDigits(stockQuote.changeValue, stockQuote.precise) + "   " +
                                CommonUtils.formatChangeRateOrDash(stockQuote.changeRatio, stockQuote.changeValue, stockQuote.nowPrice);
                        changeView.setText(change);
                        changeView.setTextColor(color);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // A separate RequestParams with count 1 is built for the minute request rather than
        // reusing the quote params.
        params = new RequestParams(stockQuote.setCode, stockQuote.code);
        params.setCount(1);
        marketApi.requestMinuteData(0, params, new ResponseListener() {
            @Override
            public void onResponse(MarketResponse response) {
                // Minute data is drawn only when needsLogin(stockQuote) is true. Otherwise the
                // trend view receives null.
                if (TFComponentUtils.needsLogin(stockQuote)) {
                    trendView.updateMinuteData(stockQuote, response.getMinuteList());
                } else {
                    trendView.updateMinuteData(stockQuote, null);
                }
            }
        });
    }

    /**
     * Clears the two tags, 1 and 0, that refreshQuote uses. stockQuote stays set, so the next
     * visible event can skip fetchQuotes if the stock is unchanged.
     */
    private void unsubscribe() {
        marketApi.clearCache(0);
        marketApi.clearCache(1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveComponentVisibleHintEvent(ComponentVisibleEvent event) {
        // Events for other positions are ignored; position comes from the base class.
        if (event != null && event.getPosition() == position) {
            if (event.isVisible()) {
                loadData();
            } else {
                unsubscribe();
            }
        }
    }
}
