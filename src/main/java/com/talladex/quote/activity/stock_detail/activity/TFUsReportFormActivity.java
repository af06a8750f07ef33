/*
 * Shows a US stock's income statement, balance sheet and cash-flow statement as a scrollable
 * two-dimensional table, with one tab per statement. Intent extras supply the stock and the
 * starting tab. The stock is read as one of two parcel types depending on the configured quote
 * supplier, and every later code lookup branches on that same setting. Each resume or tab change
 * fetches the first page of the current statement, caches the response in a per-statement field,
 * and renders it through fillIncomeTable, fillAssetTable or fillCashTable. The radio group only
 * changes periodType and re-renders from the cached response, filtering records by their period
 * code without a new request.
 */
package com.talladex.quote.activity.stock_detail.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.talladex.base.activity.BaseActivity;
import com.talladex.base.data.config.AppConfig;
import com.talladex.base.http.response.ResponseCallback;
import com.talladex.base.util.CommonUtils;
import com.talladex.base.widget.tablayout.TFSlidingTabLayout;
import com.talladex.base.widget.twodimension.TFTwoDimensionListView;
import com.talladex.base.widget.twodimension.TwoDimensionConfig;
import com.talladex.base.widget.twodimension.TwoDimensionTitleHelper;
import com.talladex.quote.R;
import com.talladex.quote.activity.stock_detail.adapter.UsReportAdapter;
import com.talladex.quote.usstockinfo.UsStockInfoApi;
import com.talladex.quote.usstockinfo.model.TFUsAsset;
import com.talladex.quote.usstockinfo.model.TFUsAssetResponse;
import com.talladex.quote.usstockinfo.model.TFUsCash;
import com.talladex.quote.usstockinfo.model.TFUsCashResponse;
import com.talladex.quote.usstockinfo.model.TFUsIncome;
import com.talladex.quote.usstockinfo.model.TFUsIncomeResponse;
import com.talladex.quote.usstockinfo.model.TFUsReport;
import com.talladex.tfi_export_new_quote.QuoteFields;
import com.talladex.tfi_export_new_quote.QuoteRequests;
import com.talladex.tfi_export_new_quote.bean.StockBrief;
import com.talladex.common.utils.NumberFormatUtil;
import com.velrodor.sdk.market.MarketApi;
import com.velrodor.sdk.market.MarketResponse;
import com.velrodor.sdk.market.RequestParams;
import com.velrodor.sdk.market.ResponseListener;
import com.velrodor.sdk.market.StockQuote;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.valvarex.quote.sdk.SimpleStock;
import net.valvarex.quote.sdk.entity.Quotation;

import tab.TabItem;

import logging.Logger;

/**
 * 美股详情-美股财报
 */

public class TFUsReportFormActivity extends BaseActivity {

	/**
	 * Three-tab strip whose positions 0, 1 and 2 correspond to the jumpIndex values handled by
	 * loadCurrentReport and refreshCurrentTable: income, balance sheet and cash flow.
	 */
	private TFSlidingTabLayout tabLayout;
	/**
	 * Table view that receives a newly built UsReportAdapter every time a statement is rendered.
	 * It is hidden whenever emptyLayout is shown, and the reverse.
	 */
	private TFTwoDimensionListView reportList;
	/**
	 * Placeholder shown instead of reportList when the response is null, its data list is null or
	 * empty, or no record passes the period filter.
	 */
	private RelativeLayout emptyLayout;
	private UsReportAdapter reportAdapter;
	/**
	 * Container holding the table's header row. The header is bound again on every render with the
	 * current period titles, so it always matches the adapter built in the same pass.
	 */
	private LinearLayout titleLayout;
	/**
	 * Period filter buttons. A checked change updates periodType through PeriodCheckListener and
	 * redraws from cached data.
	 */
	private RadioGroup reportGroup;
	/**
	 * Set only when the quote supplier setting is not 1. Otherwise it stays null and stockBean is
	 * used instead.
	 */
	private StockQuote stockInfo;
	/**
	 * Set only when the quote supplier setting is 1. getSetCode, getStockCode and loadStockName
	 * each test that setting before reading it, so whichever of the two objects was not filled is
	 * never touched.
	 */
	private StockBrief stockBean;
	/**
	 * Statement currently shown: 0 income, 1 balance sheet, 2 cash flow. It starts from the
	 * "keys_jump_index" extra (default 0), changes on tab selection, and selects both which
	 * request loadCurrentReport sends and which cache refreshCurrentTable draws.
	 */
	private int jumpIndex = 0;
	/**
	 * Period filter applied by every fill method. 1 keeps records whose getF003V() is FY, 2 keeps
	 * Q1 to Q4, and any other value keeps every record. 0 is the start value and the value set by
	 * all_rb.
	 */
	private int periodType = 0;
	/**
	 * Header labels for the table being shown. Index 0 is the fixed corner label and index i + 1
	 * is the period title of the i-th filtered record, so the length is always one more than the
	 * number of records displayed. Each fill method replaces the array.
	 */
	private String[] rowTitles;
	/**
	 * Layout settings shared by the header binding and every adapter. Its row count is reset to
	 * rowTitles.length before each adapter is created.
	 */
	private TwoDimensionConfig tableConfig;
	/**
	 * The three tabs, built in readIntentExtras with indices 0, 1 and 2 so that tab.index can be
	 * copied straight into jumpIndex.
	 */
	private ArrayList<TabItem> tabItems;

	/**
	 * Last successful response for each statement, or null after a failed request.
	 * refreshCurrentTable draws from these fields, which is why changing the period filter needs
	 * no network call.
	 */
	private TFUsIncomeResponse incomeResponse;
	private TFUsAssetResponse assetResponse;
	private TFUsCashResponse cashResponse;

	/**
	 * Forwards tab taps to onTabSelected, which updates jumpIndex and fetches again.
	 */
	private TFSlidingTabLayout.OnTabSelectListener tabListener = new TFSlidingTabLayout.OnTabSelectListener() {
		@Override
		public void onTabSelect(TabItem tabItem) {
			onTabSelected(tabItem);
		}
	};


	/**
	 * Order matters here. readIntentExtras must run before the tab strip is configured, because
	 * setCurrentPosition reads jumpIndex and setTitles reads tabItems, and both are filled there.
	 * No report is fetched in this method; onResume calls loadCurrentReport.
	 */
	@Override
	protected void setupContent(@Nullable Bundle savedInstanceState) {
		setContentView(R.layout.activity_us_report_form);
		readIntentExtras();

		tabLayout = findViewById(R.id.tab_layout);
		// The starting position comes from jumpIndex, so the highlighted tab matches the statement
		// that the first loadCurrentReport call fetches.
		tabLayout.setTabLayoutMode(2).setIndicatorMode(2).setCurrentPosition(jumpIndex).setTextSize(15).setTabMode(2).setTitles(tabItems).setOnTabSelectListener(tabListener).relayout();


		emptyLayout = findViewById(R.id.empty_layout);
		titleLayout = findViewById(R.id.list_title_layout);
		reportList = findViewById(R.id.report_list);
		// The header row is found inside titleLayout and handed to the list. bindTitles later
		// writes the period labels into that same layout on each render.
		LinearLayout listTitle = titleLayout.findViewById(R.id.twodimension_title_layout);
		reportList.setTitle(listTitle);
		reportList.setSelected(true);
		reportGroup = findViewById(R.id.report_group);
		// Checked changes do not trigger requests; PeriodCheckListener only sets periodType and
		// redraws from the cached responses.
		reportGroup.setOnCheckedChangeListener(new PeriodCheckListener());
		// The stock name is requested once per setup, separately from the report requests, and
		// only changes the title text.
		loadStockName();
	}

	/**
	 * Returns an empty string; the title text shown to the user is written from the quote response
	 * inside loadStockName.
	 */
	@Override
	public String getDefaultTitle() {
		return "";
	}

	/**
	 * Both stock types arrive under the same "keys_stock" key, and the parcel type read depends on
	 * the quote supplier setting, so the sender must put the type matching that setting. It also
	 * fixes the table layout settings and builds the three tabs whose indices 0 to 2 are the only
	 * values the switch statements on jumpIndex handle.
	 */
	private void readIntentExtras() {
		if (AppConfig.getInstance().getConfig().getQuoteSupplier() == 1) {
			stockBean = getIntent().getParcelableExtra("keys_stock");
		} else {
			stockInfo = getIntent().getParcelableExtra("keys_stock");
		}
		jumpIndex = getIntent().getIntExtra("keys_jump_index", 0);
		// Column width, item text size and the number of visible columns are all set in this
		// chain, and calculateLayout() is the final call of the chain.
		tableConfig = new TwoDimensionConfig(this).setFirstColumnWidth(145).setItemTextSize(15).setVisibleColumns(2).calculateLayout();

		tabItems = new ArrayList<>();
		TabItem tab = new TabItem("利润表", 0);
		tabItems.add(tab);
		TabItem tab2 = new TabItem("资产负债表", 1);
		tabItems.add(tab2);
		TabItem tab3 = new TabItem("现金流量表", 2);
		tabItems.add(tab3);
	}

