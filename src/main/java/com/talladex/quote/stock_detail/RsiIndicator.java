/*
 * Computes three relative strength series, with periods 6, 12 and 24, from a list of candles and
 * draws them as a sub-chart. setData builds one RsiPoint per candle from running averages that
 * carry over between candles. It then calls recalcRange, which finds the highest and lowest value
 * inside the window from computeStart() to computeEnd(). drawContent plots the three lines against
 * that range. drawOverlay adds the touched candle's values and the range labels, and formatValue
 * inverts the same vertical mapping. Drawing reads maxValue and minValue as last set by
 * recalcRange.
 */
package com.talladex.quote.stock_detail;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;

import com.talladex.base.util.DisplayUtils;
import com.talladex.common.utils.MarketQuoteFormatter;
import com.talladex.common.utils.NumberFormatUtil;
import com.talladex.quote.contants.QuoteConstants;
import com.talladex.quote.kline.view.render.RenderResources;
import com.talladex.quote.utils.TechnicalIndicators;

import java.util.ArrayList;
import java.util.List;

import net.valvarex.quote.sdk.entity.CandleStick;

public class RsiIndicator extends IndicatorChart {

    /**
     * Averaging periods of the three series, from short to long. They also build the
     * "RSI(6,12,24)" title, so the caption follows any change to them.
     */
    private static final int SHORT_PERIOD = 6;

    private static final int MEDIUM_PERIOD = 12;

    private static final int LONG_PERIOD = 24;

    /**
     * Holds one point per input candle, at the same index, so the window indexes from
     * computeStart() and computeEnd() apply to it directly.
     */
    private final ArrayList<RsiPoint> points = new ArrayList<>();

    /**
     * Highest and lowest value of all three series within the visible window, set by recalcRange.
     * They drive the vertical scale, the axis labels and formatValue.
     */
    private double maxValue;

    private double minValue;

    public RsiIndicator(Context context, IndicatorCallback callback, int index, DetailCallback listener) {
        super(context, callback, index);
        this.listener = listener;
    }

    /**
     * Joins consecutive points of each series with straight segments. A value maps to y as
     * (maxValue - value) * scale, so maxValue sits at the top and minValue at h. With maxValue 80,
     * minValue 20 and h 120, scale is 2 and a value of 50 lands at y 60. When the range is flat,
     * scale is 0 and every point lies on y 0.
     */
    private void drawRsiLines(Canvas canvas, Paint paint, float w, int h) {
        double scale = maxValue == minValue ? 0.0 : h / (maxValue - minValue);

        // Previous point of each series. A segment runs from it to the current point, so the first
        // point in the window only seeds these.
        PointF ps = new PointF();
        PointF pm = new PointF();
        PointF pl = new PointF();

        // The first point's x is (w + pointWidth()) / 2, and each later point moves right by w.
        float left = (w + pointWidth()) / 2.0f;
        paint.setStrokeWidth(2.0f);
        int start = computeStart();
        int end = computeEnd();
        for (int i = start; i < end; ++i) {
            RsiPoint point = points.get(i);
            float rsis = (float) ((maxValue - point.rsiShort) * scale);
            float rsim = (float) ((maxValue - point.rsiMedium) * scale);
            float rsil = (float) ((maxValue - point.rsiLong) * scale);
            if (i > start) {
                paint.setColor(RenderResources.getMa5ColorValue(context));
                canvas.drawLine(ps.x, ps.y, left, rsis, paint);
                paint.setColor(RenderResources.getMa10Color(context));
                canvas.drawLine(pm.x, pm.y, left, rsim, paint);
                paint.setColor(RenderResources.getMa20Color(context));
                canvas.drawLine(pl.x, pl.y, left, rsil, paint);
            }
            ps.set(left, rsis);
            pm.set(left, rsim);
            pl.set(left, rsil);
            left += w;
        }
    }

