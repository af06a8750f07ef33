/*
 * Shows a chart of revenue, operating profit or net profit for a US stock, filtered by report
 * period, with a link to a detail page. setIncomeResponse sorts the records by fiscal year, newest
 * first, and builds three per-indicator maps that group up to five items for each report type.
 * refreshChart then reads selectedIndicator and selectedPeriod. It either takes the five newest
 * records straight from incomeList or copies the cached group, in both cases ordering the points
 * oldest first. The radio group changes the indicator and setPeriod changes the period; both
 * redraw at once, while the period popup itself is shown by the caller through
 * PeriodPopupListener.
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
import com.talladex.base.data.config.ConfigManager;
import com.talladex.base.util.CommonUtils;
import com.talladex.quote.R;
import com.talladex.quote.usstockinfo.model.TFUsIncome;
import com.talladex.quote.usstockinfo.model.TFUsIncomeResponse;
import com.talladex.tfi_export_new_quote.bean.StockBrief;
import com.velrodor.sdk.market.StockQuote;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * 美股利润视图
 *
 * 展示美股财务利润数据的图表，并提供明细入口。
 * 支持营收、营业利润、净利润三种指标的切换展示。
 * 支持按报告期（全部/年报/中报/一季报/二季报/三季报/四季报）筛选。
 */
public class TFUsProfitView extends LinearLayout implements View.OnClickListener {
    // ==================== UI 控件 ====================

    /** 空数据布局 */
    private RelativeLayout emptyLayout;
    /** 内容布局 */
    private LinearLayout contentLayout;
    /** 明细入口 */
    private LinearLayout detailLayout;
    /** 图表视图 */
    private TFChartAnimView chartView;
    /** 指标选择组 */
    private RadioGroup incomeGroup;
    /** 根视图 */
    private View rootView;
    /** 上下文 */
    private Context context;
    /** 周期选择弹窗监听器 */
    private PeriodPopupListener periodSelectListener;
    /** TF 格式股票对象 */
    private StockBrief quoteStock;
    /** 行情库股票对象 */
    private StockQuote stock;

    // ==================== 缓存数据 ====================

    /**
     * 图表数据缓存，按指标类型存储数据
     * key：指标类型（income、incomeProfit、netProfit），
     * value：按报告类型分组的数据
     */
    private HashMap<String, HashMap<String, ArrayList<ChartItem>>> chartDataCache;

    /** 财务数据列表 */
    private ArrayList<TFUsIncome> incomeList;

    // ==================== 指标类型键 ====================

    private final String incomeKey = "income";
    private final String incomeProfitKey = "incomeProfit";
    private final String netProfitKey = "netProfit";

    // ==================== 报告期类型键 ====================

    /** 全部 */
    private final String allPeriodKey = "ALL";
    /** 年报 */
    private final String fyKey = "FY";
    /** 中报 */
    private final String h1Key = "H1";
    /** 一季报 */
    private final String q1Key = "Q1";
    /** 二季报 */
    private final String q2Key = "Q2";
    /** 三季报 */
    private final String q3Key = "Q3";
    /** 四季报 */
    private final String q4Key = "Q4";

    // ==================== 状态 ====================

    /** 当前选中的指标类型 */
    private String selectedIndicator = incomeKey;
    /** 当前选中的报告期类型 */
    private String selectedPeriod = allPeriodKey;
    /**
     * Maps each period key to the label written into popText; a key missing from this map makes
     * that label null.
     */
    private HashMap<String, String> periodNames = new HashMap<>();
    public TFUsProfitView(Context context) {
        this(context, null);
    }

    /**
     * The caches are created before initViews, so everything refreshChart touches already exists
     * once the listeners are attached.
     */
    public TFUsProfitView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // 初始化布局
        rootView = LayoutInflater.from(context).inflate(R.layout.view_profit, this);
        chartDataCache = new HashMap<>();
        incomeList = new ArrayList<>();

