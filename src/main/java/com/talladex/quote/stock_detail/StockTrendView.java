/*
 * Shows an intraday or five-day trend chart with a collapsible trade panel (tick list and
 * landscape handicap) and a cross-hair popup. Calls are expected in this order: construct
 * (inflates and finds views), setStock (clears data and creates a TrendHelper), setFenshiType
 * (picks the period), then startTrend (rebuilds the chart, shows or hides the trade panel, fetches
 * trend days and then subscribes). Pushed updates reach dataProvider.updateData and are posted to
 * the main looper. There they are merged into quotation, passed to the QuotationListener and
 * redrawn. The render view calls back through TrendCrossCallback to show or hide the cross window.
 */
package com.talladex.quote.stock_detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talladex.base.util.DisplayUtils;
import com.talladex.quote.R;
import com.talladex.quote.contants.QuoteConstants;
import com.talladex.quote.kline.view.render.RenderResources;
import com.talladex.tfi_export_new_quote.MarketTypes;
import com.talladex.tfi_export_new_quote.QuoteNetManager;
import com.talladex.tfi_export_new_quote.QuoteRequests;
import com.talladex.tfi_export_new_quote.bean.StockBrief;

import java.util.List;

import logging.Logger;
import net.valvarex.quote.sdk.QuoteClient;
import net.valvarex.quote.sdk.SimpleStock;
import net.valvarex.quote.sdk.TrendHelper;
import net.valvarex.quote.sdk.entity.Quotation;
import net.valvarex.quote.sdk.entity.TrendDaySet;

import org.jetbrains.annotations.NotNull;

/**
 * 分时、五日页面
 */
public class StockTrendView extends LinearLayout implements TrendCrossCallback, View.OnClickListener {

    private int offset = 0;
    private int maxCount = 10;

    /**
     * This holds the number of days, set to 1 or 5 by setFenshiType. It is passed to every chart
     * update and to the trend request, and any value above 1 hides the trade panel.
     */
    private int period = 1;
    private StockBrief stockInfo;
    private DzRenderView renderView;
    private boolean compact = false;
    /**
     * When this is 0, updateTradePanel feeds the tick view the stock and quotation.
     */
    private int trendType = 0;

    private TextView crossTimeText;
    private TextView crossPriceText;
    private TextView crossChangeText;
    private TextView crossChangeRateText;
    private TextView crossVolumeText;
    private TextView crossAmountText;
    private TextView crossExtraText;

    /**
     * This is the base quotation that pushed values are merged into. While it is null, pushes are
     * not stored and the listener receives null.
     */
    private Quotation quotation;
    private PopupWindow crossWindow;
    private RelativeLayout rootLayout;
    private DzStockLandHandicapView landHandicapView;
    private DzStockTickView tickView;

    private RelativeLayout tradeContent;
    private ImageView tradeExpandIcon;

    /**
     * This paint is sized to the axis text and only measures the price label, which sets the cross
     * window's horizontal offset.
     */
    private Paint textPaint;

    private boolean landscape;
    /**
     * This is null after setStock until the fetch returns a list. The TrendHelper reads it back
     * through dataProvider.getTargetData.
     */
    private TrendDaySet trendData;
    private TrendHelper trendHelper;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private QuotationListener quotationListener;


    public StockTrendView(Context context, boolean compact) {
        this(context, null, compact);
    }

    /**
     * The fullscreen button is hidden only in landscape. The chart and trade panel are rebuilt on
     * every call.
     */
    private void resetLayout() {
        if (findViewById(R.id.stock_fullscreen_view) != null && landscape) {
            findViewById(R.id.stock_fullscreen_view).setVisibility(View.GONE);
        }
        initRenderer();
        updateTradePanel();
    }

    /**
     * The panel is visible only for a one-day, non-compact, non-index stock. For example, a
     * five-day view, a compact view or any index hides it.
     */
    private void updateTradePanel() {
        if (stockInfo == null) {
            return;
        }
        if (period > 1 || compact || MarketTypes.isAnyIndexMarket(stockInfo.exchangeId)) {
            setTradeVisible(false);
        } else if (!MarketTypes.isAnyIndexMarket(stockInfo.exchangeId)) {
            if (trendType == 0) {
                tickView.setStock(stockInfo);
                tickView.setQuotation(quotation);
            }
            updateLandHandicap(quotation);
            if (tradeExpandIcon != null) {
                tradeExpandIcon.setVisibility(View.VISIBLE);
            }
            setTradeVisible(true);
        }

    }

