/*
 * A stock's order-book panel: depth rows (the handicap), a buy/sell volume ratio bar and a broker
 * queue, fed from two sources. setStock supplies quote data, and a MarketRequester supplies broker
 * queue responses. setStock either shows the halted layout or stores the quote, redraws the
 * handicap and starts the broker request while no requester exists. speedLevel holds the deepest
 * handicap depth the market allows, and currentSpeed holds the depth actually shown. Both depths
 * are changed through two lazily built popups that share one click listener. reset drops the
 * requester and the quote, so the next setStock starts a fresh request.
 */
package com.talladex.quote.broker.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talladex.base.util.DisplayUtils;
import com.talladex.base.util.ResourceColors;
import com.talladex.base.widget.TFLadderProgressView;
import com.talladex.common.utils.MarketQuoteFormatter;
import com.talladex.quote.R;
import com.talladex.quote.broker.adapter.BrokerQueueAdapter;
import com.talladex.quote.broker.adapter.BrokerTileAdapter;
import com.talladex.quote.broker.adapter.HandicapAdapter;
import com.talladex.quote.level2.Level2LoginManager;
import com.velrodor.sdk.market.MarketRequester;
import com.velrodor.sdk.market.MarketResponse;
import com.velrodor.sdk.market.RequestParams;
import com.velrodor.sdk.market.ResponseListener;
import com.velrodor.sdk.market.StockQuote;
import com.velrodor.sdk.market.data.UPMarketBrokerQueueData;
import org.greenrobot.eventbus.EventBus;
import event.QuoteChangedEvent;

public class TFStockBrokerView extends LinearLayout implements View.OnClickListener, HandicapAdapter.OnPriceClickListener {

    /**
     * The same id goes to requestBrokerQueue and to clearCache in reset, so both address the one
     * broker request.
     */
    private static final int BROKER_REQUEST_ID = 10001;
    private static final int MODE_NONE = 0;
    /**
     * Used as a one-level depth, both for HK stocks without permission and in the layout-height
     * test before the event post.
     */
    private static final int MODE_ONE = 1;
    /**
     * Maximum handicap depth allowed for the current market; it stays 0 until a quote with buy
     * prices has been handled.
     */
    private int speedLevel = 0;
    /**
     * Depth currently shown. 0 means none chosen yet, and updateHandicapView then copies
     * speedLevel into it.
     */
    private int currentSpeed = 0;
    /**
     * Broker queue row limit picked in the popup (5, 10 or 40), where -1 switches to the tile
     * adapters. It starts at 10, matching setMaxItems(10) in initViews.
     */
    private int brokerSpeed = 10;

    private Context context;

    private LinearLayout contentLayout;
    private RelativeLayout emptyLayout;
    private LinearLayout handicapLayout;
    private LinearLayout brokerLayout;
    private LinearLayout brokerContentLayout;
    private RelativeLayout handicapBarLayout;

    private TextView brokerSpeedText, handicapBuyTitleText, handicapSellTitleText, handicapSpeedText;
    private TextView buyScaleText, sellScaleText;
    private TFLadderProgressView buyScaleView, sellScaleView;

    private RecyclerView handicapRecycler;
    private RecyclerView brokerBuyRecycler, brokerSellRecycler;

    private HandicapAdapter handicapAdapter;
    private BrokerQueueAdapter buyQueueAdapter, sellQueueAdapter;
    private BrokerTileAdapter buyBrokerAdapter, sellBrokerAdapter;

    private MarketRequester dataRequester;
    private HandicapItemClickListener handicapItemClickListener;
    /**
     * Last live quote given to setStock; null until then and again after reset.
     */
    public StockQuote stock;
    private RelativeLayout handicapSpeedLayout, brokerSpeedLayout;
    private PopupWindow handicapSpeedPopup, brokerSpeedPopup;
    private TextView handicapSpeed10Text, handicapSpeed5Text, handicapSpeed1Text;
    private TextView brokerSpeed40Text, brokerSpeed10Text, brokerSpeed5Text;
    /**
     * Time of the last accepted click on a speed selector, used for the 300 ms debounce in
     * onClick.
     */
    private long lastClickTime = 0;
    public TFStockBrokerView(Context context) {
        this(context, null);
    }

    public TFStockBrokerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    /**
     * When true, the empty layout is shown wherever the content gets hidden.
     */
    private boolean isTrade = false;
    /**
     * Whether QuoteChangedEvent was already posted for the current stock code; setStock clears it
     * when the code changes.
     */
    private boolean eventPosted = false;

