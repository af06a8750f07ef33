/*
 * Draws a candlestick chart with optional moving-average lines, grid lines, date and price labels
 * and a touch readout. setData turns each non-null CandleStick into a CandleItem holding its
 * prices, the previous close and MA5/10/20/60 computed from the closes seen so far, then
 * recalcRange finds the highest and lowest values inside the visible window computeStart to
 * computeEnd. drawContent and drawOverlay map every price to a y position from that range, so
 * drawing reflects whatever range recalcRange last computed. Bit flags checked through the
 * parent's isBit methods choose which parts are drawn.
 */
package com.talladex.quote.stock_detail;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import com.talladex.base.util.DateUtil;
import com.talladex.base.util.DisplayUtils;
import com.talladex.common.utils.MarketQuoteFormatter;
import com.talladex.common.utils.NumberFormatUtil;
import com.talladex.quote.R;
import com.talladex.quote.contants.QuoteConstants;
import com.talladex.quote.kline.view.render.RenderResources;
import com.talladex.quote.utils.TechnicalIndicators;

import java.util.ArrayList;
import java.util.List;

import net.valvarex.quote.sdk.entity.CandleStick;

/**
 * K 线图渲染器，负责绘制蜡烛图、均线、测量信息与网格标签。
 */
public class CandleChartRenderer extends IndicatorChart {
    /**
     * 蜡烛图数据集合。
     */
    private final ArrayList<CandleItem> items = new ArrayList<>();

    /**
     * 创建 K 线绘制器。
     *
     * @param context      绘制时依赖的上下文
     * @param callback     传给父类的回调
     * @param bitIndicator 传给父类的标志位
     * @param listener     接收均线数值的监听器
     */
    public CandleChartRenderer(Context context, IndicatorCallback callback, int bitIndicator, DetailCallback listener) {
        // The listener receives the formatted MA values from drawMaValues.
        super(context, callback, bitIndicator);
        this.listener = listener;
    }

    /**
     * 构建带有均线属性的新 K 线实体，便于绘制派生指标。
     *
     * @param source  原始 K 线数据
     * @param prevClose 上一根 K 线的收盘价
     * @param closes  历史收盘价集合
     * @return 封装后的 K 线数据
     */
    private CandleItem buildItem(CandleStick source, double prevClose, List<Double> closes) {
        CandleItem item = new CandleItem();
        // sampleCount is the number of non-null closes up to and including this bar, which decides
        // which averages exist.
        item.sampleCount = closes.size();
        item.tradeDay = source.getTradeDay();
        item.time = source.getTime();
        item.open = source.getOpen();
        item.close = source.getClose();
        item.prevClose= prevClose;
        item.high = source.getHigh();
        item.low = source.getLow();
        item.volume = source.getVolume();
        item.amount = source.getAmount();

        // Each average is computed only once enough closes exist, passing the newest close's index
        // and the window length; missing averages stay 0.0, so every reader checks sampleCount
        // first. Example: the 7th bar gets ma5 only.
        if (isBit8()) {
            if(item.sampleCount >= 5){
                item.ma5 = TechnicalIndicators.simpleMovingAverage(closes, item.sampleCount - 1, 5);
            }
            if(item.sampleCount >= 10){
                item.ma10 = TechnicalIndicators.simpleMovingAverage(closes, item.sampleCount - 1, 10);
            }
            if(item.sampleCount >= 20){
                item.ma20 = TechnicalIndicators.simpleMovingAverage(closes, item.sampleCount - 1, 20);
            }
            if(item.sampleCount >= 60){
                item.ma60 = TechnicalIndicators.simpleMovingAverage(closes, item.sampleCount - 1, 60);
            }
        }
        return item;
    }

