package com.talladex.quote.activity.stock_detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talladex.common.utils.MarketQuoteFormatter;
import com.talladex.quote.R;
import com.velrodor.sdk.market.StockQuote;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of quote fields; labels are picked by category and market, and each label gets one
 * StockHandicapItemView filled from a StockQuote.
 */
public class TFStockHandicapView extends LinearLayout implements View.OnClickListener {

	public interface CloseClickListener {
		void onCloseClick();
	}
	/**Context for the view */
	private Context context;
	/**Listener for close button click events */
	private CloseClickListener closeListener;
	/** Root view of the layout */
	private View rootView;
	/** Stock quote data  */
	private StockQuote stockData;
	/** List of label groups for display */
	private List<String[]> labelGroups;
	/** Unused view reference */
	private View placeholderView;
	/** Layout for content part 1  */
	private LinearLayout contentLayout1;
	/** Layout for content part 2 */
	private LinearLayout contentLayout2;
	/** Layout for content part 3  */
	private LinearLayout contentLayout3;
	/** Layout for content part 4 */
	private LinearLayout contentLayout4;
	/** Layout for item 1 */
	private LinearLayout itemLayout1;
	/** Layout for item 2  */
	private LinearLayout itemLayout2;
	/** Layout for item 3  */
	private LinearLayout itemLayout3;
	/** Layout for item 4  */
	private LinearLayout itemLayout4;
	/** Layout for item 5 */
	private LinearLayout itemLayout5;
	/** Layout for item 6 */
	private LinearLayout itemLayout6;
	/** Layout for item 7 */
	private LinearLayout itemLayout7;
	/** Layout for item 8  */
	private LinearLayout itemLayout8;
	/** RelativeLayout for space  */
	private RelativeLayout spaceLayout;
	/** List of layouts for items */
	private List<LinearLayout> itemLayouts;

	/**
	 * Filled in bindViews in labelGroups order; null until then, so updateCells does nothing
	 * before the first bind.
	 */
	private List<StockHandicapItemView> cellViews;

	/**  Label group for type 1 */
	private String[] labelGroup1;
	/**  Label group for type 2 */
	private String[] labelGroup2;
	/**  Label group for type 3  */
	private String[] labelGroup3;
	/**  Label group for type 4  */
	private String[] labelGroup4;
	/**  Label group for type 5  */
	private String[] labelGroup5;
	/**  Label group for type 6  */
	private String[] labelGroup6;
	/**  Label group for type 7 */
	private String[] labelGroup7;
	/**  Label group for type 8  */
	private String[] labelGroup8;
	/** Value handed to each item view together with the quote (3 or 2 depending on market) */
	private int valueColumns = 3;

	public TFStockHandicapView(Context context) {
		this(context, null);
	}

	/**
	 * Constructor for the TFStockHandicapView class, inflates the layout and sets the context.
	 *
	 * @param context The context for the view.
	 * @param attrs The attributes of the view.
	 */
	public TFStockHandicapView(Context context,@Nullable AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		inflateView();
	}

	/**
	 * Inflates the layout for the view.
	 */
	private void inflateView() {
		// Inflating with this as root attaches the layout, so rootView is this view and
		// findViewById searches the inflated children.
		rootView = LayoutInflater.from(context).inflate(R.layout.view_stock_handicap, this);
	}

	/**
	 * Applies real-time stock quote data to the view.
	 *
	 * @param quote The real-time stock quote data.
	 */
	private void applyRealTimeData(StockQuote quote) {
		if (quote == null) {
			return;
		}
		updateCells(quote);
	}

