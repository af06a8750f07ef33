/*
 * Computes and draws MACD in the lower chart panel. setData turns closing prices into one point
 * per bar, holding the histogram value, DIFF and DEA. recalcRange then finds the minimum and
 * maximum over the visible window given by computeStart and computeEnd. drawContent draws an
 * optional grid, then bars and two lines scaled to that range. drawOverlay adds, when its flags
 * allow, a legend for the touched bar and the max and min labels.
 */
package com.talladex.quote.stock_detail;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import com.talladex.base.util.DisplayUtils;
import com.talladex.common.utils.MarketQuoteFormatter;
import com.talladex.common.utils.NumberFormatUtil;
import com.talladex.quote.contants.QuoteConstants;
import com.talladex.quote.kline.view.render.RenderResources;
import com.talladex.quote.utils.TechnicalIndicators;

import java.util.ArrayList;
import java.util.List;

import net.valvarex.quote.sdk.entity.CandleStick;

public class MacdIndicator extends IndicatorChart {
    /**
     * One point per bar, at the same index as the candle data.
     */
    private final ArrayList<MacdPoint> points = new ArrayList<>();
    /**
     * Range of the visible window, read by drawing and by formatValue and refreshed by
     * recalcRange.
     */
    private double maxValue;
    private double minValue;

    public MacdIndicator(Context context, IndicatorCallback callback, int indicator, DetailCallback listener) {
        super(context, callback, indicator);
        this.listener = listener;
    }

    /**
     * Draws value v at y = ptY - (v - base) * scale, where base is zero unless the minimum is
     * positive and ptY is the y of base. Example: max 2, min -1 and height 90 give scale 30, base
     * 0 and ptY 60, so a bar of 1 runs from 60 up to 30. Bars are colored by sign. The DIFF and
     * DEA lines join each point to the previous one, so they start at the first visible bar.
     */
    private void drawMacdBars(Canvas canvas, Paint paint, float unitWidth, int height) {
        double scale = height / (this.maxValue - this.minValue);
        PointF diffPoint = new PointF();
        PointF deaPoint = new PointF();
        double base = Math.max(this.minValue, 0.0d);
        float ptY = (float) ((this.maxValue - base) * scale);
        float x = ((pointWidth() + unitWidth) / 2.0f);
        paint.setStrokeWidth(2.0f);
        int start = computeStart();
        int end = computeEnd();
        for (int i = start; i < end; i++) {
            MacdPoint item = this.points.get(i);
            float valMacd = (float) ((item.macd - base) * scale);
            float valDiff = (float) ((item.diff - base) * scale);
            float valDea = (float) ((item.dea - base) * scale);
            if (item.macd > 0.0d) {
                paint.setColor(MarketQuoteFormatter.getRiseColor());
            } else {
                paint.setColor(MarketQuoteFormatter.getFallColor());
            }
            canvas.drawLine(x, ptY, x, ptY - valMacd, paint);
            if (i > start) {
                paint.setColor(RenderResources.getDiffColor(this.context));
                canvas.drawLine(diffPoint.x, diffPoint.y, x, ptY - valDiff, paint);
                paint.setColor(RenderResources.getDeaColor(this.context));
                canvas.drawLine(deaPoint.x, deaPoint.y, x, ptY - valDea, paint);
            }
            diffPoint.set(x, ptY - valDiff);
            deaPoint.set(x, ptY - valDea);
            x += unitWidth;
        }
    }

    private void drawLegend(Canvas canvas, Paint paint, int width) {
        // Legend for the bar under the touch point; skipped when itemAtTouch finds none.
        MacdPoint item = itemAtTouch(this.points, width);
        if (item == null) {
            return;
        }
        int itemSpace = RenderResources.getTitleItemMargin(this.context);
        int textSpace = RenderResources.getIconMargin(this.context);
        int icRadius = RenderResources.getTitleIconRadius(this.context);
        int x = RenderResources.getBaseTextMargin(this.context);
        int[] colors = new int[]{RenderResources.getMacdColor(this.context), RenderResources.getDiffColor(this.context), RenderResources.getDeaColor(this.context)};
        String[] labels = new String[]{"MACD:" + NumberFormatUtil.formatFixed(item.macd, this.callback.getPrecise()), "DIFF:" + NumberFormatUtil.formatFixed(item.diff, this.callback.getPrecise()), "DEA:" + NumberFormatUtil.formatFixed(item.dea, this.callback.getPrecise())};
        paint.setTextSize(RenderResources.getTitleTextSize(this.context));
        float fix = 0.0f;
        // Each entry is a dot followed by its text, and x advances by the text width plus the item
        // margin. Negative y places them in the margin strip above the panel. fix comes from the
        // first label's height and centers text in that strip.
        for (int pos = 0; pos < 3; pos++) {
            x += icRadius;
            paint.setColor(colors[pos]);
            canvas.drawCircle(x, -this.callback.getMainViceMargin() / 2, icRadius, paint);
            String label = labels[pos];
            paint.getTextBounds(label, 0, label.length(), QuoteConstants.TEMP_RECT);
            if (fix == 0.0f) {
                fix = ((this.callback.getMainViceMargin() - QuoteConstants.TEMP_RECT.height()) / 2);
            }
            x += icRadius + textSpace;
            paint.setColor(RenderResources.getSupColor(this.context));
            canvas.drawText(label, x, -fix, paint);
            x = (int) (((float) x) + ((float) QuoteConstants.TEMP_RECT.width()) + ((float) itemSpace));
        }
    }

