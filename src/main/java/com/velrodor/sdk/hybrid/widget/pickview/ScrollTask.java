/*
 * Eases a UPPickView toward a resting offset on timer ticks. Each run adds a tenth of the
 * remaining distance, at least one unit in its sign, to totalScrollY and posts 1000 to the view's
 * handler. Once at most one unit is left, it calls cancelFuture and posts 3000 instead.
 */
package com.velrodor.sdk.hybrid.widget.pickview;

import java.util.TimerTask;

/**
 * 周期性的执行滚动，直到滚动结束
 */

public final class ScrollTask extends TimerTask {
    private final UPPickView pickView;
    /**
     * 初始距离
     */
    private int initialDistance;
    /**
     * 剩余的距离
     */
    private int remainingDistance;
    /**
     * 滚动的步长
     */
    private int scrollStep;

    public ScrollTask(UPPickView pickView, int fixDistance) {
        this.pickView = pickView;
        this.initialDistance = fixDistance;
        // MAX_VALUE marks a task that has not run yet, so the first run loads fixDistance.
        remainingDistance = Integer.MAX_VALUE;
        scrollStep = 0;
    }

    @Override
    public final void run() {
        if (remainingDistance == Integer.MAX_VALUE) {
            remainingDistance = initialDistance;
        }
        //将剩余滚动距离的10%当做每次滚动的距离
        scrollStep = (int) (remainingDistance * 0.1f);
        if (scrollStep == 0) {
            //如果剩余的距离很小的话, 设置一个值, 让它滚动完它
            if (remainingDistance < 0) {
                scrollStep = -1;
            } else {
                scrollStep = 1;
            }
        }
        // Example: 25 gives a step of 2 (2.5 truncated), -25 gives -2, and 5 gives 0, which
        // becomes 1. A remaining 1, 0 or -1 ends the task here without moving.
        if (Math.abs(remainingDistance) <= 1) {
            pickView.cancelFuture();
            pickView.getHandler().sendEmptyMessage(3000);
        } else {
            pickView.setTotalScrollY(pickView.getTotalScrollY() + scrollStep);
            //非循环状态下
            if (!pickView.isLoop()) {
                float itemHeight = pickView.getItemHeight();
                float top = -pickView.getInitPosition() * itemHeight;
                float bottom = (pickView.getItemsCount() - 1 - pickView.getInitPosition()) * itemHeight;
                // With initPosition 2, itemHeight 40 and 5 items, the limits are -80 and 80.
                // Reaching either one undoes this step and stops.
                if (pickView.getTotalScrollY() <= top || pickView.getTotalScrollY() >= bottom) {
                    pickView.setTotalScrollY(pickView.getTotalScrollY() - scrollStep);
                    pickView.cancelFuture();
                    pickView.getHandler().sendEmptyMessage(3000);
                    return;
                }
            }
            pickView.getHandler().sendEmptyMessage(1000);
            remainingDistance -= scrollStep;
        }
    }
}
