/*
 * Shows a collapsible card of stock holdings for one market, with the summed market value and a
 * non-scrolling list fed to TradeStockAdapter. setStocks supplies the market code and positions.
 * Tapping a position resolves its set code through StockSearch and opens a quote screen. Tapping
 * the title records an analytics event and opens a trade screen, passing the market as an index.
 * EyesEvent messages from EventBus mask or reveal the total, and the last flag is kept so later
 * setStocks calls follow it.
 */
package com.talladex.trade.fragment.view;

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
import com.talladex.trade.api.model.TFTradeStock;
import com.talladex.trade.fragment.adapter.TradeStockAdapter;
import com.talladex.trade.utils.ActivityRouter;
import com.talladex.trade.utils.TradeUtils;
import com.velrodor.sdk.market.StockQuote;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import event.EyesEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TFStockHoldView extends LinearLayout implements View.OnClickListener {

    public ImageView dollarIcon;
    public ImageView holdBackground;
    public RelativeLayout openCloseLayout;
    public ImageView openCloseIcon;
    public LinearLayout contentLayout;
    public TextView valueText;
    public RecyclerView stockList;
    public TradeStockAdapter adapter;
    private TextView marketLabel;
    /**
     * This view's own copy of the last list passed to setStocks. It is cleared and refilled on
     * each call and summed again by onReceiveEyesEvent when amounts are revealed.
     */
    public ArrayList<TFTradeStock> stocks = new ArrayList<>();
    /**
     * Whether the list panel is open. The header toggles it, and setStocks resets it to false when
     * it receives no positions.
     */
    private boolean expanded = false;
    /**
     * Last hidden flag from an EyesEvent. setStocks reads it, so totals set after a mask event
     * stay masked.
     */
    private boolean amountsHidden = false;
    private Context context;
    /**
     * Looks up set codes for tapped positions. It is built from the Activity context in the
     * constructor.
     */
    private StockSearch quoteHelper;
    /**
     * Market code from the last setStocks call. getHoldMarket and getTradeMarketIndex read it when
     * the title is tapped.
     */
    public String market;

    /**
     * The constructor calls this once, so all view fields exist before setStocks or any click
     * arrives. It inflates the layout, looks up the children, and wires the list, its click
     * handler and the header listeners.
     */
    private void initView() {
        LayoutInflater.from(context)
                .inflate(R.layout.view_trade_stock_hold, this);
        dollarIcon = (ImageView) findViewById(R.id.iv_dollar);
        holdBackground = (ImageView) findViewById(R.id.iv_hold_bg);
        openCloseLayout = (RelativeLayout) findViewById(R.id.layout_hold_open_close);
        openCloseIcon = (ImageView) findViewById(R.id.iv_hold_open_close);
        valueText = (TextView) findViewById(R.id.stock_hold_value);
        marketLabel = (TextView) findViewById(R.id.hold_market);
        contentLayout = (LinearLayout) findViewById(R.id.stock_hold_layout);
        stockList = (RecyclerView) findViewById(R.id.rv_stock_holding_list);

        // Vertical scrolling is disabled in the manager, so the RecyclerView never scrolls itself
        // and its rows move with the surrounding layout.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context,
                LinearLayoutManager.VERTICAL, false) {

            @Override
            public boolean canScrollVertically () {
                return false;
            }
        };
        stockList.setLayoutManager(layoutManager);

        adapter = new TradeStockAdapter(context);
        adapter.setOnStockClickListener(new TradeStockAdapter.OnStockClickListener() {
            @Override
            public void onStockClick(TFTradeStock stock) {
                if (stock == null) {
                    MessageDialog.show(context, "\u80a1\u7968\u4ee3\u7801\u9519\u8bef");
                    return;
                }

                // The code passes through padStockCodeIfHk before the lookup, so the same string
                // is used for the set-code search and for the StockQuote.
                String stockCode = TradeUtils.padStockCodeIfHk(stock.stockCode);
                int setcode = quoteHelper.findSetCode(stockCode);
                // findSetCode returning -1 is treated as not found and gives the same error dialog
                // as a null stock.
                if (setcode == -1) {
                    MessageDialog.show(context, "\u80a1\u7968\u4ee3\u7801\u9519\u8bef");
                    return;
                }

                StockQuote stockQuote = new StockQuote(setcode, stockCode);
                Intent intent = new Intent();
                intent.putExtra("keys_stock", stockQuote);
                ActivityRouter.open(context, "1-21-2", intent);
            }
        });
        stockList.setAdapter(adapter);


        // Both the title row and the open/close area call onClick, which tells them apart by view
        // id.
        findViewById(R.id.stock_hold_title_layout).setOnClickListener(this);
        openCloseLayout.setOnClickListener(this);

        // The isRegistered check lets this and onAttachedToWindow both register without EventBus
        // rejecting a duplicate registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Sets the icon and label for the three known codes; other codes leave the previous icon and
     * label. market must not be null, because equals is called on it.
     */
    private void updateMarketTitle(String market) {
        if (market.equals("K")) {
            dollarIcon.setImageResource(R.drawable.ic_hold_dollar_hk);
            marketLabel.setText("\u6e2f\u80a1\u6301\u4ed3(HKD)");
        } else if (market.equals("t_v")) {
            dollarIcon.setImageResource(R.drawable.ic_hold_dollar_hs);
            marketLabel.setText("\u6caa\u6df1\u6301\u4ed3(CNY)");
        } else if (market.equals("P")) {
            dollarIcon.setImageResource(R.drawable.ic_hold_dollar_us);
            marketLabel.setText("\u7f8e\u80a1\u6301\u4ed3(USD)");
        }
    }

    /**
     * Maps the market code to the label sent as the "market" analytics parameter. A null or
     * unknown code falls back to the same label as "K".
     */
    private String getHoldMarket () {
        if (TextUtils.equals(market, "K")) {
            return "\u6e2f\u80a1";
        } else if (TextUtils.equals(market, "P")) {
            return "\u7f8e\u80a1";
        } else if (TextUtils.equals(market, "t_v")) {
            return "\u6caa\u6df1";
        } else {
            return "\u6e2f\u80a1";
        }
    }

    /**
     * Index passed to the trade screen: "K" gives 0, "P" gives 1, "t_v" gives 2, and anything
     * else, including null, gives 0.
     */
    private int getTradeMarketIndex() {
        if (TextUtils.equals(market, "K")) {
            return 0;
        } else if (TextUtils.equals(market, "P")) {
            return 1;
        } else if (TextUtils.equals(market, "t_v")) {
            return 2;
        } else {
            return 0;
        }
    }


    /**
     * Replaces the shown positions. Null or empty input collapses the card, hides the toggle and
     * shows "0.00". Otherwise the total is the sum of marketValue, e.g. 800 and 450.25 give
     * 1250.25, formatted with grouping unless masked. A non-empty update keeps the panel's current
     * open state.
     */
    public void setStocks(String market, ArrayList<TFTradeStock> stocks) {
        this.market = market;
        updateMarketTitle(market);
        this.stocks.clear();
        if (stocks == null || stocks.isEmpty()) {
            openCloseLayout.setVisibility(GONE);
            openCloseIcon.setImageResource(R.drawable.ic_detail_open);
            contentLayout.setVisibility(GONE);
            // Reset along with the icon, so the next toggle tap opens the panel.
            expanded = false;
            final String entrustEmptyText = "0.00";
            valueText.setText(entrustEmptyText);

        } else {
            this.stocks.addAll(stocks);
            double totalValue = 0;
            for (TFTradeStock stock : stocks) {
                totalValue += stock.marketValue;
            }
            // Masking follows amountsHidden, so a refresh that arrives after an EyesEvent stays
            // hidden.
            valueText.setText(amountsHidden ? "*****" : CommonUtils.formatWithGrouping(totalValue));
            openCloseLayout.setVisibility(VISIBLE);
            adapter.setStocks(stocks);

        }
    }

    public TFStockHoldView(Context context) {
        this(context, null);
    }

    public TFStockHoldView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The context must be an Activity, since it is cast here.
        this.quoteHelper = new StockSearch((Activity) context);
        initView();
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
        // Unregistering on detach stops events reaching an off-screen view. onAttachedToWindow
        // registers again on re-attach.
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.layout_hold_open_close) {
            // The icon, the panel visibility and expanded flip together, so they stay consistent.
            if (expanded) {
                openCloseIcon.setImageResource(R.drawable.ic_detail_open);
                contentLayout.setVisibility(GONE);
            } else {
                openCloseIcon.setImageResource(R.drawable.ic_detail_close);
                contentLayout.setVisibility(VISIBLE);
            }
            expanded = !expanded;
        } else if (v.getId() == R.id.stock_hold_title_layout) {
            // Analytics event 4004 carries the label from getHoldMarket, then the trade screen
            // opens with the index from getTradeMarketIndex. Both read market, so they reflect the
            // last setStocks call.
            Map<String, Object> params = new HashMap<>();
            params.put("market",
                    getHoldMarket());
            AnalyticsUtils.addCustomIdToMap(context,
                    4004,
                    params);

            Intent intent = new Intent();
            intent.putExtra("keys_trade_market_index", getTradeMarketIndex());
            ActivityRouter.open(context, "1-21-6", intent);
        }
    }

    /**
     * Runs on the main thread because it updates views. When hidden, the total is masked.
     * Otherwise it is recomputed from the stored copy and formatted with grouping.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public  void onReceiveEyesEvent(EyesEvent event) {
        // A null event is ignored. Otherwise the flag is stored first, so later setStocks calls
        // mask or show the total the same way.
        if (event != null) {
            amountsHidden = event.hidden;
            if (event.hidden) {
                valueText.setText("*****");
            } else {
                if (stocks != null && !stocks.isEmpty()) {
                    double totalValue = 0;
                    for (TFTradeStock stock : stocks) {
                        totalValue += stock.marketValue;
                    }
                    valueText.setText(CommonUtils.formatWithGrouping(totalValue));
                } else {
                    // With no stored positions, the card is collapsed and shows "0.00", matching
                    // the empty case of setStocks.
                    openCloseLayout.setVisibility(GONE);
                    contentLayout.setVisibility(GONE);
                    final String entrustEmptyText = "0.00";
                    valueText.setText(entrustEmptyText);
                }
            }
        }
    }
}
