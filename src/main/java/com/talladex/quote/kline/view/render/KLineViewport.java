/*
 * Keeps the window [start, end) of bars shown out of totalCount, plus the zoom scale, and reports
 * each change to the listener. scrollBy turns pixel distances into whole bars, keeping the
 * remainder in pendingOffset, and moveBy clamps that shift to the data. Zooming is two steps:
 * saveAnchor snapshots the range and scale, then applyScale takes factors relative to that
 * snapshot, so repeated calls in one gesture do not compound. setTotalCount recomputes the
 * smallest scale and snaps the window to the latest bars.
 */
package com.talladex.quote.kline.view.render;

public class KLineViewport {
    /**
     * Bars shown at scale 1; scale s shows about 60 / s bars.
     */
    private static final int VISIBLE_BAR_COUNT = 60;
    /** 最多显示的 K 线数 */
    private static final int MAX_VISIBLE_BAR_COUNT = 500;
    private static final float MAX_SCALE = 2.0f;

    private ViewportListener listener;

    /*
     * 当前显示的 K 线范围是 [start, end)
     */
    private int start;
    private int end;
    private int visibleCount = VISIBLE_BAR_COUNT;

    private int totalCount;

    private float scale = 1.0f;

    private float minScale = 1.0f;

    /** 当前拖动时候的滑动距离 */
    private float pendingOffset;

    private int anchorStart;
    private int anchorEnd;
    private float anchorScale = 1.0f;
    /** 缩放时的基准位置 */
    private int anchorPivot;

    public void setListener(ViewportListener listener) {
        this.listener = listener;
    }

    public int getEnd() {
        return end;
    }

    public int getVisibleCount() {
        return visibleCount;
    }

    public int getStart() {
        return start;
    }

    /**
     * 将像素点转换成 K 线的序号
     *
     * @param width  宽度
     * @param offset 偏移量
     */
    public int pixelsToIndex(int width, float offset) {
        return (int) (offset / barWidth(width)) + start;
    }

    /**
     * Pixels per bar: a 600 px chart at scale 1 gives 10, at scale 2 gives 20.
     */
    float barWidth(int width) {
        return width * scale / VISIBLE_BAR_COUNT;
    }

    public float getScale() {
        return scale;
    }

    public void pushTo(IndicatorRender indicatorRender) {
        indicatorRender.setViewport(start, end, scale);
    }

    public boolean isAtEnd() {
        // Also needs enough bars to fill the screen: at scale 1 with 40 bars in total, end is 40
        // but below 60, so this is false.
        return end == totalCount && end >= VISIBLE_BAR_COUNT / scale;
    }

    public boolean isAtStart() {
        return start == 0;
    }

    public interface ViewportListener {
        void onRangeChanged(int start, int end, float scale);
    }

    public void saveAnchor(int pivotIndex) {
        anchorStart = start;
        anchorEnd = end;
        anchorScale = scale;
        // The pivot is the current end, so zooming keeps the last visible bar in place.
        anchorPivot = end;
    }

    public void resetPendingOffset() {
        pendingOffset = 0;
    }

