/*
 * Renders one day of money-flow history as a list row: a fixed date column inflated from a layout,
 * then a container of right-aligned value cells whose content is shifted sideways with scrollTo.
 * bind writes the date and walks the cells, pairing each with its column key. bindCell maps the
 * key to a field, formats it, fits the text to the column width and colours it from a related
 * value. setFoot hides both parts when the row is marked as a footer and shows them again when it
 * is reused as a normal row.
 */
package com.talladex.quote.activity.stock_detail.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talladex.base.util.DisplayUtils;
import com.talladex.base.util.CommonUtils;
import com.talladex.base.util.TextFitUtils;
import com.talladex.base.widget.TFTextView;
import com.talladex.base.widget.twodimension.TwoDimensionConfig;
import com.talladex.base.widget.twodimension.TwoDimensionRow;
import com.talladex.quote.R;
import com.talladex.quote.usstockinfo.model.TFUsFlow;
import com.talladex.common.utils.MarketQuoteFormatter;
import com.talladex.common.utils.NumberFormatUtil;

/**
 * 股票资金流向列表行视图
 *
 * 用于展示个股的资金流向历史数据。
 * 采用"固定列 + 可滚动列"的二维布局设计，首列（日期）固定显示，
 * 右侧数值列通过滚动偏移实现水平滚动。
 *
 * 布局结构：
 * [固定列(日期)] | [可滚动列(收盘价/涨跌幅/资金流向...)]
 *
 * 重写了 setFoot() 方法，当该行为底部行时隐藏首列和数值列。
 */
public class MoneyFlowRow extends TwoDimensionRow {

    /** 根布局上下文引用，用于创建子 View */
    private Context context;

    /** 固定首列的日期/名称 TextView */
    private TextView nameText;

    /** 可滚动数值列的容器，动态添加多个 TextView */
    private LinearLayout valueContainer;

    /**
     * 固定首列视图（日期列）。
     * 单独作为 firstItemView 管理，方便在 setFoot() 中隐藏
     */
    private View firstItemView;

    /** 列配置，包含固定列宽和可滚动列宽的尺寸参数 */
    private TwoDimensionConfig columnConfig;

    /** 各数值列对应的数据键名数组，如["收盘价","涨跌幅","大单净流入",...] */
    private String[] columnKeys;

    /**
     * 构造方法。
     *
     * @param context   上下文
     * @param config    列配置（固定列宽、文字大小、列总数等）
     * @param columnKeys 各数值列对应的数据键名数组
     */
    public MoneyFlowRow(Context context, TwoDimensionConfig config, String[] columnKeys) {
        super(context);
        this.context = context;
        this.columnConfig = config;
        this.columnKeys = columnKeys;
        // initView reads columnConfig, so it runs only after the field is assigned.
        initView();
    }

    /**
     * 格式化百分比数值为字符串。
     *
     * @param value 百分比数值
     * @return "--"（value为0时）或 "x.xx%" 格式的字符串
     */
    private String formatPercent(double value) {
        // An exact zero is treated as missing, so a real 0.00% change shows as "--" rather than a
        // number.
        if (value == 0) {
            return "--";
        }
        return CommonUtils.formatPlainNumber(value, 2) + "%";
    }

    /**
     * 格式化普通数值为字符串。
     *
     * @param value 数值
     * @return "--"（value为0时）或普通数字格式
     */
    private String formatNumber(double value) {
        // Same zero rule as formatPercent; any non-zero value goes to formatPlainNumber with 2 as
        // its second argument.
        if (value == 0) {
            return "--";
        }
        return CommonUtils.formatPlainNumber(value, 2);
    }

