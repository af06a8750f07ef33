/*
 * Hosts a candlestick chart view with moving-average labels, a fullscreen button and a crosshair
 * detail popup, and drives the chart's market data requests. Callers set the quote with setData
 * and then the period with setKLineType. setKLineType picks the main and sub indicator choices,
 * rebuilds the chart's renderer stack and clears cached queries. refreshData then fetches bars,
 * merges each realtime response into klineList and pushes it back to the chart. Later refreshes
 * ask only for the periods that have passed since the last one. Indicator choices are kept in
 * static arrays, so every instance shares them.
 */
package com.talladex.quote.kline.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talladex.base.util.DisplayUtils;
import com.talladex.common.utils.MarketQuoteFormatter;
import com.talladex.quote.R;
import com.talladex.quote.activity.stock_detail.activity.TFStockDetailLandActivity;
import com.talladex.quote.activity.stock_detail.view.RowFootCallback;
import com.talladex.quote.contants.QuoteConstants;
import com.talladex.quote.kline.view.MarketStockTrendView;
import com.talladex.quote.kline.view.TitleBarView;
import com.talladex.quote.kline.view.render.BollRender;
import com.talladex.quote.kline.view.render.IndicatorRender;
import com.talladex.quote.kline.view.render.KLineRender;
import com.talladex.quote.kline.view.render.KdjRenderer;
import com.talladex.quote.kline.view.render.MacdRenderer;
import com.talladex.quote.kline.view.render.RenderResources;
import com.talladex.quote.kline.view.render.RsiRenderer;
import com.talladex.quote.kline.view.render.VolumeRenderer;
import com.talladex.quote.level2.Level2LoginManager;
import com.velrodor.sdk.market.MarketRequester;
import com.velrodor.sdk.market.MarketResponse;
import com.velrodor.sdk.market.RequestParams;
import com.velrodor.sdk.market.ResponseListener;
import com.velrodor.sdk.market.StockQuote;
import com.velrodor.sdk.market.data.UPMarketIndexData;
import com.velrodor.sdk.market.data.UPMarketKLineData;

import java.util.List;
import java.util.Objects;

public class KLineWidget extends LinearLayout implements KLineActions {

    /**
     * Only MODE_QK and MODE_MA are read in this class; the chosen mode is sent as the index
     * request's single id.
     */
    private static final int MODE_TRAD = 0;
    private static final int MODE_QK = 1;
    private static final int MODE_MA = 2;

    /**
     * Selections are indexed by slot (mainIndexSlot / viceIndexSlot) and are static, so a choice
     * made in one widget carries over to the next one created.
     */
    private static Integer[] mainIndexSelection = new Integer[2];
    private static Integer[] viceIndexSelection = new Integer[4];
    /**
     * Maps indicator keys to menu view ids: 0 to 3 are main-chart modes and 10 to 14 are sub-chart
     * indicators. Lookups go both ways: get(key) for the id and keyAt(indexOfValue(id)) for the
     * key.
     */
    private static SparseIntArray indexIdMap = new SparseIntArray();

    static {
        indexIdMap.put(0, R.id.market_index_trad_mode);
        indexIdMap.put(1, R.id.market_index_qk_mode);
        indexIdMap.put(2, R.id.market_index_ma_mode);
        indexIdMap.put(3, R.id.market_index_wxcp_mode);

        indexIdMap.put(10, R.id.market_index_vol);
        indexIdMap.put(11, R.id.market_index_macd);
        indexIdMap.put(12, R.id.market_index_kdj);
        indexIdMap.put(13, R.id.market_index_rsi);
        indexIdMap.put(14, R.id.market_index_boll);
    }

    /**
     * Keys from indexIdMap. The defaults 2 and 10 equal the first options that setKLineType falls
     * back to, so the first call fires no change callbacks for them.
     */
    private int mainIndex = 2;
    private int viceIndex = 10;
    private int klineType = 1;
    private boolean landscape;
    private int mainIndexSlot = 0;
    private int viceIndexSlot = 0;
    private int pendingSlot = 0;

