/*
 * Shows a minute price chart, either intraday or five-day, with an optional trade panel, a tick
 * list and, in landscape, a handicap view. setData stores the quote, and setFenshiType picks the
 * period and the main and sub indicator slots and rebuilds the renderers. requestMinuteData
 * fetches minute bars, and their real-time responses are pushed into the chart. The chart calls
 * back through CrossInfoListener to show the cross popup and the average price, and a receiver
 * registered at construction toggles the trade panel when level-2 access changes. Hosts drive
 * requests with onPauseCleanup, onResumeRefresh and onDetachCleanup.
 */
package com.talladex.quote.fenshi.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talladex.base.util.DisplayUtils;
import com.talladex.common.utils.MarketQuoteFormatter;
import com.talladex.quote.R;
import com.talladex.quote.activity.stock_detail.activity.TFStockDetailLandActivity;
import com.talladex.quote.activity.stock_detail.view.RowFootCallback;
import com.talladex.quote.activity.stock_detail.view.TFStockLandHandicapView;
import com.talladex.quote.activity.stock_detail.view.TFStockTickView;
import com.talladex.quote.contants.QuoteConstants;
import com.talladex.quote.kline.view.MarketStockTrendView;
import com.talladex.quote.kline.view.TitleBarView;
import com.talladex.quote.kline.view.render.IndexRenderer;
import com.talladex.quote.kline.view.render.IndicatorRender;
import com.talladex.quote.kline.view.render.MinuteVolumeRenderer;
import com.talladex.quote.kline.view.render.RenderResources;
import com.talladex.quote.level2.Level2LoginManager;
import com.velrodor.sdk.market.MarketRequester;
import com.velrodor.sdk.market.MarketResponse;
import com.velrodor.sdk.market.RequestParams;
import com.velrodor.sdk.market.ResponseListener;
import com.velrodor.sdk.market.StockQuote;
import com.velrodor.sdk.market.data.UPMarketMinuteData;

import java.util.ArrayList;
import java.util.List;

import logging.Logger;

public class FenshiWidget extends LinearLayout implements View.OnClickListener,CrossInfoListener {

    private TextView tvCross1,tvCross2,tvCross3,tvCross4,tvCross5,tvCross6,tvCross7;
    private View contentView;
    private Context context;
    private Paint textPaint;
    private PopupWindow crossWindow;
    private RelativeLayout rootLayout;
    private boolean landscape;//是否竖屏全屏
    private static boolean firstLoad = true;
    private TextView averageText;
    private MarketStockTrendView trendView;
    private ImageView expandIcon;
    private TFStockTickView tickView;
    private TFStockLandHandicapView landHandicapView;
    private View tradeContent;

    private MarketRequester dataRequester;

    /**
     * Main-indicator key from indexResIds. A value of 1 switches the index renderer to flag 128,
     * and setFenshiType sets it to 2.
     */
    private int trendType = 0;

    /**
     * Current quote. Most paths return early while it is null, but refreshTrendView reads its
     * category.
     */
    private StockQuote stockData;

    /**
     * Last real-time minute list. Only real-time responses replace it, and it is passed to the
     * chart on every renderer rebuild.
     */
    private List<UPMarketMinuteData> minuteData;

    /**
     * Sub-indicator key; it starts at 10, the key of the volume entry in indexResIds.
     */
    private int viceIndex = 10;
    /**
     * Number of days requested and used as the request count: 1 for intraday, 5 for the five-day
     * chart.
     */
    private int period = 1;

    private Integer[] mainIndexIds;
    private Integer[] viceIndexIds;

    /**
     * Static, so the key chosen for each slot is shared by every FenshiWidget and outlives any one
     * widget; null means no key has been chosen yet.
     */
    private static Integer[] mainIndexSlots = new Integer[2];
    private static Integer[] viceIndexSlots = new Integer[4];

    /**
     * When true, updateTradeVisibility hides the trade panel whenever a quote is set.
     */
    private boolean isInit = false;
    private boolean showTrade = true;
    private int mainSlot = 0;
    private int viceSlot = 0;
    private int reserved1 = 0;
    private BroadcastReceiver screenReceiver;
    private RowFootCallback stockDetailRefresh;

