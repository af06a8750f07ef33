/*
 * Draws a candlestick price chart over the visible window of candles, with 5/10/20/60-period
 * average lines, grid lines, price and date labels, and buy, sell and star markers. setKlineData
 * turns raw candles into KLineItem rows that carry the previous close and the averages, and
 * setIndexData maps marker data by date. Both then recompute each row's signal type and the
 * visible highPrice/lowPrice range. drawViceLayer paints the grid, candles and average lines, and
 * drawMainLayer paints the text. formatValue and getMarkers read prices back for a touched
 * position or candle. Each drawing step maps a price to y as margin + textHeight + (highPrice -
 * price) * scale, so the range must be current before drawing.
 */
package com.talladex.quote.kline.view.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.SparseArray;

import com.talladex.base.util.DisplayUtils;
import com.talladex.common.utils.MarketQuoteFormatter;
import com.talladex.quote.R;
import com.talladex.quote.contants.QuoteConstants;
import com.talladex.quote.kline.view.TitleBarView;
import com.talladex.quote.kline.widget.KLineActions;
import com.talladex.quote.utils.TechnicalIndicators;
import com.talladex.common.utils.NumberFormatUtil;
import com.velrodor.sdk.market.data.UPMarketIndexData;
import com.velrodor.sdk.market.data.UPMarketKLineData;

import java.util.ArrayList;
import java.util.List;

import logging.Logger;

/**
 * K线图的渲染类。
 */
public class KLineRender extends IndicatorRender {
    /**
     * Rows built from the last candle list, in input order with null entries dropped; drawing
     * reads the slice from getStartIndex() up to but not including getEndIndex().
     */
    private final ArrayList<KLineItem> items = new ArrayList<>();
    /**
     * Marker data keyed by the candle's date integer, so a later entry with the same date replaces
     * an earlier one, and a candle whose date has no entry gets no marker.
     */
    private final SparseArray<UPMarketIndexData> indexData = new SparseArray<>();

    /**
     * Decoded together on the first marker draw and reused afterwards; they stay null until
     * drawSignal reaches a candle that has marker data.
     */
    private Bitmap buyBitmap;
    private Bitmap sellBitmap;
    private Bitmap starBitmap;

    public KLineRender(Context context, RenderCallback callback, int klinePeriod, KLineActions klineView) {
        super(context, callback, klinePeriod);
        // Receives the average label texts from updateMaText; when it is null those labels are
        // skipped.
        this.klineView = klineView;
    }

    /**
     * 更新MA5，MA10等文字。
     *
     * @param canvas Canvas对象。
     * @param paint  Paint对象。
     * @param index  当前所选的K线下标。
     */
    private void updateMaText(Canvas canvas, Paint paint, int index) {
        // Returns without touching the labels when the index has no row.
        final KLineItem item = getItemAt(items, index);
        if (item == null) {
            return;
        }
        // Labels use the 1-based item.index, so a row shows an average only once at least N closes
        // exist up to it, e.g. the 5th candle shows MA5 while its MA10 stays "--".
        final String[] maText = new String[]{
                item.index < 5 ? "--" : NumberFormatUtil.formatFixed(item.ma5, callback.getPrecise()),
                item.index < 10 ? "--" : NumberFormatUtil.formatFixed(item.ma10, callback.getPrecise()),
                item.index < 20 ? "--" : NumberFormatUtil.formatFixed(item.ma20, callback.getPrecise()),
                item.index < 60 ? "--" : NumberFormatUtil.formatFixed(item.ma60, callback.getPrecise())
        };
        if (klineView != null) {
            klineView.setMaLabels(maText[0], maText[1], maText[2], maText[3]);
        }
    }