    private MarketStockTrendView trendView;
    private Context context;
    private PopupWindow crossWindow;
    private TextView ma5Text;
    private TextView ma10Text;
    private TextView ma20Text;
    private TextView ma60Text;
    private View rootView;
    private TextView crossText1;
    private TextView crossText2;
    private TextView crossText3;
    private TextView crossText4;
    private TextView crossText5;
    private TextView crossText6;
    private TextView crossText7;
    private TextView crossText8;
    private TextView crossText9;
    private Paint textPaint;
    private MarketRequester marketClient;
    private StockQuote stockData;
    private RequestParams lastRequest;
    private Integer[] viceIndexOptions;
    private Integer[] mainIndexOptions;
    private MarketStockTrendView.TrendCallback trendCallback;
    /**
     * Set to null whenever the stock or period changes, so the next computeBarCount asks for a
     * full 500 bars instead of an incremental update.
     */
    private List<UPMarketKLineData> klineList;
    private long lastRefreshTime;
    private RowFootCallback stockDetailRefresher;
    private List<UPMarketIndexData> mainIndexData;
    private List<UPMarketIndexData> viceIndexData;
    private Bundle displayArgs;

    public KLineWidget(Context context) {
        this(context, (AttributeSet) null);
    }

    public KLineWidget(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.initViews();
    }

