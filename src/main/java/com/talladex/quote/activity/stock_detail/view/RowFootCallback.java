package com.talladex.quote.activity.stock_detail.view;

/**
 * 列表行脚部状态回调。
 */
public interface RowFootCallback {

    /**
     * 脚部状态变化时回调。
     */
    void onFootChanged(boolean isFoot);
}