    /**
     * Maps indicator keys to view ids: 0 to 3 are main-chart modes and 10 to 14 are sub-chart
     * indicators. Keys stay sorted, so keyAt(indexOfValue(id)) turns an id back into its key; for
     * example, the MA mode id gives 2.
     */
    private static SparseIntArray indexResIds = new SparseIntArray();
    private int fenshiType = 0;//0代表分时 5代表5日分时
    static {
        indexResIds.put(0, R.id.market_index_trad_mode);
        indexResIds.put(1, R.id.market_index_qk_mode);
        indexResIds.put(2, R.id.market_index_ma_mode);
        indexResIds.put(3, R.id.market_index_wxcp_mode);
        indexResIds.put(10, R.id.market_index_vol);
        indexResIds.put(11, R.id.market_index_macd);
        indexResIds.put(12, R.id.market_index_kdj);
        indexResIds.put(13, R.id.market_index_rsi);
        indexResIds.put(14, R.id.market_index_boll);
    }

    @Override
    public void setAverageText(String text) {
        if (averageText != null){
            averageText.setText(text);
        }
    }

    @Override
    public void hideCrossWindow() {
        // Tells the host the footer may change again (true) before closing the popup;
        // showCrossWindow sends false instead.
        if (stockDetailRefresh != null){
            stockDetailRefresh.onFootChanged(true);
        }

        if(crossWindow != null && crossWindow.isShowing()) {
            crossWindow.dismiss();
        }
    }



