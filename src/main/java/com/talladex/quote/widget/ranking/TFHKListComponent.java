/*
 * Builds a ranking pager from the tab QuoteConfig returns for the key below: each market under
 * that tab's "rankinglist" entry becomes one page, titled by the market name and shown by a
 * TFMarketListView with the standard ranking layouts. The base constructor calls initData before
 * initView, so both lists are filled before the pager adapter is built.
 */
package com.talladex.quote.widget.ranking;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.quote.R;
import com.talladex.quote.data.QuoteConfig;
import com.talladex.quote.model.TFMarket;
import com.talladex.quote.model.TFMarketTab;

import java.util.ArrayList;
import java.util.List;

public class TFHKListComponent extends TFListComponent {

    public TFHKListComponent(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initData() {
        titleLists = new ArrayList<>();
        views = new ArrayList<>();

        // When the tab or its list is missing or empty, both lists stay empty and the pager gets
        // no pages.
        TFMarketTab tab = QuoteConfig.getInstance().getTab("港股");
        if (tab != null) {
            List<TFMarket> list = tab.getMarkets().get("rankinglist");
            if (list != null && !list.isEmpty()) {
                for (int i = 0; i < list.size(); i++) {
                    TFMarket market = list.get(i);
                    titleLists.add(market.getName());
                    views.add(new TFMarketListView(mContext, market, R.layout.view_rankinglist, R.layout.view_marketlist_item));
                }
            }
        }
    }

    @Override
    protected void onMoreClick() {
        // The display index is the pager's current page, so the full ranking screen opens on the
        // list the user is looking at.
        TFRouterProxy.route("1-41-5")
                .withInt("key_quote_rank_type", 100001)
                .withInt("display_index", mViewPager.getCurrentItem())
                .navigation(mContext);
    }

    @Override
    public void onRefresh(Handler mHandler) {

    }
}
