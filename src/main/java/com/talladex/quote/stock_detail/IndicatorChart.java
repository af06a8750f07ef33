/*
 * Shared base for the chart panels, holding a flag bitmask of drawable parts, the visible index
 * window, the zoom scale and the highest/lowest price range. setRange stores a new window and
 * calls the subclass's recalcRange, which refreshes highest and lowest over computeStart to
 * computeEnd. Drawing code then uses unitWidth for horizontal spacing and priceToPixel for
 * vertical scaling. Touch positions from the IndicatorCallback become item indices through
 * touchIndex, which itemAtTouch and valueAtTouch build on. Subclasses supply count, recalcRange,
 * formatValue and the two draw methods.
 */
package com.talladex.quote.stock_detail;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.talladex.base.util.DisplayUtils;
import com.talladex.common.utils.MarketQuoteFormatter;
import com.talladex.quote.R;
import com.talladex.quote.contants.QuoteConstants;
import com.talladex.quote.kline.view.render.RenderResources;
import com.talladex.tfi_export_new_quote.TradeTimeCache;
import com.talladex.tfi_export_new_quote.bean.StockBrief;

import java.util.ArrayList;
import java.util.List;

import net.valvarex.quote.sdk.entity.CandleStick;
import net.valvarex.quote.sdk.entity.Quotation;
import net.valvarex.quote.sdk.entity.TrendDaySet;

/**
 * 主图，副图图表抽象基类
 */
public abstract class IndicatorChart {

    /**
     * Single-bit masks, combined with | in the constructor or addFlags and tested by the isBit
     * methods.
     */
    private static final int FLAG_NONE = 0;

    public static final int FLAG_BIT0 = 0x01;
    public static final int FLAG_BIT1 = 0x02;
    public static final int FLAG_BIT2 = 0x04;
    public static final int FLAG_BIT3 = 0x08;
    public static final int FLAG_BIT4 = 0x10;
    public static final int FLAG_BIT5 = 0x20;
    public static final int FLAG_BIT6 = 0x40;
    public static final int FLAG_BIT7 = 0x80;
    public static final int FLAG_BIT8 = 0x100;
    public static final int FLAG_BIT9 = 0x200;
    public static final int FLAG_BIT10 = 0x400;

    private int flags = FLAG_NONE;

    /**
     * The visible window as item indices, start inclusive and end exclusive, as the loops bounded
     * by computeStart and computeEnd use them.
     */
    private int startIndex;
    private int endIndex;

    int candleCount;

    final ArrayList<Float> values = new ArrayList<>();

    protected DetailCallback listener;
    protected TrendCrossCallback dataSource;

    final Context context;
    final IndicatorCallback callback;

    /**
     * Session minutes loaded once, on the first setDetailData; trendCount is their wrapped total
     * and, when positive, switches unitWidth to spacing by minute.
     */
    short[][] trendData;
    protected int trendCount;
    int interval = 1;
    /**
     * Price range of the visible items, kept current by subclass recalcRange and read by
     * priceToPixel.
     */
    double lowest;
    double highest;

    /**
     * Zoom factor from setRange; it scales pointWidth and, when there is no trend data, unitWidth.
     */
    private float pixelScale = 1;

    protected Quotation qot;
    protected StockBrief stockBrief;

    IndicatorChart(Context c, IndicatorCallback callback, int f) {
        this.context = c;
        this.callback = callback;
        this.flags = f;

        if (callback == null) {
            throw new IllegalArgumentException("callback cannot be null !");
        }
    }

    /**
     * Returns -1 when there is no touch or the step is zero, 0 for touches left of the origin, and
     * otherwise the truncated realX / step relative to the window start, with no upper clamp;
     * realX 95 at step 10 gives 9.
     */
    private int touchIndex(int width) {

        if (!callback.hasTouch())
            return -1;

        int touchIndex;
        float realX = callback.getRealTouchX();

        if (realX < 0) {
            touchIndex = 0;
        } else {
            float step = unitWidth(width);

            if (step == 0)
                return -1;

            touchIndex = (int) (realX / step);
        }

        return touchIndex;
    }

    /**
     * Removes only the given bits: flags 0x19 cleared with 0x08 becomes 0x11.
     */
    public void clearFlags(int f) {
        flags = (~f) & flags;
    }

