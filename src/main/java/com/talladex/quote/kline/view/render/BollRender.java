/*
 * Computes Bollinger bands over the closing prices and draws them, with open-high-low-close bars,
 * in the sub-chart, plus a legend and top and bottom price labels in the main chart. setKlineData
 * rebuilds the point list and then calls updateRange. updateRange folds the bars and bands of the
 * visible window into the highPrice and lowPrice fields inherited from IndicatorRender.
 * setViewport in the base class calls updateRange again when the window moves. formatValue and
 * every drawing method map prices to pixels through that shared range, so the range must be
 * current before drawing.
 */
package com.talladex.quote.kline.view.render;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;

import com.talladex.common.utils.MarketQuoteFormatter;
import com.talladex.base.util.DisplayUtils;
import com.talladex.quote.contants.QuoteConstants;
import com.talladex.quote.kline.widget.KLineActions;
import com.talladex.quote.utils.TechnicalIndicators;
import com.talladex.common.utils.NumberFormatUtil;
import com.velrodor.sdk.market.data.UPMarketKLineData;

import java.util.ArrayList;
import java.util.List;

/**
 * BOLL指标
 *
 */
public class BollRender extends IndicatorRender {

    /**
     * Window length of the moving average and the deviation; a point gets a band only once at
     * least this many closes exist, so the first 19 points carry none.
     */
    private static final int BOLL_PERIOD = 20;

    /**
     * One entry per K-line, in the same order and at the same index as the list passed to
     * setKlineData, so viewport indexes address it directly.
     */
    private final ArrayList<BollPoint> points = new ArrayList<BollPoint>();

    public BollRender(Context context, RenderCallback callback, int layerFlag, KLineActions klineView) {
        super(context, callback, layerFlag);
        this.klineView = klineView;
    }

    @Override
    String formatValue(float y, int mainHeight) {
        // Inverts the pixel mapping: y 0 gives highPrice and y mainHeight gives lowPrice. With
        // high 110, low 100, mainHeight 200 and y 50, the text is 110 - 10 * 50 / 200 = 107.5,
        // rounded to the callback's precision.
        return NumberFormatUtil.formatFixed(highPrice - (highPrice - lowPrice) * y / mainHeight, callback.getPrecise());
    }

    @Override
    public void setKlineData(int period, List<UPMarketKLineData> klineData) {
        super.setKlineData(period,klineData);
        // A null list keeps the previous points and range; only klinePeriod is updated by the
        // super call.
        if (klineData == null) {
            return;
        }
        points.clear();
        // Closes accumulate in step with the loop, so when the band is computed for bar i the list
        // holds exactly bars 0..i.
        ArrayList<Double> prices = new ArrayList<Double>();
        for (int i = 0; i < klineData.size(); i++) {
            UPMarketKLineData item = klineData.get(i);
            prices.add(item.closePrice);
            BollPoint bollPoint = new BollPoint();
            // index is 1-based, the count of closes so far, so the band condition below first
            // holds at i = 19.
            bollPoint.index = prices.size();
            bollPoint.high = item.highPrice;
            bollPoint.low = item.lowPrice;
            bollPoint.open = item.openPrice;
            bollPoint.close = item.closePrice;
            if (bollPoint.index >= BOLL_PERIOD) {
                bollPoint.mid = TechnicalIndicators.simpleMovingAverage(prices, i, BOLL_PERIOD);
                double standardDeviation = TechnicalIndicators.standardDeviation(prices, bollPoint.mid, i, BOLL_PERIOD);
                // Bands sit two standard deviations on either side of the average: mid 100 with
                // deviation 1.5 gives upper 103 and lower 97. Points before the period keep mid,
                // upper and lower at 0.
                bollPoint.upper = bollPoint.mid + standardDeviation * 2;
                bollPoint.lower = bollPoint.mid - standardDeviation * 2;
            }
            points.add(bollPoint);
        }

        // Recomputes the range at once, so formatValue and drawing see the new data without
        // waiting for a viewport change.
        updateRange();
    }

