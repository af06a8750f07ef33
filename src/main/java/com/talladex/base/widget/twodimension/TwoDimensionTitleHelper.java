/*
 * Fills a header built from known ids. The first title goes into the fixed column, which is sized
 * from the config in dp, and each later title becomes a TwoDimensionItemView in the scrolling
 * title layout.
 */
package com.talladex.base.widget.twodimension;

import android.content.Context;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talladex.base.R;
import com.talladex.base.util.DisplayUtils;

/**
 * 二维表格title helper
 */
public class TwoDimensionTitleHelper {

    /**
     * 绑定标题
     */
    public static void bindTitles(Context context, LinearLayout parent, TwoDimensionConfig config,
            String titles[], TwoDimensionItemView.OnDimensionClickListener listener) {

        LinearLayout firstLayout = parent.findViewById(R.id.first_title_layout);
        LinearLayout titleLayout = parent.findViewById(R.id.twodimension_title_layout);

        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams((int) (DisplayUtils.dpToPx(config.getFirstColumnWidth()) * 1f),
                        LinearLayout.LayoutParams.MATCH_PARENT);
        firstLayout.setLayoutParams(layoutParams);

        TextView firstTitleView = (TextView) parent.findViewById(R.id.first_item_title);
        firstTitleView.setPadding(DisplayUtils.dpToPx(config.getFirstPaddingLeft()), 0, 0, 0);

        // With null or empty titles, only the width and padding change and the existing cells
        // stay. Otherwise the cells are rebuilt: titles {"Name", "A", "B"} give two cells tagged 1
        // and 2, matching their array index. All cells share the config's layout params, so
        // calculateLayout must have run first.
        if (titles != null && titles.length > 0) {
            // 首列
            firstTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.getFirstTextSize());
            firstTitleView.setText(titles[0]);
            // 其他列
            titleLayout.removeAllViews();
            int count = titles.length;
            for (int i = 1; i < count; i++) {
                TwoDimensionItemView itemTitleView =
                        new TwoDimensionItemView(context, config.getLayoutParams());
                itemTitleView.setTitle(titles[i]);
                itemTitleView.setItemTag(i);
                itemTitleView.setOnDimensionClickListener(listener);
                titleLayout.addView(itemTitleView);
            }
        }
    }
}
