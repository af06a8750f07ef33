/*
 * Card for the "well_known_us" markets of the 美股 tab, shown as a single list without visible tabs.
 * initData builds one page and title per market, in matching order. bindSlidingLayout is left
 * empty and initView hides mTabLayout, so the pager is never attached to a tab strip. The more
 * button opens a route with a flag, a business code and a title rather than a page index.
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

/**
 * 美股知名
 **/
public class TFUSWellKnownListComponent extends TFListComponent {

    public TFUSWellKnownListComponent(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_usrankinglist_component;
    }

    @Override
    protected void initData() {

        // Lists are rebuilt on each call. A missing tab or an empty list leaves the card without
        // pages.
        titleLists = new ArrayList<>();
        views = new ArrayList<>();

        // 构建市场列表集合
        TFMarketTab tabCate = QuoteConfig.getInstance().getTab("美股");
        if (tabCate != null) {
            List<TFMarket> marketList = tabCate.getMarkets().get("well_known_us");
            if (marketList != null && !marketList.isEmpty()) {
                for (int i = 0; i < marketList.size(); i++) {
                    TFMarket titleInfo = marketList.get(i);
                    titleLists.add(titleInfo.getName());
                    TFMarketListView marketList1 = new TFMarketListView(mContext, titleInfo,
                            R.layout.view_rankinglist, R.layout.view_marketlist_item);
                    views.add(marketList1);
                }
            }
        }
    }

    /**
     * Left empty so the tab layout is never attached to mViewPager, matching the hidden tabs in
     * initView.
     */
    @Override
    protected void bindSlidingLayout() {
    }

    @Override
    protected void initView() {
        super.initView();
        tvTabName.setText("知名美股");
        // Hidden after the parent setup, so only the pager content and the heading show.
        mTabLayout.setVisibility(GONE);
    }

    @Override
    protected void onMoreClick() {

        // Unlike the other cards, key_quote_rank_type is sent here as a boolean, together with a
        // business code and the heading text. No page index is passed.
        TFRouterProxy.route("1-41-9")
                .withBoolean("key_quote_rank_type", true)
                .withInt("key_quote_rank_business", 9)
                .withString("key_title", "知名美股")
                .navigation(mContext);

    }
}
