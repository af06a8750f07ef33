/*
 * Hosts the candlestick chart for one instrument. It keeps the bar list and the current quotation,
 * builds a render stack of one candle layer plus one lower-panel indicator, and reacts to
 * callbacks from the chart view. Once a quotation has been set, onResume calls setupIndicators and
 * then loadKlines. setupIndicators picks the allowed main and lower mode lists and restores the
 * chosen indicators from static arrays shared by every instance. loadKlines fetches bars and
 * pushes them to the view. Crosshair callbacks fill a nine-value popup, onNoData rotates the lower
 * panel to its next indicator, and the fullscreen button opens a landscape activity for the same
 * stock.
 */
package com.talladex.quote.stock_detail;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talladex.base.fragment.LazyLoadFragment;
import com.talladex.base.util.DisplayUtils;
import com.talladex.quote.R;
import com.talladex.quote.contants.QuoteConstants;
import com.talladex.quote.kline.view.render.RenderResources;
import com.talladex.tfi_export_new_quote.QuoteFields;
import com.talladex.tfi_export_new_quote.QuoteRequests;
import com.talladex.tfi_export_new_quote.MarketTypes;
import com.talladex.tfi_export_new_quote.bean.StockBrief;
import app.util.DateTimeUtils;
import logging.Logger;

import java.util.ArrayList;
import java.util.List;

import net.valvarex.quote.sdk.QuoteClient;
import net.valvarex.quote.sdk.SimpleStock;
import net.valvarex.quote.sdk.entity.CandleStick;
import net.valvarex.quote.sdk.entity.CandleStickSet;
import net.valvarex.quote.sdk.entity.Quotation;

public class KlineFragment extends LazyLoadFragment implements DetailCallback {

    private static final int PANEL_MAIN_GROUP = 0;
    private static final int PANEL_VICE_GROUP = 1;
    private static final int PANEL_THIRD_GROUP = 2;
    /**
     * Selected indicator keys per group slot. They are static, so a choice survives across
     * fragment instances. Slots start null and are filled by setupIndicators.
     */
    private static Integer[] mainIndicatorIds = new Integer[2];
    private static Integer[] viceIndicatorIds = new Integer[4];
    /**
     * Maps indicator keys to the view ids of their mode tabs. Keys 0 to 3 are main-chart modes and
     * 10 to 14 are lower-panel indicators, matching the values tested in applyIndicators.
     */
    private static SparseIntArray indicatorViewIds = new SparseIntArray();
    static {
        indicatorViewIds.put(0, R.id.market_index_trad_mode);
        indicatorViewIds.put(1, R.id.market_index_qk_mode);
        indicatorViewIds.put(2, R.id.market_index_ma_mode);
        indicatorViewIds.put(3, R.id.market_index_wxcp_mode);
        indicatorViewIds.put(10, R.id.market_index_vol);
        indicatorViewIds.put(11, R.id.market_index_macd);
        indicatorViewIds.put(12, R.id.market_index_kdj);
        indicatorViewIds.put(13, R.id.market_index_rsi);
        indicatorViewIds.put(14, R.id.market_index_boll);
    }
    private StockBrief stock;
    private Quotation quotation;
    private int mainIndicatorType;
    private int viceIndicatorType;
    private DzRenderView renderView;
    private int period;
    private TextView ma5Text;
    private TextView ma10Text;
    private TextView ma20Text;
    private TextView ma60Text;
    private PopupWindow crossPopup;
    private TextView crossValue1;
    private TextView crossValue2;
    private TextView crossValue3;
    private TextView crossValue4;
    private TextView crossValue5;
    private TextView crossValue6;
    private TextView crossValue7;
    private TextView crossValue8;
    private TextView crossValue9;
    private Paint textPaint;
    private List<CandleStick> candleSticks;
    private long lastLoadTime;
    private int mainGroupIndex = 0;
    private int viceGroupIndex = 0;
    private int extraCounter = 0;
    private DzRenderView.RenderCallback renderCallback;
    private Integer[] mainModeIds;
    private Integer[] viceModeIds;
    private boolean fullscreenHidden;

