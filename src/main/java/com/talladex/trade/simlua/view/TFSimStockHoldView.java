/*
 * Shows the simulated account's stock holdings for one market. bindData stores the list, adds up
 * each holding's market value for the header and hands the list to HoldingAdapter, and the header
 * toggle shows or hides the rows. Tapping a row resolves the stock's set code and opens a route
 * with the stock and simStcId. Tapping the title logs an analytics event and opens another route
 * with a market index. The view subscribes to the default EventBus for EyesEvent, so the header
 * total is masked, or worked out again from the stored holdings, when an event's accountType
 * equals simStcId.
 */
package com.talladex.trade.simlua.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talladex.base.util.AnalyticsUtils;
import com.talladex.base.util.CommonUtils;
import com.talladex.base.util.MessageDialog;
import com.talladex.quote.utils.StockSearch;
import com.talladex.trade.R;
import com.talladex.trade.simlua.adapter.HoldingAdapter;
import com.talladex.trade.simlua.model.TFSimHoldingInfo;
import com.talladex.trade.utils.ActivityRouter;
import com.talladex.trade.utils.TradeUtils;
import com.velrodor.sdk.market.StockQuote;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

import event.EyesEvent;

/**
 * 模拟交易持仓view
 */

public class TFSimStockHoldView extends LinearLayout implements View.OnClickListener {
    private Context context;

    public ImageView dollarIcon;
    public ImageView holdBackground;
    public RelativeLayout openCloseLayout;
    public ImageView openCloseIcon;
    public TextView holdValueText;
    private TextView holdMarketText;
    public LinearLayout holdContentLayout;
    public RecyclerView holdingList;


    public HoldingAdapter holdingAdapter;
    /**
     * The view's own list, filled by bindData with the same elements as the caller's list;
     * onReceiveEyesEvent adds it up again when values are unmasked.
     */
    public ArrayList<TFSimHoldingInfo> holdings = new ArrayList<TFSimHoldingInfo>();
    public String marketCode;

    /**
     * True while the holding rows are shown. It starts false and goes back to false whenever an
     * empty list is bound, so the next toggle expands.
     */
    private boolean expanded; // 展开方式
    /**
     * Account id compared with EyesEvent.accountType and put in both route intents under
     * key_sim_stcid; it stays 0 until setStcId is called.
     */
    private int simStcId;

    private StockSearch marketIndexResolver;


    public TFSimStockHoldView(Context context) {
        this(context, null);
    }

