/*
 * Tracks which candles are visible, as the window startIndex to endIndex over maxCount candles,
 * and a zoom scale at which 60 candles fill the view at scale 1. Drags go through dragBy and
 * scrollBy. Pinch zoom calls saveState once and then rescale with factors relative to that saved
 * state, and fitTo combines the two. Window changes notify the listener, and applyTo pushes the
 * window into an IndicatorChart. setMaxCount must be called once the candle count is known, since
 * the clamps depend on it.
 */
package com.talladex.quote.stock_detail;

public class ViewWindow {

    public interface ViewWindowListener {
        public void onRangeChanged(int startIndex, int endIndex, float scale);
    }

    private int startIndex;
    private int endIndex;

    private int savedStartIndex;
    private int savedEndIndex;

    /**
     * End index at saveState; rescale keeps it fixed and moves the start.
     */
    private int anchorEnd;

    private float savedScale = 1.0f;
    private float scale = 1.0f;

    // 界面可见的蜡烛数量
    private int visibleCount = 60;

    private float minScale = 1.0f;

    private int maxCount;

    /**
     * Drag distance in pixels not yet worth a whole step.
     */
    private float pendingOffset;

    private ViewWindowListener listener;

    public ViewWindow() {

    }

    public int getEndIndex() {
        return endIndex;
    }

    public int getVisibleCount() {
        return visibleCount;
    }

    public int getStartIndex() {
        return startIndex;
    }

    /**
     * Width 600 at scale 1 gives steps of 10, so offset 95 with start 40 gives index 49.
     */
    public int indexAtOffset(int width, float offset) {
        return (int) (offset / stepSize(width)) + startIndex;
    }

    float stepSize(int width) {
        return width * scale / 60F;
    }

    public float getScale() {
        return scale;
    }

    public void applyTo(IndicatorChart indicatorChart) {

        indicatorChart.setRange(startIndex, endIndex, scale);
    }

    public boolean isAtEnd() {

        // True only at the newest candle with at least one screen of candles before the end; with
        // scale 1 and maxCount 40 it is false.
        return endIndex == maxCount && endIndex >= 60F / scale;
    }

    public boolean isAtStart() {

        return startIndex == 0;
    }

    public void saveState(int end) {

        savedStartIndex = startIndex;
        savedEndIndex = endIndex;
        savedScale = scale;
        // 缩放锚点取当前的结束位置
        anchorEnd = endIndex;
    }

    public void resetOffset() {

        this.pendingOffset = 0;
    }

    /**
     * newScale is savedScale times factorScale, clamped to minScale..2. The visible count is the
     * larger of 60 / newScale and avail / factorScale (at least 30), then capped at 500 and
     * maxCount. After saveState at 40..100 and scale 1, factor 1.5 gives scale 1.5, 40 candles and
     * window 60..100.
     */
    public void rescale(float factorScale) {

        float newScale = savedScale * factorScale;

        if (newScale > 2)
            newScale = 2;

        if (newScale < minScale)
            newScale = minScale;

        int newVisibleCount = Math.round(60F / newScale);

        float avail = savedEndIndex - savedStartIndex;
        
        int maxZoomIn = Math.round(avail / factorScale);
        if (maxZoomIn < 30)
            maxZoomIn = 30;

        if (newVisibleCount <= maxZoomIn)
            newVisibleCount = maxZoomIn;

        if (newVisibleCount > 500)
            newVisibleCount = 500;

        if (newVisibleCount > maxCount)
            newVisibleCount = maxCount;

        boolean notifyUpdate = scale != newScale;
        scale = newScale;

        if (newVisibleCount != visibleCount) {

            visibleCount = newVisibleCount;
            // Because anchorEnd equals savedEndIndex after saveState, this is anchorEnd -
            // newVisibleCount up to rounding; as the count never exceeds maxCount, the shift at
            // the end keeps startIndex non-negative.
            startIndex = anchorEnd - Math.round((anchorEnd - savedStartIndex) * (newVisibleCount / avail));

            if (startIndex <= 0)
                startIndex = 0;
            endIndex = startIndex + newVisibleCount;

            if (endIndex > maxCount) {
                endIndex = maxCount;
                startIndex = maxCount - newVisibleCount;
            }

            notifyUpdate = true;
        }

        if (notifyUpdate && listener != null)
            listener.onRangeChanged(startIndex, endIndex, scale);
    }

    /**
     * int truncation moves whole steps in either direction; at step 10, drags of 4 and 7 add to
     * 11, scroll one step and leave 1.
     */
    public void dragBy(float offset, int width) {

        pendingOffset += offset;

        float stepSize = stepSize(width);
        int moveSteps = (int) (pendingOffset / stepSize);
        scrollBy(moveSteps);

        // Whole steps are removed from the pending offset even when scrollBy clamps them, so
        // overscroll past either end is not kept.
        pendingOffset -= moveSteps * stepSize;
    }

    /**
     * Positive offsets move toward higher indices; the offset is clamped so a window inside
     * 0..maxCount stays inside it, and the applied offset is returned. Start 5 with offset -8
     * moves by -5.
     */
    public int scrollBy(int offset) {

        final boolean scrollFuture = offset >= 0;

        if (scrollFuture) {

            int canMove = maxCount - endIndex;

            if (canMove < offset)
                offset = canMove;
        } else {

            if (startIndex + offset < 0)
                offset = -startIndex;
        }

        if (offset != 0) {

            startIndex += offset;
            endIndex += offset;

            if (listener != null) {
                listener.onRangeChanged(startIndex, endIndex, scale);
            }
        }

        return offset;
    }

    /**
     * Empty ranges and unchanged values are ignored; the range is not clamped and visibleCount is
     * left as it was.
     */
    public void setRange(int _startIndex, int _endIndex, float _scale) {

        if (_startIndex == _endIndex)
            return;

        if (startIndex == _startIndex && endIndex == _endIndex && scale == _scale)
            return;

        startIndex = _startIndex;
        endIndex = _endIndex;
        scale = _scale;

        if (listener != null)
            listener.onRangeChanged(startIndex, endIndex, scale);
    }

    /**
     * The factor fits point candles: 60 visible and point 120 give 0.5, which rescale turns into
     * 120 visible from the current window at scale 1.
     */
    public void fitTo(int point) {

        final float targetScale = ((float) visibleCount) / Math.min(point, maxCount);

        saveState(endIndex);
        rescale(targetScale);
    }

    /**
     * minScale is 60 / max capped at 1, so zooming out can show every candle. The window jumps to
     * the last 60 candles when it was empty or data was already loaded: max 100 gives 40..100 and
     * max 30 gives 0..30.
     */
    public void setMaxCount(int max) {

        if (maxCount == max)
            return;

        if (max == 0)
            minScale = 1.0f;
        else
            minScale = Math.min(60f / max, 1);

        if (((startIndex == 0 && endIndex == 0) || (maxCount > 0))) {

            endIndex = Math.max(0, max);
            startIndex = Math.max(0, endIndex - 60);
            scale = 1;
        }

        maxCount = max;
        visibleCount = Math.min(endIndex - startIndex, maxCount);

        if (listener != null)
            listener.onRangeChanged(startIndex, endIndex, scale);
    }

    public void setListener(ViewWindowListener listener) {

        this.listener = listener;
    }
}
