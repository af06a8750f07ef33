/*
 * Builds one horizontal list row for institutional holdings: a fixed name column inflated from a
 * layout, then a container of right-aligned single-line TextViews, one for each configured column
 * after the first. bind fills in the name. For each value cell it picks the text by matching the
 * cell's column key against a fixed set of Chinese labels, fits the text size to the column width,
 * and colours it by the sign of a chosen number. The caller passes the shared horizontal offset on
 * every bind, so the value columns stay lined up while rows are recycled.
 */
package com.talladex.quote.activity.stock_detail.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talladex.base.util.CommonUtils;
import com.talladex.base.util.DisplayUtils;
import com.talladex.base.util.TextFitUtils;
import com.talladex.base.widget.TFTextView;
import com.talladex.base.widget.twodimension.TwoDimensionConfig;
import com.talladex.base.widget.twodimension.TwoDimensionRow;
import com.talladex.quote.R;
import com.talladex.quote.usstockinfo.model.TFUsInstitutionaInfo;
import com.talladex.common.utils.NumberFormatUtil;

/**
 * 机构持仓列表行布局
 *
 * 继承自 TwoDimensionRow，用于展示机构持仓列表中的每一行数据，包括名称、
 * 报告日期、持股数量等信息。
 *
 * 主要功能：
 * 1. 动态创建首列（名称）和多列数值（日期/数量/占比等）
 * 2. 根据数值正负动态设置涨跌颜色
 * 3. 支持横向滚动偏移
 */
public class InstitutionalHoldRow extends TwoDimensionRow {

    private Context context;
    private Resources resources;
    private TextView nameText;         // 名称文本
    private LinearLayout valueContainer; // 数值容器（包含多列）
    private View firstItemView;          // 首列视图（名称）
    private TwoDimensionConfig columnConfig;
    /**
     * Indexed in step with the config's columns. Entry 0 belongs to the name column and is never
     * read here; entries 1 to getRowCount()-1 choose what each value cell shows. The array
     * therefore needs at least getRowCount() entries.
     */
    private String[] columnKeys;

    /**
     * 构造函数
     */
    public InstitutionalHoldRow(Context context, TwoDimensionConfig config, String[] keys) {
        super(context);
        this.context = context;
        this.columnConfig = config;
        this.columnKeys = keys;
        // Colour lookups in getValueColor go through the application's resources, not the row's
        // context.
        this.resources = CommonUtils.getApplication().getResources();
        initView();
    }

    /**
     * 初始化布局结构
     */
    private void initView() {
        // 设置根布局参数
        ViewGroup.LayoutParams layoutParams = new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // AbsListView.LayoutParams lets the row be returned directly as an item view of a list
        // adapter.
        setLayoutParams(layoutParams);
        setOrientation(LinearLayout.HORIZONTAL);
        setMinimumHeight(DisplayUtils.dpToPx(40));
        setGravity(Gravity.CENTER_VERTICAL);

        // 创建首列视图（名称）
        firstItemView = LayoutInflater.from(context).inflate(R.layout.view_etf_hold_first_item, null);
        LinearLayout.LayoutParams firstItemParams = new LinearLayout.LayoutParams(
                (int) (DisplayUtils.dpToPx(columnConfig.getFirstColumnWidth()) * 1f),
                ViewGroup.LayoutParams.MATCH_PARENT);
        firstItemView.setLayoutParams(firstItemParams);
        firstItemView.setPadding(DisplayUtils.dpToPx(columnConfig.getFirstPaddingLeft()), 0, 0, 0);
        nameText = firstItemView.findViewById(R.id.name);
        addView(firstItemView);

        // 创建数值容器
        valueContainer = new LinearLayout(context);
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        containerParams.gravity = Gravity.CENTER_VERTICAL;
        valueContainer.setLayoutParams(containerParams);

        // 动态创建多列 TextView
        for (int i = 1; i < columnConfig.getRowCount(); i++) {
            TextView tv = new TFTextView(context);
            tv.setPadding(0, 0, DisplayUtils.dpToPx(columnConfig.getEndOffset()), 0);
            tv.setLayoutParams(new LinearLayout.LayoutParams(
                    columnConfig.getColumnWidth(),
                    ViewGroup.LayoutParams.MATCH_PARENT));
            tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            tv.setSingleLine(true);
            valueContainer.addView(tv);
        }
        addView(valueContainer);
    }

