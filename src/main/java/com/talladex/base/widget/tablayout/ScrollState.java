package com.talladex.base.widget.tablayout;

/**
 * ViewPager.onPageScrollStateChanged时返回的状态
 */
public interface ScrollState {
    /**
     * 初始或者停止
     */
    int IDLE = 0;
    /**
     * 拖动或滑动
     */
    int DRAGGING = 1;
    /**
     * 正在滑向最终位置
     */
    int SETTLING = 2;
}
