/*
 * Works like the standard HK ranking pager, but its pages come from the "otherrankinglist" markets
 * of the same tab and use the no-value list and row layouts. It also sets its own header label and
 * opens the full ranking with its own rank type.
 */
package com.talladex.quote.widget.ranking;

import android.content.Context;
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

public class TFHKOtherListComponent extends TFListComponent {

    public TFHKOtherListComponent(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initData() {
        titleLists = new ArrayList<>();
        views = new ArrayList<>();

        // A missing tab, a missing list or an empty list leaves both lists empty, so the pager has
        // no pages.
        TFMarketTab tab = QuoteConfig.getInstance().getTab("港股");
        if (tab != null) {
            List<TFMarket> list = tab.getMarkets().get("otherrankinglist");
            if (list != null && !list.isEmpty()) {
                for (int i = 0; i < list.size(); i++) {
                    TFMarket market = list.get(i);
                    titleLists.add(market.getName());
                    views.add(new TFMarketListView(mContext, market, R.layout.view_novalue_rankinglist, R.layout.view_marketlist_novalue_item));
                }
            }
        }
    }

    @Override
    protected void initView() {
        // super.initView inflates the layout and assigns tvTabName, so the label can only be set
        // after that call.
        super.initView();
        tvTabName.setText("其他板块");
    }

    @Override
    protected void onMoreClick() {
        // Only the rank type differs from the standard HK component; the pager's current index
        // still picks the page to open on.
        TFRouterProxy.route("1-41-5")
                .withInt("key_quote_rank_type", 100002)
                .withInt("display_index", mViewPager.getCurrentItem())
                .navigation(mContext);
    }
}