    /**
     * recalcRange runs only when the window or scale changes; the scale is compared exactly.
     */
    public void setRange(int _startIndex, int _endIndex, float scale) {

        if (_startIndex == startIndex && _endIndex == endIndex && pixelScale == scale)
            return;

        pixelScale = scale;
        startIndex = _startIndex;
        endIndex = _endIndex;

        recalcRange();
    }

    public void setData(int count, List<CandleStick> data) {
        candleCount = count;
    }

    /**
     * quotation and interval are replaced only by a non-null or positive value, while stockBrief
     * is always replaced; t must be non-null on the first call because its exchangeId is read to
     * load trendData.
     */
    public void setDetailData(int interval, TrendDaySet daySet, StockBrief t, Quotation quotation) {

        stockBrief = t;

        if (quotation != null) {
            qot = quotation;
        }

        if (interval > 0) {
            this.interval = interval;
        }

        if (trendData == null) {
            trendData = TradeTimeCache.getInstance().getSessionMinutes(t.exchangeId);
            trendCount = MarketQuoteFormatter.sumSessionMinutesWrapped(trendData);
        }
    }

    public void addFlags(int f) {
        flags = f | flags;
    }

    public abstract void drawOverlay(Canvas canvas, Paint paint, int width, int height);

    public abstract void drawContent(Canvas canvas, Paint paint, int width, int height);

    abstract String formatValue(float offset, int height);

