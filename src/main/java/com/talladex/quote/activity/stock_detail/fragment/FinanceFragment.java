/*
 * Loads one finance response for a stock and draws four charts from it: key indicators, income,
 * cash flow, and assets with liabilities. initViews reads the stock argument according to the
 * quote supplier setting and binds the views and listeners. onFirstLoad either redraws from the
 * cached response or shows the loading view and sends the request. The callback hands the result
 * to showFinanceData, which caches it and calls the four refresh methods. Radio listeners and one
 * shared period popup change a single chart's type or period field and then redraw only that
 * chart, with popupType recording which chart the popup is serving.
 */
package com.talladex.quote.activity.stock_detail.fragment;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talladex.base.data.config.AppConfig;
import com.talladex.base.http.response.ResponseCallback;
import com.talladex.base.util.CommonUtils;
import com.talladex.base.util.DisplayUtils;
import com.talladex.base.widget.view.TFVerticalScrollView;
import com.talladex.common.utils.MarketQuoteFormatter;
import com.talladex.quote.R;
import com.talladex.quote.activity.stock_detail.view.ChartItem;
import com.talladex.quote.activity.stock_detail.view.TFAssetCharInfo;
import com.talladex.quote.activity.stock_detail.view.TFAssetChartAnimView;
import com.talladex.quote.activity.stock_detail.view.TFChartAnimView;
import com.talladex.quote.stockinfo.StockInfoApi;
import com.talladex.quote.stockinfo.model.TFCashFlowInfoResponse;
import com.talladex.quote.stockinfo.model.TFIndicatorsInfoResponse;
import com.talladex.quote.stockinfo.model.TFLiabilitiesInfoResponse;
import com.talladex.quote.stockinfo.model.TFProfitInfoResponse;
import com.talladex.quote.stockinfo.model.TFStockFinanceResponse;
import com.talladex.tfi_export_new_quote.MarketTypes;
import com.talladex.tfi_export_new_quote.bean.StockBrief;
import com.velrodor.sdk.market.StockQuote;
import network.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows four charts built from one finance response: key indicators, income, cash flow, and assets
 * with liabilities. Each chart keeps its own selected type and period, so a change redraws only
 * that chart. The stock comes in under "keys_stock" either as a StockBrief or as an StockQuote, depending
 * on the quote supplier setting.
 */
public class FinanceFragment extends CoreFragment implements View.OnClickListener {
	/**
	 * Set to the host activity in initViews. Used for string resources, the network check, the
	 * request and the screen width.
	 */
	private Context context;
	/**
	 * Only one of marketStock and stockBrief is filled, chosen by the quote supplier value in
	 * initViews. The other stays null.
	 */
	private StockQuote marketStock;
	private StockBrief stockBrief;
	private RelativeLayout loadingView;//loading
	private RelativeLayout emptyLayout;//空视图
	private TFVerticalScrollView contentLayout;//内容区域
	//每股收益及比率
	private RadioGroup perShareGroup;//每股收益
	private RadioGroup ratioGroup;//比率
	private TextView indexNameTv;//每股收益，每股净资产，流动比率，速冻比率，ROE，ROA，毛利率，净利率的文字
	private TFChartAnimView indexChartView;//图
	private RelativeLayout indexEmptyLayout;//每股收益空视图
	private TextView indexPopTv;//周期popwindow文字
	private TextView indexMoneyUnitTv;//货币类型
	//收入
	private TextView incomeNameTv;//收入，毛利润，净利润的文字
	private TFChartAnimView incomeChartView;//收入图
	private RelativeLayout incomeEmptyLayout;//收入空视图
	private RadioGroup incomeGroup;//选择收入，毛利润，净利润
	private TextView incomePopTv;//周期popwindow文字
	private TextView incomeMoneyUnitTv;//收入 毛利润 净利润货币类型
	//现金流量
	private TextView cashNameTv;//经营现金流，净投资，净融资的文字
	private TFChartAnimView cashChartView;//现金流图
	private RelativeLayout cashEmptyLayout;//现金流空视图
	private RadioGroup cashGroup;//选择经营现金流，净投资，净融资
	private TextView cashPopTv;//周期popwindow文字
	private TextView cashMoneyUnitTv;//现金流货币类型
	//负债及资产
	private TFAssetChartAnimView assetChartView;//资产负债图
	private RelativeLayout assetEmptyLayout;//资产负债空视图
	private TextView assetPopTv;//周期popwindow文字
	private TextView assetMoneyUnitTv;//负债及资产货币类型
	private TextView assetTitleTv;//负债及资产 资产文字
	private TextView liabilitiesTitleTv;//负债及资产 负债文字