	/**
	 * Binds the views by finding their references from the root view.
	 * This method initializes the various layout components and populates them
	 * based on the current labels groups.
	 */
	private void bindViews() {
		contentLayout1 = rootView.findViewById(R.id.content_layout1);
		contentLayout2 = rootView.findViewById(R.id.content_layout2);
		contentLayout3 = rootView.findViewById(R.id.content_layout3);
		contentLayout4 = rootView.findViewById(R.id.content_layout4);
		itemLayout1 = rootView.findViewById(R.id.ll_content1);
		itemLayout2 = rootView.findViewById(R.id.ll_content2);
		itemLayout3 = rootView.findViewById(R.id.ll_content3);
		itemLayout4 = rootView.findViewById(R.id.ll_content4);
		itemLayout5 = rootView.findViewById(R.id.ll_content5);
		itemLayout6 = rootView.findViewById(R.id.ll_content6);
		itemLayout7 = rootView.findViewById(R.id.ll_content7);
		itemLayout8 = rootView.findViewById(R.id.ll_content8);
		// Must come after the contentLayout lookups, because buildLabelGroups hides some of them.
		buildLabelGroups();
		itemLayouts = new ArrayList<>();
		itemLayouts.add(itemLayout1);
		itemLayouts.add(itemLayout2);
		itemLayouts.add(itemLayout3);
		itemLayouts.add(itemLayout4);
		itemLayouts.add(itemLayout5);
		itemLayouts.add(itemLayout6);
		itemLayouts.add(itemLayout7);
		itemLayouts.add(itemLayout8);
		if (cellViews != null) {
			for (StockHandicapItemView old : cellViews) {
				for (LinearLayout l : itemLayouts) {
					l.removeView(old);
				}
			}
		}
		cellViews = new ArrayList<>();
		// Group i goes into itemLayouts.get(i), so at most eight groups fit, one per item layout.
		for (int i = 0; i < labelGroups.size(); i++) {
			for (String label : labelGroups.get(i)) {
				StockHandicapItemView cv = new StockHandicapItemView(getContext(), label);
				itemLayouts.get(i).addView(cv);
				cellViews.add(cv);
			}
		}
		spaceLayout = rootView.findViewById(R.id.rl_space);
		spaceLayout.setOnClickListener(this);
		// Fills the new cells with the quote just set instead of leaving them empty until the next
		// real-time update.
		updateCells(stockData);
	}

	/**
	 * Updates the views with the current stock quote data.
	 * This method is called to refresh the displayed data.
	 */
	private void updateCells(@NonNull StockQuote data) {
		if (data == null || cellViews == null) {
			return;
		}
		// The value given to each cell is 3 for Hong Kong or US codes and 2 otherwise; it is
		// recomputed for every quote.
		if (MarketQuoteFormatter.isHkOrUsMarket(data.setCode)) {
			valueColumns = 3;
		}else{
			valueColumns = 2;
		}
		for (StockHandicapItemView t : cellViews) {
			if (t != null) {
				t.bindData(data, valueColumns);
			}
		}
	}

