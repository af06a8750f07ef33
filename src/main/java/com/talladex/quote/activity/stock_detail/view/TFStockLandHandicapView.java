package com.talladex.quote.activity.stock_detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talladex.common.utils.MarketQuoteFormatter;
import com.talladex.quote.R;
import com.talladex.quote.activity.stock_detail.adapter.StockHandicapAdapter;
import com.talladex.quote.level2.Level2LoginManager;
import com.talladex.common.utils.NumberFormatUtil;
import com.velrodor.sdk.market.StockQuote;

/**
 * Landscape order book with buy and sell lists and a buy/sell ratio bar, toggling between one
 * level and the full depth.
 */
public class TFStockLandHandicapView extends LinearLayout implements View.OnClickListener {
	private Context context;
	/** Interface for speed changed listener */
	private SpeedChangedListener speedListener;
	/** Root view of the layout */
	private View rootView;
	/** Market level for the stock quote */
	private int marketLevel = 0;
	/** Display level for the view */
	private int displayLevel = 0;
	/** Layout for holding the buy and sell recyclerViews */
	private LinearLayout handicapLayout;
	/** TextView for displaying the buy scale */
	private TextView buyScaleText;
	/** TextView for displaying the sell scale */
	private TextView sellScaleText;
	/** View for the sell scale */
	private View sellScaleBar;
	/** Content view for the scale */
	private View scaleContent;
	/** ImageView for the arrow icon */
	private ImageView arrowImage;
	/** Flag indicating whether the level 2 is expanded */
	private boolean speedExpanded = true;
	/** Adapter for the buy recyclerView */
	private StockHandicapAdapter buyAdapter;
	/** Adapter for the sell recyclerView */
	private StockHandicapAdapter sellAdapter;
	/** RecyclerView for displaying buy data */
	private RecyclerView buyRecycler;
	/** RecyclerView for displaying sell data */
	private RecyclerView sellRecycler;
	/** Stock quote data  */
	private StockQuote stockData;

	public interface SpeedChangedListener {
		void onSpeedChanged(int level);
	}
	public TFStockLandHandicapView(Context context) {
		this(context, null);
	}

	/**
	 * Constructor for the TFStockLandHandicapView class, inflates the layout and sets the context.
	 *
	 * @param context The context for the view.
	 * @param attrs The attributes of the view.
	 */
	public TFStockLandHandicapView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	/**
	 * Initializes the views by inflating the layout and setting up the recyclerViews and adapters.
	 */
	private void initViews() {
		rootView = LayoutInflater.from(context).inflate(R.layout.view_fenshi_handicap, this);
		handicapLayout = rootView.findViewById(R.id.handicap_layout);
		buyScaleText = rootView.findViewById(R.id.tv_stock_buy_scale);
		sellScaleText = rootView.findViewById(R.id.tv_stock_sell_scale);
		sellScaleBar = rootView.findViewById(R.id.v_stock_sell_scale);
		scaleContent = rootView.findViewById(R.id.ll_scale_content);
		arrowImage = rootView.findViewById(R.id.img_arrow);
		buyAdapter = new StockHandicapAdapter(getContext());
		sellAdapter = new StockHandicapAdapter(getContext(), false);
		buyRecycler = rootView.findViewById(R.id.resting_order_buy_recycle);
		buyRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
		buyRecycler.setAdapter(buyAdapter);
		sellRecycler = rootView.findViewById(R.id.resting_order_sell_recycle);
		sellRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
		sellRecycler.setAdapter(sellAdapter);
		// Hidden until the first non-null quote arrives through setData.
		handicapLayout.setVisibility(GONE);
		rootView.findViewById(R.id.layout_switch_speed).setOnClickListener(this);
	}