	private PopupWindow periodPopup;//选择弹框
	/**
	 * Written by showPeriodPopup before the popup opens and read by onPeriodSelected to decide
	 * which chart's period changes. Holds one of the popup constants below, or 0 before any popup
	 * has been shown.
	 */
	private int popupType;//当前弹框对应的图表
	private TFStockFinanceResponse financeResponse; //基本面数据
	//弹框类型
	private final int popupIndex = 1;
	private final int popupIncome = 2;
	private final int popupAsset = 3;
	private final int popupCash = 4;

	//周期
	private final int periodAll = 0;//全部
	private final int periodYear = 1;//年报
	private final int periodHalfYear = 2;//中报
	private final int periodFirstQuarter = 3;//一季报
	private final int periodThirdQuarter = 4;//三季报
	//指标类型
	private final int indicatorEps = 0;
	private final int indicatorNetAssetPerShare = 1;
	private final int indicatorCurrentRatio = 2;
	private final int indicatorQuickRatio = 3;
	private final int indicatorRoe = 4;
	private final int indicatorRoa = 5;
	private final int indicatorGrossMargin = 6;
	private final int indicatorNetMargin = 7;
	//收入类型
	private final int incomeRevenue = 0;
	private final int incomeGrossProfit = 1;
	private final int incomeNetProfit = 2;
	//现金流量类型
	private final int cashOperating = 0;
	private final int cashInvesting = 1;
	private final int cashFinancing = 2;


	/**
	 * initViews fills this with the five period labels under keys 0 to 4. The refresh methods look
	 * up the label for their chart's current period. A key outside that range would give null
	 * text.
	 */
	private HashMap<Integer, String> periodNames = new HashMap<>();

	/**
	 * Per-chart selection state. Every chart starts on period 0 (all), and a change to one chart's
	 * fields never touches another chart.
	 */
	private int indicatorType = indicatorEps;//默认选中每股收益
	private int incomeType = incomeRevenue;//默认选中收入
	private int cashType = cashOperating;//现金流量默认选中经营现金流
	private int indexPeriod = periodAll;
	private int incomePeriod = periodAll;
	private int assetPeriod = periodAll;
	private int cashPeriod = periodAll;

	/**
	 * indexTitle is shown as it is. The other four hold format patterns loaded in initViews, each
	 * filled with a unit string when its chart is refreshed.
	 */
	private String indexTitle = "每股收益";//标题
	private String incomeTitle = "";//标题
	private String cashTitle = "";//标题
	private String assetTitle = "";//标题
	private String liabilitiesTitle = "";//标题

	/**
	 * A null body is still passed on. showFinanceData then switches the page to the empty view,
	 * and each chart falls back to its own empty view.
	 */
	private ResponseCallback<TFStockFinanceResponse> financeCallback = new ResponseCallback<TFStockFinanceResponse>() {
		@Override
		public void onSuccess(TFStockFinanceResponse data) {
			showFinanceData(data);
		}

		@Override
		public void onFailure(String errorMsg) {
			showLoadError(errorMsg);
		}
	};