        periodNames.put("ALL","全部");
        periodNames.put("FY","年报");
        periodNames.put("H1","中报");
        periodNames.put("Q1","一季报");
        periodNames.put("Q2","二季报");
        periodNames.put("Q3","三季报");
        periodNames.put("Q4","四季报");
        // 初始化视图
        initViews();
    }

    /**
     * 初始化视图和事件监听
     */
    private void initViews() {
        emptyLayout = rootView.findViewById(R.id.profit_empty_layout);
        contentLayout = rootView.findViewById(R.id.profit_content_layout);
        detailLayout = rootView.findViewById(R.id.profit_detail);
        chartView = rootView.findViewById(R.id.income_charview);
        incomeGroup = rootView.findViewById(R.id.income_group);

        // 周期选择按钮
        View popLayout = rootView.findViewById(R.id.profit_pop_rl);
        popLayout.setOnClickListener(this);
        popText = rootView.findViewById(R.id.profit_pop_tv);

        // 指标切换监听
        incomeGroup.setOnCheckedChangeListener(new PeriodRadioListener());

        // 明细入口点击
        detailLayout.setOnClickListener(this);

        tabText = rootView.findViewById(R.id.profit_tab_tv);
    }

    /**
     * popText shows the selected period's label and tabText the selected indicator's name; popText
     * is updated in refreshChart and tabText in the radio listener.
     */
    private TextView popText,tabText;
    /**
     * 刷新图表数据
     *
     * 根据当前选中的指标类型和报告期类型，从缓存中取出对应数据展示。
     * 如果选中"全部"，则展示最近5期的数据。
     */
    private void refreshChart() {
        // 如果没有缓存数据，显示空状态
        if (chartDataCache.size() <= 0) {
            // No data is cached (none loaded yet, or the last response was empty), so show the
            // empty state without touching popText or the chart.
            emptyLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
            return;
        }
        // 更新报告期标签
        popText.setText(periodNames.get(selectedPeriod));
        // 获取当前指标的数据
        HashMap<String, ArrayList<ChartItem>> selectedMap =
                chartDataCache.get(selectedIndicator);
        ArrayList<ChartItem> showList = new ArrayList<>();

        // ALL ignores the cache and rebuilds items from incomeList, which is sorted newest year
        // first.
        if (selectedPeriod.equals(allPeriodKey)) {
            // "全部"模式：展示最近5期数据
            int maxCount = Math.min(incomeList.size(), 5);
            // Walks the first maxCount records backwards, oldest first. With 8 records, maxCount
            // is 5 and indices 4, 3, 2, 1, 0 are added in that order.
            for (int i = maxCount - 1; i >= 0; i--) {
                TFUsIncome income = incomeList.get(i);
                double revenue = CommonUtils.parseDoubleSafe(income.getF048N());
                double operatingProfit = CommonUtils.parseDoubleSafe(income.getF044N());
                double netProfit = CommonUtils.parseDoubleSafe(income.getF032N());

                ChartItem item = null;
                if (selectedIndicator.equals(incomeKey)) {
                    item = new ChartItem(income.getCycle(), revenue);
                    item.setSelected(false);
                    item.setEnabled(true);
                    item.setSubtitle(income.getF001D());
                } else if (selectedIndicator.equals(incomeProfitKey)) {
                    item = new ChartItem(income.getCycle(), operatingProfit);
                    item.setSelected(false);
                    item.setEnabled(true);
                    item.setSubtitle(income.getF001D());
                } else if (selectedIndicator.equals(netProfitKey)) {
                    item = new ChartItem(income.getCycle(), netProfit);
                    item.setSelected(false);
                    item.setEnabled(true);
                    item.setSubtitle(income.getF001D());
                }
                if (item != null) {
                    showList.add(item);
                }
            }
        } else {
            // 按报告期类型过滤数据
            ArrayList<ChartItem> filtered = selectedMap.get(selectedPeriod);
            if (filtered != null) {
                showList.addAll(filtered);
                Collections.reverse(showList);
            }
        }

        // An empty result after filtering falls back to the empty state, the same as having no
        // data.
        if (showList.isEmpty()) {
            emptyLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            chartView.setList(showList);
        }
    }

    /**
     * 设置利润接口返回的数据
     *
     * 对数据进行排序和分组，按报告类型缓存三种指标数据，
     * 最后刷新图表展示。
     *
     * @param response 接口返回的财务数据
     */
    public void setIncomeResponse(TFUsIncomeResponse response) {
        // Clears incomeList and chartDataCache from the previous response and shows the empty
        // state.
        if (response == null || response.getData() == null || response.getData().isEmpty()) {
            incomeList.clear();
            chartDataCache.clear();
            emptyLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
            return;
        }

        incomeList.clear();
        incomeList.addAll(response.getData());

        // 按财年降序排序
        Collections.sort(incomeList, new Comparator<TFUsIncome>() {
            @Override
            public int compare(TFUsIncome o1, TFUsIncome o2) {
                int year1 = Integer.parseInt(o1.getCycle().split("/")[0].trim());
                int year2 = Integer.parseInt(o2.getCycle().split("/")[0].trim());
                return Integer.valueOf(year2).compareTo(year1);
            }
        });

        chartDataCache.clear();

        // 按报告类型（年报/中报/季报）分组数据
        HashMap<String, ArrayList<ChartItem>> revenueDataMap = new HashMap<>();
        HashMap<String, ArrayList<ChartItem>> profitDataMap = new HashMap<>();
        HashMap<String, ArrayList<ChartItem>> netProfitDataMap = new HashMap<>();
        HashMap<String, ArrayList<ChartItem>> monthDataMap = new HashMap<>();

        for (int i = 0; i < incomeList.size(); i++) {
            TFUsIncome income = incomeList.get(i);
            String reportType = income.getF003V();
            String reportDate = income.getF001D();

            // 获取当前报告类型的缓存数据
            ArrayList<ChartItem> revenueList = revenueDataMap.get(reportType);
            ArrayList<ChartItem> profitList = profitDataMap.get(reportType);
            ArrayList<ChartItem> netProfitList = netProfitDataMap.get(reportType);

            // 构建三个指标的数据点
            ChartItem revenueItem = new ChartItem(income.getCycle(), CommonUtils.parseDoubleSafe(income.getF048N()));
            ChartItem profitItem = new ChartItem(income.getCycle(), CommonUtils.parseDoubleSafe(income.getF044N()));
            ChartItem netProfitItem = new ChartItem(income.getCycle(), CommonUtils.parseDoubleSafe(income.getF032N()));
            revenueItem.setSelected(false);
            revenueItem.setEnabled(true);
            revenueItem.setSubtitle(reportDate);

            profitItem.setSelected(false);
            profitItem.setEnabled(true);
            profitItem.setSubtitle(reportDate);

            netProfitItem.setSelected(false);
            netProfitItem.setEnabled(true);
            netProfitItem.setSubtitle(reportDate);
            // 如果该报告类型已有缓存数据，则追加（同一报告日期不重复，最多5条）
            if (revenueList != null && profitList != null && netProfitList != null) {
                boolean isDuplicate = false;
                for (int j = 0; j < revenueList.size(); j++) {
                    if (revenueList.get(j).getSubtitle().equals(reportDate)) {
                        isDuplicate = true;
                        break;
                    }
                }
                // Because records arrive newest year first, each group keeps its five newest
                // distinct report dates; a sixth date or a repeat of an existing date is dropped.
                if (!isDuplicate && revenueList.size() < 5) {
                    revenueList.add(revenueItem);
                    profitList.add(profitItem);
                    netProfitList.add(netProfitItem);
                }
            } else {
                // 新建分组数据
                ArrayList<ChartItem> newRevenueList = new ArrayList<>();
                newRevenueList.add(revenueItem);
                revenueDataMap.put(reportType, newRevenueList);

                ArrayList<ChartItem> newProfitList = new ArrayList<>();
                newProfitList.add(profitItem);
                profitDataMap.put(reportType, newProfitList);

                ArrayList<ChartItem> newNetProfitList = new ArrayList<>();
                newNetProfitList.add(netProfitItem);
                netProfitDataMap.put(reportType, newNetProfitList);
            }
        }

        // 存入总缓存
        chartDataCache.put(incomeKey, revenueDataMap);
        chartDataCache.put(incomeProfitKey, profitDataMap);
        chartDataCache.put(netProfitKey, netProfitDataMap);

        // Redraws with the current indicator and period, which carry over from one response to the
        // next.
        refreshChart();
    }

    /**
     * 切换报告期类型
     *
     * @param reportType 报告期类型（ALL/FY/H1/Q1/Q2/Q3/Q4）
     */
    public void setPeriod(String reportType) {
        // Takes any string. A key outside periodNames sets popText to null text and shows the
        // empty state, since no cached group matches it.
        selectedPeriod = reportType;
        refreshChart();
    }

    @Override
    public void onClick(View v) {
        // The popup is anchored to the title layout rather than the clicked view, with type 2.
        // periodSelectListener must already be set through setPeroidSelect when this tap happens.
        if (v.getId() == R.id.profit_pop_rl) {
            // 弹出周期选择面板
            View titleLayout = rootView.findViewById(R.id.profit_title_layout);
            periodSelectListener.showPeriodPopup(titleLayout, 2);
        } else if (v.getId() == R.id.profit_detail) {
            // 跳转到利润明细页面
            Postcard router = TFRouterProxy.route("1-41-16");
            // Supplier 1 passes the StockBrief, any other value the StockQuote, both under the
            // same key. The matching setStock must run before the tap, or null is passed.
            if (AppConfig.getInstance().getConfig().getQuoteSupplier() == 1) {
                router.withParcelable("keys_stock", quoteStock);
            } else {
                router.withParcelable("keys_stock", stock);
            }
            router.withInt("keys_jump_index", 0);
            TFRouterProxy.navigation(context, "1-41-16", router);
        }
    }

    /**
     * 指标单选按钮监听器
     */
    private class PeriodRadioListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Each branch re-reads its button and acts only if it is checked, so a checkedId of -1
            // from clearing the group, or any other id, changes nothing.
            if (checkedId == R.id.income_rb) {
                // 营业收入
                RadioButton rb = rootView.findViewById(R.id.income_rb);
                if (rb.isChecked()) {
                    tabText.setText("营业收入");
                    selectedIndicator = incomeKey;
                    refreshChart();
                }
            } else if (checkedId == R.id.income_profit_rb) {
                // 营业利润
                RadioButton rb = rootView.findViewById(R.id.income_profit_rb);
                if (rb.isChecked()) {
                    tabText.setText("营业利润");
                    selectedIndicator = incomeProfitKey;
                    refreshChart();
                }
            } else if (checkedId == R.id.net_profit_rb) {
                // 净利润
                RadioButton rb = rootView.findViewById(R.id.net_profit_rb);
                if (rb.isChecked()) {
                    tabText.setText("净利润");

                    selectedIndicator = netProfitKey;
                    refreshChart();
                }
            }
        }
    }

    /**
     * 设置周期选择面板监听器
     *
     * @param l 监听器
     */
    public void setPeroidSelect(PeriodPopupListener l) {
        // Must be called before the period area is tapped, because onClick uses the listener
        // without a null check.
        periodSelectListener = l;
    }

    /**
     * 设置行情库 Stock 对象
     *
     * @param stock Stock 对象
     */
    public void setStock(StockQuote stock) {
        // Used by the detail link when the quote supplier is not 1.
        this.stock = stock;
    }

    /**
     * 设置 TF Stock 对象
     *
     * @param stock TF Stock 对象
     */
    public void setStock(StockBrief stock) {
        // Used by the detail link when the quote supplier is 1.
        this.quoteStock = stock;
    }
}