	/**
	 * Applies the given stock quote data to the view, updating buy and sell recyclerViews.
	 *
	 * @param data The stock quote data.
	 */
	private void applyQuote(StockQuote data) {
		if (data == null || data.klineData == null || data.klineData.buyPrices == null) {
			return;
		}
		// Levels present in the quote; the adapters are updated only when marketLevel fits within
		// this count.
		int maxDataCount = data.klineData.buyPrices.length;
		if (MarketQuoteFormatter.isUsIndexMarket(data.setCode) && arrowImage.getVisibility() == VISIBLE) {
			arrowImage.setVisibility(GONE);
		}
		updateBuySellBar(data);
		if (MarketQuoteFormatter.isAShareMarket(data.setCode)) {
			marketLevel = 1;
		} else if (MarketQuoteFormatter.isHkStock(data.setCode)) {
			if (Level2LoginManager.getInstance().hasPermission(data.setCode)) {
				marketLevel = 5;
			} else {
				marketLevel = 1;
			}
		} else if (MarketQuoteFormatter.isUsIndexMarket(data.setCode)) {
			marketLevel = 1;
			displayLevel = 1;
		}
		// Only the first quote copies marketLevel into displayLevel; later quotes keep the level
		// the user toggled to. US index codes force 1.
		if (displayLevel == 0) {
			displayLevel = marketLevel;
		}
		if (marketLevel <= maxDataCount && buyAdapter != null) {
			buyAdapter.setCountAndData(displayLevel, data);
		}
		if (marketLevel <= maxDataCount && sellAdapter != null) {
			sellAdapter.setCountAndData(displayLevel, data);
		}
	}

	/**
	 * Updates the buy and sell bar UI based on the provided stock quote data.
	 *
	 * @param data The stock quote data.
	 */
	private void updateBuySellBar(StockQuote data) {
		long totalVolume = data.klineData.buyVols[0];
		double totalAmount = data.klineData.sellVols[0];
		// sellPercent = sellVols[0] / (buyVols[0] + sellVols[0]). Example: 300 and 100 give 100/400
		// = 0.25, so the sell bar takes a quarter of the width and the texts read 25.00% and
		// 75.00%.
		// With no volume on either side the bar is split evenly and both texts read "--%".
		boolean noVolume = (totalVolume + totalAmount) == 0;
		double sellPercent = noVolume ? 0.5 : totalAmount / (totalVolume + totalAmount);

		int width = scaleContent.getWidth();
		// Before the first layout pass the width is 0, so a dimension resource is used instead.
		if (width == 0) {
			width = (int) getContext().getResources().getDimension(R.dimen.market_stock_trade_tick_tab_width);
		}
		ViewGroup.LayoutParams layoutParams = sellScaleBar.getLayoutParams();
		layoutParams.width = (int) (width * sellPercent);
		sellScaleBar.setLayoutParams(layoutParams);
		sellScaleText.setText(noVolume ? "--%" : NumberFormatUtil.formatFixed(sellPercent * 100.0, 2) + "%");
		buyScaleText.setText(noVolume ? "--%" : NumberFormatUtil.formatFixed((1 - sellPercent) * 100.0, 2) + "%");
	}

	/**
	 * Handles click events for the view, specifically for toggling the speed level.
	 *
	 * @param v The view that was clicked.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.layout_switch_speed) {
			// Ignored until a quote has set marketLevel and a stock is known.
			if (marketLevel >= 1 && stockData != null) {
				speedExpanded = !speedExpanded;
				arrowImage.setImageResource(speedExpanded ? R.drawable.ic_detail_open : R.drawable.ic_detail_close);
				// Switches between 1 and the full market depth. Example: with marketLevel 5 it
				// goes 5, 1, 5; with marketLevel 1 it stays 1 while the arrow still flips.
				displayLevel = displayLevel > 1 ? 1 : marketLevel;
				buyAdapter.setCountAndData(displayLevel, stockData);
				sellAdapter.setCountAndData(displayLevel, stockData);
				if (speedListener != null) {
					speedListener.onSpeedChanged(displayLevel);
				}
			}
		}
	}

	/**
	 * Sets the stock quote data for the view and updates the recyclerViews.
	 *
	 * @param data The stock quote data.
	 */
	public void setData(StockQuote data) {
		if (data != null) {
			handicapLayout.setVisibility(VISIBLE);
			applyQuote(data);
			// Stored after applyQuote, so the click handler redraws with the latest quote.
			stockData = data;
		}
	}

	/**
	 * Sets the listener for speed changed events.
	 *
	 * @param speedListener The listener for speed changes.
	 */
	public void setOnSpeedChangedListener(SpeedChangedListener speedListener) {
		this.speedListener = speedListener;
	}

	/**
	 * Sets the stock data for the view.
	 *
	 * @param data The stock data.
	 */
	public void setStock(StockQuote data) {
		// Stores the quote without refreshing the lists or showing the layout.
		stockData = data;
	}
}
