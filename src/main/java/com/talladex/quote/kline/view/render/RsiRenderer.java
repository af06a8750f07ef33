/*
 * Computes and draws a three-line relative strength panel from K-line bars. setKlineData walks the
 * bars once and keeps running smoothed averages of gains and of absolute changes for each period,
 * storing their ratio as a percentage for each bar. updateRange then scans only the visible index
 * window for the highest and lowest of the three values. drawViceLayer maps that window onto the
 * panel height, and drawMainLayer writes the selected bar's values and the range as labels; both
 * use the range from the last updateRange call.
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
import com.talladex.base.util.FormatUtils;
import com.velrodor.sdk.market.data.UPMarketKLineData;

import java.util.ArrayList;
import java.util.List;

/**
 * Relative strength indicator with three smoothing periods (6, 12, 24). points holds one RsiPoint
 * per K-line bar, in the same order as the data list.
 */
public class RsiRenderer extends IndicatorRender {
    /**
     * These periods drive the smoothing of gains and changes, and they match the "RSI(6,12,24)"
     * legend title.
     */
    private static final int PERIOD_SHORT = 6;
    private static final int PERIOD_MEDIUM = 12;
    private static final int PERIOD_LONG = 24;

    private final ArrayList<RsiPoint> points = new ArrayList<>();

    /**
     * Range over the visible window only, not over all points; it is set in updateRange.
     */
    private double maxValue;
    private double minValue;

    public RsiRenderer(Context context, RenderCallback callback, int barSpacing, KLineActions klineView) {
        super(context, callback, barSpacing);
        this.klineView = klineView;
    }

    @Override
    public void setKlineData(int baseIndex, List<UPMarketKLineData> data) {
        super.setKlineData(baseIndex, data);
        // A null list returns before anything is cleared, leaving the previous points and range.
        if (data == null) {
            return;
        }
        points.clear();

        // Running averages carried from bar to bar: each Up holds smoothed gains and each Down
        // holds smoothed absolute changes, one pair per period.
        double rsi1Up = 0d;
        double rsi1Down = 0d;
        double rsi2Up = 0d;
        double rsi2Down = 0d;
        double rsi3Up = 0d;
        double rsi3Down = 0d;
        double prevClose = 0d;

        for (int i = 0; i < data.size(); i++) {
            UPMarketKLineData item = data.get(i);
            if (i == 0) {
                // The first bar has no previous close, so all three lines get a fixed 100 and the
                // bar only seeds prevClose.
                points.add(new RsiPoint(100, 100, 100));
                prevClose = item.closePrice;
                continue;
            }

            double diff = item.closePrice - prevClose;
            // Gains use max(diff, 0) while the denominator series uses |diff|, so each input to an
            // Up average never exceeds the matching input to its Down average.
            rsi1Up = TechnicalIndicators.weightedAverage(Math.max(diff, 0), PERIOD_SHORT, 1, rsi1Up);
            rsi1Down = TechnicalIndicators.weightedAverage(Math.abs(diff), PERIOD_SHORT, 1, rsi1Down);
            rsi2Up = TechnicalIndicators.weightedAverage(Math.max(diff, 0), PERIOD_MEDIUM, 1, rsi2Up);
            rsi2Down = TechnicalIndicators.weightedAverage(Math.abs(diff), PERIOD_MEDIUM, 1, rsi2Down);
            rsi3Up = TechnicalIndicators.weightedAverage(Math.max(diff, 0), PERIOD_LONG, 1, rsi3Up);
            rsi3Down = TechnicalIndicators.weightedAverage(Math.abs(diff), PERIOD_LONG, 1, rsi3Down);

            // The value is the share of movement that was upward: a smoothed gain of 2 against a
            // smoothed change of 4 gives 50; with no movement at all (Down is 0) the value is
            // fixed at 100.
            double rsi1 = 100d * (rsi1Down == 0 ? 1 : rsi1Up / rsi1Down);
            double rsi2 = 100d * (rsi2Down == 0 ? 1 : rsi2Up / rsi2Down);
            double rsi3 = 100d * (rsi3Down == 0 ? 1 : rsi3Up / rsi3Down);
            points.add(new RsiPoint(rsi1, rsi2, rsi3));

            prevClose = item.closePrice;
        }
        // The range is recomputed right away so drawing after a data change uses fresh bounds.
        updateRange();
    }

