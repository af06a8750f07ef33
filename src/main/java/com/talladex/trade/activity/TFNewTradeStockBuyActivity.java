/*
 * Runs a stock order screen. It looks up a stock by code, shows its quote, trend chart and order
 * book, and places buy or sell orders; opened in modify mode, it edits the price and amount of an
 * existing order instead. Code entry feeds a debounced search through StockTradePresenter, a
 * chosen result goes to selectStock, the presenter answers through onQuoteLoaded, and later ticks
 * arrive through onQuotationUpdated. The fields priceMode and priceSource, together with
 * priceTextWatcher, decide whether quote data may overwrite the price box. The flags
 * awaitingStockResult and pendingStockCode let a code that was set from the intent or a holdings
 * row pick its own match out of the search results. The order buttons validate the inputs, show a
 * confirmation dialog and hand the order to the presenter, which reports back through resetInput
 * or onOrderModified.
 */
package com.talladex.trade.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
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
import com.talladex.common.utils.NumberFormatUtil;
import com.talladex.quote.stock_detail.DzStockHandicapView;
import com.talladex.quote.stock_detail.StockTrendView;
import com.talladex.quote.level2.Level2Manager;
import com.talladex.tfi_export_new_quote.MarketTypes;
import com.talladex.tfi_export_new_quote.bean.StockBrief;
import com.talladex.tfi_export_new_trade.bean.TFNewEntrustOrder;
import com.talladex.tfi_export_new_trade.bean.TFNewTradeStock;
import com.talladex.trade.R;
import com.talladex.trade.activity.adapter.TFNewTradeQuoteSearchAdapter;
import com.talladex.trade.activity.presenter.StockTradePresenter;
import com.talladex.trade.activity.view.ActionCallback;
import com.talladex.trade.activity.view.PriceTypePopup;
import com.talladex.trade.activity.view.StockHoldingView;
import com.talladex.trade.activity.view.TFAmountValueSetView;
import com.talladex.trade.activity.view.TFEntrustTypeSelectView;
import com.talladex.trade.activity.view.TFPriceValueSetView;
import com.talladex.trade.activity.view.TodayEntrustView;
import com.talladex.trade.activity.view.TradeViewCallback;
import com.talladex.trade.dialog.EntrustConfirmDialog;
import com.talladex.trade.dialog.TradeAmountEditDialog;
import com.talladex.trade.fragment.adapter.NewTradeStockAdapter;
import com.talladex.trade.utils.TradeUtils;
import com.talladex.trade.view.TFStockCodeSearchPopup;
import com.velrodor.sdk.market.StockQuote;
import logging.Logger;
import tab.TabItem;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.valvarex.quote.sdk.entity.BrokerQueue;
import net.valvarex.quote.sdk.entity.Quotation;
import net.valvarex.quote.sdk.entity.SearchInfo;
import net.valvarex.quote.sdk.entity.VolumePrice;

/**
 * Acts as the presenter's TradeViewCallback, the price-type popup listener and the trend view's
 * quotation listener, so most screen updates reach this class as callbacks rather than being
 * polled.
 */
