/*
 * Builds one row of a two-dimension report table. The row has a fixed-width name column, then a
 * strip of right-aligned single-line value columns, and a foot view that replaces both when the
 * row is marked as the footer. Column count and widths come from TwoDimensionConfig. bind fills
 * the texts from a TFUsReport and scrolls the strip to the caller's horizontal offset.
 */
package com.talladex.quote.activity.stock_detail.view;

import android.content.Context;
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
import com.talladex.quote.usstockinfo.model.TFUsReport;

import skin.support.content.res.SkinCompatResources;

/**
 * 美股报表单条数据展示
 */
public class UsReportRowView extends TwoDimensionRow {
	private Context context;

	private TextView nameView;
	private View footView;

	private LinearLayout scrollContent;
	private View firstItemView;

	private TwoDimensionConfig columnInfo;
	private int accentColor;
    private String[] headers;

	public UsReportRowView(Context context, TwoDimensionConfig columnInfo, String[] headers) {
		super(context);
		this.context = context;
		this.columnInfo = columnInfo;
        this.headers = headers;
		// Read once at construction. Every value column bound later uses this color.
		this.accentColor = SkinCompatResources.getInstance().getColor(R.color.global_accent_color);
		// The foot view must exist before initViews, which adds it as the row's last child.
		inflateFootView();
		initViews();
	}

	private void inflateFootView() {
		footView = View.inflate(context, R.layout.layout_us_report_footview, null);
	}

	private void initViews() {
		setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		setOrientation(LinearLayout.HORIZONTAL);
		setMinimumHeight(DisplayUtils.dpToPx(45.0f));
		setGravity(Gravity.CENTER_VERTICAL);

		firstItemView = LayoutInflater.from(context).inflate(R.layout.view_us_report_first_item, null);
		// The first column's width is converted from dp. The value columns below use
		// getColumnWidth as given.
		firstItemView.setLayoutParams(new LinearLayout.LayoutParams(
				(int) (DisplayUtils.dpToPx(columnInfo.getFirstColumnWidth()) * 1.0f),
				LinearLayout.LayoutParams.MATCH_PARENT));
		firstItemView.setPadding(DisplayUtils.dpToPx(columnInfo.getFirstPaddingLeft()), 0, 0, 0);
		nameView = firstItemView.findViewById(R.id.name);
		addView(firstItemView);

		scrollContent = new LinearLayout(context);
		LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		scrollParams.gravity = Gravity.CENTER_VERTICAL;
		scrollContent.setLayoutParams(scrollParams);
		// Column 0 is the name, so the strip holds rowCount - 1 text views. For example, rowCount
		// 5 gives four views, bound to values 0 to 3.
		for (int i = 1; i < columnInfo.getRowCount(); i++) {
			TextView textView = new TFTextView(context);
			textView.setPadding(0, 0, DisplayUtils.dpToPx(columnInfo.getEndOffset()), 0);
			LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
					columnInfo.getColumnWidth(),
					LinearLayout.LayoutParams.MATCH_PARENT);
			textView.setLayoutParams(itemParams);
			textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
			textView.setSingleLine(true);
			scrollContent.addView(textView);
		}
		addView(scrollContent);

		addView(footView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	private void bindColumn(TextView textView, TFUsReport item, int position) {
        // Position counts from 1, so the value index is position - 1. The column width and the
        // configured item size go to TextFitUtils.fitTextSize to set the text.
        String val = item.getValues().get(position - 1);
		TextFitUtils.fitTextSize(textView, columnInfo.getColumnWidth(),
				val, columnInfo.getItemTextSize());
		textView.setTextColor(accentColor);
	}

	public void bind(TFUsReport item, int scrollX) {
		// A null item shows "--" as the name and leaves the value columns with their previous
		// text.
		if (item == null) {
			nameView.setText("--");
		} else {
			nameView.setText(item.getName());
			if (scrollContent != null) {
				for (int i = 1; i < columnInfo.getRowCount(); i++) {
					TextView textView = (TextView) scrollContent.getChildAt(i - 1);
					if (textView != null) {
						bindColumn(textView, item, i);
					}
				}
                // Applies the caller's offset so this row's columns line up with the rest of the
                // table.
                scrollContent.scrollTo(scrollX, 0);
			}
		}
	}

	@Override
	public void setFoot(boolean isFoot) {
		super.setFoot(isFoot);
		if (isFoot) {
			footView.setVisibility(View.VISIBLE);
			scrollContent.setVisibility(View.GONE);
			firstItemView.setVisibility(View.GONE);
		} else {
			footView.setVisibility(View.GONE);
			scrollContent.setVisibility(View.VISIBLE);
			firstItemView.setVisibility(View.VISIBLE);
		}
	}

}
