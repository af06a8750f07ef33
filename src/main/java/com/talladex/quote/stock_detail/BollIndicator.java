/*
 * Computes, for each candle, a middle line from TechnicalIndicators.simpleMovingAverage over the
 * closes so far, with upper and lower bands at that value plus and minus twice
 * TechnicalIndicators.standardDeviation, and draws them over OHLC bars. setData rebuilds the
 * per-candle points and calls recalcRange, which widens the inherited highest/lowest range over
 * the visible window. Drawing then maps prices to pixels through that range. drawContent draws the
 * optional grid, the bars and the band lines. drawOverlay draws the touched candle's values above
 * the chart and the range's top and bottom prices, each gated by a flag bit.
 */
package com.talladex.quote.stock_detail;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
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

public class BollIndicator extends IndicatorChart {

    /**
     * Number of closes required before a point gets band values; points with fewer keep zero bands
     * and show "--" in the labels.
     */
    private static final int BOLL_PERIOD = 20;

    /**
     * Holds one entry per candle in setData order, so its indices line up with the start and end
     * indices used for drawing and touch lookup.
     */
    private final ArrayList<BollPoint> points = new ArrayList<>();

    /**
     * The flags choose which parts draw: bit 0 the grid, bit 3 the price labels and bit 4 the
     * value labels.
     */
    public BollIndicator(Context c, IndicatorCallback callback, int flags, DetailCallback l) {
        super(c, callback, flags);

        listener = l;
    }

    /**
     * count is the number of closes seen up to and including this candle, so it is 1-based; mid,
     * upper and lower stay 0 until count reaches BOLL_PERIOD.
     */
    private final class BollPoint {
        int count;
        double mid;
        double lower;
        double upper;
        double open;
        double close;
        double high;
        double low;
    }

    /**
     * Picks the touched candle, or the last visible one when there is no touch, and writes a title
     * plus its mid, upper and lower values in one row at negative y, inside the gap the callback
     * reports above the chart.
     */
    private void drawLabels(Canvas canvas, Paint paint, final int width) {

        BollPoint item = itemAtTouch(points, width);

        if (item == null)
            return;

        final int titleItemMargin = RenderResources.getTitleItemMargin(context);
        final int iconMargin = RenderResources.getIconMargin(context);
        final int iconRadius = RenderResources.getTitleIconRadius(context);
        float startX = RenderResources.getBaseTextMargin(context);

        // The transparent first entry gives the title no dot; the other three colors match the
        // mid, upper and lower lines in drawBandLines.
        int[] labelColors = {
                0x00000000,
                RenderResources.getMa5ColorValue(context),
                RenderResources.getMa10Color(context),
                RenderResources.getMa20Color(context),
        };

        String[] strMas = {
                "BOLL(20)",
                "BOLL:" + (item.count < BOLL_PERIOD ? "--" : NumberFormatUtil.formatFixed(item.mid, callback.getPrecise())),
                "UB:" + (item.count < BOLL_PERIOD ? "--" : NumberFormatUtil.formatFixed(item.upper, callback.getPrecise())),
                "LB:" + (item.count < BOLL_PERIOD ? "--" : NumberFormatUtil.formatFixed(item.lower, callback.getPrecise())),
        };

        // The lower-band text is the length probe: outside full screen, anything over 11
        // characters, such as "LB:12345.678" at 12, switches to the smaller title size so the row
        // fits.
        boolean superFull = !callback.isFullScreen() && strMas[3].length() > 11;

        if (superFull) {
            paint.setTextSize(RenderResources.getTitleSmallTextSize(context));
        } else {
            paint.setTextSize(RenderResources.getTitleTextSize(context));
        }

        int itemCount = strMas.length;

        float y = 0;

        for (int i = 0; i < itemCount; i++) {

            if (labelColors[i] != Color.TRANSPARENT) {

                // Each dot is centered one radius right of the current x, and the text then starts
                // a further radius plus iconMargin along, leaving the whole dot and a gap before
                // it.
                startX += iconRadius;
                paint.setColor(labelColors[i]);
                canvas.drawCircle(startX, -callback.getMainViceMargin() / 2, iconRadius, paint);
            }

            final String text = strMas[i];
            final int len = text.length();
            Rect rcTemp = QuoteConstants.TEMP_RECT;
            paint.getTextBounds(text, 0, len, rcTemp);

            if (y == 0)
                y = (callback.getMainViceMargin() - rcTemp.height() + 8) / 2;

            if (labelColors[i] != Color.TRANSPARENT) {
                startX += (iconRadius + iconMargin);
            }

            paint.setColor(RenderResources.getSupColor(context));
            canvas.drawText(text, startX, -y, paint);
            startX += (rcTemp.width() + titleItemMargin);
        }
    }