	/**
	 * Returns the exchange identifier from whichever stock object readIntentExtras filled:
	 * exchangeId of StockBrief when the supplier is 1, setCode of StockQuote otherwise. It checks
	 * the setting again rather than testing for null, so it depends on the setting staying the
	 * same after the extras were read.
	 */
	private int getSetCode() {
		int setCode = 0;
		if (AppConfig.getInstance().getConfig().getQuoteSupplier() == 1) {
			setCode = stockBean.exchangeId;
		} else {
			setCode = stockInfo.setCode;
		}
		return setCode;
	}

	/**
	 * Same supplier switch as getSetCode: stockCode from StockBrief when the supplier is 1, code
	 * from StockQuote otherwise. The two values are passed together to every report request.
	 */
	private String getStockCode() {
		String stockCode = null;
		if (AppConfig.getInstance().getConfig().getQuoteSupplier() == 1) {
			stockCode = stockBean.stockCode;
		} else {
			stockCode = stockInfo.code;
		}
		return stockCode;
	}

	/**
	 * Each resume fetches the current statement again, so returning to this screen redraws the
	 * table with fresh data for the selected tab.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		loadCurrentReport();
	}

	/**
	 * Writes the stock's name into titleView using whichever quote service matches the supplier
	 * setting. Both paths are asynchronous and only ever set the title; a missing or empty answer
	 * leaves the title as it was.
	 */
	private void loadStockName() {
		if (AppConfig.getInstance().getConfig().getQuoteSupplier() == 1) {
			// The quotation request takes a list, so a one-element list is built from the
			// StockBrief's market code, exchange id, code and name.
			List<SimpleStock> stocks = Arrays
					.asList(new SimpleStock(stockBean.marketCode, stockBean.exchangeId, stockBean.stockCode, stockBean.stockName));
			QuoteRequests.getSymbolQuotation(QuoteFields.getAllFields(), stocks, new QuoteRequests.ResultCallback<Quotation>() {
				@Override
				public void onDataList(List<Quotation> data) {
					// Only the first quotation in the result is used. A null or empty list changes
					// nothing.
					if (data != null && !data.isEmpty()) {
						Quotation quote = data.get(0);
						titleView.setText(quote.getName());
					}
				}

				@Override
				public void onUpdateError(int i, String s) {
					// Errors are only logged; the title stays unchanged and the report table is
					// unaffected.
					Logger.log("aaa", s);
				}
			});
		} else {
			// Other supplier: the quote is looked up by setCode and code, and a response without a
			// first item leaves the title unchanged.
			MarketApi.fetchQuotes(this, new RequestParams(stockInfo.setCode, stockInfo.code), new ResponseListener() {

				@Override
				public void onResponse(MarketResponse response) {
					if (response.getFirstItem() != null) {
						titleView.setText(response.getFirstItem().name);
					}
				}
			});
		}
	}

	/**
	 * Shows the loading indicator and then starts the request for the statement chosen by
	 * jumpIndex. Each loader's success and failure callbacks call dismissLoading, which pairs with
	 * this showLoading.
	 */
	private void loadCurrentReport() {
		showLoading();
		switch (jumpIndex) {
			case 0:
				loadIncomeData();
				break;
			case 1:
				loadAssetData();
				break;
			case 2:
				loadCashData();
				break;
		}
	}

	/**
	 * Fetches page 1 with a page size of 55 of income-statement data for the current stock, and no
	 * further page is requested. On success the response is cached and drawn only if the income
	 * tab is still selected, so a reply that arrives after the user has switched tabs updates the
	 * cache without replacing the table on screen.
	 */
	private void loadIncomeData() {
		final int page = 1;
		final int pageSize = 55;
		UsStockInfoApi.fetchIncome(this, getStockCode(), getSetCode(), page, pageSize, new ResponseCallback<TFUsIncomeResponse>() {
			@Override
			public void onSuccess(TFUsIncomeResponse result) {
				dismissLoading();
				incomeResponse = result;
				if (jumpIndex == 0) {
					fillIncomeTable(result);
				}
			}

			@Override
			public void onFailure(String message) {
				dismissLoading();
				// Clearing the cache means a later period-filter change, through
				// refreshCurrentTable, passes null to fillIncomeTable and shows the empty layout
				// for this statement.
				incomeResponse = null;
			}
		});
	}

	/**
	 * Balance-sheet request with the same paging: page 1, size 55. Success caches and renders the
	 * response. Failure clears the cache and, if the balance-sheet tab is still selected, passes
	 * null so the empty layout appears.
	 */
	private void loadAssetData() {
		final int page = 1;
		final int pageSize = 55;
		UsStockInfoApi.fetchAsset(this, getStockCode(), getSetCode(), page, pageSize, new ResponseCallback<TFUsAssetResponse>() {
			@Override
			public void onSuccess(TFUsAssetResponse result) {
				dismissLoading();
				assetResponse = result;
				fillAssetTable(result);
			}

			@Override
			public void onFailure(String message) {
				dismissLoading();
				assetResponse = null;
				if (jumpIndex == 1) {
					fillAssetTable(null);
				}
			}
		});
	}

	/**
	 * Cash-flow request with the same paging as the other two loaders. Success caches and renders
	 * the response; failure clears the cache.
	 */
	private void loadCashData() {
		final int page = 1;
		final int pageSize = 55;
		UsStockInfoApi.fetchCash(this, getStockCode(), getSetCode(), page, pageSize, new ResponseCallback<TFUsCashResponse>() {
			@Override
			public void onSuccess(TFUsCashResponse result) {
				dismissLoading();
				cashResponse = result;
				fillCashTable(result);
			}

			@Override
			public void onFailure(String message) {
				dismissLoading();
				cashResponse = null;
			}
		});
	}

	/**
	 * Re-renders the current statement from its cached response without a network call; a null
	 * cache produces the empty layout. PeriodCheckListener calls this after periodType changes.
	 */
	private void refreshCurrentTable() {
		switch (jumpIndex) {
			case 0:
				fillIncomeTable(incomeResponse);
				break;
			case 1:
				fillAssetTable(assetResponse);
				break;
			case 2:
				fillCashTable(cashResponse);
				break;
		}
	}

	/**
	 * Copies the tab's index into jumpIndex and fetches that statement again, even if its response
	 * is already cached. An index outside 0 to 2 leaves jumpIndex as it was but still reloads the
	 * current statement.
	 */
	private void onTabSelected(TabItem tab) {
		switch (tab.index) {
			case 0:
				jumpIndex = 0;
				break;
			case 1:
				jumpIndex = 1;
				break;
			case 2:
				jumpIndex = 2;
				break;
		}
		loadCurrentReport();
	}