    /**
     * The paint is used only to measure popup text width, and the chart gets its renderers later
     * from rebuildRenderers.
     */
    private void initViews() {
        this.textPaint = new Paint();
        this.textPaint.setTextSize(RenderResources.getAxisTextSize(this.context));
        this.marketClient = new MarketRequester(this.getContext(), 2000);
        this.rootView = LayoutInflater.from(this.context).inflate(R.layout.view_stock_kline, this);

        this.ma5Text = this.rootView.findViewById(R.id.ma5);
        this.ma10Text = this.rootView.findViewById(R.id.ma10);
        this.ma20Text = this.rootView.findViewById(R.id.ma20);
        this.ma60Text = this.rootView.findViewById(R.id.ma60);
        this.trendView = this.rootView.findViewById(R.id.stock_kline_view);
        this.trendView.setIsKLine(true);
        this.trendView.setCallback(this.trendCallback);
        this.trendView.setKLineWidget(this);
        this.trendView.setDisplayArguments(this.displayArgs);
        // Opens the landscape detail screen for whatever stockData holds at click time, passed
        // under the "keys_stock" extra.
        this.findViewById(R.id.stock_fullscreen_view).setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(KLineWidget.this.context, TFStockDetailLandActivity.class);
                intent.putExtra("keys_stock", KLineWidget.this.stockData);
                KLineWidget.this.context.startActivity(intent);
            }
        });
    }

    /**
     * Pause and stop behave the same: both clear the cache for request type 0, the bar query
     * channel.
     */
    public void pauseQuotes() {
        this.stopAllQueries();
    }

    public void stopQuotes() {
        this.stopAllQueries();
    }

    public void refreshData() {
        this.loadKLineData();
    }

    /**
     * Tells the footer callback (true) before dismissing, mirroring showCrossWindow, which sends
     * false before showing.
     */
    @Override
    public void hideCrossWindow() {
        if (this.stockDetailRefresher != null) {
            this.stockDetailRefresher.onFootChanged(true);
        }

        if (this.crossWindow != null && this.crossWindow.isShowing()) {
            this.crossWindow.dismiss();
        }

    }

    @Override
    public void showCrossWindow(boolean force, int position, List<TitleBarView.TitleItem> items) {
        if (this.stockDetailRefresher != null) {
            this.stockDetailRefresher.onFootChanged(false);
        }

        this.renderCrossWindow(force, position, items);
    }

    /**
     * Does nothing until setKLineType has filled viceIndexOptions. It advances the shared
     * selection for the current slot, then applies it, which rebuilds the renderers if it differs.
     */
    @Override
    public void switchViceIndex() {
        if (this.viceIndexOptions != null) {
            viceIndexSelection[this.viceIndexSlot] = this.cycleViceIndex(viceIndexSelection[this.viceIndexSlot], this.viceIndexOptions);

            this.setViceIndex(viceIndexSelection[this.viceIndexSlot]);
        }
    }

    @Override
    public void setMaLabels(String ma5Label, String ma10Label, String ma20Label, String ma60Label) {
        this.ma5Text.setText(ma5Label);
        this.ma10Text.setText(ma10Label);
        this.ma20Text.setText(ma20Label);
        this.ma60Text.setText(ma60Label);
    }

    /**
     * The cached bars are dropped unless the new and old stocks are both non-null and match on
     * both code and setCode. Example: switching from one code to another in the same set clears
     * klineList, while re-setting the same stock keeps it for incremental refreshes.
     */
    public void setData(StockQuote stock) {
        if (stock == null || this.stockData == null || !Objects.equals(stock.code, this.stockData.code)
                || !Objects.equals(stock.setCode, this.stockData.setCode)) {
            this.klineList = null;
        }
        this.stockData = stock;
        if (this.trendView != null && stock != null) {
            this.trendView.setPrecise(stock.precise);
        }

    }

    /**
     * In landscape the fullscreen button is hidden, since the widget is already shown full screen
     * there.
     */
    public void setIsLandscape(boolean isLandscape) {
        this.landscape = isLandscape;
        if (this.findViewById(R.id.stock_fullscreen_view) != null) {
            if (this.landscape) {
                this.findViewById(R.id.stock_fullscreen_view).setVisibility(GONE);
            } else {
                this.findViewById(R.id.stock_fullscreen_view).setVisibility(VISIBLE);
            }
        }

    }

    /**
     * Requires setData to have run first, because stockData.category is read below. For an index
     * on period 1, the main slot is 1 with two options; otherwise it is slot 0 with only the MA
     * option.
     */
    public void setKLineType(int type) {
        if (this.klineType != type) {
            this.klineList = null;
        }
        this.klineType = type;

        //指数日K多一个主图指标
        if(MarketQuoteFormatter.isIndexCategory(stockData.category) && klineType == 1){
            mainIndexOptions = new Integer[]{R.id.market_index_ma_mode, R.id.market_index_wxcp_mode};
            mainIndexSlot = 1;
        }else {
            //主副线指标
            mainIndexOptions = new Integer[]{R.id.market_index_ma_mode};
            mainIndexSlot = 0;
        }
        // The sub-chart options are the same for every period and always use slot 0.
        viceIndexOptions = new Integer[]{
                R.id.market_index_vol,
                R.id.market_index_macd,
                R.id.market_index_kdj,
                R.id.market_index_rsi,
                R.id.market_index_boll};
        viceIndexSlot = 0;

        //主副指标
        boolean[] isMainFlags = {true, false};
        // The first pass resolves the main indicator and the second the sub indicator. Each writes
        // the result back into the shared selection array before applying it.
        for (int i = 0; i < isMainFlags.length; ++i) {
            boolean isMain = isMainFlags[i];
            int index;
            if (isMain) {
                // With no saved main choice, this falls back to the key of the first option. The
                // first option is always market_index_ma_mode, so the key is 2.
                index = mainIndexSelection[mainIndexSlot] == null
                        ? indexIdMap.keyAt(indexIdMap.indexOfValue(mainIndexOptions[0])) : mainIndexSelection[mainIndexSlot];
            } else {
                // A saved sub choice is kept only if it is still listed and allowed. Otherwise it
                // is reset to the first option's key, which is 10 for the volume id.
                if (viceIndexSelection[viceIndexSlot] == null || !this.isIndexAvailable(viceIndexSelection[viceIndexSlot], viceIndexOptions)) {
                    viceIndexSelection[viceIndexSlot] = indexIdMap.keyAt(indexIdMap.indexOfValue(viceIndexOptions[0]));
                }

                index = viceIndexSelection[viceIndexSlot];
            }

            if (isMain) {
                mainIndexSelection[mainIndexSlot] = index;
            } else {
                viceIndexSelection[viceIndexSlot] = index;
            }

            if (isMain) {
                this.setMainIndex(index);
            } else {
                this.setViceIndex(index);
            }
        }

        // Rebuilds again even if neither setter saw a change, so the chart picks up the new period
        // and the cleared bar list.
        rebuildRenderers();

        // Clears both request channels: 0 for bars and 1 for main-indicator data.
        this.stopAllQueries();
        this.stopQuery(1);
    }

    /**
     * Only a real change notifies the callback, rebuilds the renderers and reloads main-indicator
     * data on channel 1. Setting the same key again does nothing.
     */
    public void setMainIndex(int index) {
        boolean changed = this.mainIndex != index;
        this.mainIndex = index;
        if (changed) {
            if (this.trendCallback != null) {
                this.trendCallback.onIndexSelected(true, index);
            }

            rebuildRenderers();
            this.loadIndexData(1);
        }

    }

    public void setStockDetailRefresh(RowFootCallback callback) {
        this.stockDetailRefresher = callback;
    }

    /**
     * Unlike setMainIndex, this only rebuilds the renderers. No sub-indicator data request is
     * issued here.
     */
    public void setViceIndex(int index) {
        boolean flag = this.viceIndex != index;
        this.viceIndex = index;
        if (flag) {
            if (this.trendCallback != null) {
                this.trendCallback.onIndexSelected(false, index);
            }

            rebuildRenderers();
        }

    }

    /**
     * The candlestick renderer is always added first and exactly one sub-chart renderer second.
     * The current bars, possibly null, are then handed to the chart.
     */
    private void rebuildRenderers() {
        if (this.trendView != null) {
            trendView.clearRenderers();

            IndicatorRender render =
                    new KLineRender(this.getContext(), trendView, 287, this);
            trendView.addRenderer(render);

            //主指标
            if (mainIndex == 3){
                // Main key 3 uses a different flag value and re-sends whatever main-indicator data
                // was last received, which may still be null before a response arrives.
                render.setFlag(768);
                trendView.setIndexData(stockData,true,mainIndexData);
            }else {
                render.setFlag(256);
            }

            //副指标
            if (viceIndex == 11) {
                // Keys 11 to 14 each pick a matching sub renderer. Any other key, including the
                // default 10, falls through to the volume renderer.
                trendView.addRenderer(new MacdRenderer(this.getContext(), trendView, 9, this));
            } else if (viceIndex == 12) {
                trendView.addRenderer(new KdjRenderer(this.getContext(), trendView, 13, this));
            } else if (viceIndex == 13) {
                trendView.addRenderer(new RsiRenderer(this.getContext(), trendView, 13, this));
            } else if (viceIndex == 14) {
                trendView.addRenderer(new BollRender(this.getContext(), trendView, 13, this));
            } else {
                trendView.addRenderer(new VolumeRenderer(this.getContext(), trendView, 265, this));
            }


            this.trendView.setKlineData(stockData, this.klineType, this.klineList);
        }

    }

    private void renderCrossWindow(boolean force, int position, List<TitleBarView.TitleItem> items) {
        // The popup and its nine text views are created once and reused. Later calls only refill
        // the text and reposition the window.
        if (this.crossWindow == null) {
            View view = LayoutInflater.from(this.context).inflate(R.layout.view_kline_cross_window, null);
            this.crossText1 = view.findViewById(R.id.tv1);
            this.crossText2 = view.findViewById(R.id.tv2);
            this.crossText3 = view.findViewById(R.id.tv3);
            this.crossText4 = view.findViewById(R.id.tv4);
            this.crossText5 = view.findViewById(R.id.tv5);
            this.crossText6 = view.findViewById(R.id.tv6);
            this.crossText7 = view.findViewById(R.id.tv7);
            this.crossText8 = view.findViewById(R.id.tv8);
            this.crossText9 = view.findViewById(R.id.tv9);
            this.crossWindow = new PopupWindow(view, -2, -2, true);
            this.crossWindow.setTouchInterceptor(new OnTouchListener() {
                public boolean onTouch(View touchedView, MotionEvent event) {
                    // While the popup is showing, a touch with action code 4 turns the chart's
                    // crosshair off and consumes the event. All other touches pass through.
                    if (KLineWidget.this.crossWindow != null && KLineWidget.this.crossWindow.isShowing() && event.getAction() == 4) {
                        KLineWidget.this.trendView.setCrossState(false);
                        return true;
                    } else {
                        return false;
                    }
                }
            });
            this.crossWindow.setContentView(view);
            // The popup takes outside touches but not focus, so the chart beneath keeps receiving
            // gestures.
            this.crossWindow.setOutsideTouchable(true);
            this.crossWindow.setFocusable(false);
            this.crossWindow.setBackgroundDrawable(new BitmapDrawable());
        }

        // A non-empty list must hold at least nine items, since indices 0 to 8 are read. Only
        // items 1, 2, 3, 5 and 6 also set a text color.
        if (items != null && !items.isEmpty()) {
            this.crossText1.setText(items.get(0).rightText);
            this.crossText2.setText(items.get(1).rightText);
            this.crossText2.setTextColor(items.get(1).rightColor);
            this.crossText3.setText((items.get(2)).rightText);
            this.crossText3.setTextColor(items.get(2).rightColor);
            this.crossText4.setText((items.get(3)).rightText);
            this.crossText4.setTextColor(items.get(3).rightColor);
            this.crossText5.setText((items.get(4)).rightText);
            this.crossText6.setText((items.get(5)).rightText);
            this.crossText6.setTextColor(items.get(5).rightColor);
            this.crossText7.setText((items.get(6)).rightText);
            this.crossText7.setTextColor(items.get(6).rightColor);
            this.crossText8.setText((items.get(7)).rightText);
            this.crossText9.setText((items.get(8)).rightText);
        }

        // Measures item 1's text into the shared TEMP_RECT. Its width sets the horizontal offsets
        // below, so item 1 must exist even when the block above is skipped.
        this.textPaint.getTextBounds((items.get(1)).rightText, 0, (items.get(1)).rightText.length(), QuoteConstants.TEMP_RECT);
        // An already visible popup is left alone unless force is set; with force it is dismissed
        // and shown again at the new position.
        if (force || !this.crossWindow.isShowing()) {
            if (this.crossWindow.isShowing()) {
                this.crossWindow.dismiss();
            }

            switch (position) {
                case 3:
                    // Position 3 anchors the popup at the chart's left, shifted right by the
                    // measured width plus 18 px. The negative y offset equal to the chart height
                    // lifts it to the chart's top edge.
                    this.crossWindow.showAsDropDown(this.trendView, QuoteConstants.TEMP_RECT.width() + 18, -this.trendView.getHeight());
                    return;
                case 5:
                    // Position 5 places it at the right: chart width minus 80 dp minus text width
                    // minus 18. Any other position leaves the popup hidden after the dismiss
                    // above.
                    this.crossWindow.showAsDropDown(this.trendView, this.trendView.getWidth() - DisplayUtils.dpToPx(80.0F) - QuoteConstants.TEMP_RECT.width() - 18, -this.trendView.getHeight());
                default:
            }
        }
    }

    /**
     * Reverse lookup from a menu view id to its indicator key. The id must be one of the mapped
     * values.
     */
    private int idToIndex(int id) {
        return indexIdMap.keyAt(indexIdMap.indexOfValue(id));
    }

    /**
     * Only channel 1 with main key 3 issues a request. Every other case just clears that channel's
     * cache.
     */
    private void loadIndexData(final int type) {
        if (this.marketClient != null && this.stockData != null) {
            int mode = MODE_MA;
            if (type == 1 && this.mainIndex == 3) {
                mode = MODE_QK;
            }

            if (mode == MODE_MA) {
                this.stopQuery(type);
            } else {
                // Asks for up to 500 indicator points, with the mode value as the single id.
                final RequestParams params = new RequestParams(this.stockData.setCode, this.stockData.code);
                params.setSingleId(mode);
                params.setCount(500);
                this.marketClient.requestIndexByInterval(type, params, new ResponseListener() {
                    @Override
                    public void onResponse(MarketResponse response) {
                        // Non-realtime responses are ignored and leave the channel's cache in
                        // place. A realtime one stores the list for its channel, pushes it to the
                        // chart, then clears that channel.
                        if (response.isRealtime()) {
                            if (type == 1) {
                                KLineWidget.this.mainIndexData = response.getIndexList();
                                KLineWidget.this.trendView.setIndexData(KLineWidget.this.stockData, true, KLineWidget.this.mainIndexData);
                            } else {
                                KLineWidget.this.viceIndexData = response.getIndexList();
                                KLineWidget.this.trendView.setIndexData(KLineWidget.this.stockData, false, KLineWidget.this.viceIndexData);
                            }

                            KLineWidget.this.stopQuery(type);
                        }

                    }
                });
            }
        }

    }

    /**
     * Tests whether the key's view id is one of the options. Because isIndexGated returns false
     * for every id, the permission check below is never reached and the result is just that
     * membership test.
     */
    private boolean isIndexAvailable(int index, Integer[] options) {
        int id = indexIdMap.get(index);
        int count = options.length;

        boolean found = false;
        for (int i = 0; i < count; ++i) {
            Integer option = options[i];
            if (id == option) {
                found = true;
                break;
            }
        }

        if (found && this.isIndexGated(id)) {
            return Level2LoginManager.getInstance().hasPermission(this.stockData.setCode);
        } else {
            return found;
        }
    }

    private boolean isIndexGated(int id) {
        return false;
    }

    /**
     * Returns the key of the option after the current one, wrapping at the end. Example: key 11
     * maps to the macd id at position 1, so the result is the key of the kdj id, 12. From key 14
     * (boll, last) the result wraps to 10. A key not found in the options is returned unchanged.
     */
    private int cycleViceIndex(int index, Integer[] options) {
        int id = indexIdMap.get(index);
        boolean found = false;
        int i = 0;

        int count;
        for (count = options.length; i < count; ++i) {
            if (id == options[i]) {
                found = true;
            }

            if (found) {
                return this.idToIndex(options[i < count - 1 ? i + 1 : 0]);
            }
        }

        return index;
    }

    /**
     * Needs stockData set; with no stock, nothing is requested.
     */
    private void loadKLineData() {
        if (this.marketClient != null && this.stockData != null) {
            RequestParams params = new RequestParams(this.stockData.setCode, this.stockData.code);
            boolean isIndex = MarketQuoteFormatter.isIndexCategory(this.stockData.category);
            // If the index/non-index status differs from the last successful request, a full
            // 500-bar reload is forced instead of an incremental one.
            boolean statusChanged =
                    this.lastRequest != null && this.lastRequest.isStatusActive() != isIndex;
            params.setStatusFlag(isIndex);
            params.setSingleId(this.klineType);
            params.setCount(this.computeBarCount(this.klineList, this.lastRefreshTime, statusChanged));
            final RequestParams sentParams = params;
            this.marketClient.requestKLineData(0, params, new ResponseListener() {
                @Override
                public void onResponse(MarketResponse response) {
                    // Only a realtime response updates lastRequest and the refresh time and merges
                    // the new bars into the cached list before redrawing.
                    if (response.isRealtime()) {
                        KLineWidget.this.lastRequest = sentParams;
                        KLineWidget.this.lastRefreshTime = SystemClock.elapsedRealtime();
                        KLineWidget.this.klineList = MarketQuoteFormatter.mergeKLineData(KLineWidget.this.klineList, response.getKlineList());
                        KLineWidget.this.trendView.setKlineData(KLineWidget.this.stockData, KLineWidget.this.klineType, KLineWidget.this.klineList);
                    }

                    // Runs after every response, realtime or not, with a count based on the list
                    // and time as they now stand and no forced full load.
                    KLineWidget.this.marketClient.requestStatusList(0, KLineWidget.this.computeBarCount(KLineWidget.this.klineList, KLineWidget.this.lastRefreshTime, false));
                }
            });
        }

    }

    //根据距上次刷新经过的K线周期数计算请求条数
    private int computeBarCount(List list, long lastTime, boolean forceFull) {
        // A missing or empty list, or forceFull, gives 500. Otherwise this returns the number of
        // periods elapsed, rounded up and capped at 500. Example: period 5 (300000 ms) with 610000
        // ms elapsed gives (610000 + 299999) / 300000 = 3.
        if (list != null && !list.isEmpty() && !forceFull) {
            long elapsed = SystemClock.elapsedRealtime() - lastTime;
            long period = 60000L;
            // Less than a minute since the last refresh always asks for a single bar, whatever the
            // period.
            if (elapsed < 60000L) {
                return 1;
            }
            switch (this.klineType) {
                case 4:
                    period = 60000L;
                    break;
                case 5:
                    period = 300000L;
                    break;
                case 6:
                    period = 900000L;
                    break;
                case 7:
                    period = 1800000L;
                    break;
                case 8:
                    period = 3600000L;
                    break;
                case 1:
                    period = 86400000L;
                    break;
                // Periods not listed here fall back to one bar per refresh.
                default:
                    return 1;
            }

            // Adding period - 1 before dividing rounds up. Example: period 4 after 10 hours gives
            // 36000000 / 60000 = 600, which is capped to 500.
            return Math.min((int) ((elapsed + period - 1L) / period), 500);
        } else {
            return 500;
        }
    }

    /**
     * "Stopping" clears the requester's cache for that channel: 0 for bars, 1 for main-indicator
     * data.
     */
    private void stopQuery(int type) {
        this.marketClient.clearCache(type);
    }

    private void stopAllQueries() {
        this.marketClient.clearCache(0);
    }
}
