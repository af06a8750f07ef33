/*
 * Builds the ranking pager for the "港股" tab with one page per market under its "rankinglist" key,
 * using the standard ranking and item layouts. Each title and its page are appended together, so
 * the pager's titles and views share indexes. A missing tab, or an empty market list, leaves both
 * lists empty and the pager without pages.
 */
package com.talladex.quote.fragment.list;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.quote.R;
import com.talladex.quote.data.QuoteConfig;

import java.util.ArrayList;
import java.util.List;

public class DzHKListComponent extends DzListComponent {
    public DzHKListComponent(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initData() {
        titleLists = new ArrayList<String>();
        views = new ArrayList<View>();
        TabParser tab = QuoteConfig.getInstance().getDzTab("港股");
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
        // Opens the full ranking screen with rank type 100001 and passes the pager's current page
        // as display_index.
        TFRouterProxy.route("1-41-5").withInt("key_quote_rank_type", 100001).withInt("display_index", mViewPager.getCurrentItem()).navigation(mContext);
    }

    @Override
    public void onRefresh(Handler handler) {

    }
}