	/**
	 * Turns an income response into table data. Records are filtered by periodType, each remaining
	 * record becomes one period column titled from getF056N() and getF003V(), and 39 fixed line
	 * items become rows whose values list holds one formatted cell per record in the same order. A
	 * null response, null or empty data, or an empty filter result shows emptyLayout and hides the
	 * table instead.
	 */
	private void fillIncomeTable(TFUsIncomeResponse response) {
		if (null == response) {
			//数据为空
			emptyLayout.setVisibility(View.VISIBLE);
			reportList.setVisibility(View.GONE);
		} else {
			ArrayList<TFUsIncome> incomes = response.getData();
			if (null == incomes || incomes.isEmpty()) {
				emptyLayout.setVisibility(View.VISIBLE);
				reportList.setVisibility(View.GONE);
			} else {
				//过滤年度或季度
				ArrayList<TFUsIncome> filteredData = new ArrayList<>();
				// periodType 0 copies every record. For 1 only records whose getF003V() equals FY
				// ignoring case are kept, and for 2 only Q1 to Q4. Example: records coded FY, Q4
				// and Q3 with periodType 2 keep the Q4 and Q3 records, in their original order.
				if (periodType != 1 && periodType != 2) {
					filteredData.addAll(incomes);
				} else {
					for (int i = 0; i < incomes.size(); i++) {
						TFUsIncome table = incomes.get(i);
						final String periodTypeStr = table.getF003V();
						if (periodType == 1) {
							if (periodTypeStr.equalsIgnoreCase("FY")) {
								filteredData.add(table);
							}
						} else if (periodType == 2) {
							if (periodTypeStr.equalsIgnoreCase("Q1") || periodTypeStr.equalsIgnoreCase("Q2") ||
									periodTypeStr.equalsIgnoreCase("Q3") || periodTypeStr.equalsIgnoreCase("Q4")) {
								filteredData.add(table);
							}
						}
					}
				}

				// Visibility is decided after filtering, so a response that does contain data
				// still shows the empty layout when, for example, the FY filter matches no record.
				// The early return skips building an adapter.
				if (filteredData.isEmpty()) {
					emptyLayout.setVisibility(View.VISIBLE);
					reportList.setVisibility(View.GONE);
					return;
				} else {
					emptyLayout.setVisibility(View.GONE);
					reportList.setVisibility(View.VISIBLE);
				}

				ArrayList<TFUsReport> reports = new ArrayList<>();
				// One header slot per record plus the corner label. Example: 3 filtered records
				// give a 4-slot array, with the period titles at indices 1 to 3.
				rowTitles = new String[filteredData.size() + 1];
				rowTitles[0] = "科目/报告期";
				for (int i = 0; i < filteredData.size(); i++) {
					TFUsIncome report = filteredData.get(i);
					// For a record whose getF056N() is Y and getF003V() is q2, the title is Y
					// followed by 二季度(Q2), because formatPeriodTitle compares case-insensitively.
					rowTitles[i + 1] = formatPeriodTitle(report.getF056N(), report.getF003V());
				}

				// Each row object receives its values list before any value is added, so the adds
				// in the loop below fill the lists already held by rows in reports. The order of
				// the reports list is the top-to-bottom order of the rows.
				TFUsReport shouZouting0 = new TFUsReport();
				shouZouting0.setName("其他税后收入(费用)");
				ArrayList<String> shouZoutingList0 = new ArrayList<>();
				shouZouting0.setValues(shouZoutingList0);
				reports.add(shouZouting0);

				TFUsReport shouZouting1 = new TFUsReport();
				shouZouting1.setName("限制现金");
				ArrayList<String> shouZoutingList1 = new ArrayList<>();
				shouZouting1.setValues(shouZoutingList1);
				reports.add(shouZouting1);

				TFUsReport shouZouting2 = new TFUsReport();
				shouZouting2.setName("成本(含折旧、损耗)");
				ArrayList<String> shouZoutingList2 = new ArrayList<>();
				shouZouting2.setValues(shouZoutingList2);
				reports.add(shouZouting2);

				TFUsReport shouZouting3 = new TFUsReport();
				shouZouting3.setName("合并净利");
				ArrayList<String> shouZoutingList3 = new ArrayList<>();
				shouZouting3.setValues(shouZoutingList3);
				reports.add(shouZouting3);

				TFUsReport shouZouting4 = new TFUsReport();
				shouZouting4.setName("息税前利润");
				ArrayList<String> shouZoutingList4 = new ArrayList<>();
				shouZouting4.setValues(shouZoutingList4);
				reports.add(shouZouting4);

				TFUsReport shouZouting5 = new TFUsReport();
				shouZouting5.setName("每股息税前利润");
				ArrayList<String> shouZoutingList5 = new ArrayList<>();
				shouZouting5.setValues(shouZoutingList5);
				reports.add(shouZouting5);

				TFUsReport shouZouting6 = new TFUsReport();
				shouZouting6.setName("息税折旧摊销前利润");
				ArrayList<String> shouZoutingList6 = new ArrayList<>();
				shouZouting6.setValues(shouZoutingList6);
				reports.add(shouZouting6);

				TFUsReport shouZouting7 = new TFUsReport();
				shouZouting7.setName("每股基本收益(不包含特别项目)");
				ArrayList<String> shouZoutingList7 = new ArrayList<>();
				shouZouting7.setValues(shouZoutingList7);
				reports.add(shouZouting7);

				TFUsReport shouZouting8 = new TFUsReport();
				shouZouting8.setName("摊薄每股收益");
				ArrayList<String> shouZoutingList8 = new ArrayList<>();
				shouZouting8.setValues(shouZoutingList8);
				reports.add(shouZouting8);

				TFUsReport shouZouting9 = new TFUsReport();
				shouZouting9.setName("摊薄每股收益(不包含非经常损益)");
				ArrayList<String> shouZoutingList9 = new ArrayList<>();
				shouZouting9.setValues(shouZoutingList9);
				reports.add(shouZouting9);

				TFUsReport shouZouting10 = new TFUsReport();
				shouZouting10.setName("每股收益");
				ArrayList<String> shouZoutingList10 = new ArrayList<>();
				shouZouting10.setValues(shouZoutingList10);
				reports.add(shouZouting10);

				TFUsReport shouZouting11 = new TFUsReport();
				shouZouting11.setName("每股收益报告日期");
				ArrayList<String> shouZoutingList11 = new ArrayList<>();
				shouZouting11.setValues(shouZoutingList11);
				reports.add(shouZouting11);

				TFUsReport shouZouting12 = new TFUsReport();
				shouZouting12.setName("总开支");
				ArrayList<String> shouZoutingList12 = new ArrayList<>();
				shouZouting12.setValues(shouZoutingList12);
				reports.add(shouZouting12);

				TFUsReport shouZouting13 = new TFUsReport();
				shouZouting13.setName("毛利润");
				ArrayList<String> shouZoutingList13 = new ArrayList<>();
				shouZouting13.setValues(shouZoutingList13);
				reports.add(shouZouting13);

				TFUsReport shouZouting14 = new TFUsReport();
				shouZouting14.setName("所得税");
				ArrayList<String> shouZoutingList14 = new ArrayList<>();
				shouZouting14.setValues(shouZoutingList14);
				reports.add(shouZouting14);

				TFUsReport shouZouting15 = new TFUsReport();
				shouZouting15.setName("利息费用");
				ArrayList<String> shouZoutingList15 = new ArrayList<>();
				shouZouting15.setValues(shouZoutingList15);
				reports.add(shouZouting15);

				TFUsReport shouZouting16 = new TFUsReport();
				shouZouting16.setName("净利润");
				ArrayList<String> shouZoutingList16 = new ArrayList<>();
				shouZouting16.setValues(shouZoutingList16);
				reports.add(shouZouting16);

				TFUsReport shouZouting17 = new TFUsReport();
				shouZouting17.setName("净利润(包含特别项目)");
				ArrayList<String> shouZoutingList17 = new ArrayList<>();
				shouZouting17.setValues(shouZoutingList17);
				reports.add(shouZouting17);

				TFUsReport shouZouting18 = new TFUsReport();
				shouZouting18.setName("归属于普通股东的净利润");
				ArrayList<String> shouZoutingList18 = new ArrayList<>();
				shouZouting18.setValues(shouZoutingList18);
				reports.add(shouZouting18);

				TFUsReport shouZouting19 = new TFUsReport();
				shouZouting19.setName("净收入(包括已终止经营业务)");
				ArrayList<String> shouZoutingList19 = new ArrayList<>();
				shouZouting19.setValues(shouZoutingList19);
				reports.add(shouZouting19);

				TFUsReport shouZouting20 = new TFUsReport();
				shouZouting20.setName("非营业利润(亏损)");
				ArrayList<String> shouZoutingList20 = new ArrayList<>();
				shouZouting20.setValues(shouZoutingList20);
				reports.add(shouZouting20);

				TFUsReport shouZouting21 = new TFUsReport();
				shouZouting21.setName("营业费用–合计");
				ArrayList<String> shouZoutingList21 = new ArrayList<>();
				shouZouting21.setValues(shouZoutingList21);
				reports.add(shouZouting21);

				TFUsReport shouZouting22 = new TFUsReport();
				shouZouting22.setName("营业收入");
				ArrayList<String> shouZoutingList22 = new ArrayList<>();
				shouZouting22.setValues(shouZoutingList22);
				reports.add(shouZouting22);

				TFUsReport shouZouting23 = new TFUsReport();
				shouZouting23.setName("税前净利");
				ArrayList<String> shouZoutingList23 = new ArrayList<>();
				shouZouting23.setValues(shouZoutingList23);
				reports.add(shouZouting23);

				TFUsReport shouZouting24 = new TFUsReport();
				shouZouting24.setName("非经常支出(税前)");
				ArrayList<String> shouZoutingList24 = new ArrayList<>();
				shouZouting24.setValues(shouZoutingList24);
				reports.add(shouZouting24);

				TFUsReport shouZouting25 = new TFUsReport();
				shouZouting25.setName("非经常性贷款(税前)");
				ArrayList<String> shouZoutingList25 = new ArrayList<>();
				shouZouting25.setValues(shouZoutingList25);
				reports.add(shouZouting25);

				TFUsReport shouZouting26 = new TFUsReport();
				shouZouting26.setName("销售收入");
				ArrayList<String> shouZoutingList26 = new ArrayList<>();
				shouZouting26.setValues(shouZoutingList26);
				reports.add(shouZouting26);

				TFUsReport shouZouting27 = new TFUsReport();
				shouZouting27.setName("每股销售收入");
				ArrayList<String> shouZoutingList27 = new ArrayList<>();
				shouZouting27.setValues(shouZoutingList27);
				reports.add(shouZouting27);

				TFUsReport shouZouting28 = new TFUsReport();
				shouZouting28.setName("销售、行政和管理费用");
				ArrayList<String> shouZoutingList28 = new ArrayList<>();
				shouZouting28.setValues(shouZoutingList28);
				reports.add(shouZouting28);

				TFUsReport shouZouting29 = new TFUsReport();
				shouZouting29.setName("销售、行政和管理费用及其他");
				ArrayList<String> shouZoutingList29 = new ArrayList<>();
				shouZouting29.setValues(shouZoutingList29);
				reports.add(shouZouting29);

				TFUsReport shouZouting30 = new TFUsReport();
				shouZouting30.setName("非经常损益");
				ArrayList<String> shouZoutingList30 = new ArrayList<>();
				shouZouting30.setValues(shouZoutingList30);
				reports.add(shouZouting30);

				TFUsReport shouZouting31 = new TFUsReport();
				shouZouting31.setName("报表种类");
				ArrayList<String> shouZoutingList31 = new ArrayList<>();
				shouZouting31.setValues(shouZoutingList31);
				reports.add(shouZouting31);

				TFUsReport shouZouting32 = new TFUsReport();
				shouZouting32.setName("报告期跨度");
				ArrayList<String> shouZoutingList32 = new ArrayList<>();
				shouZouting32.setValues(shouZoutingList32);
				reports.add(shouZouting32);

				TFUsReport shouZouting33 = new TFUsReport();
				shouZouting33.setName("货币");
				ArrayList<String> shouZoutingList33 = new ArrayList<>();
				shouZouting33.setValues(shouZoutingList33);
				reports.add(shouZouting33);

				TFUsReport shouZouting34 = new TFUsReport();
				shouZouting34.setName("财政周期结束日");
				ArrayList<String> shouZoutingList34 = new ArrayList<>();
				shouZouting34.setValues(shouZoutingList34);
				reports.add(shouZouting34);

				TFUsReport shouZouting35 = new TFUsReport();
				shouZouting35.setName("发布日期");
				ArrayList<String> shouZoutingList35 = new ArrayList<>();
				shouZouting35.setValues(shouZoutingList35);
				reports.add(shouZouting35);

				TFUsReport shouZouting36 = new TFUsReport();
				shouZouting36.setName("信息来源");
				ArrayList<String> shouZoutingList36 = new ArrayList<>();
				shouZouting36.setValues(shouZoutingList36);
				reports.add(shouZouting36);

				TFUsReport shouZouting37 = new TFUsReport();
				shouZouting37.setName("结帐日期");
				ArrayList<String> shouZoutingList37 = new ArrayList<>();
				shouZouting37.setValues(shouZoutingList37);
				reports.add(shouZouting37);

				TFUsReport shouZouting38 = new TFUsReport();
				shouZouting38.setName("财政年度");
				ArrayList<String> shouZoutingList38 = new ArrayList<>();
				shouZouting38.setValues(shouZoutingList38);
				reports.add(shouZouting38);

				// Every list gets exactly one entry per filtered record, in the same order, so
				// entry j of each row lines up with rowTitles[j + 1]. Adding a row means creating
				// it above and adding exactly one value here as well.
				for (int j = 0; j < filteredData.size(); j++) {
					TFUsIncome incomeData = filteredData.get(j);
					// Numeric fields are parsed with CommonUtils.parseDoubleSafe and then
					// formatted. A parsed value of 0 prints as --.
					shouZoutingList0.add(formatValue(CommonUtils.parseDoubleSafe(incomeData.getF007N())));
					shouZoutingList1.add(formatValue(CommonUtils.parseDoubleSafe(incomeData.getF008N())));
					shouZoutingList2.add(formatValue(CommonUtils.parseDoubleSafe(incomeData.getF009N())));
					shouZoutingList3.add(formatValue(CommonUtils.parseDoubleSafe(incomeData.getF010N())));
					shouZoutingList4.add(formatValue(CommonUtils.parseDoubleSafe(incomeData.getF012N())));
					// This row and the four rows from index 7 to 10 use formatOrDash, which passes
					// the number to CommonUtils.formatPlainNumber with 2 instead of the
					// Chinese-unit formatter used by the other numeric rows.
					shouZoutingList5.add(formatOrDash(CommonUtils.parseDoubleSafe(incomeData.getF013N())));
					shouZoutingList6.add(formatValue(CommonUtils.parseDoubleSafe(incomeData.getF014N())));
					shouZoutingList7.add(formatOrDash(CommonUtils.parseDoubleSafe(incomeData.getF015N())));
					shouZoutingList8.add(formatOrDash(CommonUtils.parseDoubleSafe(incomeData.getF016N())));
					shouZoutingList9.add(formatOrDash(CommonUtils.parseDoubleSafe(incomeData.getF017N())));
					shouZoutingList10.add(formatOrDash(CommonUtils.parseDoubleSafe(incomeData.getF018N())));
					// This row's field is shown as the raw string, with -- only when it is null or
					// empty.
					shouZoutingList11.add(emptyToDash(incomeData.getF019D()));
					shouZoutingList12.add(formatValue(CommonUtils.parseDoubleSafe(incomeData.getF021N())));
					shouZoutingList13.add(formatValue(CommonUtils.parseDoubleSafe(incomeData.getF022N())));
					shouZoutingList14.add(formatValue(CommonUtils.parseDoubleSafe(incomeData.getF023N())));
					shouZoutingList15.add(formatValue(CommonUtils.parseDoubleSafe(incomeData.getF024N())));
					shouZoutingList16.add(formatValue(CommonUtils.parseDoubleSafe(incomeData.getF032N())));
					shouZoutingList17.add(formatValue(CommonUtils.parseDoubleSafe(incomeData.getF033N())));
					shouZoutingList18.add(formatValue(CommonUtils.parseDoubleSafe(incomeData.getF034N())));
					shouZoutingList19.add(formatValue(CommonUtils.parseDoubleSafe(incomeData.getF035N())));
					shouZoutingList20.add(formatValue(CommonUtils.parseDoubleSafe(incomeData.getF038N())));
					shouZoutingList21.add(formatValue(CommonUtils.parseDoubleSafe(incomeData.getF040N())));
					shouZoutingList22.add(formatValue(CommonUtils.parseDoubleSafe(incomeData.getF041N())));
					shouZoutingList23.add(formatValue(CommonUtils.parseDoubleSafe(incomeData.getF044N())));
					shouZoutingList24.add(formatValue(CommonUtils.parseDoubleSafe(incomeData.getF045N())));
					shouZoutingList25.add(formatValue(CommonUtils.parseDoubleSafe(incomeData.getF046N())));
					shouZoutingList26.add(formatValue(CommonUtils.parseDoubleSafe(incomeData.getF048N())));
					shouZoutingList27.add(formatValue(CommonUtils.parseDoubleSafe(incomeData.getF049N())));
					shouZoutingList28.add(formatValue(CommonUtils.parseDoubleSafe(incomeData.getF050N())));
					shouZoutingList29.add(formatValue(CommonUtils.parseDoubleSafe(incomeData.getF051N())));
					shouZoutingList30.add(formatValue(CommonUtils.parseDoubleSafe(incomeData.getF052N())));
					// The last eight rows show raw strings. The first of them is the same
					// getF003V() period code that the filter and formatPeriodTitle read.
					shouZoutingList31.add(emptyToDash(incomeData.getF003V()));
					shouZoutingList32.add(emptyToDash(incomeData.getF004N()));
					shouZoutingList33.add(emptyToDash(incomeData.getF005V()));
					shouZoutingList34.add(emptyToDash(incomeData.getF001D()));
					shouZoutingList35.add(emptyToDash(incomeData.getF053D()));
					shouZoutingList36.add(emptyToDash(incomeData.getF054V()));
					shouZoutingList37.add(emptyToDash(incomeData.getF055D()));
					shouZoutingList38.add(emptyToDash(incomeData.getF056N()));
				}

				// Rendering order: bind the period titles into the header, set the row count to
				// rowTitles.length, then create a new adapter with the shared config and the rows
				// and set it on the list. The adapter is replaced on every render rather than
				// updated.
				TwoDimensionTitleHelper.bindTitles(TFUsReportFormActivity.this, titleLayout, tableConfig, rowTitles, null);
				tableConfig.setRowCount(rowTitles.length);
				reportAdapter = new UsReportAdapter(this);
				reportAdapter.setConfig(tableConfig);
				reportAdapter.setColumnsAndItems(rowTitles, reports);
				reportList.setAdapter(reportAdapter);
			}
		}
	}