    /**
     * Writes the title and the touched point's three values in a row above the chart, at negative
     * y, and draws nothing if itemAtTouch returns null. A zero entry in colors means no dot. For a
     * coloured entry, offs moves by the radius to the dot's centre, then by radius plus icon
     * margin past it before the text starts.
     */
    private void drawRsiLabels(Canvas canvas, Paint paint, int index) {
        RsiPoint p = itemAtTouch(points, index);
        if (null == p) return;
        int tim = RenderResources.getTitleItemMargin(context);
        int icm = RenderResources.getIconMargin(context);
        int icr = RenderResources.getTitleIconRadius(context);
        float top = 0;
        int offs = RenderResources.getBaseTextMargin(context);
        int[] colors = {0, RenderResources.getMa5ColorValue(context), RenderResources.getMa10Color(context), RenderResources.getMa20Color(context)};
        String[] labels = {
            "RSI(" + SHORT_PERIOD + "," + MEDIUM_PERIOD + "," + LONG_PERIOD + ")",
            "RSI1:" + NumberFormatUtil.formatFixed(p.rsiShort, callback.getPrecise()),
            "RSI2:" + NumberFormatUtil.formatFixed(p.rsiMedium, callback.getPrecise()),
            "RSI3:" + NumberFormatUtil.formatFixed(p.rsiLong, callback.getPrecise())
        };
        paint.setTextSize(RenderResources.getTitleTextSize(context));
        for (int i = 0; i < colors.length; ++i) {
            if (0 != colors[i]) {
                offs += icr;
                paint.setColor(colors[i]);
                canvas.drawCircle(offs, -callback.getMainViceMargin() / 2, icr, paint);
            }
            String label = labels[i];
            int len = label.length();
            // TEMP_RECT is a shared static rect, so its bounds are read right after getTextBounds
            // fills them and before the next measurement overwrites them.
            Rect bounds = QuoteConstants.TEMP_RECT;
            paint.getTextBounds(label, 0, len, bounds);
            // top comes from the first label that gives a non-zero result and is then kept, so all
            // labels share one baseline. With a margin of 40 and a text height of 20 it is 14.
            if (0 == top)
                top = (callback.getMainViceMargin() - bounds.height() + 8) / 2;
            if (0 != colors[i])
                offs += icr + icm;
            paint.setColor(RenderResources.getSupColor(context));
            canvas.drawText(label, offs, -top, paint);
            offs += bounds.width() + tim;
        }
    }

    /**
     * Draws four vertical dividers at 0, w/3, 2w/3 and w, so both edges are included.
     */
    private void drawGridLines(Canvas canvas, Paint paint, int w, int h) {
        final int columns = 3;
        float offset = w / (float) columns;
        paint.setColor(RenderResources.getGlobalDividerColor(context));
        paint.setStrokeWidth(DisplayUtils.dpToPx(0.5f));
        for (int i = 0; i < 4; ++i) {
            float left = i * offset;
            canvas.drawLine(left, 0, left, h, paint);
        }
    }