public class TFNewTradeStockBuyActivity extends TFTradeBaseActivity implements View.OnClickListener,
		PriceTypePopup.OnPriceTypeListener, TradeViewCallback, StockTrendView.QuotationListener {

	/**
	 * Price modes: setPriceMode shows each one as the label of the price row. The three
	 * non-default modes make updateDefaultPrice rewrite the price box from every quotation, using
	 * the latest price, the first buy level or the first sell level.
	 */
	private static final int PRICE_MODE_DEFAULT = 1;
	private static final int PRICE_MODE_FOLLOW_MARKET = 2;
	private static final int PRICE_MODE_BUY_ONE = 3;
    private static final int PRICE_MODE_SELL_ONE = 4;

	/**
	 * Its visibility also acts as a gate. onQuotationUpdated ignores ticks while this layout is
	 * gone, and selectStock, resetStockView and a holdings tap hide it until onQuoteLoaded shows
	 * it again outside modify mode.
	 */
	private LinearLayout trendLayout;

	private StockHoldingView stockListView; // 持仓股票控件
	private TodayEntrustView entrustRecordView; // 交易记录股票控件

	private DzStockHandicapView handicapView; // 盘口视图

	/**
	 * 是否为修改委托单
	 */
	protected boolean modifyMode = false;

	/**
	 * Switched between its open and close images by toggleTrendPanel, together with the visibility
	 * of tradeTrendLayout.
	 */
	private ImageView trendOpenIcon;

	/**
	 * 股票名称
	 */
	private TextView stockNameView;
	/**
	 * 股票价格
	 */
	private TextView stockPriceView;
	/**
	 * 股票涨跌数
	 */
	private TextView changeValueView;
	/**
	 * 股票涨跌百分比
	 */
	private TextView changeRatioView;

	private ImageView changeStateIcon;

	/**
	 * 分时图
	 */

	private StockTrendView trendView;

	/**
	 * Hosts the StockTrendView built in setupContent; toggleTrendPanel hides or shows this layout
	 * and starts or stops the trend feed to match.
	 */
	private LinearLayout tradeTrendLayout; // 分时示图部分

	/**
	 * Each setText on this box, including ones made by code, runs codeTextWatcher at once, so any
	 * flag that the watcher reads must be set before the text is written.
	 */
	private TFBottomLineEditText stockCodeEdit;

	/*** 委托方式 ***/
	private TFEntrustTypeSelectView entrustTypeView;

	/**
	 * These four labels are filled by presenter callbacks (showMaxSellQty, showMaxBuyQty,
	 * setTradeUnit, showAvailableFunds) and put back to "--" by resetStockView.
	 */
	private TextView enableSellView;
	private TextView enableBuyView;
	private TextView buySellUnitView;
	private TextView enableBuyMoneyView;

	/**
	 * 价格
	 */

	private TextView priceLabelView;
	private TFPriceValueSetView priceValueView;

	private ImageView pricePickerIcon;

	private PriceTypePopup pricePopup;

	/**
	 * 数量
	 */

	private TFAmountValueSetView amountValueView;
	private ImageView amountPickerIcon;

    /**
     * The amount picker icon toggles amountSelectLayout; the three labels show the raw fraction
     * entries of amountParts.
     */
    private LinearLayout amountSelectLayout;
    private LinearLayout amountEditLayout;
    private TextView amountSelectOne;
    private TextView amountSelectTwo;
    private TextView amountSelectThree;

	/**
	 * Buy shortcuts. The "all" label shows the text passed to showMaxBuyQty, and the other three
	 * show that amount scaled by the fractions in amountParts and rounded down to the buy unit.
	 * Tapping any of them calls applyAmountShortcut with direction 0.
	 */
	private TextView buyAllView;
	private TextView buyOneView;
	private TextView buyTwoView;
	private TextView buyThreeView;

	/**
	 * Sell counterparts of the buy shortcuts. showMaxSellQty fills them from the sellable amount,
	 * and a tap calls applyAmountShortcut with direction 1.
	 */
	private TextView sellAllView;
	private TextView sellOneView;
	private TextView sellTwoView;
	private TextView sellThreeView;


	/**
	 * Shown only in modify mode, where it displays the direction of the order being edited.
	 */
	private LinearLayout operateDirectionLayout;
	private TextView operateDirectionText;

	/**
	 * In modify mode the buy button goes back and the sell button submits the change; otherwise
	 * they start a buy or a sell order.
	 */
	private TextView buyButton;
	private TextView sellButton;

	/**
	 * Created by initStockSearchView, which setupContent calls only outside modify mode.
	 */
	private TFStockCodeSearchPopup stockSearchView;

	/**
	 * Built on the first showAlert call and reused for every later message.
	 */
	private OperateDialogBuilder alertDialog;
	private TradeAmountEditDialog amountEditDialog;

	private TFSlidingTabLayout entrustTab;
	private LinearLayout tabContainer;
    /**
     * Filled once by initTabs. A tab's position in this list is the index that resetInput selects.
     */
    private List<TabItem> tabItems = new ArrayList<>();

    private TextView stockMoneyView;

    /**
     * The keyword of the last search that setSearchKeyword started. fillStockCode skips rewriting
     * the box when asked to set this same code.
     */
    private String lastSearchCode;

	/**
	 * Created in setupContent and set to null in onDestroy; the null checks in entrustResponse,
	 * onActivityResult, onResume and onPause cover the time after onDestroy.
	 */
	private StockTradePresenter tradePresenter;

	// 是否允许跟买一/卖一
	private boolean marketPriceAllowed = true;

	// 价格来源：0 无，1 跟随模式设置，2 行情默认设置，3 用户手动修改
	private int priceSource = 0;

	// 价格模式
	private int priceMode = PRICE_MODE_DEFAULT;

	// 等待接口异步返回结果
	private boolean awaitingStockResult = false;
	// 等待返回结果的股票代码
	private String pendingStockCode = "";

	/**
	 * Comma-separated fractions read from AppSettings in setupContent and again after the amount
	 * edit dialog saves. Each entry is split on "/" into a numerator and a denominator, and
	 * entries 0 to 2 are indexed, so the setting must hold at least three of them.
	 */
	private String[] amountParts;

	/**
	 * Read from the intent in setupContent. When present, its code, price, amount, direction and
	 * entrust property prefill the form, and modifyOrder sends its exchange type and entrust
	 * number.
	 */
	protected TFNewEntrustOrder entrustOrder; // 需要编辑的委托单数据

	/**
	 * Binds every view, then branches on modifyMode: normal mode builds the tabs and the search
	 * popup, while modify mode hides the tabs and disables the code box, the entrust type selector
	 * and the pickers. Afterwards it prefills the form from entrustOrder and, if the intent
	 * carries keys_stock, starts the lookup of that stock. The presenter is created before both
	 * prefill steps because writing the code text runs codeTextWatcher, which calls the presenter.
	 */
	@SuppressLint("WrongViewCast")
	@Override
	protected void setupContent(@Nullable Bundle savedInstanceState) {
		setContentView(R.layout.activity_trade_stock_buy);
		amountParts = AppSettings.getInstance().getString("key_trade_amount_part").split(",");

		// A missing intent or a missing extra both leave modifyMode false.
		modifyMode = getIntent() != null && getIntent().getBooleanExtra("keys_trade_entrust_modify", false);
		entrustOrder = getIntent() == null ? null : (TFNewEntrustOrder) getIntent().getParcelableExtra("keys_trade_entrust_modify_order");
		trendLayout = findViewById(R.id.fenshi_layout);
		trendOpenIcon = findViewById(R.id.iv_trend_open_close);
		stockNameView = findViewById(R.id.tv_stock_name);
		stockPriceView = findViewById(R.id.tv_stock_price);
		changeValueView = findViewById(R.id.tv_stock_change_value);
		changeRatioView = findViewById(R.id.tv_stock_change_ratio);
		changeStateIcon = findViewById(R.id.iv_stock_change_state);
		tradeTrendLayout = findViewById(R.id.trade_trend_view);
		trendView = new StockTrendView(this, true); // 分时视图
		trendView.setIDzTrendView(this);
		tradeTrendLayout.addView(trendView);

        stockCodeEdit = findViewById(R.id.et_stockcode);
		stockCodeEdit.addTextChangedListener(codeTextWatcher);
		stockCodeEdit.setOnFocusChangeListener(focusListener);
        entrustTypeView = findViewById(R.id.entrust_type_view);
        String[] entrustArray = getResources().getStringArray(R.array.stock_entrust_type_array);

        // 1.设置数据
        entrustTypeView.setSelectListHeight(DisplayUtils.dp2px(36.0F));
        entrustTypeView.setTextSize(getResources().getDimensionPixelOffset(R.dimen.text_size_14));
        entrustTypeView.setListData(Arrays.asList(entrustArray));
        entrustTypeView.setTextGravity(Gravity.CENTER);
        if (entrustArray.length == 1) {
            // 如果只有一种委托方式，就选中这一种委托方式，并且不可点击
            entrustTypeView.setSelection(entrustArray[0]);
            entrustTypeView.setEnabled(false);
        } else {
            // With several entrust types, the name for code "e" is preselected; getEntrustTypeName
            // falls back to the first name when "e" is not in the value array.
            entrustTypeView.setSelection(getEntrustTypeName("e"));
            entrustTypeView.setEnabled(true);
        }
        entrustTypeView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each selection change decides again whether the price row is shown and
                // recomputes the reference amount, since orders with code "d" take no price.
                updatePriceRowVisibility();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

		priceLabelView = findViewById(R.id.tv_lable_price);
		priceValueView = findViewById(R.id.price_value_view);
		priceValueView.setHintValue("\u59d4\u6258\u4ef7\u683c");
		priceValueView.addValueTextWatcher(priceTextWatcher);
		// A step made through the price view's own controls first leaves any follow mode, so the
		// next quote does not undo it, and afterwards marks the price as user-set (3), which stops
		// quote updates from overwriting it.
		priceValueView.setOnPriceOperateListener(new TFPriceValueSetView.PriceOperateListener() {
			@Override
			public void beforeChange() {
				if (priceMode != PRICE_MODE_DEFAULT) {
					setPriceMode(PRICE_MODE_DEFAULT);
				}
			}

			@Override
			public void afterChange() {
				priceSource = 3;
			}
		});
		pricePickerIcon = findViewById(R.id.iv_price_selecter);

		amountValueView = findViewById(R.id.amount_value_view);
		amountValueView.setHintValue("\u59d4\u6258\u6570\u91cf");
		amountValueView.addValueTextWatcher(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Keeps the reference amount in step with each change to the amount box.
				updateReferenceAmount();
			}
		});
		amountPickerIcon = findViewById(R.id.iv_amount_selecter);
        amountSelectLayout = findViewById(R.id.amount_select_layout);
        amountEditLayout = findViewById(R.id.amount_edit_layout);
        amountSelectOne = findViewById(R.id.amount_select_one);
        amountSelectTwo = findViewById(R.id.amount_select_two);
        amountSelectThree = findViewById(R.id.amount_select_three);
        amountSelectOne.setText(amountParts[0]); amountSelectTwo.setText(amountParts[1]);
        amountSelectThree.setText(amountParts[2]);

        buyAllView = findViewById(R.id.buy_all); buyOneView = findViewById(R.id.buy_one); buyTwoView = findViewById(R.id.buy_two); buyThreeView = findViewById(R.id.buy_three);
        sellAllView = findViewById(R.id.sell_all); sellOneView = findViewById(R.id.sell_one); sellTwoView = findViewById(R.id.sell_two); sellThreeView = findViewById(R.id.sell_three);

        amountEditLayout.setOnClickListener(this);
        buyAllView.setOnClickListener(this); buyOneView.setOnClickListener(this); buyTwoView.setOnClickListener(this); buyThreeView.setOnClickListener(this);
        sellAllView.setOnClickListener(this); sellOneView.setOnClickListener(this); sellTwoView.setOnClickListener(this); sellThreeView.setOnClickListener(this);

		operateDirectionLayout = findViewById(R.id.layout_stock_operate_direction);
		operateDirectionText = findViewById(R.id.text_operate_direction);

		stockMoneyView = findViewById(R.id.tv_stockmoney);  // 股票金额
		enableSellView = findViewById(R.id.tv_enable_sell); // 可卖
		enableBuyView = findViewById(R.id.tv_enable_buy); // 可买
		buySellUnitView = findViewById(R.id.tv_buy_sell_unit); // 买入单位
		enableBuyMoneyView = findViewById(R.id.tv_enable_buy_money); // 购买力

		buyButton = findViewById(R.id.buy_btn);
		sellButton = findViewById(R.id.sell_btn);
		entrustTab = findViewById(R.id.entrust_tab);
		tabContainer = findViewById(R.id.tab_container_view);

		pricePickerIcon.setOnClickListener(this);
		amountPickerIcon.setOnClickListener(this);
		trendLayout.setOnClickListener(this);
		buyButton.setOnClickListener(this);
		sellButton.setOnClickListener(this);

		tradePresenter = new StockTradePresenter(this);

		// 如果处于修改委托订单 action
		if (!modifyMode) {
            initTabs();
			entrustTab.setTabLayoutMode(2).setIndicatorMode(2)
					.setTitles(tabItems).setTabMode(2).setTextSize(14)
					.setOnTabSelectListener(tabSelectListener).relayout();

			buyButton.setBackgroundResource(R.drawable.bg_entrust_buy);
			sellButton.setBackgroundResource(R.drawable.bg_entrust_sell);
			initStockSearchView();
		} else {
			findViewById(R.id.stock_trade_tab_layout).setVisibility(View.GONE);
			operateDirectionLayout.setVisibility(View.VISIBLE);
			findViewById(R.id.layout_stock_operate_direction_line).setVisibility(View.VISIBLE);
			pricePickerIcon.setVisibility(View.GONE); // 在修改订单页面的时候，禁用修改价格
			amountPickerIcon.setVisibility(View.GONE); // 在修改订单页面的时候，禁用修改数量
			buyButton.setText("\u53d6\u6d88");
			buyButton.setBackgroundResource(R.drawable.bg_entrust_cancel);
			sellButton.setText("\u786e\u8ba4");
			sellButton.setBackgroundResource(R.drawable.bg_entrust_modify);

			entrustTypeView.setEnabled(false); // 修改订单页面，不可选修改委托方式
			stockCodeEdit.setEnabled(false);
		}

		// 填充要修改的订单内容
		if (entrustOrder != null) {
			// In modify mode the watcher answers this setText by showing loading and calling
			// loadStockInfo(null) instead of starting a search.
			stockCodeEdit.setText(TradeUtils.padStockCode(entrustOrder.stockCode));
			awaitingStockResult = true;

			// For code "d" the price row is hidden. Otherwise priceSource is set to 2 before the
			// price is written, so that priceTextWatcher does not take the write as a manual edit.
			if (entrustOrder.entrustProp.equals("d")) {
				findViewById(R.id.layout_stock_price).setVisibility(View.GONE); // 跟市价的时候，隐藏价格并取消修改价格
			} else {
				priceSource = 2;
				priceValueView.setTradeValue(NumberFormatUtil.formatFixed(entrustOrder.entrustPrice, 3));
			}
			amountValueView.setTradeValue(NumberFormatUtil.formatFixed(entrustOrder.entrustAmount, 0));
			// An entrustBs of "1" shows the buy label and any other value shows the sell label.
			operateDirectionText.setText(entrustOrder.entrustBs.equals("1") ? R.string.operate_buy : R.string.operate_sell);

			entrustTypeView.setSelection(getEntrustTypeName(entrustOrder.entrustProp));
		}

		// 是否要初始化股票
		if (getIntent() != null && getIntent().hasExtra("keys_stock")) {
			// The holding views of either quote supplier hand a StockBrief or a StockQuote; only the code is read.
			Parcelable stock = getIntent().getParcelableExtra("keys_stock");
			// A parcel of any other type gives a null code, and then no lookup starts.
			String stockCode = stock instanceof StockQuote ? ((StockQuote) stock).code
					: stock instanceof StockBrief ? ((StockBrief) stock).stockCode : null;
			if (stockCode != null) {
				// Both fields are set before setText because the watcher runs inside it. With
				// awaitingStockResult set it does not open the results popup, and
				// showSearchResults later matches the debounced results against the box text and
				// this exchange type.
				awaitingStockResult = true;
				pendingStockCode = TradeUtils.getExchangeType(stockCode);
				stockCodeEdit.setText(stockCode);
			}
		}

	}

	/**
	 * The view passed in must be an EditText, as the focus listener passes the code box.
	 */
	private boolean isEmptyInput(View v) {
		return TextUtils.isEmpty(((EditText) v).getText().toString());
	}

	/**
	 * The type values are those of the TabItems built in initTabs: 0 holdings, 1 today's orders, 4
	 * order book; any other type does nothing. Each view is built once and reused. Holdings and
	 * orders reload on every switch, while the order book is fed by the quote callbacks. The
	 * container is emptied first so that one panel shows at a time.
	 */
	private void switchTab(int type) {
		switch (type) {
			// 持仓
			case 0:
				tabContainer.removeAllViews();
				if (stockListView == null) {
					stockListView = new StockHoldingView(this);
					stockListView.setOnHolderItemClickListener(new NewTradeStockAdapter.OnStockClickListener() {
						@Override
						public void onStockClick(TFNewTradeStock data) {
							// Clears the screen and the code box first, then sets the flags, and
							// only then writes the code so the watcher sees the lookup as pending.
							// pendingStockCode is taken from the raw code while the box gets the
							// padded form.
							resetStockView(true);
							awaitingStockResult = true;
							// 隐藏分时图（并停止拉取数据）
							trendLayout.setVisibility(View.GONE);
							trendView.stopTrendSubscription();
							pendingStockCode = TradeUtils.getExchangeType(data.stockCode);
							stockCodeEdit.setText(TradeUtils.padStockCodeIfHk(data.stockCode));
						}

					});
				}
				stockListView.reload();
				tabContainer.addView(stockListView);
				break;
			// 今日交易
			case 1:
				tabContainer.removeAllViews();
				if (entrustRecordView == null) {
					// The order list receives entrustResponse, so its actions refresh the buying
					// power and the stock data of this screen.
					entrustRecordView = new TodayEntrustView(this, 2);
					entrustRecordView.setTradeEntrustResponse(entrustResponse);
				}
				entrustRecordView.reload();
				tabContainer.addView(entrustRecordView);
				break;
			// 盘口
			case 4:
				tabContainer.removeAllViews();
				if (handicapView == null) {
					handicapView = new DzStockHandicapView(this);
					handicapView.setIsTrade(true);
					handicapView.setHandicapItemClickListener(new DzStockHandicapView.HandicapItemClickListener() {
						@Override
						public void onHandicapItemClick(String price) {
							// Tapping a price level in the book copies that price into the price
							// box.
							priceValueView.setPriceValue(price);
						}
					});
				}
				tabContainer.addView(handicapView);
				break;
			default:
				break;
		}
	}

	/**
	 * @description 更新股票名称，名称与代码都为空时显示 --
	 */
	private void updateStockName(TFNewTradeStock stock) {
		// The stock must be non-null. "--" is shown only when both the name and the code are
		// empty, and a name equal to the current text is not set again.
		String value = stock.stockName;
		boolean isBlankName = TextUtils.isEmpty(value) && TextUtils.isEmpty(stock.stockCode);
		if (isBlankName) {
			stockNameView.setText("--");
		} else if (!TextUtils.equals(value, stockNameView.getText().toString())) {
			stockNameView.setText(value);
		}
	}

	/**
	 * @description 更新报价颜色
	 */
	private void updateQuoteColors(double price, double change, double changePct) {
		// Does nothing in modify mode. Outside it, the colour and the arrow follow only the sign
		// of change, and changePct is multiplied by 100 before display, so 0.0123 shows as 1.23
		// followed by "%".
		if (!modifyMode) {
			// 设置涨跌颜色
			if (change > 0) {
				changeValueView.setTextColor(getResources().getColor(R.color.quote_rise_color));
				stockPriceView.setTextColor(getResources().getColor(R.color.quote_rise_color));
				changeRatioView.setTextColor(getResources().getColor(R.color.quote_rise_color));
			} else if (change < 0) {
				changeValueView.setTextColor(getResources().getColor(R.color.quote_fall_color));
				stockPriceView.setTextColor(getResources().getColor(R.color.quote_fall_color));
				changeRatioView.setTextColor(getResources().getColor(R.color.quote_fall_color));
			} else {
				changeValueView.setTextColor(getResources().getColor(R.color.quote_normal_color));
				stockPriceView.setTextColor(getResources().getColor(R.color.quote_normal_color));
				changeRatioView.setTextColor(getResources().getColor(R.color.quote_normal_color));
			}

			// 设置涨跌百分比、涨跌数，股票价格值
			changeRatioView.setText(NumberFormatUtil.formatNumber(changePct * 100, 2, true) + "%");
			changeValueView.setText(NumberFormatUtil.formatNumber(change, 3, true));
			stockPriceView.setText(NumberFormatUtil.formatNumber(price, 3, false));
			if (change > 0) {
				changeStateIcon.setVisibility(View.VISIBLE);
				changeStateIcon.setImageResource(R.drawable.ic_stock_rise);
			} else if (change < 0) {
				changeStateIcon.setVisibility(View.VISIBLE);
				changeStateIcon.setImageResource(R.drawable.ic_stock_fall);
			} else {
				changeStateIcon.setVisibility(View.GONE);
			}
		}
	}

	/**
	 *
	 * @description 设置委托方式
	 */
	private void setEntrustTypeForStock(boolean isMarket1) {
		// Exchange type "K" (HK) keeps the selector open with "e" as the default. Other types are
		// locked to "h". The row visibility is recomputed here because setSelection may not call
		// the item listener.
		if (isMarket1) {
			entrustTypeView.setSelection(getEntrustTypeName("e"));
			entrustTypeView.setEnabled(true);
		} else {
			entrustTypeView.setSelection(getEntrustTypeName("h"));
			entrustTypeView.setEnabled(false);
		}
		updatePriceRowVisibility();
	}

	/**
	 *
	 * @description 设置价格模式
	 */
	private void setPriceMode(int priceMode) {
		// Stores the mode and sets the label only. Callers that need the box refreshed call
		// updateDefaultPrice afterwards, as onPriceTypeSelected does.
		this.priceMode = priceMode;
		if (priceMode == PRICE_MODE_DEFAULT) {
			priceLabelView.setText("\u4ef7\u683c");
		} else if (priceMode == PRICE_MODE_FOLLOW_MARKET) {
			priceLabelView.setText("\u8ddf\u5e02\u4ef7");
		} else if (priceMode == PRICE_MODE_BUY_ONE) {
			priceLabelView.setText("\u8ddf\u4e70\u4e00");
		} else if (priceMode == PRICE_MODE_SELL_ONE) {
			priceLabelView.setText("\u8ddf\u5356\u4e00");
		}
	}

	/**
	 * A null result is ignored. The popup closes only when the result has a name. Loading stays up
	 * until onQuoteLoaded or hideLoading. Stopping the trend here keeps the old stock's ticks out
	 * while the new one loads. Finally the entrust type is chosen from the exchange type, and
	 * priceSource and the mode are cleared so that the quote load may write the default price.
	 */
	private synchronized void selectStock(SearchInfo result) {
		if (result != null) {
			if (!TextUtils.isEmpty(result.getName())) {
				hideSearchPanel();
			}

			// 显示加载
			showLoading();

			// 隐藏分时图（并停止拉取数据）
			trendLayout.setVisibility(View.GONE);
			trendView.stopTrendSubscription();

			tradePresenter.loadStockInfo(result); // 加载所选股票数据

			// fillStockCode writes the box only when this code differs from lastSearchCode.
			fillStockCode(result.getCode());
			// 根据交易所设置委托方式
			boolean isMarket1 = TextUtils.equals(TradeUtils.getExchangeType(result.getCode()), "K");
			priceSource = 0;
			setEntrustTypeForStock(isMarket1);
			setPriceMode(PRICE_MODE_DEFAULT);
		}
	}

	/**
	 *
	 * @description 按价格模式跟随行情更新价格
	 */
	private void updateDefaultPrice() {
		// In default mode the latest price is written only while the amount box parses to zero and
		// the price is not user-set. In the follow modes the value stays 0 when there is no
		// quotation or the chosen side of the book is empty.
		if (priceMode == PRICE_MODE_DEFAULT) {
			// 数量为空且价格未被用户手动修改时，使用最新价
			if (CommonUtils.parseIntOrZero(amountValueView.getTradeValue()) == 0 && priceSource != 3) {
				StockTradePresenter stockTradePresenter = tradePresenter;
				applyFormattedPrice(stockTradePresenter.getQuotation() != null ? stockTradePresenter.getQuotation().getPrice() : 0.0d);
			}
			return;
		}

		double value = 0.0d;
		if (priceMode == PRICE_MODE_FOLLOW_MARKET) {
			if (tradePresenter.getQuotation() != null) {
				value = tradePresenter.getQuotation().getPrice();
			}
		} else if (priceMode == PRICE_MODE_BUY_ONE) {
			if (tradePresenter.getQuotation() != null && !tradePresenter.getQuotation().buys().isEmpty()) {
				value = ((VolumePrice) tradePresenter.getQuotation().buys().get(0)).getPrice();
			}
		} else if (priceMode == PRICE_MODE_SELL_ONE) {
			if (tradePresenter.getQuotation() != null && !tradePresenter.getQuotation().sells().isEmpty()) {
				value = ((VolumePrice) tradePresenter.getQuotation().sells().get(0)).getPrice();
			}
		}

		// 设置价格框
		if (!TextUtils.equals(NumberFormatUtil.formatFixed(value, 3), priceValueView.getStringPrice())) {
			// Set before writing the box so priceTextWatcher keeps the follow mode. The watcher then
			// resets the tag to 0, and each later quote that writes the box sets it to 1 again.
			priceSource = 1;
			applyFormattedPrice(value);
		}
	}

	/**
	 * 设置价格控件的值
	 */
	private void applyFormattedPrice(double price) {
		// The box is written only when the price, formatted to three fixed decimals, differs from
		// the box text. An equal price therefore causes no write and no watcher run.
		if (!TextUtils.equals(
				NumberFormatUtil.formatFixed(price, 3), priceValueView.getStringPrice())) {
			priceValueView.setPriceValue(NumberFormatUtil.formatNumber(price, 3, false));
		}
	}

    // 更新参考金额
	private void updateReferenceAmount() {
		// Shows "0.00" when either box is empty or zero. For example, price 12.5 and amount 400
		// give 5000, shown with digit grouping and a suffix. For code "d" the latest quotation
		// price replaces the box value, but the box must still be non-empty and non-zero to pass
		// this first check.
		if (TextUtils.isEmpty(priceValueView.getStringPrice()) || CommonUtils.parseBigDecimalSafe(priceValueView.getStringPrice()) == 0
				|| TextUtils.isEmpty(amountValueView.getTradeValue()) || CommonUtils.parseBigDecimalSafe(amountValueView.getTradeValue()) == 0) {
			stockMoneyView.setText("0.00");
			return;
		}

		double stockMoney = 0;

		double entrustPrice = CommonUtils.parseBigDecimalSafe(priceValueView.getStringPrice());

		if (getEntrustPropCode().equals("d")) {
			if (tradePresenter.getQuotation() != null) {
				entrustPrice = tradePresenter.getQuotation().getPrice();
			}
		}

		double entrustAmount = CommonUtils.parseBigDecimalSafe(amountValueView.getTradeValue());
		stockMoney = entrustPrice * entrustAmount;

		stockMoneyView.setText(CommonUtils.formatWithGrouping(stockMoney) + "(\u53c2\u8003\u91d1\u989d)");
	}

	/**
	 * 价格TextWatcher
	 */
	private TextWatcher priceTextWatcher = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Code that writes the box sets priceSource to 1 (follow mode) or 2 (quote default)
			// just before the write. Any write not tagged 1 leaves the follow mode, because it did
			// not come from it.
			if (priceSource != 1 && priceMode != PRICE_MODE_DEFAULT) {
				setPriceMode(PRICE_MODE_DEFAULT);
			}
			// A tag of 1 or 2 is used up back to 0, so the next write counts as manual unless its
			// writer sets the tag again. Any other value becomes 3, after which onQuoteLoaded and
			// default-mode updateDefaultPrice no longer overwrite the price.
			if (priceSource != 1 && priceSource != 2) {
				priceSource = 3;
			} else {
				priceSource = 0;
			}
			updateReferenceAmount();
		}
	};

	/**
	 * 代码输入TextWatcher
	 */
	private TextWatcher codeTextWatcher = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Debounce: the pending search is dropped so that only the last keystroke within 500
			// ms starts a search.
			if (searchHandler.hasMessages(1)) {
				searchHandler.removeMessages(1);
			}
			// In modify mode the code is fixed, so no search runs; the stock data reload instead.
			if (modifyMode) {
				// 修改模式下，不进行联想操作 - 股票代码不能修改
				showLoading();
				tradePresenter.loadStockInfo(null);
			} else {
				// When the box is cleared while focused, the view is reset, the text is kept empty
				// and the popup is closed, unless a lookup is pending. No search is scheduled on
				// this branch.
				if (stockCodeEdit.hasFocus() && TextUtils.isEmpty(s.toString())) {
					if (!awaitingStockResult) {
						resetStockView(false);
						stockSearchView.showResults(false);
					}
				} else {
					// Text equal to the code of the presenter's current search info means the
					// selected stock is shown, so nothing is reset or searched. Any other text
					// clears the old stock's data but keeps the typed text.
					if (tradePresenter.getSearchInfo() != null && s.toString().equals(tradePresenter.getSearchInfo().getCode())) {
						return;
					} else if (tradePresenter.getSearchInfo() != null && !s.toString().equals(tradePresenter.getSearchInfo().getCode())) {
						resetStockView(false);
					}
					// The popup opens on the first non-empty input unless a lookup is pending.
					// Otherwise (empty text without focus, or the popup already open) the view is
					// reset once more.
					if (s.length() > 0 && !stockSearchView.isResultShown()) {
						if (!awaitingStockResult) {
							stockSearchView.showResults(true);
						}
					} else {
						resetStockView(false);
					}
					// Message 1 fires after 500 ms, and searchHandler then reads the box text as
					// it stands at that time.
					searchHandler.sendEmptyMessageDelayed(1, 500);
				}
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	/**
	 * Built with the activity, so it runs on the main thread's looper. Every message is handled
	 * the same way: a search for the current box text.
	 */
	@SuppressLint("HandlerLeak")
	private Handler searchHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			setSearchKeyword(stockCodeEdit.getText().toString());
		}
	};

	/**
	 * Forwards the event to the box's own onFocusChange. On gaining focus with text present, it
	 * passes that same text to fillStockCode, which rewrites it only when it differs from
	 * lastSearchCode and moves the caret to the end. On losing focus it closes the popup.
	 */
	private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View hasFocus, boolean b) {
			onStockCodeFocusChanged(b);
			stockCodeEdit.onFocusChange(hasFocus, b);
			if (b) {
				if (!isEmptyInput(hasFocus)) {
					fillStockCode(((EditText) hasFocus).getText().toString());
				}
			} else {
				if (stockSearchView.isPopupShowing()) {
					stockSearchView.hidePopup();
				}
			}
		}
	};

	/**
	 * Empty hook, called on every focus change of the code box.
	 */
	private void onStockCodeFocusChanged(boolean hasFocus) {
	}

	/**
	 * Null is ignored. Writing the text runs codeTextWatcher, and the caret moves to the end only
	 * while the box has focus.
	 */
	private void fillStockCode(final String stockCode) {
		if (stockCode != null && !stockCode.equals(lastSearchCode)) {
			stockCodeEdit.setText(stockCode);
			if (stockCodeEdit.hasFocus()) {
				stockCodeEdit.setSelection(stockCodeEdit.getText().length());
			}
		}
	}

	/**
	 * Maps the tapped tab's type to the matching panel through switchTab.
	 */
	private final TFSlidingTabLayout.OnTabSelectListener tabSelectListener = new TFSlidingTabLayout.OnTabSelectListener() {
		@Override
		public void onTabSelect(TabItem item) {
			switchTab(item.type);
		}
	};

	/**
	 * Records the keyword before searching so that fillStockCode and the popup can refer to it
	 * when the results arrive.
	 */
	private void setSearchKeyword(String keyword) {
		lastSearchCode = keyword;
		tradePresenter.search(keyword);
	}

	/**
	 *
	 * @description 更新搜索结果
	 */
	@Override
	public void showSearchResults(List<SearchInfo> rowDataList) {
		// 数据为空时结束等待并重置搜索
		if (rowDataList == null) {
			// A null list ends any pending lookup with a fixed message shown through setPrice,
			// then resets the popup's search.
			if (awaitingStockResult) {
				awaitingStockResult = false;
				pendingStockCode = "";
				setPrice("\u627e\u4e0d\u5230\u8be5\u80a1\u7968");
			}
			markSearchDirty();
			return;
		}

		if (rowDataList.size() > 0) {
			// The first list after a code set by code consumes the flag. A result is chosen only
			// when its code equals the box text and its exchange type equals pendingStockCode.
			// Null entries are skipped, and finding no match shows the fixed message.
			if (awaitingStockResult) {
				awaitingStockResult = false;
				SearchInfo targetResult = null;
				for (SearchInfo item : rowDataList) {
					if (item == null) {
						continue;
					}
					if (item.getCode().equals(stockCodeEdit.getText().toString()) && TradeUtils.getExchangeType(item.getCode()).equals(pendingStockCode)) {
						targetResult = item;
						break;
					}
				}
				pendingStockCode = "";
				if (targetResult != null) {
					selectStock(targetResult);
				} else {
					setPrice("\u627e\u4e0d\u5230\u8be5\u80a1\u7968");
				}
				return;
			} else if (!TextUtils.isEmpty(stockCodeEdit.getText().toString())) {
				stockSearchView.clearResults();
				stockSearchView.setSearchResults(rowDataList);
				Logger.debug("TFTradeStockBuy", "showLatestSearchResult");
				stockSearchView.showSearch(lastSearchCode);
			}
		} else {
			// An empty list is handled like a null one: it ends a pending lookup with the message
			// and resets the popup's search.
			if (awaitingStockResult) {
				awaitingStockResult = false;
				pendingStockCode = "";
				setPrice("\u627e\u4e0d\u5230\u8be5\u80a1\u7968");
			}
			markSearchDirty();
		}
	}

	private void markSearchDirty() {
		Logger.debug("TFTradeStockBuy", "setDirty");
		stockSearchView.resetSearch();
	}

	/**
	 *
	 * @description 委托回调，刷新股票数据
	 */
	public ActionCallback entrustResponse = new ActionCallback() {

		// Run by the order list after its actions. It queries buying power at the current box
		// price and reloads the selected stock's data.
		@Override
		public void run() {
			if (tradePresenter != null) {
				tradePresenter.queryEnableBuy(priceValueView.getStringPrice());
				tradePresenter.loadStockInfo(tradePresenter.getSearchInfo());
			}
		}
	};

	@Override
	// TradeViewCallback
	public void showAvailableFunds(String funds) {
		enableBuyMoneyView.setText(funds);
	}

	/**
	 * Passes the trade unit to the amount view and shows it with no decimals.
	 */
	@Override
	// TradeViewCallback
	public void setTradeUnit(int unit) {
		amountValueView.setUnit(unit);
		buySellUnitView.setText(CommonUtils.formatPlainNumber(unit, 0));
	}

    /**
     * The "all" label shows the text as given, while the fractions come from enableBuyAmount cut
     * to an int. For example, enableBuyAmount 1000, an entry "1/4" and a buyUnit of 100 give
     * 1000*1/4 = 250, and rounding down gives 250/100*100 = 200. With no stock loaded, all four
     * labels are set to "0", replacing the text just written.
     */
    @Override
    public void showMaxBuyQty(String amount) {
        enableBuyView.setText(amount);

        buyAllView.setText(amount);

        if (tradePresenter.getTradeStock() != null) {
            int buyAmount = (int) tradePresenter.getTradeStock().enableBuyAmount;
            int oneValue = (buyAmount * Integer.parseInt(amountParts[0].split("/")[0])) / Integer.parseInt(amountParts[0].split("/")[1]);
            int twoValue = (buyAmount * Integer.parseInt(amountParts[1].split("/")[0])) / Integer.parseInt(amountParts[1].split("/")[1]);
            int threeValue = (buyAmount * Integer.parseInt(amountParts[2].split("/")[0])) / Integer.parseInt(amountParts[2].split("/")[1]);

            // 有买入单位按照单位处理买入股数
            if (tradePresenter.getTradeStock().buyUnit != 0) {
                // Integer division rounds each share down to a multiple of the buy unit; a unit of
                // 0 leaves the shares unrounded.
                oneValue = (oneValue / (int) tradePresenter.getTradeStock().buyUnit) * (int) tradePresenter.getTradeStock().buyUnit;
                twoValue = (twoValue / (int) tradePresenter.getTradeStock().buyUnit) * (int) tradePresenter.getTradeStock().buyUnit;
                threeValue = (threeValue / (int) tradePresenter.getTradeStock().buyUnit) * (int) tradePresenter.getTradeStock().buyUnit;
            }

            buyOneView.setText(""+oneValue);
            buyTwoView.setText(""+twoValue);
            buyThreeView.setText(""+threeValue);

        } else {
            buyAllView.setText("0");
            buyOneView.setText("0");
            buyTwoView.setText("0");
            buyThreeView.setText("0");
        }
    }

	/**
	 * With no stock loaded, all four sell labels are set to "0", replacing the text just written.
	 */
	@Override
	// TradeViewCallback
	public void showMaxSellQty(String amount) {
		enableSellView.setText(amount);

        sellAllView.setText(amount);

        if (tradePresenter.getTradeStock() != null) {
            // Same fractions as showMaxBuyQty, taken from the sellable amount enableAmount. The text
            // argument only fills the labels.
            int sellAmount = (int) tradePresenter.getTradeStock().enableAmount;
            int oneValue = (sellAmount * Integer.parseInt(amountParts[0].split("/")[0])) / Integer.parseInt(amountParts[0].split("/")[1]);
            int twoValue = (sellAmount * Integer.parseInt(amountParts[1].split("/")[0])) / Integer.parseInt(amountParts[1].split("/")[1]);
            int threeValue = (sellAmount * Integer.parseInt(amountParts[2].split("/")[0])) / Integer.parseInt(amountParts[2].split("/")[1]);

            // 有买入单位按照单位处理股数
            if (tradePresenter.getTradeStock().buyUnit != 0) {
                // Sell shares are rounded to buyUnit as well, and a unit of 0 skips the rounding.
                oneValue = (oneValue / (int) tradePresenter.getTradeStock().buyUnit) * (int) tradePresenter.getTradeStock().buyUnit;
                twoValue = (twoValue / (int) tradePresenter.getTradeStock().buyUnit) * (int) tradePresenter.getTradeStock().buyUnit;
                threeValue = (threeValue / (int) tradePresenter.getTradeStock().buyUnit) * (int) tradePresenter.getTradeStock().buyUnit;
            }

            sellOneView.setText(""+oneValue);
            sellTwoView.setText(""+twoValue);
            sellThreeView.setText(""+threeValue);

        } else {
            sellAllView.setText("0");
            sellOneView.setText("0");
            sellTwoView.setText("0");
            sellThreeView.setText("0");
        }
	}

	/**
	 * Called when the presenter finishes loading a stock. With a quote, it starts the trend chart
	 * outside modify mode, fills the header and sets the market and spread table that the price
	 * view uses for its checks. Without a quote, it falls back to the stock's last price. Then it
	 * may write a default price and queries buying power.
	 */
	@Override
	public void onQuoteLoaded(Quotation markQuote, TFNewTradeStock docTrade) {
		// 关闭加载
		dismissLoading();

		double defaultPrice;
		if (markQuote != null) {
			if (!modifyMode) {
				// 显示股票分时图
				trendLayout.setVisibility(View.VISIBLE);
				// The trend view gets a brief with an empty name and trend type 0, seeded with
				// this quotation before it starts.
				StockBrief brief = new StockBrief(markQuote.getExchangeId(), markQuote.getMarketId(), markQuote.getCode(), "");
				trendView.setStock(brief);
				trendView.setTrendQuotation(markQuote);
				trendView.setFenshiType(0);
				trendView.startTrend();
			}

			defaultPrice = markQuote.getPrice(); // 当前价格
			updateStockName(docTrade); // 名称
			priceValueView.setExchangeType(docTrade.marketId); // 设置市场（用于价格校验）
			priceValueView.setSpreadTableCode(docTrade.spreadTableCode); // 档次代码
			updateQuoteColors(markQuote.getPrice(), markQuote.getChange(), markQuote.getChangePct());

			// Markets that pass this test feed the order book panel outside modify mode. For US
			// exchanges it also needs the buy access flag from Level2Manager.
			boolean canShowL2 = MarketTypes.isHkMarket(markQuote.getMarketId())
					|| (MarketTypes.isUsExchange(markQuote.getMarketId()) && Level2Manager.getInstance().getBuyAccess())
					|| MarketTypes.isStockOrIndexMarket(markQuote.getMarketId());// L2行情

			if (canShowL2 && !modifyMode) {
				if (handicapView != null) {
					handicapView.setRealTimeData(markQuote);
				}
			}
		} else {
			// With no quote, the price falls back to lastPrice, or to 0 when there is no stock
			// either, and the header shows zeros in the neutral colour.
			defaultPrice = docTrade != null ? docTrade.lastPrice : 0.0;

			updateQuoteColors(0.0, 0.0, 0.0);
		}

		// Outside modify mode a price is written only in default mode and only while the user has
		// not set one; the tag 2 keeps priceTextWatcher from marking the write as manual.
		if (!modifyMode && priceMode == PRICE_MODE_DEFAULT && priceSource != 3) {
			// 仅仅首次价格更新默认行情
			priceSource = 2;
			applyPrice(defaultPrice);
		} else if (modifyMode && entrustOrder.entrustProp.equals("d")) {
			// In modify mode with code "d", the hidden price box is still filled, which lets
			// updateReferenceAmount pass its non-zero check.
			priceSource = 2;
			applyFormattedPrice(defaultPrice);
		}

		// Queried after the price is written, so buying power reflects the new price.
		tradePresenter.queryEnableBuy(priceValueView.getStringPrice());
	}

	/**
	 * Runs after an order is placed. It shows a fixed message, clears the screen including the
	 * code box, and opens today's orders.
	 */
	@Override
	public void resetInput() {
		// 关闭加载
		dismissLoading();
		setPrice("\u8ba2\u5355\u5df2\u63d0\u4ea4");

		resetStockView(true);

		switchTab(1); // 切换到今日交易
        // Index 2 is the third TabItem added in initTabs, which has type 1. Reordering the tabs
        // there needs this index changed too.
        entrustTab.selectTab(2); // 标签栏索引

	}

	/**
	 * Hands the update to the UI thread before touching views. Nothing happens until the order
	 * book panel has been created by switchTab.
	 */
	@Override
	public void onBrokerQueueLoaded(final List<BrokerQueue> brokerQueues) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (handicapView != null) {
					handicapView.setRealTimeBrokerData(brokerQueues);
				}
			}
		});
	}

	/**
	 * Live tick for the shown stock. It updates the name, chart and header, lets
	 * updateDefaultPrice follow the quote, and then decides whether buy-one and sell-one modes
	 * stay allowed.
	 */
	@Override
	public void onQuotationUpdated(Quotation markQuote) {
		if (trendLayout.getVisibility() == View.GONE) {
			return;
		}
		// The tick's name is copied into the presenter's stock before the header reads it.
		if (tradePresenter.getTradeStock() != null) {
			tradePresenter.getTradeStock().stockName = markQuote.getName();
		}
		updateStockName(tradePresenter.getTradeStock());
		trendView.setRealTimeData(markQuote);
		updateQuoteColors(markQuote.getPrice(), markQuote.getChange(), markQuote.getChangePct());

		// 按跟随模式更新价格
		updateDefaultPrice();

		boolean canShowL2 = MarketTypes.isHkMarket(markQuote.getMarketId())
				|| (MarketTypes.isUsExchange(markQuote.getMarketId()) && Level2Manager.getInstance().getBuyAccess())
				|| MarketTypes.isStockOrIndexMarket(markQuote.getMarketId());// L2行情

		if (canShowL2 && !modifyMode) {
			if (handicapView != null) {
				handicapView.setRealTimeData(markQuote);
			}
			// For order-book markets outside modify mode the book is refreshed and follow modes
			// stay allowed. Otherwise updateFollowMode(true) disallows them and drops a buy-one or
			// sell-one mode back to default.
			updateFollowMode(false);
		} else {
			updateFollowMode(true);
		}
	}

	@Override
	public void hideLoading() {
		dismissLoading();
	}

	/**
	 * The success dialog cannot be dismissed by an outside touch. Its confirm button returns
	 * RESULT_OK and closes the screen.
	 */
	@Override
	public void onOrderModified() {
		hideLoading();
		OperateDialogBuilder dialog = new OperateDialogBuilder(this).create();
		dialog.setMessage(getString(R.string.dialog_title_entrust_modify_success))
				.setCanceledOnTouchOutside(false)
				.setConfirmButton(getString(R.string.ok),
						new OperateDialogBuilder.ConfirmListener() {

							@Override
							public void onClick(View v) {
								setResult(RESULT_OK);
								finish();
							}
						})
				.show();
	}

	@Override
	public TFNewEntrustOrder getEntrustOrder() {
		return entrustOrder;
	}

	/**
	 * Returns the raw box text, which may be padded or empty.
	 */
	@Override
	public String getStockCode() {
		return stockCodeEdit.getText().toString();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		// On request code 1 with RESULT_OK, it refreshes buying power, the stock data and today's
		// orders if that panel exists.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			// 返回后刷新股票数据
			if (tradePresenter != null) {
				tradePresenter.queryEnableBuy(priceValueView.getStringPrice());
				tradePresenter.loadStockInfo(tradePresenter.getSearchInfo());
			}
			if (entrustRecordView != null) {
				entrustRecordView.reload();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		// The popup is built once, anchored on the price row, and given the current mode, whether
		// follow prices are allowed, and the flag isFund. isFund is true only when a stock is
		// selected and its market passes the access checks below.
		if (v.getId() == R.id.iv_price_selecter) {
			if (pricePopup == null) {
				pricePopup = new PriceTypePopup(this, this);
			}
			boolean isFund = tradePresenter.getSearchInfo() != null &&
					((MarketTypes.isUsExchange(tradePresenter.getSearchInfo().getMarketId()) && Level2Manager.getInstance().getBuyAccess())
					|| (MarketTypes.isHkMarket(tradePresenter.getSearchInfo().getMarketId()) && Level2Manager.getInstance().getQuoteAccess())
					|| MarketTypes.isStockOrIndexMarket(tradePresenter.getSearchInfo().getMarketId()));

			pricePopup.show(findViewById(R.id.layout_stock_price), priceMode, canUseMarketPrice(), isFund);
    } else if (v.getId() == R.id.iv_amount_selecter) {
        // Swaps the icon and toggles the shortcut row based on its current visibility.
        int visibility = amountSelectLayout.getVisibility();
        amountPickerIcon.setImageResource(visibility == View.VISIBLE ? R.drawable.ic_amount : R.drawable.ic_amount_selected);
        amountSelectLayout.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
		} else if (v.getId() == R.id.fenshi_layout) {
            // Passing the current expanded state toggles the panel: an open panel collapses and a
            // closed one opens.
            toggleTrendPanel(trendExpanded);
		} else if (v.getId() == R.id.buy_btn) {
			// Taps within the throttle interval are ignored.
			if (!ClickThrottle.isIntervalElapsed()) {
				return;
			}

			// In modify mode this button leaves the screen.
			if (modifyMode) {
				this.onBackPressed();
				return;
			}

			if (tradePresenter.getTradeStock() == null) {
				showAlert("\u8bf7\u9009\u62e9\u80a1\u7968\u4ee3\u7801");
				return;
			}

			// 检测合法的交易逻辑
			if (MarketQuoteFormatter.isStockInFavorites(this, tradePresenter.getTradeStock().stockCode)) {
				showAlert("\u8be5\u53ea\u80a1\u7968\u4e0d\u5141\u8bb8\u4e70\u5165");
				return;
			}

			// After the favorites check blocks the order, validateOrderInput gets 49 for a buy;
			// only 50 turns on its sellable-amount check.
			if (!validateOrderInput((byte) 49)) {
				return;
			}

			final String title = getString(R.string.dialog_title_entrust_buy_confirm);
			final String mode = getString(R.string.dialog_btn_entrust_buy_confirm);
			// 当前要购买的账户
			final TFSession session = SessionManager.getInstance().getSession();
			// Amount, market and code are captured when the button is tapped. The price and the
			// entrust code are read again when the dialog is confirmed.
			final double amount = CommonUtils.parseBigDecimalSafe(amountValueView.getTradeValue());
			final String market = tradePresenter.getTradeStock().exchangeType;
			final String code = TradeUtils.normalizeCode(tradePresenter.getTradeStock().stockCode);
			new EntrustConfirmDialog(this).create().setTitle(title)
					.setNewStockInfo(session.account, tradePresenter.getTradeStock(), "1",
							entrustTypeView.getSelectedItem(),
							priceValueView.getStringPrice(),
							amountValueView.getTradeValue())
					.setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
						@Override
						public void onClick(View v) {

						}
					}).setPositiveButton(mode, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The entrust code is forced to "h" unless the exchange type is "1", and an
					// order with code "d" is sent with price 0. Direction "1" marks a buy.
					String entrustProp = getEntrustPropCode();
					if (!TextUtils.equals(tradePresenter.getTradeStock().exchangeType, "1")) {
						entrustProp = "h"; // 交易所类型不是 1 时只能限价
					}
					showLoading();
					double price = entrustProp.equals("d") ? 0 : CommonUtils.parseBigDecimalSafe(priceValueView.getStringPrice());
					tradePresenter.placeOrder(session.account, code, price, amount, market, "1", entrustProp);
				}
			}).show();

		} else if (v.getId() == R.id.sell_btn) {
			if (!ClickThrottle.isIntervalElapsed()) {
				return;
			}

			if (modifyMode) {
				if (!validateModifyInput()) {
					return;
				}
                // The change is sent with the original order's exchange type and entrust number,
                // after validateModifyInput passes.
                double entrustPrice = CommonUtils.parseBigDecimalSafe(priceValueView.getTradeValue());
                double entrustAmount = CommonUtils.parseBigDecimalSafe(amountValueView.getTradeValue());

				showLoading();
				tradePresenter.modifyOrder(entrustOrder.exchangeType, entrustPrice, entrustAmount, entrustOrder.entrustNo);
				return;
			}

			if (tradePresenter.getTradeStock() == null) {
				showAlert("\u8bf7\u9009\u62e9\u80a1\u7968\u4ee3\u7801");
				return;
			}

			// 检测合法的交易逻辑
			if (MarketQuoteFormatter.isStockInFavorites(this, tradePresenter.getTradeStock().stockCode)) {
				showAlert("\u8be5\u53ea\u80a1\u7968\u4e0d\u5141\u8bb8\u4e70\u5165");
				return;
			}

			// 50 marks a sell, which adds the check against the sellable amount.
			if (!validateOrderInput((byte) 50)) {
				return;
			}

			final String title = getString(R.string.dialog_title_entrust_sell_confirm);
			final String mode = getString(R.string.dialog_btn_entrust_sell_confirm);
			// 当前交易的账户
			final TFSession session = SessionManager.getInstance().getSession();
			final double amount = CommonUtils.parseBigDecimalSafe(amountValueView.getTradeValue());
			final String market = tradePresenter.getTradeStock().exchangeType;
			final String code = TradeUtils.normalizeCode(tradePresenter.getTradeStock().stockCode);
			new EntrustConfirmDialog(this).create().setTitle(title)
					.setNewStockInfo(session.account, tradePresenter.getTradeStock(), "2",
							entrustTypeView.getSelectedItem(),
							priceValueView.getStringPrice(),
							amountValueView.getTradeValue())
					.setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
						@Override
						public void onClick(View v) {

						}
					}).setPositiveButton(mode, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String entrustProp = getEntrustPropCode();
					if (!TextUtils.equals(tradePresenter.getTradeStock().exchangeType, "1")) {
						entrustProp = "h"; // 交易所类型不是 1 时只能限价
					}
					double price = entrustProp.equals("d") ? 0 : CommonUtils.parseBigDecimalSafe(priceValueView.getStringPrice());
					showLoading();
					// Same rules as the buy path, with direction "2".
					tradePresenter.placeOrder(session.account, code, price, amount, market, "2", entrustProp);
				}
			}).show();
        }

        else if (v.getId() == R.id.buy_all) {
    		// The "all" shortcuts pass 1/1, so the whole buyable or sellable amount is used.
    		applyAmountShortcut(0, 1, 1);
    	} else if (v.getId() == R.id.buy_one) {
    		// The fraction is parsed from amountParts again on every tap, so a saved edit takes
    		// effect at once.
    		applyAmountShortcut(0, Integer.parseInt(amountParts[0].split("/")[0]), Integer.parseInt(amountParts[0].split("/")[1]));
    	} else if (v.getId() == R.id.buy_two) {
    		applyAmountShortcut(0, Integer.parseInt(amountParts[1].split("/")[0]), Integer.parseInt(amountParts[1].split("/")[1]));
    	} else if (v.getId() == R.id.buy_three) {
    		applyAmountShortcut(0, Integer.parseInt(amountParts[2].split("/")[0]), Integer.parseInt(amountParts[2].split("/")[1]));
    	} else if (v.getId() == R.id.sell_all) {
    		applyAmountShortcut(1, 1, 1);
    	} else if (v.getId() == R.id.sell_one) {
    		applyAmountShortcut(1, Integer.parseInt(amountParts[0].split("/")[0]), Integer.parseInt(amountParts[0].split("/")[1]));
    	} else if (v.getId() == R.id.sell_two) {
    		applyAmountShortcut(1, Integer.parseInt(amountParts[1].split("/")[0]), Integer.parseInt(amountParts[1].split("/")[1]));
    	} else if (v.getId() == R.id.sell_three) {
    		applyAmountShortcut(1, Integer.parseInt(amountParts[2].split("/")[0]), Integer.parseInt(amountParts[2].split("/")[1]));
    	} else if (v.getId() == R.id.amount_edit_layout) {
            // The edit dialog is built once. On save it rereads the setting, relabels the shortcut
            // row and, if a stock is loaded, recomputes the shortcut amounts from the presenter's
            // stock without decimals.
            if (amountEditDialog == null) {
                amountEditDialog = new TradeAmountEditDialog(this)
                        .build()
                        .setSaveListener(new TradeAmountEditDialog.OnAmountSaveListener() {
                            @Override
                            public void onSaved() {
                                amountParts = AppSettings.getInstance().getString("key_trade_amount_part").split(",");
                                amountSelectOne.setText(amountParts[0]); amountSelectTwo.setText(amountParts[1]);
                                amountSelectThree.setText(amountParts[2]);
                                if (tradePresenter.getTradeStock() != null) {
                                    showMaxBuyQty(NumberFormatUtil.formatFixed(tradePresenter.getTradeStock().enableBuyAmount, 0));
                                    showMaxSellQty(NumberFormatUtil.formatFixed(tradePresenter.getTradeStock().enableAmount, 0));
                                }
                            }
                        })
                        .setCancelOnTouchOutside(true);
            }

            amountEditDialog.show();
      }

    }

    /**
     *
     * @description 是否允许跟买一/卖一
     *
     */
    private boolean canUseMarketPrice() {
        // For exchange type "1" without quote access, follow prices are refused. Otherwise the
        // answer is the flag that the last tick set through updateFollowMode.
        if (tradePresenter.getTradeStock() != null && !TextUtils.isEmpty(tradePresenter.getTradeStock().exchangeType) && tradePresenter.getTradeStock().exchangeType.equals("1") && !Level2Manager.getInstance().getQuoteAccess()) {
            return false;
        }
        return marketPriceAllowed;
    }

	/**
	 * Sets the mode picked in the popup, then refreshes the box from the latest quote at once.
	 */
	@Override
	public void onPriceTypeSelected(int type) {
		setPriceMode(type);
		updateDefaultPrice();
	}

	/**
	 * A user edit reported by a child view returns to default mode and marks the price as
	 * user-set.
	 */
	@Override
	public void markPriceEdited() {
		setPriceMode(PRICE_MODE_DEFAULT);
		priceSource = 3;
	}

	/**
	 * Returns the position of the code in the value array, or 0 when absent. prop must be
	 * non-null.
	 */
	private int indexOfEntrustProp(String prop) {
		String[] array = getResources().getStringArray(R.array.stock_new_entrust_type_value);
		for (int i = 0; i < array.length; i++) {
			if (prop.equals(array[i])) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * The price row is hidden for code "d" and shown otherwise, and the reference amount is
	 * recomputed to match.
	 */
	private void updatePriceRowVisibility() {
		if (getEntrustPropCode().equals("d")) {
			findViewById(R.id.layout_stock_price).setVisibility(View.GONE); // 跟市价的时候，隐藏价格并取消修改价格
		} else {
			findViewById(R.id.layout_stock_price).setVisibility(View.VISIBLE);
		}
		updateReferenceAmount();
	}

	/**
	 * "h" maps to its own string resource. Any other code is looked up in the value array and its
	 * index read from the name array, so both arrays must list the same types in the same order.
	 */
	private String getEntrustTypeName(String prop) {
		if (prop.equals("h")) {
			return getString(R.string.stock_entrust_type_limit_price);
		}
		int index = indexOfEntrustProp(prop);
		String[] typeStrArr = getResources().getStringArray(R.array.stock_entrust_type_array);//委托类型字符串数组
		return typeStrArr[index];
	}

	/**
	 * Reverse of getEntrustTypeName: the selected name's index in the name array picks the code.
	 * An unmatched name gives the first code.
	 */
	private String getEntrustPropCode() {
		String entrustTypeName = entrustTypeView.getSelectedItem();
		String[] codeArr = getResources().getStringArray(R.array.stock_new_entrust_type_value);
		String[] typeStrArr = getResources().getStringArray(R.array.stock_entrust_type_array);//委托类型字符串数组
		for (int i = 0; i < typeStrArr.length; i++) {
			if (TextUtils.equals(entrustTypeName, typeStrArr[i])) {
				return codeArr[i];
			}
		}
		return codeArr[0];
	}

	/**
	 * Clearing focus also runs focusListener with false.
	 */
	private void hideSearchPanel() {
		stockSearchView.hidePopup();
		stockCodeEdit.clearFocus();
	}

	/**
	 * Stores whether follow prices are allowed. When they are disallowed, a buy-one or sell-one
	 * mode falls back to default, while follow-market mode is kept.
	 */
	private void updateFollowMode(boolean disabled) {
		marketPriceAllowed = !disabled;
		if (disabled) {
			if (priceMode == PRICE_MODE_BUY_ONE || priceMode == PRICE_MODE_SELL_ONE) {
				setPriceMode(PRICE_MODE_DEFAULT);
			}
		}
	}

	/**
	 * Reuses one dialog, setting its new message each time; no dialog is shown once the activity
	 * is finishing.
	 */
	protected void showAlert(String message) {
		if (alertDialog == null) {
			alertDialog = new OperateDialogBuilder(this).create();
			alertDialog.setTitle("\u63d0\u793a");
			alertDialog.hideCancelButton();
			alertDialog.setCanceledOnTouchOutside(true);
			alertDialog.setConfirmButton("\u786e\u5b9a", null);
		}
		if (!isFinishing()) {
			alertDialog.setMessage(message).show();
		}
	}

	/**
	 * Clears the stock, the header, the availability labels, the price, the amount and the
	 * shortcut labels. With refresh true it also empties the code box, which runs codeTextWatcher.
	 */
	public void resetStockView(boolean refresh) {
		// 隐藏分时图（并停止拉取数据）
		trendLayout.setVisibility(View.GONE);
		trendView.stopTrendSubscription();
		// Collapses the trend panel, which also stops its feed.
		toggleTrendPanel(true);

		// 清除股票数据
		tradePresenter.reset();

        // 清空输入框/股票代码
	    if (refresh) {
            stockCodeEdit.setText("");
        }

		// 标题
		stockNameView.setText("--");
		stockPriceView.setText("--");
		changeValueView.setText("--");
		changeRatioView.setText("--");
		changeStateIcon.setVisibility(View.GONE);

		// 可买
		enableBuyView.setText("--");
		// 可卖
		enableSellView.setText("--");
		// 交易单位
		buySellUnitView.setText("--");
		// 购买力
		enableBuyMoneyView.setText("--");

		// 价格
		priceValueView.setPriceValue("");
		priceValueView.setExchangeType(-1);
		priceValueView.setSpreadTableCode("");

		// 数量
		amountValueView.setTradeValue("");

		// Reset after the price box is cleared, so the clearing does not leave the price marked as
		// user-set.
		priceSource = 0;
		setPriceMode(PRICE_MODE_DEFAULT);

		// 盘口
		if (handicapView != null) {
			handicapView.reset();
		}

		// 分时图
		trendView.stopTrendSubscription();

        buyAllView.setText("0");
        buyOneView.setText("0");
        buyTwoView.setText("0");
        buyThreeView.setText("0");

        sellAllView.setText("0");
        sellOneView.setText("0");
        sellTwoView.setText("0");
        sellThreeView.setText("0");

	}

	/**
	 * Same equality check as applyFormattedPrice: an equal price causes no write.
	 */
	private void applyPrice(double price) {
		if (!TextUtils.equals(NumberFormatUtil.formatFixed(price, 3), priceValueView.getStringPrice())) {
			priceValueView.setPriceValue(NumberFormatUtil.formatNumber(price, 3, false));
		}
	}

	/**
	 * Builds the popup once, anchored below the stock code row, and routes result taps to
	 * selectStock.
	 */
	private void initStockSearchView() {
		if (stockSearchView == null) {
			stockSearchView = new TFStockCodeSearchPopup(this, findViewById(R.id.layout_stock_code));
			stockSearchView.setResultClickListener(searchItemListener);
		}
	}

	/**
	 * Tab order is order book, holdings, today's orders, with types 4, 0 and 1 that switchTab
	 * uses.
	 */
	private void initTabs() {
        TabItem t0 = new TabItem("\u76d8\u53e3", 4);
        tabItems.add(t0);

        TabItem t1 = new TabItem("\u6301\u4ed3", 0);
        tabItems.add(t1); TabItem t2 = new TabItem("\u4eca\u65e5\u8ba2\u5355", 1);
        tabItems.add(t2);
    }

    public TFNewTradeQuoteSearchAdapter.OnSearchStockClickListener searchItemListener =
			new TFNewTradeQuoteSearchAdapter.OnSearchStockClickListener() {

		@Override
		public void onStockClick(SearchInfo result) {
			selectStock(result);
		}
	};

	/**
	 * Direction 0 takes the buyable amount and any other value the sellable one, scaled by
	 * rationIndex/rationOverall and rounded down to the buy unit. For example, a sellable 150 at
	 * 1/2 with unit 100 gives 75, then 0, so the method returns and leaves the box as it was.
	 */
	public void applyAmountShortcut(int direction, int rationIndex, int rationOverall) {
		if (tradePresenter.getTradeStock() == null) {
			return;
		}

        int buyAmount = (int) tradePresenter.getTradeStock().enableBuyAmount;
        int sellAmount = (int) tradePresenter.getTradeStock().enableAmount;
		int amount = direction == 0 ? (buyAmount * rationIndex) / rationOverall : (sellAmount * rationIndex) / rationOverall;

		// 有买入单位按照单位处理股数
		if (tradePresenter.getTradeStock().buyUnit != 0) {
			amount = (amount / (int) tradePresenter.getTradeStock().buyUnit) * (int) tradePresenter.getTradeStock().buyUnit;
		}

		if (amount == 0) {
			return;
		}

		amountValueView.setStockAmount(amount);
		amountValueView.setTradeValue(CommonUtils.formatPlainNumber(amount, 0));
	}

    @Override
    public boolean isModifyMode() {
        return modifyMode;
    }

	/**
	 * Gives the presenter, through TradeViewCallback, the activity it works with.
	 */
	@Override
	public Activity getActivity() {
		return this;
	}

	/**
	 * Paired with onPause: broker data and the trend feed run only while the screen is resumed.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (tradePresenter != null) {
			tradePresenter.subscribeBroker();
		}

		if (trendView != null) {
			trendView.startTrend();
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		if (tradePresenter != null) {
			tradePresenter.unsubscribeBroker();
		}
		if (trendView != null) {
			trendView.stopTrendSubscription();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
        // The pending search is removed before the presenter is set to null, because a late
        // message would call setSearchKeyword and so tradePresenter.search.
        searchHandler.removeMessages(1);
        trendView.stopTrendSubscription();
		if (tradePresenter != null) {
			tradePresenter.reset();
			tradePresenter = null;
		}
	}

	/**
	 * Title shown by the base activity.
	 */
	@Override
	public String getDefaultTitle() {
		return "\u4ea4\u6613";
	}

    /**
     * Checks run in order, and the first failure shows an alert and returns false. The price check
     * is skipped only for code "d" on exchange type "1", and a valid price may be nudged onto the
     * tick grid. The amount must be non-zero, a multiple of the buy unit, and for direction 50 no
     * larger than the sellable amount.
     */
    private boolean validateOrderInput(byte direction) {
				/*
				 * 检查股票逻辑
				 */
        if (TextUtils.isEmpty(stockCodeEdit.getText())) {
            showAlert(getString(R.string.msg_stock_code_input_null));
            return false;
        }

				/**
				 * 检测到不存在的股票
				 */
        if (tradePresenter.getTradeStock() == null || TextUtils.isEmpty(tradePresenter.getTradeStock().stockCode)) {
            showAlert(getString(R.string.msg_stock_code_input_error));
            return false;
        }

				/*
 				*  检查价格（需要看目标市场）
   				 */
        String prop = getEntrustPropCode();
        if (!TextUtils.equals(tradePresenter.getTradeStock().exchangeType, "1")) {
            prop = "h"; // 交易所类型不是 1 时只能限价
        }

        if (!prop.equals("d")) {
            if (TextUtils.isEmpty(priceValueView.getStringPrice()) || CommonUtils.parseBigDecimalSafe(priceValueView.getStringPrice()) == 0) {
                showAlert(getString(R.string.msg_stock_code_price_null));
                return false;
            } else {
                double entrustPrice = CommonUtils.parseBigDecimalSafe(priceValueView.getStringPrice());
                // The tick size comes from the stock's spread table, market and price, and the box
                // is snapped to it with three decimals.
                roundPriceToTick(TradeUtils.getTickSize(tradePresenter.getTradeStock().spreadTableCode, tradePresenter.getTradeStock().marketId, entrustPrice, true), 3);
            }
        }

				/** 检测数量字段 */
        if (TextUtils.isEmpty(amountValueView.getTradeValue()) || CommonUtils.parseBigDecimalSafe(amountValueView.getTradeValue()) == 0) {
            showAlert(getString(R.string.msg_stock_code_number_null));
            return false;
        }
				/** 买入单位 */
        if (!roundAmountToUnit((int) tradePresenter.getTradeStock().buyUnit, 0)) {
            // A buy unit of 0 also fails here, since roundAmountToUnit then returns false.
            showAlert(getString(R.string.msg_stock_code_number_error));
            return false;
        }

				// 可卖数量，仅卖出时校验
        double enableAmount = tradePresenter.getTradeStock().enableAmount;

        // The amount text is parsed as an int. For example, a box of 500 against a sellable 300 on
        // a sell shows the too-large alert.
        if (Integer.parseInt(amountValueView.getTradeValue()) > enableAmount && direction == 50) {
            showAlert(getString(R.string.msg_stock_code_number_toolarge_error));
            return false;
        }

        return true;
    }

    /**
     * Same checks as validateOrderInput for an edited order, except that the price rule follows
     * the original order's entrust code and there is no sellable-amount check.
     */
    private boolean validateModifyInput() {
				/*
 				* 检查股票逻辑
   				 */
        if (TextUtils.isEmpty(stockCodeEdit.getText())) {
            showAlert(getString(R.string.msg_stock_code_input_null));
            return false;
        }

				/**
				 * 检测到不存在的股票
				 */
        if (tradePresenter.getTradeStock() == null || TextUtils.isEmpty(tradePresenter.getTradeStock().stockCode)) {
            showAlert(getString(R.string.msg_stock_code_input_error));
            return false;
        }

				/*
 				*  检查价格
   				 */
        if (!entrustOrder.entrustProp.equals("d")) {
            if (TextUtils.isEmpty(priceValueView.getStringPrice()) || CommonUtils.parseBigDecimalSafe(priceValueView.getStringPrice()) == 0) {
                showAlert(getString(R.string.msg_stock_code_price_null));
                return false;
            } else {
                double entrustPrice = CommonUtils.parseBigDecimalSafe(priceValueView.getStringPrice());
                roundPriceToTick(TradeUtils.getTickSize(tradePresenter.getTradeStock().spreadTableCode, tradePresenter.getTradeStock().marketId, entrustPrice, true), 3);
            }
        }

				/** 检测数量字段 */
        if (TextUtils.isEmpty(amountValueView.getTradeValue()) || CommonUtils.parseBigDecimalSafe(amountValueView.getTradeValue()) == 0) {
            showAlert(getString(R.string.msg_stock_code_number_null));
            return false;
        }

				/** 买入单位 */
        if (!roundAmountToUnit((int) tradePresenter.getTradeStock().buyUnit, 0)) {
            showAlert(getString(R.string.msg_stock_code_number_error));
            return false;
        }

        return true;
    }
 /* 将数量调整为指定单位的整数倍，单位为 0 时视为无效 */
    private boolean roundAmountToUnit(int amountCube, int xround) {
        // With xround 0, a multiple of the unit is valid and unchanged, while any other amount is
        // rounded down and reported as invalid. For example, 250 with unit 100 becomes 200 in the
        // box and returns false, so the alert shows and the next tap passes. A unit of 0 leaves
        // the box alone and returns false.
        int currentAmount = CommonUtils.parseIntOrZero(amountValueView.getTradeValue());
        int amountIntValue = currentAmount;
        boolean validAmount = false;
        if (amountCube != 0) {
            if (currentAmount % amountCube == 0) {
                validAmount = true;
                amountIntValue = (amountIntValue / amountCube + xround) * amountCube;
            } else {
                if (xround > 0) {
                    amountIntValue = (amountIntValue / amountCube + xround) * amountCube;
                } else {
                    amountIntValue = (amountIntValue / amountCube) * amountCube;
                }
            }
            // A negative result is clamped to 0 before it is written.
            amountIntValue = amountIntValue < 0 ? 0 : amountIntValue;
            // The box is written even when the amount was already valid.
            amountValueView.setTradeValue(String.valueOf(amountIntValue)); // 无论如何都更改一下
        }

        return validAmount;
    }

    /**
     * Snaps the box price to the nearest multiple of the tick, returning false when it had to move
     * it. A tick of 0 leaves the price as it is.
     */
    private boolean roundPriceToTick(double spread, int precision) {
        double priceValue = CommonUtils.parseBigDecimalSafe(priceValueView.getStringPrice());
        boolean validPrice = true;
        if (spread != 0 && new BigDecimal(priceValue % spread).floatValue() != 0) {
            validPrice = false;
            // For example, price 10.03 with tick 0.05 gives 200.6, rint makes 201, and the box
            // becomes 10.05 at the given precision.
            double value = Math.rint(priceValue / spread) * spread;
            String approx = NumberFormatUtil.formatNumber(value, precision, false);
            if (!TextUtils.equals(priceValueView.getStringPrice(), approx)) {
                priceValueView.setPriceValue(approx);
            }
        }
        return validPrice;
    }

    /**
     * True while the trend panel is open. The fenshi click passes it to toggleTrendPanel to flip
     * the state.
     */
    private boolean trendExpanded = false;

    /**
     * collapse true hides the chart and stops its feed; false shows it and starts the feed.
     */
    private void toggleTrendPanel(boolean collapse) {
        trendOpenIcon.setImageResource(collapse ? R.drawable.ic_detail_open : R.drawable.ic_detail_close);
        tradeTrendLayout.setVisibility(collapse ? View.GONE : View.VISIBLE);
        trendExpanded = !collapse;
        if (trendExpanded) {
            trendView.startTrend();
        } else {
            trendView.stopTrendSubscription();
        }
    }
}