    /**
     * Turning this on hides the content at once; turning it off changes no visibility.
     */
    public void setIsTrade(boolean trade){
        isTrade = trade;
        if(isTrade){
            contentLayout.setVisibility(GONE);
            emptyLayout.setVisibility(VISIBLE);
        }
    }

    public void setHandicapItemClickListener(HandicapItemClickListener listener) {
        handicapItemClickListener = listener;
    }

    public void setStock(StockQuote quote) {
        if (quote == null) {
            return;
        }
        // A quote with tradeStatus 3 takes the halted path, which hides the depth and broker
        // controls. That quote is not stored.
        if (quote.tradeStatus == 3) {
            showTradeHalted(quote);
            return;
        }
        // Restores the views that showTradeHalted hides, since an earlier quote may have been
        // halted.
        handicapSpeedLayout.setVisibility(VISIBLE);
        brokerSpeedLayout.setVisibility(VISIBLE);
        handicapBarLayout.setVisibility(VISIBLE);
        handicapRecycler.setVisibility(VISIBLE);
        brokerContentLayout.setVisibility(VISIBLE);
        // A null previous stock or a different code re-arms the one-time event post.
        if (stock == null || !TextUtils.equals(stock.code, quote.code)) {
            eventPosted = false;
        }
        stock = quote;
        updateHandicapView();
        // Only the first quote after construction or reset starts a broker request here;
        // refreshBrokerData issues later ones.
        if (dataRequester == null) {
            getBrokerData();
        }
    }
    private void updateHandicapView() {
        // US index quotes without level-2 permission, and quotes whose category isTradingSession
        // accepts, hide the handicap and stop here.
        if ((MarketQuoteFormatter.isUsIndexMarket(stock.setCode) && !Level2LoginManager.getInstance().hasPermission(stock.setCode)) || MarketQuoteFormatter.isTradingSession(stock.category)) {
            handicapLayout.setVisibility(GONE);
            return;
        }
        // Without buy prices, or while the halted state keeps the list hidden, the titles get a
        // placeholder depth and nothing else changes.
        if (stock == null || stock.klineData == null || stock.klineData.buyPrices == null || handicapRecycler.getVisibility() == GONE) {
            handicapBuyTitleText.setText(getResources().getString(R.string.handicap_buy_title, "一"));
            handicapSellTitleText.setText(getResources().getString(R.string.handicap_sell_title, "一"));
            return;
        }
        contentLayout.setVisibility(VISIBLE);
        emptyLayout.setVisibility(GONE);
        handicapLayout.setVisibility(VISIBLE);

        // The quote's depth is taken from the length of buyPrices.
        int maxDepth = stock.klineData.buyPrices.length;
        // When the depth differs from the previous speedLevel, the chosen depth is dropped so it
        // is derived again below. Same-depth quotes keep a depth the user picked.
        if (maxDepth != speedLevel) {
            currentSpeed = 0;
        }
        updateScaleBar(stock);
        // A-shares allow 1 level, and HK stocks allow 10 with level-2 permission or 1 without. A
        // US index with buy access forces 1 and also sets the shown depth. Other markets keep the
        // earlier speedLevel.
        if (MarketQuoteFormatter.isAShareMarket(stock.setCode)) {
            speedLevel = 1;
        } else if (MarketQuoteFormatter.isHkStock(stock.setCode)) {
            if (Level2LoginManager.getInstance().hasPermission(stock.setCode)) {
                speedLevel = 10;
            } else {
                speedLevel = MODE_ONE;
            }
        } else if (MarketQuoteFormatter.isUsIndexMarket(stock.setCode)) {
            if (Level2LoginManager.getInstance().getBuyAccess()) {
                handicapSpeedText.setText("1");
                speedLevel = 1;
                currentSpeed = 1;
            }
        }


        // Example: a first HK quote with permission arrives with currentSpeed 0 and speedLevel 10,
        // so 10 rows are shown. A later pick of 5 survives new 10-level quotes.
        if (currentSpeed == 0) {
            currentSpeed = speedLevel;
        }
        // The adapter is updated only when the quote carries at least speedLevel levels; otherwise
        // the previous rows stay.
        if (speedLevel <= maxDepth) {
            if (handicapAdapter != null) {
                handicapAdapter.setItemCount(currentSpeed);
                handicapAdapter.setStock(stock);
            }
        }
        // Posted once per stock, when the handicap layout height matches the selected depth
        if (stock != null && stock.klineData != null && stock.klineData.buyPrices != null && stock.klineData.sellPrices != null && !eventPosted && (currentSpeed == MODE_ONE ? handicapLayout.getHeight() == DisplayUtils.dpToPx(79) : handicapLayout.getHeight() > DisplayUtils.dpToPx(79))) {
            // getHeight reflects the last layout pass, so right after a depth change the test may
            // fail and eventPosted stays false until a later quote passes it.
            eventPosted = true;
            EventBus.getDefault().post(new QuoteChangedEvent());
        }
        // Runs on every full update so the titles and the popup label follow currentSpeed.
        updateSpeedText();
    }

