/*
 * Callbacks a chart uses to show or hide its crosshair popup, cycle the sub-chart indicator and
 * set four moving-average labels.
 */
package com.talladex.quote.kline.widget;

import com.talladex.quote.kline.view.TitleBarView;

import java.util.List;

public interface KLineActions {
    void hideCrossWindow();

    void showCrossWindow(boolean force, int position, List<TitleBarView.TitleItem> list);

    void switchViceIndex();

    void setMaLabels(String ma5Label, String ma10Label, String ma20Label, String ma60Label);
}
