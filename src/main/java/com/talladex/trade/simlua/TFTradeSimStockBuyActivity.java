/*
 * Runs a simulated stock order screen. The user types a code, picks a stock from search results,
 * sets price and quantity, and sends a buy or sell through SimTradePresenter after a confirmation
 * dialog. Typed codes go to the presenter through setStockCode, and the overridden callback
 * methods (showStockList, showStockQuote, updateStockQuote, showMaxBuyQty, showMaxSellQty,
 * refreshData) update the screen with lists, quotes, limits and results. priceMode records who
 * last wrote the price, and priceLabelMode chooses which quote price the form follows. Three tabs
 * below the form show broker quote, holdings and today's orders, each built on first use and kept.
 */
package com.talladex.trade.simlua;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talladex.base.dialog.ToastDialog;
import com.talladex.base.util.DisplayUtils;
import com.talladex.base.widget.tablayout.TFSlidingTabLayout;
import com.talladex.base.widget.view.TFBottomLineEditText;
import com.talladex.base.data.config.AppSettings;
import com.talladex.base.util.ClickThrottle;
import com.talladex.base.util.CommonUtils;
import com.talladex.base.dialog.OperateDialogBuilder;
import com.talladex.common.utils.MarketQuoteFormatter;
import com.talladex.quote.broker.view.TFStockBrokerView;
import com.talladex.quote.fenshi.widget.FenshiWidget;
import com.talladex.quote.level2.Level2LoginManager;
import com.talladex.trade.R;
import com.talladex.trade.activity.TFTradeBaseActivity;
import com.talladex.trade.activity.adapter.TFTradeQuoteSearchAdapter;
import com.talladex.trade.activity.view.PriceTypePopup;
import com.talladex.trade.activity.view.TFAmountValueSetView;
import com.talladex.trade.activity.view.TFEntrustTypeSelectView;
import com.talladex.trade.activity.view.TFPriceValueSetView;
import com.talladex.trade.dialog.EntrustConfirmDialog;
import com.talladex.trade.dialog.TradeAmountEditDialog;
import com.talladex.trade.simlua.adapter.HoldingAdapter;
import com.talladex.trade.simlua.model.TFSimHoldingInfo;
import com.talladex.trade.simlua.view.TradeEntrustView;
import com.talladex.trade.simlua.view.TradeHoldView;
import com.talladex.trade.utils.TradeUtils;
import com.talladex.trade.view.TradeQuoteSearchPopup;
import com.talladex.common.utils.NumberFormatUtil;
import com.velrodor.sdk.market.StockQuote;
import logging.Logger;
import tab.TabItem;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Sim买入
 */
public class TFTradeSimStockBuyActivity extends TFTradeBaseActivity implements View.OnClickListener, PriceTypePopup.OnPriceTypeListener, TradeViewCallback {

    /**
     * Header row with name, price and change. Clicking it toggles the intraday chart. It is hidden
     * whenever input is reset or a new stock starts loading, and showStockQuote shows it again.
     */
    private LinearLayout fenshiLayout;
    private TextView stockNameText;
    private TextView stockPriceText;
    private TextView changeValueText;
    private TextView changeRatioText;
    private ImageView changeIcon;

    private LinearLayout trendContainer;
    private FenshiWidget trendView;
    private ImageView trendToggleIcon;
    /**
     * True while the chart container is visible. setTrendExpanded stores the opposite of its
     * argument, so passing the current value toggles it.
     */
    private boolean trendExpanded = false;

    private TFBottomLineEditText stockCodeEdit;
    private ToastDialog toastDialog;

    private TFEntrustTypeSelectView entrustTypeView;
    private TFPriceValueSetView priceValueView;
    private ImageView priceSelectIcon;
    private PriceTypePopup priceSelectPopup;
    // Origin of the current price: 0 untouched, 1 set by price mode, 2 set from latest quote, 3 edited by user
    private int priceMode = 0;
    /**
     * Which price the form follows: MODE_LIMIT 1 keeps the typed price, MODE_LATEST 2 the latest
     * price, MODE_BUY_ONE 3 the first bid, and 4 the first ask, which has no constant. The same
     * constants double as priceMode values, with the meanings given above that field.
     */
    private int priceLabelMode = 1;
    private TextView priceLabelText;
    private OperateDialogBuilder alertDialog;
    private static final int MODE_LIMIT = 1;
    private static final int MODE_LATEST = 2;
    private static final int MODE_BUY_ONE = 3;

    private TFAmountValueSetView amountValueView;
    private ImageView amountSelectIcon;
    private TradeAmountEditDialog amountEditDialog;
    private LinearLayout amountSelectLayout;
    private LinearLayout amountEditLayout;
    private TextView amountOneText;
    private TextView amountTwoText;
    private TextView amountThreeText;
    private TextView buyAllText;
    private TextView buyOneText;
    private TextView buyTwoText;
    private TextView buyThreeText;
    private TextView sellAllText;
    private TextView sellOneText;
    private TextView sellTwoText;
    private TextView sellThreeText;
    private String[] amountParts;

    private LinearLayout operateDirectionLayout;
    private TextView operateDirectionText;
    private TextView stockMoneyText;
    private TextView enableUseText;
    private TextView enableBuyText;
    private TextView buySellUnitText;
    private TextView enableBuyMoneyText;
    private TextView buyButton;
    private TextView sellButton;

    private TFSlidingTabLayout entrustTabLayout;
    private LinearLayout tabContainer;
    private TFStockBrokerView stockBrokerView;

    private List<TabItem> tabItems = new ArrayList<>();

    private TradeHoldView holdingView;
    private TradeEntrustView todayOrderView;
    private TradeQuoteSearchPopup stockCodeSearchView;
    /**
     * Raised when a code is written into the box by code, from the intent extra or a holding
     * click. It keeps codeWatcher from opening the popup and makes the next showStockList pick the
     * matching stock itself. pendingSecuCode is the exchange type that match must have, and
     * showStockList clears both.
     */
    private boolean pendingSelect = false;
    private String pendingSecuCode = "";
    /**
     * Last code handed to the presenter by setStockCode. setCodeText skips writing a code equal to
     * it, and showStockList passes it to the popup.
     */
    private String lastStockCode;
    private SimTradePresenter presenter;
    private int simAccountId = 0;

    /**
     * Changed only by setLimitPriceOnly and handed to the price-type popup through isPriceEnabled.
     */
    private boolean priceEnabled = true;

    @Override
    protected void setupContent(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_trade_stock_buy);

        // Defaults to account 0 when the extra is missing, and getDefaultTitle titles account 0 as
        // plain simulated trading rather than a contest.
        simAccountId = getIntent() != null ? getIntent().getIntExtra("key_sim_stcid", 0) : 0;

        // The setting must hold at least three comma-separated fractions written as
        // "numerator/denominator" with a non-zero denominator. Indexes 0 to 2 and the "/" split
        // are used without checks here, in onClick, showMaxBuyQty and showMaxSellQty.
        amountParts = AppSettings.getInstance().getString("key_trade_amount_part").split(",");

        fenshiLayout = this.findViewById(R.id.fenshi_layout);
        trendToggleIcon = this.findViewById(R.id.iv_trend_open_close);
        stockNameText = this.findViewById(R.id.tv_stock_name);
        stockPriceText = this.findViewById(R.id.tv_stock_price);
        changeValueText = this.findViewById(R.id.tv_stock_change_value);
        changeRatioText = this.findViewById(R.id.tv_stock_change_ratio);
        changeIcon = this.findViewById(R.id.iv_stock_change_state);
        trendContainer = this.findViewById(R.id.trade_trend_view);
        // The chart widget is created in code and added to the container, so the container's
        // visibility decides whether it is seen. setTrendExpanded also pauses or resumes it.
        trendView = new FenshiWidget(this, true);
        trendContainer.addView(trendView);