    @Override
    public void drawMainLayer(Canvas canvas, Paint paint, int mainLeft, int mainWidth) {
        // The second int serves as the width for the touch-slot lookup in the legend, and the
        // third as the bottom baseline of the price labels.
        if (hasLayer16()) {
            drawLegend(canvas, paint, mainLeft);
        }

        if (hasLayer8()) {
            drawPriceLabels(canvas, paint, mainWidth);
        }
    }

    @Override
    public void drawViceLayer(Canvas canvas, Paint paint, int viceLeft, int viceWidth) {
        // Slot width per bar at the current zoom; drawBollLines also uses it as the horizontal
        // step between bars.
        float unitWidth = getSlotWidth(viceLeft);
        if (hasLayer1()) {
            drawGridLines(canvas, paint, viceLeft, viceWidth);
        }
        // viceWidth is passed in as the drawing height, so it sets the price-to-pixel scale.
        drawBollLines(canvas, paint, unitWidth, viceWidth);
    }

    @Override
    int getDataCount() {
        return points.size();
    }

    /**
     * 若没有绘制K线和分时线时，则需实现此方法
     * BOLL绘制的上下边界
     */
    @Override
    void updateRange() {
        // With no points, the previous highPrice and lowPrice stay untouched. If the visible
        // window is empty, the loop never runs and the two sentinels below remain.
        if (points.isEmpty()) {
            return;
        }
        highPrice = -Double.MAX_VALUE;
        lowPrice = Double.MAX_VALUE;
        int start = getStartIndex();
        int end = getEndIndex();

        // Only the visible window counts, so the vertical scale follows scrolling and zoom. Band
        // values join the range only where a band exists, which keeps the zero placeholders of
        // early points out of it.
        for (int i = start; i < end; i++) {
            BollPoint bollPoint = points.get(i);
            highPrice = Math.max(highPrice, bollPoint.high);
            lowPrice = Math.min(lowPrice, bollPoint.low);
            if (bollPoint.index >= BOLL_PERIOD) {
                highPrice = MarketQuoteFormatter.maxOf(highPrice, bollPoint.mid, bollPoint.upper, bollPoint.lower);
                lowPrice = MarketQuoteFormatter.minOf(lowPrice, bollPoint.mid, bollPoint.upper, bollPoint.lower);
            }
        }
    }

    /**
     * 绘制主图boll指标的ma线的数值标注
     *
     * @param canvas     画布
     * @param paint      画笔
     * @param viceHeight 副图宽度
     */
    private void drawLegend(Canvas canvas, Paint paint, int viceHeight) {
        // Shows the bar under the touch point, or the last visible bar when nothing is touched.
        BollPoint point = getItemAt(points, viceHeight);
        if (point == null) {
            return;
        }
        int itemMargin = RenderResources.getTitleItemMargin(context);
        int iconMargin = RenderResources.getIconMargin(context);
        int iconRadius = RenderResources.getTitleIconRadius(context);
        int baseTextMargin = RenderResources.getBaseTextMargin(context);

        int[] iconColors = {Color.TRANSPARENT, RenderResources.getMa5ColorValue(context), RenderResources.getMa10Color(context),
                RenderResources.getMa20Color(context)};
        // Until a point has BOLL_PERIOD closes, its band values are placeholders, so "--" is shown
        // instead.
        String[] titles = {"BOLL(" + BOLL_PERIOD + ")",
                "BOLL:" + (point.index < BOLL_PERIOD ? "--" : NumberFormatUtil.formatFixed(point.mid, callback.getPrecise())),
                "UB:" + (point.index < BOLL_PERIOD ? "--" : NumberFormatUtil.formatFixed(point.upper, callback.getPrecise())),
                "LB:" + (point.index < BOLL_PERIOD ? "--" : NumberFormatUtil.formatFixed(point.lower, callback.getPrecise()))
        };
        // On a narrow layout, a long lower-band text switches to the small font; "LB:12345.678"
        // has 12 characters and triggers it.
        boolean isLongValue = !callback.isWideLayout() && titles[3].length() > 11;
        if (isLongValue) {
            paint.setTextSize(RenderResources.getTitleSmallTextSize(context));
        } else {
            paint.setTextSize(RenderResources.getTitleTextSize(context));
        }

        // y is the distance above the origin for the text baseline, worked out once from the first
        // title's bounds. With a margin of 40 and a text height of 20 it is (40 - 20 + 8) / 2 =
        // 14, so text is drawn at -14, inside the margin above this layer.
        float y = 0;
        for (int i = 0; i < iconColors.length; i++) {
            // The first entry has a transparent colour and so gets no dot. Each other entry moves
            // the cursor by the radius to the dot's centre and draws the dot half-way up the
            // margin. It then skips the rest of the dot plus iconMargin before the text.
            if (iconColors[i] != Color.TRANSPARENT) {
                baseTextMargin += iconRadius;
                paint.setColor(iconColors[i]);
                canvas.drawCircle(baseTextMargin, -callback.getMainViceMargin() / 2, iconRadius, paint);
            }
            String title = titles[i];
            Rect textRect = QuoteConstants.TEMP_RECT;
            paint.getTextBounds(title, 0, title.length(), textRect);
            if (y == 0) {
                y = (callback.getMainViceMargin() - textRect.height() + 8) / 2;
            }
            if (iconColors[i] != Color.TRANSPARENT) {
                baseTextMargin += (iconRadius + iconMargin);
            }
            paint.setColor(RenderResources.getSupColor(context));
            canvas.drawText(title, baseTextMargin, -y, paint);
            // Advances past the measured text and the gap, so the next entry starts after it.
            baseTextMargin += textRect.width() + itemMargin;
        }
    }