	/**
	 * Balance-sheet version of the same pipeline, with 46 rows and period titles taken from
	 * getF069N() and getF003V(). All 38 numeric rows use formatValue, so no balance-sheet cell
	 * uses the plain-number formatter; the last eight rows show raw strings.
	 */
	private void fillAssetTable(TFUsAssetResponse response) {
		if (null == response) {
			//数据为空
			emptyLayout.setVisibility(View.VISIBLE);
			reportList.setVisibility(View.GONE);
		} else {
			ArrayList<TFUsAsset> assets = response.getData();
			if (null == assets || assets.isEmpty()) {
				emptyLayout.setVisibility(View.VISIBLE);
				reportList.setVisibility(View.GONE);
			} else {
				ArrayList<TFUsAsset> filteredData = new ArrayList<>();
				// Same period filter as the income table, reading getF003V() from each
				// balance-sheet record.
				if (periodType != 1 && periodType != 2) {
					filteredData.addAll(assets);
				} else {
					for (int i = 0; i < assets.size(); i++) {
						TFUsAsset table = assets.get(i);
						final String periodTypeStr = table.getF003V();
						if (periodType == 1) {
							if (periodTypeStr.equalsIgnoreCase("FY")) {
								filteredData.add(table);
							}
						} else if (periodType == 2) {
							if (periodTypeStr.equalsIgnoreCase("Q1") || periodTypeStr.equalsIgnoreCase("Q2") ||
									periodTypeStr.equalsIgnoreCase("Q3") || periodTypeStr.equalsIgnoreCase("Q4")) {
								filteredData.add(table);
							}
						}
					}
				}

				// The empty layout wins whenever nothing survives the filter. The return leaves
				// the previous adapter on the hidden list.
				if (filteredData.isEmpty()) {
					emptyLayout.setVisibility(View.VISIBLE);
					reportList.setVisibility(View.GONE);
					return;
				} else {
					emptyLayout.setVisibility(View.GONE);
					reportList.setVisibility(View.VISIBLE);
				}

				ArrayList<TFUsReport> reports = new ArrayList<>();
				// Column titles use getF069N() as the year part for this statement.
				rowTitles = new String[filteredData.size() + 1];
				rowTitles[0] = "科目/报告期";
				for (int i = 0; i < filteredData.size(); i++) {
					TFUsAsset report = filteredData.get(i);
					rowTitles[i + 1] = formatPeriodTitle(report.getF069N(), report.getF003V());
				}

				// Rows are defined in display order, each with its values list attached before the
				// fill loop runs.
				TFUsReport shouZouting0 = new TFUsReport();
				shouZouting0.setName("应计费用(不包括应计薪金)");
				ArrayList<String> shouZoutingList0 = new ArrayList<>();
				shouZouting0.setValues(shouZoutingList0);
				reports.add(shouZouting0);

				TFUsReport shouZouting1 = new TFUsReport();
				shouZouting1.setName("总资产");
				ArrayList<String> shouZoutingList1 = new ArrayList<>();
				shouZouting1.setValues(shouZoutingList1);
				reports.add(shouZouting1);

				TFUsReport shouZouting2 = new TFUsReport();
				shouZouting2.setName("总流动资产");
				ArrayList<String> shouZoutingList2 = new ArrayList<>();
				shouZouting2.setValues(shouZoutingList2);
				reports.add(shouZouting2);

				TFUsReport shouZouting3 = new TFUsReport();
				shouZouting3.setName("其他流动资产");
				ArrayList<String> shouZoutingList3 = new ArrayList<>();
				shouZouting3.setValues(shouZoutingList3);
				reports.add(shouZouting3);

				TFUsReport shouZouting4 = new TFUsReport();
				shouZouting4.setName("其他资产");
				ArrayList<String> shouZoutingList4 = new ArrayList<>();
				shouZouting4.setValues(shouZoutingList4);
				reports.add(shouZouting4);

				TFUsReport shouZouting5 = new TFUsReport();
				shouZouting5.setName("其他资产(包括无形资产)");
				ArrayList<String> shouZoutingList5 = new ArrayList<>();
				shouZouting5.setValues(shouZoutingList5);
				reports.add(shouZouting5);

				TFUsReport shouZouting6 = new TFUsReport();
				shouZouting6.setName("总投资-银行");
				ArrayList<String> shouZoutingList6 = new ArrayList<>();
				shouZouting6.setValues(shouZoutingList6);
				reports.add(shouZouting6);

				TFUsReport shouZouting7 = new TFUsReport();
				shouZouting7.setName("每股净资产");
				ArrayList<String> shouZoutingList7 = new ArrayList<>();
				shouZouting7.setValues(shouZoutingList7);
				reports.add(shouZouting7);

				TFUsReport shouZouting8 = new TFUsReport();
				shouZouting8.setName("每股净资产-有形资产");
				ArrayList<String> shouZoutingList8 = new ArrayList<>();
				shouZouting8.setValues(shouZoutingList8);
				reports.add(shouZouting8);

				TFUsReport shouZouting9 = new TFUsReport();
				shouZouting9.setName("现金");
				ArrayList<String> shouZoutingList9 = new ArrayList<>();
				shouZouting9.setValues(shouZoutingList9);
				reports.add(shouZouting9);

				TFUsReport shouZouting10 = new TFUsReport();
				shouZouting10.setName("现金和短期投资");
				ArrayList<String> shouZoutingList10 = new ArrayList<>();
				shouZouting10.setValues(shouZoutingList10);
				reports.add(shouZouting10);

				TFUsReport shouZouting11 = new TFUsReport();
				shouZouting11.setName("普通股权益");
				ArrayList<String> shouZoutingList11 = new ArrayList<>();
				shouZouting11.setValues(shouZoutingList11);
				reports.add(shouZouting11);

				TFUsReport shouZouting12 = new TFUsReport();
				shouZouting12.setName("留存收益");
				ArrayList<String> shouZoutingList12 = new ArrayList<>();
				shouZouting12.setValues(shouZoutingList12);
				reports.add(shouZouting12);

				TFUsReport shouZouting13 = new TFUsReport();
				shouZouting13.setName("总债务");
				ArrayList<String> shouZoutingList13 = new ArrayList<>();
				shouZouting13.setValues(shouZoutingList13);
				reports.add(shouZouting13);

				TFUsReport shouZouting14 = new TFUsReport();
				shouZouting14.setName("长期债务");
				ArrayList<String> shouZoutingList14 = new ArrayList<>();
				shouZouting14.setValues(shouZoutingList14);
				reports.add(shouZouting14);

				TFUsReport shouZouting15 = new TFUsReport();
				shouZouting15.setName("短期债务");
				ArrayList<String> shouZoutingList15 = new ArrayList<>();
				shouZouting15.setValues(shouZoutingList15);
				reports.add(shouZouting15);

				TFUsReport shouZouting16 = new TFUsReport();
				shouZouting16.setName("递延税");
				ArrayList<String> shouZoutingList16 = new ArrayList<>();
				shouZouting16.setValues(shouZoutingList16);
				reports.add(shouZouting16);

				TFUsReport shouZouting17 = new TFUsReport();
				shouZouting17.setName("递延税资产");
				ArrayList<String> shouZoutingList17 = new ArrayList<>();
				shouZouting17.setValues(shouZoutingList17);
				reports.add(shouZouting17);

				TFUsReport shouZouting18 = new TFUsReport();
				shouZouting18.setName("递延税负债");
				ArrayList<String> shouZoutingList18 = new ArrayList<>();
				shouZouting18.setValues(shouZoutingList18);
				reports.add(shouZouting18);

				TFUsReport shouZouting19 = new TFUsReport();
				shouZouting19.setName("递延税和投资税收抵免");
				ArrayList<String> shouZoutingList19 = new ArrayList<>();
				shouZouting19.setValues(shouZoutingList19);
				reports.add(shouZouting19);

				TFUsReport shouZouting20 = new TFUsReport();
				shouZouting20.setName("所有权益");
				ArrayList<String> shouZoutingList20 = new ArrayList<>();
				shouZouting20.setValues(shouZoutingList20);
				reports.add(shouZouting20);

				TFUsReport shouZouting21 = new TFUsReport();
				shouZouting21.setName("无形资产");
				ArrayList<String> shouZoutingList21 = new ArrayList<>();
				shouZouting21.setValues(shouZoutingList21);
				reports.add(shouZouting21);

				TFUsReport shouZouting22 = new TFUsReport();
				shouZouting22.setName("应付利息");
				ArrayList<String> shouZoutingList22 = new ArrayList<>();
				shouZouting22.setValues(shouZoutingList22);
				reports.add(shouZouting22);

				TFUsReport shouZouting23 = new TFUsReport();
				shouZouting23.setName("存货");
				ArrayList<String> shouZoutingList23 = new ArrayList<>();
				shouZouting23.setValues(shouZoutingList23);
				reports.add(shouZouting23);

				TFUsReport shouZouting24 = new TFUsReport();
				shouZouting24.setName("总投资");
				ArrayList<String> shouZoutingList24 = new ArrayList<>();
				shouZouting24.setValues(shouZoutingList24);
				reports.add(shouZouting24);

				TFUsReport shouZouting25 = new TFUsReport();
				shouZouting25.setName("总负债");
				ArrayList<String> shouZoutingList25 = new ArrayList<>();
				shouZouting25.setValues(shouZoutingList25);
				reports.add(shouZouting25);

				TFUsReport shouZouting26 = new TFUsReport();
				shouZouting26.setName("总流动负债");
				ArrayList<String> shouZoutingList26 = new ArrayList<>();
				shouZouting26.setValues(shouZoutingList26);
				reports.add(shouZouting26);

				TFUsReport shouZouting27 = new TFUsReport();
				shouZouting27.setName("其他流动负债");
				ArrayList<String> shouZoutingList27 = new ArrayList<>();
				shouZouting27.setValues(shouZoutingList27);
				reports.add(shouZouting27);

				TFUsReport shouZouting28 = new TFUsReport();
				shouZouting28.setName("其他负债");
				ArrayList<String> shouZoutingList28 = new ArrayList<>();
				shouZouting28.setValues(shouZoutingList28);
				reports.add(shouZouting28);

				TFUsReport shouZouting29 = new TFUsReport();
				shouZouting29.setName("负债和股东权益–总计");
				ArrayList<String> shouZoutingList29 = new ArrayList<>();
				shouZouting29.setValues(shouZoutingList29);
				reports.add(shouZouting29);

				TFUsReport shouZouting30 = new TFUsReport();
				shouZouting30.setName("净债务");
				ArrayList<String> shouZoutingList30 = new ArrayList<>();
				shouZouting30.setValues(shouZoutingList30);
				reports.add(shouZouting30);

				TFUsReport shouZouting31 = new TFUsReport();
				shouZouting31.setName("应付账款");
				ArrayList<String> shouZoutingList31 = new ArrayList<>();
				shouZouting31.setValues(shouZoutingList31);
				reports.add(shouZouting31);

				TFUsReport shouZouting32 = new TFUsReport();
				shouZouting32.setName("应付所得税");
				ArrayList<String> shouZoutingList32 = new ArrayList<>();
				shouZouting32.setValues(shouZoutingList32);
				reports.add(shouZouting32);

				TFUsReport shouZouting33 = new TFUsReport();
				shouZouting33.setName("净物业厂房及设备");
				ArrayList<String> shouZoutingList33 = new ArrayList<>();
				shouZouting33.setValues(shouZoutingList33);
				reports.add(shouZouting33);

				TFUsReport shouZouting34 = new TFUsReport();
				shouZouting34.setName("风险费用准备金");
				ArrayList<String> shouZoutingList34 = new ArrayList<>();
				shouZouting34.setValues(shouZoutingList34);
				reports.add(shouZouting34);

				TFUsReport shouZouting35 = new TFUsReport();
				shouZouting35.setName("短期应收账款");
				ArrayList<String> shouZoutingList35 = new ArrayList<>();
				shouZouting35.setValues(shouZoutingList35);
				reports.add(shouZouting35);

				TFUsReport shouZouting36 = new TFUsReport();
				shouZouting36.setName("所有股东权益");
				ArrayList<String> shouZoutingList36 = new ArrayList<>();
				shouZouting36.setValues(shouZoutingList36);
				reports.add(shouZouting36);

				TFUsReport shouZouting37 = new TFUsReport();
				shouZouting37.setName("总资本");
				ArrayList<String> shouZoutingList37 = new ArrayList<>();
				shouZouting37.setValues(shouZoutingList37);
				reports.add(shouZouting37);

				TFUsReport shouZouting38 = new TFUsReport();
				shouZouting38.setName("报表种类");
				ArrayList<String> shouZoutingList38 = new ArrayList<>();
				shouZouting38.setValues(shouZoutingList38);
				reports.add(shouZouting38);

				TFUsReport shouZouting39 = new TFUsReport();
				shouZouting39.setName("报告期跨度");
				ArrayList<String> shouZoutingList39 = new ArrayList<>();
				shouZouting39.setValues(shouZoutingList39);
				reports.add(shouZouting39);

				TFUsReport shouZouting40 = new TFUsReport();
				shouZouting40.setName("货币");
				ArrayList<String> shouZoutingList40 = new ArrayList<>();
				shouZouting40.setValues(shouZoutingList40);
				reports.add(shouZouting40);

				TFUsReport shouZouting41 = new TFUsReport();
				shouZouting41.setName("财政周期结束日");
				ArrayList<String> shouZoutingList41 = new ArrayList<>();
				shouZouting41.setValues(shouZoutingList41);
				reports.add(shouZouting41);

				TFUsReport shouZouting42 = new TFUsReport();
				shouZouting42.setName("发布日期");
				ArrayList<String> shouZoutingList42 = new ArrayList<>();
				shouZouting42.setValues(shouZoutingList42);
				reports.add(shouZouting42);

				TFUsReport shouZouting43 = new TFUsReport();
				shouZouting43.setName("信息来源");
				ArrayList<String> shouZoutingList43 = new ArrayList<>();
				shouZouting43.setValues(shouZoutingList43);
				reports.add(shouZouting43);

				TFUsReport shouZouting44 = new TFUsReport();
				shouZouting44.setName("结帐日期");
				ArrayList<String> shouZoutingList44 = new ArrayList<>();
				shouZouting44.setValues(shouZoutingList44);
				reports.add(shouZouting44);

				TFUsReport shouZouting45 = new TFUsReport();
				shouZouting45.setName("财政年度");
				ArrayList<String> shouZoutingList45 = new ArrayList<>();
				shouZouting45.setValues(shouZoutingList45);
				reports.add(shouZouting45);

				// One value per row per filtered record, keeping every row aligned with rowTitles
				// from index 1 onward.
				for (int j = 0; j < filteredData.size(); j++) {
					TFUsAsset assetData = filteredData.get(j);
					shouZoutingList0.add(formatValue(CommonUtils.parseDoubleSafe(assetData.getF007N())));
					shouZoutingList1.add(formatValue(CommonUtils.parseDoubleSafe(assetData.getF008N())));
					shouZoutingList2.add(formatValue(CommonUtils.parseDoubleSafe(assetData.getF009N())));
					shouZoutingList3.add(formatValue(CommonUtils.parseDoubleSafe(assetData.getF010N())));
					shouZoutingList4.add(formatValue(CommonUtils.parseDoubleSafe(assetData.getF011N())));
					shouZoutingList5.add(formatValue(CommonUtils.parseDoubleSafe(assetData.getF012N())));
					shouZoutingList6.add(formatValue(CommonUtils.parseDoubleSafe(assetData.getF013N())));
					shouZoutingList7.add(formatValue(CommonUtils.parseDoubleSafe(assetData.getF014N())));
					shouZoutingList8.add(formatValue(CommonUtils.parseDoubleSafe(assetData.getF015N())));
					shouZoutingList9.add(formatValue(CommonUtils.parseDoubleSafe(assetData.getF017N())));
					shouZoutingList10.add(formatValue(CommonUtils.parseDoubleSafe(assetData.getF018N())));
					shouZoutingList11.add(formatValue(CommonUtils.parseDoubleSafe(assetData.getF019N())));
					shouZoutingList12.add(formatValue(CommonUtils.parseDoubleSafe(assetData.getF020N())));
					shouZoutingList13.add(formatValue(CommonUtils.parseDoubleSafe(assetData.getF022N())));
					shouZoutingList14.add(formatValue(CommonUtils.parseDoubleSafe(assetData.getF023N())));
					shouZoutingList15.add(formatValue(CommonUtils.parseDoubleSafe(assetData.getF025N())));
					shouZoutingList16.add(formatValue(CommonUtils.parseDoubleSafe(assetData.getF028N())));
					shouZoutingList17.add(formatValue(CommonUtils.parseDoubleSafe(assetData.getF030N())));
					shouZoutingList18.add(formatValue(CommonUtils.parseDoubleSafe(assetData.getF029N())));
					shouZoutingList19.add(formatValue(CommonUtils.parseDoubleSafe(assetData.getF031N())));
					shouZoutingList20.add(formatValue(CommonUtils.parseDoubleSafe(assetData.getF032N())));
					shouZoutingList21.add(formatValue(CommonUtils.parseDoubleSafe(assetData.getF034N())));
					shouZoutingList22.add(formatValue(CommonUtils.parseDoubleSafe(assetData.getF035N())));
					shouZoutingList23.add(formatValue(CommonUtils.parseDoubleSafe(assetData.getF036N())));
					shouZoutingList24.add(formatValue(CommonUtils.parseDoubleSafe(assetData.getF037N())));
					shouZoutingList25.add(formatValue(CommonUtils.parseDoubleSafe(assetData.getF040N())));
					shouZoutingList26.add(formatValue(CommonUtils.parseDoubleSafe(assetData.getF041N())));
					shouZoutingList27.add(formatValue(CommonUtils.parseDoubleSafe(assetData.getF042N())));
					shouZoutingList28.add(formatValue(CommonUtils.parseDoubleSafe(assetData.getF043N())));
					shouZoutingList29.add(formatValue(CommonUtils.parseDoubleSafe(assetData.getF044N())));
					shouZoutingList30.add(formatValue(CommonUtils.parseDoubleSafe(assetData.getF048N())));
					shouZoutingList31.add(formatValue(CommonUtils.parseDoubleSafe(assetData.getF050N())));
					shouZoutingList32.add(formatValue(CommonUtils.parseDoubleSafe(assetData.getF051N())));
					shouZoutingList33.add(formatValue(CommonUtils.parseDoubleSafe(assetData.getF053N())));
					shouZoutingList34.add(formatValue(CommonUtils.parseDoubleSafe(assetData.getF055N())));
					shouZoutingList35.add(formatValue(CommonUtils.parseDoubleSafe(assetData.getF057N())));
					shouZoutingList36.add(formatValue(CommonUtils.parseDoubleSafe(assetData.getF062N())));
					shouZoutingList37.add(formatValue(CommonUtils.parseDoubleSafe(assetData.getF063N())));
					// Rows from index 38 onward are text fields shown as received, with -- only
					// for null or empty strings.
					shouZoutingList38.add(emptyToDash(assetData.getF003V()));
					shouZoutingList39.add(emptyToDash(assetData.getF004N()));
					shouZoutingList40.add(emptyToDash(assetData.getF005V()));
					shouZoutingList41.add(emptyToDash(assetData.getF001D()));
					shouZoutingList42.add(emptyToDash(assetData.getF066D()));
					shouZoutingList43.add(emptyToDash(assetData.getF067V()));
					shouZoutingList44.add(emptyToDash(assetData.getF068D()));
					shouZoutingList45.add(emptyToDash(assetData.getF069N()));
				}

				// Same header-then-adapter sequence as the income table. The row count comes from
				// rowTitles, which this method has just rebuilt.
				TwoDimensionTitleHelper.bindTitles(TFUsReportFormActivity.this, titleLayout, tableConfig, rowTitles, null);
				tableConfig.setRowCount(rowTitles.length);
				reportAdapter = new UsReportAdapter(this);
				reportAdapter.setConfig(tableConfig);
				reportAdapter.setColumnsAndItems(rowTitles, reports);
				reportList.setAdapter(reportAdapter);
			}
		}
	}

