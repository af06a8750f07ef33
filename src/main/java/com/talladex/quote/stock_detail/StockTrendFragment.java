/*
 * Shows a one-day or five-day trend chart for one stock, with a tick list and a handicap panel
 * beside it. newInstance stores the stock as an argument, and initView reads it back and builds a
 * TrendHelper that pulls trendDaySet through dataProvider and redraws trendView on its updates.
 * requestTrendData fetches trend data on first visibility, on resume, and on call-auction or
 * quote-connect events, then subscribes the helper; onPause and onDestroy unsubscribe it.
 * Quotations pushed in through onQuotationUpdated are cached in latestQuotation, redraw the chart
 * and feed the tick and handicap views. rangeType and fullScreen come from the host through
 * setters.
 */
package com.talladex.quote.stock_detail;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talladex.base.data.config.AppSettings;
import com.talladex.base.fragment.LazyLoadFragment;
import com.talladex.base.util.AccountHistory;
import com.talladex.base.util.CommonUtils;
import com.talladex.base.util.DisplayUtils;
import com.talladex.quote.R;
import com.talladex.quote.contants.QuoteConstants;
import com.talladex.quote.kline.view.render.RenderResources;
import com.talladex.quote.level2.Level2Manager;
import com.talladex.tfi_export_new_quote.MarketTypes;
import com.talladex.tfi_export_new_quote.QuoteNetManager;
import com.talladex.tfi_export_new_quote.QuoteRequests;
import com.talladex.tfi_export_new_quote.bean.StockBrief;
import events.CallAuctionEvent;
import event.QuoteConnectEvent;
import logging.Logger;

import java.util.List;