    /**
     * 绘制boll指标的股票上下轨的格子的线
     *
     * @param canvas     画布
     * @param paint      画笔
     * @param viceLeft   副图宽度
     * @param viceHeight 副图高度
     */
    private void drawGridLines(Canvas canvas, Paint paint, int viceLeft, int viceHeight) {
        // Splits the first argument into thirds and draws two vertical divider lines at one and
        // two thirds of it, each running from 0 to the second argument.
        float avgViceHeight = viceLeft / 3.0f;

        paint.setColor(RenderResources.getGlobalDividerColor(context));
        paint.setStrokeWidth(DisplayUtils.dpToPx(0.5f));
        for (int i = 1; i < 3; i++) {
            float y = i * avgViceHeight;
            canvas.drawLine(y, 0, y, viceHeight, paint);
        }
    }

    /**
     * 绘制validlayer的数据
     *
     * @param canvas     画布
     * @param paint      画笔
     * @param longSideK  每个K线的长边宽度
     * @param viceHeight 副图高度
     */
    private void drawBollLines(Canvas canvas, Paint paint, float longSideK, int viceHeight) {
        // unit converts a price span to pixels; it is 0 when highPrice equals lowPrice, which
        // collapses every line onto y 0.
        double unit = getPriceScale(viceHeight);
        PointF lastMaPoint = new PointF();
        PointF lastUpperPoint = new PointF();
        PointF lastLowerPoint = new PointF();
        float unitSpan = getUnitSpan();
        // Centre of the part of a slot after the leading gap unitSpan. With slot 12 and unitSpan
        // 6, halfK is 9, so the wick sits at x 9, the open tick runs 6..9 and the close tick runs
        // 9..12.
        float halfK = (longSideK + unitSpan) / 2;
        // 绘制K线
        paint.setStrokeWidth(2);
        int startIndex = getStartIndex();
        int endIndex = getEndIndex();
        float left = 0;
        for (int i = startIndex; i < endIndex; i++) {
            BollPoint point = points.get(i);

            // Y grows downward from highPrice, so a price equal to highPrice is drawn at 0.
            float openY = (float) ((highPrice - point.open) * unit);
            float closeY = (float) ((highPrice - point.close) * unit);
            float highY = (float) ((highPrice - point.high) * unit);
            float lowY = (float) ((highPrice - point.low) * unit);
            // Bar colour comes from comparing the close with the open.
            paint.setColor(MarketQuoteFormatter.getChangeColorAgainst(point.close, point.open));
            float middleX = left + halfK;
            canvas.drawLine(middleX, highY, middleX, lowY, paint);
            canvas.drawLine(left + unitSpan, openY, middleX, openY, paint);
            // left moves to the start of the next slot before the close tick is drawn, so that
            // tick ends exactly at this slot's right edge.
            left += longSideK;
            canvas.drawLine(middleX, closeY, left, closeY, paint);

            float midY = (float) ((highPrice - point.mid) * unit);
            float upperY = (float) ((highPrice - point.upper) * unit);
            float lowerY = (float) ((highPrice - point.lower) * unit);
            // Each segment joins the previous point to this one, so the first visible point only
            // records its position. index must exceed BOLL_PERIOD so that the previous point also
            // has a band and no line starts from a zero placeholder.
            if ((i > startIndex) && (point.index > BOLL_PERIOD)) {
                paint.setColor(RenderResources.getMa5ColorValue(context));
                canvas.drawLine(lastMaPoint.x, lastMaPoint.y, middleX, midY, paint);
                paint.setColor(RenderResources.getMa10Color(context));
                canvas.drawLine(lastUpperPoint.x, lastUpperPoint.y, middleX, upperY, paint);
                paint.setColor(RenderResources.getMa20Color(context));
                canvas.drawLine(lastLowerPoint.x, lastLowerPoint.y, middleX, lowerY, paint);
            }
            // The last positions are stored even when nothing is drawn, so the next iteration
            // always connects to the immediately preceding bar.
            lastMaPoint.set(middleX, midY);
            lastUpperPoint.set(middleX, upperY);
            lastLowerPoint.set(middleX, lowerY);
        }
    }

