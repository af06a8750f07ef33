/*
 * Card that shows the first stock in its bound data: name, price, change and an intraday trend
 * chart. A tap on the card opens the quote detail route. bindData picks the stock, loadStock
 * resolves it to a StockQuote, reusing the current one when set and code match, and
 * loadQuoteDetail then issues a quote request and a minute-data request whose callbacks fill the
 * text views and the trend view. Visibility events for this component's position either restart
 * loading or clear the requester's caches.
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

import event.ComponentVisibleEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TFHalfEdgeStockComponent extends BaseComponent<UnitDataVo> implements View.OnClickListener {

    private TextView mNameView;
    private TextView mPriceView;
    private TextView mChangeView;
    private TFTrendView mTrendView;

    private UnitStockVo mStockVo;
    private MarketRequester mQuoteManager;
    private StockQuote mStock;

    public TFHalfEdgeStockComponent(Context context) {
        super(context);
    }

    public TFHalfEdgeStockComponent(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView() {
        // Also registers with EventBus; the isRegistered check prevents a second registration when
        // onAttachedToWindow registers again.
        rootView = LayoutInflater.from(context).inflate(R.layout.component_half_edge_stock, this);
        mNameView = findViewById(R.id.stockName);
        mPriceView = findViewById(R.id.stockPrice);
        mChangeView = findViewById(R.id.stockChange);
        mTrendView = findViewById(R.id.trendView);

        findViewById(R.id.rootLayout).setOnClickListener(this);
        mQuoteManager = new MarketRequester(context, 5000);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void bindData(int pos, UnitDataVo data) {
        // Stores the position before the null check, so visibility events are matched against it
        // even when the data is null.
        this.position = pos;
        if (data == null) {
            return;
        }
        ArrayList<UnitStockVo> fills = data.getFills();
        if (fills != null && !fills.isEmpty()) {
            UnitStockVo stockVo = fills.get(0);
            if (stockVo != null) {
                mStockVo = stockVo;

                loadStock();
            }
        }
    }

    private void loadStock() {
        if (mStockVo == null) {
            return;
        }
        // Same set code and stock code means the cached quote is reused; otherwise a lookup runs,
        // and its result is used only when the response is realtime.
        if (mStock != null && mStock.setCode == mStockVo.getSetCode() && mStock.code.equals(mStockVo.getStockCode())) {
            loadQuoteDetail();
        } else {
            RequestParams params = new RequestParams(mStockVo.getSetCode(), mStockVo.getStockCode());
            MarketApi.fetchQuotes(context, params, new ResponseListener() {
                @Override
                public void onResponse(MarketResponse response) {
                    if (response.isRealtime()) {
                        mStock = response.getFirstItem();
                        loadQuoteDetail();
                    }
                }
            });
        }
    }

    private void loadQuoteDetail() {
        if (mStock == null) {
            return;
        }
        //查询最新报价
        RequestParams params = new RequestParams(mStock.setCode, mStock.code);
        // Request id 1 here and 0 below are the same numbers stopRealtime passes to clearCache.
        mQuoteManager.requestQuotes(1, params, new ResponseListener() {
            @Override
            public void onResponse(MarketResponse response) {
                try {

                    // Ignores the response unless its first item matches the current stock's set
                    // code and code, so a reply for a different stock cannot overwrite the views.
                    if (response.getItems() != null && !response.getItems().isEmpty() &&
                            response.getItems().get(0).setCode == mStock.setCode &&
                            response.getItems().get(0).code.equals(mStock.code)) {
                        TFHalfEdgeStockComponent.this.mStock = response.getItems().get(0);
                        if (!TextUtils.isEmpty(response.getItems().get(0).name)) {
                            mNameView.setText(response.getItems().get(0).name);
                        } else {
                            mNameView.setText("--");
                        }

                        int color = CommonUtils.getChangeColor(mStock.changeValue);

                        mPriceView.setText(CommonUtils.formatNumberOrDash(mStock.nowPrice, mStock.precise));
                        mPriceView.setTextColor(color);
                        String changeValue = CommonUtils.formatFixedDigits(mStock.changeValue, mStock.precise);
                        String changeRatio = CommonUtils.formatChangeRateOrDash(mStock.changeRatio, mStock.changeValue, mStock.nowPrice);
                        // The change line is the change value and the change ratio, separated by
                        // three spaces, both in the colour of the change value.
                        String change = changeValue + "   " + changeRatio;
                        mChangeView.setText(change);
                        mChangeView.setTextColor(color);
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        //分时图
        RequestParams timenewParams = new RequestParams(mStock.setCode, mStock.code);
        timenewParams.setCount(1);
        mQuoteManager.requestMinuteData(0, timenewParams, new ResponseListener() {
            @Override
            public void onResponse(MarketResponse response) {
                // The minute list is passed only when TFComponentUtils.needsLogin returns true;
                // otherwise the trend view receives null data.
                if (TFComponentUtils.needsLogin(mStock)) {
                    mTrendView.updateMinuteData(mStock, response.getMinuteList());
                } else {
                    mTrendView.updateMinuteData(mStock,null);
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregisters on detach; onAttachedToWindow registers again, so events resume once the
        // view is back in a window.
        EventBus.getDefault().unregister(this);
    }

    private void stopRealtime() {
        mQuoteManager.clearCache(0);
        mQuoteManager.clearCache(1);
    }

    @Override
    public void onClick(View v) {
        // Navigation needs a loaded quote, which is passed as the "keys_stock" parcelable; taps
        // before loading do nothing.
        if (v.getId() == R.id.rootLayout) {
            if (mStock != null) {
                TFRouterProxy.route("talladex://quote/detail").withParcelable("keys_stock", mStock).navigation(context);
            }
        }
    }


    /**
     * Runs on the main thread and acts only on events whose position equals this component's
     * position.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveComponentVisibleHintEvent(ComponentVisibleEvent event) {
        if (event == null || event.getPosition() != position) {
            return;
        }
        if (event.isVisible()) {
            loadStock();
        } else {
            stopRealtime();
        }
    }

}
