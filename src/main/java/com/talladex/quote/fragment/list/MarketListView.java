package com.talladex.quote.fragment.list;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * Implemented by DzMarketListView. There getContext comes from View, and getOnClickedListener
 * returns null.
 */
public interface MarketListView {
    /**
     * 获取Market数据
     * @return MarketConfig
     */
    MarketConfig getMarket();

    /**
     * 获取Context
     * @return Context
     */
    Context getContext();

    /**
     * 传递排序数据到 {@link DzMarketListAdapter#replaceData(List, int, int, Boolean)}
     */
    void showItems(List<QuoteRow> items, int start, int end, Boolean isPush);

    void refreshComplete();

    void refreshFailed();

    void refreshCancel();

    /**
     * 传递排序数据到 {@link DzMarketListAdapter#updateData(List, int, int)}
     */
    void updateItems(List<QuoteRow> items, int start, int end);

    View.OnClickListener getOnClickedListener();
}
