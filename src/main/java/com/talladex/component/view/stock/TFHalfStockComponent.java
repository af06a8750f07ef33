/*
 * Shows one stock's name, last price, change and a minute trend chart, and opens a quote detail
 * page when tapped. bindData takes the first entry of the unit's fills and calls loadStock.
 * loadStock fetches a full quote through MarketApi only when stockData is missing or belongs to a
 * different stock; otherwise it goes straight to refreshQuote. refreshQuote sends two requests on
 * the shared marketClient: quotes on cache 1 update the text views, and minute data on cache 0
 * feeds the trend view. A ComponentVisibleEvent for this component's position reloads the quote
 * when visible and clears both caches when hidden.
 */
package com.talladex.component.view.stock;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.base.util.CommonUtils;
import com.talladex.component.R;
import com.talladex.component.model.UnitDataVo;
import com.talladex.component.model.UnitStockVo;
import com.talladex.component.utils.TFComponentUtils;
import com.talladex.component.view.BaseComponent;
import com.velrodor.sdk.market.MarketApi;
import com.velrodor.sdk.market.MarketRequester;
import com.velrodor.sdk.market.MarketResponse;
import com.velrodor.sdk.market.RequestParams;
import com.velrodor.sdk.market.ResponseListener;
import com.velrodor.sdk.market.StockQuote;

import java.util.ArrayList;

import event.ComponentVisibleEvent;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TFHalfStockComponent extends BaseComponent<UnitDataVo> implements View.OnClickListener {

    /**
     * Entry from the last successful bind; while it is null, loadStock returns at once.
     */
    private UnitStockVo stockVo;
    private TextView nameView;
    private TextView priceView;
    private TextView changeView;
    private TFTrendView trendView;

    private MarketRequester marketClient;
    /**
     * Latest quote for the bound stock. It is replaced by each matching quotes response, and
     * clicks only navigate once it is non-null.
     */
    private StockQuote stockData;

    public TFHalfStockComponent(Context context) {
        super(context);
    }

    public TFHalfStockComponent(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.component_half_stock, this);
        nameView = findViewById(R.id.stockName);
        priceView = findViewById(R.id.stockPrice);
        changeView = findViewById(R.id.stockChange);
        trendView = findViewById(R.id.trendView);
        findViewById(R.id.rootLayout).setOnClickListener(this);
        // One client per component, shared by both requests in refreshQuote and by
        // unsubscribeQuote, so its caches 0 and 1 belong to this view.
        marketClient = new MarketRequester(context, 5000);
        // EventBus throws if an object registers twice, so registration is guarded for repeated
        // initView calls.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void bindData(int position, UnitDataVo unitComponentVo) {
        // The position is stored before the null checks, so visibility events still match this
        // slot even when no data is bound.
        this.position = position;
        if (unitComponentVo == null) {
            return;
        }
        ArrayList<UnitStockVo> fills = unitComponentVo.getFills();
        if (fills == null || fills.isEmpty()) {
            return;
        }
        // Only the first fill is shown; any further entries are ignored.
        UnitStockVo stockVo = fills.get(0);
        if (stockVo == null) {
            return;
        }
        this.stockVo = stockVo;
        loadStock();
    }

    @Override
    public void onClick(View v) {
        // Taps before the first quote arrives do nothing, because the detail page receives
        // stockData as its parcelable.
        if (v.getId() == R.id.rootLayout && stockData != null) {
            TFRouterProxy.route("talladex://quote/detail").withParcelable("keys_stock", stockData).navigation(context);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveComponentVisibleHintEvent(ComponentVisibleEvent event) {
        // Visible reloads the quote; hidden clears the client caches 0 and 1, the same numbers
        // passed to requestMinuteData and requestQuotes.
        if (event == null || event.getPosition() != position) return;
        if (event.isVisible()) {
            loadStock();
        } else {
            unsubscribeQuote();
        }
    }

    private void loadStock() {
        if (stockVo == null) return;
        // For example, rebinding the same set code and stock code reuses stockData and only
        // refreshes it; a different code triggers a new fetchQuotes first.
        if (stockData != null && stockData.setCode == stockVo.getSetCode() && stockData.code.equals(stockVo.getStockCode())) {
            refreshQuote();
        } else {
            RequestParams params = new RequestParams(stockVo.getSetCode(), stockVo.getStockCode());
            MarketApi.fetchQuotes(context, params, new ResponseListener() {
                @Override
                public void onResponse(MarketResponse marketResponse) {
                    // Non-realtime responses are dropped, so stockData keeps its old value and no
                    // refresh is started.
                    if (marketResponse.isRealtime()) {
                        stockData = marketResponse.getFirstItem();
                        refreshQuote();
                    }
                }
            });
        }
    }

    private void refreshQuote() {
        if (stockData == null) return;
        // 行情
        RequestParams params = new RequestParams(stockData.setCode, stockData.code);
        marketClient.requestQuotes(1, params, new ResponseListener() {
            @Override
            public void onResponse(MarketResponse marketResponse) {
                try {
                    // The reply is applied only if its first item matches the current set code and
                    // code. This stops a late reply for a previously bound stock from overwriting
                    // the views.
                    if (marketResponse.getItems() != null && !marketResponse.getItems().isEmpty() && marketResponse.getItems().get(0).setCode == stockData.setCode && marketResponse.getItems().get(0).code.equals(stockData.code)) {
                        stockData = marketResponse.getItems().get(0);
                        if (!TextUtils.isEmpty(marketResponse.getItems().get(0).name)) {
                            nameView.setText(marketResponse.getItems().get(0).name);
                        } else {
                            nameView.setText("--");
                        }
                        // One color, taken from the sign of the change, is shared by the price and
                        // the change text.
                        int color = CommonUtils.getChangeColor(stockData.changeValue);
                        priceView.setText(CommonUtils.formatNumberOrDash(stockData.nowPrice, stockData.precise));
                        priceView.setTextColor(color);
                        // Change text is the change value formatted to the quote's precision,
                        // three spaces, then the change rate or a dash.
                        String changeStr = CommonUtils.formatFixedDigits(stockData.changeValue, stockData.precise) + "   " + CommonUtils.formatChangeRateOrDash(stockData.changeRatio, stockData.changeValue, stockData.nowPrice);
                        changeView.setText(changeStr);
                        changeView.setTextColor(color);
                    }
                } catch (Exception e) {
                    // Any failure while reading or displaying the reply is printed and swallowed,
                    // leaving the views as they were.
                    e.printStackTrace();
                }
            }
        });

        // 走势
        RequestParams params1 = new RequestParams(stockData.setCode, stockData.code);
        // Minute request is limited to a count of 1.
        params1.setCount(1);
        marketClient.requestMinuteData(0, params1, new ResponseListener() {
            @Override
            public void onResponse(MarketResponse marketResponse) {
                // When needsLogin returns true for the quote, the minute list is passed to the
                // trend view; otherwise the view gets the quote with null minute data.
                if (TFComponentUtils.needsLogin(stockData)) {
                    trendView.updateMinuteData(stockData, marketResponse.getMinuteList());
                } else {
                    trendView.updateMinuteData(stockData, null);
                }
            }
        });
    }

    private void unsubscribeQuote() {
        marketClient.clearCache(0);
        marketClient.clearCache(1);
    }
}
