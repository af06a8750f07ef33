/*
 * Builds a trend panel from an inflated layout. The constructor inflates the given layout, or the
 * common controller layout by default, and lets the subclass fill the title container through
 * initTitle. It then creates a TrendLayout and adds it to the trend container. Subclasses supply
 * refreshData, onSelectedChanged and initTitle, and the lifecycle hooks here do nothing. Because
 * initTitle runs inside this constructor, subclass field initializers have not run yet when it is
 * called.
 */
package com.talladex.quote.fenshi.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

import com.talladex.quote.R;
import com.talladex.quote.widget.stock.TFTrendView;
import com.velrodor.sdk.market.StockQuote;

import trend.TrendLayout;

/**
 * Description: 分时 yLeft
 */
public abstract class BaseTrendWidget implements TrendPanel {

    private Context context;
    private View view;
    private TFTrendView trendView;
    private ViewGroup trendContainer;
    protected TrendLayout trendLayout;

    protected StockQuote stockData;


    public Context getContext() {
        return context;
    }


    @Override
    public View getView() {
        return view;
    }

    public TFTrendView getTrendView() {
        return trendView;
    }

    public ViewGroup getTrendContainer() {
        return view.findViewById(R.id.trend_container);
    }


    public abstract void refreshData();


    public abstract void onSelectedChanged(boolean selected);

    public abstract void initTitle(ViewGroup titleView);


    public BaseTrendWidget(Context context) {
        this(context, R.layout.layout_common_trend_controller);
    }

    public BaseTrendWidget( Context context,@LayoutRes int layoutId) {
        this.context = context;
        // Inflated with a null parent, so the root has no layout params until a host adds it
        // through getView.
        view = LayoutInflater.from(context).inflate(layoutId, null);
        ViewGroup layout = view.findViewById(R.id.trend_title);
        initTitle(layout);
        this.trendLayout = new TrendLayout(context,false);
        this.trendView = this.trendLayout.getTrendView();
        this.trendView.addFlags(3);
        this.trendContainer = getTrendContainer();
        this.trendContainer.addView(trendLayout);
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {
    }

}