        stockCodeEdit = this.findViewById(R.id.et_stockcode);
        // Both listeners are attached before presenter and stockCodeSearchView exist. This only
        // works because no text is set into the box until the end of setupContent.
        stockCodeEdit.addTextChangedListener(codeWatcher);
        stockCodeEdit.setOnFocusChangeListener(codeFocusListener);

        entrustTypeView = this.findViewById(R.id.entrust_type_view);
        String[] entrustTypes = getResources().getStringArray(R.array.sim_stock_entrust_type_array);
        entrustTypeView.setSelectListHeight(DisplayUtils.dpToPx(36.0F));
        entrustTypeView.setTextSize(getResources().getDimensionPixelOffset(R.dimen.text_size_14));
        entrustTypeView.setListData(Arrays.asList(entrustTypes));
        entrustTypeView.setTextGravity(Gravity.CENTER);
        // With a single simulated entrust type, that type is fixed and the selector is disabled.
        // Otherwise the first selection is the name getEntrustTypeName gives for 0x65 from the
        // general arrays. getEntrustTypeValue later maps the shown text back through the sim
        // arrays and falls back to their first value.
        if (entrustTypes.length == 1) {
            entrustTypeView.setSelection(entrustTypes[0]);
            entrustTypeView.setSelectIconVisible(View.GONE);
            entrustTypeView.setEnabled(false);
        } else {
            entrustTypeView.setSelection(getEntrustTypeName((byte) 0x65));
            entrustTypeView.setEnabled(true);
        }
        entrustTypeView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only the price row's visibility follows the entrust type. The price text itself
                // is left as it is.
                refreshPriceVisibility();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        priceLabelText = this.findViewById(R.id.tv_lable_price);
        priceValueView = this.findViewById(R.id.price_value_view);
        priceValueView.setHintValue("委托价格");
        priceValueView.addValueTextWatcher(priceWatcher);
        // Stepping the price by hand always returns the label to plain limit price, and
        // afterChange marks the price as user-edited (origin 3). With that mark, showStockQuote and
        // refreshPriceFromMode stop overwriting it from quotes.
        priceValueView.setOnPriceOperateListener(new TFPriceValueSetView.PriceOperateListener() {
            @Override
            public void beforeChange() {
                if (priceLabelMode != MODE_LIMIT) {
                    setPriceMode(MODE_LIMIT);
                }
            }

            @Override
            public void afterChange() {
                priceMode = MODE_BUY_ONE;
            }
        });
        priceSelectIcon = this.findViewById(R.id.iv_price_selecter);