    /**
     * 按照蜡烛宽度绘制 MA5/MA10/MA20/MA60 折线。
     *
     * @param canvas      画布
     * @param paint       笔刷
     * @param stepWidth   单根蜡烛宽度
     * @param contentHeight 内容区域高度
     */
    private void drawMaLines(Canvas canvas, Paint paint, float stepWidth, int contentHeight) {
        paint.setTextSize(RenderResources.getAxisTextSize(context));
        // 测量“0”字符的边界
        paint.getTextBounds("0", 0, 1, QuoteConstants.TEMP_RECT);
        // 基础外边距
        int baseMargin = RenderResources.getBaseTextMargin(context);
        // 计算单个价格刻度对应的像素高度
        double heightPx = priceToPixel(contentHeight - RenderResources.getTextHeight(context) * 2 - baseMargin * 2);
        PointF ma5Point = new PointF();
        PointF ma10Point = new PointF();
        PointF ma20Point = new PointF();
        PointF ma60Point = new PointF();
        // Starts at the centre of the first candle body, which spans startX + pointWidth() to
        // startX + stepWidth.
        float cursorX = (stepWidth + pointWidth()) / 2f;
        paint.setStrokeWidth(2.0f);
        int start = computeStart();
        int end = computeEnd();
        for (int i = start; i < end; i++) {
            CandleItem item = items.get(i);
            float y5 = (float) (baseMargin + RenderResources.getTextHeight(context)) + (float) ((highest - item.ma5) * heightPx);
            float y10 = (float) (baseMargin + RenderResources.getTextHeight(context)) + (float) ((highest - item.ma10) * heightPx);
            float y20 = (float) (baseMargin + RenderResources.getTextHeight(context)) + (float) ((highest - item.ma20) * heightPx);
            float y60 = (float) (baseMargin + RenderResources.getTextHeight(context)) + (float) ((highest - item.ma60) * heightPx);
            // A segment joins the previous candle to this one, so the first visible candle only
            // records its points.
            if (i > start) {
                // The strict comparison also guarantees the previous bar had an MA5: the first
                // line is drawn at the 6th bar, from the 5th.
                if (item.sampleCount > 5) {
                    paint.setColor(RenderResources.getMa5ColorValue(context));
                    canvas.drawLine(ma5Point.x, ma5Point.y, cursorX, y5, paint);
                }
                if (item.sampleCount > 10) {
                    paint.setColor(RenderResources.getMa10Color(context));
                    canvas.drawLine(ma10Point.x, ma10Point.y, cursorX, y10, paint);
                }
                if (item.sampleCount > 20) {
                    paint.setColor(RenderResources.getMa20Color(context));
                    canvas.drawLine(ma20Point.x, ma20Point.y, cursorX, y20, paint);
                }
                if (item.sampleCount > 60) {
                    paint.setColor(RenderResources.getMa60Color(context));
                    canvas.drawLine(ma60Point.x, ma60Point.y, cursorX, y60, paint);
                }
            }
            // Points are stored even when no line was drawn, so the next segment always starts
            // from this candle.
            ma5Point.set(cursorX, y5);
            ma10Point.set(cursorX, y10);
            ma20Point.set(cursorX, y20);
            ma60Point.set(cursorX, y60);
            cursorX += stepWidth;
        }
    }

    /**
     * 将 MA5/MA10/MA20/MA60 数值格式化后交给监听器。
     */
    private void drawMaValues(Canvas canvas, Paint paint, int contentHeight) {
        // Picks the candle under the touch through the parent's itemAtTouch; with no such candle
        // the listener is not called.
        CandleItem candleItem = itemAtTouch(items, contentHeight);
        if (candleItem == null) {
            return;
        }
        // Order is MA5, MA10, MA20, MA60; a window with too few closes shows "--" instead of the
        // unset 0.0.
        String[] values = new String[4];
        values[0] = candleItem.sampleCount < 5 ? "--" : NumberFormatUtil.formatFixed(candleItem.ma5, callback.getPrecise());
        values[1] = candleItem.sampleCount < 10 ? "--" : NumberFormatUtil.formatFixed(candleItem.ma10, callback.getPrecise());
        values[2] = candleItem.sampleCount < 20 ? "--" : NumberFormatUtil.formatFixed(candleItem.ma20, callback.getPrecise());
        values[3] = candleItem.sampleCount >= 60 ? NumberFormatUtil.formatFixed(candleItem.ma60, callback.getPrecise()) : "--";
        if (listener != null) {
            listener.onInfoUpdated(values[0],values[1],values[2],values[3]);
        }
    }

