/*
 * Drives a stock order screen: the user enters or picks a code, a presenter loads the quote and
 * tradable amounts, and the form fills in price, lot size and quick-fill quantities before a
 * confirmed order is submitted. Typing in the code field goes through stockCodeTextWatcher to
 * tradePresenter.queryStockName, and results come back to showSearchResults. A chosen StockQuote
 * goes to tradePresenter.queryOrderAmount, and the presenter then reports back through
 * StockTradeCallback methods such as onStockChanged, showMaxBuyQty and showMaxSellQty. priceMode
 * and priceSourceState are shared by the price watcher, refreshPriceByMode and onStockChanged to
 * decide whether an automatic price may overwrite the field. In modify mode the same form edits an
 * existing TFEntrustOrder, and setupContent must run first because every other method uses the
 * views and presenter it assigns.
 */
package com.talladex.trade.activity;

import android.annotation.SuppressLint;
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

import com.talladex.base.data.config.AppSettings;
import com.talladex.base.data.config.SessionManager;
import com.talladex.base.data.model.TFSession;
import com.talladex.base.dialog.OperateDialogBuilder;
import com.talladex.base.util.ClickThrottle;
import com.talladex.base.util.CommonUtils;
import com.talladex.base.util.DisplayUtils;
import com.talladex.base.widget.tablayout.TFSlidingTabLayout;
import com.talladex.base.widget.view.TFBottomLineEditText;
import com.talladex.common.utils.MarketQuoteFormatter;
import com.talladex.quote.broker.view.TFStockBrokerView;
import com.talladex.quote.fenshi.widget.FenshiWidget;
import com.talladex.quote.level2.Level2LoginManager;
import com.talladex.trade.R;
import com.talladex.trade.activity.adapter.TFTradeQuoteSearchAdapter;
import com.talladex.trade.activity.presenter.StockOrderPresenter;
import com.talladex.trade.activity.view.EntrustOrderListView;
import com.talladex.trade.activity.view.PriceTypePopup;
import com.talladex.trade.activity.view.StockHoldingView2;
import com.talladex.trade.activity.view.StockTradeCallback;
import com.talladex.trade.activity.view.TFAmountValueSetView;
import com.talladex.trade.activity.view.TFEntrustTypeSelectView;
import com.talladex.trade.activity.view.TFPriceValueSetView;
import com.talladex.trade.api.model.TFEntrustOrder;
import com.talladex.trade.api.model.TFTradeStock;
import com.talladex.trade.dialog.EntrustConfirmDialog;
import com.talladex.trade.dialog.TradeAmountEditDialog;
import com.talladex.trade.fragment.adapter.TradeStockAdapter;
import com.talladex.trade.utils.LocaleUtils;
import com.talladex.trade.utils.TradeUtils;
import com.talladex.trade.view.TradeQuoteSearchPopup;
import com.talladex.common.utils.NumberFormatUtil;
import com.velrodor.sdk.market.StockQuote;
import com.velrodor.sdk.market.data.UPMarketBaseData;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import logging.Logger;
import tab.TabItem;

/**
 * 交易-买入
 *
 */

public class TFTradeStockBuyActivity extends TFTradeBaseActivity implements View.OnClickListener, PriceTypePopup.OnPriceTypeListener, StockTradeCallback {
    /**
     * Only onActivityResult checks this code; a RESULT_OK result for it refreshes the today-order
     * list, but only if that list has already been built by switchTab.
     */
    private static final int REQUEST_CODE_REFRESH = 1;

    /**
     * Read from the intent in setupContent; when non-null it prefills code, price, amount,
     * direction and entrust type. validateSell and the modify branch of onStockChanged read its
     * fields without a null check, so modify mode expects it to be present.
     */
    protected TFEntrustOrder entrustOrder;

    /**
     * Read from the intent once in setupContent. When true, the tab area and search popup are not
     * set up, code and entrust type are locked, the buy button goes back and the sell button sends
     * the edited order through tradePresenter.cancelOrder.
     */
    protected boolean isModifyMode = false;

    private LinearLayout fenshiLayout;
    private ImageView trendOpenCloseIcon;
    private TextView stockNameText;
    private TextView stockPriceText;
    private TextView changeValueText;
    private TextView changeRatioText;
    private ImageView changeStateImage;
    private LinearLayout trendViewContainer;
    private FenshiWidget fenshiView;
    private TFBottomLineEditText stockCodeEdit;
    private TFEntrustTypeSelectView entrustTypeSelectView;

    private TextView priceLabelText;
    private TFPriceValueSetView priceValueView;
    private ImageView priceSelectorIcon;
    private PriceTypePopup priceSelectPopup;
    private TFAmountValueSetView amountValueView;
    private ImageView amountSelectorIcon;
    private LinearLayout amountSelectLayout;
    private LinearLayout amountEditLayout;
    private TextView amountSelectOneText;
    private TextView amountSelectTwoText;
    private TextView amountSelectThreeText;
    /**
     * Comma-separated "n/d" fractions read from AppSettings; entries 0 to 2 label the three
     * quick-fill buttons and give the numerator and denominator used by showMaxBuyQty,
     * showMaxSellQty and fillQuantityByRatio. They are read again after the amount edit dialog
     * saves.
     */
    private String[] amountParts;
    /**
     * The "all" labels show the maximum quantity, and the one/two/three labels show that maximum
     * times amountParts[0..2], floored to the lot size; clicking any of them calls
     * fillQuantityByRatio with the same fraction.
     */
    private TextView buyAllText;
    private TextView buyOneText;
    private TextView buyTwoText;
    private TextView buyThreeText;
    private TextView sellAllText;
    private TextView sellOneText;
    private TextView sellTwoText;
    private TextView sellThreeText;
    private LinearLayout operateDirectionLayout;
    private TextView operateDirectionText;
    private TextView stockMoneyText;
    private TextView enableSellText;
    private TextView enableBuyText;
    private TextView buySellUnitText;
    private TextView enableBuyMoneyText;
    private TextView buyButton;
    private TextView sellButton;

    private TFSlidingTabLayout entrustTabLayout;

    /**
     * Filled only by initTabItems, which runs only outside modify mode. Each TabItem carries the
     * switchTab case as its index, which differs from its position in the bar: the first tab has
     * index 4 and opens the broker view.
     */
    private List<TabItem> tabItems = new ArrayList<>();
    private LinearLayout tabContainerLayout;

    /**
     * Created in setupContent after all views are bound and before any prefilled code is written,
     * because the code watcher calls it at once. It holds the current StockQuote and TFTradeStock
     * that most methods here read back.
     */
    private StockOrderPresenter tradePresenter;

    /**
     * Created only by initSearchPopup, which runs only outside modify mode, so it stays null in
     * modify mode; stockCodeTextWatcher returns before touching it in that mode.
     */
    private TradeQuoteSearchPopup stockSearchPopup;

    /**
     * Set by updateTradeAvailability from each quote callback and read only through isTradeAllowed
     * when the price-type popup is shown.
     */
    private boolean tradeEnabled = true;
    /**
     * Records what caused the next write to the price field. CLICK and GET_STOCK mark one
     * programmatic write and priceTextWatcher turns them back into DEFAULT; any other change
     * becomes EDIT, after which refreshPriceByMode and onStockChanged stop overwriting the price
     * in default mode until resetForm, onStockSelected or a new price type resets it.
     */
    private int priceSourceState = PRICE_SOURCE_DEFAULT;
    /**
     * Which price the field follows; setPriceModeLabel is the only writer. Any price change that
     * is not marked as a price-type click returns it to PRICE_DEFAULT.
     */
    private int priceMode = PRICE_DEFAULT;
    /**
     * Set before a code is written programmatically (holding click, intent extras, order prefill).
     * While true, stockCodeTextWatcher does not open the popup, and showSearchResults selects the
     * matching stock itself and clears the flag, whether or not it finds one.
     */
    private boolean pendingStockLoad = false;
    /**
     * Exchange type expected for the pending load, compared with TradeUtils.getExchangeTypeCode of
     * each search result; reset to empty once the pending load is handled.
     */
    private String pendingStockKey = "";
    /**
     * Code last sent to queryStockName. setStockCodeText skips writing this same code back, and
     * showSearchResults passes it to the popup.
     */
    private String lastStockCode;

    /**
     * Neutral state: the next price change that reaches priceTextWatcher from here is counted as a
     * user edit.
     */
    private static final int PRICE_SOURCE_DEFAULT = 0;
    /**
     * 价格切换 点击
     */
    private static final int PRICE_SOURCE_CLICK = 1;
    /**
     * 价格输入编辑
     */
    private static final int PRICE_SOURCE_EDIT = 3;
    /**
     * 切换股票 获取行情
     */
    private static final int PRICE_SOURCE_GET_STOCK = 2;

