/*
 * Computes the K, D and J series of a KDJ oscillator from a list of K-line bars and draws them as
 * three lines in the secondary chart area, with a legend and top and bottom range labels in the
 * main layer. setKlineData rebuilds the entries list and then calls updateRange, which sets
 * maxValue and minValue from the visible slice. drawLines, drawPriceLabels and formatValue all
 * read those two fields, so data must be set before drawing. The layer checks decide whether the
 * grid, legend and labels appear, while drawViceLayer draws the three lines unconditionally.
 */
package com.talladex.quote.kline.view.render;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;

import com.talladex.base.util.DisplayUtils;
import com.talladex.common.utils.MarketQuoteFormatter;
import com.talladex.quote.contants.QuoteConstants;
import com.talladex.quote.kline.widget.KLineActions;
import com.talladex.quote.utils.TechnicalIndicators;
import com.talladex.common.utils.NumberFormatUtil;
import com.velrodor.sdk.market.data.UPMarketKLineData;

import java.util.ArrayList;
import java.util.List;

public class KdjRenderer extends IndicatorRender {

    /**
     * One point per input bar, index-aligned with the list passed to setKlineData.
     */
    private final ArrayList<KdjPoint> entries = new ArrayList<>();
    /**
     * Value range of the visible slice across K, D and J, set by updateRange and used to map
     * values to y pixels.
     */
    private double maxValue;
    private double minValue;

    /**
     * Window length for the highest high and lowest low; together with the two smoothing factors
     * these match the "KDJ(9,3,3)" legend title.
     */
    private final static int kdjPeriod = 9;
    private final static int kdjSmoothK = 3;
    private final static int kdjSmoothD = 3;

    public KdjRenderer(Context context, RenderCallback callback, int period, KLineActions view) {
        super(context, callback, period);
        klineView = view;
    }

    @Override
    public void drawMainLayer(Canvas canvas, Paint paint, int start, int end) {
        if (hasLayer16()) {
            drawLegend(canvas, paint, start);
        }

        if (hasLayer8()) {
            // The end argument is passed on as the y position of the bottom label.
            drawPriceLabels(canvas, paint, end);
        }
    }

    @Override
    public void drawViceLayer(Canvas canvas, Paint paint, int width, int height) {
        float unitSpan = getSlotWidth(width);

        if (hasLayer1()) {
            drawGrid(canvas, paint, width, height);
        }

        drawLines(canvas, paint, unitSpan, height);
    }

    @Override
    public void setKlineData(int type, List<UPMarketKLineData> dataList) {
        super.setKlineData(type, dataList);
        // A null list returns before entries is cleared, so the previous points stay in place.
        if (null == dataList) {
            return;
        }

        int size = dataList.size();
        entries.clear();
        // K and D carry over from bar to bar; both start at 0, which seeds the first smoothing
        // step at index 1.
        double kval = 0;
        double dval = 0;
        for (int i = 0; i < size; i++) {
            UPMarketKLineData quote = dataList.get(i);
            if (0 == i) {
                // The first bar gets an all-zero point and is not smoothed.
                entries.add(new KdjPoint(0, 0, 0));
            } else {
                double maxK = Double.MIN_VALUE;
                double minK = Double.MAX_VALUE;

                // highest high and lowest low over the last kdjPeriod bars
                for (int k = Math.max(i + 1 - kdjPeriod, 0); k <= i; k++) {
                    // Window example: for i = 3 it scans bars 0 to 3, and for i = 10 it scans bars
                    // 2 to 10, nine bars once enough history exists.
                    UPMarketKLineData temp = dataList.get(k);
                    minK = Math.min(minK, temp.lowPrice);
                    maxK = Math.max(maxK, temp.highPrice);
                }

                // RSV places the close within the window's range on a 0 to 100 scale, so close 15,
                // low 10 and high 20 give 50. A flat window, where high equals low, yields 0
                // instead of dividing by zero.
                double rsv = maxK == minK ? 0 : ((quote.closePrice - minK) / (maxK - minK)) * 100;
                kval = TechnicalIndicators.weightedAverage(rsv, kdjSmoothK, 1, kval);
                dval = TechnicalIndicators.weightedAverage(kval, kdjSmoothD, 1, dval);
                // J = 3K - 2D, so K 60 and D 50 give J 80; J can therefore fall outside 0 to 100.
                double jval = kdjSmoothK * kval - (kdjSmoothK - 1) * dval;

                entries.add(new KdjPoint(kval, dval, jval));
            }
        }

        // Recompute the range so the next draw is scaled to the new points.
        updateRange();
    }

    private void drawGrid(Canvas canvas, Paint paint, int width, int height) {
        // Splits the width into three columns: a width of 300 gives vertical lines at 0, 100, 200
        // and 300.
        float unitSpan = width / 3F;

        paint.setColor(RenderResources.getGlobalDividerColor(context));
        paint.setStrokeWidth(DisplayUtils.dpToPx(0.5F));
        for (int i = 0; i < 3 + 1; i++) {
            float x = i * unitSpan;
            canvas.drawLine(x, 0, x, height, paint);
        }
    }