    /**
     * Sizes the buy/sell bar from the first entries of buyVols and sellVols. A missing
     * array counts as 0.
     */
    private void updateScaleBar(StockQuote stock) {
        long buy, sell;
        buy = stock.klineData.buyVols == null ? 0 : stock.klineData.buyVols[0];
        sell = stock.klineData.sellVols == null ? 0 : stock.klineData.sellVols[0];
        float totalAmount = buy + sell;
        double buyRatio, sellRatio;

        float buyWeight, sellWeight;
        LinearLayout.LayoutParams buyParam = new LinearLayout.LayoutParams(0, DisplayUtils.dpToPx(5));
        LinearLayout.LayoutParams sellParam = new LinearLayout.LayoutParams(0, DisplayUtils.dpToPx(5));
        // With no volume on either side, the bar falls back to a fixed 10/90 split with dashes in
        // place of percentages.
        if (sell <= 0 && buy <= 0) {
            sellScaleText.setText("--%");
            buyScaleText.setText("--%");
            buyWeight = 0.1f;
            sellWeight = 0.9f;
        } else {
            // The labels use the exact double ratios, while the bar weights use rounded whole
            // percents.
            sellRatio = (double) sell / (buy + (double) sell);
            buyRatio = 1 - sellRatio;

            // Example: buy 300 and sell 100 give totalAmount 400, buyPercent round(75.0) = 75 and
            // sellPercent 25. That yields weights 0.75/0.25 and labels built from 75 and 25.
            int buyPercent = totalAmount == 0 ? 100 : Math.round(buy / totalAmount * 100);
            int sellPercent = 100 - buyPercent;
            // A one-sided or nearly one-sided book keeps a 10% sliver for the smaller side.
            // Example: buy 1 and sell 999 round to buyPercent 0 and sellPercent 100, giving
            // weights 0.1/0.9.
            if (sellPercent == 100) {
                buyWeight = 0.1f;
                sellWeight = 0.9f;
            } else if (buyPercent == 100) {
                buyWeight = 0.9f;
                sellWeight = 0.1f;
            } else {
                buyWeight = buyPercent / 100f;
                sellWeight = sellPercent / 100f;
            }
            sellScaleText.setText(MarketQuoteFormatter.formatDoubleOrDash(sellRatio * 100, 2) + "%");
            buyScaleText.setText(MarketQuoteFormatter.formatDoubleOrDash(buyRatio * 100, 2) + "%");
        }
        buyParam.weight = buyWeight;
        sellParam.weight = sellWeight;
        // A 1 dp left margin on the sell segment separates the two bars.
        sellParam.leftMargin = DisplayUtils.dpToPx(1);
        buyScaleView.setLayoutParams(buyParam);
        sellScaleView.setLayoutParams(sellParam);
    }


    /**
     * Maps currentSpeed to a localized word for the buy and sell titles. Any other value leaves
     * the word empty, while the popup label always shows the raw number.
     */
    private void updateSpeedText() {
        String speedString = "";
        if (currentSpeed == 1) {
            speedString = getResources().getString(R.string.one);
        } else if (currentSpeed == 5) {
            speedString = getResources().getString(R.string.five);
        } else if (currentSpeed == 10) {
            speedString = getResources().getString(R.string.ten);
        }
        handicapBuyTitleText.setText(getResources().getString(R.string.handicap_buy_title, speedString));
        handicapSellTitleText.setText(getResources().getString(R.string.handicap_sell_title, speedString));
        handicapSpeedText.setText(currentSpeed + "");
    }

