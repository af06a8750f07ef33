/*
 * Receives auto-scroll and visibility changes from LogoWallNotifier.
 */
package com.talladex.main.find.components.logowall;

public interface LogoWallListener {
    void onAutoScrollChanged(boolean autoScroll); //自动滚动通知

    void onVisibilityChanged(boolean visible); //显示隐藏通知
}
