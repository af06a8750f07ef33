package com.talladex.quote.kline.widget;

import com.talladex.quote.kline.view.TitleBarView;

import java.util.List;

/**
 * Operations KLineWidget offers to the renderers it passes itself to.
 */
public interface KLineActions {
    void hideCrossWindow();

    void showCrossWindow(boolean force, int position, List<TitleBarView.TitleItem> list);

    void switchViceIndex();

    void setMaLabels(String conten1, String content2, String conten3, String conten4);
}