	/**
	 * Maps the five popup items to period codes 0 to 4; an unrecognised id stays at 0. The chart
	 * is redrawn first and the popup is dismissed afterwards.
	 */
	private View.OnClickListener periodClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int period = 0;
			if (v.getId() == R.id.text_peroid_all) {
				period = 0;
			} else if (v.getId() == R.id.text_peroid_year) {
				period = 1;
			} else if (v.getId() == R.id.text_peroid_half_year) {
				period = 2;
			} else if (v.getId() == R.id.text_peroid_q1) {
				period = 3;
			} else if (v.getId() == R.id.text_peroid_q3) {
				period = 4;
			}
			onPeriodSelected(period);
			if (periodPopup != null && periodPopup.isShowing()) {
				periodPopup.dismiss();
			}
		}
	};

	/**
	 * The popup is built lazily on first use and then reused by all four charts, which is why
	 * popupType is stored before anything else. Calling this while the popup is showing closes it
	 * instead of reopening it.
	 */
	private void showPeriodPopup(View parent, int popupType) {
		this.popupType = popupType;
		if (periodPopup == null) {
			View contentView = LayoutInflater.from(getContext()).inflate(R.layout.pop_layout_finance_peroid, null);
			contentView.findViewById(R.id.text_peroid_all).setOnClickListener(periodClickListener);
			contentView.findViewById(R.id.text_peroid_year).setOnClickListener(periodClickListener);
			contentView.findViewById(R.id.text_peroid_half_year).setOnClickListener(periodClickListener);
			contentView.findViewById(R.id.text_peroid_q1).setOnClickListener(periodClickListener);
			contentView.findViewById(R.id.text_peroid_q3).setOnClickListener(periodClickListener);
			// Size is fixed at 60 by 160 dp. Passing true makes the window focusable, and together
			// with the background drawable this lets touches outside it and the back key close it.
			periodPopup = new PopupWindow(contentView, DisplayUtils.dpToPx(60.0F), DisplayUtils.dpToPx(160.0F), true);
			periodPopup.setOutsideTouchable(true);
			periodPopup.setBackgroundDrawable(new BitmapDrawable());
			periodPopup.setTouchInterceptor(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Closes the popup when a touch lands outside it and consumes that event.
					// Every other touch passes on to the popup's items.
					if (periodPopup != null && periodPopup.isShowing() && event.getAction() == MotionEvent.ACTION_OUTSIDE) {
						periodPopup.dismiss();
						return true;
					}
					return false;
				}
			});
		}

		if (periodPopup.isShowing()) {
			periodPopup.dismiss();
		} else {
			// The x offset is the screen width minus 92 dp, which moves the popup toward the right
			// side of the anchor. For example, on a 1080-pixel-wide screen where 92 dp is 276 px,
			// the offset is 804 px. The popup also sits 3 dp below the anchor.
			int dropdownWidth = context.getResources().getDisplayMetrics().widthPixels - DisplayUtils.dpToPx(92.0F);
			periodPopup.showAsDropDown(parent, dropdownWidth, DisplayUtils.dpToPx(3.0F));
		}
	}

	/**
	 * Hides both the loading view and the content area and shows the page-level empty view. The
	 * message is not displayed.
	 */
	private void showLoadError(String error) {
		loadingView.setVisibility(View.GONE);
		contentLayout.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * The response is cached even when null, so onFirstLoad and the chart refreshes all read the
	 * same value. Each chart handles missing data on its own.
	 */
	private void showFinanceData(TFStockFinanceResponse response) {
		financeResponse = response;
		if (response != null) {
			loadingView.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.GONE);
			contentLayout.setVisibility(View.VISIBLE);
		} else {
			showLoadError(null);
		}
		// The four refreshes are independent. Each one checks financeResponse itself, so they
		// still run when the response is null and each chart shows its own empty view.
		refreshMainIndexChart();
		refreshIncomeChart();
		refreshCashChart();
		refreshAssetChart();
	}

	/**
	 * Reads the supplier setting again. Supplier 1 takes the code from stockBrief, and any other
	 * value takes it from marketStock, matching the field initViews filled.
	 */
	private String getStockCode() {
		int quoteSupplier = AppConfig.getInstance().getConfig().getQuoteSupplier();
		if (quoteSupplier == 1) {
			return stockBrief.stockCode;
		} else {
			return marketStock.code;
		}
	}

	/**
	 * Maps the stock's market to the finance type sent with the request: "0", "1" or "2". The
	 * checks run in order and the first match wins. A market that matches none of them falls back
	 * to "0", the same as the first branch.
	 */
	private String getFinanceType() {
		int quoteSupplier = AppConfig.getInstance().getConfig().getQuoteSupplier();
		if (quoteSupplier == 1) {
			if (MarketTypes.isStockMarket(stockBrief.exchangeId) || MarketTypes.isIndexMarket(stockBrief.exchangeId)) {
				return "0";
			} else if (MarketTypes.isHkMarket(stockBrief.exchangeId) || MarketTypes.isHkIndexMarket(stockBrief.exchangeId)) {
				return "1";
			} else if (MarketTypes.isUsExchange(stockBrief.exchangeId) || MarketTypes.isUsIndexMarket(stockBrief.exchangeId)) {
				return "2";
			} else {
				return "0";
			}
		} else {
			if (MarketQuoteFormatter.isAShareMarket(marketStock.setCode)) {
				return "0";
			} else if (MarketQuoteFormatter.isHkStock(marketStock.setCode) || MarketQuoteFormatter.isHkMarket(marketStock.setCode)) {
				return "1";
			} else if (MarketQuoteFormatter.isUsStockMarket(marketStock.setCode)) {
				return "2";
			} else {
				return "0";
			}
		}
	}

	@Override
	public void onPageShow() {
	}

	@Override
	public void onPageHide() {
	}

	/**
	 * The stock travels in the arguments Bundle, so it is kept when the fragment is recreated.
	 * initViews reads it back under the same key when the supplier is 1.
	 */
	public static FinanceFragment newInstance(StockBrief stock) {
		FinanceFragment f = new FinanceFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelable("keys_stock", stock);
		f.setArguments(bundle);
		return f;
	}

	/**
	 * Same key as the StockBrief overload. initViews reads it back as StockQuote when the supplier is not
	 * 1.
	 */
	public static FinanceFragment newInstance(StockQuote stock) {
		FinanceFragment f = new FinanceFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelable("keys_stock", stock);
		f.setArguments(bundle);
		return f;
	}

	/**
	 * The period label and both titles are set first, with a default unit, so that the early
	 * returns below still leave the header current. The titles are then rewritten once real data
	 * is known.
	 */
	private void refreshAssetChart() {
		assetPopTv.setText(periodNames.get(assetPeriod));
		assetTitleTv.setText(String.format(assetTitle, "亿"));
		liabilitiesTitleTv.setText(String.format(liabilitiesTitle, "亿"));

		if (financeResponse == null || financeResponse.getLiabilitiesInfo() == null) {
			//空视图

			assetChartView.setVisibility(View.GONE);
			assetEmptyLayout.setVisibility(View.VISIBLE);
			return;
		}

		assetMoneyUnitTv.setText(CommonUtils.getCurrencyName(financeResponse.getLiabilitiesInfo().getCurrency()));

		// This chart has no type selector; only assetPeriod filters the list.
		ArrayList<TFAssetCharInfo> list = TFLiabilitiesInfoResponse.getLiabilitiesInfoByPeroid(financeResponse.getLiabilitiesInfo(), assetPeriod);
		if (list == null || list.isEmpty()) {
			//空视图

			assetChartView.setVisibility(View.GONE);
			assetEmptyLayout.setVisibility(View.VISIBLE);
			return;
		}
		assetEmptyLayout.setVisibility(View.GONE);
		assetChartView.setVisibility(View.VISIBLE);
		// The unit is chosen from the smaller of the minimum assets and minimum liabilities, so
		// both titles always use the same unit.
		double min = Math.min(assetChartView.getMinAssets(list), assetChartView.getMinLiabilities(list));
		assetTitleTv.setText(String.format(assetTitle, CommonUtils.getUnitWanOrYi(min)));
		liabilitiesTitleTv.setText(String.format(liabilitiesTitle, CommonUtils.getUnitWanOrYi(min)));
		assetChartView.setData(list);
	}

	/**
	 * Follows the same order as the asset chart: default title and period label, then the two
	 * empty-data exits, then the real unit. That unit comes from the list's minimum value.
	 */
	private void refreshCashChart() {
		cashNameTv.setText(String.format(cashTitle, "亿"));
		cashPopTv.setText(periodNames.get(cashPeriod));
		if (financeResponse == null || financeResponse.getCashFlowInfo() == null) {
			//空视图
			cashChartView.setVisibility(View.GONE);
			cashEmptyLayout.setVisibility(View.VISIBLE);
			return;
		}

		cashMoneyUnitTv.setText(CommonUtils.getCurrencyName(financeResponse.getCashFlowInfo().getCurrency()));

		// The list depends on both cashType (operating, investing or financing) and cashPeriod.
		ArrayList<ChartItem> list = TFCashFlowInfoResponse.getCashsInfoByPeroid(financeResponse.getCashFlowInfo(), cashType, cashPeriod);
		if (list == null || list.isEmpty()) {
			//空视图
			cashChartView.setVisibility(View.GONE);
			cashEmptyLayout.setVisibility(View.VISIBLE);
			return;
		}

		double value = TFChartAnimView.getMinValue(list);
		cashNameTv.setText(String.format(cashTitle, CommonUtils.getUnitWanOrYi(value)));
		cashEmptyLayout.setVisibility(View.GONE);
		cashChartView.setVisibility(View.VISIBLE);
		cashChartView.setList(list);
	}

	/**
	 * Unlike the other charts, the title is not a format pattern, so no unit is added. Only the
	 * currency label depends on the data.
	 */
	private void refreshMainIndexChart() {

		indexPopTv.setText(periodNames.get(indexPeriod));
		indexNameTv.setText(indexTitle);

		if (financeResponse == null || financeResponse.getKeyIndicatorsInfo() == null) {
			//空视图
			indexChartView.setVisibility(View.GONE);
			indexEmptyLayout.setVisibility(View.VISIBLE);
			return;
		}
		indexMoneyUnitTv.setText(CommonUtils.getCurrencyName(financeResponse.getKeyIndicatorsInfo().getCurrency()));

		ArrayList<ChartItem> list = TFIndicatorsInfoResponse.getIndicatorsInfoByPeroid(financeResponse.getKeyIndicatorsInfo(), indicatorType, indexPeriod);
		if (list == null || list.isEmpty()) {
			//空视图
			indexChartView.setVisibility(View.GONE);
			indexEmptyLayout.setVisibility(View.VISIBLE);
			return;

		}
		indexEmptyLayout.setVisibility(View.GONE);
		indexChartView.setVisibility(View.VISIBLE);
		indexChartView.setList(list);
	}

	/**
	 * 选择周期（全部，年报，中报，一季报，三季报）后刷新当前弹框对应的图表
	 */
	private void onPeriodSelected(int position) {
		// A popupType outside 1 to 4 matches no case, and the selection is then ignored.
		switch (popupType) {
			case popupIndex:
				indexPeriod = position;
				refreshMainIndexChart();
				break;
			case popupIncome:
				incomePeriod = position;
				refreshIncomeChart();
				break;
			case popupAsset:
				assetPeriod = position;
				refreshAssetChart();
				break;
			case popupCash:
				cashPeriod = position;
				refreshCashChart();
				break;
		}
	}

	/**
	 * Same flow as the cash chart. incomeType picks revenue, gross profit or net profit, and the
	 * unit in the title comes from the smallest value in the list.
	 */
	private void refreshIncomeChart() {
		incomePopTv.setText(periodNames.get(incomePeriod));
		incomeNameTv.setText(String.format(incomeTitle, "亿"));
		if (financeResponse == null || financeResponse.getProfitInfo() == null) {
			//空视图
			incomeChartView.setVisibility(View.GONE);
			incomeEmptyLayout.setVisibility(View.VISIBLE);
			return;
		}

		incomeMoneyUnitTv.setText(CommonUtils.getCurrencyName(financeResponse.getProfitInfo().getCurrency()));

		ArrayList<ChartItem> list = TFProfitInfoResponse.getProfitsInfoByPeroid(financeResponse.getProfitInfo(), incomeType, incomePeriod);
		if (list == null || list.isEmpty()) {
			//空视图
			incomeChartView.setVisibility(View.GONE);
			incomeEmptyLayout.setVisibility(View.VISIBLE);
			return;
		}
		double min = TFChartAnimView.getMinValue(list);
		incomeNameTv.setText(String.format(incomeTitle, CommonUtils.getUnitWanOrYi(min)));
		incomeEmptyLayout.setVisibility(View.GONE);
		incomeChartView.setVisibility(View.VISIBLE);
		incomeChartView.setList(list);
	}

	@Override
	public int getLayoutId() {
		return R.layout.view_stock_finance;
	}

	/**
	 * The stock argument is read before anything else. It is read as StockBrief or StockQuote
	 * according to the same supplier test used later by getStockCode and getFinanceType.
	 */
	@Override
	public void initViews(View rootView) {
		context = getActivity();


		int quoteSupplier = AppConfig.getInstance().getConfig().getQuoteSupplier();

		if (quoteSupplier == 1) {
			stockBrief = getArguments().getParcelable("keys_stock");
		} else {
			marketStock = getArguments().getParcelable("keys_stock");
		}
		// These replace the empty title defaults. They are later passed to String.format with a
		// single string argument, the unit.
		incomeTitle = context.getString(R.string.stock_financing_income_title);
		cashTitle = context.getString(R.string.stock_financing_cash_operating_amount_title);
		assetTitle = context.getString(R.string.stock_financing_asset_title);
		liabilitiesTitle = context.getString(R.string.stock_financing_liabilities_title);

		// Putting the same keys again replaces the labels rather than adding entries, so running
		// initViews again keeps exactly five.
		periodNames.put(0, "全部");
		periodNames.put(1, "年报");
		periodNames.put(2, "中报");
		periodNames.put(3, "一季报");
		periodNames.put(4, "三季报");

		loadingView = rootView.findViewById(R.id.loading_view);
		emptyLayout = rootView.findViewById(R.id.empty_layout);
		contentLayout = rootView.findViewById(R.id.content_layout);
		//每股收益和比率
		perShareGroup = rootView.findViewById(R.id.group_one);
		ratioGroup = rootView.findViewById(R.id.group_two);
		// The two indicator groups behave as one selector. Each listener clears the other group,
		// as the listener classes below show.
		perShareGroup.setOnCheckedChangeListener(new PerShareRadioListener());
		ratioGroup.setOnCheckedChangeListener(new RatioRadioListener());
		indexNameTv = rootView.findViewById(R.id.index_name_tv);
		indexChartView = rootView.findViewById(R.id.main_index_charview);
		rootView.findViewById(R.id.index_pop_rl).setOnClickListener(this);
		indexPopTv = rootView.findViewById(R.id.index_pop_tv);
		indexEmptyLayout = rootView.findViewById(R.id.main_index_empty_layout);
		indexMoneyUnitTv = rootView.findViewById(R.id.index_money_unit);

		incomeNameTv = rootView.findViewById(R.id.income_name_tv);
		incomeChartView = rootView.findViewById(R.id.income_charview);
		//收入 毛利润 净利润
		incomeGroup = rootView.findViewById(R.id.income_group);

		rootView.findViewById(R.id.income_pop_rl).setOnClickListener(this);
		incomePopTv = rootView.findViewById(R.id.income_pop_tv);

		incomeGroup.setOnCheckedChangeListener(new IncomeRadioListener());
		incomeEmptyLayout = rootView.findViewById(R.id.income_empty_layout);
		incomeMoneyUnitTv = rootView.findViewById(R.id.income_money_unit);

		cashNameTv = rootView.findViewById(R.id.cash_name_tv);
		cashChartView = rootView.findViewById(R.id.cash_charview);
		//经营现金流 净投资 净融资
		cashGroup = rootView.findViewById(R.id.cash_group);
		rootView.findViewById(R.id.cash_pop_rl).setOnClickListener(this);
		cashPopTv = rootView.findViewById(R.id.cash_pop_tv);
		cashGroup.setOnCheckedChangeListener(new CashRadioListener());
		cashEmptyLayout = rootView.findViewById(R.id.cash_empty_layout);
		cashMoneyUnitTv = rootView.findViewById(R.id.cash_money_unit);

		assetChartView = rootView.findViewById(R.id.asset_charview);
		rootView.findViewById(R.id.asset_pop_rl).setOnClickListener(this);
		assetPopTv = rootView.findViewById(R.id.asset_pop_tv);
		assetEmptyLayout = rootView.findViewById(R.id.asset_empty_layout);

		assetMoneyUnitTv = rootView.findViewById(R.id.asset_money_unit);
		assetTitleTv = rootView.findViewById(R.id.asset_tv_1);
		liabilitiesTitleTv = rootView.findViewById(R.id.asset_tv_2);
	}

	@Override
	public void loadData() {
		requestFinanceData();
	}

	/**
	 * The finance type and code both come from whichever stock field the supplier setting
	 * selected. financeCallback routes the result to showFinanceData or showLoadError.
	 */
	private void requestFinanceData() {
		StockInfoApi.fetchStockFinance(context, getFinanceType(), "" + getStockCode(), financeCallback);
	}

	/**
	 * When offline, a cached response is redrawn and otherwise the empty view is shown; no request
	 * is made. When online, a cached response is reused without a new request. Only when nothing
	 * is cached is the loading view shown and a request sent.
	 */
	@Override
	public void onFirstLoad() {
		if (!NetworkUtil.isNetworkAvailable(context)) {
			if (financeResponse != null) {
				showFinanceData(financeResponse);
			} else {
				loadingView.setVisibility(View.GONE);
				contentLayout.setVisibility(View.GONE);
				emptyLayout.setVisibility(View.VISIBLE);
			}
			return;
		}
		// With neither stock field set there is nothing to request, so the empty view is shown
		// instead.
		if (marketStock == null && stockBrief == null) {
			emptyLayout.setVisibility(View.VISIBLE);
			return;
		}
		if (financeResponse != null) {
			showFinanceData(financeResponse);
		} else {
			contentLayout.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			requestFinanceData();
		}
	}


	/**
	 * Each branch redraws only when the radio button with the reported id is actually checked. A
	 * -1 id from clearing the group matches no branch.
	 */
	private class CashRadioListener implements RadioGroup.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(RadioGroup radioGroup, int i) {
			if(i == R.id.operating_amount_rb){
				if (((RadioButton) rootView.findViewById(R.id.operating_amount_rb)).isChecked()) {
					cashTitle = context.getString(R.string.stock_financing_cash_operating_amount_title);
					cashType = cashOperating;
					refreshCashChart();
				}
			}else if(i == R.id.net_investment_rb){
				if (((RadioButton) rootView.findViewById(R.id.net_investment_rb)).isChecked()) {
					cashTitle = context.getString(R.string.stock_financing_cash_net_investment_title);
					cashType = cashInvesting;
					refreshCashChart();
				}
			}else if(i == R.id.net_financing_rb){
				if (((RadioButton) rootView.findViewById(R.id.net_financing_rb)).isChecked()) {
					cashTitle = context.getString(R.string.stock_financing_cash_net_financing_title);
					cashType = cashFinancing;
					refreshCashChart();
				}
			}
		}
	}

	/**
	 * Swaps both the title pattern and incomeType before redrawing, so the new series and its
	 * header change together.
	 */
	private class IncomeRadioListener implements RadioGroup.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(RadioGroup radioGroup, int i) {
			if(i == R.id.income_rb){
				if (((RadioButton) rootView.findViewById(R.id.income_rb)).isChecked()) {
					incomeTitle = context.getString(R.string.stock_financing_income_title);
					incomeType = incomeRevenue;
					refreshIncomeChart();
				}
			}else if(i == R.id.income_profit_rb){
				if (((RadioButton) rootView.findViewById(R.id.income_profit_rb)).isChecked()) {
					incomeTitle = context.getString(R.string.stock_financing_income_profit_title);
					incomeType = incomeGrossProfit;
					refreshIncomeChart();
				}
			}else if(i == R.id.net_profit_rb){
				if (((RadioButton) rootView.findViewById(R.id.net_profit_rb)).isChecked()) {
					incomeTitle = context.getString(R.string.stock_financing_income_net_profit_title);
					incomeType = incomeNetProfit;
					refreshIncomeChart();
				}
			}

		}

	}

	/**
	 * Choosing a ratio clears perShareGroup. That clear fires PerShareRadioListener with -1, which
	 * matches none of its branches, so the two groups do not trigger each other in a loop.
	 */
	private class RatioRadioListener implements RadioGroup.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(RadioGroup radioGroup, int i) {
			if(i == R.id.radio_roe){
				if (((RadioButton) rootView.findViewById(R.id.radio_roe)).isChecked()) {
					perShareGroup.clearCheck();
					indexTitle = "ROE(%)";
					indicatorType = indicatorRoe;
					refreshMainIndexChart();
				}
			}else if(i == R.id.radio_roa){
				if (((RadioButton) rootView.findViewById(R.id.radio_roa)).isChecked()) {
					perShareGroup.clearCheck();
					indexTitle = "ROA(%)";
					indicatorType = indicatorRoa;
					refreshMainIndexChart();
				}
			}else if(i == R.id.radio_gross_margin){
				if (((RadioButton) rootView.findViewById(R.id.radio_gross_margin)).isChecked()) {
					perShareGroup.clearCheck();
					indexTitle = "毛利率(%)";
					indicatorType = indicatorGrossMargin;
					refreshMainIndexChart();
				}
			}else if(i ==R.id.radio_interest_rate){
				if (((RadioButton) rootView.findViewById(R.id.radio_interest_rate)).isChecked()) {
					perShareGroup.clearCheck();
					indexTitle = "净利率(%)";
					indicatorType = indicatorNetMargin;
					refreshMainIndexChart();
				}
			}

		}
	}

	/**
	 * The mirror of RatioRadioListener: choosing a per-share item clears ratioGroup, and that
	 * group's -1 callback is ignored. Only one indicator stays selected across both groups.
	 */
	private class PerShareRadioListener implements RadioGroup.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(RadioGroup radioGroup, int i) {
			if(i== R.id.radio_per){
				if (((RadioButton) rootView.findViewById(R.id.radio_per)).isChecked()) {
					ratioGroup.clearCheck();
					indexTitle = "每股收益";
					indicatorType = indicatorEps;
					refreshMainIndexChart();
				}
			}else if(i==R.id.radio_netasset_ps){
				if (((RadioButton) rootView.findViewById(R.id.radio_netasset_ps)).isChecked()) {
					ratioGroup.clearCheck();
					indexTitle = "每股净资产";
					indicatorType = indicatorNetAssetPerShare;
					refreshMainIndexChart();
				}
			}else if(i==R.id.radio_flow_spevel){
				if (((RadioButton) rootView.findViewById(R.id.radio_flow_spevel)).isChecked()) {
					ratioGroup.clearCheck();
					indexTitle = "流动比率";
					indicatorType = indicatorCurrentRatio;
					refreshMainIndexChart();
				}
			}else if(i==R.id.radio_quick_ratio){
				if (((RadioButton) rootView.findViewById(R.id.radio_quick_ratio)).isChecked()) {
					ratioGroup.clearCheck();
					indexTitle = "速冻比率";
					indicatorType = indicatorQuickRatio;
					refreshMainIndexChart();
				}
			}

		}
	}

	/**
	 * The popup is anchored to each chart's title layout rather than to the tapped view. The
	 * literals 1 to 4 are the popupIndex, popupIncome, popupAsset and popupCash values.
	 */
	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.index_pop_rl) {
			View titleView = rootView.findViewById(R.id.index_title_layout);
			showPeriodPopup(titleView, 1);
		} else if (view.getId() == R.id.income_pop_rl) {
			View titleView = rootView.findViewById(R.id.income_title_layout);
			showPeriodPopup(titleView, 2);
		} else if (view.getId() == R.id.asset_pop_rl) {
			View titleView = rootView.findViewById(R.id.asset_title_layout);
			showPeriodPopup(titleView, 3);
		} else if (view.getId() == R.id.cash_pop_rl) {
			View titleView = rootView.findViewById(R.id.cash_title_layout);
			showPeriodPopup(titleView, 4);
		}
	}
}
