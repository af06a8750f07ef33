/*
 * Builds one row of a two-dimensional quote list. A fixed first column holds the name and code,
 * and a horizontal container holds right-aligned value cells, one for each config column after the
 * first. bindData fills the name, code and cells from a StockQuote: cell i is child i-1 of the
 * container and gets the field named by keys[i] through QuoteTextBinder. The container is then
 * scrolled to the offset passed in, so the row's values line up with the other rows.
 */
package com.talladex.quote.activity.stock_detail.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talladex.base.util.DisplayUtils;
import com.talladex.base.util.TextFitUtils;
import com.talladex.base.widget.TFTextView;
import com.talladex.base.widget.twodimension.TwoDimensionConfig;
import com.talladex.base.widget.twodimension.TwoDimensionRow;
import com.talladex.quote.R;
import com.talladex.quote.utils.QuoteTextBinder;
import com.velrodor.sdk.market.StockQuote;

public class StockWarrantItemView extends TwoDimensionRow {

    private Context context;
    private TwoDimensionConfig config;
    /**
     * keys[i] names the field for column i. bindData reads indexes 1 to getRowCount()-1, so the
     * array needs at least getRowCount() entries.
     */
    private String[] keys;
    private TextView nameView;
    private TextView codeView;
    private View itemView;
    private LinearLayout valueContainer;

    public StockWarrantItemView(Context context, TwoDimensionConfig config, String[] keys) {
        super(context);
        this.context = context;
        this.config = config;
        this.keys = keys;
        initLayout();
    }

    private void initLayout() {
        setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
        setOrientation(LinearLayout.HORIZONTAL);
        setMinimumHeight(DisplayUtils.dpToPx(60.0F));
        setGravity(Gravity.CENTER_VERTICAL);
        itemView = LayoutInflater.from(context).inflate(R.layout.view_warrant_item, null);
        // The first column's width is converted from dp to pixels, and the row height is set by
        // the MATCH_PARENT parameter.
        itemView.setLayoutParams(new LinearLayout.LayoutParams((int) (DisplayUtils.dpToPx(config.getFirstColumnWidth()) * 1.0f), AbsListView.LayoutParams.MATCH_PARENT));
        itemView.setPadding(DisplayUtils.dpToPx(config.getFirstPaddingLeft()), 0, 0, 0);
        nameView = itemView.findViewById(R.id.name);
        codeView = itemView.findViewById(R.id.code);
        addView(itemView);
        valueContainer = new LinearLayout(context);
        LinearLayout.LayoutParams containerLayoutParams = new LinearLayout.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
        containerLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        valueContainer.setLayoutParams(containerLayoutParams);
        // Column 0 is the name and code view, so a getRowCount() of 5 creates 4 value cells.
        for (int i = 1; i < config.getRowCount(); i++) {
            TextView valueView = new TFTextView(context);
            valueView.setPadding(0, 0, DisplayUtils.dpToPx(config.getEndOffset()), 0);
            // Cell width is passed to the layout parameters as getColumnWidth() without dp
            // conversion, unlike the first column's width.
            valueView.setLayoutParams(new LinearLayout.LayoutParams(config.getColumnWidth(), AbsListView.LayoutParams.MATCH_PARENT));
            valueView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            valueView.setSingleLine(true);
            valueContainer.addView(valueView);
        }
        addView(valueContainer);
    }

    /**
     * Type "0" gives the fall color and "1" the rise color. Any other type, such as "-1", gives
     * the normal color whatever pos is.
     */
    private void applyColor(TextView valueView, String type, int pos) {
        if ("0".equals(type)) {
            valueView.setTextColor(getResources().getColor(R.color.quote_fall_color));
        } else if ("1".equals(type)) {
            valueView.setTextColor(getResources().getColor(R.color.quote_rise_color));
        } else {
            if (pos == 1 || pos == 2 || pos == 3 || pos == 9) {
                valueView.setTextColor(getResources().getColor(R.color.quote_normal_color));
            } else {
                switch (pos) {
                    case 11:
                    case 12:
                    case 13:
                        valueView.setTextColor(getResources().getColor(R.color.quote_normal_color));
                        break;
                    default:
                        valueView.setTextColor(getResources().getColor(R.color.quote_normal_color));
                        break;
                }
            }
        }
    }

    /**
     * scrollX is applied to every row, including empty ones, so all rows share one horizontal
     * offset. A null quote fills each cell with "--" in normal color.
     */
    public void bindData(StockQuote stockData, int scrollX) {
        if (stockData == null) {
            nameView.setText("--");
            codeView.setText("--");
            if (valueContainer != null) {
                for (int i = 1; i < config.getRowCount(); i++) {
                    TextView valueView = (TextView) valueContainer.getChildAt(i - 1);
                    String[] mData = new String[]{"--", "-1"};
                    if (valueView != null) {
                        // Each placeholder cell gets the configured text size before "--" is
                        // written.
                        valueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.getItemTextSize());
                        valueView.setText(mData[0]);
                        applyColor(valueView, mData[1], i);
                    }
                }
                valueContainer.scrollTo(scrollX, 0);
            }
            return;
        }
        String name = stockData.name;
        if (TextUtils.isEmpty(name)) {
            nameView.setText("--");
        } else {
            // The name is fitted into the first column's width minus its left padding, converted
            // to pixels, after surrounding spaces are trimmed.
            TextFitUtils.fitTextSize(nameView, DisplayUtils.dpToPx(config.getFirstColumnWidth() - config.getFirstPaddingLeft()), name.trim(), config.getTitlePadding());
        }
        String code = stockData.code;
        if (TextUtils.isEmpty(code)) {
            codeView.setText("--");
        } else {
            codeView.setText(code);
        }
        if (valueContainer != null) {
            for (int i = 1; i < config.getRowCount(); i++) {
                // Cell i-1 pairs with keys[i], because the loop counts from 1 to skip the name
                // column.
                TextView valueView = (TextView) valueContainer.getChildAt(i - 1);
                if (valueView != null) {
                    QuoteTextBinder.bindStockField(stockData, valueView, keys[i], config);
                }
            }
            // The shared offset is applied after binding, so rows recycled in a list keep the
            // horizontal position the caller passes.
            valueContainer.scrollTo(scrollX, 0);
        }
    }

}
