/*
 * Displays a single stock's name, price, change and intraday trend, refreshed by pushes. Binding
 * picks the first stock of the unit and calls loadQuote. loadQuote either reuses the current key
 * or requests a quotation, then rebuilds the key and TrendHelper. fetchTrend draws the first trend
 * and starts the push subscription, and dataProvider applies each push to the shared quotation on
 * the main thread. Visibility events for this component's position reload or unsubscribe, and
 * clicking routes to the quote detail page with stockKey.
 */
package com.talladex.component.view.stock;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;


import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.base.util.CommonUtils;
import com.talladex.component.R;
import com.talladex.component.model.UnitDataVo;
import com.talladex.component.model.UnitStockVo;
import com.talladex.component.view.BaseComponent;
import com.talladex.tfi_export_new_quote.MarketTypes;
import com.talladex.tfi_export_new_quote.QuoteFields;
import com.talladex.tfi_export_new_quote.QuoteNetManager;
import com.talladex.tfi_export_new_quote.QuoteRequests;
import com.talladex.tfi_export_new_quote.bean.StockBrief;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import logging.Logger;

import net.valvarex.quote.sdk.QuoteClient;
import net.valvarex.quote.sdk.SimpleStock;
import net.valvarex.quote.sdk.TrendHelper;
import net.valvarex.quote.sdk.Utils;
import net.valvarex.quote.sdk.entity.Quotation;
import net.valvarex.quote.sdk.entity.TrendDaySet;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DzHalfStockComponent extends BaseComponent<UnitDataVo> implements View.OnClickListener {

    private TextView stockNameView;
    private TextView stockPriceView;
    private TextView stockChangeView;
    private DzTrendView trendView;

    //股票
    private StockBrief stockKey;
    private UnitStockVo stockVo;

    /**
     * The single snapshot that copyPush updates in place on every push.
     */
    private Quotation quotation;
    private TrendHelper trendHelper;
    /**
     * Trend shown and returned to the helper through getTargetData.
     */
    private TrendDaySet trendData;

    /**
     * Makes dataProvider's view updates run on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private TrendHelper.DataProvider dataProvider = new TrendHelper.DataProvider() {
        @Nullable
        @Override
        public TrendDaySet getTargetData() {
            return trendData;
        }

        @Override
        public void updateData(@Nullable TrendDaySet trendDaySet, @NotNull Quotation quotation, int type, @Nullable String info) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Before any quotation exists, the push is ignored and the trend view is given
                    // null for both arguments.
                    if (DzHalfStockComponent.this.quotation != null) {
                        DzHalfStockComponent.this.quotation.copyPush(quotation);
                        updateQuoteViews();
                    }
                    if (DzHalfStockComponent.this.quotation != null && MarketTypes.needsLogin(DzHalfStockComponent.this.quotation.getMarketId())) {
                        // The trendDaySet argument is not used here; the stored trendData from
                        // fetchTrend is drawn against the merged quotation.
                        trendView.setData(DzHalfStockComponent.this.quotation, trendData);
                    } else {
                        trendView.setData(DzHalfStockComponent.this.quotation, null);
                    }
                }
            });
        }

        @Override
        public void refreshTrend() {
        }
    };

    public DzHalfStockComponent(Context context) {
        super(context);
    }

    public DzHalfStockComponent(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * stockKey must be set before this runs.
     */
    private void initTrendHelper() {
        trendHelper = new TrendHelper(new SimpleStock(stockKey.marketCode,
                stockKey.exchangeId, stockKey.stockCode, ""), QuoteNetManager.getQuoteClient(), dataProvider);
    }

    /**
     * Stops when no key exists, because fetchTrend reads stockKey's fields.
     */
    private void attachDataProvider() {
        if (stockKey == null) {
            return;
        }
        if (trendHelper != null) {
            trendHelper.setDataProvider(dataProvider);
        }
        fetchTrend();
    }

    private void loadQuote() {
        if (stockVo == null) {
            return;
        }
        // A matching set code and code means only the trend is refetched; any other stock triggers
        // a full quotation request.
        if (stockKey != null && stockKey.exchangeId == stockVo.getSetCode()
                && stockKey.stockCode.equals(stockVo.getStockCode())) {
            attachDataProvider();
        } else {
            QuoteRequests.getSymbolQuotation(QuoteFields.getAllFields(), Arrays.asList(new SimpleStock(Utils.Companion.getExchangeIdBy(stockVo.getSetCode()), stockVo.getSetCode(), stockVo.getStockCode(), "")), new QuoteRequests.ResultCallback<Quotation>() {
                @Override
                public void onDataList(List<Quotation> list) {
                    if (list != null && !list.isEmpty()) {
                        // Unsubscribing first ensures the helper about to be replaced stops
                        // receiving pushes.
                        stopTrendSubscription();
                        quotation = list.get(0);
                        stockKey = new StockBrief(quotation.getExchangeId(), quotation.getMarketId(), quotation.getCode(), "");
                        updateQuoteViews();
                        initTrendHelper();
                        attachDataProvider();
                    }
                }

                @Override
                public void onUpdateError(int i, String s) {
                    // Failures are only logged; the views keep their previous content.
                    Logger.error("aaa", s);
                }
            });
        }
    }

    /**
     * One day of trend for stockKey; trendHelper must be non-null when the result arrives, since
     * subscribeTrend is called on it.
     */
    private void fetchTrend() {
        QuoteRequests.getTrendDays(new SimpleStock(stockKey.marketCode,
                        stockKey.exchangeId, stockKey.stockCode, ""), null, 1, QuoteClient.UsTickType.NONE,
                new QuoteRequests.ResultCallback<TrendDaySet>() {
                    @Override
                    public void onDataList(List<TrendDaySet> list) {
                        if (list != null && !list.isEmpty()) {
                            trendData = list.get(0);
                            if (quotation != null && MarketTypes.needsLogin(quotation.getMarketId())) {
                                trendView.setData(quotation, trendData);
                            } else {
                                trendView.setData(quotation, null);
                            }
                            // Subscription starts after the first trend is set, so later pushes
                            // refresh existing data.
                            trendHelper.subscribeTrend();
                        }
                    }

                    @Override
                    public void onUpdateError(int i, String s) {
                        logging.Logger.error("DzQuote", "error info" + s);
                    }
                });
    }

    private void stopTrendSubscription() {
        if (trendHelper != null) {
            trendHelper.unsubscribeTrend();
        }
    }

    private void updateQuoteViews() {
        // A push or quotation for a different market id or code than stockKey is ignored; both
        // fields must be non-null here.
        if (quotation.getMarketId() != stockKey.exchangeId || !quotation.getCode().equals(stockKey.stockCode)) {
            return;
        }
        // 设置股票名称
        if (!TextUtils.isEmpty(quotation.getName())) {
            stockNameView.setText(quotation.getName());
        } else {
            stockNameView.setText("--");
        }
        // 设置股票价格
        if (MarketTypes.needsLogin(quotation.getMarketId())) {
            int color = CommonUtils.getChangeColor(quotation.getChange());

            stockPriceView.setText(CommonUtils.formatNumberOrDash(quotation.getPrice(), quotation.getDec()));
            stockPriceView.setTextColor(color);

            //拼接涨跌 和涨跌幅
            String formattedChange = CommonUtils.formatFixedDigits(quotation.getChange(), quotation.getDec()) + "   " +
                    CommonUtils.formatChangeRateOrDash(quotation.getChangePct(), quotation.getChange(), quotation.getPrice());
            stockChangeView.setText(formattedChange);
            stockChangeView.setTextColor(color);
        } else {
            int color = CommonUtils.getChangeColor(0.0);

            stockPriceView.setText("--");
            stockPriceView.setTextColor(color);

            stockChangeView.setText("--");
            stockChangeView.setTextColor(color);
        }
    }

    @Override
    protected void initView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.component_half_dz_stock, this);

        stockNameView = findViewById(R.id.stockName);
        stockPriceView = findViewById(R.id.stockPrice);
        stockChangeView = findViewById(R.id.stockChange);
        trendView = findViewById(R.id.trendView);

        findViewById(R.id.rootLayout).setOnClickListener(this);

        // Guards against a second register call, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rootLayout) {
            // Without a loaded key there is nothing to route to.
            if (stockKey == null) {
                return;
            }
            TFRouterProxy.route("talladex://quote/detail")
                    .withParcelable("keys_stock", stockKey)
                    .navigation(context);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveComponentVisibleHintEvent(event.ComponentVisibleEvent event) {
        // Only the event addressed to this component's stored position is handled.
        if (event == null || position != event.getPosition()) {
            return;
        }
        // Hiding keeps quotation and stockKey, so showing the same stock again skips the quotation
        // request.
        if (event.isVisible()) {
            //订阅行情
            loadQuote();
        } else {
            //取消行情
            stopTrendSubscription();
        }
    }

    @Override
    public void bindData(int position, UnitDataVo data) {
        // Stored first so later visibility events can match even if data is missing.
        this.position = position;
        if (data == null) {
            return;
        }
        ArrayList<UnitStockVo> dataList = data.getFills();
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        // Only the first fill is displayed; a null entry leaves the current stock bound.
        UnitStockVo stockVo = dataList.get(0);
        if (stockVo != null) {
            this.stockVo = stockVo;
            loadQuote();
        }
    }
}