    private void getBrokerData() {
        if(stock == null){
            brokerLayout.setVisibility(GONE);
            return;
        }
        // Created once and kept until reset; setStock only requests while this is null.
        if (dataRequester == null) {
            dataRequester = new MarketRequester(getContext(), 2000);
        }
        RequestParams params = new RequestParams(stock.setCode, stock.code);
        // Results arrive through this listener; responses that are not realtime are ignored.
        dataRequester.requestBrokerQueue(BROKER_REQUEST_ID, params, new ResponseListener() {
            @Override
            public void onResponse(MarketResponse response) {
                if (!response.isRealtime()) {
                    return;
                }
                UPMarketBrokerQueueData data = response.getBrokerQueue();
                if ((data.buyMap != null && data.buyMap.size() > 0) || (data.sellMap != null && data.sellMap.size() > 0)) {
                    // The section is made visible only with level-2 permission for the response's
                    // market, but the adapters are filled either way.
                    if (Level2LoginManager.getInstance().hasPermission(data.setCode)) {
                        contentLayout.setVisibility(VISIBLE);
                        brokerLayout.setVisibility(VISIBLE);
                    }

                    buyBrokerAdapter.updateData(data.buyMap, true);
                    sellBrokerAdapter.updateData(data.sellMap, false);

                    // The queue adapters return their row counts. The taller side sets the height
                    // of both recyclers, capped at the buy adapter's max items.
                    int buyMax = buyQueueAdapter.updateData(data.buyMap, true);
                    int sellMax = sellQueueAdapter.updateData(data.sellMap, false);
                    int maxDepth = Math.max(buyMax, sellMax);
                    // Example: buyMax 12, sellMax 7 and max items 10 give 10 rows, so each
                    // recycler is 10 × 25 dp = 250 dp tall.
                    if (maxDepth > buyQueueAdapter.getMaxItems()) {
                        maxDepth = buyQueueAdapter.getMaxItems();
                    } else {
                        maxDepth = Math.max(buyMax, sellMax);
                    }
                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, DisplayUtils.dpToPx(25) * maxDepth);
                    // Weight 1 on a zero width lets the buy and sell lists split the row width
                    // equally.
                    param.weight = 1;
                    brokerBuyRecycler.setLayoutParams(param);
                    brokerSellRecycler.setLayoutParams(param);
                    buyQueueAdapter.notifyDataSetChanged();
                    sellQueueAdapter.notifyDataSetChanged();
                }else {
                    // With both maps empty the broker section hides, and the whole content hides
                    // too when the handicap is already hidden.
                    brokerLayout.setVisibility(GONE);
                    if(handicapLayout.getVisibility() == GONE){
                        contentLayout.setVisibility(GONE);
                        if(isTrade){
                            emptyLayout.setVisibility(VISIBLE);
                        }
                    }
                }
            }
        });
    }

    public int getCurrentSpeed() {
        return currentSpeed;
    }

    /**
     * Issues the broker request again for the current stock, reusing the requester if one exists.
     */
    public void refreshBrokerData() {
        if (stock == null) {
            return;
        }
        getBrokerData();
    }

    /**
     * Clearing the requester lets the next setStock start a new broker request. Passing null to
     * the adapters clears the old stock's rows.
     */
    public void reset() {
        if (dataRequester != null) {
            dataRequester.clearCache(BROKER_REQUEST_ID);
            dataRequester = null;
        }
        stock = null;
        handicapAdapter.setStock(stock);
        buyQueueAdapter.updateData(null,true);
        sellQueueAdapter.updateData(null,false);
        hideContent();
        if(isTrade){
            emptyLayout.setVisibility(VISIBLE);
        }
    }

    private void hideContent() {
        contentLayout.setVisibility(GONE);
        handicapLayout.setVisibility(GONE);
        brokerLayout.setVisibility(GONE);
    }

    /**
     * Shows the depth rows again and applies the chosen depth to the titles and the adapter
     * without waiting for a new quote.
     */
    private void setHandicapSpeed(int speed) {
        handicapBarLayout.setVisibility(View.VISIBLE);
        handicapRecycler.setVisibility(View.VISIBLE);
        currentSpeed = speed;
        updateSpeedText();
        handicapAdapter.setItemCount(currentSpeed);
    }

    /**
     * The broker request is refreshed before the limit and adapters change. Speed -1 swaps in the
     * tile adapters with an icon label, and any other value becomes the row limit of the queue
     * adapters.
     */
    private void setBrokerSpeed(int speed) {
        brokerContentLayout.setVisibility(View.VISIBLE);
        refreshBrokerData();
        brokerSpeed = speed;
        if (-1 == speed) {
            brokerSpeedText.setText("");
            brokerSpeedText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.market_broker_icon, 0, 0, 0);
            brokerBuyRecycler.setAdapter(buyBrokerAdapter);
            brokerSellRecycler.setAdapter(sellBrokerAdapter);
        } else {
            brokerSpeedText.setText(speed + "");
            brokerSpeedText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            buyQueueAdapter.setMaxItems(speed);
            sellQueueAdapter.setMaxItems(speed);
            brokerBuyRecycler.setAdapter(buyQueueAdapter);
            brokerSellRecycler.setAdapter(sellQueueAdapter);
        }
    }

    @Override
    public void onPriceClick(String price) {
        if (handicapItemClickListener != null) {
            handicapItemClickListener.onItemClick(price);
        }
    }

    private void initViews() {
        // The layout is inflated into this view, so every findViewById below resolves inside it.
        LayoutInflater.from(context).inflate(R.layout.view_trade_handicap, this);
        contentLayout = findViewById(R.id.content_layout);
        emptyLayout = findViewById(R.id.empty_layout);
        handicapLayout = findViewById(R.id.handicap_layout);
        brokerLayout = findViewById(R.id.broker_layout);
        brokerContentLayout = findViewById(R.id.ll_broker_content);
        handicapBarLayout = findViewById(R.id.rl_handicap_bar);

        brokerSpeedText = findViewById(R.id.broker_speed_pop_tv);
        handicapBuyTitleText = findViewById(R.id.handicap_speed_buy_tv);
        handicapSellTitleText = findViewById(R.id.handicap_speed_sell_tv);
        handicapSpeedText = findViewById(R.id.handicap_speed_pop_tv);
        buyScaleText = findViewById(R.id.tv_stock_buy_scale);
        sellScaleText = findViewById(R.id.tv_stock_sell_scale);
        buyScaleView = findViewById(R.id.v_stock_buy_scale);
        sellScaleView = findViewById(R.id.v_stock_sell_scale);

        handicapAdapter = new HandicapAdapter(getContext());
        handicapAdapter.setListener(this);
        handicapRecycler = findViewById(R.id.handicap_recycle);
        // Vertical scrolling is turned off, so the list never scrolls inside the page.
        handicapRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        handicapRecycler.setAdapter(handicapAdapter);

        buyQueueAdapter = new BrokerQueueAdapter(getContext(), true);
        sellQueueAdapter = new BrokerQueueAdapter(getContext(), false);
        buyBrokerAdapter = new BrokerTileAdapter(getContext());
        sellBrokerAdapter = new BrokerTileAdapter(getContext());
        brokerBuyRecycler = findViewById(R.id.broker_buy_recycle);
        brokerBuyRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        brokerBuyRecycler.setAdapter(buyQueueAdapter);
        // Both queue adapters start at 10 rows, matching the initial brokerSpeed.
        buyQueueAdapter.setMaxItems(10);
        sellQueueAdapter.setMaxItems(10);
        brokerSellRecycler = findViewById(R.id.broker_sell_recycle);
        brokerSellRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        brokerSellRecycler.setAdapter(sellQueueAdapter);

        // Content stays hidden until quote or broker data makes it visible.
        hideContent();
        handicapSpeedLayout = findViewById(R.id.handicap_speed_pop_rl);
        handicapSpeedLayout.setOnClickListener(this);
        brokerSpeedLayout = findViewById(R.id.broker_speed_pop_rl);
        brokerSpeedLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks within 300 ms of the last accepted one are ignored, so a double tap cannot open
        // and then close a popup.
        if(System.currentTimeMillis() - lastClickTime < 300){
            return;
        }
        lastClickTime = System.currentTimeMillis();
        if (v.getId() == R.id.handicap_speed_pop_rl) {
            showHandicapSpeedPopup();
        } else if (v.getId() == R.id.broker_speed_pop_rl) {
            showBrokerSpeedPopup();
        }
    }

    private void showBrokerSpeedPopup() {
        // Built on first open and reused afterwards; the option views are kept in fields for
        // recolouring.
        if (brokerSpeedPopup == null) {
            View contentView = LayoutInflater.from(context).inflate(R.layout.pop_layout_broker, null);
            brokerSpeed5Text = contentView.findViewById(R.id.text_broker_speed_5);
            brokerSpeed10Text = contentView.findViewById(R.id.text_broker_speed_10);
            brokerSpeed40Text = contentView.findViewById(R.id.text_broker_speed_40);
            brokerSpeed5Text.setOnClickListener(speedClickListener);
            brokerSpeed10Text.setOnClickListener(speedClickListener);
            brokerSpeed40Text.setOnClickListener(speedClickListener);
            brokerSpeedPopup = new PopupWindow(contentView, DisplayUtils.dpToPx(40), ViewGroup.LayoutParams.WRAP_CONTENT, true);
            brokerSpeedPopup.setBackgroundDrawable(new BitmapDrawable());
            brokerSpeedPopup.setOutsideTouchable(true);
            // The interceptor dismisses the popup on a touch outside it and consumes that touch.
            brokerSpeedPopup.setTouchInterceptor(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (brokerSpeedPopup != null && brokerSpeedPopup.isShowing()) {
                        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                            brokerSpeedPopup.dismiss();
                            return true;
                        }
                    }
                    return false;
                }
            });
        }
        // Highlights the current limit; for -1 or any other value, no option changes colour.
        if (brokerSpeed == 5) {
            brokerSpeed5Text.setTextColor(ResourceColors.getColor(R.color.global_mark_color));
            brokerSpeed10Text.setTextColor(ResourceColors.getColor(R.color.color_ff919cad));
            brokerSpeed40Text.setTextColor(ResourceColors.getColor(R.color.color_ff919cad));
        } else if (brokerSpeed == 10) {
            brokerSpeed10Text.setTextColor(ResourceColors.getColor(R.color.global_mark_color));
            brokerSpeed5Text.setTextColor(ResourceColors.getColor(R.color.color_ff919cad));
            brokerSpeed40Text.setTextColor(ResourceColors.getColor(R.color.color_ff919cad));
        } else if (brokerSpeed == 40) {
            brokerSpeed40Text.setTextColor(ResourceColors.getColor(R.color.global_mark_color));
            brokerSpeed10Text.setTextColor(ResourceColors.getColor(R.color.color_ff919cad));
            brokerSpeed5Text.setTextColor(ResourceColors.getColor(R.color.color_ff919cad));
        }

        if (brokerSpeedPopup.isShowing()) {
            brokerSpeedPopup.dismiss();
        } else {
            // The offset places the 40 dp popup 16 dp from the right screen edge. Example: a 1080
            // px wide screen at 3× density gives 1080 - 120 - 48 = 912 px.
            int x = context.getResources().getDisplayMetrics().widthPixels - DisplayUtils.dpToPx(40) - DisplayUtils.dpToPx(16);
            brokerSpeedPopup.showAsDropDown(findViewById(R.id.broker_title_layout), x, 0);
        }
    }

    private void showHandicapSpeedPopup() {
        // Built on first open and reused; each open re-applies option visibility and colours.
        if (handicapSpeedPopup == null) {
            View contentView = LayoutInflater.from(context).inflate(R.layout.pop_layout_handicap, null);
            handicapSpeed1Text = contentView.findViewById(R.id.text_handicap_speed_1);
            handicapSpeed5Text = contentView.findViewById(R.id.text_handicap_speed_5);
            handicapSpeed10Text = contentView.findViewById(R.id.text_handicap_speed_10);

            handicapSpeed1Text.setOnClickListener(speedClickListener);
            handicapSpeed5Text.setOnClickListener(speedClickListener);
            handicapSpeed10Text.setOnClickListener(speedClickListener);
            handicapSpeedPopup = new PopupWindow(contentView, DisplayUtils.dpToPx(40), ViewGroup.LayoutParams.WRAP_CONTENT, true);
            handicapSpeedPopup.setBackgroundDrawable(new BitmapDrawable());
            handicapSpeedPopup.setOutsideTouchable(true);
            handicapSpeedPopup.setTouchInterceptor(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (handicapSpeedPopup != null && handicapSpeedPopup.isShowing()) {
                        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                            handicapSpeedPopup.dismiss();
                            return true;
                        }
                    }
                    return false;
                }
            });
        }
        // Options beyond speedLevel are hidden. speedLevel 0 or 1 offers only depth 1, and
        // speedLevel 5 drops depth 10.
        handicapSpeed5Text.setVisibility(VISIBLE);
        handicapSpeed10Text.setVisibility(VISIBLE);
        if (speedLevel <= 1) {
            handicapSpeed5Text.setVisibility(GONE);
            handicapSpeed10Text.setVisibility(GONE);
        } else if (speedLevel == 5) {
            handicapSpeed10Text.setVisibility(GONE);
        }
        // Highlights the depth in use; options left grey include hidden ones.
        if (currentSpeed == 1) {
            handicapSpeed1Text.setTextColor(ResourceColors.getColor(R.color.global_mark_color));
            handicapSpeed5Text.setTextColor(ResourceColors.getColor(R.color.color_ff919cad));
            handicapSpeed10Text.setTextColor(ResourceColors.getColor(R.color.color_ff919cad));
        } else if (currentSpeed == 5) {
            handicapSpeed5Text.setTextColor(ResourceColors.getColor(R.color.global_mark_color));
            handicapSpeed1Text.setTextColor(ResourceColors.getColor(R.color.color_ff919cad));
            handicapSpeed10Text.setTextColor(ResourceColors.getColor(R.color.color_ff919cad));
        } else if (currentSpeed == 10) {
            handicapSpeed10Text.setTextColor(ResourceColors.getColor(R.color.global_mark_color));
            handicapSpeed5Text.setTextColor(ResourceColors.getColor(R.color.color_ff919cad));
            handicapSpeed1Text.setTextColor(ResourceColors.getColor(R.color.color_ff919cad));
        }

        if (handicapSpeedPopup.isShowing()) {
            handicapSpeedPopup.dismiss();
        } else {
            int x = context.getResources().getDisplayMetrics().widthPixels - DisplayUtils.dpToPx(40) - DisplayUtils.dpToPx(16);
            handicapSpeedPopup.showAsDropDown(findViewById(R.id.handicap_title_layout), x, 0);
        }
    }

    /**
     * The titles show a fixed depth per market: 5 for A-shares, 10 for HK and 1 for a US index.
     * The speed selectors, ratio bar, depth list and broker lists are hidden until setStock gets a
     * live quote.
     */
    private void showTradeHalted(StockQuote quote) {
        handicapLayout.setVisibility(VISIBLE);
        brokerLayout.setVisibility(VISIBLE);
        String speedString = "";
        if (MarketQuoteFormatter.isAShareMarket(quote.setCode)) {
            speedString = getResources().getString(R.string.five);
        } else if (MarketQuoteFormatter.isHkStock(quote.setCode)) {
            speedString = getResources().getString(R.string.ten);
        } else if (MarketQuoteFormatter.isUsIndexMarket(quote.setCode)) {
            speedString = getResources().getString(R.string.one);
        }
        handicapBuyTitleText.setText(getResources().getString(R.string.handicap_buy_title, speedString));
        handicapSellTitleText.setText(getResources().getString(R.string.handicap_sell_title, speedString));
        findViewById(R.id.handicap_speed_pop_rl).setVisibility(GONE);
        findViewById(R.id.broker_speed_pop_rl).setVisibility(GONE);
        handicapBarLayout.setVisibility(GONE);
        handicapRecycler.setVisibility(GONE);
        brokerContentLayout.setVisibility(GONE);
    }

    /**
     * Shared by both popups. It closes whichever popup is open, then routes by view id to a
     * handicap depth or a broker row limit.
     */
    private View.OnClickListener speedClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (handicapSpeedPopup != null && handicapSpeedPopup.isShowing()) {
                handicapSpeedPopup.dismiss();
            }
            if (brokerSpeedPopup != null && brokerSpeedPopup.isShowing()) {
                brokerSpeedPopup.dismiss();
            }
            if (v.getId() == R.id.text_handicap_speed_1) {
                setHandicapSpeed(1);
            } else if (v.getId() == R.id.text_handicap_speed_5) {
                setHandicapSpeed(5);
            } else if (v.getId() == R.id.text_handicap_speed_10) {
                setHandicapSpeed(10);
            } else if (v.getId() == R.id.text_broker_speed_5) {
                setBrokerSpeed(5);
            } else if (v.getId() == R.id.text_broker_speed_10) {
                setBrokerSpeed(10);
            } else if (v.getId() == R.id.text_broker_speed_40) {
                setBrokerSpeed(40);
            }
        }
    };

    /**
     * Callback for a price tapped in the handicap list, delivered through onPriceClick.
     */
    public interface HandicapItemClickListener {
        void onItemClick(String price);
    }


}
