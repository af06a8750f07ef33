package com.talladex.trade.fragment;

import com.talladex.base.fragment.LazyLoadFragment;

/**
 * 基础交易页
 */
public abstract class BaseTradeFragment extends LazyLoadFragment {

    /**
     * Subclasses blank out all displayed data here.
     */
    protected abstract void clearViews();

    /**
     * Public here, as TradeMainFragment refreshes the page it shows through it.
     */
    @Override
    public void onRefresh() {
        super.onRefresh();
    }

}