    /**
     * Creates and registers a receiver for the level-2 valid and invalid actions. It stays
     * registered until onDetachCleanup unregisters it.
     */
    private void registerL2Receiver() {
        screenReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Any null here, most often stockData before setData has run, makes the broadcast
                // a no-op.
                if (intent == null || stockData == null || tradeContent == null || expandIcon == null || trendView == null) {
                    return;
                }
                // Valid access shows the trade panel and expand icon and reserves right padding on
                // the chart. This happens only for the intraday period and a Hong Kong or US-index
                // code that has permission; any other valid broadcast changes nothing.
                if ("up.market.ACTION_L2_VALID".equals(intent.getAction()) && period == 1
                        && ((MarketQuoteFormatter.isHkStock(stockData.setCode)
                        && Level2LoginManager.getInstance().hasPermission(stockData.setCode))
                        || (MarketQuoteFormatter.isUsIndexMarket(stockData.setCode)
                        && Level2LoginManager.getInstance().hasPermission(stockData.setCode)))) {


                    tradeContent.setVisibility(VISIBLE);
                    expandIcon.setVisibility(VISIBLE);
                    trendView.setPaddingRight(getResources().getDimensionPixelSize(R.dimen.market_stock_trend_view_padding));
                } else if ("up.market.ACTION_L2_INVALID".equals(intent.getAction())) {
                    tradeContent.setVisibility(GONE);
                    expandIcon.setVisibility(GONE);
                    trendView.setPaddingRight(0);
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("up.market.ACTION_L2_VALID");
        intentFilter.addAction("up.market.ACTION_L2_INVALID");
        getContext().registerReceiver(screenReceiver, intentFilter);
    }


    public FenshiWidget(Context context, boolean isInit) {
      this(context,null,isInit);
    }



    /**
     * Every constructor ends here. initViews inflates the layout, wires the views and registers
     * the level-2 receiver, so each instance needs onDetachCleanup later to release it.
     */
    public FenshiWidget(Context context, @Nullable AttributeSet attrs ,boolean isInit) {
        super(context, attrs);
        this.context = context;
        this.isInit = isInit;
        initViews();
    }

    public FenshiWidget(Context context) {
       this(context,null,false);
    }


    /**
     * For intraday charts of a qualifying market or category, loads the tick and landscape
     * handicap views and then shows the trade panel. A period above 1, or isInit, hides the panel.
     * An intraday quote that does not qualify, or one with category 5, leaves the current
     * visibility untouched.
     */
    private void updateTradeVisibility() {
        if (stockData == null) {
            return;
        }
        if (period <= 1 && !isInit) {
            // the numbers are further category codes that show the trade panel
            if (MarketQuoteFormatter.isIndexCategory(stockData.category)
                    || MarketQuoteFormatter.isHkStock(stockData.setCode)
                    || (MarketQuoteFormatter.isUsIndexMarket(stockData.setCode)
                    && Level2LoginManager.getInstance().hasPermission(stockData.setCode))
                    || MarketQuoteFormatter.isAShareMarket(stockData.setCode)
                    || stockData.category == 17
                    || stockData.category == 9
                    || stockData.category == 13
                    || stockData.category == 14
                    || stockData.category == 16) {

                if (stockData.category != 5) {
                    // The tick list is given the stock only for the intraday type, where
                    // fenshiType is 0.
                    if (!(tickView == null || stockData == null || fenshiType != 0)){
                        tickView.setStock(stockData);
                    }
                    updateLandHandicap(stockData);
                    if (expandIcon != null){
                        expandIcon.setVisibility(View.VISIBLE);
                    }
                    setTradeVisible(true);
                }
            }
            return;
        }
        setTradeVisible(false);
    }

    /**
     * Builds the popup once on first use and reuses it afterwards. crossItems needs at least seven
     * entries, because indices 0 to 6 are read without a size check.
     */
    private void showCrossPopup(boolean force,int flag, List<TitleBarView.TitleItem> crossItems) {
        if(crossWindow == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.view_fenshi_cross_window,null);
            tvCross1 = view.findViewById(R.id.tv1);
            tvCross2 = view.findViewById(R.id.tv2);
            tvCross3 = view.findViewById(R.id.tv3);
            tvCross4 = view.findViewById(R.id.tv4);
            tvCross5 = view.findViewById(R.id.tv5);
            tvCross6 = view.findViewById(R.id.tv6);
            tvCross7 = view.findViewById(R.id.tv7);
            crossWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT, true);
            crossWindow.setTouchInterceptor(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    // A touch outside the showing popup turns off the chart's cross state and
                    // returns true to consume the event.
                    if(crossWindow != null && crossWindow.isShowing()
                            && event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        trendView.setCrossState(false);
                        return true;
                    }
                    return false;
                }
            });
            crossWindow.setContentView(view);
            crossWindow.setOutsideTouchable(true);
            // Overrides the focusable flag passed to the PopupWindow constructor.
            crossWindow.setFocusable(false);
            crossWindow.setBackgroundDrawable(new BitmapDrawable());
        }
        if (crossItems != null && !crossItems.isEmpty()) {
            tvCross1.setText(crossItems.get(0).rightText);
            tvCross2.setText(crossItems.get(1).rightText);
            tvCross2.setTextColor(crossItems.get(1).rightColor);
            tvCross3.setText(crossItems.get(2).rightText);
            tvCross3.setTextColor(crossItems.get(2).rightColor);
            tvCross4.setText(crossItems.get(3).rightText);
            tvCross4.setTextColor(crossItems.get(3).rightColor);
            tvCross5.setText(crossItems.get(4).rightText);
            tvCross5.setTextColor(crossItems.get(4).rightColor);
            tvCross6.setText(crossItems.get(5).rightText);
            tvCross7.setText(crossItems.get(6).rightText);
            Logger.log("klinewidget", "" + crossItems.get(0).rightText + "::::" + crossItems.get(5).rightText);
        }
        if (crossItems != null && !crossItems.isEmpty()) {
            // Measures the second item's text into the shared TEMP_RECT, and its width offsets the
            // popup below. With no items, the rect keeps whatever was last measured into it.
            textPaint.getTextBounds(crossItems.get(1).rightText, 0, crossItems.get(1).rightText.length(), QuoteConstants.TEMP_RECT);
        }

        // A popup that is already showing is moved only when force is true; otherwise it stays in
        // place and shows the new text.
        if(force || !crossWindow.isShowing()) {
            if(crossWindow.isShowing()) {
                crossWindow.dismiss();
            }
            // 3: popup near the left edge, 5: popup near the right edge
            switch (flag) {
                // Flags other than 3 and 5 match no case, so a hidden popup stays hidden.
                case 3:
                    // The y offset of minus the root height plus 20 dp places the popup's top 20
                    // dp below the top of the root rather than below the root.
                    crossWindow.showAsDropDown(rootLayout, QuoteConstants.TEMP_RECT.width() + 18, -rootLayout.getHeight() + DisplayUtils.dpToPx(20 + 0f));
                    break;
                case 5:
                    int xOffset = 18;
                    // Example: with a 1080 px root where 80 dp is 240 px, and text 100 px wide,
                    // 1080 − 240 − 100 − 18 = 722. When the trade panel shows, 134 dp (402 px)
                    // more is subtracted, giving 320.
                    xOffset = rootLayout.getWidth() - DisplayUtils.dpToPx(80f) - QuoteConstants.TEMP_RECT.width() - xOffset;
                    if (tradeContent.getVisibility() == View.VISIBLE) {
                        xOffset -= DisplayUtils.dpToPx(134f);
                    }
                    crossWindow.showAsDropDown(rootLayout, xOffset, -rootLayout.getHeight() + DisplayUtils.dpToPx(20 + 0f));
                    break;
            }

        }
    }

    /**
     * Rebuilds the renderers from scratch. The index renderer gets flag 128 when trendType is 1,
     * or flag 64 outside trading sessions; the volume renderer follows, and the stored minute data
     * is reloaded. stockData.category is read unless trendType is 1, so a quote must be set first.
     */
    private void refreshTrendView() {
        if(trendView == null) {
            return;
        }
        trendView.clearRenderers();
        IndicatorRender mainInd = new IndexRenderer(getContext(), trendView, 63, this);
        if(trendType == 1) {
            mainInd.setFlag(128);
        } else {
            if(!MarketQuoteFormatter.isTradingSession(stockData.category)) {
                mainInd.setFlag(64);
            }
        }
        trendView.addRenderer(mainInd);
        trendView.addRenderer(new MinuteVolumeRenderer(getContext(), trendView, 9));
        trendView.setMinuteData(stockData, period, minuteData);
    }

    private void setTradeVisible(boolean loadField) {
        if (loadField){
            tradeContent.setVisibility(VISIBLE);
        }else {
            tradeContent.setVisibility(GONE);
        }
    }

    /**
     * Maps the key to its view id and checks it against the array. For example, key 11 yields the
     * MACD id, which is in viceIndexIds, so the result is true; an unknown key maps to 0 and
     * matches nothing.
     */
    private boolean isIndexSelected(int index, Integer[] indexIdArray) {
        final int indexId = indexResIds.get(index);
        boolean isHusType = false;
        for (int id : indexIdArray) {
            if (indexId == id) {
                isHusType = true;
                break;
            }
        }
        if (isHusType) {
            // isLevel2Index returns false for every id, so this permission check never clears a
            // match.
            if (isLevel2Index(indexId)) {
                if (!Level2LoginManager.getInstance().hasPermission(stockData.setCode)) {
                    isHusType = false;
                }
            }
        }
        return isHusType;
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.stock_trade_expand_view) {
            // Toggles the panel: the open icon is set after collapsing and the close icon after
            // expanding.
            boolean expanded = tradeContent.getVisibility() == VISIBLE;
            if (expanded) {
                expandIcon.setImageResource(R.drawable.ic_fenshi_open);
            } else {
                expandIcon.setImageResource(R.drawable.ic_fenshi_close);
            }
            tradeContent.setVisibility(expanded ? View.GONE : View.VISIBLE);
        } else if (view.getId() == R.id.stock_fullscreen_view) {
            Intent t = new Intent(context, TFStockDetailLandActivity.class);
            // The landscape activity receives the quote under the "keys_stock" extra.
            t.putExtra("keys_stock", stockData);
            context.startActivity(t);
        }
    }

    private ResponseListener responseListener = new ResponseListener() {

        @Override
        public void onResponse(MarketResponse response) {
            // Only real-time responses replace minuteData and redraw; other responses are dropped.
            if(response.isRealtime()) {
                minuteData = response.getMinuteList();
                trendView.setMinuteData(stockData, period, minuteData);
            }
        }
    };

    /**
     * Runs on the UI thread through setRealTimeData. It updates only the price line, and refreshes
     * the landscape handicap when the trade panel is showing.
     */
    private void updateRealTime(StockQuote data) {
        if(data == null) {
            return;
        }
        stockData = data;
        trendView.setPriceInfo(stockData.nowPrice, stockData.changeValue);
        if(landscape && tradeContent.getVisibility() == View.VISIBLE && landHandicapView != null) {
            updateLandHandicap(stockData);
        }
    }

    /**
     * Requests period days of minute data under request id 0, the id stopRequest clears. Does
     * nothing until setData has supplied a quote.
     */
    public void requestMinuteData() {
        if(dataRequester != null && stockData != null) {
            RequestParams params = new RequestParams(stockData.setCode, stockData.code);
            params.setCount(period);
            dataRequester.requestMinuteData(0, params, responseListener);
        }
    }

    public void stopRequest() {
        // dataRequester is created in initViews, so this can be called any time after
        // construction.
        dataRequester.clearCache(0);
    }

    public void clearMinuteData(StockQuote newStock) {
        // Shows an empty chart for the new stock at once; the minuteData field is left as it was.
        this.trendView.setMinuteData(newStock, period, new ArrayList<UPMarketMinuteData>());
    }


    private boolean isLevel2Index(int indexId) {
        return false;

    }

    /**
     * Does nothing outside landscape. Each call sets a new speed listener and scrolls the tick
     * list to its newest row.
     */
    public void updateLandHandicap(@NonNull StockQuote data) {
        if(landscape) {
           landHandicapView.setVisibility(VISIBLE);
           landHandicapView.setData(data);
           landHandicapView.setOnSpeedChangedListener(new TFStockLandHandicapView.SpeedChangedListener() {
               @Override
               public void onSpeedChanged(int speed) {
                   if(tickView != null) {
                       tickView.scrollToLatest();
                   }
               }
           });
           if(tickView != null) {
               tickView.scrollToLatest();
           }
        }
    }


    /**
     * 设置个股实时数据 主推数据
     */
    public void setRealTimeData(final StockQuote data) {
        // Posts the update to this view's message queue so updateRealTime runs on the UI thread.
        post(() -> updateRealTime(data));
    }

    /**
     * Updates precision and price on the chart without rebuilding renderers or requesting data;
     * rebuilding and fetching happen in setFenshiType.
     */
    public void setData(StockQuote data) {
        stockData = data;
        if(trendView != null && data != null) {
            trendView.setPrecise(stockData.precise);
            trendView.setPriceInfo(stockData.nowPrice, stockData.changeValue);
        }

    }


    /**
     * Type 5 selects five-day data and type 0 intraday; any other value keeps the previous period.
     * The method then fixes the main indicator to MA and the sub indicator to volume, unless the
     * shared slot already holds a valid sub key. It rebuilds the chart and updates the trade
     * panel, and needs a quote set first because refreshTrendView reads it.
     */
    public void setFenshiType(int type){
        this.fenshiType = type;
        if (type == 5){
            period = 5;
        }else if (type == 0){
            period = 1;
        }
        mainIndexIds = new Integer[] {
                R.id.market_index_ma_mode,
        };

        mainSlot = 0;
        viceIndexIds = new Integer[] {
                R.id.market_index_vol,
                R.id.market_index_macd,
                R.id.market_index_kdj,
                R.id.market_index_rsi,
                R.id.market_index_boll,
        };

        viceSlot = 0;
        boolean[] booleans = new boolean[]{true,false};
        for (boolean istrue : booleans) {
            boolean isMain = istrue;
            int index;
            if(isMain) {
                // First use of the shared main slot stores the key of the MA id, which is 2.
                if(mainIndexSlots[mainSlot] == null) {
                    mainIndexSlots[mainSlot] = indexResIds.keyAt(indexResIds.indexOfValue(mainIndexIds[0]));
                }
                index = mainIndexSlots[mainSlot];
            } else {
                // Resets to the first allowed sub indicator, volume with key 10, when the shared
                // slot is empty or holds a key not in viceIndexIds.
                if(viceIndexSlots[viceSlot] == null || !isIndexSelected(viceIndexSlots[viceSlot], viceIndexIds)) {
                    viceIndexSlots[viceSlot] = indexResIds.keyAt(indexResIds.indexOfValue(viceIndexIds[0]));
                }
                index = viceIndexSlots[viceSlot];
            }
            if(isMain) {
                mainIndexSlots[mainSlot] = index;
            } else {
                viceIndexSlots[viceSlot] = index;
            }

            if(isMain) {
                // setMainIndex and setViceIndex rebuild only when their key changes, and
                // setMainIndex also requests data; the refresh after the loop covers the unchanged
                // case.
                setMainIndex(index);
            } else {
                setViceIndex(index);
            }
        }
        refreshTrendView();
        updateTradeVisibility();
    }


    /**
     * 竖屏全屏
     */
    public void setIsLandscape(boolean isLandscape){
        landscape = isLandscape;
        // Only landscape hides the fullscreen button; passing false leaves its visibility as it
        // was.
        if (contentView.findViewById(R.id.stock_fullscreen_view) != null){
            if (landscape){
                if (landscape){
                    contentView.findViewById(R.id.stock_fullscreen_view).setVisibility(View.GONE);
                }else {
                    contentView.findViewById(R.id.stock_fullscreen_view).setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public void setMainIndex(int index) {
        // Rebuilds and refetches only when the key changes and a quote is set; otherwise it just
        // records the key.
        boolean changed = trendType != index;
        trendType = index;
        if(changed && stockData != null) {
            refreshTrendView();
            requestMinuteData();
        }
    }

    public void setStockDetailRefresh(RowFootCallback stockDetailRefresh) {
        this.stockDetailRefresh = stockDetailRefresh;
    }

    public void setViceIndex(int index) {
        // Like setMainIndex, but rebuilds without sending a new request.
        boolean changed = viceIndex != index;
        viceIndex = index;

        if(changed && stockData != null) {
            refreshTrendView();
        }
    }

    @Override
    public void showCrossWindow(boolean force,int flag,List<TitleBarView.TitleItem> crossData) {
        // Notifies the host with false, the reverse of hideCrossWindow, before showing or moving
        // the popup.
        if (stockDetailRefresh != null){
            stockDetailRefresh.onFootChanged(false);
        }
        showCrossPopup(force,flag,crossData);
    }

    /**
     * Inflates the layout into this view, caches its children, creates the requester, hooks the
     * expand and fullscreen buttons to onClick and registers the level-2 receiver.
     */
    private void initViews() {
        textPaint = new Paint();
        // The paint only measures popup text, so it uses the chart's axis text size.
        textPaint.setTextSize(RenderResources.getAxisTextSize(context));
        contentView = LayoutInflater.from(context).inflate(R.layout.view_stock_fenshi,this);
         averageText = contentView.findViewById(R.id.average_price);
         dataRequester = new MarketRequester(getContext(), 2000);
          rootLayout = contentView.findViewById(R.id.fenshi_root_layout);
        tradeContent = contentView.findViewById(R.id.stock_trade_content);
        trendView = contentView.findViewById(R.id.stock_minute_view);
        trendView.setFenshiWidget(this);
        tickView = contentView.findViewById(R.id.stock_tick_view);
        landHandicapView = contentView.findViewById(R.id.stock_land_handicap_view);
         expandIcon = contentView.findViewById(R.id.stock_trade_expand_view);
        expandIcon.setOnClickListener(this);
        registerL2Receiver();
        findViewById(R.id.stock_fullscreen_view).setOnClickListener(this);
    }




    /**
     * Stops the minute request and unregisters the receiver. A second call throws when
     * unregistering, and the exception is caught and printed here.
     */
    public void onDetachCleanup() {
        stopRequest();
        try {
            getContext().unregisterReceiver(screenReceiver);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public void onPauseCleanup(){
        stopRequest();
    }
    public void onResumeRefresh(){
        // Clears request 0 before requesting again, so a resumed widget starts a fresh request.
        stopRequest();
        requestMinuteData();
    }


}