    /**
     * 绘制 K 线实体、影线以及涨跌色彩。
     */
    private void drawCandles(Canvas canvas, Paint paint, float stepWidth, int contentHeight) {
        paint.setTextSize(RenderResources.getAxisTextSize(context));
        paint.getTextBounds("0", 0, 1, QuoteConstants.TEMP_RECT);
        int baseMargin = RenderResources.getBaseTextMargin(context);
        double heightPx = priceToPixel(contentHeight - RenderResources.getTextHeight(context) * 2 - baseMargin * 2);
        RectF rect = new RectF();
        float candleWidth = pointWidth();
        // Centre of the candle body, used for the wicks and for the x positions recorded in
        // values.
        float offset = (stepWidth + candleWidth) / 2;
        paint.setTextSize(RenderResources.getStarTextSize(context));
        paint.setStrokeWidth(2.0f);
        // values is rebuilt on each draw with one centre x per visible candle, in drawing order.
        values.clear();
        float startX = 0;
        int start = computeStart();
        int end = computeEnd();
        for (int i = start; i < end; i++) {
            CandleItem item = items.get(i);
            // y grows downward, so the larger of open and close gives the body top; highest maps
            // to the line just below the top text band.
            float top = (float) (baseMargin + RenderResources.getTextHeight(context)) + (float) ((highest - Math.max(item.open, item.close)) * heightPx);
            float bottom = (float) (baseMargin + RenderResources.getTextHeight(context)) + (float) ((highest - Math.min(item.open, item.close)) * heightPx);
            float high = (float) (baseMargin + RenderResources.getTextHeight(context)) + (float) ((highest - item.high) * heightPx);
            float low = (float) (baseMargin + RenderResources.getTextHeight(context)) + (float) ((highest - item.low) * heightPx);
            // colorType 1 and 2 force the buy or sell colour; any other value colours by close
            // against open.
            if (item.colorType == 1){
                paint.setColor(RenderResources.getBuyColor(context));
            }else if (item.colorType == 2){
                paint.setColor(RenderResources.getSellColor(context));
            }else {
                paint.setColor(MarketQuoteFormatter.getChangeColorAgainst(item.close,item.open));
            }
            // Bodies shorter than 2 pixels are drawn as a single line so flat candles stay
            // visible.
            if (bottom - top < 2) {
                canvas.drawLine(startX + candleWidth, top, startX + stepWidth, bottom, paint);
            } else if (item.open > item.close) {
                rect.set(startX + candleWidth, top, startX + stepWidth, bottom);
                canvas.drawRect(rect, paint);
            } else {
                // With colorType 0, rising or flat candles are drawn hollow; the style is set back
                // to FILL so later drawing is not left in STROKE.
                if (item.colorType == 0){
                    paint.setStyle(Paint.Style.STROKE);
                }
                rect.set(startX + candleWidth, top, startX + stepWidth, bottom);
                canvas.drawRect(rect, paint);
                paint.setStyle(Paint.Style.FILL);
            }
            // The upper wick is drawn only when the high sits above the body.
            if (item.high > Math.max(item.open, item.close)) {
                canvas.drawLine(startX + offset, high, startX + offset, top, paint);
            }
            if (lowest < (item.close)) {
                canvas.drawLine(startX + offset, bottom, startX + offset, low, paint);
            }
            // Stored after the candle is drawn, so values.get(k) is the centre of the k-th visible
            // candle.
            values.add(startX + offset);
            startX += stepWidth;
        }
    }

    /**
     * 绘制纵向等分栅格线。
     */
    private void drawVerticalGrid(Canvas canvas, Paint paint, int width, int height) {
        // Splits the width into thirds and draws the two inner lines.
        float startUnit = width / 3f;
        paint.setColor(RenderResources.getGlobalDividerColor(context));
        paint.setStrokeWidth(DisplayUtils.dpToPx(0.5f));
        for (int i = 1; i < 3; i++) {
            float x = startUnit * i;
            canvas.drawLine(x, 0, x, height, paint);
        }
    }

