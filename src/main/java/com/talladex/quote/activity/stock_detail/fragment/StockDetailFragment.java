package com.talladex.quote.activity.stock_detail.fragment;

import com.talladex.base.fragment.LazyLoadFragment;

/**
 * 股票详情界面
 */
public abstract class StockDetailFragment extends LazyLoadFragment {

    /**加载数据，子类必须实现加载数据的方法*/
    public abstract void loadData();

    /** Each time the page is shown it refreshes its data (refreshData; pages that load otherwise leave it empty). */
    @Override
    protected void onPageShow() {
        refreshData();
    }
}