    /**
     * Defaults are main key 2 (the MA mode tab), lower key 10 (volume) and period 1, which
     * calcKlineCount treats as a one-day bar.
     */
    public KlineFragment() {
        this.mainIndicatorType = 2;
        this.viceIndicatorType = 10;
        this.period = 1;
    }

    /**
     * Reverse lookup from a tab view id to its key. The id must be one of the mapped values.
     */
    private static int viewIdToIndicator(int viewId) {
        return indicatorViewIds.keyAt(indicatorViewIds.indexOfValue(viewId));
    }
    /**
     * True when the tab view id mapped to the given key appears in modeIds.
     */
    private boolean containsIndicator(int indicerTab, Integer[] modeIds) {
        int viewId = indicatorViewIds.get(indicerTab);
        for (Integer modeId : modeIds) {
            if (viewId == modeId.intValue()) {
                return true;
            }
        }
        return false;
    }
    /**
     * Returns the key that follows oldIndicator in modeIds order, wrapping to the first. If
     * oldIndicator's tab is not in the list, the key comes back unchanged. Example with the five
     * lower ids: key 14 is last, so it wraps to key 10.
     */
    private int nextIndicator(int oldIndicator, Integer[] modeIds) {
        int viewId = indicatorViewIds.get(oldIndicator);
        boolean found = false;
        for (int i = 0; i < modeIds.length; i++) {
            if (viewId == modeIds[i].intValue()) {
                found = true;
            }
            if (found) {
                // 已是最后一个时回到第一个
                return viewIdToIndicator(modeIds[i < modeIds.length - 1 ? i + 1 : 0]);
            }
        }
        return oldIndicator;
    }
    /**
     * Gives 500 bars on first load, on an empty list or when forced. Otherwise it divides the time
     * since lastLoadTime by the bar length, rounds up and caps at 500. Example: period 5 (five
     * minutes) after 12 minutes gives ceil(720000 / 300000) = 3. Under one minute, or with an
     * unmapped period, it returns 1.
     */
    private int calcKlineCount(List<CandleStick> candleSticks, long lastLoadTime, boolean force) {
        if (candleSticks == null || candleSticks.isEmpty() || force) {
            return 500;
        }
        // 按距上次加载的时长和周期计算需要补取的K线数量
        long timeMs = SystemClock.elapsedRealtime() - lastLoadTime;
        if (timeMs < 60 * 1000) {
            return 1;
        }
        long periodMs = 60000;
        switch (period) {
            case 1:
                periodMs = 24L * 60L * 60L * 1000L;
                break;
            case 4:
                periodMs = 60L * 1000L;
                break;
            case 5:
                periodMs = 5L * 60L * 1000L;
                break;
            case 7:
                periodMs = 30L * 60L * 1000L;
                break;
            case 6:
                periodMs = 15L * 60L * 1000L;
                break;
            case 8:
                periodMs = 60L * 60L * 1000L;
                break;
            default:
                return 1;
        }
        // Adding periodMs - 1 before the integer division rounds up, so a partly elapsed bar is
        // still fetched.
        int num = (int) (((timeMs + (periodMs - 1)) / periodMs));
        return Math.min(num, 500);
    }
    /**
     * Shows or refreshes the crosshair popup. The popup and its nine text views are built once and
     * reused. A non-empty labels list must hold at least nine entries, and entries 1-3 and 5-6
     * also supply colors; a null or empty list dismisses the popup instead. bits picks placement:
     * 3 puts it just right of the second label's width, and 5 puts it near the right edge, leaving
     * 80 dp. Any other value updates the text without showing it.
     */
    private void showCrossWindow(boolean forceUpdate, int bits, List<IndicatorChart.ValueLabel> labels) {
        if (crossPopup == null) {
            View content = LayoutInflater.from(getActivity()).inflate(R.layout.view_kline_cross_window, null);
            crossValue1 = content.findViewById(R.id.tv1);
            crossValue2 = content.findViewById(R.id.tv2);
            crossValue3 = content.findViewById(R.id.tv3);
            crossValue4 = content.findViewById(R.id.tv4);
            crossValue5 = content.findViewById(R.id.tv5);
            crossValue6 = content.findViewById(R.id.tv6);
            crossValue7 = content.findViewById(R.id.tv7);
            crossValue8 = content.findViewById(R.id.tv8);
            crossValue9 = content.findViewById(R.id.tv9);
            crossPopup = new PopupWindow(content, -2, -2, true);
            // A tap outside the open popup ends crosshair mode on the chart and consumes the
            // event. All other touches pass through.
            crossPopup.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (crossPopup == null || !crossPopup.isShowing() || event.getAction() != MotionEvent.ACTION_OUTSIDE) {
                        return false;
                    }
                    renderView.setCrossState(false);
                    return true;
                }
            });
            crossPopup.setContentView(content);
            crossPopup.setOutsideTouchable(true);
            crossPopup.setFocusable(false);
            crossPopup.setBackgroundDrawable(new BitmapDrawable());
        }
        if (labels != null && !labels.isEmpty()) {
            crossValue1.setText(labels.get(0).label);
            crossValue2.setText(labels.get(1).label);
            crossValue2.setTextColor(labels.get(1).color);
            crossValue3.setText(labels.get(2).label);
            crossValue3.setTextColor(labels.get(2).color);
            crossValue4.setText(labels.get(3).label);
            crossValue4.setTextColor(labels.get(3).color);
            crossValue5.setText(labels.get(4).label);
            crossValue6.setText(labels.get(5).label);
            crossValue6.setTextColor(labels.get(5).color);
            crossValue7.setText(labels.get(6).label);
            crossValue7.setTextColor(labels.get(6).color);
            crossValue8.setText(labels.get(7).label);
            crossValue9.setText(labels.get(8).label);
        } else {
            if (this.crossPopup.isShowing()) {
                this.crossPopup.dismiss();
            }
            return;
        }
        // Measures the second label into the shared scratch rect; its width sets the horizontal
        // offset for both placements.
        this.textPaint.getTextBounds(labels.get(1).label, 0, labels.get(1).label.length(), QuoteConstants.TEMP_RECT);
        // Repositions only when forced or not yet showing, so moving the crosshair just rewrites
        // text. A vertical offset of minus the view height anchors the popup at the chart's top
        // edge.
        if (forceUpdate || !this.crossPopup.isShowing()) {
            if (this.crossPopup.isShowing()) {
                this.crossPopup.dismiss();
            }
            if (bits == 3) {
                this.crossPopup.showAsDropDown(renderView, QuoteConstants.TEMP_RECT.width() + 18, -renderView.getHeight());
            } else if (bits == 5) {
                int w1 = DisplayUtils.dpToPx(80.0f);
                this.crossPopup.showAsDropDown(renderView, ((renderView.getWidth() - w1) - QuoteConstants.TEMP_RECT.width()) - 18, -renderView.getHeight());
            }
        }
    }

    /**
     * Rebuilds the render stack from scratch: the candle layer first, then exactly one lower
     * indicator chosen by viceIndicatorType. Key 10 and any unmatched key fall back to volume. The
     * current data is then re-fed. Does nothing until initViews has found the view.
     */
    private void applyIndicators() {
        if (renderView == null) {
            return;
        }
        renderView.clearItems();
        CandleChartRenderer t = new CandleChartRenderer(getActivity(), renderView, 287, this);
        renderView.addItem(t);
        t.addFlags(256);
        if (viceIndicatorType == 11) {
            renderView.addItem(new MacdIndicator(getActivity(), renderView, 9, this));
        } else if (viceIndicatorType == 12) {
            renderView.addItem(new KdjRenderer(getActivity(), renderView, 13, this));
        } else if (viceIndicatorType == 13) {
            renderView.addItem(new RsiIndicator(getActivity(), renderView, 13, this));
        } else if (viceIndicatorType == 14) {
            renderView.addItem(new BollIndicator(getActivity(), renderView, 13, this));
        } else {
            renderView.addItem(new VolumeIndicator(getActivity(), renderView, 265, this));
        }
        renderView.updateKLineData(quotation, period, candleSticks);
    }
    /**
     * Stores the stock under the same key that initViews and the fullscreen intent use.
     */
    public static KlineFragment newInstance(StockBrief stock) {
        KlineFragment fragment = new KlineFragment();
        Bundle args = new Bundle();
        args.putParcelable("keys_stock", stock);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Requests the latest bars ending now. Because force is true, the count is always 500. On
     * success the list is refilled in place and the load time is stamped for calcKlineCount.
     * Errors are only logged, so the earlier bars stay. quotation must be set before this runs.
     */
    private void loadKlines() {
        SimpleStock stock = new SimpleStock(quotation.getExchangeId(), quotation.getMarketId(), quotation.getCode(), "");
        QuoteClient.KlineParams params = new QuoteClient.KlineParams();
        params.setPeriod(QuoteFields.getPeriodName(period));
        QuoteClient.RangeType range = new QuoteClient.RangeType();
        range.setEnd(DateTimeUtils.currentDateTime());
        range.setRange(QuoteClient.Range.LAST);
        range.setCount(calcKlineCount(candleSticks, lastLoadTime, true));
        QuoteRequests.getCandleStickSet(stock, params, range, new QuoteRequests.ResultCallback<CandleStickSet>() {
            @Override
            public void onDataList(List<CandleStickSet> data) {
                lastLoadTime = SystemClock.elapsedRealtime();
                candleSticks.clear();
                // Only the first set in the result is used.
                candleSticks.addAll(data.get(0).getKlines());
                renderView.updateKLineData(quotation, period, candleSticks);
            }

            @Override
            public void onUpdateError(int errorCode, String errorMessage) {
                Logger.log("s", errorMessage);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both setup and loading read the quotation, so nothing is built until setQuotation has
        // supplied one.
        if(quotation != null) {
            setupIndicators();
            loadKlines();
        }
    }

    @Override
    public void onLazyLoad() {
    }

    @Override
    public void onFragmentVisible() {
    }

    @Override
    public void onFragmentInvisible() {
    }

    /**
     * Pushes the quotation's decimal count to the view only if the view already exists; before
     * initViews, only the field is stored.
     */
    public void setQuotation(Quotation quotation) {
        this.quotation = quotation;
        if (renderView != null && quotation != null) {
            renderView.setPrecise(quotation.getDec());
        }
    }

    public void setFullscreenHidden(boolean fullscreenHidden) {
        this.fullscreenHidden = fullscreenHidden;
    }

    /**
     * Only stores the period. It takes effect on the next setupIndicators or loadKlines.
     */
    public void setPeriod(int period) {
        this.period = period;
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_dz_stock_kline;
    }

    @Override
    public void initViews(View view) {
        textPaint = new Paint();
        textPaint.setTextSize(RenderResources.getAxisTextSize(getActivity()));
        stock = getArguments().getParcelable("keys_stock");
        candleSticks = new ArrayList<>();
        renderView = rootView.findViewById(R.id.stock_kline_view);
        renderView.setIsKLine(true);
        renderView.setCallback(renderCallback);
        renderView.setKLineWidget(this);
        rootView.findViewById(R.id.stock_fullscreen_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent landIntent = new Intent(getActivity(), DzStockDetailLandActivity.class);
                landIntent.putExtra("keys_stock", stock);
                startActivity(landIntent);
            }
        });
        ma5Text = rootView.findViewById(R.id.ma5);
        ma10Text = rootView.findViewById(R.id.ma10);
        ma20Text = rootView.findViewById(R.id.ma20);
        ma60Text = rootView.findViewById(R.id.ma60);
    }

    /**
     * Called when the chart resets, so any open crosshair popup is hidden.
     */
    @Override
    public void onReset() {
        if (this.crossPopup != null && this.crossPopup.isShowing()) {
            this.crossPopup.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        // Dismissed before the view is torn down so the popup does not outlive its anchor.
        if (this.crossPopup != null && this.crossPopup.isShowing()) {
            this.crossPopup.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onMarkersUpdated(boolean forceUpdate, int bits, List<IndicatorChart.ValueLabel> labels) {
        showCrossWindow(forceUpdate, bits, labels);
    }

    @Override
    public void onNoData() {
        if (viceModeIds == null) {
            return;
        }
        int nextId = nextIndicator(viceIndicatorIds[viceGroupIndex], viceModeIds);
        viceIndicatorIds[viceGroupIndex] = nextId;
        setViceIndicator(nextId);
    }

    @Override
    public void onInfoUpdated(String ma5, String ma10, String ma20, String ma60) {
        ma5Text.setText(ma5);
        ma10Text.setText(ma10);
        ma20Text.setText(ma20);
        ma60Text.setText(ma60);
    }

    /**
     * Notifies and rebuilds only on an actual change, so passing the current key is a no-op.
     */
    public void setMainIndicator(int indicator) {
        boolean isChanged = mainIndicatorType != indicator;
        mainIndicatorType = indicator;
        if (isChanged) {
            if (renderCallback != null) {
                renderCallback.onCrossChanged(true, indicator);
            }
            applyIndicators();
        }
    }

    /**
     * Same rule as setMainIndicator; false tells the callback the change is in the lower panel.
     */
    public void setViceIndicator(int indicator) {
        boolean isChanged = viceIndicatorType != indicator;
        viceIndicatorType = indicator;
        if (isChanged) {
            if (renderCallback != null) {
                renderCallback.onCrossChanged(false, indicator);
            }
            applyIndicators();
        }
    }

    /**
     * A stock market at period 1 gets main modes MA and key 3 in slot 1; anything else gets MA
     * alone in slot 0. The lower list always holds all five indicators in slot 0. The loop handles
     * the main panel first, then the lower one. An empty main slot takes the first main mode, and
     * a lower slot that is empty or holds a key outside the list takes volume. Each key goes
     * through its setter, and the final applyIndicators rebuilds even if no setter saw a change.
     */
    public void setupIndicators() {
        if (rootView.findViewById(R.id.stock_fullscreen_view) != null && fullscreenHidden) {
            // 8 is View.GONE, so the fullscreen button is removed from layout when hidden is
            // requested.
            rootView.findViewById(R.id.stock_fullscreen_view).setVisibility(8);
        }
        if (MarketTypes.isStockMarket(quotation.getMarketId()) && period == 1) {
            mainModeIds = new Integer[]{R.id.market_index_ma_mode, R.id.market_index_wxcp_mode};
            mainGroupIndex = 1;
        } else {
            mainModeIds = new Integer[]{R.id.market_index_ma_mode};
            mainGroupIndex = 0;
        }
        viceModeIds = new Integer[]{R.id.market_index_vol, R.id.market_index_macd, R.id.market_index_kdj, R.id.market_index_rsi, R.id.market_index_boll};
        viceGroupIndex = 0;
        boolean[] panels = {true, false};
        for (boolean indicatorLayoutKey : panels) {
            if (indicatorLayoutKey) {
                if (mainIndicatorIds[mainGroupIndex] == null) {
                    mainIndicatorIds[mainGroupIndex] = indicatorViewIds.keyAt(indicatorViewIds.indexOfValue(mainModeIds[0]));
                }
            } else if (viceIndicatorIds[viceGroupIndex] == null || !containsIndicator(viceIndicatorIds[viceGroupIndex], viceModeIds)) {
                viceIndicatorIds[viceGroupIndex] = indicatorViewIds.keyAt(indicatorViewIds.indexOfValue(viceModeIds[0]));
            }
            int indicatorId = indicatorLayoutKey ? mainIndicatorIds[mainGroupIndex] : viceIndicatorIds[viceGroupIndex];
            if (indicatorLayoutKey) {
                mainIndicatorIds[mainGroupIndex] = indicatorId;
            } else {
                viceIndicatorIds[viceGroupIndex] = indicatorId;
            }
            if (indicatorLayoutKey) {
                setMainIndicator(indicatorId);
            } else {
                setViceIndicator(indicatorId);
            }
        }
        applyIndicators();
    }
}