	/**
	 * Cash-flow version of the same pipeline, with 34 rows and period titles from getF044N() and
	 * getF003V(). Most numeric rows use formatValue; two dividend rows and the final eight rows
	 * show raw strings.
	 */
	private void fillCashTable(TFUsCashResponse response) {
		if (null == response) {
			//数据为空
			emptyLayout.setVisibility(View.VISIBLE);
			reportList.setVisibility(View.GONE);
		} else {
			ArrayList<TFUsCash> cashs = response.getData();
			if (null == cashs || cashs.isEmpty()) {
				emptyLayout.setVisibility(View.VISIBLE);
				reportList.setVisibility(View.GONE);
			} else {
				ArrayList<TFUsCash> filteredData = new ArrayList<>();
				// Same period filter, reading getF003V() from each cash-flow record.
				if (periodType != 1 && periodType != 2) {
					filteredData.addAll(cashs);
				} else {
					for (int i = 0; i < cashs.size(); i++) {
						TFUsCash table = cashs.get(i);
						final String periodTypeStr = table.getF003V();
						if (periodType == 1) {
							if (periodTypeStr.equalsIgnoreCase("FY")) {
								filteredData.add(table);
							}
						} else if (periodType == 2) {
							if (periodTypeStr.equalsIgnoreCase("Q1") || periodTypeStr.equalsIgnoreCase("Q2") ||
									periodTypeStr.equalsIgnoreCase("Q3") || periodTypeStr.equalsIgnoreCase("Q4")) {
								filteredData.add(table);
							}
						}
					}
				}

				// An empty filter result shows the placeholder and stops before any row is built.
				if (filteredData.isEmpty()) {
					emptyLayout.setVisibility(View.VISIBLE);
					reportList.setVisibility(View.GONE);
					return;
				} else {
					emptyLayout.setVisibility(View.GONE);
					reportList.setVisibility(View.VISIBLE);
				}

				ArrayList<TFUsReport> reports = new ArrayList<>();
				// Column titles use getF044N() as the year part for this statement.
				rowTitles = new String[filteredData.size() + 1];
				rowTitles[0] = "科目/报告期";
				for (int i = 0; i < filteredData.size(); i++) {
					TFUsCash report = filteredData.get(i);
					rowTitles[i + 1] = formatPeriodTitle(report.getF044N(), report.getF003V());
				}

				// Row objects share their values lists with the loop below, so the order of
				// reports.add calls sets the order of the rows on screen.
				TFUsReport shouZouting0 = new TFUsReport();
				shouZouting0.setName("由收购所得之净资产");
				ArrayList<String> shouZoutingList0 = new ArrayList<>();
				shouZouting0.setValues(shouZoutingList0);
				reports.add(shouZouting0);

				TFUsReport shouZouting1 = new TFUsReport();
				shouZouting1.setName("资本性支出");
				ArrayList<String> shouZoutingList1 = new ArrayList<>();
				shouZouting1.setValues(shouZoutingList1);
				reports.add(shouZouting1);

				TFUsReport shouZouting2 = new TFUsReport();
				shouZouting2.setName("现金净变动");
				ArrayList<String> shouZoutingList2 = new ArrayList<>();
				shouZouting2.setValues(shouZoutingList2);
				reports.add(shouZouting2);

				TFUsReport shouZouting3 = new TFUsReport();
				shouZouting3.setName("债务变动净额");
				ArrayList<String> shouZoutingList3 = new ArrayList<>();
				shouZouting3.setValues(shouZoutingList3);
				reports.add(shouZouting3);

				TFUsReport shouZouting4 = new TFUsReport();
				shouZouting4.setName("折旧和摊销");
				ArrayList<String> shouZoutingList4 = new ArrayList<>();
				shouZouting4.setValues(shouZoutingList4);
				reports.add(shouZouting4);

				TFUsReport shouZouting5 = new TFUsReport();
				shouZouting5.setName("递延税增减");
				ArrayList<String> shouZoutingList5 = new ArrayList<>();
				shouZouting5.setValues(shouZoutingList5);
				reports.add(shouZouting5);

				TFUsReport shouZouting6 = new TFUsReport();
				shouZouting6.setName("发放现金股利");
				ArrayList<String> shouZoutingList6 = new ArrayList<>();
				shouZouting6.setValues(shouZoutingList6);
				reports.add(shouZouting6);

				TFUsReport shouZouting7 = new TFUsReport();
				shouZouting7.setName("每股股息");
				ArrayList<String> shouZoutingList7 = new ArrayList<>();
				shouZouting7.setValues(shouZoutingList7);
				reports.add(shouZouting7);

				TFUsReport shouZouting8 = new TFUsReport();
				shouZouting8.setName("每股股息-公告日期");
				ArrayList<String> shouZoutingList8 = new ArrayList<>();
				shouZouting8.setValues(shouZoutingList8);
				reports.add(shouZouting8);

				TFUsReport shouZouting9 = new TFUsReport();
				shouZouting9.setName("每股股息-除权日");
				ArrayList<String> shouZoutingList9 = new ArrayList<>();
				shouZouting9.setValues(shouZoutingList9);
				reports.add(shouZouting9);

				TFUsReport shouZouting10 = new TFUsReport();
				shouZouting10.setName("其他融资活动产生的净现金流");
				ArrayList<String> shouZoutingList10 = new ArrayList<>();
				shouZouting10.setValues(shouZoutingList10);
				reports.add(shouZouting10);

				TFUsReport shouZouting11 = new TFUsReport();
				shouZouting11.setName("融资净现金流");
				ArrayList<String> shouZoutingList11 = new ArrayList<>();
				shouZouting11.setValues(shouZoutingList11);
				reports.add(shouZouting11);

				TFUsReport shouZouting12 = new TFUsReport();
				shouZouting12.setName("汇率影响");
				ArrayList<String> shouZoutingList12 = new ArrayList<>();
				shouZouting12.setValues(shouZoutingList12);
				reports.add(shouZouting12);

				TFUsReport shouZouting13 = new TFUsReport();
				shouZouting13.setName("股票自由现金流");
				ArrayList<String> shouZoutingList13 = new ArrayList<>();
				shouZouting13.setValues(shouZoutingList13);
				reports.add(shouZouting13);

				TFUsReport shouZouting14 = new TFUsReport();
				shouZouting14.setName("股本减红利的自由现金流");
				ArrayList<String> shouZoutingList14 = new ArrayList<>();
				shouZouting14.setValues(shouZoutingList14);
				reports.add(shouZouting14);

				TFUsReport shouZouting15 = new TFUsReport();
				shouZouting15.setName("运营资金");
				ArrayList<String> shouZoutingList15 = new ArrayList<>();
				shouZouting15.setValues(shouZoutingList15);
				reports.add(shouZouting15);

				TFUsReport shouZouting16 = new TFUsReport();
				shouZouting16.setName("投资活动-其他用途");
				ArrayList<String> shouZoutingList16 = new ArrayList<>();
				shouZouting16.setValues(shouZoutingList16);
				reports.add(shouZouting16);

				TFUsReport shouZouting17 = new TFUsReport();
				shouZouting17.setName("投资净现金流");
				ArrayList<String> shouZoutingList17 = new ArrayList<>();
				shouZouting17.setValues(shouZoutingList17);
				reports.add(shouZouting17);

				TFUsReport shouZouting18 = new TFUsReport();
				shouZouting18.setName("投资买卖净额");
				ArrayList<String> shouZoutingList18 = new ArrayList<>();
				shouZouting18.setValues(shouZoutingList18);
				reports.add(shouZouting18);

				TFUsReport shouZouting19 = new TFUsReport();
				shouZouting19.setName("投资活动-其他来源");
				ArrayList<String> shouZoutingList19 = new ArrayList<>();
				shouZouting19.setValues(shouZoutingList19);
				reports.add(shouZouting19);

				TFUsReport shouZouting20 = new TFUsReport();
				shouZouting20.setName("其他用途");
				ArrayList<String> shouZoutingList20 = new ArrayList<>();
				shouZouting20.setValues(shouZoutingList20);
				reports.add(shouZouting20);

				TFUsReport shouZouting21 = new TFUsReport();
				shouZouting21.setName("收入(净现金流量)");
				ArrayList<String> shouZoutingList21 = new ArrayList<>();
				shouZouting21.setValues(shouZoutingList21);
				reports.add(shouZouting21);

				TFUsReport shouZouting22 = new TFUsReport();
				shouZouting22.setName("非现金项目");
				ArrayList<String> shouZoutingList22 = new ArrayList<>();
				shouZouting22.setValues(shouZoutingList22);
				reports.add(shouZouting22);

				TFUsReport shouZouting23 = new TFUsReport();
				shouZouting23.setName("经营净现金流");
				ArrayList<String> shouZoutingList23 = new ArrayList<>();
				shouZouting23.setValues(shouZoutingList23);
				reports.add(shouZouting23);

				TFUsReport shouZouting24 = new TFUsReport();
				shouZouting24.setName("股权融资净现金流");
				ArrayList<String> shouZoutingList24 = new ArrayList<>();
				shouZouting24.setValues(shouZoutingList24);
				reports.add(shouZouting24);

				TFUsReport shouZouting25 = new TFUsReport();
				shouZouting25.setName("营运资金变动");
				ArrayList<String> shouZoutingList25 = new ArrayList<>();
				shouZouting25.setValues(shouZoutingList25);
				reports.add(shouZouting25);

				TFUsReport shouZouting26 = new TFUsReport();
				shouZouting26.setName("报表种类");
				ArrayList<String> shouZoutingList26 = new ArrayList<>();
				shouZouting26.setValues(shouZoutingList26);
				reports.add(shouZouting26);

				TFUsReport shouZouting27 = new TFUsReport();
				shouZouting27.setName("报告期跨度");
				ArrayList<String> shouZoutingList27 = new ArrayList<>();
				shouZouting27.setValues(shouZoutingList27);
				reports.add(shouZouting27);

				TFUsReport shouZouting28 = new TFUsReport();
				shouZouting28.setName("货币");
				ArrayList<String> shouZoutingList28 = new ArrayList<>();
				shouZouting28.setValues(shouZoutingList28);
				reports.add(shouZouting28);

				TFUsReport shouZouting29 = new TFUsReport();
				shouZouting29.setName("财政周期结束日");
				ArrayList<String> shouZoutingList29 = new ArrayList<>();
				shouZouting29.setValues(shouZoutingList29);
				reports.add(shouZouting29);

				TFUsReport shouZouting30 = new TFUsReport();
				shouZouting30.setName("发布日期");
				ArrayList<String> shouZoutingList30 = new ArrayList<>();
				shouZouting30.setValues(shouZoutingList30);
				reports.add(shouZouting30);

				TFUsReport shouZouting31 = new TFUsReport();
				shouZouting31.setName("信息来源");
				ArrayList<String> shouZoutingList31 = new ArrayList<>();
				shouZouting31.setValues(shouZoutingList31);
				reports.add(shouZouting31);

				TFUsReport shouZouting32 = new TFUsReport();
				shouZouting32.setName("结帐日期");
				ArrayList<String> shouZoutingList32 = new ArrayList<>();
				shouZouting32.setValues(shouZoutingList32);
				reports.add(shouZouting32);

				TFUsReport shouZouting33 = new TFUsReport();
				shouZouting33.setName("财政年度");
				ArrayList<String> shouZoutingList33 = new ArrayList<>();
				shouZouting33.setValues(shouZoutingList33);
				reports.add(shouZouting33);

				// Each record adds one cell to every row, keeping all 34 lists the same length as
				// the number of period titles after the corner label.
				for (int j = 0; j < filteredData.size(); j++) {
					TFUsCash cashData = filteredData.get(j);
					shouZoutingList0.add(formatValue(CommonUtils.parseDoubleSafe(cashData.getF007N())));
					shouZoutingList1.add(formatValue(CommonUtils.parseDoubleSafe(cashData.getF008N())));
					shouZoutingList2.add(formatValue(CommonUtils.parseDoubleSafe(cashData.getF009N())));
					shouZoutingList3.add(formatValue(CommonUtils.parseDoubleSafe(cashData.getF010N())));
					shouZoutingList4.add(formatValue(CommonUtils.parseDoubleSafe(cashData.getF011N())));
					shouZoutingList5.add(formatValue(CommonUtils.parseDoubleSafe(cashData.getF014N())));
					shouZoutingList6.add(formatValue(CommonUtils.parseDoubleSafe(cashData.getF015N())));
					shouZoutingList7.add(formatValue(CommonUtils.parseDoubleSafe(cashData.getF016N())));
					// This row and the next take getF017N() and getF018N() through emptyToDash
					// without parsing, so these two dividend rows show the strings exactly as
					// received.
					shouZoutingList8.add(emptyToDash(cashData.getF017N()));
					shouZoutingList9.add(emptyToDash(cashData.getF018N()));
					shouZoutingList10.add(formatValue(CommonUtils.parseDoubleSafe(cashData.getF019N())));
					shouZoutingList11.add(formatValue(CommonUtils.parseDoubleSafe(cashData.getF020N())));
					shouZoutingList12.add(formatValue(CommonUtils.parseDoubleSafe(cashData.getF021N())));
					shouZoutingList13.add(formatValue(CommonUtils.parseDoubleSafe(cashData.getF022N())));
					shouZoutingList14.add(formatValue(CommonUtils.parseDoubleSafe(cashData.getF023N())));
					shouZoutingList15.add(formatValue(CommonUtils.parseDoubleSafe(cashData.getF024N())));
					shouZoutingList16.add(formatValue(CommonUtils.parseDoubleSafe(cashData.getF026N())));
					shouZoutingList17.add(formatValue(CommonUtils.parseDoubleSafe(cashData.getF027N())));
					shouZoutingList18.add(formatValue(CommonUtils.parseDoubleSafe(cashData.getF028N())));
					shouZoutingList19.add(formatValue(CommonUtils.parseDoubleSafe(cashData.getF029N())));
					shouZoutingList20.add(formatValue(CommonUtils.parseDoubleSafe(cashData.getF030N())));
					shouZoutingList21.add(formatValue(CommonUtils.parseDoubleSafe(cashData.getF034N())));
					shouZoutingList22.add(formatValue(CommonUtils.parseDoubleSafe(cashData.getF035N())));
					shouZoutingList23.add(formatValue(CommonUtils.parseDoubleSafe(cashData.getF036N())));
					shouZoutingList24.add(formatValue(CommonUtils.parseDoubleSafe(cashData.getF038N())));
					shouZoutingList25.add(formatValue(CommonUtils.parseDoubleSafe(cashData.getF039N())));
					// The final eight rows hold the period code, span, currency, dates, source and
					// fiscal year as raw strings.
					shouZoutingList26.add(emptyToDash(cashData.getF003V()));
					shouZoutingList27.add(emptyToDash(cashData.getF004N()));
					shouZoutingList28.add(emptyToDash(cashData.getF005V()));
					shouZoutingList29.add(emptyToDash(cashData.getF001D()));
					shouZoutingList30.add(emptyToDash(cashData.getF041D()));
					shouZoutingList31.add(emptyToDash(cashData.getF042V()));
					shouZoutingList32.add(emptyToDash(cashData.getF043D()));
					shouZoutingList33.add(emptyToDash(cashData.getF044N()));
				}

				// Rebinds the header and replaces the adapter, as the other two fill methods do.
				TwoDimensionTitleHelper.bindTitles(TFUsReportFormActivity.this, titleLayout, tableConfig, rowTitles, null);
				tableConfig.setRowCount(rowTitles.length);
				reportAdapter = new UsReportAdapter(this);
				reportAdapter.setConfig(tableConfig);
				reportAdapter.setColumnsAndItems(rowTitles, reports);
				reportList.setAdapter(reportAdapter);
			}
		}
	}

