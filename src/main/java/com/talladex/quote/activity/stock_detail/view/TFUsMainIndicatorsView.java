/*
 * Shows a US stock's main financial indicators for one reporting period at a time, with a
 * drop-down list for switching periods. setResponse stores the response, resets the selection to
 * the first entry, drops any popup and chooses between the empty panel and the data panel. Tapping
 * the title row builds a popup with one row per data entry, and each row carries its list index as
 * a tag. A row click reads that tag and passes the matching entry to showIndicators, which parses
 * the string fields and writes formatted text into the views bound once in findViews.
 */
package com.talladex.quote.activity.stock_detail.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talladex.base.util.DisplayUtils;
import com.talladex.base.util.CommonUtils;
import com.talladex.quote.R;
import com.talladex.quote.usstockinfo.model.TFUsMainIndicators;
import com.talladex.quote.usstockinfo.model.TFUsMainIndicatorsResponse;
import com.talladex.common.utils.NumberFormatUtil;

import java.util.ArrayList;

/**
 * 美股主要指标View
 */

public class TFUsMainIndicatorsView extends LinearLayout {
    /**
     * Kept from the constructor to inflate popup rows and to read display metrics.
     */
    private Context context;
    /**
     * Built lazily in toggleTimePopup and set back to null by setResponse, so an open list never
     * indexes into an earlier response.
     */
    private PopupWindow timePopup;
    /**
     * Inflating with a parent returns that parent, so this is the view itself and lookups search
     * its own inflated children.
     */
    private View rootView;

    /**
     * 标题
     */
    private TextView timeText;

    /**
     * Receives the unit text built from the entry's F005V value in showIndicators.
     */
    private TextView currencyText;

    /**
     * 记录时间选择索引
     */
    private int selectedIndex = 0;

    /**
     * 数据为空面板
     */
    private RelativeLayout emptyLayout;

    /**
     * 四组数据面板
     */
    private LinearLayout contentLayout;

    /**
     * 数据填充视图
     */
    /*基本每股收益*/
    private TextView earningsPerShareText;
    /*每股净资产*/
    private TextView netAssetPerShareText;
    /*营业收入*/
    private TextView businessIncomeText;
    /*营业收入同比*/
    private TextView yearOnYearRevenueText;
    /*利润总额*/
    private TextView netProfitText;
    /*利润总额同比*/
    private TextView yearOnYearNetProfitText;
    /*营业利润*/
    private TextView operatingProfitText;
    /*每股经营现金流*/
    private TextView salesPerShareText;
    /*总资产*/
    private TextView totalAssetsText;
    /*负债总额*/
    private TextView totalLiabilitiesText;

    /*主要指标返回结果*/
    private TFUsMainIndicatorsResponse response;

    /**
     * Shared by every popup row; the Integer tag set in addTimeItems is the row's index into
     * response.getData().
     */
    private OnClickListener itemClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                int index = (int) v.getTag();

                // Tapping the row that is already selected returns before the dismiss below, so
                // the popup stays open.
                if (selectedIndex == index) {
                    return;
                }

                selectedIndex = index;

                // If showIndicators throws while parsing a field, the catch below swallows it,
                // selectedIndex has already moved to the new row and the popup stays open.
                showIndicators(response.getData().get(selectedIndex));

