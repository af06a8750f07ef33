/*
 * Shows a chart of one of three net cash flows, chosen with a radio group, together with a period
 * selector and a link to a detail page. updateData sorts the response newest first into cashFlows
 * and builds itemsByKeyAndPeriod, three maps of per-period lists kept in step. refreshChart reads
 * either the newest cash flows or one of those lists, depending on selectedPeriod, and passes them
 * to the chart or shows the empty layout. The radio listener sets selectedKey and setPeriod sets
 * selectedPeriod, and both redraw. setPeroidSelect and setStock supply the popup listener and the
 * parcelable for the detail route.
 */
package com.talladex.quote.activity.stock_detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.Postcard;
import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.base.data.config.AppConfig;
import com.talladex.base.util.CommonUtils;
import com.talladex.quote.R;
import com.talladex.quote.usstockinfo.model.TFUsCash;
import com.talladex.quote.usstockinfo.model.TFUsCashResponse;
import com.talladex.tfi_export_new_quote.bean.StockBrief;
import com.velrodor.sdk.market.StockQuote;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class TFUsCashView extends LinearLayout implements View.OnClickListener {
    private Context context;
    private final String periodAll = "ALL";
    private final String periodFy = "FY";
    private final String periodH1 = "H1";
    private final String periodQ1 = "Q1";
    private final String periodQ2 = "Q2";
    private final String periodQ3 = "Q3";
    private final String periodQ4 = "Q4";
    private HashMap<String, String> periodNames = new HashMap<>();
    private StockQuote stockInfo;

    /**
     * Maps the checked button to selectedKey and its tab label, and redraws only when that button
     * reports itself checked; any other id changes nothing.
     */
    private class CheckedChangeListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
            int value = R.id.management_rb;
            if (checkedId == value) {
                if (((RadioButton) rootView.findViewById(value)).isChecked()) {
                    selectedKey = keyManagement;
                    tabTextView.setText("经营净额");
                    refreshChart();
                }
            } else {
                value = R.id.investment_rb;
                if (checkedId == value) {
                    if (((RadioButton) rootView.findViewById(value)).isChecked()) {
                        selectedKey = keyInvestment;
                        tabTextView.setText("投资净额");
                        refreshChart();
                    }
                } else {
                    value = R.id.financing_rb;
                    if (checkedId == value && ((RadioButton) rootView.findViewById(value)).isChecked()) {
                        selectedKey = keyFinancing;
                        tabTextView.setText("融资净额");
                        refreshChart();
                    }
                }
            }
        }
    }

    // 现金图表类别
    private String selectedPeriod = periodAll;

    public TFUsCashView(Context context) {
        this(context, null);
    }

    public TFUsCashView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // rootView is this view, because inflating with this as the parent attaches the layout
        // here; the map and list must exist before bindViews wires listeners that call
        // refreshChart.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_cash, this);
        itemsByKeyAndPeriod = new HashMap<>();
        cashFlows = new ArrayList<>();
        // Labels shown in popTextView for each period code; an unknown code gives a null label.
        periodNames.put("ALL", "全部");
        periodNames.put("FY", "年报");
        periodNames.put("H1", "中报");
        periodNames.put("Q1", "一季报");
        periodNames.put("Q2", "二季报");
        periodNames.put("Q3", "三季报");
        periodNames.put("Q4", "四季报");
        bindViews();
    }

    private void bindViews() {
        chartView = rootView.findViewById(R.id.cash_charview);
        cashGroup = rootView.findViewById(R.id.cash_group);

        rootView.findViewById(R.id.cash_pop_rl).setOnClickListener(this);
        tabTextView = rootView.findViewById(R.id.cash_tab_tv);
        popTextView = rootView.findViewById(R.id.cash_pop_tv);

        cashGroup.setOnCheckedChangeListener(new CheckedChangeListener());

        emptyLayout = rootView.findViewById(R.id.cash_empty_layout);
        contentLayout = rootView.findViewById(R.id.cash_content_layout);

        rootView.findViewById(R.id.cash_detail).setOnClickListener(this);
    }

    private void refreshChart() {
        // Empty until updateData has loaded a non-empty response, and again after an empty one;
        // then only the empty state shows.
        if (itemsByKeyAndPeriod.size() > 0) {
            popTextView.setText(periodNames.get(selectedPeriod));
            // The inner map for the selected flow, keyed by each cash flow's F003V value.
            HashMap<String, ArrayList<ChartItem>> list = itemsByKeyAndPeriod.get(selectedKey);
            ArrayList<ChartItem> chartList = new ArrayList<>();
            // Here dataCount is a count, not the last index as in the asset view; with 3 cash
            // flows it is 3 and j runs from 2 down to 0, so at most the five newest appear, oldest
            // first.
            int dataCount = 5;
            if (cashFlows.size() <= 5) {
                dataCount = cashFlows.size();
            }
            if (selectedPeriod.equals(periodAll)) {
                // 全部
                for (int j = dataCount - 1; j >= 0; j--) {
                    TFUsCash cashFlow = cashFlows.get(j);
                    boolean exist = false;
                    // Entries are matched by title, which is the cycle; a repeated cycle is
                    // skipped and shortens the chart.
                    for (int k = 0; k < chartList.size(); k++) {
                        ChartItem tmp = chartList.get(k);
                        if (tmp.getTitle().equals(cashFlow.getCycle())) {
                            exist = true;
                            break;
                        }
                    }
                    if (!exist) {
                        ChartItem item = null;
                        // All three values are parsed, but only the one for selectedKey is
                        // charted: F036N for management, F027N for investment and F020N for
                        // financing, the same fields updateData uses.
                        double value0 = CommonUtils.parseDoubleSafe(cashFlow.getF036N());
                        double value1 = CommonUtils.parseDoubleSafe(cashFlow.getF027N());
                        double value2 = CommonUtils.parseDoubleSafe(cashFlow.getF020N());
                        if (selectedKey.equals(keyManagement)) {
                            item = new ChartItem(cashFlow.getCycle(), value0);
                            item.setEnabled(false);
                            item.setSelected(true);
                            item.setSubtitle(cashFlow.getF001D());
                        } else if (selectedKey.equals(keyInvestment)) {
                            item = new ChartItem(cashFlow.getCycle(), value1);
                            item.setEnabled(false);
                            item.setSelected(true);
                            item.setSubtitle(cashFlow.getF001D());
                        } else if (selectedKey.equals(keyFinancing)) {
                            item = new ChartItem(cashFlow.getCycle(), value2);
                            item.setEnabled(false);
                            item.setSelected(true);
                            item.setSubtitle(cashFlow.getF001D());
                        }
                        // A selectedKey outside the three keys leaves item null, and nothing is
                        // added.
                        if (item != null) {
                            chartList.add(item);
                        }
                    }
                }
            } else {
                // 指定类别
                ArrayList<ChartItem> items = list.get(selectedPeriod);
                // Stored lists are newest first; the reversed copy is drawn oldest first and the
                // stored list stays as it is. A period code missing from the map leads to the
                // empty layout.
                if (items != null) {
                    chartList.addAll(items);
                    Collections.reverse(chartList);
                }
            }
            if (chartList.isEmpty()) {
                emptyLayout.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
            } else {
                emptyLayout.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
                chartView.setList(chartList);
            }
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
        }
    }

    public void updateData(TFUsCashResponse response) {
        if (response != null && response.getData() != null && !response.getData().isEmpty()) {
            // A null or empty response clears the previous data and shows the empty state.
            cashFlows.clear();
            cashFlows.addAll(response.getData());

            // Same order as the asset view: newest first by the integer before the first '/' in
            // the cycle, with ties kept in response order by the stable sort; a leading part that
            // is not an integer makes parseInt throw.
            Collections.sort(cashFlows, new Comparator<TFUsCash>() {
                @Override
                public int compare(TFUsCash o1, TFUsCash o2) {
                    Integer op1 = Integer.parseInt(o1.getCycle().split("/")[0].trim());
                    Integer op2 = Integer.parseInt(o2.getCycle().split("/")[0].trim());

                    return op2.compareTo(op1);
                }
            });

            itemsByKeyAndPeriod.clear();
            HashMap<String, ArrayList<ChartItem>> items0 = new HashMap<>();
            HashMap<String, ArrayList<ChartItem>> items1 = new HashMap<>();
            HashMap<String, ArrayList<ChartItem>> items2 = new HashMap<>();
            HashMap<String, ArrayList<ChartItem>> items3 = new HashMap<>();
            // Each cash flow yields one item per flow, grouped by F003V into items0, items1 and
            // items2, all with the F001D value as subtitle.
            for (int i = 0; i < cashFlows.size(); i++) {
                TFUsCash cashFlow = cashFlows.get(i);
                String key = cashFlow.getF003V();
                String period = cashFlow.getF001D();

                ArrayList<ChartItem> list0 = items0.get(key);
                ArrayList<ChartItem> list1 = items1.get(key);
                ArrayList<ChartItem> list2 = items2.get(key);
                ArrayList<ChartItem> list3 = items3.get(key);

                ChartItem item0 = new ChartItem(cashFlow.getCycle(), CommonUtils.parseDoubleSafe(cashFlow.getF036N()));
                ChartItem item1 = new ChartItem(cashFlow.getCycle(), CommonUtils.parseDoubleSafe(cashFlow.getF027N()));
                ChartItem item2 = new ChartItem(cashFlow.getCycle(), CommonUtils.parseDoubleSafe(cashFlow.getF020N()));
                item0.setEnabled(false);
                item0.setSelected(true);
                item0.setSubtitle(period);

                item1.setEnabled(false);
                item1.setSelected(true);
                item1.setSubtitle(period);

                item2.setEnabled(false);
                item2.setSelected(true);
                item2.setSubtitle(period);

                // A key's three lists are created and extended together, so they are either all
                // present or all absent, with the same length and order.
                if (list0 != null && list1 != null && list2 != null) {
                    boolean include = false;
                    for (int j = 0; j < list0.size(); j++) {
                        ChartItem tmp = list0.get(j);
                        // Duplicates are judged here by the F001D subtitle, while the all-periods
                        // chart compares cycles.
                        if (tmp.getSubtitle().equals(period)) {
                            include = true;
                            break;
                        }
                    }
                    // A list starts with the key's first cash flow and takes new subtitles only
                    // while it holds fewer than five, so it ends with at most five, newest first
                    // given the sort.
                    if (!include && list0.size() < 5) {
                        list0.add(item0);
                        list1.add(item1);
                        list2.add(item2);
                    }
                } else {
                    ArrayList<ChartItem> list = new ArrayList<>();
                    list.add(item0);
                    items0.put(key, list);

                    list = new ArrayList<>();
                    list.add(item1);
                    items1.put(key, list);

                    list = new ArrayList<>();
                    list.add(item2);
                    items2.put(key, list);
                }
            }

            // The outer keys match the values the radio listener puts in selectedKey, so each tab
            // reads its own map.
            itemsByKeyAndPeriod.put(keyManagement, items0);
            itemsByKeyAndPeriod.put(keyInvestment, items1);
            itemsByKeyAndPeriod.put(keyFinancing, items2);

            // selectedKey and selectedPeriod are kept across reloads, so the chart reopens on the
            // same tab and period.
            refreshChart();
        } else {
            // With the map cleared, later refreshChart calls show the empty layout until new data
            // arrives.
            itemsByKeyAndPeriod.clear();
            cashFlows.clear();
            emptyLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
        }
    }

    public void setPeriod(String name) {
        selectedPeriod = name;
        refreshChart();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cash_pop_rl) {
            // Opens the shared period popup at the title layout with 4, where the asset view
            // passes 3.
            periodSelect.showPeriodPopup(rootView.findViewById(R.id.cash_title_layout), 4);
        }
        if (v.getId() == R.id.cash_detail) {
            Postcard postcard = TFRouterProxy.route("1-41-16");
            // Supplier 1 sends the StockBrief from setStock, and any other supplier sends the
            // StockQuote; one that was never set goes as null.
            if (AppConfig.getInstance().getConfig().getQuoteSupplier() == 1) {
                postcard.withParcelable("keys_stock", stockBean);
            } else {
                postcard.withParcelable("keys_stock", stockInfo);
            }
            // This view uses jump index 2 and the asset view uses 1 on the same route.
            postcard.withInt("keys_jump_index", 2);
            TFRouterProxy.navigation(context, "1-41-16", postcard);
        }
    }

    public void setPeroidSelect(PeriodPopupListener listener) {
        periodSelect = listener;
    }

    private RadioGroup cashGroup;
    private TFChartAnimView chartView;
    private PeriodPopupListener periodSelect;
    private RelativeLayout emptyLayout;
    private LinearLayout contentLayout;
    private View rootView;
    private TextView popTextView, tabTextView;
    private final String keyManagement = "management";
    private final String keyInvestment = "investment";
    private final String keyFinancing = "financing";
    /**
     * The outer key is one of the three flow keys and the inner key an F003V value; each list
     * holds at most five items, newest first.
     */
    private HashMap<String, HashMap<String, ArrayList<ChartItem>>> itemsByKeyAndPeriod;
    /**
     * The starting tab; refreshChart builds items only when this is one of the three key
     * constants.
     */
    private String selectedKey = keyManagement;
    /**
     * Response rows sorted newest first; only the first five feed the all-periods chart.
     */
    private ArrayList<TFUsCash> cashFlows;
    private StockBrief stockBean;

    public void setStock(StockBrief info) {
        stockBean = info;
    }

    public void setStock(StockQuote info) {
        stockInfo = info;
    }
}