    /**
     * 绘制K线蜡烛图。
     *
     * @param canvas           Canvas对象。
     * @param paint            Paint对象。
     * @param candleMaxWidth   单根K线的最大宽度。
     * @param indicatorHeight  绘制区域的高度。
     */
    private void drawCandles(Canvas canvas, Paint paint, float candleMaxWidth, int indicatorHeight) {
        // The plot height is the layer height minus one text line and one margin at both top and
        // bottom, the same height formatValue uses.
        paint.setTextSize(RenderResources.getAxisTextSize(context));
        paint.getTextBounds("0", 0, 1, QuoteConstants.TEMP_RECT);
        final int viceMargin = RenderResources.getBaseTextMargin(context);
        final int viceHeight = indicatorHeight - RenderResources.getTextHeight(context) * 2 - viceMargin * 2;
        final double scale = getPriceScale(viceHeight);

        final RectF rect = new RectF();
        // Each slot is candleMaxWidth wide and the body runs from left + textGap to left +
        // candleMaxWidth, so its center sits at (candleMaxWidth + textGap) / 2, e.g. a 10 px slot
        // with a 2 px gap gives a body from 2 to 10 centered at 6.
        final float textGap = getUnitSpan();
        final float centerOffset = (candleMaxWidth + textGap) / 2;

        // This text size only serves the star level digits drawn by drawSignal.
        paint.setTextSize(RenderResources.getStarTextSize(context));
        paint.setStrokeWidth(2);

        // values is refilled with the center x of each drawn candle, in visible order.
        values.clear();
        float left = 0;
        for (int p = getStartIndex(), endIndex = getEndIndex(); p < endIndex; ++p) {
            final KLineItem item = items.get(p);
            // Body top comes from the higher of open and close and body bottom from the lower,
            // since y grows as price falls below highPrice.
            final float openTop = (float) (viceMargin + RenderResources.getTextHeight(context)) + (float) ((highPrice - Math.max(item.openPrice, item.closePrice)) * scale);
            final float openBottom = (float) (viceMargin + RenderResources.getTextHeight(context)) + (float) ((highPrice - Math.min(item.openPrice, item.closePrice)) * scale);
            final float upperY = (float) (viceMargin + RenderResources.getTextHeight(context)) + (float) ((highPrice - item.highPrice) * scale);
            final float lowerY = (float) (viceMargin + RenderResources.getTextHeight(context)) + (float) ((highPrice - item.lowPrice) * scale);

            // signalType 1 paints the candle in the buy color and 2 in the sell color; otherwise
            // the color follows close against open.
            final int signal = item.signalType;
            if (signal == 1) {
                paint.setColor(RenderResources.getBuyColor(context));
            } else if (signal == 2) {
                paint.setColor(RenderResources.getSellColor(context));
            } else {
                paint.setColor(MarketQuoteFormatter.getChangeColorAgainst(item.closePrice, item.openPrice));
            }

            // Bodies thinner than 2 px collapse to a line so a candle with open near close still
            // shows.
            if (openBottom - openTop < 2) {
                canvas.drawLine(left + textGap, openTop, left + candleMaxWidth, openBottom, paint);
            } else {
                // Falling candles are filled; rising candles are hollow outlines only when
                // signalType is 0, and the style is set back to FILL so wicks and later candles
                // are not drawn hollow.
                if (item.openPrice > item.closePrice) {
                    rect.set(left + textGap, openTop, left + candleMaxWidth, openBottom);
                    canvas.drawRect(rect, paint);
                } else {
                    if (item.signalType == 0) {
                        paint.setStyle(Paint.Style.STROKE);
                    }
                    rect.set(left + textGap, openTop, left + candleMaxWidth, openBottom);
                    canvas.drawRect(rect, paint);
                    paint.setStyle(Paint.Style.FILL);
                }
            }

            // The upper wick runs from the high's y down to the body top, and only when the high
            // exceeds the body.
            if (item.highPrice > Math.max(item.openPrice, item.closePrice)) {
                canvas.drawLine(left + centerOffset, upperY, left + centerOffset, openTop, paint);
            }
            if (lowPrice < item.closePrice) {
                canvas.drawLine(left + centerOffset, openBottom, left + centerOffset, lowerY, paint);
            }
            // Markers need this candle's upperY and lowerY; viceHeight is passed as the height
            // used for the below-or-above choice.
            if (hasLayer512()) {
                drawSignal(canvas, paint, item.date, left + centerOffset, upperY, lowerY, viceHeight);
            }
            values.add(left + centerOffset);
            // Slots start at x 0 and advance by one slot per candle.
            left += candleMaxWidth;
        }
    }