    /**
     * For each visible point, draws a bar with a vertical high-low line, a left tick at the open
     * and a right tick at the close, colored by close against open, then joins mid, upper and
     * lower to the previous point.
     */
    private void drawBandLines(Canvas canvas, Paint paint, float stepSize, final int height) {

        // ratio is pixels per price unit and y is (highest - price) * ratio, so highest maps to 0
        // and lowest to height; highest 110, lowest 100 and height 200 give ratio 20, and a price
        // of 105 lands at y 100.
        final double ratio = priceToPixel(height);
        final PointF last20 = new PointF();
        final PointF last10 = new PointF();
        final PointF last5 = new PointF();

        float pointWidth = pointWidth();
        // The bar spans x + pointWidth to x + stepSize with its center halfway; with pointWidth 6
        // and stepSize 10 the center is x + 8, the open tick covers x + 6 to x + 8 and the close
        // tick x + 8 to x + 10.
        float pointCenterOffset = (pointWidth + stepSize) / 2F;

        paint.setStrokeWidth(2F);
        float x = 0F;
        final int start = computeStart();

        for (int i = start, end = computeEnd(); i < end; i++) {

            final BollPoint item = points.get(i);
            final float y0 = (float) ((highest - item.open) * ratio);
            final float y1 = (float) ((highest - item.close) * ratio);
            final float y2 = (float) ((highest - item.high) * ratio);
            final float y3 = (float) ((highest - item.low) * ratio);

            paint.setColor(MarketQuoteFormatter.getChangeColorAgainst(item.close, item.open));

            float minX = x + pointCenterOffset;

            canvas.drawLine(minX, y2, minX, y3, paint);
            canvas.drawLine(x + pointWidth, y0, minX, y0, paint);
            x += stepSize;
            canvas.drawLine(minX, y1, x, y1, paint);

            final float realy0 = (float) ((highest - item.mid) * ratio);
            final float realy1 = (float) ((highest - item.upper) * ratio);
            final float realy2 = (float) ((highest - item.lower) * ratio);

            // A segment needs a previous visible point and count above BOLL_PERIOD, so the
            // predecessor also has bands; the point with count exactly 20 starts the lines but
            // gets no incoming segment.
            if (i > start && item.count > BOLL_PERIOD) {
                paint.setColor(RenderResources.getMa5ColorValue(context));
                canvas.drawLine(last5.x, last5.y, minX, realy0, paint);

                paint.setColor(RenderResources.getMa10Color(context));
                canvas.drawLine(last10.x, last10.y, minX, realy1, paint);

                paint.setColor(RenderResources.getMa20Color(context));
                canvas.drawLine(last20.x, last20.y, minX, realy2, paint);
            }

            // Updated for every point, even before bands exist, so the next segment always starts
            // at this point's center.
            last5.set(minX, realy0);
            last10.set(minX, realy1);
            last20.set(minX, realy2);
        }
    }

    /**
     * Draws gridCount - 1 vertical dividers at equal thirds; a width of 300 gives lines at 100 and
     * 200.
     */
    private void drawGrid(Canvas canvas, Paint paint, int width, int height) {

        final int gridCount = 3;
        final float xLineStep = width / (float) gridCount;

        paint.setColor(RenderResources.getGlobalDividerColor(context));
        paint.setStrokeWidth(DisplayUtils.dpToPx(0.5F));

        for (int i = 1; i < gridCount; i++) {
            float xLine = xLineStep * i;
            canvas.drawLine(xLine, 0F, xLine, height, paint);
        }
    }

    private void drawTitle(Canvas canvas, Paint paint, int width) {

        paint.setTextSize(RenderResources.getAxisTextSize(context));
        paint.setColor(RenderResources.getSupColor(context));

        final int margin = RenderResources.getBaseTextMargin(context);

        String bollStr = "BOLL";
        final Rect rc = QuoteConstants.TEMP_RECT;
        paint.getTextBounds(bollStr, 0, bollStr.length(), rc);
        canvas.drawText(bollStr, (width - rc.width()) / 2, rc.height() + margin, paint);
    }