	/**
	 * Builds the label groups for the stock quote based on market type.
	 * This method initializes the label groups list with appropriate labels.
	 */
	private void buildLabelGroups() {
		// Without a stock, labelGroups is left as it was.
		if (stockData == null) {
			return;
		}
		labelGroups = new ArrayList<>();
		contentLayout3.setVisibility(VISIBLE);
		contentLayout4.setVisibility(VISIBLE);
		// Category 5 has its own label sets. In every branch the number of groups must match the
		// item layouts left visible; content layouts set GONE here are made visible again at the
		// start of each build.
		if (stockData.category == 5) {
			if (MarketQuoteFormatter.isAShareMarket(stockData.setCode)) {
				labelGroup1 = new String[]{"昨收", "今开", "最高", "最低"};
				labelGroup2 = new String[]{"振幅", "换手率", "成交额", "成交量"};
				labelGroup3 = new String[]{"涨家数", "跌家数", "平盘家数"};
				labelGroups.add(labelGroup1);
				labelGroups.add(labelGroup2);
				labelGroups.add(labelGroup3);
				contentLayout3.setVisibility(GONE);
				contentLayout4.setVisibility(GONE);
			} else {
				labelGroup1 = new String[]{"昨收", "今开", "最高", "最低", "52周最高", "52周最低"};
				labelGroup2 = new String[]{"振幅", "换手率", "成交量", "成交额"};
				labelGroup3 = new String[]{"涨家数", "跌家数", "平盘家数"};
				labelGroup4 = new String[]{"委比", "委差", "委卖手数", "委买手数"};
				labelGroups.add(labelGroup1);
				labelGroups.add(labelGroup2);
				labelGroups.add(labelGroup3);
				labelGroups.add(labelGroup4);
			}
		} else {
			if (MarketQuoteFormatter.isHkStock(stockData.setCode)) {
				labelGroup1 = new String[]{"成交额", "成交量"};
				labelGroup2 = new String[]{"总市值", "总股本"};
				labelGroup3 = new String[]{"流通值", "流通股", "振幅", "换手率"};
				labelGroup4 = new String[]{"市盈率（TTM）", "市盈率（静）", "市净率", "每股净资产"};
				labelGroup5 = new String[]{"内盘", "外盘"};
				labelGroup6 = new String[]{"委比", "量比"};
				labelGroup7 = new String[]{"股息（TTM）", "股息（LFY）", "币种"};
				labelGroup8 = new String[]{"股息率（TTM）", "股息率（LFY）", "每手股数"};
				labelGroups.add(labelGroup1);
				labelGroups.add(labelGroup2);
				labelGroups.add(labelGroup3);
				labelGroups.add(labelGroup4);
				labelGroups.add(labelGroup5);
				labelGroups.add(labelGroup6);
				labelGroups.add(labelGroup7);
				labelGroups.add(labelGroup8);
			} else if (MarketQuoteFormatter.isAShareMarket(stockData.setCode)) {
				labelGroup1 = new String[]{"成交额", "成交量"};
				labelGroup2 = new String[]{"总市值", "总股本"};
				labelGroup3 = new String[]{"流通值", "流通股", "振幅", "换手率"};
				labelGroup4 = new String[]{"市盈率（静）", "委比", "内盘", "外盘"};
				labelGroup5 = new String[]{"币种"};
				labelGroup6 = new String[]{"每手股数"};
				contentLayout4.setVisibility(GONE);
				labelGroups.add(labelGroup1);
				labelGroups.add(labelGroup2);
				labelGroups.add(labelGroup3);
				labelGroups.add(labelGroup4);
				labelGroups.add(labelGroup5);
				labelGroups.add(labelGroup6);
			} else {
				labelGroup1 = new String[]{"成交额", "成交量"};
				labelGroup2 = new String[]{"振幅", "量比"};
				labelGroup3 = new String[]{"内盘", "币种"};
				labelGroup4 = new String[]{"外盘", "每手股数"};
				contentLayout3.setVisibility(GONE);
				contentLayout4.setVisibility(GONE);
				labelGroups.add(labelGroup1);
				labelGroups.add(labelGroup2);
				labelGroups.add(labelGroup3);
				labelGroups.add(labelGroup4);
			}
		}
	}

	/**
	 * Sets the listener for close button click events.
	 *
	 * @param listener The listener to handle close button clicks.
	 */
	public void setOnCloseClickListener(CloseClickListener listener) {
		this.closeListener = listener;
	}

	/**
	 * Handles click events for the view.
	 * If the click is on the space layout, it triggers the close listener.
	 *
	 * @param v The view that was clicked.
	 */
	@Override
	public void onClick(View v) {
		// rl_space is the only view that registers this class as its click listener.
		if (v.getId() == R.id.rl_space) {
			if (closeListener != null) {
				closeListener.onCloseClick();
			}
		}
	}

	/**
	 * Sets the real-time stock quote data and applies it to the view.
	 *
	 * @param data The real-time stock quote data.
	 */
	public void setRealTimeData(StockQuote data) {
		// Posted so it runs on the UI thread after work already queued, including a bindViews
		// posted by setStock; a quote that arrives before any bind is dropped because cellViews is
		// still null.
		this.post(() -> applyRealTimeData(data));
	}

	/**
	 * Sets the current stock and binds the views using the provided stock quote data.
	 *
	 * @param data The stock quote data.
	 */
	public void setStock(StockQuote data) {
		if (data == null) {
			return;
		}
		// Stored before posting so the posted bindViews reads this quote.
		stockData = data;
		// Every call posts a new bind.
		this.post(this::bindViews);
	}
}