    /**
     * Four vertical lines, both edges included, split the width into three equal columns.
     */
    private void drawGrid(Canvas canvas, Paint paint, int width, int bottom) {
        float unitWidth = width / 3.0f;
        paint.setColor(RenderResources.getGlobalDividerColor(this.context));
        paint.setStrokeWidth(DisplayUtils.dpToPx(0.5f));
        for (int i = 0; i < 4; i++) {
            float x = i * unitWidth;
            canvas.drawLine(x, 0.0f, x, bottom, paint);
        }
    }

    private void drawPriceLabels(Canvas canvas, Paint paint, int height) {
        paint.setTextSize(RenderResources.getAxisTextSize(this.context));
        paint.setColor(RenderResources.getSupColor(this.context));
        // The height of a digit sets the baseline of the top label. A zero max or min is shown as
        // "--".
        paint.getTextBounds("0", 0, 1, QuoteConstants.TEMP_RECT);
        int offset = RenderResources.getBaseTextMargin(this.context);
        String max = MarketQuoteFormatter.isZero(this.maxValue) ? "--" : NumberFormatUtil.formatFixed(this.maxValue, this.callback.getPrecise());
        canvas.drawText(max, offset, QuoteConstants.TEMP_RECT.height() + offset, paint);
        String min = MarketQuoteFormatter.isZero(this.minValue) ? "--" : NumberFormatUtil.formatFixed(this.minValue, this.callback.getPrecise());
        canvas.drawText(min, (float) offset, (float) (height - offset), paint);
    }

    @Override
    public void setData(int size, List<CandleStick> data) {
        super.setData(size, data);
        if (data == null) {
            return;
        }
        this.points.clear();
        double em12 = 0.0d;
        double em26 = 0.0d;
        double dea = 0.0d;
        // DIFF = EMA12 - EMA26，DEA = DIFF 的 EMA9，MACD 柱 = (DIFF - DEA) * 2
        for (int i = 0; i < data.size(); i++) {
            CandleStick candle = data.get(i);
            if (i == 0) {
                em12 = candle.getClose();
                em26 = candle.getClose();
            } else {
                em12 = TechnicalIndicators.exponentialMovingAverage(candle.getClose(), 12, em12);
                em26 = TechnicalIndicators.exponentialMovingAverage(candle.getClose(), 26, em26);
            }
            double diff = em12 - em26;
            dea = TechnicalIndicators.exponentialMovingAverage(diff, 9, dea);
            this.points.add(new MacdPoint((diff - dea) * 2.0d, diff, dea));
        }
        // The range must follow the new points because drawing and formatValue read it.
        recalcRange();
    }

    @Override
    public void drawOverlay(Canvas canvas, Paint paint, int width, int height) {
        if (isBit4()) {
            drawLegend(canvas, paint, width);
        }
        if (isBit3()) {
            drawPriceLabels(canvas, paint, height);
        }
    }

    @Override
    public void drawContent(Canvas canvas, Paint paint, int right, int height) {
        float unitWidth = unitWidth(right);
        if (isBit0()) {
            drawGrid(canvas, paint, right, height);
        }
        drawMacdBars(canvas, paint, unitWidth, height);
    }

    @Override
    String formatValue(float y, int height) {
        // Inverse of the drawing map: y 0 gives max and y height gives min. Example: max 2, min
        // -1, height 90 and y 30 give 2 - 3 * 30 / 90 = 1.
        double value = this.maxValue - (((this.maxValue - this.minValue) * ((double) y)) / height);
        return NumberFormatUtil.formatFixed(value, this.callback.getPrecise());
    }

    @Override
    int count() {
        return this.points.size();
    }

    @Override
    void recalcRange() {
        if (this.points.isEmpty()) {
            return;
        }
        this.maxValue = Double.MIN_VALUE;
        this.minValue = Double.MAX_VALUE;
        int start = computeStart();
        int end = computeEnd();
        for (int i = start; i < end; i++) {
            MacdPoint point = this.points.get(i);
            this.maxValue = MarketQuoteFormatter.maxOf(this.maxValue, point.macd, point.diff, point.dea);
            this.minValue = MarketQuoteFormatter.minOf(this.minValue, point.macd, point.diff, point.dea);
        }
    }

    /**
     * Constructor arguments are stored in order as macd, diff and dea.
     */
    private final class MacdPoint {
        double macd;
        double diff;
        double dea;

        MacdPoint(double m, double d, double e) {
            this.macd = m;
            this.diff = d;
            this.dea = e;
        }
    }
}