    /**
     * 初始化视图布局。
     *
     * 动态构建"固定首列 + 多个可滚动数值列"的水平排列结构。
     * 数值列的数量由 columnConfig.getRowCount() 决定。
     */
    private void initView() {
        // 宽度占满，高度自适应，最小高度 45dp
        ViewGroup.LayoutParams layoutParams = new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The height wraps content but never drops below 45dp, so rows with short cells still
        // share a common minimum height.
        setLayoutParams(layoutParams);
        setOrientation(LinearLayout.HORIZONTAL);
        setMinimumHeight(DisplayUtils.dpToPx(45));
        setGravity(Gravity.CENTER_VERTICAL);

        // 第一列：日期（固定列）
        firstItemView = LayoutInflater.from(context).inflate(R.layout.view_us_money_first_item, null);
        LinearLayout.LayoutParams firstItemParams = new LinearLayout.LayoutParams(
                (int) (DisplayUtils.dpToPx(columnConfig.getFirstColumnWidth()) * 1f), ViewGroup.LayoutParams.MATCH_PARENT);
        firstItemView.setLayoutParams(firstItemParams);
        firstItemView.setPadding(DisplayUtils.dpToPx(columnConfig.getFirstPaddingLeft()), 0, 0, 0);
        nameText = firstItemView.findViewById(R.id.name);
        addView(firstItemView);

        // 第二列：数值容器（可水平滚动）
        // 通过 scrollTo() 实现水平滚动（偏移量由外部传入）
        valueContainer = new LinearLayout(context);
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        containerParams.gravity = Gravity.CENTER_VERTICAL;
        valueContainer.setLayoutParams(containerParams);

        // 动态添加数值 TextView 列（数量由 config 决定）
        for (int i = 1; i < columnConfig.getRowCount(); i++) {
            TextView tv = new TFTextView(context);
            tv.setPadding(0, 0, DisplayUtils.dpToPx(columnConfig.getEndOffset()), 0);

            // 使用 getColumnWidth() 获取每列的固定宽度
            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                    columnConfig.getColumnWidth(), ViewGroup.LayoutParams.MATCH_PARENT);
            // LayoutParams widths are pixels, so getColumnWidth() is used directly as a pixel
            // width, and bindCell fits text to that same number.
            tv.setLayoutParams(layoutParams1);
            tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);  // 数值右对齐
            tv.setSingleLine(true);  // 防止文字折行
            valueContainer.addView(tv);
        }
        addView(valueContainer);
    }

    /**
     * 将数据值绑定到对应的 TextView。
     *
     * 根据 key（列名）和 TFUsFlow 数据对象，
     * 设置对应字段的文字内容并应用涨跌颜色。
     *
     * @param flowData  资金流向数据对象
     * @param textView  目标 TextView
     * @param key       数据键名（对应 TFUsFlow 的字段）
     * @param config    列配置，用于动态调整文字大小
     */
    private void bindCell(TFUsFlow flowData, TextView textView, String key, TwoDimensionConfig config) {
        // An empty key or a null record returns before anything is written, leaving the cell with
        // its previous text and colour.
        if (TextUtils.isEmpty(key) || flowData == null) {
            return;
        }

        // 默认文字颜色（中性/平盘色）
        int textColor = MarketQuoteFormatter.getChangeColor(0);
        String displayValue = "--";

        // 根据 key 映射到对应的 TFUsFlow 数据字段
        switch (key) {
            case "收盘价":
                // 收盘价：颜色跟随涨跌
                displayValue = formatNumber(CommonUtils.parseDoubleSafe(flowData.getPrice()));
                // Both the price and percent cells take their colour from the parsed changeL
                // value, not from the number they display, so the two cells always share a colour.
                textColor = MarketQuoteFormatter.getChangeColor(
                        CommonUtils.parseDoubleSafe(flowData.getChangeL()));
                break;
            case "涨跌幅":
                // 涨跌幅：颜色跟随涨跌
                displayValue = formatPercent(CommonUtils.parseDoubleSafe(flowData.getChange()));
                textColor = MarketQuoteFormatter.getChangeColor(
                        CommonUtils.parseDoubleSafe(flowData.getChangeL()));
                break;
            case "中单净流入":
                // Each flow cell is coloured by the same amount it displays; a zero amount shows
                // "--" in the zero-change colour.
                displayValue = formatFlowAmount(flowData.getNetMidIn());
                textColor = MarketQuoteFormatter.getChangeColor(flowData.getNetMidIn());
                break;
            case "大单净流入":
                displayValue = formatFlowAmount(flowData.getNetBigIn());
                textColor = MarketQuoteFormatter.getChangeColor(flowData.getNetBigIn());
                break;
            case "小单净流入":
                displayValue = formatFlowAmount(flowData.getNetSmlIn());
                textColor = MarketQuoteFormatter.getChangeColor(flowData.getNetSmlIn());
                break;
            case "总资金净流入":
                displayValue = formatFlowAmount(flowData.getNetFlow());
                textColor = MarketQuoteFormatter.getChangeColor(flowData.getNetFlow());
                break;
            default:
                // 未知 key，显示默认值
                break;
        }

        // 根据文本长度和列宽动态调整文字大小
        TextFitUtils.fitTextSize(textView, config.getColumnWidth(), displayValue,config.getItemTextSize());
        textView.setTextColor(textColor);
    }

    /**
     * 格式化资金流入金额。
     *
     * @param value 资金金额
     * @return "--"（value为0时）或格式化后的金额字符串
     */
    private String formatFlowAmount(double value) {
        // Zero counts as no flow here too; any non-zero amount goes to formatWithChineseUnit.
        if (value == 0) {
            return "--";
        }
        return NumberFormatUtil.formatWithChineseUnit(value, 2, false);
    }

    /**
     * 绑定整行数据。
     *
     * @param data    一天的资金流向数据，为null时首列显示 "--"
     * @param offsetX 数值区域的水平滚动偏移量
     */
    public void bind(final TFUsFlow data, int offsetX) {
        // A null day only resets the date column; the value cells are not cleared.
        if (null == data) {
            nameText.setText("--");
            return;
        }

        // 首列：日期
        nameText.setText(data.getDate());

        // 动态更新每个数值列的内容
        if (valueContainer != null) {
            for (int i = 1; i < columnConfig.getRowCount(); i++) {
                // Cell i-1 pairs with columnKeys[i], so the key array needs at least getRowCount()
                // entries, with entry 0 belonging to the date column.
                TextView tv = (TextView) valueContainer.getChildAt(i - 1);
                if (tv != null) {
                    bindCell(data, tv, columnKeys[i], columnConfig);
                }
            }
            // 应用水平滚动偏移
            valueContainer.scrollTo(offsetX, 0);
        }
    }

    /**
     * 设置是否为底部行（Foot行）。
     *
     * 当 isFoot=true 时，隐藏可滚动数值列和固定首列。
     *
     * @param isFoot true 表示当前行为底部行
     */
    @Override
    public void setFoot(boolean isFoot) {
        // The base class is updated first, then the two child views are hidden or shown to match.
        // A footer row shows none of the data columns, and a row reused from a footer gets them
        // back.
        super.setFoot(isFoot);
        if (isFoot) {
            // 隐藏数据列
            valueContainer.setVisibility(GONE);
            firstItemView.setVisibility(GONE);
        } else {
            valueContainer.setVisibility(VISIBLE);
            firstItemView.setVisibility(VISIBLE);
        }
    }
}