    public void applyScale(float scaleFactor) {

        float newScale = anchorScale * scaleFactor;
        if (newScale > MAX_SCALE) {
            newScale = MAX_SCALE;
        }
        if (newScale < minScale) {
            newScale = minScale;
        }

        // Example: an anchor of 60 bars at scale 1 and factor 1.5 give scale 1.5 and round(60 /
        // 1.5) = 40 bars; factor 3 caps scale at 2, giving 30.
        int newVisibleCount = Math.round(VISIBLE_BAR_COUNT / newScale);
        int anchorVisible = anchorEnd - anchorStart;

        int anchorPivotVisible = Math.round(anchorVisible / scaleFactor);
        // 最少显示 30 个
        if (anchorPivotVisible < 30) {
            anchorPivotVisible = 30;
        }
        if (newVisibleCount <= anchorPivotVisible) {
            newVisibleCount = anchorPivotVisible;
        }

        // Never more bars than exist or than 500, so the clamp at the end of the range below
        // cannot push start negative.
        int maxVisibleCount = Math.min(totalCount, MAX_VISIBLE_BAR_COUNT);
        if (newVisibleCount > maxVisibleCount) {
            newVisibleCount = maxVisibleCount;
        }


        boolean notify = scale != newScale;

        this.scale = newScale;

        if (newVisibleCount != visibleCount) {
            visibleCount = newVisibleCount;

            // Scales the distance from pivot back to anchorStart: anchor [100, 160) shrunk to 40
            // bars gives 160 - round(60 * 40 / 60) = 120, so [120, 160).
            int computed = anchorPivot - Math.round((anchorPivot - anchorStart) * (newVisibleCount / (float) anchorVisible));


            this.start = computed;

            if (start <= 0) {
                start = 0;
            }
            this.end = start + newVisibleCount;
            if (end > totalCount) {
                end = totalCount;
                start = totalCount - newVisibleCount;
            }

            notify = true;
        }

        if (notify && listener != null) {
            listener.onRangeChanged(start, end, scale);
        }

    }

    public void scrollBy(float distanceX, int chartWidth) {
        // end <= totalCount
        // start >= 0
        // pan can be positive number as well as negative number
        pendingOffset += distanceX;

        float barWidth = barWidth(chartWidth);
        // The cast truncates toward zero: with 10 px bars, 25 px moves 2 bars and leaves 5 px
        // pending; negative distances move toward earlier bars.
        int offset = (int) (pendingOffset / barWidth);
        int movedCount = moveBy(offset);

        pendingOffset -= movedCount * barWidth;
    }

    public int moveBy(int offset) {
        // Clamps so end never passes totalCount and start never drops below 0; with totalCount 100
        // and end 95, a request of 10 moves 5. The actual shift is returned.
        if (offset >= 0) {
            if (totalCount - end < offset) {
                offset = totalCount - end;
            }
        } else {
            if (start + offset < 0) {
                offset = -start;
            }
        }

        if (offset != 0) {
            this.start += offset;
            this.end += offset;

            if (listener != null) {
                listener.onRangeChanged(start, end, scale);
            }
        }
        return offset;
    }

    public void setRange(int newStart, int newEnd, float newScale) {
        if (newStart == newEnd) {
            return;
        }
        if (start != newStart || end != newEnd || scale != newScale) {
            start = newStart;
            end = newEnd;
            scale = newScale;
            visibleCount = newEnd - newStart;

            if (listener != null) {
                listener.onRangeChanged(newStart, newEnd, newScale);
            }
        }
    }

    public void scaleTo(int totalCount) {
        // Factor that makes the visible count match the target: 60 shown and a target of 120 give
        // 0.5, which applyScale turns into 120 bars ending at end when at least 120 bars are
        // loaded.
        float scale = (float) visibleCount / Math.min(totalCount, this.totalCount);

        saveAnchor(end);
        applyScale(scale);
    }

    public void setTotalCount(int newTotalCount) {
        if (totalCount != newTotalCount) {

            // The smallest scale shows every bar: 300 bars give 0.2, so zooming out reaches 300
            // bars; fewer than 60 bars keep it at 1.
            minScale = newTotalCount != 0 ? Math.min(1.0f * VISIBLE_BAR_COUNT / newTotalCount, 1.0f) : 1.0f;

            // reset range to the latest bars
            if ((start == 0 && end == 0) || totalCount > 0) {
                int newEnd = Math.max(0, newTotalCount);
                int newStart = Math.max(0, newEnd - VISIBLE_BAR_COUNT);
                end = newEnd;
                start = newStart;
                scale = 1.0f;
            }


            this.totalCount = newTotalCount;
            visibleCount = Math.min(end - start, newTotalCount);

            if (listener != null) {
                listener.onRangeChanged(start, end, scale);
            }
        }
    }
}