                if (timePopup != null && timePopup.isShowing()) {
                    timePopup.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public TFUsMainIndicatorsView(Context context) {
        this(context, null);
    }

    /**
     * Inflation attaches view_main_indicators under this layout, and findViews has to run after it
     * so the lookups find the inflated children.
     */
    public TFUsMainIndicatorsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.view_main_indicators, this);
        findViews();
    }

    /**
     * Adds one 100dp by 33dp row per data entry, labelled with the entry's F001D text, and returns
     * the summed row height; 4 entries give 4 × 33dp, which is 396px at density 3. It needs
     * response and its data to be non-null, which toggleTimePopup checks before calling it.
     */
    private int addTimeItems(LinearLayout parent) {
        int appellationsHeight = 0;
        for (int i = 0; i < response.getData().size(); i++) {
            String str = response.getData().get(i).getF001D();
            View view = LayoutInflater.from(context).inflate(R.layout.textview_brief_time, null);
            ((TextView) view.findViewById(R.id.text_time)).setText(str);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(100), DisplayUtils.dpToPx(33));
            ((TextView) view.findViewById(R.id.text_time)).setTag(i);
            ((TextView) view.findViewById(R.id.text_time)).setOnClickListener(itemClickListener);
            appellationsHeight += DisplayUtils.dpToPx(33);
            parent.addView(view, param);
        }

        return appellationsHeight;
    }

    /**
     * 初始化控件
     */
    private void findViews() {
        timeText = rootView.findViewById(R.id.main_indicators_time_tv);
        // The whole title row, not just the time label, opens and closes the period popup.
        rootView.findViewById(R.id.main_indicators_title_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleTimePopup();
            }
        });

        currencyText = rootView.findViewById(R.id.main_indicators_cny);
        /*为空数据面板*/
        emptyLayout = rootView.findViewById(R.id.main_indicators_empty_layout);
        /*有数据四组面板*/
        contentLayout = rootView.findViewById(R.id.main_indicators_content_layout);

        /*基本每股收益*/
        earningsPerShareText = rootView.findViewById(R.id.earnings_per_share);
        /*每股净资产*/
        netAssetPerShareText = rootView.findViewById(R.id.net_asset_per_share);
        /*营业收入*/
        businessIncomeText = rootView.findViewById(R.id.business_income);
        /*营业收入同比*/
        yearOnYearRevenueText = rootView.findViewById(R.id.year_on_year_revenue);
        /*利润总额*/
        netProfitText = rootView.findViewById(R.id.net_profit);
        /*利润总额同比*/
        yearOnYearNetProfitText = rootView.findViewById(R.id.year_on_year_net_profit);
        /*营业利润*/
        operatingProfitText = rootView.findViewById(R.id.operating_profit);
        /*每股经营现金流*/
        salesPerShareText = rootView.findViewById(R.id.sales_per_share);
        /*总资产*/
        totalAssetsText = rootView.findViewById(R.id.total_assets);
        /*负债总额*/
        totalLiabilitiesText = rootView.findViewById(R.id.total_liabilities);
    }

    /**
     * There is no popup without data. The popup is built on the first call after each
     * setResponse, so its rows list the periods of the response held at that time.
     */
    private void toggleTimePopup() {
        if (this.response == null || this.response.getData()
                == null || this.response.getData().isEmpty()) {
            return;
        }

        if (timePopup == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.pop_us_brief_time, null);
            LinearLayout timeLayout = view.findViewById(R.id.time_layout);
            addTimeItems(timeLayout);

            // The last constructor argument makes the popup focusable; its 100dp width matches the
            // rows added above.
            timePopup = new PopupWindow(view, DisplayUtils.dpToPx(100), ViewGroup.LayoutParams.WRAP_CONTENT, true);

            // Outside taps are handled by outside-touchable mode and also by the interceptor
            // below, which dismisses on ACTION_OUTSIDE and consumes that event.
            timePopup.setBackgroundDrawable(new BitmapDrawable());
            timePopup.setOutsideTouchable(true);
            timePopup.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (timePopup != null && timePopup.isShowing() && event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        timePopup.dismiss();
                        return true;
                    } else {
                        return false;
                    }
                }
            });
        }

        if (timePopup.isShowing()) {
            timePopup.dismiss();
        } else {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            int screenWidth = dm.widthPixels;
            // The x offset is measured from the anchor's left edge, so with the anchor at the
            // screen's left the 100dp popup ends 32dp from the right edge. On a 1080px screen at
            // density 3 this is 1080 − 300 − 96 = 684px, and the popup sits 3dp below the title
            // row.
            int w = screenWidth - DisplayUtils.dpToPx(100) - DisplayUtils.dpToPx(32);
            timePopup.showAsDropDown(rootView.findViewById(R.id.main_indicators_title_layout), w, DisplayUtils.dpToPx(3));
        }
    }

    /**
     * 填充四组数据
     */
    private void showIndicators(TFUsMainIndicators info) {
        // A null entry leaves every field showing its previous text.
        if (info == null) {
            return;
        }
        /*单位*/
        currencyText.setText("单位：" + info.getF005V());

        /*时间*/
        timeText.setText(info.getF001D());
        /*基本每股收益*/
        double earningsPerShare = 0.0;
        // A null or empty field shows as 0.00. A non-numeric value makes parseDouble throw
        // NumberFormatException, which propagates to the caller.
        if (!TextUtils.isEmpty(info.getF015N())) {
            earningsPerShare = Double.parseDouble(info.getF015N());
        }
        // Per-share values go through formatPlainNumber with 2 decimals, while the totals below
        // use formatWithChineseUnit, also at 2 decimals.
        earningsPerShareText.setText(CommonUtils.formatPlainNumber(earningsPerShare, 2));
        /*每股净资产*/
        double netAssetPerShare = 0.0;
        if (!TextUtils.isEmpty(info.getF014N())) {
            netAssetPerShare = Double.parseDouble(info.getF014N());
        }
        netAssetPerShareText.setText(CommonUtils.formatPlainNumber(netAssetPerShare, 2));
        /*营业收入*/
        double businessIncome = 0.0;
        if (!TextUtils.isEmpty(info.getF048N())) {
            businessIncome = Double.parseDouble(info.getF048N());
        }
        businessIncomeText.setText(NumberFormatUtil.formatWithChineseUnit(businessIncome, 2, false));
        /*利润总额*/
        double netProfit = 0.0;
        if (!TextUtils.isEmpty(info.getF032N())) {
            netProfit = Double.parseDouble(info.getF032N());
        }
        netProfitText.setText(NumberFormatUtil.formatWithChineseUnit(netProfit, 2, false));
        /*营业利润*/
        double operatingProfit = 0.0;
        if (!TextUtils.isEmpty(info.getF044N())) {
            operatingProfit = Double.parseDouble(info.getF044N());
        }
        operatingProfitText.setText(NumberFormatUtil.formatWithChineseUnit(operatingProfit, 2, false));
        /*每股经营现金流*/
        double salesPerShare = 0.0;
        if (!TextUtils.isEmpty(info.getF049N())) {
            salesPerShare = Double.parseDouble(info.getF049N());
        }
        salesPerShareText.setText(CommonUtils.formatPlainNumber(salesPerShare, 2));
        /*总资产*/
        double totalAssets = 0.0;
        if (!TextUtils.isEmpty(info.getF008N())) {
            totalAssets = Double.parseDouble(info.getF008N());
        }
        totalAssetsText.setText(NumberFormatUtil.formatWithChineseUnit(totalAssets, 2, false));
        /*负债总额*/
        double totalLiabilities = 0.0;
        if (!TextUtils.isEmpty(info.getF040N())) {
            totalLiabilities = Double.parseDouble(info.getF040N());
        }
        totalLiabilitiesText.setText(NumberFormatUtil.formatWithChineseUnit(totalLiabilities, 2, false));
    }

    /**
     * 设置数据源
     */
    public void setResponse(TFUsMainIndicatorsResponse info) {
        response = info;
        // The selection returns to 0 here, so it matches the first entry that showIndicators
        // displays below.
        selectedIndex = 0;
        // An open popup is closed first because its rows index into the old data.
        if (timePopup != null && timePopup.isShowing()) {
            timePopup.dismiss();
        }
        timePopup = null;
        /*为空*/
        if (response != null) {
            ArrayList<TFUsMainIndicators> data = response.getData();
            if (data == null || data.isEmpty()) {
                emptyLayout.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
            } else {
                emptyLayout.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
                showIndicators(data.get(0));
            }
        } else {
            // A null response is shown the same way as an empty data list.
            emptyLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
        }
    }
}