import net.valvarex.quote.sdk.QuoteClient;
import net.valvarex.quote.sdk.SimpleStock;
import net.valvarex.quote.sdk.TrendHelper;
import net.valvarex.quote.sdk.entity.Quotation;
import net.valvarex.quote.sdk.entity.TrendDaySet;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StockTrendFragment extends LazyLoadFragment implements TrendCrossCallback, View.OnClickListener{

    private int pageStart = 0;
    private int pageSize = 10;
    /**
     * 1：分时线 5：5日线
     */
    private int dayRange = 1;

    private DzRenderView trendView;

    private DzStockLandHandicapView landHandicapView;
    private DzStockTickView tickView;
    private RelativeLayout tradeContent;
    private ImageView expandImage;
    private RelativeLayout fenshiRoot;

    /**
     * Seven labels of the crosshair popup, filled in order from the first seven value entries;
     * they stay null until showCrossWindow first builds the popup.
     */
    private TextView crossText1;
    private TextView crossText2;
    private TextView crossText3;
    private TextView crossText4;
    private TextView crossText5;
    private TextView crossText6;
    private TextView crossText7;

    /**
     * Last set fetched by requestTrendData; dataProvider hands it to the TrendHelper, and
     * switchStock resets it to null.
     */
    private TrendDaySet trendDaySet;
    /**
     * Most recent quotation from onQuotationUpdated; null before the first one arrives and again
     * after switchStock.
     */
    private Quotation latestQuotation;
    private StockBrief quoteStock;
    private TrendHelper trendHelper ;

    private boolean isIndex = false;
    private Paint textPaint;
    /**
     * setRangeType maps 0 to one day and 5 to five days; the tick view is only given the stock and
     * subscribed to pushes while this is 0.
     */
    private int rangeType = 0;
    /**
     * When true, the handicap panel is shown and resetLayout hides the fullscreen button.
     */
    private boolean fullScreen;

    /**
     * Runs on every onResume, rebuilding the renderers and the trade panel from the current
     * fullScreen, rangeType and latest quotation.
     */
    private void resetLayout() {
        if (rootView.findViewById(R.id.stock_fullscreen_view) != null && fullScreen) {
            rootView.findViewById(R.id.stock_fullscreen_view).setVisibility(View.GONE);
        }
        setupRenderer();
        updateTradePanel();
    }

    private void updateTradePanel() {
        if (quoteStock == null) return;

        // The trade panel is only considered for the one-day range of a non-index stock; every
        // other case falls through and hides it.
        if (dayRange <= 1 && !isIndex && !MarketTypes.isAnyIndexMarket(quoteStock.exchangeId)) {
            // True for stock-market and Hong Kong exchanges, and for US exchanges only when
            // Level2Manager reports buy access.
            boolean showTrade = (MarketTypes.isStockMarket(quoteStock.exchangeId) || MarketTypes.isHkMarket(quoteStock.exchangeId))
                    || (MarketTypes.isUsExchange(quoteStock.exchangeId) && Level2Manager.getInstance().getBuyAccess()) || (MarketTypes.isStockMarket(quoteStock.exchangeId));

            if (showTrade) {
                if (rangeType == 0) {
                    tickView.setStock(quoteStock);
                    tickView.setQuotation(latestQuotation);
                }
                showLandHandicap(latestQuotation);
                if (expandImage != null) expandImage.setVisibility(View.VISIBLE);
                setTradeVisible(true);
            }
            // Returning here when showTrade is false leaves the panel's current visibility as it
            // was.
            return;
        }
        setTradeVisible(false);
    }

    private PopupWindow crossWindow;

    /**
     * The chart is redrawn from the fragment's own trendDaySet and latestQuotation rather than the
     * passed data and quotation, and not at all when notifyReason is 1; refreshTrend does nothing.
     */
    private TrendHelper.DataProvider dataProvider = new TrendHelper.DataProvider() {

        @Override
        public
        @org.jetbrains.annotations.NotNull
        TrendDaySet getTargetData() {
            return trendDaySet;
        }

        @Override
        public void updateData(@org.jetbrains.annotations.NotNull TrendDaySet data, @org.jetbrains.annotations.Nullable Quotation quotation, int notifyReason, @org.jetbrains.annotations.NotNull String hintMessage) {
            if (notifyReason != 1) {
                trendView.updateTrendData(dayRange, trendDaySet, quoteStock, latestQuotation);
            }
        }

        @Override
        public void refreshTrend() {

        }
    };

    /**
     * 显示指标浮层
     *
     * @param forceUpdate 是否主动更新浮层
     * @param crossState  交叉线位置
     */
    private void showCrossWindow(boolean forceUpdate, int crossState, List<IndicatorChart.ValueLabel> valueList) {
        // The popup and its seven text views are built once, on first use, and reused on every
        // later call.
        if (crossWindow == null) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_fenshi_cross_window, null);
            crossText1 = view.findViewById(R.id.tv1);
            crossText2 = view.findViewById(R.id.tv2);
            crossText3 = view.findViewById(R.id.tv3);
            crossText4 = view.findViewById(R.id.tv4);
            crossText5 = view.findViewById(R.id.tv5);
            crossText6 = view.findViewById(R.id.tv6);
            crossText7 = view.findViewById(R.id.tv7);

            crossWindow = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
            crossWindow.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // 点击了popupwindow的外部时，把crossline隐藏掉
                    if (crossWindow != null && crossWindow.isShowing() && event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        trendView.setCrossState(false);
                        // Returning true consumes the event, so the popup's own outside-touch
                        // handling does not run for it.
                        return true;
                    }
                    return false;
                }
            });
            crossWindow.setContentView(view);
            crossWindow.setOutsideTouchable(true);
            crossWindow.setFocusable(false);
            crossWindow.setBackgroundDrawable(new BitmapDrawable());
        }

        // A non-empty list is read at indices 0 to 6; entries 1 to 4 also set text colours, while
        // the others keep the layout's colour.
        if (valueList != null && !valueList.isEmpty()) {
            crossText1.setText(valueList.get(0).value);
            crossText2.setText(valueList.get(1).value);
            crossText2.setTextColor(valueList.get(1).color);
            crossText3.setText(valueList.get(2).value);
            crossText3.setTextColor(valueList.get(2).color);
            crossText4.setText(valueList.get(3).value);
            crossText4.setTextColor(valueList.get(3).color);
            crossText5.setText(valueList.get(4).value);
            crossText5.setTextColor(valueList.get(4).color);
            crossText6.setText(valueList.get(5).value);
            crossText7.setText(valueList.get(6).value);
        }

        if (valueList != null && valueList.size() > 1) {
            // Measures the second label with the axis text size into the shared TEMP_RECT; the
            // popup offsets below use its width, and a null or one-entry list leaves the previous
            // measurement in place.
            textPaint.getTextBounds(valueList.get(1).value, 0, valueList.get(1).value.length(), QuoteConstants.TEMP_RECT);
        }

        // The popup is repositioned only when forced or not yet showing, so crosshair moves with
        // forceUpdate false leave it where it is.
        if (forceUpdate || !crossWindow.isShowing()) {
            if (crossWindow.isShowing()) {
                crossWindow.dismiss();
            }
            switch (crossState) {
                case 3:
                    // 十字线在左侧
                    crossWindow.showAsDropDown(fenshiRoot, QuoteConstants.TEMP_RECT.width() + 18, -fenshiRoot.getHeight() + DisplayUtils.dpToPx(20.0F));
                    break;
                case 5:
                    // 十字线在右侧
                    int xOffset1 = fenshiRoot.getWidth() - DisplayUtils.dpToPx(80.0F) - QuoteConstants.TEMP_RECT.width() - 18;
                    if (tradeContent.getVisibility() == View.VISIBLE) {
                        xOffset1 -= DisplayUtils.dpToPx(134.0F);
                    }
                    crossWindow.showAsDropDown(fenshiRoot, xOffset1, -fenshiRoot.getHeight() + DisplayUtils.dpToPx(20.0F));
                    break;
                // For any other crossState a forced call dismisses the popup without showing it
                // again.
                default:
                    break;
            }
        }
    }

    /**
     * Clearing first means repeated calls replace the two renderers instead of stacking them; the
     * fragment, which implements TrendCrossCallback, is passed to the chart renderer.
     */
    private void setupRenderer() {
        if (trendView == null) {
            return;
        }
        trendView.clearItems();
        IndicatorChart chartRenderer = new TrendChartRenderer(getContext(), trendView, 63, this);
        chartRenderer.addFlags(64);
        trendView.addItem(chartRenderer);

        TrendVolumeIndicator volumeRenderer = new TrendVolumeIndicator(getContext(), trendView, 9);
        trendView.addItem(volumeRenderer);

        trendView.updateTrendData(dayRange, trendDaySet, quoteStock, latestQuotation);
    }

    public static StockTrendFragment newInstance(StockBrief stock) {
        StockTrendFragment fragment = new StockTrendFragment();
        Bundle args = new Bundle();
        // initView reads the stock back under this key and expects the arguments to be present.
        args.putParcelable("keys_stock", stock);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_dz_trend;
    }

    @Override
    public void initView(View view) {
        textPaint = new Paint();
        textPaint.setTextSize(RenderResources.getAxisTextSize(getActivity()));
        Bundle bundle = getArguments();
        quoteStock = bundle.getParcelable("keys_stock");
        fenshiRoot = view.findViewById(R.id.fenshi_root_layout);

        trendView = view.findViewById(R.id.trend_view);
        trendView.setFenshiWidget(this);
        // The helper uses the same stock and is only subscribed later, once requestTrendData gets
        // a response.
        trendHelper = new TrendHelper(new SimpleStock(quoteStock.marketCode, quoteStock.exchangeId, quoteStock.stockCode, quoteStock.stockName), QuoteNetManager.getQuoteClient(), dataProvider);
        landHandicapView = view.findViewById(R.id.stock_land_handicap_view);
        tickView = view.findViewById(R.id.stock_tick_view);

        tradeContent = view.findViewById(R.id.stock_trade_content);
        expandImage = view.findViewById(R.id.stock_trade_expand_view);
        expandImage.setOnClickListener(this);

        view.findViewById(R.id.stock_fullscreen_view).setOnClickListener(this);

        // Registered here and unregistered only in onDestroy, so events are also received while
        // the fragment is paused.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onFragmentInvisible() {

    }

    @Override
    public void hideCrossWindow() {
        if (crossWindow != null && crossWindow.isShowing()) {
            crossWindow.dismiss();
        }
    }

    @Override
    public void updateCrossWindow(boolean forceUpdate, int crossState,
                                  List<IndicatorChart.ValueLabel> valueList) {
        // The crosshair popup is suppressed for stock or index markets when the app is
        // unregistered, or when neither a stored user account nor an account history exists.
        if (MarketTypes.isStockOrIndexMarket(quoteStock.exchangeId) && (AppSettings.getInstance().isNotRegistered() ||
                (TextUtils.isEmpty(AppSettings.getInstance().getString("user_account")) && TextUtils.isEmpty(
                        AccountHistory.get(CommonUtils.getApplication()))))) {
            return;
        }
        showCrossWindow(forceUpdate, crossState, valueList);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.stock_trade_expand_view) {
            // The current visibility decides the toggle: a visible panel is hidden and the icon
            // set to the open image, and the reverse.
            boolean hide = tradeContent.getVisibility() == View.VISIBLE;
            if (hide) {
                expandImage.setImageResource(R.drawable.ic_fenshi_open);
            } else {
                expandImage.setImageResource(R.drawable.ic_fenshi_close);
            }
            tradeContent.setVisibility(hide ? View.GONE : View.VISIBLE);
        } else if (v.getId() == R.id.stock_fullscreen_view) {
            // The landscape detail activity receives the same stock under the same key.
            Intent intent = new Intent(getActivity(), DzStockDetailLandActivity.class);
            intent.putExtra("keys_stock", quoteStock);
            startActivity(intent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveCallAuctionEvent(CallAuctionEvent event) {
        if (event != null) {
            requestTrendData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveQuoteConnectEvent(QuoteConnectEvent event) {
        if (event != null) {
            requestTrendData();
            if (!MarketTypes.isAnyIndexMarket(quoteStock.exchangeId) && rangeType == 0) {
                // Paired as in onPause/onResume: the shown list and the push receiver go first.
                tickView.unsubscribePush();
                tickView.subscribePush();
            }
        }
    }

    @Override
    public void refreshData() {
        StockTrendFragment.this.requestTrendData();
    }

    /**
     * Requests dayRange days for the current stock; the first returned set is drawn without a
     * quotation, and the helper subscribes even when the list is empty. Errors are only logged, so
     * the chart keeps its previous data.
     */
    private void requestTrendData() {
        QuoteRequests.getTrendDays(new SimpleStock(quoteStock.marketCode, quoteStock.exchangeId, quoteStock.stockCode, quoteStock.stockName), null, dayRange, QuoteClient.UsTickType.NONE, new QuoteRequests.ResultCallback<TrendDaySet>() {
            @Override
            public void onDataList(List<TrendDaySet> list) {
                if (list != null && !list.isEmpty()) {
                    StockTrendFragment.this.trendDaySet = list.get(0);
                    trendView.updateTrendData(dayRange, StockTrendFragment.this.trendDaySet, quoteStock, null);
                }
                StockTrendFragment.this.trendHelper.subscribeTrend();
            }

            @Override
            public void onUpdateError(int errorCode, String errorMessage) {
                Logger.log("DzQuote", "error info" + errorMessage);
            }
        });
    }

    private void setTradeVisible(boolean visible) {
        tradeContent.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void switchStock(StockBrief stock) {
        // Clears cached data and redraws the chart empty for the given stock; quoteStock and
        // trendHelper are left unchanged.
        trendDaySet = null;
        this.latestQuotation = null;
        trendView.updateTrendData(dayRange, null, stock, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (trendHelper != null) {
            // The provider is attached again on each resume, before requestTrendData triggers the
            // next subscription.
            trendHelper.setDataProvider(dataProvider);
        }
        resetLayout();
        requestTrendData();
        if (!MarketTypes.isAnyIndexMarket(quoteStock.exchangeId) && rangeType == 0) {
            // 1. 非 指数市场
            // 2. 走势（非五日）
            tickView.subscribePush();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (trendHelper != null) {
            trendHelper.unsubscribeTrend();
        }
    }

    /**
     * Only acts in fullScreen; each call sets a fresh speed listener that scrolls the tick list to
     * the bottom.
     */
    public void showLandHandicap(Quotation newQuotation) {
        if (fullScreen) {
            landHandicapView.setVisibility(View.VISIBLE);
            landHandicapView.setRealTimeData(newQuotation);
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

    @Override
    public void onFragmentFirstVisible() {
        refreshData();
    }

    public void setRangeType(int rangeType) {
        // Any value other than 0 or 5 updates rangeType but keeps the previous dayRange; the new
        // range is requested on the next requestTrendData, for example in onResume.
        this.rangeType = rangeType;
        if (rangeType == 0) {
            dayRange = 1;
        } else if (rangeType == 5) {
            dayRange = 5;
        }
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public void applyRealTimeData(Quotation newQuotation) {
        // The handicap panel is refreshed only in fullScreen while the trade panel is visible,
        // whereas the tick view receives every quotation.
        if (fullScreen && tradeContent.getVisibility() == View.VISIBLE && landHandicapView != null) {
            showLandHandicap(newQuotation);
        }
        if (tickView != null) {
            tickView.setRealTimeData(newQuotation);
        }
    }

    public void onQuotationUpdated(Quotation newQuotation) {
        // Cached first so later redraws, including those from dataProvider, draw with this
        // quotation.
        latestQuotation = newQuotation;
        if (trendView != null) {
            trendView.updateTrendData(dayRange, trendDaySet, quoteStock, latestQuotation);
        }
        if (tickView != null) {
            tickView.setQuotation(latestQuotation);
        }
        applyRealTimeData(newQuotation);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (trendHelper != null) {
            trendHelper.unsubscribeTrend();
        }
        if (!MarketTypes.isAnyIndexMarket(quoteStock.exchangeId) && rangeType == 0) {
            // 1. 非 指数市场
            // 2. 走势（非五日）
            tickView.unsubscribePush();
        }
    }
}