    /**
     * 绑定单个单元格数据
     *
     * @param textView  目标 TextView
     * @param holdInfo  持仓数据对象
     * @param key       数据键名
     */
    private void bindCell(TextView textView, TFUsInstitutionaInfo holdInfo, String key) {
        // These defaults cover an unrecognised key: the cell shows "--" and, with numericValue 0,
        // the neutral colour. Only the change-ratio and changed-shares columns set numericValue,
        // so dates, quantities and holding ratios always get the neutral colour.
        String displayText = "--";
        double numericValue = 0;

        if (key.equals("全部报告日期")) {
            displayText = holdInfo.getF007d();
        } else if (key.equals("持股数量")) {
            double qty = CommonUtils.parseDoubleSafe(holdInfo.getF002n());
            displayText = NumberFormatUtil.formatWithChineseUnit(qty, 2, false);
        } else if (key.equals("变动比例")) {
            double current = CommonUtils.parseDoubleSafe(holdInfo.getF002n());
            double previous = CommonUtils.parseDoubleSafe(holdInfo.getF004n());
            // Exact double comparison of the two parsed fields. When they match, for example both
            // 1000, the cell reads "新增" in the neutral colour instead of a percentage.
            if (current == previous) {
                displayText = "新增";
                numericValue = 0;
            } else {
                double change = CommonUtils.parseDoubleSafe(holdInfo.getF005n());
                displayText = NumberFormatUtil.formatWithChineseUnit(change, 2, false) + "%";
                numericValue = change;
            }
        } else if (key.equals("持股比例")) {
            displayText = NumberFormatUtil.formatWithChineseUnit(CommonUtils.parseDoubleSafe(holdInfo.getF003n()), 2, false) + "%";
        } else if (key.equals("变动股数")) {
            double diff = CommonUtils.parseDoubleSafe(holdInfo.getF004n());
            displayText = NumberFormatUtil.formatWithChineseUnit(diff, 2, true);
            numericValue = diff;
        }

        // 动态适配文字大小
        TextFitUtils.fitTextSize(textView, columnConfig.getColumnWidth(),
                displayText, columnConfig.getItemTextSize());

        // 设置颜色
        textView.setTextColor(getValueColor(numericValue));
    }

    /**
     * 根据数值获取对应颜色
     */
    public int getValueColor(double value) {
        // Values within 1e-6 of zero count as zero, so 0.0000005 takes the skin-dependent accent
        // colour while 0.01 takes the rise colour.
        int sign = sign(value);
        if (sign > 0) {
            return resources.getColor(R.color.quote_rise_color);
        } else if (sign < 0) {
            return resources.getColor(R.color.quote_fall_color);
        }
        return CommonUtils.isWhiteSkin()
                ? resources.getColor(R.color.global_accent_color)
                : resources.getColor(R.color.global_accent_color_night);
    }

    /**
     * 绑定整行数据
     *
     * @param holdInfo  机构持仓数据对象
     * @param scrollX  当前横向滚动偏移
     */
    public void bind(final TFUsInstitutionaInfo holdInfo, int scrollX) {
        // A null record only resets the name; the value cells keep whatever text and colour they
        // had from the last bind.
        if (holdInfo == null) {
            nameText.setText("--");
            return;
        }
        nameText.setText(holdInfo.getF001v());
        if (valueContainer != null) {
            for (int i = 1; i < columnConfig.getRowCount(); i++) {
                // Child i-1 of the container pairs with key i, matching the offset used when the
                // cells were created.
                TextView tv = (TextView) valueContainer.getChildAt(i - 1);
                if (tv != null) {
                    bindCell(tv, holdInfo, columnKeys[i]);
                }
            }
            // Applied on every bind so a recycled row takes the current horizontal offset at once.
            valueContainer.scrollTo(scrollX, 0);
        }
    }

    /**
     * 判断数值正负号
     */
    private static int sign(double value) {
        return value - 0.0 >= 1.0E-6D ? 1 : (value - 0.0 <= -1.0E-6D ? -1 : 0);
    }
}