    /**
     * 居中绘制指标名称
     *
     * @param canvas 画布
     * @param paint  画笔
     * @param width  绘制区域宽度
     */
    private void drawTitle(Canvas canvas, Paint paint, int width) {
        paint.setTextSize(RenderResources.getAxisTextSize(context));
        paint.setColor(RenderResources.getSupColor(context));
        Rect textRect = QuoteConstants.TEMP_RECT;
        paint.getTextBounds("BOLL", 0, 4, textRect);
        int margin = RenderResources.getBaseTextMargin(context);
        // Centres the word horizontally using integer division and puts its baseline one text
        // height plus the base margin below the top.
        canvas.drawText("BOLL", (width - textRect.width()) / 2, textRect.height() + margin, paint);
    }

    /**
     * 绘制主图boll指标的股票上下轨的数值标注
     *
     * @param canvas     画布
     * @param paint      画笔
     * @param viceHeight 副图高度
     */
    private void drawPriceLabels(Canvas canvas, Paint paint, int viceHeight) {
        paint.setTextSize(RenderResources.getAxisTextSize(context));
        paint.setColor(RenderResources.getSupColor(context));
        Rect textRect = QuoteConstants.TEMP_RECT;
        String sample = "0";
        // The height of a single digit fixes the top baseline, so the top label's glyphs begin
        // about one margin below the top edge.
        paint.getTextBounds(sample, 0, sample.length(), textRect);
        int margin = RenderResources.getBaseTextMargin(context);
        // A range value that MarketQuoteFormatter.isZero reports as zero is shown as "--".
        String topPrice = MarketQuoteFormatter.isZero(highPrice) ? "--" : NumberFormatUtil.formatFixed(highPrice, callback.getPrecise());
        canvas.drawText(topPrice, margin, margin + textRect.height(), paint);
        String bottomPrice = MarketQuoteFormatter.isZero(lowPrice) ? "--" : NumberFormatUtil.formatFixed(lowPrice, callback.getPrecise());
        // The bottom label's baseline sits one margin above the given height.
        canvas.drawText(bottomPrice, margin, viceHeight - margin, paint);
    }

    /**
     * Snapshot of one bar's prices with its band; mid, upper and lower hold real values only when
     * index is at least BOLL_PERIOD.
     */
    private final class BollPoint {
        int index;
        double high;
        double low;
        double open;
        double close;
        double mid;
        double upper;
        double lower;
    }
}
