/*
 * Shows which institutions hold a US stock for one chosen report, in a two-dimension list whose
 * second column heading opens a two-level picker. On each resume, loadReportDates fetches the
 * report strings, builds both picker levels from them, puts the first one in the heading and loads
 * its holdings through loadHoldings. A pick in showPicker changes the heading and loads holdings
 * for the chosen pair. initTitleLayout, run from setupContent, has to come before any report list
 * arrives, because it assigns titleTab, which the report and picker callbacks write to.
 */
package com.talladex.quote.activity.stock_detail.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talladex.base.activity.BaseActivity;
import com.talladex.base.data.config.AppConfig;
import com.talladex.base.http.response.ResponseCallback;
import com.talladex.base.util.DisplayUtils;
import com.talladex.base.widget.twodimension.TFTwoDimensionListView;
import com.talladex.base.widget.twodimension.TwoDimensionConfig;
import com.talladex.quote.R;
import com.talladex.quote.activity.stock_detail.adapter.UsInstitutionAdapter;
import com.talladex.quote.activity.stock_detail.view.InstitutionalTitleView;
import com.talladex.quote.usstockinfo.UsStockInfoApi;
import com.talladex.quote.usstockinfo.model.TFUsInstitutionaInfo;
import com.talladex.quote.usstockinfo.model.TFUsInstitutionalBean;
import com.talladex.quote.usstockinfo.model.TFUsInstitutionalInfoResponse;
import com.talladex.tfi_export_new_quote.bean.StockBrief;
import com.velrodor.sdk.market.StockQuote;

import java.util.ArrayList;
import java.util.HashMap;

import skin.support.content.res.SkinCompatResources;

/**
 * 机构持股
 */

public class TFUsInstitutionalActivity extends BaseActivity {
    private LinearLayout titleLayout;
    private TFTwoDimensionListView listView;
    private UsInstitutionAdapter adapter;
    private TwoDimensionConfig listConfig;
    /**
     * Only one of stock and stockSelection is set, chosen in initData by the quote supplier value.
     */
    private StockQuote stock;
    private StockBrief stockSelection;
    private final String[] titles = {"股东名称", "全部报告日期", "持股数量", "变动比例", "持股比例", "变动股数"};
    /**
     * Report strings exactly as returned, each of the form first/second and split on '/'; index 0
     * is the one shown and loaded first.
     */
    private ArrayList<String> reportDates;
    /**
     * Second picker level: one list of second segments for each distinct first segment, in the
     * order first seen, matched by index with stockNames.
     */
    private ArrayList<ArrayList<String>> holdingsByDate;
    /**
     * 封装选择器查询条件的实体类
     */
    private ArrayList<TFUsInstitutionalBean> stockNames = new ArrayList<>();
    /**
     * The selectable heading created in initTitleLayout; its text shows the current pick as first
     * segment + "年" + second segment.
     */
    private InstitutionalTitleView titleTab;
    /**
     * Attached only to the second heading; it builds and shows a new picker on each click.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showPicker();
        }
    };

    @Override
    public String getDefaultTitle() {
        return "机构持股";
    }

    /**
     * Supplier 1 reads stockSelection and every other value reads stock, so initData must have
     * run; getStockSetCode uses the same split.
     */
    private String getStockCode() {
        if (AppConfig.getInstance().getConfig().getQuoteSupplier() == 1) {
            return stockSelection.stockCode;
        } else {
            return stock.code;
        }
    }

    private int getStockSetCode() {
        if (AppConfig.getInstance().getConfig().getQuoteSupplier() == 1) {
            return stockSelection.exchangeId;
        } else {
            return stock.setCode;
        }
    }

    /**
     * The "keys_stock" extra must hold a StockBrief for supplier 1 and a StockQuote otherwise. The
     * list gets a first column 185 wide, with 2 more columns in view.
     */
    private void initData() {
        if (AppConfig.getInstance().getConfig().getQuoteSupplier() == 1) {
            stockSelection = getIntent().getParcelableExtra("keys_stock");
        } else {
            stock = getIntent().getParcelableExtra("keys_stock");
        }
        listConfig = new TwoDimensionConfig(this)
                .setFirstColumnWidth(185)
                .setItemTextSize(15)
                .setRowCount(titles.length)
                .setVisibleColumns(2)
                .calculateLayout();
        reportDates = new ArrayList<>();
        holdingsByDate = new ArrayList<>();
    }