    /**
     * 绘制首尾两根 K 线的日期标签。
     */
    private void drawDateLabels(Canvas canvas, Paint paint, int width, int height) {
        if (items.isEmpty()) {
            return;
        }
        // Labels use the first and last candles of the visible window, not of the whole data set.
        CandleItem startItem = items.get(computeStart());
        CandleItem endItem = items.get(computeEnd() - 1);
        paint.setTextSize(RenderResources.getAxisTextSize(context));
        paint.setColor(RenderResources.getGlobalSupColor(context));
        String dateStart = formatDate(startItem.tradeDay, startItem.time);
        String dateEnd = formatDate(endItem.tradeDay, endItem.time);
        // Only the end label is measured; its width right-aligns it 10 pixels from the edge, and
        // its height centres both labels in the gap below the chart.
        paint.getTextBounds(dateEnd, 0, dateEnd.length(), QuoteConstants.TEMP_RECT);
        float y = height + (callback.getMainViceMargin() + QuoteConstants.TEMP_RECT.height()) / 2;
        canvas.drawText(dateStart, 10, y, paint);
        canvas.drawText(dateEnd, width - QuoteConstants.TEMP_RECT.width() - 10, y, paint);
    }

    /**
     * 绘制横向等分栅格线。
     */
    private void drawHorizontalGrid(Canvas canvas, Paint paint, int width, int height) {
        // A single line is drawn at half the height.
        float step = height / 2f;
        paint.setColor(RenderResources.getGlobalDividerColor(context));
        paint.setStrokeWidth(DisplayUtils.dpToPx(0.5f));
        for (int i = 1; i < 2; i++) {
            float y = step * i;
            canvas.drawLine(0, y, width, y, paint);
        }
    }

    /**
     * 绘制左侧价格坐标刻度。
     */
    private void drawPriceLabels(Canvas canvas, Paint paint, int height) {
        float half = height / 2f;
        paint.setTextSize(RenderResources.getAxisTextSize(context));
        paint.getTextBounds("0", 0, 1, QuoteConstants.TEMP_RECT);
        int baseMargin = RenderResources.getBaseTextMargin(context);
        paint.setColor(MarketQuoteFormatter.getRiseColor());
        // Both labels show "--" when lowest is zero; otherwise the top shows highest in the rise
        // colour and the bottom shows lowest in the fall colour.
        String highLabel = MarketQuoteFormatter.isZero(lowest) ? "--" : NumberFormatUtil.formatFixed(highest, callback.getPrecise());
        canvas.drawText(highLabel, baseMargin, baseMargin + RenderResources.getTextHeight(context), paint);
        paint.setColor(MarketQuoteFormatter.getFallColor());
        String lowLabel = MarketQuoteFormatter.isZero(lowest) ? "--" : NumberFormatUtil.formatFixed(lowest, callback.getPrecise());
        canvas.drawText(lowLabel, baseMargin, half * 2 - baseMargin, paint);
    }

    /**
     * 根据当前周期格式化 K 线时间显示。
     */
    private String formatDate(String dateString, String timeString){
        // For these candleCount values the label comes from tradeDay parsed as an integer, which
        // throws NumberFormatException if it is not numeric.
        if (candleCount == 1 || candleCount == 2 || candleCount == 3 || candleCount == 9 || candleCount == 10){
            return MarketQuoteFormatter.formatDate(Integer.parseInt(dateString));
        }
        // Other periods convert the UTC time string to local time and show month, day, hour and
        // minute.
        long timeStamp = DateUtil.parseUtcToLocal(timeString).getTime();
        return DateUtil.formatMillis(timeStamp, "MM-dd HH:mm");
    }


