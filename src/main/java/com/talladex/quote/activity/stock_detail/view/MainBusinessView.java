/*
 * Shows a stock's revenue breakdown for one reporting period as a pie chart plus a list. Periods
 * arrive as a list of lists. setBusinesses copies the outer list, sorts it newest first, resets
 * the selection to 0 and calls refreshContent to draw the selected period. The title row opens a
 * popup with one option per non-empty period. Each option's tag is its index in businesses, which
 * timeClickListener stores in selectedIndex before redrawing. The popup is built lazily, and
 * setBusinesses drops it so it is rebuilt from the current order.
 */
package com.talladex.quote.activity.stock_detail.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talladex.base.util.CommonUtils;
import com.talladex.base.util.DateUtil;
import com.talladex.base.util.DisplayUtils;
import com.talladex.base.widget.view.TFPieChartView;
import com.talladex.quote.R;
import com.talladex.quote.activity.stock_detail.adapter.BusinessAreaAdapter;
import com.talladex.quote.stockinfo.model.TFStockMainBusinessArea;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 股票详情-主营构成
 */
public class MainBusinessView extends LinearLayout {

	private Context context;
	private ArrayList<ArrayList<TFStockMainBusinessArea>> businesses;

	/**
	 * Index into businesses of the period being shown.
	 */
	private int selectedIndex = 0;

	private View rootView;
	private RelativeLayout emptyLayout, contentLayout, popLayout;
	private PopupWindow popupWindow;
	private RecyclerView recyclerView;
	private TFPieChartView pieChart;
	private BusinessAreaAdapter adapter;
	private TextView moneyTypeView, popTextView;

	public MainBusinessView(Context context, ArrayList<ArrayList<TFStockMainBusinessArea>> businesses) {
		this(context, null, businesses);
	}