    /**
     * Example: the result ["A/x", "A/y", "B/z"] gives stockNames [A, B] and holdingsByDate [[x,
     * y], [z]]; the heading becomes "A年x" and holdings for "A/x" are requested. Each string needs
     * a '/', or nameAndDate[1] is out of range.
     */
    private void loadReportDates() {
        UsStockInfoApi.fetchTickerList(this, getStockCode(), getStockSetCode(), new ResponseCallback<ArrayList<String>>() {
            @Override
            public void onSuccess(ArrayList<String> result) {
                if (null != result) {
                    reportDates.clear();
                    reportDates.addAll(result);

                    stockNames.clear();
                    holdingsByDate.clear();
                    String lastName = "";
                    HashMap<String, ArrayList<String>> dateByStockNames = new HashMap<>();
                    for (int i = 0; i < result.size(); i++) {
                        String[] nameAndDate = result.get(i).split("/");
                        // A picker entry is added whenever the first segment differs from the
                        // previous string's. A second-level list is added the first time a segment
                        // enters the map.
                        if (!lastName.equals(nameAndDate[0])) {
                            TFUsInstitutionalBean institutionalBean = new TFUsInstitutionalBean();
                            institutionalBean.setName(nameAndDate[0]);
                            stockNames.add(institutionalBean);
                        }

                        if (dateByStockNames.containsKey(nameAndDate[0])) {
                            dateByStockNames.get(nameAndDate[0]).add(nameAndDate[1]);
                        } else {
                            ArrayList<String> dates = new ArrayList<>();
                            dateByStockNames.put(nameAndDate[0], dates);
                            dates.add(nameAndDate[1]);

                            holdingsByDate.add(dates);
                        }
                        lastName = nameAndDate[0];
                    }

                    // With an empty result the lists are cleared, but the heading and the shown
                    // holdings stay as they were.
                    if (!reportDates.isEmpty()) {
                        String name = reportDates.get(0);
                        String[] nameAndDate = name.split("/");
                        titleTab.setTitle(nameAndDate[0] + "年" + nameAndDate[1]);
                        loadHoldings(reportDates.get(0));
                    }
                }
            }

            // Failures are ignored, and the earlier lists and picker data remain.
            @Override
            public void onFailure(String message) {

            }
        });
    }

    /**
     * Loads up to 200 holdings (page 1) for one report and replaces the list. Callers pass either
     * a report string with '/' or an already joined pair; removing '/' makes them the same, so
     * "A/x" and "Ax" both send "Ax".
     */
    private void loadHoldings(String item) {
        String tape = item.replace("/", "");
        UsStockInfoApi.fetchInstitutionalInfo(this, getStockCode(), getStockSetCode(), 1, 200, tape, new ResponseCallback<TFUsInstitutionalInfoResponse>() {
            @Override
            public void onSuccess(TFUsInstitutionalInfoResponse result) {
                if (null != result) {
                    ArrayList<TFUsInstitutionaInfo> data = result.getData();
                    adapter.setItems(data);
                }
            }

            @Override
            public void onFailure(String message) {

            }
        });
    }

