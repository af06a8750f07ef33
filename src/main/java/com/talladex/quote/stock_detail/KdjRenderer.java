/*
 * Computes the KDJ stochastic oscillator from a candle list and draws it as a sub-chart panel.
 * setData builds one K/D/J point per candle and then calls recalcRange, which takes the highest
 * and lowest values over the visible window from computeStart() to computeEnd(). drawContent and
 * drawOverlay map values onto the panel height using that stored range, so the range must be
 * recalculated before a draw reflects new data or a new window. drawContent draws the optional
 * grid and the three lines, while drawOverlay draws the legend for the touched point and the top
 * and bottom range labels, each gated by an inherited flag.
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

/**
 * KDJ指标
 */
public class KdjRenderer extends IndicatorChart {
    /**
     * Window length for the highest-high and lowest-low search, and the smoothing weights passed
     * for K and D; all three also appear in the legend title as "KDJ(9,3,3)".
     */
    private static final int KDJ_PERIOD = 9, K_SMOOTH = 3, D_SMOOTH = 3;

    /**
     * One point per candle, at the same index as the list passed to setData, so visible-window
     * indices apply to both.
     */
    private final ArrayList<KdjPoint> kdjPoints;
    /**
     * Despite the names, these hold the highest and lowest K, D or J value in the visible window,
     * not prices.
     */
    private double maxPrice, minPrice;

    public KdjRenderer(Context context, IndicatorCallback parent, int index, DetailCallback listener) {
        super(context, parent, index);
        kdjPoints = new ArrayList<>();
        this.listener = listener;
    }

    private void drawKdjLines(Canvas canvas, Paint paint, float pointWidth, int drawHeight) {

        final double range = maxPrice - minPrice;
        // A flat range gives a ratio of 0, which puts every line at y = 0 instead of dividing by
        // zero.
        final double ratio = range == 0 ? 0 : drawHeight / range;
        PointF pK = new PointF(), pD = new PointF(), pJ = new PointF();
        // The first x is the mean of the passed width and pointWidth(), and each later point moves
        // right by one pointWidth.
        float avgxPos = (pointWidth + pointWidth()) / 2;
        paint.setStrokeWidth(2);
        int start = computeStart(), end = computeEnd();
        for (int i = start; i < end; i++) {
            KdjPoint point = kdjPoints.get(i);
            // The window maximum maps to the top (y = 0) and the minimum to the bottom; with max
            // 100, min 0 and height 200, a value of 25 gives (100 - 25) * 2 = 150.
            float yk = (float) ((maxPrice - point.k) * ratio);
            float yd = (float) ((maxPrice - point.d) * ratio);
            float yj = (float) ((maxPrice - point.j) * ratio);
            // The first visible point only seeds the previous positions, so each line segment
            // joins a point to the one before it.
            if (i > start) {
                paint.setColor(RenderResources.getMa5ColorValue(context));
                canvas.drawLine(pK.x, pK.y, avgxPos, yk, paint);
                paint.setColor(RenderResources.getMa10Color(context));
                canvas.drawLine(pD.x, pD.y, avgxPos, yd, paint);
                paint.setColor(RenderResources.getMa20Color(context));
                canvas.drawLine(pJ.x, pJ.y, avgxPos, yj, paint);
            }
            pK.set(avgxPos, yk);
            pD.set(avgxPos, yd);
            pJ.set(avgxPos, yj);
            avgxPos += pointWidth;
        }
    }

    private void drawLegend(Canvas canvas, Paint paint, int line) {
        // Only draws when a point is under the touch position; a null result leaves the legend
        // blank.
        KdjPoint touched = itemAtTouch(kdjPoints, line);
        if (touched == null) {
            return;
        }
        int margin = RenderResources.getTitleItemMargin(context);
        int iconTextMargin = RenderResources.getIconMargin(context);
        int iconWidth = RenderResources.getTitleIconRadius(context);
        int standardMargin = RenderResources.getBaseTextMargin(context);
        // A colour of 0 marks the title entry, which is drawn without a dot.
        int[] colors = new int[]{0, RenderResources.getMa5ColorValue(context), RenderResources.getMa10Color(context), RenderResources.getMa20Color(context)};
        String[] str = new String[]{"KDJ(" + KDJ_PERIOD + "," + K_SMOOTH + "," + D_SMOOTH + ")", "K:" + NumberFormatUtil.formatFixed(touched.k, callback.getPrecise()), "D:" + NumberFormatUtil.formatFixed(touched.d, callback.getPrecise()), "J:" + NumberFormatUtil.formatFixed(touched.j, callback.getPrecise())};
        paint.setTextSize(RenderResources.getTitleTextSize(context));
        int y = 0;
        // legend items are laid out one after another
        int x = standardMargin;
        for (int i = 0; i < 4; i++) {
            if (colors[i] != 0) {
                x += iconWidth;
                paint.setColor(colors[i]);
                canvas.drawCircle(x, -callback.getMainViceMargin() / 2, iconWidth, paint);
            }
            final String text = str[i];
            Rect rect = QuoteConstants.TEMP_RECT;
            paint.getTextBounds(text, 0, text.length(), rect);
            // The text baseline is computed once from the first entry's height and reused for all
            // four entries; the negative y places them in the margin above the panel.
            if (y == 0) {
                y = (callback.getMainViceMargin() - rect.height() + 8) / 2;
            }
            if (colors[i] != 0) {
                x += iconWidth + iconTextMargin;
            }
            paint.setColor(RenderResources.getYAxisLineColor(context));
            canvas.drawText(text, x, -y, paint);
            x = x + rect.width() + margin;
        }
    }