    /**
     * Writes highest at the top-left and lowest at the bottom-left, or "--" when
     * MarketQuoteFormatter.isZero reports zero; the height of "0" sets the top baseline so the
     * digits sit inside the margin.
     */
    private void drawPriceLabels(Canvas canvas, Paint paint, int height) {

        paint.setTextSize(RenderResources.getAxisTextSize(context));
        paint.setColor(RenderResources.getSupColor(context));

        final String temp = "0";
        final Rect rc = QuoteConstants.TEMP_RECT;
        paint.getTextBounds(temp, 0, temp.length(), rc);

        final int margin = RenderResources.getBaseTextMargin(context);

        String topText = MarketQuoteFormatter.isZero(highest) ? "--" : NumberFormatUtil.formatFixed(highest, callback.getPrecise());
        canvas.drawText(topText, margin, rc.height() + margin, paint);

        String topBottom = MarketQuoteFormatter.isZero(lowest) ? "--" : NumberFormatUtil.formatFixed(lowest, callback.getPrecise());
        canvas.drawText(topBottom, margin, height - margin, paint);
    }

    /**
     * Null data returns before points is cleared, so the previous points and range stay in place;
     * otherwise every point is rebuilt and the range recomputed.
     */
    @Override
    public void setData(int d, List<CandleStick> data) {

        super.setData(d, data);

        if (data == null)
            return;

        points.clear();
        ArrayList<Double> temp = new ArrayList<>();

        for (int i = 0, size = data.size(); i < size; i++) {

            CandleStick item = data.get(i);
            temp.add(item.getClose());

            BollPoint value = new BollPoint();
            value.count = temp.size();
            value.high = item.getHigh();
            value.low = item.getLow();
            value.open = item.getOpen();
            value.close = item.getClose();

            // With 25 candles, indices 0 to 18 (count 1 to 19) keep zero bands and index 19 is the
            // first with mid, upper and lower.
            if (temp.size() >= BOLL_PERIOD) {
                value.mid = TechnicalIndicators.simpleMovingAverage(temp, i, BOLL_PERIOD);
                double val = TechnicalIndicators.standardDeviation(temp, value.mid, i, BOLL_PERIOD);
                value.upper = value.mid + 2 * val;
                value.lower = value.mid - 2 * val;
            }

            points.add(value);
        }

        recalcRange();
    }

    @Override
    public void drawOverlay(Canvas canvas, Paint paint, int width, int height) {

        if (isBit4())
            drawLabels(canvas, paint, width);

        if (isBit3()) {
            drawPriceLabels(canvas, paint, height);
        }
    }

    @Override
    public void drawContent(Canvas canvas, Paint paint, int width, int height) {

        final float stepSize = unitWidth(width);

        if (isBit0())
            drawGrid(canvas, paint, width, height);

        drawBandLines(canvas, paint, stepSize, height);
    }

    /**
     * Turns a pixel offset into a price as highest - (highest - lowest) * value / height; highest
     * 110, lowest 100, height 200 and value 50 give 107.5.
     */
    @Override
    String formatValue(float value, int height) {

        final double delta = (highest - lowest) * value;
        return NumberFormatUtil.formatFixed((highest - delta / height), callback.getPrecise());
    }

    @Override
    int count() {
        return points.size();
    }

    /**
     * Band values are included only where count reaches BOLL_PERIOD, so the zero bands of early
     * points never pull lowest down to 0; an empty list leaves the previous range untouched.
     */
    @Override
    void recalcRange() {

        if (points.isEmpty())
            return;

        highest = -Double.MAX_VALUE;
        lowest = Double.MAX_VALUE;

        for (int i = computeStart(), end = computeEnd(); i < end; i++) {

            BollPoint c = points.get(i);
            highest = Math.max(highest, c.high);
            lowest = Math.min(lowest, c.low);

            if (c.count >= BOLL_PERIOD) {
                highest = MarketQuoteFormatter.maxOf(highest, c.mid, c.upper, c.lower);
                lowest = MarketQuoteFormatter.minOf(lowest, c.mid, c.upper, c.lower);
            }
        }
    }
}
