/*
 * Callbacks through which a chart sets its average-price text and shows or hides the cross popup.
 */
package com.talladex.quote.fenshi.widget;

import com.talladex.quote.kline.view.TitleBarView;

import java.util.List;

public interface CrossInfoListener {

    void setAverageText(String text);

    void hideCrossWindow();

    void showCrossWindow(boolean force, int flag, List<TitleBarView.TitleItem> crossData);

}
