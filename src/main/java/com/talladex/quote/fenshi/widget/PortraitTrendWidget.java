/*
 * Portrait trend panel that fills the title container, during the base constructor, with the
 * portrait title layout and keeps a reference to its average-price text view. Data refresh and
 * selection changes do nothing here.
 */
package com.talladex.quote.fenshi.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talladex.quote.R;

/**
 * Description: 竖屏
 */
public class PortraitTrendWidget extends BaseTrendWidget  {


    private View titleView;
    private TextView averagePriceView;
    private static final String TITLE_AVERAGE = "均价:";


    @Override
    public void refreshData() {

    }


    @Override
    public void onSelectedChanged(boolean selected) {


    }

    /**
     * Subclasses can override this to use another title layout. It is called during superclass
     * construction, before subclass fields are set.
     */
    public int getTitleLayoutId() {
        return R.layout.view_portrait_trend_title;
    }

    @Override
    public void initTitle(ViewGroup titleParent) {
        titleView = LayoutInflater.from(getContext()).inflate(getTitleLayoutId(), titleParent);
        averagePriceView = titleView.findViewById(R.id.average_price_value);
    }


    public PortraitTrendWidget(Context context) {
        super(context);
    }

    public PortraitTrendWidget(Context context, int layoutId) {
        super(context, layoutId);

    }
}