    /**
     * onPriceTypeSelected stores the popup's value straight into priceMode, so these are the
     * values PriceTypePopup reports; setPriceModeLabel has a label only for these four.
     */
    private static final int PRICE_DEFAULT = 1;
    private static final int PRICE_FOLLOW_CURRENT = 2;
    private static final int PRICE_FOLLOW_BUY = 3;
    private static final int PRICE_FOLLOW_SELL = 4;
    /**
     * Built lazily by switchTab case 4; onStockSelected(StockQuote, TFTradeStock) and resetForm
     * touch it only after it exists.
     */
    private TFStockBrokerView stockBrokerView;
    private TradeAmountEditDialog amountEditDialog;
    /**
     * One dialog reused by showErrorDialog; each call only replaces its message.
     */
    private OperateDialogBuilder errorDialog;

    /**
     * A stock with exchange type "K" is not allowed while the Level2 login is missing; otherwise
     * the result is the last value updateTradeAvailability stored. It only feeds the price-type
     * popup.
     */
    private boolean isTradeAllowed() {
        if (tradePresenter.getTradeStock() != null && TextUtils.equals(tradePresenter.getTradeStock().exchangeType, "K") && !Level2LoginManager.getInstance().getLoggedIn()) {
            return false;
        }
        return tradeEnabled;
    }
    /**
     * Entry point for a stock picked from the search popup or matched by a pending load. It closes
     * the search input, hides and pauses the intraday chart, and asks the presenter to load
     * amounts for the stock; the loading indicator is dismissed in onStockChanged.
     */
    private synchronized void onStockSelected(StockQuote stock) {
        if (null != stock) {
            if (!TextUtils.isEmpty(stock.name)) {
                // Clearing focus reaches focusListener, which also dismisses the popup; this runs
                // only when the quote has a name.
                clearStockInput();
            }
            showLoading();
            fenshiLayout.setVisibility(View.GONE);
            fenshiView.onPauseCleanup();
            tradePresenter.queryOrderAmount(stock);
            // The write goes through stockCodeTextWatcher unless the code equals lastStockCode, in
            // which case setStockCodeText skips it.
            setStockCodeText(stock.code);
            boolean isKMarket = TextUtils.equals(TradeUtils.getExchangeType(stock.code), "K");
            // Reset so that a price the user typed for the previous stock does not stop
            // onStockChanged from writing the new stock's price.
            priceSourceState = PRICE_SOURCE_DEFAULT;
            // Only exchange type "K" keeps the entrust-type selector enabled (with the label for
            // 101); every other market is locked to the label for 104, and validateBuy forces 48
            // for those markets anyway.
            setEntrustTypeEnabled(isKMarket);
            setPriceModeLabel(PRICE_DEFAULT);
        }
    }

