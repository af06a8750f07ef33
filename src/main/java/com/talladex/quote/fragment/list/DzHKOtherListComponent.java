/*
 * Builds a second ranking pager for the "港股" tab from the markets under "otherrankinglist", using
 * the no-value ranking and item layouts. It gives the block a fixed label and routes the more
 * button with rank type 100002. Titles and pages are added in pairs, so they stay aligned. No tab,
 * or no markets, means no pages.
 */
package com.talladex.quote.fragment.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.quote.R;
import com.talladex.quote.data.QuoteConfig;

import java.util.ArrayList;
import java.util.List;

public class DzHKOtherListComponent extends DzListComponent {

    public DzHKOtherListComponent(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initData() {
        titleLists = new ArrayList<String>();
        views = new ArrayList<View>();
        TabParser tab = QuoteConfig.getInstance().getDzTab("港股");
        if (tab != null) {
            List<MarketConfig> markets = tab.markets.get("otherrankinglist");
            if (markets != null && !markets.isEmpty()) {
                for (int i = 0; i < markets.size(); ++i) {
                    MarketConfig market = markets.get(i);
                    titleLists.add(market.marketName);
                    views.add(new DzMarketListView(mContext, market, R.layout.view_novalue_rankinglist, R.layout.view_marketlist_novalue_item));
                }
            }
        }
    }

    @Override
    protected void initView() {
        // super.initView must run first, because it inflates the layout and assigns tvTabName; the
        // field is null before that call.
        super.initView();
        tvTabName.setText("其他板块");
    }

    @Override
    protected void onMoreClick() {
        TFRouterProxy.route("1-41-5").withInt("key_quote_rank_type", 100002).withInt("display_index", mViewPager.getCurrentItem()).navigation(mContext);
    }
}