    private void drawLegend(Canvas canvas, Paint paint, int start) {
        KdjPoint entry = getItemAt(entries, start);
        if (null == entry) {
            return;
        }

        int titleItemMargin = RenderResources.getTitleItemMargin(context);
        int iconMargin = RenderResources.getIconMargin(context);
        int radius = RenderResources.getTitleIconRadius(context);
        int startX = RenderResources.getBaseTextMargin(context);
        float startY = 0;
        // A color of 0 marks the title entry, which gets no circle and no icon spacing.
        int[] colors = new int[]{
                0,
                RenderResources.getMa5ColorValue(context),
                RenderResources.getMa10Color(context),
                RenderResources.getMa20Color(context)
        };
        String[] texts = new String[]{
                "KDJ(9,3,3)",
                "K:" + NumberFormatUtil.formatFixed(entry.kValue, callback.getPrecise()),
                "D:" + NumberFormatUtil.formatFixed(entry.dValue, callback.getPrecise()),
                "J:" + NumberFormatUtil.formatFixed(entry.jValue, callback.getPrecise())
        };
        paint.setTextSize(RenderResources.getTitleTextSize(context));
        for (int i = 0; i < colors.length; i++) {
            if (colors[i] != 0) {
                startX += radius;
                paint.setColor(colors[i]);
                canvas.drawCircle(startX, -callback.getMainViceMargin() / 2, radius, paint);
            }

            String s = texts[i];
            Rect rect = QuoteConstants.TEMP_RECT;
            paint.getTextBounds(s, 0, s.length(), rect);
            // The baseline offset is computed once, from the first text's bounds, and reused for
            // every item; the negative y places the row above the origin, in the band of height
            // getMainViceMargin().
            if (startY == 0) {
                startY = (callback.getMainViceMargin() - rect.height() + 8) / 2;
            }
            startX += colors[i] != 0 ? radius + iconMargin : 0;
            paint.setColor(RenderResources.getSupColor(context));
            canvas.drawText(s, startX, -startY, paint);

            // Advance past the measured text; TEMP_RECT is shared, so its bounds are read here
            // before the next getTextBounds call overwrites them.
            startX += rect.width() + titleItemMargin;
        }
    }

    private void drawPriceLabels(Canvas canvas, Paint paint, int height) {
        paint.setTextSize(RenderResources.getAxisTextSize(context));
        paint.setColor(RenderResources.getSupColor(context));
        Rect rect = QuoteConstants.TEMP_RECT;
        // The height of "0" sets the top label's baseline, so its text sits below the top edge by
        // the margin.
        paint.getTextBounds("0", 0, 1, rect);
        int margin = RenderResources.getBaseTextMargin(context);
        // A range edge that is zero shows "--" instead of a number.
        String maxText = MarketQuoteFormatter.isZero(maxValue) ? "--" : NumberFormatUtil.formatFixed(maxValue, callback.getPrecise());
        float x = margin;
        canvas.drawText(maxText, x, rect.height() + margin, paint);
        canvas.drawText(!MarketQuoteFormatter.isZero(minValue) ? NumberFormatUtil.formatFixed(minValue, callback.getPrecise()) : "--", x,
                height - margin, paint);
    }

    private void drawLines(Canvas canvas, Paint paint, float unitSpan, int height) {
        // Pixels per value unit; y = (maxValue - v) * yOffset puts maxValue at 0 and minValue at
        // height. With max 100, min 0 and height 200, K 75 lands at y 50.
        double yOffset = height / (maxValue - minValue);
        PointF lastK = new PointF();
        PointF lastD = new PointF();
        PointF lastJ = new PointF();

        float xOffset = (unitSpan + getUnitSpan()) / 2;
        paint.setStrokeWidth(2);

        int start = getStartIndex();
        int count = start;
        int itemCount = getEndIndex();
        while (count < itemCount) {
            KdjPoint entry = entries.get(count);
            float kValue = (float) ((maxValue - entry.kValue) * yOffset);
            float dValue = (float) ((maxValue - entry.dValue) * yOffset);
            float jValue = (float) ((maxValue - entry.jValue) * yOffset);

            // The first visible point only records its position; each later point draws K, D and J
            // segments from the previous one.
            if (count > start) {
                paint.setColor(RenderResources.getMa5ColorValue(context));
                canvas.drawLine(lastK.x, lastK.y, xOffset, kValue, paint);

                paint.setColor(RenderResources.getMa10Color(context));
                canvas.drawLine(lastD.x, lastD.y, xOffset, dValue, paint);

                paint.setColor(RenderResources.getMa20Color(context));
                canvas.drawLine(lastJ.x, lastJ.y, xOffset, jValue, paint);
            }
            lastK.set(xOffset, kValue);
            lastD.set(xOffset, dValue);
            lastJ.set(xOffset, jValue);
            // Each entry moves right by one slot width.
            xOffset += unitSpan;
            ++count;
        }
    }

    @Override
    String formatValue(float value, int height) {
        // Inverse of the y mapping in drawLines: with value 50, height 200, max 100 and min 0 this
        // gives 75.
        return NumberFormatUtil.formatFixed(maxValue - value * (maxValue - minValue) / height, callback.getPrecise());
    }

    @Override
    int getDataCount() {
        return entries.size();
    }

    @Override
    void updateRange() {
        // With no entries the previous range is kept.
        if (entries.isEmpty()) {
            return;
        }

        maxValue = Double.MIN_VALUE;
        minValue = Double.MAX_VALUE;

        // Only the slice from getStartIndex to getEndIndex contributes, taking all three series
        // into account.
        for (int a = getStartIndex(), count = getEndIndex(); a < count; a++) {
            KdjPoint entry = entries.get(a);
            maxValue = MarketQuoteFormatter.maxOf(maxValue, entry.kValue, entry.dValue, entry.jValue);
            minValue = MarketQuoteFormatter.minOf(minValue, entry.kValue, entry.dValue, entry.jValue);
        }
    }

    /**
     * The three values computed for one bar.
     */
    private final class KdjPoint {
        double kValue;
        double dValue;
        double jValue;

        KdjPoint(double k, double d, double j) {
            this.kValue = k;
            this.dValue = d;
            this.jValue = j;
        }
    }

}