    @Override
    public void drawMainLayer(Canvas canvas, Paint paint, int index, int viceMargin) {
        if (hasLayer16()) {
            drawLegend(canvas, paint, index);
        }
        if (hasLayer8()) {
            drawPriceLabels(canvas, paint, viceMargin);
        }
    }

    @Override
    public void drawViceLayer(Canvas canvas, Paint paint, int width, int height) {
        float block = getSlotWidth(width);
        if (hasLayer1()) {
            drawGrid(canvas, paint, width, height);
        }
        drawRsiLines(canvas, paint, block, height);
    }

    @Override
    String formatValue(float y, int height) {
        // Linear map from pixel to value, with maxValue at the top: max 80, min 20, height 200 and
        // y 50 give 80 - 60 * 50 / 200 = 65, formatted to the callback's precision.
        return FormatUtils.formatDecimal(maxValue - (maxValue - minValue) * y / height, callback.getPrecise());
    }

    @Override
    int getDataCount() {
        return points.size();
    }

    @Override
    void updateRange() {
        // An empty list keeps the old range.
        if (points.isEmpty()) {
            return;
        }
        maxValue = Double.MIN_VALUE;
        minValue = Double.MAX_VALUE;
        // getEndIndex is exclusive; each visible point folds its three values into both bounds.
        for (int i = getStartIndex(), c = getEndIndex(); i < c; i++) {
            RsiPoint item = points.get(i);
            maxValue = MarketQuoteFormatter.maxOf(maxValue, item.rsi1, item.rsi2, item.rsi3);
            minValue = MarketQuoteFormatter.minOf(minValue, item.rsi1, item.rsi2, item.rsi3);
        }
    }

    private void drawLegend(Canvas canvas, Paint paint, int index) {
        RsiPoint item = getItemAt(points, index);
        if (item == null) {
            return;
        }
        int textSpacing = RenderResources.getTitleItemMargin(context);
        int iconSpacing = RenderResources.getIconMargin(context);
        int iconRadius = RenderResources.getTitleIconRadius(context);
        int x = RenderResources.getBaseTextMargin(context);
        // A zero colour marks an entry drawn without a dot; only the title lacks one, and the
        // other colours match the three drawn lines.
        int[] colors = new int[]{
                0,
                RenderResources.getMa5ColorValue(context),
                RenderResources.getMa10Color(context),
                RenderResources.getMa20Color(context)
        };
        String[] texts = new String[]{
                "RSI(6,12,24)",
                "RSI1:" + FormatUtils.formatDecimal(item.rsi1, callback.getPrecise()),
                "RSI2:" + FormatUtils.formatDecimal(item.rsi2, callback.getPrecise()),
                "RSI3:" + FormatUtils.formatDecimal(item.rsi3, callback.getPrecise())
        };

        paint.setTextSize(RenderResources.getTitleTextSize(context));

        float textStart = 0;
        // For each entry with a dot, x first steps right by the radius to the circle's centre, and
        // the circle is drawn halfway up the margin above the panel; x then steps past the
        // circle's other half plus the icon gap before the text.
        for (int i = 0; i < 4; i++) {
            if (colors[i] != 0) {
                x += iconRadius;
                paint.setColor(colors[i]);
                canvas.drawCircle(x, -(callback.getMainViceMargin() / 2), iconRadius, paint);
            }

            String text = texts[i];
            Rect bounds = QuoteConstants.TEMP_RECT;
            paint.getTextBounds(text, 0, text.length(), bounds);
            // The offset is fixed from the first entry's bounds so all four texts share one
            // baseline above the panel.
            if (textStart == 0) {
                textStart = (callback.getMainViceMargin() - bounds.height() + 8) / 2;
            }

            if (colors[i] != 0) {
                x += iconRadius + iconSpacing;
            }
            paint.setColor(RenderResources.getSupColor(context));
            canvas.drawText(text, x, -textStart, paint);

            x += bounds.width() + textSpacing;
        }
    }