    @Override
    public void setData(int timeEvent, List<CandleStick> data) {
        super.setData(timeEvent,data);

        if (data == null) {
            return;
        }
        // Null data returns above before this, so the previous items remain.
        items.clear();
        // Holds only non-null closes, so null bars are skipped both for averages and for
        // prevClose.
        ArrayList<Double> closeList = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            CandleStick bar = data.get(i);
            if (bar == null) {
                continue;
            }
            closeList.add(bar.getClose());
            CandleItem item;
            if (closeList.size() == 1) {
                item = buildItem(bar, bar.getOpen(), closeList);
            } else {
                // prevClose comes from the previous non-null bar. The first bar uses its own open, so
                // its change is close minus open.
                item = buildItem(bar, closeList.get(closeList.size() - 2), closeList);
            }
            items.add(item);
        }
        // The range is recomputed right away so the next draw uses the new data.
        recalcRange();
    }

    @Override
    public void drawOverlay(Canvas canvas, Paint paint, int contentWidth, int contentHeight) {
        // The MA readout goes to the listener only; nothing is drawn on the canvas for it.
        if (isBit4()) {
            drawMaValues(canvas, paint, contentWidth);
        }
        if (isBit2()) {
            drawDateLabels(canvas, paint, contentWidth, contentHeight);
        }
        if (isBit3()) {
            drawPriceLabels(canvas, paint, contentHeight);
        }
    }

    @Override
    public void drawContent(Canvas canvas, Paint paint, int contentWidth, int contentHeight) {
        // One step per candle, shared by the candles and the MA lines.
        float startUnit = unitWidth(contentWidth - 1);
        if (isBit0()) {
            drawVerticalGrid(canvas, paint, contentWidth, contentHeight);
        }
        if (isBit1()) {
            drawHorizontalGrid(canvas, paint, contentWidth, contentHeight);
        }
        // Grids are drawn first and MA lines last, so the lines sit over the candles.
        drawCandles(canvas, paint, startUnit, contentHeight);
        if (isBit8()) {
            drawMaLines(canvas, paint, startUnit, contentHeight);
        }
    }

    /**
     * 将触摸 Y 坐标换算为带格式化的价格文本。
     */
    @Override
    String formatValue(float contentHeight, int touchHeight){
        double price;
        // heightPx is the pixel height of the price band: touchHeight minus two margins and two
        // text heights.
        int heightPx = touchHeight - RenderResources.getBaseTextMargin(context) * 2 - RenderResources.getTextHeight(context) * 2;
        // All three branches reduce to the same linear map, price = highest - (highest - lowest) *
        // (y - margin - textHeight) / heightPx, extrapolated above and below the band. Example:
        // margin 10, text 20, touchHeight 260 give heightPx 200; with highest 12, lowest 10 and y
        // 130, price = 12 - 2 * 100 / 200 = 11.
        if (contentHeight < RenderResources.getBaseTextMargin(context) + RenderResources.getTextHeight(context)) {
            price = highest + (highest - lowest) * (RenderResources.getTextHeight(context) + RenderResources.getBaseTextMargin(context) - contentHeight) / heightPx;
        } else if (contentHeight > RenderResources.getTextHeight(context) + heightPx + RenderResources.getBaseTextMargin(context)) {
            price = lowest - (highest - lowest) * (contentHeight - heightPx - RenderResources.getBaseTextMargin(context) - RenderResources.getTextHeight(context)) / heightPx;
        } else {
            price = highest - (highest - lowest) * (contentHeight - RenderResources.getBaseTextMargin(context) - RenderResources.getTextHeight(context)) / heightPx;
        }
        return NumberFormatUtil.formatFixed(price, callback.getPrecise());
    }

    @Override
    public List<ValueLabel> getMarkers(int index) {
        CandleItem candleItem = itemAtTouch(items, index);
        if (candleItem == null) {
            return null;
        }
        // Example: prevClose 10 and close 10.5 give change 0.5 and rate 0.05; a zero prevClose
        // gives rate 0 rather than dividing by zero.
        double change = candleItem.close - candleItem.prevClose;
        double changeRate = candleItem.prevClose == 0 ? 0 : change / candleItem.prevClose;
        int changeColor = MarketQuoteFormatter.getChangeColor(change);
        List<ValueLabel> labels = new ArrayList<>();
        // Labels are date, open, high, low, close, change, change rate, volume and amount; open,
        // high and low are coloured against prevClose, and the last four use the change colour.
        labels.add(new ValueLabel(null, formatDate(candleItem.tradeDay,candleItem.time), 0));
        labels.add(new ValueLabel(context.getString(R.string.market_stock_extra_open_price), NumberFormatUtil.formatFixed(candleItem.open, callback.getPrecise()), MarketQuoteFormatter.getChangeColorAgainst(candleItem.open, candleItem.prevClose)));
        labels.add(new ValueLabel(context.getString(R.string.market_stock_extra_high_price), NumberFormatUtil.formatFixed(candleItem.high, callback.getPrecise()), MarketQuoteFormatter.getChangeColorAgainst(candleItem.high, candleItem.prevClose)));
        labels.add(new ValueLabel(context.getString(R.string.market_stock_extra_low_price), NumberFormatUtil.formatFixed(candleItem.low, callback.getPrecise()), MarketQuoteFormatter.getChangeColorAgainst(candleItem.low, candleItem.prevClose)));
        labels.add(new ValueLabel(null, NumberFormatUtil.formatFixed(candleItem.close, callback.getPrecise()), 0));
        labels.add(new ValueLabel(null, NumberFormatUtil.formatFixed(change, callback.getPrecise()), changeColor));
        labels.add(new ValueLabel(null, NumberFormatUtil.formatPercentTwoDecimals(changeRate, true), changeColor));
        labels.add(new ValueLabel(null, NumberFormatUtil.formatWithChineseUnit(candleItem.volume, 2, false), changeColor));
        labels.add(new ValueLabel(null, NumberFormatUtil.formatWithChineseUnit(candleItem.amount, 2, false), changeColor));

        return labels;
    }

    @Override
    int count() {
        return items.size();
    }

    @Override
    void recalcRange() {
        // With no items the previous highest and lowest stay in place.
        if (items.isEmpty()) {
            return;
        }
        // Starting from the extremes means the first visible candle sets both bounds.
        highest = -Double.MAX_VALUE;
        lowest = Double.MAX_VALUE;
        int start = computeStart();
        int end = computeEnd();
        for (int i = start; i < end; i++) {
            CandleItem item = items.get(i);
            highest = Math.max(highest, item.high);
            lowest = Math.min(lowest, item.low);
            // Averages join the range only when they exist, so an unset 0.0 cannot pull lowest
            // down to zero.
            if (isBit8()) {
                if(item.sampleCount >= 5){
                    highest = Math.max(highest, item.ma5);
                    lowest = Math.min(lowest, item.ma5);
                }
                if(item.sampleCount >= 10){
                    highest = Math.max(highest, item.ma10);
                    lowest = Math.min(lowest, item.ma10);
                }
                if(item.sampleCount >= 20){
                    highest = Math.max(highest, item.ma20);
                    lowest = Math.min(lowest, item.ma20);
                }
                if(item.sampleCount >= 60){
                    highest = Math.max(highest, item.ma60);
                    lowest = Math.min(lowest, item.ma60);
                }
            }
        }
    }
    

    /**
     * 内部持有的 K 线实体，包含原始数据与均线数值。
     */
    private final class CandleItem {
        String time;
        double open;
        double high;
        double low;
        double close;
        /**
         * The close of the previous non-null bar, or the bar's own open for the first one.
         */
        double prevClose;
        double ma5;
        double ma10;
        double ma20;
        double ma60;
        double volume;
        double amount;
        /**
         * Drawing treats 1 and 2 as forced buy and sell colours and any other value as colour by
         * close against open.
         */
        int colorType;
        String tradeDay;
        /**
         * Compared against 5, 10, 20 and 60 to decide whether each average is set and shown.
         */
        int sampleCount;
    }
}