    /**
     * This provider bridges the TrendHelper and this view. It hands back the current trendData and
     * applies pushed quotations.
     */
    private TrendHelper.DataProvider dataProvider = new TrendHelper.DataProvider() {
        @org.jetbrains.annotations.Nullable
        @Override
        public TrendDaySet getTargetData() {
            return trendData;
        }

        @Override
        public void updateData(@org.jetbrains.annotations.Nullable TrendDaySet data, @NotNull final Quotation q, final int mode, @org.jetbrains.annotations.Nullable String updateFields) {
            // All work is posted to the main looper because it touches views and the shared
            // quotation.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (quotation != null) {
                        quotation.copyPush(q);
                    }
                    if (quotationListener != null) {
                        quotationListener.onQuotationUpdated(quotation);
                    }
                    // Mode 1 only merges the quotation and notifies the listener, while every
                    // other mode also redraws the chart.
                    if (mode != 1) {
                        renderView.updateTrendData(period, trendData, stockInfo, quotation);
                    }
                }
            });
        }

        @Override
        public void refreshTrend() {
        }

    };

    @Override
    public void hideCrossWindow() {
        if (crossWindow != null && crossWindow.isShowing()) {
            crossWindow.dismiss();
        }
    }

    @Override
    public void updateCrossWindow(boolean forceUpdate, int gravity, List<IndicatorChart.ValueLabel> labels) {
        showCrossWindow(forceUpdate, gravity, labels);
    }

    /**
     * The popup and its seven text views are created once and reused. When labels is non-empty it
     * must hold at least seven entries, read by position: time, price, change, change rate,
     * volume, amount and extra. Entries 1 to 4 also set a text color.
     */
    private void showCrossWindow(boolean forceUpdate, int gravity, List<IndicatorChart.ValueLabel> labels) {
        if (crossWindow == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.view_fenshi_cross_window, null);
            crossTimeText = view.findViewById(R.id.tv1);
            crossPriceText = view.findViewById(R.id.tv2);
            crossChangeText = view.findViewById(R.id.tv3);
            crossChangeRateText = view.findViewById(R.id.tv4);
            crossVolumeText = view.findViewById(R.id.tv5);
            crossAmountText = view.findViewById(R.id.tv6);
            crossExtraText = view.findViewById(R.id.tv7);

            crossWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // An outside touch only turns the render view's cross state off and consumes the
            // event. The window is not dismissed here.
            crossWindow.setTouchInterceptor(new OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (crossWindow != null && crossWindow.isShowing() && event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        renderView.setCrossState(false);
                        return true;
                    }
                    return false;
                }
            });

            crossWindow.setContentView(view);
            crossWindow.setOutsideTouchable(true);
            // This overrides the focusable true passed to the constructor above, so the popup does
            // not take input focus.
            crossWindow.setFocusable(false);
            // A background drawable is set because PopupWindow on older platform versions only
            // delivers outside touches when one is present.
            crossWindow.setBackgroundDrawable(new BitmapDrawable());
        }

        if (labels != null && !labels.isEmpty()) {
            crossTimeText.setText(labels.get(0).value);
            crossPriceText.setText(labels.get(1).value);
            crossPriceText.setTextColor(labels.get(1).color);
            crossChangeText.setText(labels.get(2).value);
            crossChangeText.setTextColor(labels.get(2).color);
            crossChangeRateText.setText(labels.get(3).value);
            crossChangeRateText.setTextColor(labels.get(3).color);
            crossVolumeText.setText(labels.get(4).value);
            crossVolumeText.setTextColor(labels.get(4).color);
            crossAmountText.setText(labels.get(5).value);
            crossExtraText.setText(labels.get(6).value);
        }

        // Null or empty labels leave the window as it is, neither updated nor moved.
        if (labels == null || labels.isEmpty()) {
            return;
        }

        // This measures the price label into the shared TEMP_RECT. Its width offsets the window so
        // it clears that label.
        textPaint.getTextBounds(labels.get(1).value, 0, labels.get(1).value.length(), QuoteConstants.TEMP_RECT);

        // Without forceUpdate an already showing window stays where it is. A forced update
        // dismisses it and shows it again at the new offset.
        if (forceUpdate || !crossWindow.isShowing()) {
            if (crossWindow.isShowing()) {
                crossWindow.dismiss();
            }

            switch (gravity) {
                case Gravity.LEFT:
                    // The vertical offset places the window 20dp below the top of rootLayout. For
                    // example, with height 600px at density 3 the offset is -600+60=-540.
                    crossWindow.showAsDropDown(rootLayout, QuoteConstants.TEMP_RECT.width() + 18, -rootLayout.getHeight() + DisplayUtils.dpToPx(20.0F));
                    break;
                case Gravity.RIGHT:
                    // For example, with width 1080px at density 3 and a 90px label, this gives
                    // 1080-240-90-18=732. A visible trade panel takes away another 402px, leaving
                    // 330.
                    int offX = rootLayout.getWidth() - DisplayUtils.dpToPx(80.0F) - QuoteConstants.TEMP_RECT.width() - 18;
                    if (tradeContent.getVisibility() == View.VISIBLE) {
                        offX = offX - DisplayUtils.dpToPx(134.0F);
                    }
                    crossWindow.showAsDropDown(rootLayout, offX, -rootLayout.getHeight() + DisplayUtils.dpToPx(20.0F));
                    break;
            }
        }


    }

    /**
     * The chart items are cleared first so repeated startTrend calls never stack charts. The main
     * chart gets this view as its cross callback, so the render view can call back into it.
     */
    private void initRenderer() {
        if (renderView == null) {
            return;
        }
        renderView.clearItems();
        IndicatorChart mainChart = new TrendChartRenderer(getContext(), renderView, 63, this);
        mainChart.addFlags(64);
        renderView.addItem(mainChart);
        renderView.addItem(new TrendVolumeIndicator(getContext(), renderView, 9));

        renderView.updateTrendData(period, trendData, stockInfo, quotation);
    }

    private void setTradeVisible(boolean visible) {
        tradeContent.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The first TrendDaySet in the result becomes trendData. The subscription starts even when the
     * list is empty, but an error only logs and skips it.
     */
    private void fetchTrendData() {
        QuoteRequests.getTrendDays(new SimpleStock(stockInfo.marketCode, stockInfo.exchangeId, stockInfo.stockCode, stockInfo.stockName), null, period, QuoteClient.UsTickType.NONE, new QuoteRequests.ResultCallback<TrendDaySet>() {
            @Override
            public void onDataList(final List<TrendDaySet> list) {
                if (list != null && !list.isEmpty()) {
                    trendData = list.get(0);
                    renderView.updateTrendData(period, trendData, stockInfo, quotation);
                }
                trendHelper.subscribeTrend();
            }

            @Override
            public void onUpdateError(int code, String error) {
                Logger.log("DzQuote", "error info" + error);

            }
        });
    }

    public interface QuotationListener {
        void onQuotationUpdated(Quotation quotation);
    }

    public int getLayoutId() {
        return R.layout.fragment_dz_trend;
    }


    /**
     * Each call drops the earlier data and replaces the TrendHelper. stopTrendSubscription only
     * reaches the current helper, so call it before switching stock. quote must be non-null.
     */
    public void setStock(StockBrief quote) {
        stockInfo = quote;
        trendData = null;
        quotation = null;
        trendHelper = new TrendHelper(new SimpleStock(quote.marketCode, quote.exchangeId, quote.stockCode, quote.stockName), QuoteNetManager.getQuoteClient(), dataProvider);
        renderView.updateTrendData(period, trendData, quote, quotation);
    }

    /**
     * The expand icon toggles the trade panel. When the panel is visible it is hidden and the icon
     * switches to the open image, and the reverse when it is hidden.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.stock_trade_expand_view) {
            boolean expand = tradeContent.getVisibility() == View.VISIBLE;
            if (expand) {
                tradeExpandIcon.setImageResource(R.drawable.ic_fenshi_open);
            } else {
                tradeExpandIcon.setImageResource(R.drawable.ic_fenshi_close);
            }
            tradeContent.setVisibility(expand ? View.GONE : View.VISIBLE);
        } else if (v.getId() == R.id.stock_fullscreen_view) {
            Intent intent = new Intent(context, DzStockDetailLandActivity.class);
            // The stock is passed under the extra key keys_stock.
            intent.putExtra("keys_stock", stockInfo);
            context.startActivity(intent);

        }
    }

    /**
     * Type 0 maps to one day and type 5 to five days, while any other value changes only
     * trendType. Nothing is refetched until the next startTrend.
     */
    public void setFenshiType(int fenshiType) {
        this.trendType = fenshiType;
        if (fenshiType == 0) {
            period = 1;
        } else if (fenshiType == 5) {
            period = 5;
        }
    }

    private Context context;

    public StockTrendView(Context context) {
        this(context, null, false);
    }


    /**
     * context is stored before initViews because initViews inflates with it.
     */
    public StockTrendView(Context context, @Nullable AttributeSet attrs, boolean compact) {
        super(context, attrs);
        this.context = context;
        this.compact = compact;
        initViews();
    }

    public void setIDzTrendView(QuotationListener listener) {
        quotationListener = listener;
    }

    /**
     * This flag gates the handicap updates and the hiding of the fullscreen button. Set it before
     * startTrend.
     */
    public void setIsLandscape(boolean b) {
        landscape = b;
    }


    /**
     * The handicap is refreshed only in landscape with the trade panel visible. Otherwise the call
     * has no effect.
     */
    public void setRealTimeData(Quotation q) {
        if (landscape && tradeContent.getVisibility() == VISIBLE && landHandicapView != null) {
            updateLandHandicap(q);
        }
    }

    /**
     * This quotation becomes the base that later pushes merge into. It also redraws the chart and
     * refreshes the tick list and the handicap.
     */
    public void setTrendQuotation(Quotation q) {
        this.quotation = q;
        if (renderView != null) {
            renderView.updateTrendData(period, trendData, stockInfo, q);
        }

        if (tickView != null) {
            tickView.setQuotation(q);
        }

        setRealTimeData(q);
    }

    /**
     * In landscape this shows the handicap and sets its data. It also re-registers the speed
     * listener, which scrolls the tick list to its last entry.
     */
    public void updateLandHandicap(Quotation quotation) {
        if (landscape) {
            landHandicapView.setVisibility(VISIBLE);
            landHandicapView.setRealTimeData(quotation);
            landHandicapView.setOnSpeedChangedListener(new DzStockLandHandicapView.SpeedChangeListener() {
                @Override
                public void onSpeedChanged(int speed) {
                    if (tickView != null) {
                        tickView.scrollToBottom();
                    }
                }
            });
        }
    }

    public void initViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_dz_trend, this);
        textPaint = new Paint();
        textPaint.setTextSize(RenderResources.getAxisTextSize(context));

        rootLayout = view.findViewById(R.id.fenshi_root_layout);
        renderView = view.findViewById(R.id.trend_view);
        renderView.setFenshiWidget(this);

        landHandicapView = view.findViewById(R.id.stock_land_handicap_view);
        tickView = view.findViewById(R.id.stock_tick_view);

        tradeContent = view.findViewById(R.id.stock_trade_content);
        tradeExpandIcon = view.findViewById(R.id.stock_trade_expand_view);
        tradeExpandIcon.setOnClickListener(this);
        view.findViewById(R.id.stock_fullscreen_view).setOnClickListener(this);
    }

    /**
     * Both a helper and a bound stock are needed, otherwise the call has no effect.
     */
    public void stopTrendSubscription() {
        if (trendHelper != null && stockInfo != null) {
            trendHelper.unsubscribeTrend();
        }
    }

    /**
     * This call needs setStock first. The data provider is reattached before the layout reset and
     * the fetch, so pushes after subscribing reach this view.
     */
    public void startTrend() {
        if (stockInfo == null) {
            return;
        }
        if (trendHelper != null) {
            trendHelper.setDataProvider(dataProvider);
        }
        resetLayout();
        fetchTrendData();
    }
}
