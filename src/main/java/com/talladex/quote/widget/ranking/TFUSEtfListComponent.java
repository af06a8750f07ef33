/*
 * Card listing the "etf" markets of the 美股 tab, one page and one title per market, added at
 * matching indexes. It keeps the inherited layout and tab binding, only setting its heading text.
 * It opens its own route with the visible page index.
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
 * 美股ETF
 */
public class TFUSEtfListComponent extends TFListComponent {

    public TFUSEtfListComponent(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initData() {
        // Fresh lists on each call. Without the tab or with an empty "etf" list, the card ends up
        // with no pages.
        titleLists = new ArrayList<>();
        views = new ArrayList<>();

        // 构建市场列表集合
        TFMarketTab tabCate = QuoteConfig.getInstance().getTab("美股");
        if (tabCate != null){
            List<TFMarket> marketList = tabCate.getMarkets().get("etf");
            if (marketList != null && !marketList.isEmpty()){
                for (int i = 0; i < marketList.size(); i++) {
                    TFMarket titleInfo = marketList.get(i);
                    titleLists.add(titleInfo.getName());
                    // Each page shares the ranking list layout and item layout used by the other
                    // cards.
                    TFMarketListView marketList1 = new TFMarketListView(mContext, titleInfo, R.layout.view_rankinglist, R.layout.view_marketlist_item);
                    views.add(marketList1);
                }
            }
        }
    }


    @Override
    protected void initView() {
        // The parent's view setup must run first, since it is what makes tvTabName usable here.
        super.initView();
        tvTabName.setText("美国ETF");
    }

    @Override
    protected void onMoreClick() {

        // Only the visible page index is passed; no rank type is sent.
        TFRouterProxy.route("1-41-7")
                .withInt("display_index", mViewPager.getCurrentItem())
                .navigation(mContext);

    }

}