	/**
	 * Maps the checked button to periodType (all_rb to 0, fy_rb to 1, q_rb to 2) and redraws the
	 * current statement from its cache. Each branch sets periodType only if that button reports
	 * itself checked. Any other id leaves periodType unchanged, but the table is still redrawn.
	 */
	private class PeriodCheckListener implements RadioGroup.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (checkedId == R.id.all_rb) {
				RadioButton rb = findViewById(R.id.all_rb);
				if (rb.isChecked()) {
					periodType = 0;
				}
			} else if (checkedId == R.id.fy_rb) {
				RadioButton rb2 = findViewById(R.id.fy_rb);
				if (rb2.isChecked()) {
					periodType = 1;
				}
			} else if (checkedId == R.id.q_rb) {
				RadioButton rb3 = findViewById(R.id.q_rb);
				if (rb3.isChecked()) {
					periodType = 2;
				}
			}
			// Filtering happens inside the fill methods, so this call is what applies the new
			// periodType. No request is sent.
			refreshCurrentTable();
		}
	}

	/**
	 * Builds a column title from a year string and a period code, comparing case-insensitively.
	 * For year Y, FY gives Y followed by 年报(FY) and Q4 gives Y followed by 四季度(Q4). An
	 * unrecognised code is appended unchanged, so H1 gives Y followed by H1.
	 */
	private String formatPeriodTitle(String year, String periodType) {
		String title = "";
		if (periodType.equalsIgnoreCase("FY")) {
			title = year + "年报(FY)";
		} else if (periodType.equalsIgnoreCase("Q4")) {
			title = year + "四季度(Q4)";
		} else if (periodType.equalsIgnoreCase("Q3")) {
			title = year + "三季度(Q3)";
		} else if (periodType.equalsIgnoreCase("Q2")) {
			title = year + "二季度(Q2)";
		} else if (periodType.equalsIgnoreCase("Q1")) {
			title = year + "一季度(Q1)";
		} else {
			title = year + periodType;
		}
		return title;
	}

	/**
	 * Both 0.0 and -0.0 equal 0 and so become --. Any other value goes to
	 * NumberFormatUtil.formatWithChineseUnit with 2 and false as the extra arguments.
	 */
	private String formatValue(double value) {
		if (value == 0) {
			return "--";
		}
		return NumberFormatUtil.formatWithChineseUnit(value, 2, false);
	}

	/**
	 * Same zero rule as formatValue, but non-zero values go to CommonUtils.formatPlainNumber with
	 * 2. Used only for five of the income-statement rows.
	 */
	private String formatOrDash(double value) {
		if (value == 0) {
			return "--";
		}
		return CommonUtils.formatPlainNumber(value, 2);
	}

	/**
	 * TextUtils.isEmpty is true for null and for "", so both become --. Any other string,
	 * including one made of spaces only, is returned as it is.
	 */
	private String emptyToDash(String str) {
		if (TextUtils.isEmpty(str)) {
			return "--";
		}
		return str;
	}

}