    public TFSimStockHoldView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        expanded = false;
        this.context = context;
        // The cast needs the view to be created with an Activity context; any other Context throws
        // ClassCastException here.
        marketIndexResolver = new StockSearch((Activity) context);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.view_trade_stock_hold, this);
        dollarIcon = (ImageView) findViewById(R.id.iv_dollar);
        holdBackground = (ImageView) findViewById(R.id.iv_hold_bg);
        openCloseLayout = findViewById(R.id.layout_hold_open_close);
        openCloseIcon = (ImageView) findViewById(R.id.iv_hold_open_close);
        holdValueText = findViewById(R.id.stock_hold_value);
        holdMarketText = findViewById(R.id.hold_market);
        holdContentLayout = (LinearLayout) findViewById(R.id.stock_hold_layout);

        holdingList = findViewById(R.id.rv_stock_holding_list);
        // Vertical scrolling is turned off, so the list never scrolls by itself and any scrolling
        // has to come from the container it sits in.
        holdingList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                //禁止滚动
                return false;
            }
        });
        holdingAdapter = new HoldingAdapter(context);
        holdingAdapter.setListener(new HoldingAdapter.HoldingClickListener() {
            @Override
            public void onHoldingClick(TFSimHoldingInfo holdingInfo) {
                if (holdingInfo == null) {
                    MessageDialog.show(context, "股票代码错误");
                } else {
                    // TradeUtils pads the code before the lookup. findSetCode returning -1 means
                    // the code was not resolved, which gives the same error dialog as a null
                    // holding.
                    String code = TradeUtils.padStockCodeIfHk(holdingInfo.getSecuCode());
                    int setCode = marketIndexResolver.findSetCode(code);
                    if (setCode == -1) {
                        MessageDialog.show(context, "股票代码错误");
                    } else {
                        StockQuote stock = new StockQuote(setCode, code);
                        Intent intent = new Intent();
                        intent.putExtra("keys_stock", stock);
                        intent.putExtra("key_sim_stcid", simStcId);
                        ActivityRouter.open(context, "1-21-11", intent);
                    }
                }
            }
        });
        holdingList.setAdapter(holdingAdapter);

        findViewById(R.id.stock_hold_title_layout).setOnClickListener(this);
        openCloseLayout.setOnClickListener(this);

        // Both this call and onAttachedToWindow check isRegistered, so the view is subscribed only
        // once; the attach hook subscribes it again after a detach has unregistered it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Replaces the bound holdings and refreshes the header. The total is written unmasked whatever
     * the current eye state; masking only happens when an EyesEvent arrives. Example: market
     * values of 1200.5 and 300 add up to 1500.5, which goes through formatWithGrouping.
     */
    public void bindData(String market, ArrayList<TFSimHoldingInfo> holdings) {
        marketCode = market;
        //需要清处理货币的type值
        updateMarketDisplay(market);
        // The old list is cleared first, so a null or empty argument leaves holdings empty, and
        // the eye handler treats that as no holdings too.
        this.holdings.clear();
        // With no holdings, the toggle and content are hidden, the toggle icon goes back to its
        // collapsed image, expanded resets and the total shows zero.
        if (holdings == null || holdings.isEmpty()) {//没有持仓
            openCloseLayout.setVisibility(GONE);
            openCloseIcon.setImageResource(R.drawable.ic_detail_open);
            holdContentLayout.setVisibility(GONE);
            expanded = false;
            holdValueText.setText("0.00");
            return;
        }
        this.holdings.addAll(holdings);

        double value = 0f;
        for (TFSimHoldingInfo holdingInfo : holdings) {
            value += holdingInfo.getMktVal();
        }

        holdValueText.setText(CommonUtils.formatWithGrouping(value));
        openCloseLayout.setVisibility(VISIBLE);

        // The adapter is given the caller's list, not this.holdings.
        holdingAdapter.setHoldings(holdings);
    }

    /**
     * 切换市场时处理UI
     */
    private void updateMarketDisplay(String market) {
        // market must not be null, since equals is called on it. A code other than these three
        // leaves the previous icon and label in place.
        if (market.equals("K")) {
            dollarIcon.setImageResource(R.drawable.ic_hold_dollar_hk);
            holdMarketText.setText("港股持仓(HKD)");
        } else if (market.equals("t_v")) {
            dollarIcon.setImageResource(R.drawable.ic_hold_dollar_hs);
            holdMarketText.setText("沪深持仓(CNY)");
        } else if (market.equals("P")) {
            dollarIcon.setImageResource(R.drawable.ic_hold_dollar_us);
            holdMarketText.setText("美股持仓(USD)");
        }
    }

    @Override
    public void onClick(View v) {
        // Switches between showing and hiding the rows; the icon is swapped to match before
        // expanded is flipped.
        if (v.getId() == R.id.layout_hold_open_close) {
            if (expanded) {
                openCloseIcon.setImageResource(R.drawable.ic_detail_open);
                holdContentLayout.setVisibility(GONE);
            } else {
                openCloseIcon.setImageResource(R.drawable.ic_detail_close);
                holdContentLayout.setVisibility(VISIBLE);
            }
            expanded = !expanded;

        } else if (v.getId() == R.id.stock_hold_title_layout) {
            // Logs the market label with the analytics call, then opens the route with the market
            // index and the account id.
            Map<String, Object> paramsMap = new HashMap<String, Object>();
            paramsMap.put("market", getHoldMarket());
            AnalyticsUtils.addCustomIdToMap(context, 4004, paramsMap);

            Intent intent=new Intent();
            intent.putExtra("keys_trade_market_index", getTradeMarketIndex());
            intent.putExtra("key_sim_stcid", simStcId);
            ActivityRouter.open(context, "1-21-11-2", intent);
        }
    }

    /**
     * Turns marketCode into the label sent with analytics. TextUtils.equals accepts null, and a
     * null or unknown code falls back to the label used for "K".
     */
    private String getHoldMarket() {
        if (TextUtils.equals(marketCode, "K")) {
            return "港股";
        } else if (TextUtils.equals(marketCode, "P")) {
            return "美股";
        } else if (TextUtils.equals(marketCode, "t_v")) {
            return "沪深";
        }else {
            return "港股";
        }
    }

    /**
     * Index sent under keys_trade_market_index: "K" gives 0, "P" gives 1, "t_v" gives 2, and a
     * null or unknown code also gives 0.
     */
    private int getTradeMarketIndex() {
        if (TextUtils.equals(marketCode, "K")) {
            return 0;
        } else if (TextUtils.equals(marketCode, "P")) {
            return 1;
        } else if (TextUtils.equals(marketCode, "t_v")) {
            return 2;
        }else {
            return 0;
        }
    }

    /**
     * Delivered on the main thread, so it can update the views. Only events whose accountType
     * equals simStcId are handled. Unmasking adds up the holdings' market values the same way
     * bindData does; with no holdings it hides the toggle and content and shows zero.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEyesEvent(EyesEvent event) {
        if (null != event && event.accountType == simStcId) {
            if (event.eyesClosed) {
                holdValueText.setText("*****");
            } else {
                if (holdings == null || holdings.isEmpty()) {
                    openCloseLayout.setVisibility(GONE);
                    holdContentLayout.setVisibility(GONE);
                    holdValueText.setText("0.00");
                    return;
                }
                double value = 0f;
                for (TFSimHoldingInfo holdingInfo : holdings) {
                    value += holdingInfo.getMktVal();
                }
                holdValueText.setText(CommonUtils.formatWithGrouping(value));
            }

        }

    }

    public void setStcId(int simStcId) {
        this.simStcId = simStcId;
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
        // Unregistering on detach stops the bus from keeping a reference to this view and calling
        // it after it has left the screen.
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


}