    private void drawGrid(Canvas canvas, Paint paint, int width, int height) {
        // Four lines at 0, one third, two thirds and the full width, so the panel edges are drawn
        // too.
        float xLine = width / 3f;
        paint.setColor(RenderResources.getGlobalDividerColor(context));
        paint.setStrokeWidth(DisplayUtils.dpToPx(0.5f));
        for (int i = 0; i < 4; i++) {
            float x = xLine * i;
            canvas.drawLine(x, 0, x, height, paint);
        }
    }

    private void drawPriceLabels(Canvas canvas, Paint paint, int viceMargin) {
        paint.setTextSize(RenderResources.getAxisTextSize(context));
        paint.setColor(RenderResources.getSupColor(context));
        Rect bounds = QuoteConstants.TEMP_RECT;
        // The bounds of "0" give the text height used to place the top label just under the top
        // edge.
        paint.getTextBounds("0", 0, 1, bounds);
        int baseMargin = RenderResources.getBaseTextMargin(context);
        float x = baseMargin;

        // Both labels test minValue, so when it is zero both show "--".
        String topText = MarketQuoteFormatter.isZero(minValue) ? "--" : NumberFormatUtil.formatFixed(maxValue, callback.getPrecise());
        canvas.drawText(topText, x, bounds.height() + baseMargin, paint);

        String botText = !MarketQuoteFormatter.isZero(minValue) ? NumberFormatUtil.formatFixed(minValue, callback.getPrecise()) : "--";
        canvas.drawText(botText, x, viceMargin - baseMargin, paint);
    }

    private void drawRsiLines(Canvas canvas, Paint paint, float block, int viceMargin) {
        PointF pos1 = new PointF();
        PointF pos2 = new PointF();
        PointF pos3 = new PointF();
        double vdiff = maxValue - minValue;
        // Pixels per unit of value; a flat range gives a scale of 0 and puts every point on the
        // top edge rather than dividing by zero.
        double vscale = vdiff == 0 ? 0 : viceMargin / vdiff;

        // The first point sits half of block plus the unit span from the left, and each later
        // point steps by block.
        float x = (block + getUnitSpan()) / 2;
        paint.setStrokeWidth(2f);
        int start = getStartIndex();
        int c = getEndIndex();
        for (int i = start; i < c; i++) {
            RsiPoint item = points.get(i);
            float y1 = (float) ((maxValue - item.rsi1) * vscale);
            float y2 = (float) ((maxValue - item.rsi2) * vscale);
            float y3 = (float) ((maxValue - item.rsi3) * vscale);

            // Each segment joins the previous point to this one, so the first visible point only
            // records its position.
            if (i > start) {
                paint.setColor(RenderResources.getMa5ColorValue(context));
                canvas.drawLine(pos1.x, pos1.y, x, y1, paint);

                paint.setColor(RenderResources.getMa10Color(context));
                canvas.drawLine(pos2.x, pos2.y, x, y2, paint);

                paint.setColor(RenderResources.getMa20Color(context));
                canvas.drawLine(pos3.x, pos3.y, x, y3, paint);
            }
            pos1.set(x, y1);
            pos2.set(x, y2);
            pos3.set(x, y3);
            x += block;
        }
    }

    /**
     * The three RSI values for one bar.
     */
    private final class RsiPoint {
        double rsi1;
        double rsi2;
        double rsi3;

        RsiPoint(double rsi1, double rsi2, double rsi3) {
            this.rsi1 = rsi1;
            this.rsi2 = rsi2;
            this.rsi3 = rsi3;
        }
    }

}
