/*
 * Computes MACD data from bar closes and draws it in the secondary area as histogram bars plus
 * DIFF and DEA lines. The closes run through exponentialMovingAverage with periods 12 and 26; DIFF
 * is their difference, DEA is that difference averaged again with period 9, and the histogram is
 * twice DIFF minus DEA. setKlineData rebuilds entries and calls updateRange, whose maxValue and
 * minValue are read by drawBars, drawPriceLabels and formatValue, so data must be set first.
 * drawMainLayer adds a three-item legend and top and bottom range labels when the matching layers
 * are enabled.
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

public class MacdRenderer extends IndicatorRender {

    /**
     * One point per bar, index-aligned with the input list.
     */
    private final ArrayList<MacdPoint> entries = new ArrayList<>();
    /**
     * Range of the visible slice across histogram, DIFF and DEA, set by updateRange.
     */
    private double maxValue;
    private double minValue;

    public MacdRenderer(Context context, RenderCallback callback, int period, KLineActions view) {
        super(context, callback, period);
        klineView = view;
    }

    @Override
    public void drawMainLayer(Canvas canvas, Paint paint, int start, int end) {
        if (hasLayer16()) {
            drawLegend(canvas, paint, start);
        }

        if (hasLayer8()) {
            drawPriceLabels(canvas, paint, end);
        }
    }

    @Override
    public void drawViceLayer(Canvas canvas, Paint paint, int width, int height) {
        float unitSpan = getSlotWidth(width);

        if (hasLayer1()) {
            drawGrid(canvas, paint, width, height);
        }

        drawBars(canvas, paint, unitSpan, height);
    }

    @Override
    public void setKlineData(int type, List<UPMarketKLineData> dataList) {
        super.setKlineData(type, dataList);
        // A null list leaves the previous entries untouched.
        if (null == dataList) {
            return;
        }

        int size = dataList.size();
        entries.clear();
        // Running averages carried across bars; temp9 starts at 0 as the seed for DEA.
        double temp12 = 0;
        double temp26 = 0;
        double temp9 = 0;
        for (int i = 0; i < size; i++) {
            UPMarketKLineData quote = dataList.get(i);
            if (0 == i) {
                // Both averages start at the first close, so DIFF is 0 on the first bar.
                temp12 = temp26 = quote.closePrice;
            } else {
                temp12 = TechnicalIndicators.exponentialMovingAverage(quote.closePrice, 12, temp12);
                temp26 = TechnicalIndicators.exponentialMovingAverage(quote.closePrice, 26, temp26);
            }
            // DIFF = EMA(12) - EMA(26), DEA = EMA(DIFF, 9)
            double diff = temp12 - temp26;
            temp9 = TechnicalIndicators.exponentialMovingAverage(diff, 9, temp9);
            // The histogram is twice the gap between DIFF and DEA, so DIFF 0.5 and DEA 0.3 give
            // 0.4.
            double macd = 2 * (diff - temp9);

            // Constructor order is histogram, DIFF, DEA, matching how drawBars and the legend read
            // the fields.
            entries.add(new MacdPoint(macd, diff, temp9));
        }

        updateRange();
    }

    private void drawGrid(Canvas canvas, Paint paint, int width, int height) {
        // Three equal columns: a width of 300 gives lines at 0, 100, 200 and 300.
        float unitSpan = width / 3F;

        paint.setColor(RenderResources.getGlobalDividerColor(context));
        paint.setStrokeWidth(DisplayUtils.dpToPx(0.5F));
        for (int i = 0; i < 3 + 1; i++) {
            float x = i * unitSpan;
            canvas.drawLine(x, 0, x, height, paint);
        }
    }

    private void drawLegend(Canvas canvas, Paint paint, int start) {
        MacdPoint entry = getItemAt(entries, start);
        if (null == entry) {
            return;
        }

        int titleItemMargin = RenderResources.getTitleItemMargin(context);
        int iconMargin = RenderResources.getIconMargin(context);
        int radius = RenderResources.getTitleIconRadius(context);
        int startX = RenderResources.getBaseTextMargin(context);
        float startY = 0;
        int[] colors = new int[]{
                RenderResources.getMacdColor(context),
                RenderResources.getDiffColor(context),
                RenderResources.getDeaColor(context)
        };
        String[] texts = new String[]{
                "MACD:" + NumberFormatUtil.formatFixed(entry.histogram, callback.getPrecise()),
                "DIFF:" + NumberFormatUtil.formatFixed(entry.diff, callback.getPrecise()),
                "DEA:" + NumberFormatUtil.formatFixed(entry.dea, callback.getPrecise())
        };
        paint.setTextSize(RenderResources.getTitleTextSize(context));
        // All three items have a color, so each gets a circle before its text.
        for (int i = 0; i < 3; i++) {
            startX += radius;
            paint.setColor(colors[i]);
            canvas.drawCircle(startX, -callback.getMainViceMargin() / 2, radius, paint);

            String s = texts[i];
            Rect rect = QuoteConstants.TEMP_RECT;
            paint.getTextBounds(s, 0, s.length(), rect);
            if (startY == 0) {
                // Computed once from the first text and reused; the negative y puts the row in the
                // band above the origin.
                startY = (callback.getMainViceMargin() - rect.height()) / 2;
            }
            startX += radius + iconMargin;

            paint.setColor(RenderResources.getSupColor(context));
            canvas.drawText(s, startX, -startY, paint);

            startX += rect.width() + titleItemMargin;
        }
    }

    private void drawPriceLabels(Canvas canvas, Paint paint, int height) {
        paint.setTextSize(RenderResources.getAxisTextSize(context));
        paint.setColor(RenderResources.getSupColor(context));
        Rect rect = QuoteConstants.TEMP_RECT;
        paint.getTextBounds("0", 0, 1, rect);
        int margin = RenderResources.getBaseTextMargin(context);
        // Zero range edges print "--" instead of a number.
        String maxText = MarketQuoteFormatter.isZero(maxValue) ? "--" : NumberFormatUtil.formatFixed(maxValue, callback.getPrecise());
        float x = margin;
        canvas.drawText(maxText, x, rect.height() + margin, paint);
        canvas.drawText(!MarketQuoteFormatter.isZero(minValue) ? NumberFormatUtil.formatFixed(minValue, callback.getPrecise()) : "--", x,
                height - margin, paint);
    }

    private void drawBars(Canvas canvas, Paint paint, float unitSpan, int height) {
        // Pixels per value unit, with yZero marking where the value 0 sits. For example, max 2,
        // min -2 and height 200 give a yOffset of 50 and a yZero of 100.
        double yOffset = height / (maxValue - minValue);
        PointF lastDiff = new PointF();
        PointF lastDea = new PointF();

        float yZero = (float) (maxValue * yOffset);
        float xOffset = (unitSpan + getUnitSpan()) / 2;
        paint.setStrokeWidth(2);

        int start = getStartIndex();
        int count = start;
        int itemCount = getEndIndex();
        while (count < itemCount) {
            MacdPoint entry = entries.get(count);
            // Values become pixel offsets from yZero and are subtracted so positive values rise; a
            // histogram of 1 draws a bar from y 100 to y 50.
            float macdValue = (float) (entry.histogram * yOffset);
            float diffValue = (float) (entry.diff * yOffset);
            float deaValue = (float) (entry.dea * yOffset);

            // Positive histograms use the rise color; zero and negative values use the fall color.
            if (entry.histogram > 0) {
                paint.setColor(MarketQuoteFormatter.getRiseColor());
            } else {
                paint.setColor(MarketQuoteFormatter.getFallColor());
            }
            // Each bar is a vertical line from the zero level, drawn for every visible entry
            // including the first.
            canvas.drawLine(xOffset, yZero, xOffset, yZero - macdValue, paint);

            // The two lines need a previous point, so the first visible entry only records
            // positions.
            if (count > start) {
                paint.setColor(RenderResources.getDiffColor(context));
                canvas.drawLine(lastDiff.x, lastDiff.y, xOffset, yZero - diffValue, paint);

                paint.setColor(RenderResources.getDeaColor(context));
                canvas.drawLine(lastDea.x, lastDea.y, xOffset, yZero - deaValue, paint);
            }
            lastDiff.set(xOffset, yZero - diffValue);
            lastDea.set(xOffset, yZero - deaValue);
            xOffset += unitSpan;
            ++count;
        }
    }

    @Override
    String formatValue(float value, int height) {
        // Inverse of the y mapping: with max 2, min -2 and height 200, y 100 maps back to 0.
        return NumberFormatUtil.formatFixed(maxValue - value * (maxValue - minValue) / height, callback.getPrecise());
    }

    @Override
    int getDataCount() {
        return entries.size();
    }

    @Override
    void updateRange() {
        if (entries.isEmpty()) {
            return;
        }

        // Starting at -Double.MAX_VALUE lets a visible slice that is entirely negative still set
        // the maximum.
        maxValue = -Double.MAX_VALUE;
        minValue = Double.MAX_VALUE;

        // Only entries from getStartIndex to getEndIndex count toward the range.
        for (int a = getStartIndex(), count = getEndIndex(); a < count; a++) {
            MacdPoint entry = entries.get(a);
            maxValue = MarketQuoteFormatter.maxOf(maxValue, entry.histogram, entry.diff, entry.dea);
            minValue = MarketQuoteFormatter.minOf(minValue, entry.histogram, entry.diff, entry.dea);
        }
    }

    /**
     * The histogram, DIFF and DEA values for one bar.
     */
    private final class MacdPoint {
        double histogram;
        double diff;
        double dea;

        MacdPoint(double macd, double diff, double dea) {
            this.histogram = macd;
            this.diff = diff;
            this.dea = dea;
        }
    }
}
