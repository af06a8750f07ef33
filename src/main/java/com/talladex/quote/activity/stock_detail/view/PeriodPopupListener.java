package com.talladex.quote.activity.stock_detail.view;

import android.view.View;

/**
 * 周期选择弹窗回调。
 */
public interface PeriodPopupListener {

    /**
     * 弹出周期选择面板。
     * @param anchorView  弹窗锚定的 View
     * @param type        弹窗类型
     */
    void showPeriodPopup(View anchorView, int type);
}