    /**
     * Prints maxValue at the top left and minValue at the bottom left, using callback.getPrecise()
     * decimals. Both fall back to "--" when minValue is zero according to
     * MarketQuoteFormatter.isZero.
     */
    private void drawAxisLabels(Canvas canvas, Paint paint, int h) {
        String text;
        paint.setTextSize(RenderResources.getAxisTextSize(context));
        paint.setColor(RenderResources.getSupColor(context));
        Rect bound = QuoteConstants.TEMP_RECT;
        paint.getTextBounds("0", 0, 1, bound);
        int offs = RenderResources.getBaseTextMargin(context);
        text = MarketQuoteFormatter.isZero(minValue) ? "--" : NumberFormatUtil.formatFixed(maxValue, callback.getPrecise());
        canvas.drawText(text, offs, bound.height() + offs, paint);

        text = MarketQuoteFormatter.isZero(minValue) ? "--" : NumberFormatUtil.formatFixed(minValue, callback.getPrecise());
        canvas.drawText(text, offs, h - offs, paint);
    }
    @Override
    public void setData(int itemCount, List<CandleStick> leftData) {
        super.setData(itemCount, leftData);
        // With null data the method returns after the parent call and keeps the existing points
        // and range.
        if (null == leftData) return;
        points.clear();

        // preClose and the six accumulators carry state from one candle to the next, so candles
        // must be processed in order from index 0.
        double preClose = 0.0;
        double fisrt6Sum = 0.0;
        double other6Sum = 0.0;
        double first12Sum = 0.0;
        double other12Sum = 0.0;
        double first24Sum = 0.0;
        double other24Sum = 0.0;
        for (int i = 0; i < leftData.size(); ++i) {
            CandleStick cs = leftData.get(i);
            if (i == 0) {
                // The first candle has no previous close, so all three series start at 100.
                points.add(new RsiPoint(100.0, 100.0, 100.0));
                preClose = cs.getClose();
            } else {
                // rsi = SMA(MAX(close - preClose, 0), N, 1) / SMA(abs(close - preClose), N , 1) * 100
                double upDis = cs.getClose() - preClose;
                // Each period keeps two averages, each fed back into weightedAverage as its
                // previous value. One averages the up move only, with negative changes counted as
                // 0; the other averages the absolute move.
                fisrt6Sum = TechnicalIndicators.weightedAverage(Math.max(upDis, 0.0), SHORT_PERIOD, 1, fisrt6Sum);
                other6Sum = TechnicalIndicators.weightedAverage(Math.abs(upDis), SHORT_PERIOD, 1, other6Sum);
                first12Sum = TechnicalIndicators.weightedAverage(Math.max(upDis, 0.0), MEDIUM_PERIOD, 1, first12Sum);
                other12Sum = TechnicalIndicators.weightedAverage(Math.abs(upDis), MEDIUM_PERIOD, 1, other12Sum);
                first24Sum = TechnicalIndicators.weightedAverage(Math.max(upDis, 0.0), LONG_PERIOD, 1, first24Sum);
                other24Sum = TechnicalIndicators.weightedAverage(Math.abs(upDis), LONG_PERIOD, 1, other24Sum);
                // When the absolute-move average is 0, as after only flat closes, the ratio is
                // taken as 1 and the value is 100 instead of dividing by zero.
                final double rsi6 = (0.0 == other6Sum ? 1.0 : fisrt6Sum / other6Sum) * 100.0;
                final double rsi12 = (0.0 == other12Sum ? 1.0 : first12Sum / other12Sum) * 100.0;
                final double rsi24 = (0.0 == other24Sum ? 1.0 : first24Sum / other24Sum) * 100.0;
                points.add(new RsiPoint(rsi6, rsi12, rsi24));
                preClose = cs.getClose();
            }
        }
        // The range is computed only after all points exist, since it reads them by window index.
        recalcRange();
    }

    @Override
    public void drawOverlay(
            Canvas canvas, Paint paint, int touchIndex, int measuredHeight) {
        // isBit4 gates the touched-point labels and isBit3 the range labels; each is drawn
        // independently of the other.
        if (isBit4()) drawRsiLabels(canvas, paint, touchIndex);
        if (isBit3()) drawAxisLabels(canvas, paint, measuredHeight);
    }

    @Override
    public void drawContent(Canvas canvas, Paint paint, int measuredWidth, int w) {
        // The fourth parameter, named w, is passed on as the drawing height.
        // unitWidth(measuredWidth) gives the horizontal step per point.
        float left = unitWidth(measuredWidth);

        if (isBit0()) drawGridLines(canvas, paint, measuredWidth, w);
        // The lines are always drawn and come after the optional grid, so they sit on top of it.
        drawRsiLines(canvas, paint, left, w);
    }

    @Override
    String formatValue(float y, int h) {
        // Inverse of the line mapping: y 0 gives maxValue and y h gives minValue. With 80 and 20,
        // a y of h/2 gives 50.
        return NumberFormatUtil.formatFixed(maxValue - (maxValue - minValue) * y / h, callback.getPrecise());
    }

    @Override
    int count() {
        return points.size();
    }

    @Override
    void recalcRange() {
        // On an empty list the previous maxValue and minValue are kept.
        if (points.isEmpty()) return;
        maxValue = Double.MIN_VALUE;
        minValue = Double.MAX_VALUE;
        // Only points in the visible window count, so the scale follows the window rather than the
        // whole list.
        int start = computeStart();
        int end = computeEnd();
        for (int i = start; i < end; ++i) {
            RsiPoint p = points.get(i);
            maxValue = MarketQuoteFormatter.maxOf(maxValue, p.rsiShort, p.rsiMedium, p.rsiLong);
            minValue = MarketQuoteFormatter.minOf(minValue, p.rsiShort, p.rsiMedium, p.rsiLong);
        }
    }

    /**
     * Holds the three series values for one candle, in the order short, medium, long.
     */
    private final class RsiPoint {
        double rsiShort;
        double rsiMedium;
        double rsiLong;
        RsiPoint(double r1, double r2, double r3) {
            rsiShort = r1;
            rsiMedium = r2;
            rsiLong = r3;
        }
    }
}
