/*
 * Shows the markets under the "us_etf" key of the "美股" config tab as DzMarketListView pages with
 * the no-value layouts, hides the tab strip and sets a fixed heading. The more action opens a
 * ranking page with a true rank-type flag, business value 10 and the same title as the heading.
 */
package com.talladex.quote.fragment.list;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.quote.R;
import com.talladex.quote.data.QuoteConfig;

import java.util.ArrayList;
import java.util.List;

public class DzUSETFListComponent extends DzListComponent {
    public DzUSETFListComponent(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_rankinglist_tabcenter_component;
    }

    @Override
    protected void initData() {
        // titleLists and views stay index-aligned; when the config tab or its market list is
        // missing or empty, both are left empty.
        titleLists = new ArrayList<>();
        views = new ArrayList<>();
        TabParser tab = QuoteConfig.getInstance().getDzTab("美股");
        if (tab != null) {
            List<MarketConfig> markets = tab.markets.get("us_etf");
            if (markets != null && !markets.isEmpty()) {
                for (int i = 0; i < markets.size(); i++) {
                    MarketConfig market = markets.get(i);
                    titleLists.add(market.marketName);
                    DzMarketListView marketView = new DzMarketListView(mContext, market, R.layout.view_novalue_rankinglist, R.layout.view_marketlist_novalue_item);
                    views.add(marketView);
                }
            }

        }
    }

    @Override
    protected void initView() {
        super.initView();
        tvTabName.setText("美国ETF");
        mTabLayout.setVisibility(GONE);
    }

    @Override
    protected void onMoreClick() {
        TFRouterProxy.route("1-41-9")
                .withBoolean("key_quote_rank_type", true)
                .withInt("key_quote_rank_business", 10)
                .withString("key_title", "美国ETF")
                .navigation(mContext);
    }

    /**
     * No tab strip binding happens here; the strip is hidden in initView instead.
     */
    @Override
    protected void bindSlidingLayout() {

    }
}