    /**
     * 绘制五角星与买卖准确点。
     *
     * @param canvas       Canvas对象。
     * @param paint        Paint对象。
     * @param date         K线日期。
     * @param x            指标点的中心X坐标。
     * @param upperY       最高价的Y坐标。
     * @param lowerY       最低价的Y坐标。
     * @param indicatorHeight 价格区域的高度。
     */
    private void drawSignal(Canvas canvas, Paint paint, int date, float x, float upperY, float lowerY, int indicatorHeight) {
        // Candles without marker data, or whose data has no wxcp block, draw nothing.
        final UPMarketIndexData data = indexData.get(date);
        if (data == null || data.wxcp == null) {
            return;
        }
        // Only buyBitmap is tested because all three bitmaps are decoded in the same block.
        if (buyBitmap == null) {
            buyBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.market_stock_index_buy);
            sellBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.market_stock_index_sell);
            starBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.market_stock_index_star);
        }

        // 最低价下方空间足够时画在K线下方，否则画在上方
        final boolean reverse = indicatorHeight - lowerY > 80;
        // With more than 80 px between lowerY and the passed height, icons go 3 px below the low;
        // otherwise 3 px above the high, centered on the candle's x.
        if (data.wxcp.hasB) {
            canvas.drawBitmap(buyBitmap, x - buyBitmap.getWidth() / 2, reverse ? lowerY + 3 : upperY - buyBitmap.getHeight() - 3, paint);
        }
        // A sell icon takes the same position as a buy icon, so a candle with both flags draws the
        // sell icon over the buy icon.
        if (data.wxcp.hasS) {
            canvas.drawBitmap(sellBitmap, x - sellBitmap.getWidth() / 2, reverse ? lowerY + 3 : upperY - sellBitmap.getHeight() - 3, paint);
        }
        if (data.wxcp.starLevel > 0) {
            // The star sits one buy-icon height plus 6 px beyond the low or high, clear of where a
            // buy or sell icon would be drawn.
            final float starY = reverse ? lowerY + buyBitmap.getHeight() + 6 : upperY - buyBitmap.getHeight() - starBitmap.getHeight() - 6;
            canvas.drawBitmap(starBitmap, x - starBitmap.getWidth() / 2, starY, paint);

            final String text = String.valueOf(data.wxcp.starLevel);
            final int length = text.length();
            paint.getTextBounds(text, 0, length, QuoteConstants.TEMP_RECT);

            // The level digits are drawn in white and centered on the star; the paint is left
            // white, but drawCandles sets the color again at the start of each candle.
            paint.setColor(Color.WHITE);
            canvas.drawText(text, x - QuoteConstants.TEMP_RECT.width() / 2, starY + (starBitmap.getHeight() + QuoteConstants.TEMP_RECT.height()) / 2, paint);
        }
    }

    /**
     * 绘制MA5，MA10等的折线。
     *
     * @param canvas           Canvas对象。
     * @param paint            Paint对象。
     * @param candleMaxWidth   单根K线的最大宽度。
     * @param indicatorHeight  绘制区域的高度。
     */
    private void drawMaLines(Canvas canvas, Paint paint, float candleMaxWidth, int indicatorHeight) {
        paint.setTextSize(RenderResources.getAxisTextSize(context));
        paint.getTextBounds("0", 0, 1, QuoteConstants.TEMP_RECT);
        final int viceMargin = RenderResources.getBaseTextMargin(context);
        // Uses the same scale and vertical offset as drawCandles so the lines line up with the
        // candle prices.
        final double scale = getPriceScale(indicatorHeight - RenderResources.getTextHeight(context) * 2 - viceMargin * 2);

        final PointF prevPoint5 = new PointF();
        final PointF prevPoint10 = new PointF();
        final PointF prevPoint20 = new PointF();
        final PointF prevPoint60 = new PointF();

        final float textGap = getUnitSpan();
        final float centerOffset = (candleMaxWidth + textGap) / 2;

        // Points start at the first slot's center and step by one slot, matching the candle
        // centers.
        float left = centerOffset;

        paint.setStrokeWidth(2);
        for (int i = getStartIndex(), endIndex = getEndIndex(); i < endIndex; i++) {
            final KLineItem item = items.get(i);
            float y5 = (float) (viceMargin + RenderResources.getTextHeight(context)) + (float) ((highPrice - item.ma5) * scale);
            float y10 = (float) (viceMargin + RenderResources.getTextHeight(context)) + (float) ((highPrice - item.ma10) * scale);
            float y20 = (float) (viceMargin + RenderResources.getTextHeight(context)) + (float) ((highPrice - item.ma20) * scale);
            float y60 = (float) (viceMargin + RenderResources.getTextHeight(context)) + (float) ((highPrice - item.ma60) * scale);
            // A segment joins the previous point to this one, so nothing is drawn for the first
            // visible candle; index > 5 rather than >= 5 requires the previous row to have an MA5
            // as well, e.g. index 6 joins the MA5 of index 5 to its own.
            if (i > getStartIndex()) {
                if (item.index > 5) {
                    paint.setColor(RenderResources.getMa5ColorValue(context));
                    canvas.drawLine(prevPoint5.x, prevPoint5.y, left, y5, paint);
                }
                if (item.index > 10) {
                    paint.setColor(RenderResources.getMa10Color(context));
                    canvas.drawLine(prevPoint10.x, prevPoint10.y, left, y10, paint);
                }
                if (item.index > 20) {
                    paint.setColor(RenderResources.getMa20Color(context));
                    canvas.drawLine(prevPoint20.x, prevPoint20.y, left, y20, paint);
                }
                if (item.index > 60) {
                    paint.setColor(RenderResources.getMa60Color(context));
                    canvas.drawLine(prevPoint60.x, prevPoint60.y, left, y60, paint);
                }
            }

            // Previous points update on every candle, even when no segment was drawn, so each
            // segment always joins direct neighbours.
            prevPoint5.set(left, y5);
            prevPoint10.set(left, y10);
            prevPoint20.set(left, y20);
            prevPoint60.set(left, y60);

            left += candleMaxWidth;
        }
    }

    /**
     * 绘制2条竖向分割线。
     *
     * @param canvas  Canvas对象。
     * @param paint   Paint对象。
     * @param width   绘制区域的宽度。
     * @param height  绘制区域的高度。
     */
    private void drawVerticalGrid(Canvas canvas, Paint paint, int width, int height) {
        // Two lines split the width into thirds, e.g. width 300 gives lines at x 100 and 200.
        final float gap = width / 3f;
        paint.setColor(RenderResources.getGlobalDividerColor(context));
        paint.setStrokeWidth(DisplayUtils.dpToPx(0.5f));
        for (int i = 1; i < 3; ++i) {
            final float x = i * gap;
            canvas.drawLine(x, 0, x, height, paint);
        }
    }

    /**
     * 绘制中间的横向分割线。
     *
     * @param canvas  Canvas对象。
     * @param paint   Paint对象。
     * @param width   绘制区域的宽度。
     * @param height  绘制区域的高度。
     */
    private void drawHorizontalGrid(Canvas canvas, Paint paint, int width, int height) {
        // The loop runs once, drawing a single line at half the height.
        final float gap = height / 2f;
        paint.setColor(RenderResources.getGlobalDividerColor(context));
        paint.setStrokeWidth(DisplayUtils.dpToPx(0.5f));
        for (int i = 1; i < 2; ++i) {
            final float y = i * gap;
            canvas.drawLine(0, y, width, y, paint);
        }
    }

    /**
     * 绘制表示时间的文字。
     *
     * @param canvas  Canvas对象。
     * @param paint   Paint对象。
     * @param width   绘制区域的宽度。
     * @param y       文字的Y坐标。
     */
    private void drawDateLabels(Canvas canvas, Paint paint, int width, int y) {
        // With no rows there is nothing to label; otherwise the first and last visible rows give
        // the left and right labels.
        if (items.isEmpty()) {
            return;
        }

        final KLineItem begin = items.get(getStartIndex());
        final KLineItem end = items.get(getEndIndex() - 1);

        paint.setTextSize(RenderResources.getAxisTextSize(context));
        paint.setColor(RenderResources.getGlobalSupColor(context));

        final String firstString = formatDate(begin.date, begin.minutes);
        final String lastString = formatDate(end.date, end.minutes);
        // Only the last label is measured, since it is right-aligned 10 px from the right edge
        // while the first is left-aligned at x 10.
        paint.getTextBounds(lastString, 0, lastString.length(), QuoteConstants.TEMP_RECT);

        // The baseline moves down from the passed y by half of the main-to-vice margin plus the
        // measured text height.
        y += (callback.getMainViceMargin() + QuoteConstants.TEMP_RECT.height()) / 2;
        canvas.drawText(firstString, 10, y, paint);
        canvas.drawText(lastString, width - QuoteConstants.TEMP_RECT.width() - 10, y, paint);
    }

    /**
     * 绘制表示价格的文字。
     *
     * @param canvas  Canvas对象。
     * @param paint   Paint对象。
     * @param height  绘制区域的高度。
     */
    private void drawPriceLabels(Canvas canvas, Paint paint, int height) {
        final float gap = height / 2f;

        paint.setTextSize(RenderResources.getAxisTextSize(context));
        paint.getTextBounds("0", 0, 1, QuoteConstants.TEMP_RECT);
        final int renderMargin = RenderResources.getBaseTextMargin(context);

        // The visible high goes top-left in the rise color and the low bottom-left in the fall
        // color, both inset by the text margin; both show "--" when lowPrice is zero.
        paint.setColor(MarketQuoteFormatter.getRiseColor());
        canvas.drawText(MarketQuoteFormatter.isZero(lowPrice) ? "--" : NumberFormatUtil.formatFixed(highPrice, callback.getPrecise()), renderMargin, renderMargin + RenderResources.getTextHeight(context), paint);
        paint.setColor(MarketQuoteFormatter.getFallColor());
        canvas.drawText(MarketQuoteFormatter.isZero(lowPrice) ? "--" : NumberFormatUtil.formatFixed(lowPrice, callback.getPrecise()), renderMargin, gap * 2 - renderMargin, paint);
    }

    /**
     * 格式化日期字符串。
     *
     * @param date 日期。
     * @param minutes 分钟数。
     * @return 格式化后的字符串。
     */
    private String formatDate(int date, short minutes) {
        // Periods 1, 2, 3, 9 and 10 show only the date; every other period also shows the time
        // from minutes.
        return (klinePeriod == 1 || klinePeriod == 2 || klinePeriod == 3 || klinePeriod == 9 || klinePeriod == 10) ? MarketQuoteFormatter.formatDate(date) : MarketQuoteFormatter.formatDateTime(date, minutes);
    }

    /**
     * 更新买卖准确点的状态
     */
    private void updateMarkerStates() {
        // Without marker data the rows keep their signalType, which is 0 for rows just built by
        // setKlineData.
        if (indexData.size() <= 0) {
            return;
        }
        // type carries over between candles: after a buy marker every later candle is 1 until a
        // sell marker makes them 2, e.g. a buy on the 3rd candle and a sell on the 7th give
        // 0,0,1,1,1,1,2 and so on; a candle with both flags counts as a buy.
        int type = 0;
        for (KLineItem item : items) {
            final UPMarketIndexData data = indexData.get(item.date);
            if (data != null && data.wxcp != null) {
                if (data.wxcp.hasB) {
                    type = 1;
                } else if (data.wxcp.hasS) {
                    type = 2;
                }
            }
            item.signalType = type;
        }
    }

    /**
     * 设置买卖准确点等形态的数据。
     *
     * @param data K线图指标数据。
     */
    @Override
    public void setIndexData(List<UPMarketIndexData> data) {
        // A null list returns before the map is cleared, so the old markers stay in place.
        super.setIndexData(data);
        if (data == null) {
            return;
        }

        indexData.clear();
        // The loop variable shadows the field, hence this.indexData for the map.
        for (UPMarketIndexData indexData : data) {
            this.indexData.put(indexData.date, indexData);
        }
        // Signal types and the range are recomputed so the new markers show on the next draw
        // without reloading candles.
        updateMarkerStates();
        updateRange();
    }

    /**
     * 设置K线数据。
     *
     * @param period 所选K线图周期。
     * @param data   K线数据。
     */
    @Override
    public void setKlineData(int period, List<UPMarketKLineData> data) {
        super.setKlineData(period, data);
        if (data == null) {
            return;
        }
        // closes grows in step with items, so when a row is built its own close is the last
        // element.
        items.clear();
        List<Double> closes = new ArrayList<>();
        for (int i = 0; i < data.size(); ++i) {
            UPMarketKLineData klineData = data.get(i);
            if (klineData != null) {
                closes.add(klineData.closePrice);
                // The first row uses its own open as the previous close; each later row uses the
                // close of the row before it, skipping null entries, e.g. closes 10 and 10.5 give
                // the second row a previous close of 10.
                KLineItem item = items.isEmpty() ? buildItem(klineData, klineData.openPrice, closes) : buildItem(klineData, items.get(items.size() - 1).closePrice, closes);
                items.add(item);
            }
        }
        // Marker types are recomputed against the current indexData, so candles and markers may
        // arrive in either order.
        updateMarkerStates();
        updateRange();
    }

    /**
     * 构建一个KLineItem。
     *
     * @param data         K线数据。
     * @param preCloseVal  K线的昨收盘价。
     * @param closes       K线的收盘价集合。
     * @return KLineItem。
     */
    private KLineItem buildItem(UPMarketKLineData data, double preCloseVal, List<Double> closes) {
        final KLineItem item = new KLineItem();
        // index is 1-based: the count of closes including this one.
        item.index = closes.size();
        item.date = data.date;
        item.minutes = data.minutes;
        item.openPrice = data.openPrice;
        item.closePrice = data.closePrice;
        item.preClosePrice = preCloseVal;
        item.highPrice = data.highPrice;
        item.lowPrice = data.lowPrice;
        item.volume = data.dealVol;
        item.amount = data.dealAmount;
        // Averages are computed only when hasLayer256() holds at build time; otherwise the MA
        // fields stay 0 until data is set again.
        if (hasLayer256()) {
            if (item.index >= 5) {
                // The helper gets the position of this row's close (index - 1) and the window
                // length; a row with fewer than N closes leaves that average at 0.
                item.ma5 = TechnicalIndicators.simpleMovingAverage(closes, item.index - 1, 5);
            }
            if (item.index >= 10) {
                item.ma10 = TechnicalIndicators.simpleMovingAverage(closes, item.index - 1, 10);
            }
            if (item.index >= 20) {
                item.ma20 = TechnicalIndicators.simpleMovingAverage(closes, item.index - 1, 20);
            }
            if (item.index >= 60) {
                item.ma60 = TechnicalIndicators.simpleMovingAverage(closes, item.index - 1, 60);
            }
        }
        return item;
    }

    /**
     * 绘制MA文字、日期与价格标签。
     *
     * @param canvas  Canvas对象。
     * @param paint   Paint对象。
     * @param width   绘制区域的宽度。
     * @param height  绘制区域的高度。
     */
    @Override
    public void drawMainLayer(Canvas canvas, Paint paint, int width, int height) {
        // Each part has its own layer check: hasLayer16 for the average labels, hasLayer4 for the
        // dates, hasLayer8 for the prices.
        if (hasLayer16()) {
            updateMaText(canvas, paint, width);
        }
        if (hasLayer4()) {
            // Date labels are placed from y = height, the bottom edge of this layer.
            drawDateLabels(canvas, paint, width, height);
        }
        if (hasLayer8()) {
            drawPriceLabels(canvas, paint, height);
        }
    }

    /**
     * 绘制分割线、K线与均线。
     *
     * @param canvas  Canvas对象。
     * @param paint   Paint对象。
     * @param width   绘制区域的宽度。
     * @param height  绘制区域的高度。
     */
    @Override
    public void drawViceLayer(Canvas canvas, Paint paint, int width, int height) {
        // Slot width comes from one pixel less than the full width. Grid goes first so candles
        // cover it, and candles go before the averages so the lines sit on top; candles are drawn
        // whatever the layer checks say.
        final float unitWidth = getSlotWidth(width - 1);
        if (hasLayer1()) {
            drawVerticalGrid(canvas, paint, width, height);
        }
        if (hasLayer2()) {
            drawHorizontalGrid(canvas, paint, width, height);
        }
        drawCandles(canvas, paint, unitWidth, height);
        if (hasLayer256()) {
            drawMaLines(canvas, paint, unitWidth, height);
        }
    }

    /**
     * 格式化一个Y坐标为价格形式。
     *
     * @param y       Y坐标。
     * @param height  绘制区域的高度。
     * @return Y坐标所对应的价格。
     */
    @Override
    String formatValue(float y, int height) {
        // Inverts the drawing map, with the plot spanning margin + textHeight to margin +
        // textHeight + indicatorHeight. All three branches reduce to highPrice - (highPrice -
        // lowPrice) * (y - margin - textHeight) / indicatorHeight, so touches above or below the
        // plot extrapolate beyond the range. With margin 10, text 20 and height 230,
        // indicatorHeight is 170; with high 12 and low 10, y 115 gives 12 - 2 * 85 / 170 = 11.
        final int indicatorHeight = height - RenderResources.getBaseTextMargin(context) * 2 - RenderResources.getTextHeight(context) * 2;
        if (y < RenderResources.getBaseTextMargin(context) + RenderResources.getTextHeight(context)) {
            final float lower = RenderResources.getTextHeight(context) + RenderResources.getBaseTextMargin(context) - y;
            return NumberFormatUtil.formatFixed(highPrice + (highPrice - lowPrice) * lower / indicatorHeight, callback.getPrecise());
        } else if (y > RenderResources.getTextHeight(context) + indicatorHeight + RenderResources.getBaseTextMargin(context)) {
            final float lower = y - indicatorHeight - RenderResources.getTextHeight(context) - RenderResources.getBaseTextMargin(context);
            return NumberFormatUtil.formatFixed(lowPrice - (highPrice - lowPrice) * lower / indicatorHeight, callback.getPrecise());
        } else {
            final float lower = y - RenderResources.getBaseTextMargin(context);
            return NumberFormatUtil.formatFixed(highPrice - (highPrice - lowPrice) * (lower - RenderResources.getTextHeight(context)) / indicatorHeight, callback.getPrecise());
        }
    }

    /**
     * 获取某一根K线的详细数据。
     *
     * @param index K线下标。
     * @return 某一根K线的详细数据。
     */
    @Override
    public List<TitleBarView.TitleItem> getMarkers(int index) {
        // A position with no row returns null rather than an empty list.
        final KLineItem item = getItemAt(items, index);
        if (item == null) {
            return null;
        }
        final double change = item.closePrice - item.preClosePrice;
        // Change and rate are measured against the previous close, with the rate 0 when that close
        // is zero, e.g. previous close 10 and close 10.5 give change 0.5 and rate 0.05.
        final double changeRate = item.preClosePrice == 0 ? 0 : change / item.preClosePrice;
        final int baseColor = MarketQuoteFormatter.getChangeColor(change);
        final List<TitleBarView.TitleItem> list = new ArrayList<>();

        // Nine rows in fixed order: date, open, high, low, close, change, rate, volume, amount.
        // Open, high and low are colored against the previous close, date and close are
        // transparent, and the last four share the change color.
        list.add(new TitleBarView.TitleItem(null, formatDate(item.date, item.minutes), Color.TRANSPARENT));
        list.add(new TitleBarView.TitleItem(context.getString(R.string.market_stock_extra_open_price), NumberFormatUtil.formatFixed(item.openPrice, callback.getPrecise()), MarketQuoteFormatter.getChangeColorAgainst(item.openPrice, item.preClosePrice)));
        list.add(new TitleBarView.TitleItem(context.getString(R.string.market_stock_extra_high_price), NumberFormatUtil.formatFixed(item.highPrice, callback.getPrecise()), MarketQuoteFormatter.getChangeColorAgainst(item.highPrice, item.preClosePrice)));
        list.add(new TitleBarView.TitleItem(context.getString(R.string.market_stock_extra_low_price), NumberFormatUtil.formatFixed(item.lowPrice, callback.getPrecise()), MarketQuoteFormatter.getChangeColorAgainst(item.lowPrice, item.preClosePrice)));
        list.add(new TitleBarView.TitleItem(null, NumberFormatUtil.formatFixed(item.closePrice, callback.getPrecise()), Color.TRANSPARENT));
        list.add(new TitleBarView.TitleItem(null, NumberFormatUtil.formatFixed(change, callback.getPrecise()), baseColor));
        list.add(new TitleBarView.TitleItem(null, NumberFormatUtil.formatPercentTwoDecimals(changeRate, true), baseColor));
        list.add(new TitleBarView.TitleItem(null, NumberFormatUtil.formatWithChineseUnit(item.volume, 2, false), baseColor));
        list.add(new TitleBarView.TitleItem(null, NumberFormatUtil.formatWithChineseUnit(item.amount, 2, false), baseColor));

        Logger.log("devKline", formatDate(item.date, item.minutes) + ":: changeRatio::" + changeRate);
        return list;
    }

    /**
     * 获得K线的总数量。
     *
     * @return K线的总数量。
     */
    @Override
    int getDataCount() {
        // Counts all rows, not only the visible ones.
        return items.size();
    }

    /**
     * 计算可见区域的最大值和最小值。
     */
    @Override
    void updateRange() {
        // With no rows the old range is kept.
        if (items.isEmpty()) {
            return;
        }
        // Starting from the opposite extremes lets the first visible candle set both bounds.
        highPrice = -Double.MAX_VALUE;
        lowPrice = Double.MAX_VALUE;
        for (int i = getStartIndex(), endIndex = getEndIndex(); i < endIndex; ++i) {
            final KLineItem item = items.get(i);
            highPrice = Math.max(highPrice, item.highPrice);
            lowPrice = Math.min(lowPrice, item.lowPrice);
            // Averages widen the range only when they are drawn and only for rows that have them,
            // so the 0 left in a missing average never pulls the low down; e.g. visible lows of 10
            // with an MA20 of 9.8 set lowPrice to 9.8.
            if (hasLayer256()) {
                if (item.index >= 5) {
                    highPrice = Math.max(highPrice, item.ma5);
                    lowPrice = Math.min(lowPrice, item.ma5);
                }
                if (item.index >= 10) {
                    highPrice = Math.max(highPrice, item.ma10);
                    lowPrice = Math.min(lowPrice, item.ma10);
                }
                if (item.index >= 20) {
                    highPrice = Math.max(highPrice, item.ma20);
                    lowPrice = Math.min(lowPrice, item.ma20);
                }
                if (item.index >= 60) {
                    highPrice = Math.max(highPrice, item.ma60);
                    lowPrice = Math.min(lowPrice, item.ma60);
                }
            }
        }
    }

    /**
     * 单根K线的数据。
     */
    private final class KLineItem {
        /**
         * 1-based position in the candle list; decides which averages exist for this row.
         */
        int index;
        int date;
        short minutes;
        double openPrice;
        double closePrice;
        /**
         * Close of the previous non-null candle, or this candle's own open for the first row.
         */
        double preClosePrice;
        double highPrice;
        double lowPrice;
        double volume;
        double ma5;
        double ma10;
        double ma20;
        double ma60;
        double amount;
        /**
         * 0 before any buy or sell marker, 1 after a buy, 2 after a sell, carried forward by
         * updateMarkerStates.
         */
        int signalType;
    }
}