    private void drawGrid(Canvas canvas, Paint paint, int drawWidth, int drawHeight) {
        // Splits the width into three equal spans, so four vertical lines fall at 0, 1/3, 2/3 and
        // the full width.
        final float heightInterval = drawWidth / 3f;
        paint.setColor(RenderResources.getGlobalDividerColor(context));
        paint.setStrokeWidth(DisplayUtils.dpToPx(0.5f));
        for (int i = 0; i < 4; i++) {
            float x = i * heightInterval;
            canvas.drawLine(x, 0, x, drawHeight, paint);
        }
    }

    private void drawPriceLabels(Canvas canvas, Paint paint, int drawHeight) {
        paint.setTextSize(RenderResources.getAxisTextSize(context));
        paint.setColor(RenderResources.getYAxisLineColor(context));
        Rect rect = QuoteConstants.TEMP_RECT;
        paint.getTextBounds("0", 0, 1, rect);
        final int standardMargin = RenderResources.getBaseTextMargin(context);
        // The maximum goes in the top-left corner and the minimum in the bottom-left corner; a
        // zero value shows "--".
        canvas.drawText(MarketQuoteFormatter.isZero(maxPrice) ? "--" : NumberFormatUtil.formatFixed(maxPrice, callback.getPrecise()), standardMargin, rect.height() + standardMargin, paint);
        canvas.drawText(MarketQuoteFormatter.isZero(minPrice) ? "--" : NumberFormatUtil.formatFixed(minPrice, callback.getPrecise()), standardMargin, drawHeight - standardMargin, paint);
    }

    @Override
    public void setData(int changed, List<CandleStick> newData) {
        super.setData(changed, newData);
        if (newData == null) {
            return;
        }
        // The points are rebuilt from scratch on each call; a null list returns earlier and keeps
        // the old points.
        kdjPoints.clear();
        double lastK = 0, lastD = 0;
        for (int i = 0; i < newData.size(); i++) {
            CandleStick candleStick = newData.get(i);
            if (i == 0) {
                // The first candle has no earlier K or D, so it gets an all-zero point.
                kdjPoints.add(new KdjPoint(0, 0, 0));
            } else {
                double high = Double.MIN_VALUE, low = Double.MAX_VALUE;
                // The window covers the current candle and up to eight before it, starting at
                // index 0 while fewer than nine exist.
                int max = Math.max(i + 1 - KDJ_PERIOD, 0);
                for (int j = max; j <= i; j++) {
                    CandleStick s = newData.get(j);
                    low = Math.min(low, s.getLow());
                    high = Math.max(high, s.getHigh());
                }
                // The variable now holds the raw stochastic value: where the close sits between
                // the window low and high, as a percentage; for low 10, high 20 and close 15 it is
                // 50. A flat window gives 0.
                high = (high == low) ? 0 : (candleStick.getClose() - low) / (high - low) * 100.0;
                // K is carried forward from the previous candle's K, and D from the previous D, so
                // each point depends on all candles before it.
                double k = TechnicalIndicators.weightedAverage(high, K_SMOOTH, 1, lastK);
                lastK = k;
                double d = TechnicalIndicators.weightedAverage(k, D_SMOOTH, 1, lastD);
                lastD = d;
                // J stretches K away from D: with K = 60 and D = 50, J = 180 - 100 = 80, so it can
                // go beyond the range of K and D.
                double j = 3 * k - 2 * d;
                kdjPoints.add(new KdjPoint(k, d, j));
            }
        }
        recalcRange();
    }

    @Override
    public void drawOverlay(Canvas canvas, Paint paint, int touch, int drawHeight) {
        if (isBit4()) {
            drawLegend(canvas, paint, touch);
        }
        if (isBit3()) {
            drawPriceLabels(canvas, paint, drawHeight);
        }
    }

    @Override
    public void drawContent(Canvas canvas, Paint paint, int drawWidth, int drawHeight) {
        float pointWidth = unitWidth(drawWidth);
        if (isBit0()) {
            drawGrid(canvas, paint, drawWidth, drawHeight);
        }
        drawKdjLines(canvas, paint, pointWidth, drawHeight);
    }

    @Override
    String formatValue(float offsetSize, int drawHeight) {
        // Linear inverse of the line mapping: offset 0 gives the maximum and drawHeight gives the
        // minimum; with max 100, min 0 and height 200, offset 50 gives 75.
        double value = maxPrice - (maxPrice - minPrice) * offsetSize / drawHeight;
        return NumberFormatUtil.formatFixed(value, callback.getPrecise());
    }

    @Override
    int count() {
        return kdjPoints.size();
    }

    @Override
    void recalcRange() {
        // With no points the previous range is left unchanged.
        if (kdjPoints.isEmpty()) {
            return;
        }
        maxPrice = Double.MIN_VALUE;
        minPrice = Double.MAX_VALUE;
        int start = computeStart(), end = computeEnd();
        for (int i = start; i < end; i++) {
            KdjPoint dataItem = kdjPoints.get(i);
            maxPrice = MarketQuoteFormatter.maxOf(maxPrice, dataItem.k, dataItem.d, dataItem.j);
            minPrice = MarketQuoteFormatter.minOf(minPrice, dataItem.k, dataItem.d, dataItem.j);
        }
    }

    private final class KdjPoint {
        double k, d, j;

        KdjPoint(double k, double d, double j) {
            this.k = k;
            this.d = d;
            this.j = j;
        }
    }
}