    /**
     * Builds a new picker each time, from the current stockNames and holdingsByDate. Only the
     * first level wraps around.
     */
    private void showPicker() {
        com.bigkoo.pickerview.OptionsPickerView pvOptions = new com.bigkoo.pickerview.OptionsPickerView.Builder(TFUsInstitutionalActivity.this, new com.bigkoo.pickerview.OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String stockName = stockNames.size() > 0 ? stockNames.get(options1).getPickerViewText() : "";
                // options1 indexes both lists and option2 indexes the inner list. With no data
                // both parts are empty, the heading is still set to "年", and no request is sent.
                // Example: picking (0, 1) from [[x, y], [z]] sets "A年y" and loads "Ay".
                String holdingDate = holdingsByDate.size() > 0 && holdingsByDate.get(options1).size() > 0 ? holdingsByDate.get(options1).get(option2) : "";
                String holdingKey = stockName + holdingDate;

                titleTab.setTitle(stockName + "年" + holdingDate);
                if (!TextUtils.isEmpty(holdingKey)) {
                    loadHoldings(holdingKey);
                }
            }
        })
                .setCancelText("取消")
                .setSubmitText("确定")
                .setContentTextSize(16)
                .setTitleSize(14)
                .setTitleText("")
                .setOutSideCancelable(true)
                .setCyclic(true, false, false)
                .setBgColor(SkinCompatResources.getInstance().getColor(R.color.global_main_color))
                .setTitleBgColor(SkinCompatResources.getInstance().getColor(R.color.global_main_color))
                .setTextColorCenter(SkinCompatResources.getInstance().getColor(R.color.global_accent_color))
                .setTitleColor(SkinCompatResources.getInstance().getColor(R.color.global_accent_color))
                .setSubmitColor(SkinCompatResources.getInstance().getColor(R.color.global_mark_color))
                .setCancelColor(SkinCompatResources.getInstance().getColor(R.color.global_mark_color))
                .isDialog(false)
                .build();

        pvOptions.setPicker(stockNames, holdingsByDate);
        pvOptions.show();
    }

    /**
     * 初始化顶部标题栏和自定义控件
     *
     * @param titleLayout 顶部标题栏
     * @param titles      标题
     */
    public void initTitleLayout(Context context, LinearLayout titleLayout, TwoDimensionConfig listConfig, String[] titles, View.OnClickListener clickListener) {
        // titles[0] goes in the fixed first column, whose width is the config's dp value converted
        // to pixels. Each later title becomes an InstitutionalTitleView in the scrolling row,
        // tagged with its index.
        LinearLayout titleFixed = titleLayout.findViewById(R.id.first_title_layout);
        LinearLayout titleScroll = titleLayout.findViewById(R.id.twodimension_title_layout);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (1.0f * DisplayUtils.dpToPx(listConfig.getFirstColumnWidth())), LinearLayout.LayoutParams.MATCH_PARENT);
        titleFixed.setLayoutParams(params);

        TextView firstItem = titleLayout.findViewById(R.id.first_item_title);
        firstItem.setPadding(DisplayUtils.dpToPx(listConfig.getFirstPaddingLeft()), 0, 0, 0);

        // With null or empty titles, the fixed column is still sized and padded, but its text and
        // the scrolling row are left as they are.
        if (titles != null && titles.length > 0) {
            firstItem.setTextSize(TypedValue.COMPLEX_UNIT_SP, listConfig.getFirstTextSize());
            firstItem.setText(titles[0]);
            titleScroll.removeAllViews();

            int titleCount = titles.length;
            for (int i = 1; i < titleCount; i++) {
                InstitutionalTitleView titleView = new InstitutionalTitleView(context, listConfig.getLayoutParams());
                titleView.setTitle(titles[i]);
                titleView.setTag(Integer.valueOf(i));
                // only the first scrollable title opens the picker
                if (i == 1) {
                    titleView.setSelectVisible(true);
                    titleView.setOnClickListener(clickListener);
                    titleTab = titleView;
                } else {
                    titleView.setSelectVisible(false);
                }
                titleScroll.addView(titleView);
            }
        }
    }

    /**
     * Reloading on each resume rebuilds the picker data and loads the first report's holdings
     * again, replacing any earlier pick.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadReportDates();
    }

    /**
     * initData runs first because the adapter config and every request depend on it.
     * initTitleLayout sets titleTab, which loadReportDates' callback later writes to.
     */
    @Override
    protected void setupContent(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_us_institutional);
        initData();

        titleLayout = findViewById(R.id.list_title_layout);
        listView = findViewById(R.id.etf_hold_list);
        listView.setTitle((LinearLayout) titleLayout.findViewById(R.id.twodimension_title_layout));
        listView.setSelected(true);

        adapter = new UsInstitutionAdapter(this, titles);
        adapter.setConfig(listConfig);
        listView.setAdapter(adapter);
        initTitleLayout(this, titleLayout, listConfig, titles, clickListener);
    }
}
