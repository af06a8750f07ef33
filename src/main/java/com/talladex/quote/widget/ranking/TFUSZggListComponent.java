/*
 * Card that builds one page per market from the "zgg" list of the 美股 tab, with the market names as
 * tab titles. It uses the no-tab ranking layout with a styled tab strip bound to mViewPager. The
 * more button reuses the route that TFUSBpListComponent opens, but passes a different rank type
 * and the page now shown.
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

/**
 * 中概股
 */
public class TFUSZggListComponent extends TFListComponent {

    public TFUSZggListComponent(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void bindSlidingLayout() {
        // The styling calls are chained, and the chain ends by attaching the tab strip to
        // mViewPager.
        mTabLayout.setTabLayoutMode(2).setIndicatorMode(2).setTextSize(15).setTabMargin(DisplayUtils.dpToPx(40)).setTransparentBackground(true).setViewPagerWithAdapter(mViewPager);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_rankinglist_notab_component;
    }

    @Override
    protected void initData() {
        // New lists each call, so pages never pile up. If the tab or its "zgg" list is absent or
        // empty, no pages are built.
        titleLists = new ArrayList<>();
        views = new ArrayList<>();

        // 构建市场列表集合
        TFMarketTab tabCate = QuoteConfig.getInstance().getTab("美股");
        if (tabCate != null){
            List<TFMarket> marketList = tabCate.getMarkets().get("zgg");
            if (marketList != null && !marketList.isEmpty()){
                for (int i = 0; i < marketList.size(); i++) {
                    TFMarket titleInfo = marketList.get(i);
                    titleLists.add(titleInfo.getName());
                    // The list view is added at the same index as its title.
                    TFMarketListView marketListView = new TFMarketListView(mContext, titleInfo, R.layout.view_rankinglist, R.layout.view_marketlist_item);
                    views.add(marketListView);
                }
            }
        }
    }


    @Override
    protected void onMoreClick() {

        // The rank type 100003 distinguishes this card from the one that sends 100004 on the same
        // route.
        TFRouterProxy.route("1-41-5")
                .withInt("key_quote_rank_type", 100003)
                .withInt("display_index", mViewPager.getCurrentItem())
                .navigation(mContext);

    }
}