	public MainBusinessView(Context context, @Nullable AttributeSet attrs, ArrayList<ArrayList<TFStockMainBusinessArea>> businesses) {
		super(context, attrs);
		this.context = context;
		this.businesses = businesses;
		this.rootView = LayoutInflater.from(context).inflate(R.layout.view_stock_main_business, this);
		this.emptyLayout = rootView.findViewById(R.id.stock_business_empty);
		this.pieChart = rootView.findViewById(R.id.main_business_charview);
		this.contentLayout = rootView.findViewById(R.id.stock_main_business_layout);
		this.recyclerView = rootView.findViewById(R.id.stock_main_business_rv);
		this.recyclerView.setLayoutManager(new LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false) {
			@Override
			public boolean canScrollVertically() {
				return false;
			}
		});
		this.adapter = new BusinessAreaAdapter(this.context);
		this.recyclerView.setAdapter(adapter);
		this.moneyTypeView = rootView.findViewById(R.id.money_type_tv);
		this.popTextView = rootView.findViewById(R.id.business_pop_tv);
		this.findViewById(R.id.business_pop_rl)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						togglePopup();
					}
				});
		this.popLayout = rootView.findViewById(R.id.business_pop_rl);
	}

	/**
	 * Adds a 100 by 33 dp option for each non-empty period and returns their summed height, 33 dp
	 * per added option. Null or empty periods are skipped, but each tag stays the index in
	 * businesses. With periods [A, empty, B], the options carry tags 0 and 2.
	 */
	private int addTimeOptions(LinearLayout parent) {
		int height = 0;
		for (int i = 0; i < businesses.size(); i++) {
			ArrayList<TFStockMainBusinessArea> business = this.businesses.get(i);
			if (business == null || business.isEmpty()) {
				continue;
			}
			String briefName = business.get(0).getReportDate();
			View itemView = LayoutInflater.from(context).inflate(R.layout.textview_brief_time, null);
			((TextView) itemView.findViewById(R.id.text_time)).setText(briefName);
			LinearLayout.LayoutParams itemParams =
					new LinearLayout.LayoutParams(DisplayUtils.dpToPx(100.0f), DisplayUtils.dpToPx(33.0f));
			((TextView) itemView.findViewById(R.id.text_time)).setTag(i);
			((TextView) itemView.findViewById(R.id.text_time)).setOnClickListener(timeClickListener);
			height += DisplayUtils.dpToPx(33.0f);
			parent.addView(itemView, itemParams);
		}
		return height;
	}

	/**
	 * Does nothing until a period list exists.
	 */
	private void togglePopup() {
		if (businesses == null) {
			return;
		}
		// The popup and its options are built on first open after the periods are set.
		if (popupWindow == null) {
			View floatView = LayoutInflater.from(context)
					.inflate(R.layout.pop_brief_time, null);
			LinearLayout timeLayout = floatView.findViewById(R.id.time_layout);
			addTimeOptions(timeLayout);

			// The popup is focusable and outside-touchable. With the background drawable and the
			// touch interceptor, a touch outside it closes it.
			popupWindow = new PopupWindow(floatView, DisplayUtils.dpToPx(100.0f), RelativeLayout.LayoutParams.WRAP_CONTENT, true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setOutsideTouchable(true);
			popupWindow.setTouchInterceptor(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent motionEvent) {
					if (popupWindow != null && popupWindow.isShowing() && motionEvent.getAction() == MotionEvent.ACTION_OUTSIDE) {
						popupWindow.dismiss();
						return true;
					}
					return false;
				}
			});
		}
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else {
			// Places the 100 dp popup 32 dp from the right edge. On a 1080 px screen where dpToPx
			// gives 300 and 96, offsetX is 1080 - 300 - 96 = 684.
			int offsetX = context.getResources().getDisplayMetrics().widthPixels
					- DisplayUtils.dpToPx(100.0f)
					- DisplayUtils.dpToPx(32.0f);
			popupWindow.showAsDropDown(findViewById(R.id.business_title_layout), offsetX, DisplayUtils.dpToPx(3.0f));
		}
	}

	private void refreshContent() {
		// Three cases show the empty layout and hide the period picker: no periods at all, an
		// empty selected period, and a period with no rows left to draw.
		if (this.businesses == null || this.businesses.isEmpty()) {
			this.contentLayout.setVisibility(View.GONE);
			this.emptyLayout.setVisibility(View.VISIBLE);
			this.popLayout.setVisibility(View.GONE);
		} else {
			// selectedIndex is valid for businesses, because setBusinesses resets it.
			ArrayList<TFStockMainBusinessArea> mainBusiness = businesses.get(selectedIndex);
			if (mainBusiness == null || mainBusiness.isEmpty()) {
				this.contentLayout.setVisibility(View.GONE);
				this.popLayout.setVisibility(View.GONE);
				this.emptyLayout.setVisibility(View.VISIBLE);
				return;
			}
			this.popLayout.setVisibility(View.VISIBLE);
			this.popTextView.setText(DateUtil.formatWithPattern(mainBusiness.get(0).getReportDate(),""));
			moneyTypeView.setText(CommonUtils.getCurrencyName(mainBusiness.get(0).getCurrencyUnit()));
			// Sorts the period's rows in place by income ratio, largest first, so the chart and
			// the list both run from the biggest share down.
			Collections.sort(mainBusiness, new Comparator<TFStockMainBusinessArea>() {
				@Override
				public int compare(TFStockMainBusinessArea o1, TFStockMainBusinessArea o2) {
					Double ratioI = o1.getSubsectionIncomeRatio();
					Double ratioJ = o2.getSubsectionIncomeRatio();
					return ratioJ.compareTo(ratioI);
				}
			});
			ArrayList<Double> segments = new ArrayList<>(); //饼状图各部分比重
			ArrayList<String> titles = new ArrayList<>(); //饼状图各部分名字
			ArrayList<TFStockMainBusinessArea> items = new ArrayList<>(); //具体各部分经营项
			// Skips rows with a zero ratio, and rows at exactly 100 whose name contains either of
			// the two listed words. Ratios are divided by 100, so 35.5 becomes a segment of 0.355.
			for (TFStockMainBusinessArea item : mainBusiness) {
				if (item.getSubsectionIncomeRatio() != 0d
						&& !(item.getSubsectionIncomeRatio() == 100.00d
							&& (item.getItemsName().contains("小计") || item.getItemsName().contains("合计")))) {
					segments.add(item.getSubsectionIncomeRatio() / 100);
					titles.add(item.getItemsName());
					items.add(item);
				}
			}
			if (items.isEmpty()) {
				contentLayout.setVisibility(View.GONE);
				emptyLayout.setVisibility(View.VISIBLE);
				popLayout.setVisibility(View.GONE);
				return;
			}
			pieChart.setData(segments, titles);
			pieChart.animateChart(500);

			emptyLayout.setVisibility(View.GONE);
			contentLayout.setVisibility(View.VISIBLE);

			adapter.setItems(items);
		}
	}

	private View.OnClickListener timeClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			try {
				// The tag set in addTimeOptions is an Integer, and parsing its text gives back the
				// index. Any failure is caught and printed before selectedIndex changes.
				int position = Integer.parseInt(view.getTag().toString());
				selectedIndex = position;
				refreshContent();
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	};


	/**
	 * Redraws the current selection without re-sorting or resetting it.
	 */
	public void refresh() {
		refreshContent();
	}

	public void setBusinesses(ArrayList<ArrayList<TFStockMainBusinessArea>> businesses) {
		// Builds a new outer list so sorting does not reorder the caller's list. Null input
		// becomes an empty list, which shows the empty state.
		this.businesses = new ArrayList<>();
		if (businesses != null) {
			this.businesses.addAll(businesses);
		}
		selectedIndex = 0;
		// The old popup's option tags index the previous order, so it is closed and dropped, to be
		// rebuilt on the next open.
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
		}
		if (this.businesses != null) {
			// Orders periods newest first, by year and then by month. A period whose date cannot
			// be read, or that is empty so get(0) throws, counts as year and month 0 and sorts
			// last. Example: for two periods in the same year with item1 in month 12 and item2 in
			// month 6, 6 compared to 12 is negative, so month 12 comes first.
			Collections.sort(this.businesses, new Comparator<ArrayList<TFStockMainBusinessArea>>() {
				@Override
				public int compare(ArrayList<TFStockMainBusinessArea> item1, ArrayList<TFStockMainBusinessArea> item2) {
					Integer yeari = 0;
					Integer yearj = 0;
					Integer monthi = 0;
					Integer monthj = 0;
					try {
						yeari = DateUtil.getYearOfDate(item1.get(0).getReportDate());
					} catch (Exception ex) {
					}
					try {
						yearj = DateUtil.getYearOfDate(item2.get(0).getReportDate());
					} catch (Exception ex) {
					}
					try {
						monthi = DateUtil.getMonthOfDate(item1.get(0).getReportDate());
					} catch (Exception ex) {
					}
					try {
						monthj = DateUtil.getMonthOfDate(item2.get(0).getReportDate());
					} catch (Exception ex) {
					}
					int cyear = yearj.compareTo(yeari);
					if (cyear == 0) {
						return monthj.compareTo(monthi);
					} else {
						return cyear;
					}
				}
			});
		}
		refreshContent();
	}
}
