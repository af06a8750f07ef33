/*
 * Shows a balance-sheet chart of assets, liabilities and their ratio for each report, with a
 * period selector and a link to a detail page. updateData sorts the response newest first into
 * assets and groups it into itemsByPeriod. refreshChart then builds the list for selectedPeriod
 * and passes it to the chart view, or shows the empty layout. setPeriod changes the period and
 * redraws. The popup is opened through the PeriodPopupListener, so setPeroidSelect must be called
 * before the selector is tapped, and setStock supplies the parcelable sent to the detail route.
 */
package com.talladex.quote.activity.stock_detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.Postcard;
import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.base.data.config.AppConfig;
import com.talladex.base.util.CommonUtils;
import com.talladex.quote.R;
import com.talladex.quote.usstockinfo.model.TFUsAsset;
import com.talladex.quote.usstockinfo.model.TFUsAssetResponse;
import com.talladex.tfi_export_new_quote.bean.StockBrief;
import com.velrodor.sdk.market.StockQuote;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class TFUsAssetView extends LinearLayout implements View.OnClickListener {
    private Context context;
    private ArrayList<TFUsAsset> assets;
    private View rootView;
    private TFAssetChartAnimView chartView;
    private RelativeLayout emptyLayout;
    private LinearLayout contentLayout;
    private PeriodPopupListener periodSelect;
    private TextView popTextView;
    private final String periodAll = "ALL";
    private final String periodFy = "FY";
    private final String periodH1 = "H1";
    private final String periodQ1 = "Q1";
    private final String periodQ2 = "Q2";
    private final String periodQ3 = "Q3";
    private final String periodQ4 = "Q4";
    // 资产负债图表类别
    private HashMap<String, String> periodNames = new HashMap<>();
    /**
     * Either a key into itemsByPeriod or periodAll, which means the newest reports of any type; it
     * also picks the popup label from periodNames.
     */
    private String selectedPeriod = periodAll;
    private StockQuote stockInfo;
    private StockBrief stockBean;
    /**
     * Chart entries grouped by each asset's F003V value; updateData fills each list with at most
     * five distinct report dates, newest first.
     */
    private HashMap<String, ArrayList<TFAssetCharInfo>> itemsByPeriod = new HashMap<>();

    public TFUsAssetView(Context context) {
        this(context, null);
    }

    public TFUsAssetView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        assets = new ArrayList<>();
        // Inflating with this as the parent attaches the layout's children to this view, and the
        // returned rootView is this same view.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_us_asset, this);
        // Labels shown in popTextView for each period code; a code missing here gives a null
        // label.
        periodNames.put(periodAll, "全部");
        periodNames.put(periodFy, "年报");
        periodNames.put(periodH1, "中报");
        periodNames.put(periodQ1, "一季报");
        periodNames.put(periodQ2, "二季报");
        periodNames.put(periodQ3, "三季报");
        periodNames.put(periodQ4, "四季报");

        bindViews();
    }

    private void bindViews() {

        chartView = rootView.findViewById(R.id.asset_charview);

        rootView.findViewById(R.id.asset_pop_rl).setOnClickListener(this);
        popTextView = rootView.findViewById(R.id.asset_pop_tv);

        emptyLayout = rootView.findViewById(R.id.asset_empty_layout);
        contentLayout = rootView.findViewById(R.id.asset_content_layout);

        rootView.findViewById(R.id.asset_detail).setOnClickListener(this);
    }

    /**
     * Reads assets and itemsByPeriod as updateData left them; with no data either branch yields an
     * empty list and the empty layout.
     */
    private void refreshChart() {
        popTextView.setText(periodNames.get(selectedPeriod));
        ArrayList<TFAssetCharInfo> chartList;
        chartList = new ArrayList<>();
        // dataCount is the last index used, so indices dataCount down to 0 cover at most the five
        // newest reports; with 3 assets it is 2, and with none it is -1, so the loop does not run.
        int dataCount = 4;
        if (assets.size() - 1 <= 4) {
            dataCount = assets.size() - 1;
        }
        if (selectedPeriod.equals(periodAll)) {
            // 全部
            for (int j = dataCount; j >= 0; j--) {
                TFUsAsset asset = assets.get(j);
                boolean exist = false;
                for (int k = 0; k < chartList.size(); k++) {
                    TFAssetCharInfo tmp = chartList.get(k);
                    if (tmp.getReportDate().equals(asset.getCycle())) {
                        exist = true;
                        break;
                    }
                }
                if (!exist) {
                    TFAssetCharInfo charInfo = new TFAssetCharInfo();
                    charInfo.setAssets(CommonUtils.parseDoubleSafe(asset.getF008N()));
                    charInfo.setLiabilities(CommonUtils.parseDoubleSafe(asset.getF040N()));
                    charInfo.setAssetliabilityRatio(asset.getRate());
                    charInfo.setReportDate(asset.getCycle());
                    charInfo.setWithUnit(true);
                    chartList.add(charInfo);
                }
            }
        } else {
            // 指定类别
            ArrayList<TFAssetCharInfo> charInfos = itemsByPeriod.get(selectedPeriod);
            // Stored lists are newest first; reversing the copy draws oldest first and leaves
            // itemsByPeriod unchanged. A period with no entries leaves chartList empty.
            if (charInfos != null) {
                chartList.addAll(charInfos);
                Collections.reverse(chartList);
            }
        }

        if (chartList.isEmpty()) {
            emptyLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);

            Math.min(chartView.getMinAssets(chartList), chartView.getMinLiabilities(chartList));
            chartView.setData(chartList);
        }
    }

    public void updateData(TFUsAssetResponse response) {
        // A null or empty response clears assets and itemsByPeriod and shows the empty state.
        if (response != null && response.getData() != null && !response.getData().isEmpty()) {
            itemsByPeriod.clear();
            assets.clear();
            assets.addAll(response.getData());

            // Sorts newest first by the integer before the first '/' of each cycle, so a 2023
            // cycle comes before a 2021 one; equal years keep response order because
            // Collections.sort is stable. A leading part that is not an integer makes parseInt
            // throw.
            Collections.sort(assets, new Comparator<TFUsAsset>() {
                @Override
                public int compare(TFUsAsset o1, TFUsAsset o2) {
                    Integer op1 = Integer.parseInt(o1.getCycle().split("/")[0].trim());
                    Integer op2 = Integer.parseInt(o2.getCycle().split("/")[0].trim());

                    return op2.compareTo(op1);
                }
            });

            // The first report of each F003V group starts its list unchecked; later ones join only
            // with a new cycle while the list has fewer than five entries, so each list keeps the
            // five newest distinct cycles.
            for (int i = 0; i < assets.size(); i++) {
                TFUsAsset asset = assets.get(i);
                String cashType = asset.getF003V();
                String reportDate = asset.getCycle();
                ArrayList<TFAssetCharInfo> list = itemsByPeriod.get(cashType);
                boolean include = false;

                TFAssetCharInfo charInfo = new TFAssetCharInfo();
                charInfo.setAssets(CommonUtils.parseDoubleSafe(asset.getF008N()));
                charInfo.setLiabilities(CommonUtils.parseDoubleSafe(asset.getF040N()));
                charInfo.setAssetliabilityRatio(asset.getRate());
                charInfo.setReportDate(asset.getCycle());
                charInfo.setWithUnit(true);

                if (list != null) {
                    for (int j = 0; j < list.size(); j++) {
                        TFAssetCharInfo tmp = list.get(j);
                        if (tmp.getReportDate().equals(reportDate)) {
                            include = true;
                            break;
                        }
                    }
                    if (!include && list.size() < 5) {
                        list.add(charInfo);
                    }
                } else {
                    list = new ArrayList<>();
                    list.add(charInfo);
                    itemsByPeriod.put(asset.getF003V(), list);
                }
            }

            // selectedPeriod is kept across reloads, so the chart reopens on the same period.
            refreshChart();
        } else {
            itemsByPeriod.clear();
            assets.clear();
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
        // The number is handed to the shared popup listener as is; the cash view passes 4.
        if (v.getId() == R.id.asset_pop_rl) {
            periodSelect.showPeriodPopup(rootView.findViewById(R.id.asset_title_layout), 3);
        }
        if (v.getId() == R.id.asset_detail) {
            Postcard postcard = TFRouterProxy.route("1-41-16");
            // Supplier 1 sends the StockBrief given to setStock, and any other supplier sends the
            // StockQuote; one that was never set goes as null.
            if (AppConfig.getInstance().getConfig().getQuoteSupplier() == 1) {
                postcard.withParcelable("keys_stock", stockBean);
            } else {
                postcard.withParcelable("keys_stock", stockInfo);
            }
            // This view uses jump index 1 and the cash view uses 2 on the same route.
            postcard.withInt("keys_jump_index", 1);
            TFRouterProxy.navigation(context, "1-41-16", postcard);
        }
    }

    public void setPeroidSelect(PeriodPopupListener listener) {
        periodSelect = listener;
    }

    public void setStock(StockBrief info) {
        stockBean = info;
    }

    public void setStock(StockQuote info) {
        stockInfo = info;
    }
}
