/*
 * Ranking pager for the "沪深港通" tab, with one page per market under "rankinglist". It uses the
 * no-tab-name layout and its own tab styling, and its more button routes with rank type 100005 and
 * the current page index. Titles and pages are added in pairs so they stay aligned; no tab or no
 * markets means no pages.
 */
package com.talladex.quote.fragment.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.base.util.DisplayUtils;
import com.talladex.quote.R;
import com.talladex.quote.data.QuoteConfig;

import java.util.ArrayList;
import java.util.List;

public class DzHSListComponent extends DzListComponent {

    public DzHSListComponent(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void bindSlidingLayout() {
        // Uses the same layout mode as the base class, but indicator mode 2 instead of 3, text
        // size 15 and 40 dp tab margins. The pager is attached at the end of the chain, after the
        // style is set.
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
    protected void initData() {
        titleLists = new ArrayList<String>();
        views = new ArrayList<View>();
        TabParser tab = QuoteConfig.getInstance().getDzTab("沪深港通");
        if (tab != null) {
            List<MarketConfig> markets = tab.markets.get("rankinglist");
            if (markets != null && !markets.isEmpty()) {
                for (int i = 0; i < markets.size(); ++i) {
                    MarketConfig market = markets.get(i);
                    titleLists.add(market.marketName);
                    views.add(new DzMarketListView(mContext, market, R.layout.view_rankinglist, R.layout.view_marketlist_item));
                }
            }
        }
    }

    @Override
    protected void onMoreClick() {
        TFRouterProxy.route("1-41-5").withInt("key_quote_rank_type", 100005).withInt("display_index", mViewPager.getCurrentItem()).navigation(mContext);
    }
}
