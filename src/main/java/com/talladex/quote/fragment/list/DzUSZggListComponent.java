/*
 * Fills a DzListComponent with one tab per market listed under the "zgg" key of the "美股" config
 * tab, each tab showing a DzMarketListView with the no-value layouts. The tab strip is styled and
 * bound to the view pager. The more action opens a ranking page, passing rank type 100003 and the
 * current page index.
 */
package com.talladex.quote.fragment.list;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.base.util.DisplayUtils;
import com.talladex.quote.R;
import com.talladex.quote.data.QuoteConfig;

import java.util.ArrayList;
import java.util.List;

public class DzUSZggListComponent extends DzListComponent {

    public DzUSZggListComponent(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void bindSlidingLayout() {
        mTabLayout.setTabLayoutMode(2)
                .setIndicatorMode(2)
                .setTextSize(15)
                .setTabMargin(DisplayUtils.dpToPx(40.0F))
                .setTransparentBackground(true)
                .setViewPagerWithAdapter(mViewPager);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_rankinglist_notab_component;
    }

    @Override
    protected void onMoreClick() {
        // display_index is read from the pager at click time, so it reflects the tab now in view.
        TFRouterProxy.route("1-41-5")
                .withInt("key_quote_rank_type", 100003)
                .withInt("display_index", mViewPager.getCurrentItem())
                .navigation(mContext);
    }

    @Override
    protected void initData() {
        // titleLists and views stay index-aligned; when the config tab or its market list is
        // missing or empty, both are left empty and no tabs are built.
        titleLists = new ArrayList<>();
        views = new ArrayList<>();
        TabParser tab = QuoteConfig.getInstance().getDzTab("美股");
        if (tab != null) {
            List<MarketConfig> markets = tab.markets.get("zgg");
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
}
