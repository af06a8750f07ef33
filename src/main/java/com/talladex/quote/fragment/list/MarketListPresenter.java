package com.talladex.quote.fragment.list;

import net.valvarex.quote.sdk.Field;

/**
 * The sortType of sortBy takes the order values of DzMarketListView: 0 none, 1 up, 2 down.
 */
public interface MarketListPresenter {
    /**
     * 刷新数据
     */
    void refresh();

    /**
     * 恢复定时刷新
     */
    void resumeRefresh();

    /**
     * 停止当前请求
     */
    void cancelRequest();

    /**
     * 排序
     * @param field Field
     * @param sortType int
     */
    void sortBy(Field field, int sortType);


    /**
     * 设置Market
     * @param market MarketConfig
     */
    void setMarket(MarketConfig market);

    /**
     * 暂停
     */
    void onPause();

    /**
     * 开始
     */
    void start();
}