    /**
     * On focus, the field's own text is pushed through setStockCodeText, which writes it only if
     * it differs from lastStockCode; on blur an open search popup is dismissed. The event is also
     * forwarded to stockCodeEdit.onFocusChange.
     */
    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View focusedView, boolean hasFocus) {
            onFocusStateChanged(hasFocus);
            stockCodeEdit.onFocusChange(focusedView, hasFocus);
            if (hasFocus) {
                if (!isEditEmpty(focusedView)) {
                    setStockCodeText(((EditText) focusedView).getText().toString());
                }
            } else if (stockSearchPopup.isPopupShowing()) {
                stockSearchPopup.dismiss();
            }
        }
    };

    private TextWatcher priceTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence sequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // A change not flagged as a price-type click drops any follow mode back to the plain
            // price label, so a typed price never keeps a "follow" label.
            if (priceSourceState != PRICE_SOURCE_CLICK && priceMode != PRICE_DEFAULT) {
                setPriceModeLabel(PRICE_DEFAULT);
            }

            // Consumes the one-shot marker. Example: refreshPriceByMode sets CLICK and writes
            // 10.500; this watcher keeps the follow mode and returns to DEFAULT. If the user then
            // types 10.6, the state becomes EDIT and the mode falls back to default.
            if (priceSourceState == PRICE_SOURCE_CLICK || priceSourceState == PRICE_SOURCE_GET_STOCK) {
                priceSourceState = PRICE_SOURCE_DEFAULT;
            } else {
                priceSourceState = PRICE_SOURCE_EDIT;
            }

            // Every price change is sent to the presenter and the order total is recomputed.
            tradePresenter.queryOrderPrice(priceValueView.getStringPrice());
            updateAmountTotal();

        }
    };

    private TextWatcher stockCodeTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count) {
            // In modify mode every code change, including the prefill in setupContent, only
            // reloads amounts with a null quote and never searches.
            if (isModifyMode) {
                showLoading();
                tradePresenter.queryOrderAmount(null);
                return;
            }
            // Skipped only when the field is focused and empty; that case falls to the else-if
            // below, which clears the form and hides the popup unless a load is pending.
            if (!((stockCodeEdit.hasFocus()) && TextUtils.isEmpty(text.toString()))) {
                // The code of the quote already loaded needs no new search.
                if (tradePresenter.getStockQuote() != null && text.toString().equals(tradePresenter.getStockQuote().code)) {
                    return;
                }
                // A different code invalidates the loaded stock, so the form is cleared while the
                // typed text is kept.
                if (tradePresenter.getStockQuote() != null && !text.toString().equals(tradePresenter.getStockQuote().code)) {
                    resetForm(false);
                }
                // The popup is opened only when no load is pending, because a pending load selects
                // its stock directly in showSearchResults.
                if (text.length() <= 0 || stockSearchPopup.hasResults()) {
                    resetForm(false);
                } else {
                    if (!pendingStockLoad) {
                        stockSearchPopup.setPopupVisible(true);
                    }
                }
                // Every change that reaches here starts a name search, including an empty code
                // while the field is unfocused; results come back in showSearchResults.
                onCodeChanged(text.toString());
            } else if (!pendingStockLoad) {
                resetForm(false);
                stockSearchPopup.setPopupVisible(false);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };
    private TFSlidingTabLayout.OnTabSelectListener tabSelectListener = new TFSlidingTabLayout.OnTabSelectListener() {
        @Override
        public void onTabSelect(TabItem tabItem) {
            // Passes TabItem.index, not the tab's position, so the case chosen in switchTab
            // depends on the index set in initTabItems.
            switchTab(tabItem.index);
        }
    };
    public TFTradeQuoteSearchAdapter.OnStockClickListener searchItemClickListener = new TFTradeQuoteSearchAdapter.OnStockClickListener() {
        @Override
        public void onStockClick(StockQuote stockQuote) {
            onStockSelected(stockQuote);
        }
    };

    private StockHoldingView2 positionListView;
    private EntrustOrderListView todayOrderListView;
    private EntrustOrderListView dealListView;
    private EntrustOrderListView handicapListView;

    private static final int TAB_TODAY_ORDER = 2;
    private static final int TAB_DEAL = 3;

    /**
     * Each case empties the container and adds one view, built on first use and kept for later
     * switches. Case 0 shows holdings, 1 today's orders, 2 deals, 3 an order list built with type
     * 4, and 4 the broker view; the list views refresh each time they are shown.
     */
    private void switchTab(int pageIndex) {
        switch (pageIndex) {
            case 0:
                tabContainerLayout.removeAllViews();
                if (positionListView == null) {
                    positionListView = new StockHoldingView2(this);
                    // Holding click: the form and code are cleared first, then the pending flag
                    // and exchange type are set, and only then is the padded code written. The
                    // order matters because setText runs stockCodeTextWatcher at once, which must
                    // already see pendingStockLoad to skip the popup.
                    positionListView.setOnHolderItemClickListener(new TradeStockAdapter.OnStockClickListener() {
                        @Override
                        public void onStockClick(TFTradeStock stock) {
                            resetForm(true);
                            pendingStockLoad = true;
                            fenshiLayout.setVisibility(View.GONE);
                            fenshiView.onPauseCleanup();
                            pendingStockKey = TradeUtils.getExchangeType(stock.stockCode);
                            stockCodeEdit.setText(TradeUtils.padStockCodeIfHk(stock.stockCode));
                        }
                    });
                }
                // Reloaded on every switch so the holdings are current each time the tab opens.
                positionListView.reload();
                tabContainerLayout.addView(positionListView);
                break;
            case 1:
                tabContainerLayout.removeAllViews();
                if (todayOrderListView == null) {
                    todayOrderListView = new EntrustOrderListView(this, TAB_TODAY_ORDER);
                }
                todayOrderListView.refreshIfVisible();
                tabContainerLayout.addView(todayOrderListView);
                break;
            case 2:
                tabContainerLayout.removeAllViews();
                if (dealListView == null) {
                    dealListView = new EntrustOrderListView(this, TAB_DEAL);
                }
                dealListView.refreshIfVisible();
                tabContainerLayout.addView(dealListView);
                break;
            case 3:
                tabContainerLayout.removeAllViews();
                if (handicapListView == null) {
                    handicapListView = new EntrustOrderListView(this, 4);
                }
                handicapListView.refreshIfVisible();
                tabContainerLayout.addView(handicapListView);
                break;
            case 4:
                tabContainerLayout.removeAllViews();
                if (stockBrokerView == null) {
                    stockBrokerView = new TFStockBrokerView(this);
                    stockBrokerView.setIsTrade(true);
                    stockBrokerView.setHandicapItemClickListener(new TFStockBrokerView.HandicapItemClickListener() {
                        @Override
                        public void onItemClick(String price) {
                            // Copies the tapped price into the price field, which runs
                            // priceTextWatcher and counts as a user edit.
                            priceValueView.setPriceValue(price);
                        }
                    });
                }
                tabContainerLayout.addView(stockBrokerView);
                break;

            default:
                break;
        }
    }

    /**
     * Called from both the price and the amount watchers. Example: price 12.5 and amount 400 give
     * 5000.0, which formatWithGrouping turns into the total text; if either field is empty the
     * total shows "0.00".
     */
    private void updateAmountTotal() {
        if (!TextUtils.isEmpty(priceValueView.getStringPrice()) && !TextUtils.isEmpty(amountValueView.getTradeValue())) {
            double price = CommonUtils.parseBigDecimalSafe(priceValueView.getStringPrice());
            double amount = CommonUtils.parseBigDecimalSafe(amountValueView.getTradeValue());
            stockMoneyText.setText(CommonUtils.formatWithGrouping(price * amount));
        } else {
            stockMoneyText.setText("0.00");
        }
    }

    /**
     * Picks the name matching the app's language from the three name fields and writes it only
     * when it differs from what is shown. "--" is shown only when both the chosen name and the
     * stock code are empty; tradeStock must not be null.
     */
    private void updateStockName(TFTradeStock tradeStock) {
        String name = LocaleUtils.pickLocalizedText(this, tradeStock.stockName, tradeStock.stockNamegb, tradeStock.stockNamebig5);
        if (!TextUtils.isEmpty(name) || !TextUtils.isEmpty(tradeStock.stockCode)) {
            if (!TextUtils.equals(name, stockNameText.getText().toString())) {
                stockNameText.setText(name);
            }

        } else {
            stockNameText.setText("--");
        }
    }

    /**
     * Does nothing in modify mode. Otherwise the sign of changeValue picks rise, fall or normal
     * color for all three texts and the arrow icon (hidden at zero). Example: changeRatio 0.0123
     * is shown as 1.23 with two decimals plus "%", and price and change use three decimals.
     */
    private void updateChangeColors(double nowPrice, double changeValue, double changeRatio) {
        if (!isModifyMode) {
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
                changeStateImage.setVisibility(View.VISIBLE);
                changeStateImage.setImageResource(R.drawable.ic_stock_rise);
            } else if (changeValue < 0) {
                changeStateImage.setVisibility(View.VISIBLE);
                changeStateImage.setImageResource(R.drawable.ic_stock_fall);
            } else {
                changeStateImage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Selects the label for 101 and enables the selector, or locks it to the label for 104; the
     * price row visibility is then refreshed, since it depends on the selected type.
     */
    private void setEntrustTypeEnabled(boolean enabled) {
        if (enabled) {
            entrustTypeSelectView.setSelection(this.getEntrustTypeLabel((byte) 101));
            entrustTypeSelectView.setEnabled(true);
        } else {
            entrustTypeSelectView.setSelection(this.getEntrustTypeLabel((byte) 104));
            entrustTypeSelectView.setEnabled(false);
        }
        updatePriceLayoutVisibility();
    }

    /**
     * Stores the mode and changes only the label; callers that need the field updated call
     * refreshPriceByMode afterwards.
     */
    private void setPriceModeLabel(int priceMode) {
        this.priceMode = priceMode;
        if (priceMode == PRICE_DEFAULT) {
            priceLabelText.setText("价格");
        } else if (priceMode == PRICE_FOLLOW_CURRENT) {
            priceLabelText.setText("跟市价");
        } else if (priceMode == PRICE_FOLLOW_BUY) {
            priceLabelText.setText("跟买一");
        } else if (priceMode == PRICE_FOLLOW_SELL) {
            priceLabelText.setText("跟卖一");
        }
    }

    /**
     * Used by both order buttons outside modify mode, with the direction value the button passes.
     * Checks run in order and the first failure shows a dialog and returns false; an empty code
     * shows its dialog and reaches the final return false.
     */
    private boolean validateBuy(byte prop) {
        if (TextUtils.isEmpty(stockCodeEdit.getText())) {
            showErrorDialog(getString(R.string.msg_stock_code_input_null));
        } else {
            if (tradePresenter.getTradeStock() == null || TextUtils.isEmpty(tradePresenter.getTradeStock().stockCode)) {

                showErrorDialog(getString(R.string.msg_stock_code_input_error));
                return false;
            }
            // Outside exchange type "K" the selected type is replaced by 48, the same value the
            // confirm handler submits.
            byte entrustProp = getSelectedEntrustType();
            if (!TextUtils.equals(tradePresenter.getTradeStock().exchangeType, "K")) {
                entrustProp = 48;
            }
            // Type 100 has no price row and is submitted with price 0, so the price checks are
            // skipped.
            if (entrustProp != 100) {
                if (TextUtils.isEmpty(priceValueView.getStringPrice()) || CommonUtils.parseBigDecimalSafe(priceValueView.getStringPrice()) == 0) {
                    showErrorDialog(getString(R.string.msg_stock_code_price_null));
                    return false;
                }

                double priceVar = CommonUtils.parseBigDecimalSafe(priceValueView.getStringPrice());
                double priceTick = TradeUtils.getPriceTickForCurrency(tradePresenter.getTradeStock().exchangeType, priceVar, true);
                // The result is not used: an off-tick price is moved to the nearest tick in the
                // field rather than rejected. Example with a tick of 0.05: 10.12 / 0.05 = 202.4,
                // rint gives 202, and the field becomes 10.100.
                roundPriceToUnit(priceTick, 3);

            }

            if (TextUtils.isEmpty(amountValueView.getTradeValue()) || CommonUtils.parseBigDecimalSafe(amountValueView.getTradeValue()) == 0) {
                showErrorDialog(getString(R.string.msg_stock_code_number_null));
                return false;
            }

            // adjustTradeValue floors the field to the lot size and returns false when it was not
            // already a multiple, so 450 with a lot of 100 becomes 400 and still fails here; a lot
            // size of 0 always fails.
            if (!adjustTradeValue((int) tradePresenter.getTradeStock().buyUnit, 0)) {
                showErrorDialog(getString(R.string.msg_stock_code_number_error));
                return false;
            }

            double enableAmount = tradePresenter.getTradeStock().enableAmount;
            // The field now holds String.valueOf of an int after adjustTradeValue, so parseInt
            // succeeds. For value 50 the amount may not exceed enableAmount.
            if (Integer.parseInt(amountValueView.getTradeValue()) > enableAmount && prop == 50) {
                showErrorDialog(getString(R.string.msg_stock_code_number_toolarge_error));
                return false;
            }

            // For value 49 the amount is compared with the number shown in enableBuyText; while it
            // still shows "--" the limit is 0, so any amount fails until showMaxBuyQty has filled
            // it.
            if (prop == 49) {
                double enableBuy = 0;
                if (!enableBuyText.getText().toString().equals("--")) {
                    enableBuy = Double.parseDouble(enableBuyText.getText().toString());
                }
                if (Integer.parseInt(amountValueView.getTradeValue()) > enableBuy) {
                    showErrorDialog("可用资金不足");
                    return false;
                }
            }

            return true;
        }
        return false;
    }

    /**
     * Modify-mode counterpart of validateBuy: it takes the entrust type from entrustOrder instead
     * of the selector and has no quantity-limit checks; price and amount are put on the tick and
     * lot size the same way.
     */
    private boolean validateSell() {
        if (TextUtils.isEmpty(stockCodeEdit.getText())) {
            showErrorDialog(getString(R.string.msg_stock_code_input_null));
            return false;
        }

        if (tradePresenter.getTradeStock() == null || TextUtils.isEmpty(tradePresenter.getTradeStock().stockCode)) {
            showErrorDialog(getString(R.string.msg_stock_code_input_error));
            return false;
        }

        if (entrustOrder.entrustProp != 100) {
            if (TextUtils.isEmpty(priceValueView.getStringPrice()) || CommonUtils.parseBigDecimalSafe(priceValueView.getStringPrice()) == 0) {
                showErrorDialog(getString(R.string.msg_stock_code_price_null));
                return false;
            }
            double priceD = CommonUtils.parseBigDecimalSafe(priceValueView.getStringPrice());
            double priceTick = TradeUtils.getPriceTickForCurrency(tradePresenter.getTradeStock().exchangeType, priceD, true);
            roundPriceToUnit(priceTick, 3);
        }

        if (TextUtils.isEmpty(amountValueView.getTradeValue()) || CommonUtils.parseBigDecimalSafe(amountValueView.getTradeValue()) == 0) {
            showErrorDialog(getString(R.string.msg_stock_code_number_null));
            return false;
        }

        if (!adjustTradeValue((int) tradePresenter.getTradeStock().buyUnit, 0)) {
            showErrorDialog(getString(R.string.msg_stock_code_number_error));
            return false;
        }

        return true;
    }

    /**
     * Stores the code before searching so that showSearchResults and setStockCodeText compare
     * against the code last searched.
     */
    private void onCodeChanged(String code) {
        lastStockCode = code;
        tradePresenter.queryStockName(code);
    }

    /**
     * Puts the amount field on a multiple of unit, moved by offset lots, and returns true only if
     * it was already a multiple. Examples with unit 100: 450 and offset 0 gives 400 and false; 400
     * and offset 1 gives 500 and true; 450 and offset 1 gives 500 and false. Negative results
     * become 0, and unit 0 leaves the field unchanged and returns false.
     */
    private boolean adjustTradeValue(int unit, int offset) {
        int amountValue = CommonUtils.parseIntOrZero(amountValueView.getTradeValue());
        int aligned = 0;
        if (unit != 0) {
            if (amountValue % unit == 0) {
                amountValue = (amountValue / unit + offset) * unit;
                aligned = 1;
            } else if (offset > 0) {
                amountValue = (amountValue / unit + offset) * unit;
            } else {
                amountValue = (amountValue / unit) * unit;
            }

            if (amountValue < 0) {
                amountValue = 0;
            }

            // The field is rewritten even when the value did not change.
            amountValueView.setTradeValue(String.valueOf(amountValue));
        }
        return aligned != 0;
    }

    /**
     * Returns true when priceUnit is 0 or the remainder, seen as a float, is 0. Otherwise the
     * field gets the nearest multiple formatted with scale decimals (Math.rint sends halves to the
     * even multiple), written only if the text differs, and false is returned.
     */
    private boolean roundPriceToUnit(double priceUnit, int scale) {
        double priceValue = CommonUtils.parseBigDecimalSafe(priceValueView.getStringPrice());
        if (priceUnit != 0.0D && ((new BigDecimal(priceValue % priceUnit)).floatValue() != 0.0F)) {
            double rinValue = Math.rint(priceValue / priceUnit) * priceUnit;
            String value = NumberFormatUtil.formatNumber(rinValue, scale, false);
            if (!TextUtils.equals(priceValueView.getStringPrice(), value)) {
                priceValueView.setPriceValue(value);
            }
            return false;
        }
        return true;
    }

    /**
     * Maps the selected label to its value through two parallel resource arrays, so the value
     * array must be at least as long as the label array. An unmatched label yields the first
     * value.
     */
    private byte getSelectedEntrustType() {
        String selectedItem = entrustTypeSelectView.getSelectedItem();
        int[] entrustTypeValues = getResources().getIntArray(R.array.stock_entrust_type_value);
        String[] selectedItems = getResources().getStringArray(R.array.stock_entrust_type_array);
        byte entrustProp = (byte) entrustTypeValues[0];
        for (int i = 0; i < selectedItems.length; ++i) {
            if (TextUtils.equals(selectedItem, selectedItems[i])) {
                entrustProp = (byte) entrustTypeValues[i];
                break;
            }
        }

        return entrustProp;
    }

    /**
     * Returns 0 when no value matches, so an unknown type maps to the first label.
     */
    private int getEntrustTypeIndex(byte entrustProp) {
        int[] entrustTypeValues = getResources().getIntArray(R.array.stock_entrust_type_value);
        int index = 0;
        for (int i = 0; i < entrustTypeValues.length; ++i) {
            if (entrustProp == entrustTypeValues[i]) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * 48 has its own label outside the type array; every other value is looked up through
     * getEntrustTypeIndex.
     */
    private String getEntrustTypeLabel(byte entrustProp) {
        if (entrustProp == 48) {
            return getString(R.string.stock_entrust_type_limit_price);
        } else {
            return getResources().getStringArray(R.array.stock_entrust_type_array)[getEntrustTypeIndex(entrustProp)];
        }
    }

    private void clearStockInput() {
        stockSearchPopup.dismiss();
        stockCodeEdit.clearFocus();
    }

    /**
     * A true argument disables trading for isTradeAllowed and drops follow-buy and follow-sell
     * back to default; follow-current is kept.
     */
    private void updateTradeAvailability(boolean halted) {
        tradeEnabled = !halted;
        if (halted && (priceMode == PRICE_FOLLOW_BUY || priceMode == PRICE_FOLLOW_SELL)) {
            setPriceModeLabel(PRICE_DEFAULT);
        }
    }

    private void initSearchPopup() {
        if (stockSearchPopup == null) {
            // Anchored to the code input row; clicks on results reach onStockSelected through
            // searchItemClickListener.
            stockSearchPopup = new TradeQuoteSearchPopup(this, findViewById(R.id.layout_stock_code));
            stockSearchPopup.setOnStockClickListener(searchItemClickListener);
        }
    }

    /**
     * The display order (broker, holdings, today's orders) differs from the indices 4, 0, 1 that
     * switchTab receives.
     */
    private void initTabItems() {
        TabItem tabItem1 = new TabItem("盘口", 4);
        tabItems.add(tabItem1);
        TabItem tabItem2 = new TabItem("持仓", 0);
        tabItems.add(tabItem2);
        TabItem tabItem3 = new TabItem("今日订单", 1);
        tabItems.add(tabItem3);

    }

    /**
     * The view must be an EditText; the cast is not checked.
     */
    private boolean isEditEmpty(View view) {
        String editContent = ((EditText) view).getText().toString();
        return TextUtils.isEmpty(editContent);
    }

    /**
     * Type 100 hides the whole price row; every other type shows it.
     */
    private void updatePriceLayoutVisibility() {
        if (getSelectedEntrustType() == 100) {
            this.findViewById(R.id.layout_stock_price).setVisibility(View.GONE);
            return;
        }
        this.findViewById(R.id.layout_stock_price).setVisibility(View.VISIBLE);
    }

    private boolean trendExpanded = false;

    /**
     * The argument is the state before the toggle: true collapses the chart (container GONE,
     * trendExpanded false, updates paused) and false expands it and resumes updates. onClick
     * passes the current trendExpanded, so each tap flips it, and resetForm passes true to
     * collapse.
     */
    private void setTrendExpanded(boolean expanded) {
        trendOpenCloseIcon.setImageResource(expanded ? R.drawable.ic_detail_open : R.drawable.ic_detail_close);
        trendViewContainer.setVisibility(expanded ? View.GONE : View.VISIBLE);
        trendExpanded = !expanded;
        if (trendExpanded) {
            fenshiView.onResumeRefresh();
        } else {
            fenshiView.onPauseCleanup();
        }
    }

    /**
     * Called when a search returns no results; clears the popup's stored search.
     */
    private void markDirty() {
        Logger.debug("TFTradeStockBuy", "setDirty");
        stockSearchPopup.clearSearch();
    }

    /**
     * Skips the write when the field already equals NumberFormatUtil.formatFixed(p, 3), so an unchanged value does not
     * fire the price watcher.
     */
    private void setPriceFixed(double p) {
        // Formats with formatNumber to three decimals for the write, after the comparison with
        // formatFixed.
        if (!TextUtils.equals(NumberFormatUtil.formatFixed(p, 3), priceValueView.getStringPrice())) {
            String formatted = NumberFormatUtil.formatNumber(p, 3, false);
            priceValueView.setPriceValue(formatted);
        }
    }

    /**
     * In default mode the field is filled with the current price, or 0 without a quote, only while
     * the amount is 0 and the user has not edited the price. In a follow mode the state is set to
     * CLICK first so priceTextWatcher keeps the mode, then the chosen price is written.
     */
    private void refreshPriceByMode() {
        double price = 0;
        if (priceMode == PRICE_DEFAULT) {
            if (CommonUtils.parseIntOrZero(amountValueView.getTradeValue()) == 0 && priceSourceState != PRICE_SOURCE_EDIT) {
                if (tradePresenter.getStockQuote() != null) {
                    price = tradePresenter.getStockQuote().nowPrice;
                }
                setPriceFixed(price);
            }
            return;
        }
        priceSourceState = PRICE_SOURCE_CLICK;
        if (priceMode == PRICE_FOLLOW_CURRENT) {
            if (tradePresenter.getStockQuote() != null) {
                price = tradePresenter.getStockQuote().nowPrice;
            }
        } else if (priceMode == PRICE_FOLLOW_BUY) {
            // Follow-buy reads the first buy price of klineData and follow-sell its first sell price. A
            // missing quote or an empty array leaves the price at 0, and 0 is then written.
            if (tradePresenter.getStockQuote() != null && tradePresenter.getStockQuote().klineData != null && tradePresenter.getStockQuote().klineData.buyPrices != null && tradePresenter.getStockQuote().klineData.buyPrices.length > 0) {
                price = tradePresenter.getStockQuote().klineData.buyPrices[0];
            }
        } else if (priceMode == PRICE_FOLLOW_SELL) {
            if (tradePresenter.getStockQuote() != null && tradePresenter.getStockQuote().klineData != null && tradePresenter.getStockQuote().klineData.sellPrices != null && tradePresenter.getStockQuote().klineData.sellPrices.length > 0) {
                price = tradePresenter.getStockQuote().klineData.sellPrices[0];
            }
        }
        if (!TextUtils.equals(NumberFormatUtil.formatFixed(price, 3), priceValueView.getStringPrice())) {
            setPriceFixed(price);
        }
    }

    /**
     * Null and the code last searched are not written, so reselecting the same stock does not run
     * the code watcher again; with focus, the caret is moved to the end.
     */
    private void setStockCodeText(String code) {
        if (code != null && !code.equals(lastStockCode)) {
            stockCodeEdit.setText(code);
            if (stockCodeEdit.hasFocus()) {
                stockCodeEdit.setSelection(stockCodeEdit.getText().length());
            }
        }
    }

    /**
     * Compares and writes exactly like setPriceFixed; onStockChanged uses it for the default-mode
     * price.
     */
    private void setPriceRounded(double price) {
        if (!TextUtils.equals(NumberFormatUtil.formatFixed(price, 3), priceValueView.getStringPrice())) {
            String formatted = NumberFormatUtil.formatNumber(price, 3, false);
            priceValueView.setPriceValue(formatted);
        }
    }

    /**
     * The dialog is built once with a title and a single confirm button; the message is replaced
     * on each call and nothing is shown while the activity is finishing.
     */
    protected void showErrorDialog(String message) {
        if (errorDialog == null) {
            errorDialog = new OperateDialogBuilder(this).create();
            errorDialog.setTitle("提示");
            errorDialog.hideCancelButton();
            errorDialog.setCanceledOnTouchOutside(true);
            errorDialog.setConfirmButton("确定", null);
        }
        if (!isFinishing()) {
            errorDialog.setMessage(message).show();
        }
    }

    @Override
    public void onStockSelected(StockQuote stockQuote, TFTradeStock tradeStock) {
        updateStockName(tradeStock);
        fenshiView.setRealTimeData(stockQuote);

        updateChangeColors(stockQuote.nowPrice, stockQuote.changeValue, stockQuote.changeRatio);
        refreshPriceByMode();

        // Available for Hong Kong stocks, A-share markets, and the US index market only with a
        // Level2 login and buy access.
        boolean isSupportedMarket = MarketQuoteFormatter.isHkStock(stockQuote.setCode)
                || (MarketQuoteFormatter.isUsIndexMarket(stockQuote.setCode)
                && Level2LoginManager.getInstance().getLoggedIn()
                && Level2LoginManager.getInstance().getBuyAccess())
                || MarketQuoteFormatter.isAShareMarket(stockQuote.setCode);

        // Modify mode always marks trading unavailable, and the broker view is updated only after
        // its tab has been opened once.
        if (isSupportedMarket && !isModifyMode) {
            if (stockBrokerView != null) {
                stockBrokerView.setStock(stockQuote);
            }
            updateTradeAvailability(false);
        } else {
            updateTradeAvailability(true);
        }
    }

    @Override
    public void showSearchResults(List<StockQuote> stocks) {
        if (stocks == null) {
            return;
        }

        if (stocks.size() > 0) {
            if (pendingStockLoad) {
                pendingStockLoad = false;
                StockQuote targetStock = null;
                for (StockQuote stock : stocks) {
                    if (stock != null && stock.code.equals(stockCodeEdit.getText().toString()) && TradeUtils.getExchangeTypeCode(stock).equals(pendingStockKey)) {
                        targetStock = stock;
                        break;
                    }
                }
                // The pending state is cleared whether or not a match is found, so a failed match
                // passes the not-found text to setPrice only once.
                pendingStockKey = "";
                if (targetStock != null) {
                    onStockSelected(targetStock);
                } else {
                    setPrice("找不到该股票");
                }
                return;
            }

            // Results that arrive after the field has been emptied are not shown.
            if (!TextUtils.isEmpty(stockCodeEdit.getText().toString())) {
                stockSearchPopup.resetSearch();
                stockSearchPopup.setSearchResults(stocks);
                Logger.debug("TFTradeStockBuy", "showLatestSearchResult");
                stockSearchPopup.showSearchResult(lastStockCode);
            }
        } else {
            // An empty result ends a pending load with the not-found text and clears the popup's
            // search.
            if (pendingStockLoad) {
                pendingStockLoad = false;
                pendingStockKey = "";
                setPrice("找不到该股票");
            }
            markDirty();
        }
    }

    @Override
    public void showAvailableFunds(String funds) {
        enableBuyMoneyText.setText(funds);
    }

    @Override
    public void setTradeUnit(int unit) {
        amountValueView.setUnit(unit);
        buySellUnitText.setText(CommonUtils.formatPlainNumber(unit, 0));
    }

    @Override
    public void showMaxBuyQty(String amount) {
        enableBuyText.setText(amount);
        buyAllText.setText(amount);

        if (tradePresenter.getTradeStock() != null) {
            int staticBuyAmount = (int) tradePresenter.getTradeStock().enableBuyAmount;
            int buyAmount1 = (staticBuyAmount * Integer.parseInt(amountParts[0].split("/")[0])) / Integer.parseInt(amountParts[0].split("/")[1]);
            if (tradePresenter.getTradeStock().buyUnit != 0) {
                buyAmount1 = (buyAmount1 / (int) tradePresenter.getTradeStock().buyUnit) * (int) tradePresenter.getTradeStock().buyUnit;
            }
            buyOneText.setText(buyAmount1 + "");
            int buyAmount2 = (staticBuyAmount * Integer.parseInt(amountParts[1].split("/")[0])) / Integer.parseInt(amountParts[1].split("/")[1]);
            if (tradePresenter.getTradeStock().buyUnit != 0) {
                buyAmount2 = (buyAmount2 / (int) tradePresenter.getTradeStock().buyUnit) * (int) tradePresenter.getTradeStock().buyUnit;
            }
            buyTwoText.setText(buyAmount2 + "");
            int buyAmount3 = (staticBuyAmount * Integer.parseInt(amountParts[2].split("/")[0])) / Integer.parseInt(amountParts[2].split("/")[1]);
            if (tradePresenter.getTradeStock().buyUnit != 0) {
                buyAmount3 = (buyAmount3 / (int) tradePresenter.getTradeStock().buyUnit) * (int) tradePresenter.getTradeStock().buyUnit;
            }
            buyThreeText.setText(buyAmount3 + "");
        } else {
            buyAllText.setText("0");
            buyOneText.setText("0");
            buyTwoText.setText("0");
            buyThreeText.setText("0");
        }
    }

    /**
     * Same as showMaxBuyQty, but for the sell side. The given text is the sellable amount, and the
     * fractions are taken of enableAmount.
     */
    @Override
    public void showMaxSellQty(String amount) {
        enableSellText.setText(amount);
        sellAllText.setText(amount);

        if (tradePresenter.getTradeStock() != null) {
            int sellAmount = (int) tradePresenter.getTradeStock().enableAmount;
            // Example: enableAmount 500 with "1/2" and a lot of 100: 250, floored to 200.
            int sellAmount1 = (sellAmount * Integer.parseInt(amountParts[0].split("/")[0])) / Integer.parseInt(amountParts[0].split("/")[1]);
            if (tradePresenter.getTradeStock().buyUnit != 0) {
                sellAmount1 = (sellAmount1 / (int) tradePresenter.getTradeStock().buyUnit) * (int) tradePresenter.getTradeStock().buyUnit;
            }
            sellOneText.setText(sellAmount1 + "");
            int sellAmount2 = (sellAmount * Integer.parseInt(amountParts[1].split("/")[0])) / Integer.parseInt(amountParts[1].split("/")[1]);
            if (tradePresenter.getTradeStock().buyUnit != 0) {
                sellAmount2 = (sellAmount2 / (int) tradePresenter.getTradeStock().buyUnit) * (int) tradePresenter.getTradeStock().buyUnit;
            }
            sellTwoText.setText(sellAmount2 + "");
            int sellAmount3 = (sellAmount * Integer.parseInt(amountParts[2].split("/")[0])) / Integer.parseInt(amountParts[2].split("/")[1]);
            if (tradePresenter.getTradeStock().buyUnit != 0) {
                sellAmount3 = (sellAmount3 / (int) tradePresenter.getTradeStock().buyUnit) * (int) tradePresenter.getTradeStock().buyUnit;
            }
            sellThreeText.setText(sellAmount3 + "");
        } else {
            sellAllText.setText("0");
            sellOneText.setText("0");
            sellTwoText.setText("0");
            sellThreeText.setText("0");
        }
    }

    @Override
    public void resetInput() {
        dismissLoading();
        setPrice("订单已提交");
        resetForm(true);
        switchTab(1);
        entrustTabLayout.selectTab(2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == REQUEST_CODE_REFRESH && resultCode == RESULT_OK) {
            if (todayOrderListView != null) {
                todayOrderListView.refreshIfVisible();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    @SuppressLint("WrongViewCast")
    protected void setupContent(@Nullable Bundle savedInstanceState) {

        setContentView(R.layout.activity_trade_stock_buy);
        // Each comma-separated entry must have the form "n/d", and at least three are needed.
        // Index 0..2 and split("/") are used without checks here, in showMaxBuyQty, showMaxSellQty and
        // onClick.
        amountParts = AppSettings.getInstance().getString("key_trade_amount_part").split(",");
        isModifyMode = getIntent() != null && getIntent().getBooleanExtra("keys_trade_entrust_modify", false);
        // Without an intent both stay unset: isModifyMode false and entrustOrder null.
        entrustOrder = getIntent() == null ? null : (TFEntrustOrder) getIntent().getParcelableExtra("keys_trade_entrust_modify_order");

        this.fenshiLayout = this.findViewById(R.id.fenshi_layout);
        this.trendOpenCloseIcon = this.findViewById(R.id.iv_trend_open_close);
        this.stockNameText = this.findViewById(R.id.tv_stock_name);
        this.stockPriceText = this.findViewById(R.id.tv_stock_price);
        this.changeValueText = this.findViewById(R.id.tv_stock_change_value);
        this.changeRatioText = this.findViewById(R.id.tv_stock_change_ratio);
        this.changeStateImage = this.findViewById(R.id.iv_stock_change_state);
        trendViewContainer = this.findViewById(R.id.trade_trend_view);
        // The intraday chart is created in code and added to its container; setTrendExpanded and
        // resetForm pause and resume it.
        fenshiView = new FenshiWidget(this, true);
        trendViewContainer.addView(fenshiView);
        this.stockCodeEdit = this.findViewById(R.id.et_stockcode);
        this.stockCodeEdit.addTextChangedListener(this.stockCodeTextWatcher);
        this.stockCodeEdit.setOnFocusChangeListener(focusListener);

        entrustTypeSelectView = this.findViewById(R.id.entrust_type_view);
        String[] selectedItems = this.getResources().getStringArray(R.array.stock_entrust_type_array);
        entrustTypeSelectView.setSelectListHeight(DisplayUtils.dpToPx(36.0F));
        entrustTypeSelectView.setTextSize(this.getResources().getDimensionPixelOffset(R.dimen.text_size_14));
        entrustTypeSelectView.setListData(Arrays.asList(selectedItems));
        entrustTypeSelectView.setTextGravity(Gravity.CENTER);
        // With a single entrust type it is fixed; otherwise the label for 101 starts selected.
        if (selectedItems.length == 1) {
            entrustTypeSelectView.setSelection(selectedItems[0]);
            entrustTypeSelectView.setEnabled(false);
        } else {
            entrustTypeSelectView.setSelection(this.getEntrustTypeLabel((byte) 101));
            entrustTypeSelectView.setEnabled(true);
        }

        entrustTypeSelectView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Each selection change shows or hides the price row, depending on whether type
                // 100 is selected.
                updatePriceLayoutVisibility();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        this.priceLabelText = this.findViewById(R.id.tv_lable_price);
        priceValueView = this.findViewById(R.id.price_value_view);
        priceValueView.setHintValue("委托价格");
        priceValueView.addValueTextWatcher(priceTextWatcher);
        priceValueView.setStockTradeView(this);
        priceValueView.setOnPriceOperateListener(new TFPriceValueSetView.PriceOperateListener() {
            @Override
            public void beforeChange() {
                // Stepping the price with the view's own controls drops any follow mode first.
                if (priceMode != PRICE_DEFAULT) {
                    setPriceModeLabel(PRICE_DEFAULT);
                }
            }

            @Override
            public void afterChange() {
                // Afterwards the change counts as a user edit, so automatic prices stop
                // overwriting it.
                priceSourceState = PRICE_SOURCE_EDIT;
            }
        });
        this.priceSelectorIcon = this.findViewById(R.id.iv_price_selecter);
        amountValueView = this.findViewById(R.id.amount_value_view);
        amountValueView.setHintValue("委托数量");
        amountValueView.addValueTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Amount changes only recompute the total; they do not query the presenter.
                updateAmountTotal();
            }
        });

        this.amountSelectorIcon = this.findViewById(R.id.iv_amount_selecter);
        amountSelectLayout = this.findViewById(R.id.amount_select_layout);
        amountEditLayout = this.findViewById(R.id.amount_edit_layout);
        amountSelectOneText = this.findViewById(R.id.amount_select_one);
        amountSelectTwoText = this.findViewById(R.id.amount_select_two);
        amountSelectThreeText = this.findViewById(R.id.amount_select_three);
        // The quick-fill labels show the raw "n/d" text of each part.
        amountSelectOneText.setText(amountParts[0]);
        amountSelectTwoText.setText(amountParts[1]);
        amountSelectThreeText.setText(amountParts[2]);
        buyAllText = this.findViewById(R.id.buy_all);
        buyOneText = this.findViewById(R.id.buy_one);
        buyTwoText = this.findViewById(R.id.buy_two);
        buyThreeText = this.findViewById(R.id.buy_three);
        sellAllText = this.findViewById(R.id.sell_all);
        sellOneText = this.findViewById(R.id.sell_one);
        sellTwoText = this.findViewById(R.id.sell_two);
        sellThreeText = this.findViewById(R.id.sell_three);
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
        enableSellText = this.findViewById(R.id.tv_enable_sell);
        enableBuyText = this.findViewById(R.id.tv_enable_buy);
        buySellUnitText = this.findViewById(R.id.tv_buy_sell_unit);
        enableBuyMoneyText = this.findViewById(R.id.tv_enable_buy_money);

        this.buyButton = this.findViewById(R.id.buy_btn);
        this.sellButton = this.findViewById(R.id.sell_btn);
        entrustTabLayout = this.findViewById(R.id.entrust_tab);
        tabContainerLayout = this.findViewById(R.id.tab_container_view);

        priceSelectorIcon.setOnClickListener(this);
        amountSelectorIcon.setOnClickListener(this);
        fenshiLayout.setOnClickListener(this);
        buyButton.setOnClickListener(this);
        sellButton.setOnClickListener(this);
        tradePresenter = new StockOrderPresenter(this);
        // Outside modify mode the tab bar, the colored buttons and the search popup are set up;
        // the tab bar shows nothing until a tab is selected.
        if (!isModifyMode) {
            initTabItems();
            entrustTabLayout.setTabLayoutMode(2).setIndicatorMode(2).setTitles(tabItems).setTabMode(2).setTextSize(14).setOnTabSelectListener(tabSelectListener).relayout();

            buyButton.setBackgroundResource(R.drawable.bg_entrust_buy);
            sellButton.setBackgroundResource(R.drawable.bg_entrust_sell);
            this.initSearchPopup();
        } else {
            findViewById(R.id.stock_trade_tab_layout).setVisibility(View.GONE);
            operateDirectionLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.layout_stock_operate_direction_line).setVisibility(View.VISIBLE);
            priceSelectorIcon.setVisibility(View.GONE);
            amountSelectorIcon.setVisibility(View.GONE);
            buyButton.setText("取消");
            buyButton.setBackgroundResource(R.drawable.bg_entrust_cancel);
            sellButton.setText("确认");
            sellButton.setBackgroundResource(R.drawable.bg_entrust_modify);
            entrustTypeSelectView.setEnabled(false);
            stockCodeEdit.setEnabled(false);

        }

        if (entrustOrder != null) {
            // This write runs stockCodeTextWatcher, which in modify mode only reloads amounts with
            // a null quote; the pending flag set next makes the following search results select
            // the stock directly.
            stockCodeEdit.setText(TradeUtils.padStockCode(entrustOrder.stockCode));
            pendingStockLoad = true;

            // Type 100 has no price row. For other types GET_STOCK is set before the price is
            // written, so priceTextWatcher treats the prefilled price as a programmatic write.
            if (entrustOrder.entrustProp == 100) {
                findViewById(R.id.layout_stock_price).setVisibility(View.GONE);
            } else {
                priceSourceState = PRICE_SOURCE_GET_STOCK;
                priceValueView.setTradeValue(NumberFormatUtil.formatFixed(entrustOrder.entrustPrice, 3));
            }
            amountValueView.setTradeValue(NumberFormatUtil.formatFixed(entrustOrder.entrustAmount, 0));
            // 49 shows the buy label; any other value shows the sell label.
            operateDirectionText.setText(entrustOrder.entrustBs == 49 ? R.string.operate_buy : R.string.operate_sell);
            this.entrustTypeSelectView.setSelection(this.getEntrustTypeLabel(entrustOrder.entrustProp));
        }
        if (getIntent() != null && getIntent().hasExtra("keys_stock")) {
            UPMarketBaseData stockData = (StockQuote) getIntent().getParcelableExtra("keys_stock");
            if (stockData != null) {
                // Here the pending flag and exchange type are set before the code is written, so
                // the watcher skips the popup and showSearchResults selects the matching stock.
                pendingStockLoad = true;
                pendingStockKey = TradeUtils.getExchangeType(stockData.code);
                stockCodeEdit.setText(stockData.code);
            }
        }
    }

    @Override
    public void markPriceEdited() {
        setPriceModeLabel(PRICE_DEFAULT);
        priceSourceState = PRICE_SOURCE_EDIT;

    }

    @Override
    public boolean isModifyMode() {
        return isModifyMode;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public String getDefaultTitle() {
        return "交易";
    }

    private void onFocusStateChanged(boolean hasFocus) {

    }

    @Override
    public void hideLoading() {
        dismissLoading();
    }

    @Override
    public void onOrderModified() {
        hideLoading();
        new OperateDialogBuilder(this).create()
                .setMessage(getString(R.string.dialog_title_entrust_modify_success))
                .setCanceledOnTouchOutside(false)
                .setConfirmButton(getString(R.string.ok), new OperateDialogBuilder.ConfirmListener() {
                    @Override
                    public void onClick(View view) {
                        setResult(RESULT_OK);
                        finish();
                    }
                })
                .show();

    }

    /**
     * direction 0 takes the fraction of enableBuyAmount, any other value that of enableAmount; the
     * result is floored to buyUnit. Example: enableAmount 900 with 1/2 and a lot of 100 gives 450,
     * then 400. A result of 0, or no loaded stock, leaves the field unchanged.
     */
    public void fillQuantityByRatio(int direction, int numerator, int denominator) {
        if (tradePresenter.getTradeStock() != null) {
            int buyAmount = (int) tradePresenter.getTradeStock().enableBuyAmount;
            int sellAmount = (int) tradePresenter.getTradeStock().enableAmount;
            int calculatedAmount = direction == 0 ? (buyAmount * numerator) / denominator : (sellAmount * numerator) / denominator;

            if (tradePresenter.getTradeStock().buyUnit != 0) {
                calculatedAmount = (calculatedAmount / (int) tradePresenter.getTradeStock().buyUnit) * (int) tradePresenter.getTradeStock().buyUnit;
            }

            if (calculatedAmount == 0) {
                return;
            }

            amountValueView.setStockAmount(calculatedAmount);
            amountValueView.setTradeValue(CommonUtils.formatPlainNumber(calculatedAmount, 0));
        }
    }

    @Override
    public TFEntrustOrder getEntrustOrder() {
        return entrustOrder;
    }

    @Override
    public void onStockChanged(StockQuote stockQuote, TFTradeStock tradeStock) {
        double d = 0;
        dismissLoading();

        if (stockQuote != null) {
            // The chart is shown and refreshed only outside modify mode.
            if (!isModifyMode) {
                fenshiLayout.setVisibility(View.VISIBLE);
                fenshiView.setData(stockQuote);
                fenshiView.setFenshiType(0);
                fenshiView.onResumeRefresh();
            }

            double currentPrice = stockQuote.nowPrice;
            updateStockName(tradeStock);
            priceValueView.setExchangeType(tradeStock.exchangeType);
            updateChangeColors(stockQuote.nowPrice, stockQuote.changeValue, stockQuote.changeRatio);
            d = currentPrice;
        } else {
            if (tradeStock != null) {
                d = tradeStock.lastPrice;
            }
            updateChangeColors(0, 0, 0);
        }

        // Outside modify mode the price is written only in default mode and only if the user has
        // not edited it; in modify mode it is written only for orders of type 100. GET_STOCK marks
        // the write so the watcher does not count it as an edit.
        if (!isModifyMode && priceMode == PRICE_DEFAULT && priceSourceState != PRICE_SOURCE_EDIT) {
            priceSourceState = PRICE_SOURCE_GET_STOCK;
            setPriceRounded(d);
        } else if (isModifyMode && entrustOrder.entrustProp == 100) {
            priceSourceState = PRICE_SOURCE_GET_STOCK;
            setPriceFixed(d);
        }

    }

    @Override
    public String getStockCode() {
        // The raw field text, not normalized or padded.
        return stockCodeEdit.getText().toString();
    }

    @Override
    public void onPriceTypeSelected(int type) {
        setPriceModeLabel(type);
        refreshPriceByMode();
    }

    /**
     * clearCode false keeps the typed code and is used while the user types; true also empties the
     * field. The presenter is reset before that write, so the watcher it runs sees no loaded quote
     * and cannot return early on an unchanged code.
     */
    public void resetForm(boolean clearCode) {
        fenshiLayout.setVisibility(View.GONE);
        fenshiView.onPauseCleanup();
        setTrendExpanded(true);
        tradePresenter.reset();

        if (clearCode) {
            stockCodeEdit.setText("");
        }

        stockNameText.setText("--");
        stockPriceText.setText("--");
        changeValueText.setText("--");
        changeRatioText.setText("--");
        changeStateImage.setVisibility(View.GONE);
        enableBuyText.setText("--");
        enableSellText.setText("--");
        buySellUnitText.setText("--");
        enableBuyMoneyText.setText("--");
        priceValueView.setPriceValue("");
        priceValueView.setExchangeType("");
        amountValueView.setTradeValue("");
        priceSourceState = PRICE_SOURCE_DEFAULT;
        setPriceModeLabel(PRICE_DEFAULT);
        // Pending presenter work is dropped after the fields are cleared.
        tradePresenter.clearPending();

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


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_price_selecter) {
            if (priceSelectPopup == null) {
                priceSelectPopup = new PriceTypePopup(this, this);
            }
            int hasDepth = 0;
            // Order-book prices are offered for the US index market with buy access, Hong Kong
            // stocks with quote access, and A-share markets.
            if (tradePresenter.getStockQuote() != null && (MarketQuoteFormatter.isUsIndexMarket(tradePresenter.getStockQuote().setCode) && Level2LoginManager.getInstance().getBuyAccess() || MarketQuoteFormatter.isHkStock(tradePresenter.getStockQuote().setCode) && Level2LoginManager.getInstance().getQuoteAccess() || MarketQuoteFormatter.isAShareMarket(tradePresenter.getStockQuote().setCode))) {
                hasDepth = 1;
            }
            priceSelectPopup.show(findViewById(R.id.layout_stock_price), priceMode, isTradeAllowed(), hasDepth != 0);
        } else if (view.getId() == R.id.iv_amount_selecter) {
            // Toggles the quick-fill panel and switches the icon to match.
            int visibility = amountSelectLayout.getVisibility();
            amountSelectorIcon.setImageResource(visibility == View.VISIBLE ? R.drawable.ic_amount : R.drawable.ic_amount_selected);
            amountSelectLayout.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else if (view.getId() == R.id.fenshi_layout) {
            setTrendExpanded(trendExpanded);
        } else if (view.getId() == R.id.buy_btn) {

            // Clicks arriving before the throttle interval has passed are dropped, so a double tap
            // cannot open two confirm dialogs.
            if (!ClickThrottle.isIntervalElapsed()) {
                return;
            }

            // In modify mode this button only goes back.
            if (isModifyMode) {
                onBackPressed();
            } else {
                if (tradePresenter.getTradeStock() == null) {
                    showErrorDialog("请选择股票代码");
                    return;
                }

                // Stocks for which MarketQuoteFormatter.isStockInFavorites returns true are
                // blocked with an error dialog before validation.
                if (MarketQuoteFormatter.isStockInFavorites(this, tradePresenter.getTradeStock().stockCode)) {
                    showErrorDialog("该只股票不允许买入");
                    return;
                }

                if (!this.validateBuy((byte) 49)) {
                    return;
                }

                String titleText = getString(R.string.dialog_title_entrust_buy_confirm);
                String confirmText = getString(R.string.dialog_btn_entrust_buy_confirm);
                TFSession session = SessionManager.getInstance().getSession();
                // Amount, exchange type and normalized code are captured now, while price and
                // entrust type are read again when confirm is pressed.
                double amount = CommonUtils.parseBigDecimalSafe(amountValueView.getTradeValue());
                String exchangeType = tradePresenter.getTradeStock().exchangeType;
                String stockCode = TradeUtils.normalizeCode(tradePresenter.getTradeStock().stockCode);
                (new EntrustConfirmDialog(this)).create().setTitle(titleText)
                        .setStockInfo(session.account, tradePresenter.getTradeStock(), (byte) 49,
                                entrustTypeSelectView.getSelectedItem(), priceValueView.getStringPrice(), amountValueView.getTradeValue())
                        .setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        })
                        .setPositiveButton(confirmText, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The same type rule as validateBuy: outside exchange type "K" the
                                // value 48 is submitted.
                                byte prop = getSelectedEntrustType();
                                if (!TextUtils.equals(tradePresenter.getTradeStock().exchangeType, "K")) {
                                    prop = 48;
                                }
                                showLoading();
                                double price = CommonUtils.parseBigDecimalSafe(priceValueView.getStringPrice());

                                // Type 100 is submitted with price 0.
                                if (getSelectedEntrustType() == 100) {
                                    price = 0;
                                }
                                tradePresenter.submitOrder(session.account, stockCode, price, amount, exchangeType, (byte) 49, prop);
                            }
                        }).show();
            }
        } else if (view.getId() == R.id.sell_btn) {
            if (!ClickThrottle.isIntervalElapsed()) {
                return;
            }
            if (isModifyMode) {
                // Modify mode: after validateSell the edited price and amount are sent with the
                // order's exchange type, code and entrust number through
                // tradePresenter.cancelOrder with value 66; the presenter answers through
                // onOrderModified.
                if (!validateSell()) {
                    return;
                }
                // Price and amount are read from the fields after validateSell has put them on the tick and lot.
                double priceResult = CommonUtils.parseBigDecimalSafe(priceValueView.getTradeValue());
                double amountResult = CommonUtils.parseBigDecimalSafe(amountValueView.getTradeValue());
                showLoading();
                tradePresenter.cancelOrder(entrustOrder.exchangeType, entrustOrder.stockCode, priceResult, amountResult, entrustOrder.entrustNo, (byte) 66);
            } else {

                if (tradePresenter.getTradeStock() == null) {
                    showErrorDialog("请选择股票代码");
                    return;
                }

                if (MarketQuoteFormatter.isStockInFavorites(this, tradePresenter.getTradeStock().stockCode)) {
                    showErrorDialog("该只股票不允许买入");
                    return;
                }

                // The sell side uses the same validation with value 50, which checks the amount
                // against enableAmount.
                if (!this.validateBuy((byte) 50)) {
                    return;
                }

                String titleText = getString(R.string.dialog_title_entrust_sell_confirm);
                String confirmText = getString(R.string.dialog_btn_entrust_sell_confirm);
                TFSession session = SessionManager.getInstance().getSession();
                CommonUtils.parseBigDecimalSafe(priceValueView.getStringPrice());
                double amount = CommonUtils.parseBigDecimalSafe(amountValueView.getTradeValue());
                final String exchangeType = tradePresenter.getTradeStock().exchangeType;
                final String tradeStockCode = TradeUtils.normalizeCode(tradePresenter.getTradeStock().stockCode);
                (new EntrustConfirmDialog(this)).create().setTitle(titleText)
                        .setStockInfo(session.account, tradePresenter.getTradeStock(), (byte) 50,
                                entrustTypeSelectView.getSelectedItem(), priceValueView.getStringPrice(), amountValueView.getTradeValue())
                        .setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        })
                        .setPositiveButton(confirmText, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                byte prop = getSelectedEntrustType();
                                if (!TextUtils.equals(tradePresenter.getTradeStock().exchangeType, "K")) {
                                    prop = 48;
                                }
                                double price = CommonUtils.parseBigDecimalSafe(priceValueView.getStringPrice());
                                if (getSelectedEntrustType() == 100) {
                                    price = 0;
                                }

                                showLoading();
                                tradePresenter.submitOrder(session.account, tradeStockCode, price, amount, exchangeType, (byte) 50, prop);
                            }
                        }).show();
            }

            return;
        } else if (view.getId() == R.id.buy_all) {
            // "All" uses the fraction 1/1 of the buyable amount.
            fillQuantityByRatio(0, 1, 1);
            return;
        } else if (view.getId() == R.id.buy_one) {
            fillQuantityByRatio(0, Integer.parseInt(amountParts[0].split("/")[0]), Integer.parseInt(amountParts[0].split("/")[1]));
            return;
        } else if (view.getId() == R.id.buy_two) {
            fillQuantityByRatio(0, Integer.parseInt(amountParts[1].split("/")[0]), Integer.parseInt(amountParts[1].split("/")[1]));
            return;
        } else if (view.getId() == R.id.buy_three) {
            fillQuantityByRatio(0, Integer.parseInt(amountParts[2].split("/")[0]), Integer.parseInt(amountParts[2].split("/")[1]));
            return;
        } else if (view.getId() == R.id.sell_all) {
            // "All" uses the fraction 1/1 of the sellable amount.
            fillQuantityByRatio(1, 1, 1);
            return;
        } else if (view.getId() == R.id.sell_one) {
            fillQuantityByRatio(1, Integer.parseInt(amountParts[0].split("/")[0]), Integer.parseInt(amountParts[0].split("/")[1]));
            return;
        } else if (view.getId() == R.id.sell_two) {
            fillQuantityByRatio(1, Integer.parseInt(amountParts[1].split("/")[0]), Integer.parseInt(amountParts[1].split("/")[1]));
            return;
        } else if (view.getId() == R.id.sell_three) {
            fillQuantityByRatio(1, Integer.parseInt(amountParts[2].split("/")[0]), Integer.parseInt(amountParts[2].split("/")[1]));
            return;
        } else if (view.getId() == R.id.amount_edit_layout) {

            // Built once; on save the parts are read again, the labels relabeled, and with a
            // loaded stock the quick-fill quantities recomputed from its amounts.
            if (amountEditDialog == null) {
                amountEditDialog = new TradeAmountEditDialog(this).build().setSaveListener(new TradeAmountEditDialog.OnAmountSaveListener() {
                    @Override
                    public void onSaved() {
                        amountParts = AppSettings.getInstance().getString("key_trade_amount_part").split(",");
                        amountSelectOneText.setText(amountParts[0]);
                        amountSelectTwoText.setText(amountParts[1]);
                        amountSelectThreeText.setText(amountParts[2]);
                        if (tradePresenter.getTradeStock() != null){
                            showMaxBuyQty(CommonUtils.formatPlainNumber(tradePresenter.getTradeStock().enableBuyAmount, 0));
                            showMaxSellQty(CommonUtils.formatPlainNumber(tradePresenter.getTradeStock().enableAmount, 0));
                        }

                    }
                }).setCancelOnTouchOutside(true);

            }
            amountEditDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        // Pending presenter work is dropped after the activity is destroyed; the presenter may be
        // null only if setupContent never ran.
        super.onDestroy();
        if (tradePresenter != null) {
            tradePresenter.clearPending();
        }
    }
}
