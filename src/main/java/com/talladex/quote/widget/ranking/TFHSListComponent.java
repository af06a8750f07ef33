/*
 * Builds a ranking pager from the "rankinglist" markets of the tab QuoteConfig returns for the key
 * below, with one page per market using the standard ranking layouts. It uses its own container
 * layout and tab strip styling, and its more button opens the full ranking with this component's
 * rank type at the current page.
 */
package com.talladex.quote.widget.ranking;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.base.util.DisplayUtils;
import com.talladex.quote.R;
import com.talladex.quote.data.QuoteConfig;
import com.talladex.quote.model.TFMarket;
import com.talladex.quote.model.TFMarketTab;

import java.util.ArrayList;
import java.util.List;

public class TFHSListComponent extends TFListComponent {

    public TFHSListComponent(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        // initView inflates whatever this returns and then uses vp_rankinglist, tab_rankinglist
        // and more_layout from it, so this layout has to contain those views.
        return R.layout.view_rankinglist_notab_component;
    }

    @Override
    protected void initData() {
        titleLists = new ArrayList<>();
        views = new ArrayList<>();

        TFMarketTab tab = QuoteConfig.getInstance().getTab("沪深港通");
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
    protected void bindSlidingLayout() {
        // Compared with the base, this uses indicator mode 2 instead of 3, text size 15 and a 40dp
        // tab margin, and still ends the chain by binding the pager.
        mTabLayout
                .setTabLayoutMode(2)
                .setIndicatorMode(2)
                .setTextSize(15)
                .setTabMargin(DisplayUtils.dpToPx(40.0F))
                .setTransparentBackground(true)
                .setViewPagerWithAdapter(mViewPager);
    }

    @Override
    protected void onMoreClick() {
        TFRouterProxy.route("1-41-5")
                .withInt("key_quote_rank_type", 100005)
                .withInt("display_index", mViewPager.getCurrentItem())
                .navigation(mContext);
    }
}