        amountValueView = this.findViewById(R.id.amount_value_view);
        amountValueView.setHintValue("委托数量");
        amountValueView.addValueTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each change to the quantity recomputes the order value shown in stockMoneyText.
                updateStockMoney();
            }
        });
        amountSelectIcon = this.findViewById(R.id.iv_amount_selecter);

        amountSelectLayout = this.findViewById(R.id.amount_select_layout);
        amountEditLayout = this.findViewById(R.id.amount_edit_layout);
        amountOneText = this.findViewById(R.id.amount_select_one);
        amountTwoText = this.findViewById(R.id.amount_select_two);
        amountThreeText = this.findViewById(R.id.amount_select_three);
        // The three ratio labels show each configured fraction text exactly as stored in the
        // setting.
        amountOneText.setText(amountParts[0]);
        amountTwoText.setText(amountParts[1]);
        amountThreeText.setText(amountParts[2]);

        buyAllText = this.findViewById(R.id.buy_all);
        buyOneText = findViewById(R.id.buy_one);
        buyTwoText = findViewById(R.id.buy_two);
        buyThreeText = findViewById(R.id.buy_three);

        sellAllText = this.findViewById(R.id.sell_all);
        sellOneText = findViewById(R.id.sell_one);
        sellTwoText = findViewById(R.id.sell_two);
        sellThreeText = findViewById(R.id.sell_three);

        amountEditLayout.setOnClickListener(this);
        buyAllText.setOnClickListener(this);
        buyOneText.setOnClickListener(this);
        buyTwoText.setOnClickListener(this);
        buyThreeText.setOnClickListener(this);
        sellAllText.setOnClickListener(this);
        sellOneText.setOnClickListener(this);
        sellTwoText.setOnClickListener(this);
        sellThreeText.setOnClickListener(this);

        operateDirectionLayout = this.findViewById(R.id.layout_stock_operate_direction);
        operateDirectionText = this.findViewById(R.id.text_operate_direction);
        stockMoneyText = this.findViewById(R.id.tv_stockmoney);
        enableUseText = this.findViewById(R.id.tv_enable_sell);
        enableBuyText = this.findViewById(R.id.tv_enable_buy);
        buySellUnitText = this.findViewById(R.id.tv_buy_sell_unit);
        enableBuyMoneyText = this.findViewById(R.id.tv_enable_buy_money);

        buyButton = this.findViewById(R.id.buy_btn);
        sellButton = this.findViewById(R.id.sell_btn);

        buyButton.setText("模拟买入");
        sellButton.setText("模拟卖出");

        entrustTabLayout = findViewById(R.id.entrust_tab);
        tabContainer = this.findViewById(R.id.tab_container_view);

        priceSelectIcon.setOnClickListener(this);
        amountSelectIcon.setOnClickListener(this);
        fenshiLayout.setOnClickListener(this);
        buyButton.setOnClickListener(this);
        sellButton.setOnClickListener(this);

        // Created after every view is bound. It receives this activity as its callback and the
        // account id read above, so orders and queries use that simulated account.
        presenter = new SimTradePresenter(this, simAccountId);

        // initTabs fills tabItems before setTitles receives the list.
        initTabs();
        entrustTabLayout.setTabLayoutMode(2)
                .setIndicatorMode(2)
                .setTitles(tabItems)
                .setTabMode(2)
                .setTextSize(14)
                .setOnTabSelectListener(tabSelectListener)
                .relayout();

        buyButton.setBackgroundResource(R.drawable.bg_entrust_buy);
        sellButton.setBackgroundResource(R.drawable.bg_entrust_sell);

        initSearchView();

        // Runs last because setText fires codeWatcher, which needs presenter and
        // stockCodeSearchView. pendingSelect is raised first so the watcher does not open the
        // popup, and showStockList later selects the stock whose code and exchange type match.
        if (getIntent() != null && getIntent().hasExtra(TFTradeSimStockBuyActivity.KEYS_STOCK)) {
            StockQuote selectedStock = (StockQuote) getIntent().getParcelableExtra(TFTradeSimStockBuyActivity.KEYS_STOCK);
            if (selectedStock != null) {
                pendingSelect = true;
                pendingSecuCode = TradeUtils.getExchangeType(selectedStock.code);
                stockCodeEdit.setText(selectedStock.code);
            }
        }
    }

    /**
     * Order value is price times quantity, both parsed as doubles. For example, 12.5 and 200 give
     * 2500, which formatWithGrouping formats. An empty price or quantity shows 0.00. Both the
     * price watcher and the quantity watcher call this.
     */
    private void updateStockMoney() {
        if (TextUtils.isEmpty(priceValueView.getStringPrice()) || TextUtils.isEmpty(amountValueView.getTradeValue())) {
            stockMoneyText.setText("0.00");
        } else {
            double price = CommonUtils.parseBigDecimalSafe(priceValueView.getStringPrice());
            double amount = CommonUtils.parseBigDecimalSafe(amountValueView.getTradeValue());
            stockMoneyText.setText(CommonUtils.formatWithGrouping(price * amount));
        }
    }

    private void setPriceModeOrNone(boolean isSD) {
    }

    /**
     * Shows -- only when both name and code are empty. Otherwise the name is written only if it
     * differs from the current text, so an empty name that comes with a code clears the label.
     */
    private void updateStockName(StockQuote stock) {
        String name = stock.name;
        if (TextUtils.isEmpty(name) && TextUtils.isEmpty(stock.code)) {
            stockNameText.setText("--");
        } else if (!TextUtils.equals(name, stockNameText.getText().toString())) {
            stockNameText.setText(name);
        }
    }

    /**
     * The sign of changeValue alone picks the rise, fall or neutral colour for all three texts,
     * and the arrow icon, which is hidden at exactly zero. changeRatio is a fraction: 0.0123 is
     * multiplied by 100 before it is formatted with two digits and a % sign.
     */
    private void updateQuoteColors(double nowPrice, double changeValue, double changeRatio) {
        if (changeValue > 0) {
            changeValueText.setTextColor(getResources().getColor(R.color.quote_rise_color));
            stockPriceText.setTextColor(getResources().getColor(R.color.quote_rise_color));
            changeRatioText.setTextColor(getResources().getColor(R.color.quote_rise_color));
        } else if (changeValue < 0) {
            changeValueText.setTextColor(getResources().getColor(R.color.quote_fall_color));
            stockPriceText.setTextColor(getResources().getColor(R.color.quote_fall_color));
            changeRatioText.setTextColor(getResources().getColor(R.color.quote_fall_color));
        } else {
            changeValueText.setTextColor(getResources().getColor(R.color.quote_normal_color));
            stockPriceText.setTextColor(getResources().getColor(R.color.quote_normal_color));
            changeRatioText.setTextColor(getResources().getColor(R.color.quote_normal_color));
        }

        changeRatioText.setText(NumberFormatUtil.formatNumber(changeRatio * 100, 2, true) + "%");
        changeValueText.setText(NumberFormatUtil.formatNumber(changeValue, 3, true));
        stockPriceText.setText(NumberFormatUtil.formatNumber(nowPrice, 3, false));

        if (changeValue > 0) {
            changeIcon.setVisibility(View.VISIBLE);
            changeIcon.setImageResource(R.drawable.ic_stock_rise);
        } else if (changeValue < 0) {
            changeIcon.setVisibility(View.VISIBLE);
            changeIcon.setImageResource(R.drawable.ic_stock_fall);
        } else {
            changeIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the label mode and sets its text for modes 1 to 4. Any other value is stored with the
     * label text unchanged. The price itself is not touched; callers that want it refilled follow
     * with refreshPriceFromMode.
     */
    private void setPriceMode(int mode) {
        priceLabelMode = mode;
        if (mode == MODE_LIMIT) {
            priceLabelText.setText("价格");
        } else if (mode == MODE_LATEST) {
            priceLabelText.setText("跟市价");
        } else if (mode == MODE_BUY_ONE) {
            priceLabelText.setText("跟买一");
        } else if (mode == 4) {
            priceLabelText.setText("跟卖一");
        }
    }

    @Override
    public void onPriceTypeSelected(int type) {
        setPriceMode(type);
        refreshPriceFromMode();
    }

    /**
     * Picking a row in the search popup goes through the same onStockSelected path as an automatic
     * pending match.
     */
    public TFTradeQuoteSearchAdapter.OnStockClickListener searchResultListener = new TFTradeQuoteSearchAdapter.OnStockClickListener() {
        @Override
        public void onStockClick(StockQuote stock) {

            onStockSelected(stock);

        }
    };

    /**
     * showTabContent receives tab ids, not positions. The ids are the second TabItem argument in
     * initTabs.
     */
    private TFSlidingTabLayout.OnTabSelectListener tabSelectListener = new TFSlidingTabLayout.OnTabSelectListener() {
        @Override
        public void onTabSelect(TabItem entrl) {
            showTabContent(entrl.id);
        }
    };

    /**
     * Validates and normalises the form before the confirm dialog; type is 49 for buy and 50 for
     * sell. It may round the price to a tick and floor the quantity to a lot, so the dialog opened
     * next shows the adjusted values. It stops at the first problem, showing one message and
     * returning false.
     */
    private boolean checkOrderInput(byte type) {
        if (TextUtils.isEmpty(stockCodeEdit.getText())) {
            showMessage(getString(R.string.msg_stock_code_input_null));
            return false;
        }
        if (presenter.getStock() == null || TextUtils.isEmpty(presenter.getStock().code)) {
            showMessage(getString(R.string.msg_stock_code_input_error));
            return false;
        }

        // Only exchange type code K keeps the selected entrust type. Every other market is sent as
        // 48, so the price checks below always apply there.
        byte entrlType = getEntrustTypeValue();
        if (!TextUtils.equals(TradeUtils.getExchangeTypeCode(presenter.getStock()), "K")) {
            entrlType = (byte) 48;
        }

        // Type 100 needs no price. The check and the tick rounding are skipped, and the confirm
        // handlers send price 0 for this type.
        if (entrlType != 100) {
            if (TextUtils.isEmpty(priceValueView.getStringPrice()) || CommonUtils.parseBigDecimalSafe(priceValueView.getStringPrice()) == 0.0d) {
                showMessage(getString(R.string.msg_stock_code_price_null));
                return false;
            }

            double price = CommonUtils.parseBigDecimalSafe(priceValueView.getStringPrice());
            double priceTick = TradeUtils.getPriceTickForCurrency(TradeUtils.getExchangeTypeCode(presenter.getStock()), price, true);
            // The result is ignored. An off-tick price is rounded to the nearest tick and
            // validation continues; for example, 10.07 with a 0.05 tick becomes 10.05.
            adjustPriceToTick(priceTick, 3);
        }

        if (TextUtils.isEmpty(amountValueView.getTradeValue()) || CommonUtils.parseBigDecimalSafe(amountValueView.getTradeValue()) == 0.0d) {
            showMessage(getString(R.string.msg_stock_code_number_null));
            return false;
        }

        // With direction 0, a lot multiple stays unchanged and passes. A quantity of 250 with a
        // lot of 100 is rewritten to 200 and rejected, so the user sees the change. If buyUnit is
        // 0, adjustAmount returns false, so every quantity is rejected here.
        if (!adjustAmount((int) presenter.buyUnit, 0)) {
            showMessage(getString(R.string.msg_stock_code_number_error));
            return false;
        }

        // Integer.parseInt is reached only after adjustAmount has written the value back as a
        // plain int. The maxSellQty limit applies only to sells (type 50).
        if (Integer.parseInt(amountValueView.getTradeValue()) > presenter.maxSellQty && type == 50) {
            showMessage(getString(R.string.msg_stock_code_number_toolarge_error));
            return false;
        }
        // The buy limit is read back from the text showMaxBuyQty last set. "--" counts as 0, and any
        // other text must parse as a number.
        if (type == 49) {
            if (Integer.parseInt(amountValueView.getTradeValue()) > (!enableBuyText.getText().toString().equals("--") ? Double.parseDouble(enableBuyText.getText().toString()) : 0d)) {
                showMessage("可买数量不足");
                return false;
            }
        }
        return true;
    }

    /**
     * Passing true hides the chart container, shows the open icon and pauses the widget. Passing
     * false shows the container and resumes refreshing. trendExpanded ends as the opposite of the
     * argument, so onClick toggles by passing trendExpanded, and resetInput collapses by passing
     * true.
     */
    private void setTrendExpanded(boolean expand) {
        trendToggleIcon.setImageResource(expand ? R.drawable.ic_detail_open : R.drawable.ic_detail_close);
        trendContainer.setVisibility(expand ? View.GONE : View.VISIBLE);
        trendExpanded = !expand;
        if (trendExpanded) {
            trendView.onResumeRefresh();
        } else {
            trendView.onPauseCleanup();
        }
    }

    /**
     * The result is handed to the price-type popup in onClick.
     */
    private boolean isPriceEnabled() {
        if (presenter.getStock() != null && TradeUtils.getExchangeTypeCode(presenter.getStock()) == "K" && !Level2LoginManager.getInstance().getLoggedIn()) {
            return false;
        }
        // priceEnabled is set by setLimitPriceOnly to the inverse of its argument.
        return priceEnabled;
    }

    /**
     * codeWatcher calls this for each code text, including empty text. It records the code for
     * setCodeText and the search popup, and asks the presenter to subscribe to it.
     */
    private void setStockCode(String code) {
        lastStockCode = code;
        presenter.subscribeQuote(code);
    }

    /**
     * Snaps the quantity text to a multiple of stepUnit and moves it by direction lots. On a
     * multiple, it adds direction lots and returns true; 300 with unit 100 and direction 1 gives
     * 400. Off a multiple, it returns false: for direction 0 or less it floors, otherwise it
     * floors and adds direction, so 250 gives 200 or 300. Negative results become 0, and empty or
     * unparsable text counts as 0.
     */
    private boolean adjustAmount(int stepUnit, int direction) {
        int value = CommonUtils.parseIntOrZero(amountValueView.getTradeValue());
        boolean adjusted = false;
        if (stepUnit != 0) {
            if (value % stepUnit == 0) {
                value = stepUnit * (value / stepUnit + direction);
                adjusted = true;
            } else {
                value = stepUnit * (direction <= 0 ? value / stepUnit : value / stepUnit + direction);
            }
            if (value < 0) {
                value = 0;
            }
            amountValueView.setTradeValue(String.valueOf(value));
        }
        return adjusted;
    }

    /**
     * Rounds the price to the nearest multiple of step with Math.rint. It writes the result back
     * with the given digits, only if the text changes. It returns false whenever rounding was
     * needed, and true when the price is already on a tick or step is 0.
     */
    private boolean adjustPriceToTick(double step, int digits) {
        double price = CommonUtils.parseBigDecimalSafe(priceValueView.getStringPrice());
        if (step != 0d && new BigDecimal(price % step).floatValue() != 0) {
            double rounded = Math.rint(price / step) * step;
            String newPrice = NumberFormatUtil.formatNumber(rounded, digits, false);
            if (!TextUtils.equals(priceValueView.getStringPrice(), newPrice)) {
                priceValueView.setPriceValue(newPrice);
            }
            return false;
        }
        return true;
    }

    /**
     * Returns the position of type in the general stock_entrust_type_value array, or 0 when it is
     * absent. getEntrustTypeName reads the name at the same position, so both resource arrays must
     * stay in the same order.
     */
    private int indexOfEntrustType(byte type) {
        int[] values = getResources().getIntArray(R.array.stock_entrust_type_value);
        for (int i = 0; i < values.length; i++) {
            if (type == values[i]) {
                return i;
            }
        }
        return 0;
    }

    private String getEntrustTypeName(byte type) {
        // Type 48 is named from its own string resource, not from the arrays.
        if (type == 48) {
            return getString(R.string.stock_entrust_type_limit_price);
        }
        int index = indexOfEntrustType(type);
        return getResources().getStringArray(R.array.stock_entrust_type_array)[index];
    }

    /**
     * Maps the selected text back to its code by matching positions in the sim name and value
     * arrays. Text that matches nothing yields the first sim value.
     */
    private byte getEntrustTypeValue() {
        String selectedText = entrustTypeView.getSelectedItem();
        int[] values = getResources().getIntArray(R.array.sim_stock_entrust_type_value);
        String[] names = getResources().getStringArray(R.array.sim_stock_entrust_type_array);
        for (int i = 0; i < names.length; i++) {
            if (TextUtils.equals(selectedText, names[i])) {
                return (byte) values[i];
            }
        }
        return (byte) values[0];
    }

    /**
     * Dismisses the popup and takes focus off the code box. onStockSelected calls this only when
     * the stock has a name.
     */
    private void clearSearch() {
        stockCodeSearchView.dismiss();
        stockCodeEdit.clearFocus();
    }

    /**
     * Casts the view to EditText. Only the code box's focus listener uses this.
     */
    private boolean isInputEmpty(View view) {
        return TextUtils.isEmpty(((EditText) view).getText().toString());
    }

    /**
     * Passing true clears priceEnabled and drops a follow-bid or follow-ask label back to limit
     * price. Passing false allows the price modes again. updateStockQuote passes false for markets it
     * accepts.
     */
    private void setLimitPriceOnly(boolean limitOnly) {
        priceEnabled = !limitOnly;
        if (limitOnly && (priceLabelMode == MODE_BUY_ONE || priceLabelMode == 4)) {
            setPriceMode(MODE_LIMIT);
        }
    }

    /**
     * Called from showStockList when the result list is empty, clearing whatever the search popup
     * holds.
     */
    private void markDirty() {
        Logger.debug("TFTradeStockBuy", "setDirty");
        stockCodeSearchView.clearSearch();
    }

    /**
     * Writes only when the three-decimal text differs from the box. So priceWatcher does not fire
     * for an unchanged price, and priceMode keeps the value it had before the call.
     */
    private void setPriceToQuote(double value) {
        if (!TextUtils.equals(NumberFormatUtil.formatFixed(value, 3), priceValueView.getStringPrice())) {
            priceValueView.setPriceValue(NumberFormatUtil.formatNumber(value, 3, false));
        }
    }

    /**
     * Skips null and the code last handed to the presenter, so a focus change or a reselection
     * does not rewrite the box and refire codeWatcher. When the box has focus, the caret moves to
     * the end of the new text.
     */
    private void setCodeText(String code) {
        if (code != null && !code.equals(lastStockCode)) {
            stockCodeEdit.setText(code);
            if (stockCodeEdit.hasFocus()) {
                stockCodeEdit.setSelection(stockCodeEdit.getText().length());
            }
        }
    }

    /**
     * Same check and write as setPriceToQuote. showStockQuote uses this one.
     */
    private void setPriceValue(double value) {
        if (!TextUtils.equals(NumberFormatUtil.formatFixed(value, 3), priceValueView.getStringPrice())) {
            priceValueView.setPriceValue(NumberFormatUtil.formatNumber(value, 3, false));
        }
    }

    private TextWatcher codeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // A focused, empty box resets the form and hides the popup, unless a pending selection
            // is running.
            if (stockCodeEdit.hasFocus() && TextUtils.isEmpty(s.toString())) {
                if (!pendingSelect) {
                    resetInput(false);
                    stockCodeSearchView.setPopupVisible(false);
                }
            } else {
                // Text equal to the loaded stock's code stops here, so writing that code back
                // after a selection does not reset the form. A different code resets the form
                // before it is subscribed.
                if (presenter.getStock() != null && s.toString().equals(presenter.getStock().code)) {
                    return;
                }
                if (presenter.getStock() != null && !s.toString().equals(presenter.getStock().code)) {
                    resetInput(false);
                }
                // The popup opens for non-empty text while it holds no results, unless a selection
                // is pending. If it already holds results, or the text is empty in an unfocused
                // box, the form is reset instead.
                if (s.length() > 0 && !stockCodeSearchView.hasResults()) {
                    if (!pendingSelect) {
                        stockCodeSearchView.setPopupVisible(true);
                    }
                } else {
                    resetInput(false);
                }
                // Also reached with empty text when the box is unfocused, so an empty code is
                // subscribed too.
                setStockCode(s.toString());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Forwards the event to the edit view's own handler first. Regaining focus with text calls
     * setCodeText, which rewrites only a code that differs from lastStockCode. Losing focus
     * dismisses a showing popup.
     */
    private View.OnFocusChangeListener codeFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            stockCodeEdit.onFocusChange(v, hasFocus);
            if (hasFocus) {
                if (!isInputEmpty(v)) {
                    setCodeText(((EditText) v).getText().toString());
                }
            } else if (stockCodeSearchView.isPopupShowing()) {
                stockCodeSearchView.dismiss();
            }
        }
    };

    /**
     * Uses priceMode as a one-shot mark for writes made by code. A write after
     * refreshPriceFromMode set 1 keeps a follow label, and one after a quote set 2 keeps the limit
     * label; both then clear the mark to 0. Any other change, such as typing or an order-book tap,
     * forces the label back to limit and marks the price user-edited with 3. It then asks the
     * presenter to refresh the buy limit for the new price, and updates the order value.
     */
    private TextWatcher priceWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (priceMode != MODE_LIMIT && priceLabelMode != MODE_LIMIT) {
                setPriceMode(MODE_LIMIT);
            }
            if (priceMode == MODE_LIMIT || priceMode == MODE_LATEST) {
                priceMode = 0;
            } else {
                priceMode = MODE_BUY_ONE;
            }
            presenter.refreshMaxBuyQty(priceValueView.getStringPrice());
            updateStockMoney();
        }
    };

    /**
     * Shows one tab's content by id and clears the container first. Each view is created on first
     * use and reused. Holdings reload and today's orders refresh every time they are shown; the
     * broker view is only re-added and gets its stock from updateStockQuote.
     */
    private void showTabContent(int tab) {
        switch (tab) {
            case TAB_HOLDS:
                tabContainer.removeAllViews();
                if (holdingView == null) {
                    holdingView = new TradeHoldView(this, simAccountId);
                    holdingView.setOnHolderItemClickListener(new HoldingAdapter.HoldingClickListener() {
                        @Override
                        public void onHoldingClick(TFSimHoldingInfo tfSimHoldingInfo) {
                            // The reset with the code cleared runs before pendingSelect is raised,
                            // so codeWatcher handles the clearing as a normal edit. The raised
                            // flag then keeps the holding's code from opening the popup, and
                            // showStockList selects it by code and exchange type.
                            resetInput(true);
                            pendingSelect = true;
                            fenshiLayout.setVisibility(View.GONE);
                            trendView.onPauseCleanup();
                            pendingSecuCode = TradeUtils.getExchangeType(tfSimHoldingInfo.getSecuCode());
                            stockCodeEdit.setText(TradeUtils.padStockCodeIfHk(tfSimHoldingInfo.getSecuCode()));
                        }
                    });
                }
                holdingView.reload();
                tabContainer.addView(holdingView);
                break;
            case TAB_TODAY_ENTRUST:
                tabContainer.removeAllViews();
                if (todayOrderView == null) {
                    todayOrderView = new TradeEntrustView(this, 2, simAccountId);
                }
                todayOrderView.refresh();
                tabContainer.addView(todayOrderView);
                break;
            case TAB_BROKER_QUOTE:
                tabContainer.removeAllViews();
                if (stockBrokerView == null) {
                    stockBrokerView = new TFStockBrokerView(this);
                    stockBrokerView.setIsTrade(true);
                    stockBrokerView.setHandicapItemClickListener(new TFStockBrokerView.HandicapItemClickListener() {
                        @Override
                        public void onItemClick(String price) {
                            // Tapping an order-book price writes it into the box. priceWatcher
                            // handles this like typing, so the label returns to limit and quotes
                            // stop replacing the price.
                            priceValueView.setPriceValue(price);
                        }
                    });
                }
                tabContainer.addView(stockBrokerView);
                break;
            default:
                break;
        }
    }

    /**
     * Tabs sit at positions 0, 1 and 2 as broker quote, holdings and today's orders, with ids 4, 0
     * and 1 matching the TAB_ constants. refreshData selects position 2.
     */
    private void initTabs() {
        TabItem item = new TabItem("盘口", 4);
        tabItems.add(item);
        item = new TabItem("持仓", 0);
        tabItems.add(item);
        item = new TabItem("今日订单", 1);
        tabItems.add(item);
    }

    /**
     * Created once and anchored to the code layout. Row clicks go to searchResultListener.
     */
    private void initSearchView() {
        if (stockCodeSearchView == null) {
            stockCodeSearchView = new TradeQuoteSearchPopup(this, findViewById(R.id.layout_stock_code));
            stockCodeSearchView.setOnStockClickListener(searchResultListener);
        }
    }

    /**
     * Fills the quantity with a fraction of the buy limit (side 0) or the sell limit (any other
     * side), floored to the lot size. For example, a sell limit of 450 at 1/2 gives 225, which
     * becomes 200 with a lot of 100. A result of 0 leaves the current quantity as it is, and
     * nothing happens without a loaded stock.
     */
    public void placeAmountOrder(int side, int ratioNum, int ratioDen) {
        if (presenter.getStock() == null || TextUtils.isEmpty(presenter.getStock().code)) {
            return;
        }
        int buyQty = (int) presenter.maxBuyQty;
        int sellQty = (int) presenter.maxSellQty;
        int value = side == 0 ? (buyQty * ratioNum / ratioDen) : sellQty * ratioNum / ratioDen;
        if (presenter.buyUnit != 0) {
            int unit = (int) presenter.buyUnit;
            value = (value / unit) * unit;
        }
        if (value == 0) {
            return;
        }
        amountValueView.setStockAmount(value);
        amountValueView.setTradeValue(CommonUtils.formatPlainNumber(value, 0));
    }

    /**
     * Returns the form to its no-stock state: chart collapsed and paused, presenter state and
     * query cleared, labels set to --, ratio buttons set to 0, price label set to limit. With
     * clearCode the code box is emptied too, which runs codeWatcher again.
     */
    public void resetInput(boolean clearCode) {
        fenshiLayout.setVisibility(View.GONE);
        trendView.onPauseCleanup();
        setTrendExpanded(true);
        presenter.reset();
        if (clearCode) {
            stockCodeEdit.setText("");
        }
        stockNameText.setText("--");
        stockPriceText.setText("--");
        changeValueText.setText("--");
        changeRatioText.setText("--");
        changeIcon.setVisibility(View.GONE);
        enableUseText.setText("--");
        enableBuyText.setText("--");
        buySellUnitText.setText("--");
        enableBuyMoneyText.setText("--");
        priceValueView.setPriceValue("");
        priceValueView.setExchangeType("");
        amountValueView.setTradeValue("");
        // Must follow the price clear above. That write can run priceWatcher, which marks an
        // unexplained change as user-edited (3).
        priceMode = 0;
        setPriceMode(MODE_LIMIT);
        presenter.clearQuery();
        if (stockBrokerView != null) {
            stockBrokerView.reset();
        }
        buyAllText.setText("0");
        buyOneText.setText("0");
        buyTwoText.setText("0");
        buyThreeText.setText("0");
        sellAllText.setText("0");
        sellOneText.setText("0");
        sellTwoText.setText("0");
        sellThreeText.setText("0");
    }

    /**
     * Routes every click on this screen by view id. Buy and sell share the same checks; they
     * differ in the checkOrderInput type, the dialog texts and the code passed to entrust.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_price_selecter) {
            if (priceSelectPopup == null) {
                priceSelectPopup = new PriceTypePopup(this, this);
            }
            // Passed to the popup as true for a US index market with buy access, a Hong Kong stock
            // with quote access, or an A-share. It is false without a loaded stock.
            boolean canBuy = presenter.getStock() != null && ((MarketQuoteFormatter.isUsIndexMarket(presenter.getStock().setCode)
                    && Level2LoginManager.getInstance().getBuyAccess())
                    || (MarketQuoteFormatter.isHkStock(presenter.getStock().setCode) && Level2LoginManager.getInstance().getQuoteAccess())
                    || MarketQuoteFormatter.isAShareMarket(presenter.getStock().setCode));
            priceSelectPopup.show(findViewById(R.id.layout_stock_price), priceLabelMode, isPriceEnabled(), canBuy);
        } else if (v.getId() == R.id.iv_amount_selecter) {
            // Toggles the ratio button row and swaps the icon to match.
            boolean expanded = amountSelectLayout.getVisibility() == View.VISIBLE;
            amountSelectIcon.setImageResource(expanded ? R.drawable.ic_amount : R.drawable.ic_amount_selected);
            amountSelectLayout.setVisibility(expanded ? View.GONE : View.VISIBLE);
        } else if (v.getId() == R.id.fenshi_layout) {
            setTrendExpanded(trendExpanded);
        } else if (v.getId() == R.id.buy_all) {
            // The all buttons use the fraction 1/1. The numbered buttons parse numerator and
            // denominator from amountParts at index 0, 1 or 2.
            placeAmountOrder(0, 1, 1);
        } else if (v.getId() == R.id.buy_one) {
            placeAmountOrder(0, Integer.parseInt(amountParts[0].split("/")[0]), Integer.parseInt(amountParts[0].split("/")[1]));
        } else if (v.getId() == R.id.buy_two) {
            placeAmountOrder(0, Integer.parseInt(amountParts[1].split("/")[0]), Integer.parseInt(amountParts[1].split("/")[1]));
        } else if (v.getId() == R.id.buy_three) {
            placeAmountOrder(0, Integer.parseInt(amountParts[2].split("/")[0]), Integer.parseInt(amountParts[2].split("/")[1]));
        } else if (v.getId() == R.id.sell_all) {
            placeAmountOrder(1, 1, 1);
        } else if (v.getId() == R.id.sell_one) {
            placeAmountOrder(1, Integer.parseInt(amountParts[0].split("/")[0]), Integer.parseInt(amountParts[0].split("/")[1]));
        } else if (v.getId() == R.id.sell_two) {
            placeAmountOrder(1, Integer.parseInt(amountParts[1].split("/")[0]), Integer.parseInt(amountParts[1].split("/")[1]));
        } else if (v.getId() == R.id.sell_three) {
            placeAmountOrder(1, Integer.parseInt(amountParts[2].split("/")[0]), Integer.parseInt(amountParts[2].split("/")[1]));
        } else if (v.getId() == R.id.amount_edit_layout) {
            if (amountEditDialog == null) {
                // Built once. After saving, it rereads the fractions, relabels the three buttons
                // and, when a stock is loaded, recomputes the ratio quantities from the
                // presenter's current limits.
                amountEditDialog = new TradeAmountEditDialog(this).build().setSaveListener(new TradeAmountEditDialog.OnAmountSaveListener() {
                    @Override
                    public void onSaved() {
                        amountParts = AppSettings.getInstance().getString("key_trade_amount_part").split(",");
                        amountOneText.setText(amountParts[0]);
                        amountTwoText.setText(amountParts[1]);
                        amountThreeText.setText(amountParts[2]);
                        if (presenter.getStock() != null && !TextUtils.isEmpty(presenter.getStock().code)) {
                            showMaxBuyQty(CommonUtils.formatPlainNumber(presenter.maxBuyQty, 0));
                            showMaxSellQty(CommonUtils.formatPlainNumber(presenter.maxSellQty, 0));
                        }
                    }
                }).setCancelOnTouchOutside(true);
            }
            amountEditDialog.show();
        } else if (v.getId() == R.id.buy_btn) {
            if (!ClickThrottle.isIntervalElapsed()) {
                return;
            }
            if (presenter.getStock() == null || TextUtils.isEmpty(presenter.getStock().code)) {
                showMessage("请选择股票代码");
                return;
            }
            // A stock for which isStockInFavorites returns true is refused before any input
            // checks.
            if (MarketQuoteFormatter.isStockInFavorites(this, presenter.getStock().code)) {
                showMessage("该只股票不允许买入");
                return;
            }
            if (!checkOrderInput((byte) 49)) {
                return;
            }

            String title = getString(R.string.dialog_title_entrust_buy_confirm);
            String confirmText = getString(R.string.dialog_btn_entrust_buy_confirm);
            // The quantity is captured now, after checkOrderInput normalised it. The price and
            // entrust type are read again when the confirm button is pressed.
            int entrustQty = CommonUtils.parseIntOrZero(amountValueView.getTradeValue());
            EntrustConfirmDialog dialog = new EntrustConfirmDialog(this);
            dialog.create().setTitle(title).setSimulateInfo(simAccountId, presenter.getStock(), (byte) 49, entrustTypeView.getSelectedItem(), priceValueView.getStringPrice(), amountValueView.getTradeValue()).setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            }).setPositiveButton(confirmText, new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Repeats the entrust type rule from checkOrderInput: non-K markets are sent
                    // as 48, and type 100 is sent with price 0.
                    byte entrlType;
                    entrlType = getEntrustTypeValue();
                    if (!TextUtils.equals(TradeUtils.getExchangeTypeCode(presenter.getStock()), "K")) {
                        entrlType = (byte) 48;
                    }

                    showLoading();

                    double price = CommonUtils.parseBigDecimalSafe(priceValueView.getStringPrice());
                    if (entrlType == 100) {
                        price = 0;
                    }
                    // entrust receives 48 here and 49 on the sell path, alongside the stock,
                    // account, price, captured quantity and entrust type.
                    presenter.entrust(presenter.getStock(), simAccountId, 48, price, entrustQty, entrlType);
                }
            }).show();

        } else if (v.getId() == R.id.sell_btn) {
            if (!ClickThrottle.isIntervalElapsed()) {
                return;
            }
            if (presenter.getStock() == null || TextUtils.isEmpty(presenter.getStock().code)) {
                showMessage("请选择股票代码");
                return;
            }
            if (MarketQuoteFormatter.isStockInFavorites(this, presenter.getStock().code)) {
                showMessage("该只股票不允许买入");
                return;
            }
            // Type 50 makes checkOrderInput also enforce maxSellQty; the rest mirrors the buy
            // path.
            if (!checkOrderInput((byte) 50)) {
                return;
            }

            String title = getString(R.string.dialog_title_entrust_sell_confirm);
            String confirmText = getString(R.string.dialog_btn_entrust_sell_confirm);
            int entrustQty = CommonUtils.parseIntOrZero(amountValueView.getTradeValue());
            EntrustConfirmDialog dialog = new EntrustConfirmDialog(this);
            dialog.create().setTitle(title).setSimulateInfo(simAccountId, presenter.getStock(), (byte) 50, entrustTypeView.getSelectedItem(), priceValueView.getStringPrice(), amountValueView.getTradeValue()).setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            }).setPositiveButton(confirmText, new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    byte entrlType;
                    entrlType = getEntrustTypeValue();
                    if (!TextUtils.equals(TradeUtils.getExchangeTypeCode(presenter.getStock()), "K")) {
                        entrlType = (byte) 48;
                    }

                    double price = CommonUtils.parseBigDecimalSafe(priceValueView.getStringPrice());
                    if (entrlType == 100) {
                        price = 0;
                    }

                    showLoading();
                    presenter.entrust(presenter.getStock(), simAccountId, 49, price, entrustQty, entrlType);
                }
            }).show();
        }
    }

    /**
     * Refills the price from the quote according to the label mode. In limit mode it fills the
     * latest price only while no quantity is entered and the user has not edited the price,
     * marking origin 2 first when the text will change. In follow modes it marks origin 1 and
     * writes the latest price, first bid or first ask, or 0 when the stock or that side of the
     * book is missing. updateStockQuote calls this on every quote, so follow modes track each
     * quote.
     */
    private void refreshPriceFromMode() {
        if (priceLabelMode == MODE_LIMIT) {
            if (CommonUtils.parseIntOrZero(amountValueView.getTradeValue()) != 0 || priceMode == MODE_BUY_ONE) {
                return;
            }
            double quotePrice = presenter.getStock() != null ? presenter.getStock().nowPrice : 0;
            if (!TextUtils.equals(NumberFormatUtil.formatFixed(quotePrice, 3), priceValueView.getStringPrice())) {
                priceMode = MODE_LATEST;
            }
            setPriceToQuote(quotePrice);
            return;
        }
        priceMode = MODE_LIMIT;
        double setPrice = 0;
        if (priceLabelMode == MODE_LATEST) {
            setPrice = presenter.getStock() != null ? presenter.getStock().nowPrice : 0;
        } else if (priceLabelMode == MODE_BUY_ONE) {
            setPrice = presenter.getStock() != null && presenter.getStock().klineData != null && presenter.getStock().klineData.buyPrices != null && presenter.getStock().klineData.buyPrices.length > 0 ? presenter.getStock().klineData.buyPrices[0] : 0;
        } else if (priceLabelMode == 4) {
            setPrice = presenter.getStock() != null && presenter.getStock().klineData != null && presenter.getStock().klineData.sellPrices != null && presenter.getStock().klineData.sellPrices.length > 0 ? presenter.getStock().klineData.sellPrices[0] : 0;
        }
        if (!TextUtils.equals(NumberFormatUtil.formatFixed(setPrice, 3), priceValueView.getStringPrice())) {
            setPriceToQuote(setPrice);
        }
    }

    /**
     * Entrust type 100 hides the price row, matching checkOrderInput skipping the price checks for
     * that type.
     */
    private void refreshPriceVisibility() {
        if (getEntrustTypeValue() == 100) {
            findViewById(R.id.layout_stock_price).setVisibility(View.GONE);
        } else {
            findViewById(R.id.layout_stock_price).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads a chosen stock. It asks the presenter for the stock's data, funds and sell limit,
     * writes its code into the box, and resets price origin and label so the next quote fills the
     * price. The body runs while holding the activity's monitor.
     */
    private void onStockSelected(StockQuote stockQuote) {
        synchronized (TFTradeSimStockBuyActivity.this) {
            if (stockQuote == null)
                return;

            if (!TextUtils.isEmpty(stockQuote.name)) {
                // The popup is closed only for stocks that carry a name.
                clearSearch();
            }

            showLoading();

            fenshiLayout.setVisibility(View.GONE);
            trendView.onPauseCleanup();
            presenter.loadStock(stockQuote);
            presenter.queryMoney(stockQuote);
            presenter.refreshMaxSellQty(stockQuote);
            // setCodeText writes the code only if it differs from lastStockCode. If the presenter
            // already returns this stock, codeWatcher stops at its matching-code check instead of
            // resetting.
            setCodeText(stockQuote.code);
            boolean isSD = TextUtils.equals(TradeUtils.getExchangeType(stockQuote.code), "K");
            // With priceMode 0 and the limit label, showStockQuote can fill in the new stock's
            // latest price.
            priceMode = 0;
            setPriceModeOrNone(isSD);
            setPriceMode(MODE_LIMIT);
        }
    }

    /**
     * Handles search results for the typed code. While a selection is pending, it selects the
     * first result whose code equals the box text and whose exchange type equals pendingSecuCode,
     * or shows a not-found toast; the pending state is cleared either way. Without a pending
     * selection, a non-empty box shows the results in the popup for lastStockCode.
     */
    @Override
    public void showStockList(List<StockQuote> stockQuotes) {
        if (stockQuotes == null) {
            return;
        }
        if (stockQuotes.size() > 0) {

            if (pendingSelect) {
                pendingSelect = false;
                StockQuote targetStock = null;
                for (StockQuote stock : stockQuotes) {
                    if (stock != null && stock.code.equals(stockCodeEdit.getText().toString()) && TradeUtils.getExchangeTypeCode(stock).equals(pendingSecuCode)) {
                        targetStock = stock;
                        break;
                    }
                }
                pendingSecuCode = "";
                if (targetStock != null) {

                    onStockSelected(targetStock);
                    return;
                }
                setPrice("找不到该股票");
                return;
            }
            if (!TextUtils.isEmpty(stockCodeEdit.getText().toString())) {
                stockCodeSearchView.resetSearch();
                stockCodeSearchView.setSearchResults(stockQuotes);
                Logger.debug("TFTradeStockBuy", "showLatestSearchResult");
                stockCodeSearchView.showSearchResult(lastStockCode);
            }
        } else {
            // An empty list also ends a pending selection with the not-found toast, before the
            // popup's search is cleared.
            if (pendingSelect) {
                pendingSelect = false;
                pendingSecuCode = "";
                setPrice("找不到该股票");
            }

            markDirty();
        }
    }

    @Override
    public void hideLoading() {
        dismissLoading();
    }

    @Override
    public void showAvailableFunds(String funds) {
        // The funds text is shown exactly as given.
        enableBuyMoneyText.setText(funds);
    }

    @Override
    public void setTradeUnit(int unit) {
        // The lot size goes to the quantity view and is also shown as a plain number.
        amountValueView.setUnit(unit);
        buySellUnitText.setText(CommonUtils.formatPlainNumber(unit, 0));
    }

    /**
     * Shows the stock's header and chart and sets the price view's exchange type. Unless the user
     * edited the price or a follow label is active, it writes the latest price with origin 2, so
     * priceWatcher keeps the limit label. A null stock shows neutral zero values and, under the
     * same condition, writes 0 as the price.
     */
    @Override
    public void showStockQuote(StockQuote stock) {
        dismissLoading();

        double newPrice = 0;
        if (stock != null) {
            fenshiLayout.setVisibility(View.VISIBLE);
            trendView.setData(stock);
            trendView.setFenshiType(0);
            trendView.onResumeRefresh();

            newPrice = stock.nowPrice;

            updateStockName(stock);
            priceValueView.setExchangeType(TradeUtils.getExchangeTypeCode(stock));
            updateQuoteColors(stock.nowPrice, stock.changeValue, stock.changeRatio);
        } else {
            updateQuoteColors(0, 0, 0);
        }
        if (priceLabelMode == MODE_LIMIT && priceMode != MODE_BUY_ONE) {
            priceMode = MODE_LATEST;
            setPriceValue(newPrice);
        }

    }

    /**
     * Applies a quote update: header, colours, price per label mode, then the broker view and
     * follow permission. stock must not be null. Because the price refill runs before
     * setLimitPriceOnly, a follow-bid price can be written once before the label drops. Hong Kong
     * stocks, A-shares, and US index markets with Level2 login and buy access keep the price
     * modes.
     */
    @Override
    public void updateStockQuote(StockQuote stock) {
        updateStockName(stock);
        updateQuoteColors(stock.nowPrice, stock.changeValue, stock.changeRatio);
        refreshPriceFromMode();
        boolean canBuy = MarketQuoteFormatter.isHkStock(stock.setCode) || (MarketQuoteFormatter.isUsIndexMarket(stock.setCode) && Level2LoginManager.getInstance().getLoggedIn() && Level2LoginManager.getInstance().getBuyAccess()) || MarketQuoteFormatter.isAShareMarket(stock.setCode);
        if (canBuy) {
            if (stockBrokerView != null) {
                stockBrokerView.setStock(stock);
            }
            setLimitPriceOnly(false);
        } else {
            setLimitPriceOnly(true);
        }
    }

    /**
     * qty is shown and also parsed later by checkOrderInput, so it must be a plain number or "--".
     * The ratio buttons are computed from maxBuyQty, not from qty, then rounded down to buyUnit.
     * For example, 1000 at 1/3 gives 333, which becomes 300.
     */
    @Override
    public void showMaxBuyQty(String qty) {
        enableBuyText.setText(qty);
        buyAllText.setText(qty);
        // Without a loaded stock, all four buttons show 0, overriding the text just written to the
        // all button; enableBuyText keeps qty.
        if (presenter.getStock() == null || TextUtils.isEmpty(presenter.getStock().code)) {
            buyAllText.setText("0");
            buyOneText.setText("0");
            buyTwoText.setText("0");
            buyThreeText.setText("0");
            return;
        }
        // The cast drops any fraction of maxBuyQty. Each part is numerator times limit, divided by
        // denominator in int arithmetic, then floored to buyUnit when it is non-zero.
        int maxQty = (int) presenter.maxBuyQty;
        int partQty = Integer.parseInt(amountParts[0].split("/")[0]) * maxQty / Integer.parseInt(amountParts[0].split("/")[1]);
        if (presenter.buyUnit != 0) {
            int unit = (int) presenter.buyUnit;
            partQty = (partQty / unit) * unit;
        }
        buyOneText.setText(partQty + "");
        partQty = Integer.parseInt(amountParts[1].split("/")[0]) * maxQty / Integer.parseInt(amountParts[1].split("/")[1]);
        if (presenter.buyUnit != 0) {
            int unit = (int) presenter.buyUnit;
            partQty = (partQty / unit) * unit;
        }
        buyTwoText.setText(partQty + "");
        // The third part multiplies in the other order; int multiplication gives the same result.
        partQty = maxQty * Integer.parseInt(amountParts[2].split("/")[0]) / Integer.parseInt(amountParts[2].split("/")[1]);
        if (presenter.buyUnit != 0) {
            int unit = (int) presenter.buyUnit;
            partQty = (partQty / unit) * unit;
        }
        buyThreeText.setText(partQty + "");
    }

    /**
     * Same as showMaxBuyQty, but for the sell side, based on maxSellQty.
     */
    @Override
    public void showMaxSellQty(String qty) {
        enableUseText.setText(qty);
        sellAllText.setText(qty);
        // Same zero state as the buy side; enableUseText keeps qty.
        if (presenter.getStock() == null || TextUtils.isEmpty(presenter.getStock().code)) {
            sellAllText.setText("0");
            sellOneText.setText("0");
            sellTwoText.setText("0");
            sellThreeText.setText("0");
            return;
        }
        int maxQty = (int) presenter.maxSellQty;
        int partQty = Integer.parseInt(amountParts[0].split("/")[0]) * maxQty / Integer.parseInt(amountParts[0].split("/")[1]);
        // Sell parts also use buyUnit as the lot size.
        if (presenter.buyUnit != 0) {
            int unit = (int) presenter.buyUnit;
            partQty = (partQty / unit) * unit;
        }
        sellOneText.setText(partQty + "");
        partQty = Integer.parseInt(amountParts[1].split("/")[0]) * maxQty / Integer.parseInt(amountParts[1].split("/")[1]);
        if (presenter.buyUnit != 0) {
            int unit = (int) presenter.buyUnit;
            partQty = (partQty / unit) * unit;
        }
        sellTwoText.setText(partQty + "");
        partQty = maxQty * Integer.parseInt(amountParts[2].split("/")[0]) / Integer.parseInt(amountParts[2].split("/")[1]);
        if (presenter.buyUnit != 0) {
            int unit = (int) presenter.buyUnit;
            partQty = (partQty / unit) * unit;
        }
        sellThreeText.setText(partQty + "");
    }

    /**
     * Closes loading and shows message in a toast dialog; an empty message only closes loading.
     * The dialog is built once and is not shown while the activity is finishing.
     */
    @Override
    public void setPrice(String message) {
        dismissLoading();
        if (TextUtils.isEmpty(message)) {
            return;
        }
        if (!(toastDialog != null)) {
            toastDialog = new ToastDialog(this).build();
        }
        if (!isFinishing()) {
            toastDialog.setMessage(message).show();
        }
    }

    @Override
    public void refreshData() {
        // Shows the submitted toast and clears the whole form, including the code. It then shows
        // today's orders and selects tab position 2, the position initTabs gives that tab.
        dismissLoading();
        setPrice("订单已提交");
        resetInput(true);
        showTabContent(TAB_TODAY_ENTRUST);
        entrustTabLayout.selectTab(2);
    }

    /**
     * One alert with a single confirm button is built on first use and reused with each new
     * message. Nothing is shown while the activity is finishing.
     */
    protected void showMessage(String message) {
        if (!(alertDialog != null)) {
            alertDialog = new OperateDialogBuilder(this).create();
            alertDialog.setTitle("提示");
            alertDialog.hideCancelButton();
            alertDialog.setCanceledOnTouchOutside(true);
            alertDialog.setConfirmButton("确定", null);
        }
        if (!isFinishing()) {
            alertDialog.setMessage(message).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // A RESULT_OK for request code 1 refreshes today's orders, if that tab view was ever
        // built.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (todayOrderView != null) {
                todayOrderView.refresh();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public Activity getActivity() {
        return TFTradeSimStockBuyActivity.this;
    }

    @Override
    public String getDefaultTitle() {
        return simAccountId == 0 ? "模拟交易" : "模拟比赛交易";
    }

    /**
     * Tab ids switched on by showTabContent. They must equal the ids given to TabItem in initTabs.
     */
    private static final int TAB_HOLDS = 0;
    private static final int TAB_TODAY_ENTRUST = 1;
    private static final int TAB_BROKER_QUOTE = 4;
    /**
     * Intent extra holding a parcelable StockQuote. setupContent preselects that stock through the
     * pending-selection path.
     */
    public static final String KEYS_STOCK = "keys_stock";
}
