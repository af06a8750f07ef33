/*
 * Stock row with an intraday trend chart. loadData requests a quotation snapshot, builds stockKey
 * from it and fills name, price and change. It then creates a TrendHelper and requests one day of
 * trend data; once that arrives, the helper subscribes, and pushed updates are merged into quote
 * and redrawn on the main thread. A ComponentVisibleEvent for this row's position reloads the row
 * when it becomes visible and unsubscribes when it is hidden. Clicks open the quote detail route
 * for stockKey.
 */
package com.talladex.component.view.stock;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.base.util.CommonUtils;
import com.talladex.component.R;
import com.talladex.tfi_export_new_quote.MarketTypes;
import com.talladex.tfi_export_new_quote.QuoteFields;
import com.talladex.tfi_export_new_quote.QuoteNetManager;
import com.talladex.tfi_export_new_quote.QuoteRequests;
import com.talladex.tfi_export_new_quote.bean.StockBrief;

import java.util.Arrays;
import java.util.List;

import logging.Logger;
import event.ComponentVisibleEvent;
import net.valvarex.quote.sdk.QuoteClient;
import net.valvarex.quote.sdk.SimpleStock;
import net.valvarex.quote.sdk.TrendHelper;
import net.valvarex.quote.sdk.Utils;
import net.valvarex.quote.sdk.entity.Quotation;
import net.valvarex.quote.sdk.entity.TrendDaySet;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public class MinuteStockView extends BaseStockItemView {

    /**
     * Has no initializer, so the value set by initViews during the superclass constructor is kept.
     */
    protected DzTrendView trendView;

    private TrendHelper trendHelper;
    private Quotation quote;
    private StockBrief stockKey;
    private TrendDaySet trendData;
    /**
     * Push callbacks post through this handler so view updates run on the main thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public MinuteStockView(Context context) {
        super(context);
    }

    public MinuteStockView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private void initTrendHelper() {
        // A new helper is built for each new stockKey; getTargetData exposes the trend day last
        // stored by requestTrendData.
        trendHelper = new TrendHelper(new SimpleStock(stockKey.marketCode, stockKey.exchangeId, stockKey.stockCode, ""), QuoteNetManager.getQuoteClient(), new TrendHelper.DataProvider() {
            @org.jetbrains.annotations.Nullable
            @Override
            public TrendDaySet getTargetData() {
                return trendData;
            }

            @Override
            public void updateData(@org.jetbrains.annotations.Nullable TrendDaySet trendDaySet, @NotNull Quotation quotation, int type, @org.jetbrains.annotations.Nullable String s) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Without a snapshot the push is not merged, and the chart is given null
                        // for both quote and trend.
                        if (MinuteStockView.this.quote != null) {
                            MinuteStockView.this.quote.copyPush(quotation);
                            updateQuoteView();
                        }
                        // Real trend points are shown only when MarketTypes.needsLogin is true for
                        // the market; otherwise the chart gets null data, matching the dashes in
                        // updateQuoteView.
                        if (MinuteStockView.this.quote != null && MarketTypes.needsLogin(MinuteStockView.this.quote.getMarketId())) {
                            trendView.setData(MinuteStockView.this.quote, trendDaySet);
                        } else {
                            trendView.setData(MinuteStockView.this.quote, null);
                        }

                    }
                });

            }

            @Override
            public void refreshTrend() {

            }
        });
    }

    private void requestTrendData() {
        // Requests one trend day with no US tick type. The subscription starts only after the
        // first day has been stored in trendData.
        QuoteRequests.getTrendDays(new SimpleStock(stockKey.marketCode, stockKey.exchangeId, stockKey.stockCode, ""), null, 1, QuoteClient.UsTickType.NONE, new QuoteRequests.ResultCallback<TrendDaySet>() {
            @Override
            public void onDataList(List<TrendDaySet> list) {
                // A null or empty result leaves the chart and subscription unchanged; errors are
                // only logged.
                if (list != null && !list.isEmpty()) {
                    trendData = list.get(0);
                    if (MinuteStockView.this.quote != null && MarketTypes.needsLogin(MinuteStockView.this.quote.getMarketId())) {
                        trendView.setData(MinuteStockView.this.quote, trendData);
                    } else {
                        trendView.setData(MinuteStockView.this.quote, null);
                    }
                    trendHelper.subscribeTrend();
                }
            }

            @Override
            public void onUpdateError(int i, String s) {
                Logger.error("DzQuote", "error info" + s);
            }
        });
    }

    private void loadTrendIfReady() {
        if (stockKey == null) {
            return;
        }
        requestTrendData();
    }
    private void stopTrendSubscription() {
        if (trendHelper != null) {
            trendHelper.unsubscribeTrend();
        }
    }

    private void updateQuoteView() {
        // Draws only when the quote's market id and code still match stockKey.
        if (quote.getMarketId() != stockKey.exchangeId || !quote.getCode().equals(stockKey.stockCode)) {
            return;
        }
        if (!TextUtils.isEmpty(quote.getName())) {
            nameView.setText(quote.getName());
        } else {
            nameView.setText("--");
        }
        // With needsLogin, price and change share one color derived from the change. Otherwise
        // both show dashes in the zero-change color.
        if (quote != null && MarketTypes.needsLogin(quote.getMarketId())) {
            int color = CommonUtils.getChangeColor(quote.getChange());
            priceView.setText(CommonUtils.formatNumberOrDash(quote.getPrice(), quote.getDec()));
            priceView.setTextColor(color);
            String changeValue = CommonUtils.formatFixedDigits(quote.getChange(), quote.getDec());
            // The change line is the fixed-digit change, three spaces, then the formatted change
            // rate.
            changeValue = changeValue + "   " + CommonUtils.formatChangeRateOrDash(quote.getChangePct(), quote.getChange(), quote.getPrice());
            changeView.setText(changeValue);
            changeView.setTextColor(color);
        } else {
            int color = CommonUtils.getChangeColor(0.0);
            priceView.setText("--");
            priceView.setTextColor(color);
            changeView.setText("--");
            changeView.setTextColor(color);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        trendView = findViewById(R.id.trendView);
    }

    @Override
    protected void loadData() {
        if (stock == null) {
            return;
        }
        // Same stock as the current key: the snapshot request is skipped and only trend data is
        // requested again, reusing the existing helper.
        if (stockKey != null && stockKey.exchangeId == Integer.parseInt(stock.getSetCode()) && stockKey.stockCode.equals(stock.getStockCode())) {
            loadTrendIfReady();
            return;
        }
        // The set code is parsed as an int and used both directly and to derive the exchange id
        // via Utils; a non-numeric value throws NumberFormatException.
        QuoteRequests.getSymbolQuotation(QuoteFields.getAllFields(), Arrays.asList(new SimpleStock(Utils.Companion.getExchangeIdBy(Integer.parseInt(stock.getSetCode())), Integer.parseInt(stock.getSetCode()), stock.getStockCode(), "")), new QuoteRequests.ResultCallback<Quotation>() {
            @Override
            public void onDataList(List<Quotation> list) {
                if (list != null && !list.isEmpty()) {
                    quote = list.get(0);
                    // The old helper must unsubscribe before initTrendHelper replaces it, or its
                    // subscription would be left without a reference.
                    stopTrendSubscription();
                    stockKey = new StockBrief(quote.getExchangeId(), quote.getMarketId(), quote.getCode(), "");
                    updateQuoteView();
                    initTrendHelper();
                    loadTrendIfReady();
                }
            }

            @Override
            public void onUpdateError(int i, String s) {
                Logger.error("aaa", s);
            }
        });

    }

    @Override
    protected int getItemResId() {
        return R.layout.view_dz_stock_with_minute_item;
    }

    @Override
    public void onClick(View v) {
        // Navigation works only after a snapshot has set stockKey.
        if (stockKey != null) {
            TFRouterProxy.route("talladex://quote/detail").withParcelable("keys_stock", stockKey).navigation(context);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveComponentVisibleHintEvent(ComponentVisibleEvent event) {
        // Only events whose position equals this row's stored position are handled.
        if (event != null && event.getPosition() == position) {
            if (event.isVisible()) {
                loadData();
            } else {
                stopTrendSubscription();
            }
        }
    }
}
