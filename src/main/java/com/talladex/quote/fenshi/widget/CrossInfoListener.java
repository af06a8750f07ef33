package com.talladex.quote.fenshi.widget;

import com.talladex.quote.kline.view.TitleBarView;

import java.util.List;

/**
 * Receives crosshair events from the trend chart so the host can show, fill or hide its info
 * popup.
 */
public interface CrossInfoListener {

    void setAverageText(String str);

    void hideCrossWindow();

    void showCrossWindow(boolean z, int flag, List<TitleBarView.TitleItem> crossData);

}