    /**
     * Clamps the callback's offset into 0..height, formats it, then shifts it by offsetTop and
     * draws a filled, outlined box with white text at the left or right edge.
     */
    public void drawMarker(Canvas canvas, Paint paint, int width, int height, boolean left, int offsetTop, boolean bindView) {

        float value = callback.getIndicatorOffset(this);
        float y;

        if (value < 0) {
            y = 0;
        } else if (value > height) {
            y = height;
        } else {
            y = value;
        }

        String infoText = formatValue(y, height);

        // A subclass can return null to draw no marker.
        if (infoText == null)
            return;

        y += (float) offsetTop;

        final float margin = 6F;

        paint.setTextSize(RenderResources.getAxisTextSize(context));
        final int len = infoText.length();
        Rect outRect = QuoteConstants.TEMP_RECT;
        paint.getTextBounds(infoText, 0, len, outRect);

        paint.setColor(this.context.getResources().getColor(R.color.global_mark_color));

        float startY = y - outRect.height() / 2 - margin;
        float endy = y + outRect.height() / 2 + margin;
        float endx;
        float startx;

        if (left) {
            endx = outRect.width() + 12;
            startx = 0;
        } else {
            endx = width;
            startx = endx - outRect.width() - 12;
        }

        // A box that would start above 0 is pinned to the top; otherwise, unless bindView is set,
        // its bottom is capped at height plus 185dp and the top is recomputed from it. With offset
        // 0 and text 20 high, startY is -16, so the box becomes 0 to 32.
        if (startY < 0F) {

            startY = 0F;
            endy = startY + outRect.height() + 12F;
        } else if (!bindView) {

            if (endy > height + DisplayUtils.dpToPx(185F)) {
                endy = height + DisplayUtils.dpToPx(185F);
            }

            startY = endy - outRect.height() - 12F;
        }

        canvas.drawRect(startx, startY, endx, endy, paint);
        paint.setColor(this.context.getResources().getColor(R.color.global_mark_color));
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(startx, startY, endx, endy, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(this.context.getResources().getColor(R.color.white_color));
        canvas.drawText(infoText, startx + margin, endy - margin, paint);
    }

    public List<ValueLabel> getMarkers(final int width) {
        return null;
    }

    /**
     * Clamps the touched index to the last value but, unlike itemAtTouch, does not add startIndex;
     * an empty list or no touch gives -1.
     */
    public float valueAtTouch(int width) {

        if (values.isEmpty())
            return -1;

        final int touchIndex = touchIndex(width);

        if (touchIndex < 0)
            return -1;

        int index = touchIndex;

        if (index > values.size() - 1) {
            index = values.size() - 1;
        }

        return values.get(index);
    }

    <T> T itemAtTouch(List<T> candles, int width) {

        if (candles == null || candles.isEmpty())
            return null;

        int touchIndex = touchIndex(width);
        int select;

        // The last selectable item is endIndex - 1, or the list's last item when endIndex is 0 or
        // past the list. No touch picks it; a touch picks startIndex plus the touched index,
        // capped at it, so start 40, end 100 and touch 9 give item 49.
        if (endIndex == 0 || endIndex > candles.size()) {
            select = candles.size();
        } else {
            select = endIndex;
        }

        if (touchIndex < 0) {

            select = select - 1;
        } else {

            touchIndex += startIndex;
            select = Math.min(touchIndex, select - 1);
        }

        return candles.get(select);
    }

    /**
     * Exclusive end, capped at the item count so loops never run past the list.
     */
    int computeEnd() {
        return Math.min(endIndex, count());
    }

    /**
     * Capped at the last item, and 0 for an empty list.
     */
    int computeStart() {

        int end = count();

        if (end == 0)
            return 0;

        return Math.min(startIndex, end - 1);
    }

    int count() {
        return 0;
    }

    void recalcRange() {
    }

    /**
     * With trend data, slots spread over count * interval + interval - 1 units, so 240 minutes at
     * interval 1 give width / 240. Otherwise 60 items fill the width at scale 1: width 600 gives
     * 10 at scale 1 and 20 at scale 2.
     */
    float unitWidth(int width) {

        int count = trendCount;
        float result;

        if (count > 0) {
            result = width / (count * interval + interval - 1f);
        } else {
            result = (width * pixelScale) / 60F;
        }

        return result;
    }

    /**
     * Independent of width: 6 px at scale 1, 12 at scale 2.
     */
    float pointWidth() {
        return 360F * pixelScale / 60F;
    }

    /**
     * A flat range gives 0 rather than dividing by zero, so every price draws at y 0.
     */
    double priceToPixel(int height) {

        double valDvalue = (highest - lowest);
        double ratio;

        if (valDvalue == 0) {
            ratio = 0;
        } else {
            ratio = height / (highest - lowest);
        }

        return ratio;
    }

    /**
     * Each isBit test is true only when its bit is set in flags.
     */
    boolean isBit6() {
        return (flags & FLAG_BIT6) == FLAG_BIT6;
    }

    boolean isBit9() {
        return (flags & FLAG_BIT9) == FLAG_BIT9;
    }

    boolean isBit8() {
        return (flags & FLAG_BIT8) == FLAG_BIT8;
    }

    boolean isBit5() {
        return (flags & FLAG_BIT5) == FLAG_BIT5;
    }

    boolean isBit7() {
        return (flags & FLAG_BIT7) == FLAG_BIT7;
    }

    boolean isBit4() {
        return (flags & FLAG_BIT4) == FLAG_BIT4;
    }

    boolean isBit0() {
        return (flags & FLAG_BIT0) == FLAG_BIT0;
    }

    boolean isBit2() {
        return (flags & FLAG_BIT2) == FLAG_BIT2;
    }

    boolean isBit1() {
        return (flags & FLAG_BIT1) == FLAG_BIT1;
    }

    boolean isBit3() {
        return (flags & FLAG_BIT3) == FLAG_BIT3;
    }

    /**
     * Holds one marker's label, value and color, as passed to DetailCallback.onMarkersUpdated.
     */
    public static class ValueLabel {

        public String label;
        public String value;
        public int color;

        public ValueLabel(String label, String value, int color) {
            this.label = label;
            this.value = value;
            this.color = color;
        }
    }

    /**
     * Host state the chart queries while drawing; getPrecise is the digit count passed to
     * NumberFormatUtil.formatFixed, and getMainViceMargin is the height of the gap above the chart
     * where labels are drawn at negative y.
     */
    public interface IndicatorCallback {
        boolean isFullScreen();

        boolean hasTouch();

        float getRealTouchX();

        int getMainMarginTop();

        /**
         * 实际绘制区域能够获取的偏移值
         */
        float getIndicatorOffset(IndicatorChart indicatorChart);

        int getMainViceMargin();

        double getChangeValue();

        double getNewPrice();

        int getPrecise();
    }
}
