/*
 * Draws an intraday price trend for one stock: a price line over a shaded area and a dashed
 * previous-close line. In full mode it also draws a grid, per-point volume bars and axis labels.
 * updateMinuteData and setStockNewPrice push values into the TrendDataModel held in data and
 * schedule a redraw. onDraw then rebuilds priceRect and volumeRect from the current size and mode,
 * sets priceHeight and contentWidth, and calls the helper painters that read them. setMode chooses
 * between the compact line view and the full chart.
 */
package com.talladex.component.view.stock;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.talladex.base.util.CommonUtils;
import com.talladex.base.util.DisplayUtils;
import com.talladex.base.util.ResourceColors;
import com.talladex.component.R;
import com.talladex.component.model.TFFenshiItem;
import com.talladex.common.utils.NumberFormatUtil;
import font.FontLoader;
import com.velrodor.sdk.market.StockQuote;
import com.velrodor.sdk.market.data.UPMarketMinuteData;

import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class TFTrendView extends View {

    /**
     * Mode bits are tested with masks. isFullMode needs both low bits set, so 3 gives the full
     * chart and 1 or 2 alone give the line-only layout.
     */
    public static final int MODE_NONE = 0;
    public static final int MODE_LINE = 1;
    public static final int MODE_ALL = 3;

    public static final int MODE_BOTH = 2;
    /**
     * 分时走势
     */
    protected RectF priceRect;
    protected RectF volumeRect;
    protected Paint linePaint;
    /**
     * Dashes are 8 px drawn and 4 px blank, with phase 1; the previous-close line uses this
     * pattern.
     */
    protected final DashPathEffect dashEffect = new DashPathEffect(new float[]{8, 4},
            1);
    protected float contentWidth;
    protected float xyWidth;
    protected float valueLineWidth;
    protected float lineWidth;
    protected float gapHeight;
    private TrendDataModel data;
    protected float priceHeight;

    protected Paint textPaint;
    protected int textSize;
    protected int textPadding;

    protected float viewHeight;
    protected float viewWidth;

    /**
     * Scratch rectangle for text measurement, static and so shared by every instance. Each label
     * position reads whatever string was measured into it last.
     */
    public static final Rect TEXT_BOUNDS = new Rect();

    private int mode;

    public TFTrendView(Context context) {
        this(context, null);
    }

    public TFTrendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Maps a value to a y offset from the vertical middle of the view; positive values move up by
     * value times rate pixels. Example: height 200, value 2 and rate 10 give y 80.
     */
    private float yFromValue(double value, double rate) {
        return (float) (getHeight() / 2 - value * rate);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * 初始化
     */
    public void initView() {
        // Calling this again replaces the model with an empty one and restores the resource line
        // widths that onDraw may have narrowed.
        data = new TrendDataModel();
        linePaint = new Paint();
        valueLineWidth = getResources().getDimensionPixelSize(R.dimen.fenshi_value_line_width);

        lineWidth = getResources().getDimensionPixelSize(R.dimen.fenshi_line_width);

        xyWidth = getResources().getDimensionPixelSize(R.dimen.fenshi_xy_width);
        gapHeight = DisplayUtils.dpToPx(25);
        textSize = getResources().getDimensionPixelSize(R.dimen.text_size_10);
        textPadding = getResources().getDimensionPixelOffset(R.dimen.text_size_5);
        textPaint = new Paint();
        textPaint.setTextSize(textSize);
        textPaint.setColor(ResourceColors.getColor(R.color.global_sup_color));
        textPaint.setAntiAlias(true);
        Typeface font = FontLoader.getInstance(getContext()).loadTypeface(getContext(),
                "fonts/D-DINExp.otf");
        textPaint.setTypeface(font);
    }

    private int getClosePriceColor() {
        return SkinCompatResources.getInstance().getColor(R.color.dialog_divider_color);
    }

    /**
     * 画走势虚线
     *
     */
    private void drawClosePriceLine(Canvas canvas) {
        // The dashed line is drawn only when a positive previous close falls inside the plotted
        // price range, so it stays within priceRect. Its y uses the same mapping as the price
        // line, top + height * (max - preClose) / range. With max 10, min 8, preClose 9 and a 160
        // px rect, y is 80.
        if (data.getPreClose() > 0 && data.getPreClose() >= data.getMinPrice() && data.getPreClose() <= data.getMaxPrice()) {
            Paint closePaint = new Paint();
            closePaint.setStyle(Paint.Style.STROKE);
            closePaint.setStrokeWidth(DisplayUtils.dpToPx(1));
            closePaint.setAntiAlias(true);
            closePaint.setColor(getClosePriceColor());
            closePaint.setPathEffect(dashEffect);
            Path path = new Path();
            double p = (data.getMaxPrice() - data.getPreClose()) / data.getPriceRange();
            float y = (float) (priceRect.top + priceRect.height() * p);
            path.moveTo(0, y);
            path.lineTo(contentWidth, y);
            canvas.drawPath(path, closePaint);
        }
    }

    /**
     * 画网格
     * @param canvas
     */
    private void drawGrid(Canvas canvas) {
        // The grid, like the labels, belongs only to the full chart.
        if (!isFullMode()) {
            return;
        }
        Paint gridPaint = new Paint();
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(DisplayUtils.dpToPx(1));
        gridPaint.setAntiAlias(true);
        gridPaint.setColor(ResourceColors.getColor(R.color.dialog_divider_color));
        // The outer frame is drawn at 1 dp: the top edge, the left edge of the price area, the
        // bottom edge, the left edge of the volume area and the right edge across both. The left
        // edge skips the gap between the two areas.
        canvas.drawLine(0, 0, contentWidth, 0, gridPaint);
        canvas.drawLine(0, 0, 0, priceHeight, gridPaint);
        canvas.drawLine(0, viewHeight, viewWidth, viewHeight, gridPaint);

        canvas.drawLine(0, priceHeight + gapHeight, 0, viewHeight, gridPaint);
        canvas.drawLine(viewWidth, 0, viewWidth, viewHeight, gridPaint);

        // Inner lines use half that stroke: the price-area bottom, the volume-area top, three
        // lines cutting the price height into quarters, and one vertical line halving the width.
        float unit = DisplayUtils.dpToPx(0.5f);
        gridPaint.setStrokeWidth(unit);
        canvas.drawLine(0, priceHeight, contentWidth, priceHeight, gridPaint);
        canvas.drawLine(0, priceHeight + gapHeight, viewWidth, priceHeight + gapHeight, gridPaint);

        float unitPriceHeight = priceHeight / 4;
        float unitVolumeWidth = contentWidth / 2;
        canvas.drawLine(0, unitPriceHeight, viewWidth, unitPriceHeight, gridPaint);
        canvas.drawLine(0, unitPriceHeight * 2, viewWidth, unitPriceHeight * 2, gridPaint);
        canvas.drawLine(0, unitPriceHeight * 3, viewWidth, unitPriceHeight * 3, gridPaint);
        canvas.drawLine(unitVolumeWidth, 0, unitVolumeWidth, priceHeight, gridPaint);
    }

    /**
     * 画X轴 的时间label
     *
     * @param canvas
     */
    private void drawXLabels(Canvas canvas) {

        if (!isFullMode()) {
            return;
        }

        // Without labels there is nothing to measure, and returning here also avoids get(0) on an
        // empty list.
        if (data.getTimeLabels().isEmpty()) {
            return;
        }
        String startLabel = data.getTimeLabels().get(0);
        // Only the first label is measured here, and its height and width are reused to place the
        // later labels.
        textPaint.getTextBounds(startLabel, 0, startLabel.length(), TEXT_BOUNDS);
        float textHeight = TEXT_BOUNDS.height();
        // baseY centres the text vertically in the gap between the price and volume areas, counted
        // down from priceHeight.
        float baseY = (volumeRect.top - priceRect.bottom) / 2 + textHeight / 2;
        // With more than one point, each label gets an equal cell and is centred in it. Width 1000
        // and 5 points give w = 200, and a 40 px label is then offset 80 px into each cell.
        if (data.getPointCount() > 1) {
            float w = priceRect.width() / data.getPointCount();
            float textWidth = TEXT_BOUNDS.width();
            float offset = (w - textWidth) / 2;
            float x = 0;
            for (String t : data.getTimeLabels()) {
                canvas.drawText(t, x + offset, priceHeight + baseY, textPaint);
                x += w;
            }
        } else {
            // Otherwise the first and last labels are pinned 10 px from each edge. The last is
            // right-aligned using the first label's measured width.
            String endLabel = data.getTimeLabels().get(data.getTimeLabels().size() - 1);
            canvas.drawText(startLabel, 10, priceRect.height() + baseY, textPaint);
            canvas.drawText(endLabel,
                    priceRect.width() - TEXT_BOUNDS.width() - 10, priceRect.height()
                            + baseY, textPaint);
            //拆成三段时显示中间的时间label
            if (data.getTimeLabels().size() > 2) {
                // This label is measured afresh so it can be centred on half the width.
                String centerLabel = data.getTimeLabels().get(1);
                textPaint.getTextBounds(centerLabel, 0, centerLabel.length(), TEXT_BOUNDS);
                canvas.drawText(centerLabel, priceRect.width() / 2 - TEXT_BOUNDS.width() / 2,
                        priceRect.height() + baseY, textPaint);
            }
        }
    }

    /**
     * 画Y轴的 label
     * @param canvas
     */

    private void drawYLabels(Canvas canvas) {

        if (!isFullMode()) {
            return;
        }
        // Labels sit on the quarter lines of the price area: the max on the top row, the previous
        // close in the middle and the min on the bottom row. Prices go on the left and percentage
        // change on the right.
        float unitHeight = priceRect.height() / 4;
        String upValue = NumberFormatUtil.formatPercentTwoDecimals(data.getUpRatio(), true);
        String downValue = NumberFormatUtil.formatPercentTwoDecimals(data.getDownRatio(), true);
        String zeroValue = NumberFormatUtil.formatPercentTwoDecimals(0, true);
        textPaint.getTextBounds(upValue, 0, upValue.length(), TEXT_BOUNDS);
        float offsetY = textPadding;
        // offsetX serves as the baseline y of the top row: one text height plus padding below the
        // top edge.
        float offsetX = TEXT_BOUNDS.height() + textPadding;
        //最高价和最高涨幅
        textPaint.setColor(CommonUtils.getChangeColor(1));
        canvas.drawText(NumberFormatUtil.formatFixed(data.getMaxPrice(), 2), textPadding, offsetX, textPaint);
        // All right-aligned labels use the width measured from upValue.
        canvas.drawText(upValue, priceRect.width() - TEXT_BOUNDS.width() - textPadding,
                offsetX, textPaint);
        //最低价和最低涨幅
        textPaint.setColor(CommonUtils.getChangeColor(-1));
        canvas.drawText(NumberFormatUtil.formatFixed(data.getMinPrice(), 2), offsetY,
                (unitHeight * 4) - offsetY, textPaint);
        canvas.drawText(downValue,
                priceRect.width() - TEXT_BOUNDS.width() - textPadding,
                (unitHeight * 4) - offsetY, textPaint);
        //昨收和0.00%
        textPaint.setColor(CommonUtils.getChangeColor(0));


        canvas.drawText(NumberFormatUtil.formatFixed(data.getPreClose(), 2), offsetY,
                unitHeight * 2 - offsetY, textPaint);
        canvas.drawText(zeroValue,
                priceRect.width() - TEXT_BOUNDS.width() - textPadding / 2, unitHeight * 2
                        - offsetY, textPaint);
        //成交量label
        String text;
        // The volume scale shows the maximum volume at the top of the volume area, or "--" when
        // that maximum is zero.
        if (CommonUtils.isZero(data.getMaxVolume())) {
            text = "--";
        } else {
            text = NumberFormatUtil.formatWithChineseUnit(data.getMaxVolume(), 2, false);
        }
        textPaint.getTextBounds(text, 0, text.length(), TEXT_BOUNDS);
        canvas.drawText(text, offsetY, TEXT_BOUNDS.height() + offsetY + volumeRect.top, textPaint);
    }

    private boolean isFullMode() {
        return (mode & MODE_ALL) == MODE_ALL;
    }

    private boolean isMinuteMode() {
        return (mode & MODE_LINE) == MODE_LINE;
    }

    /**
     * 根据行情数据计算走势线上所有点的坐标，
     * 绘制走势线、走势区域、成交量和坐标轴label
     */
    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float volumeY = 0;
        // The rects below are built on the first draw and reset to the current size on every
        // later draw.
        PointF startPoint = new PointF(0, 0);
        viewWidth = getWidth();
        viewHeight = getHeight();
        if (isFullMode()) {
            // In full mode the price area is fixed at 160 dp and the volume area takes the rest
            // below the gap. Bars therefore only get room when the view is taller than 160 dp plus
            // gapHeight.
            contentWidth = viewWidth;

            priceHeight = DisplayUtils.dpToPx(160);
            if (priceRect == null) {
                priceRect = new RectF(startPoint.x, startPoint.y, startPoint.x + getWidth(), startPoint.y + priceHeight);
            } else {
                priceRect.set(startPoint.x, startPoint.y, startPoint.x + getWidth(), startPoint.y + priceHeight);
            }
            if (volumeRect == null) {
                volumeRect = new RectF(startPoint.x, startPoint.y + priceHeight + gapHeight,
                        startPoint.x + getWidth(), startPoint.y + viewHeight);
            } else {
                volumeRect.set(startPoint.x, startPoint.y + priceHeight + gapHeight,
                        startPoint.x + getWidth(), startPoint.y + viewHeight);
            }
        } else {
            // The line-only layout gives the whole view to price; volumeRect is neither created
            // nor updated on this path.
            contentWidth = viewWidth;
            priceHeight = viewHeight;
            if (priceRect == null) {
                priceRect = new RectF(startPoint.x, startPoint.y, startPoint.x + getWidth(), startPoint.y + priceHeight);
            } else {
                priceRect.set(startPoint.x, startPoint.y, startPoint.x + getWidth(), startPoint.y + priceHeight);
            }
        }

        //网格
        drawGrid(canvas);

        startPoint.offset(0, viewHeight);
        // The grid is drawn before this empty-data check, so a chart with no items still shows its
        // frame.
        if (data.getItems() == null || data.getItems().isEmpty()) {
            return;
        }

        List<TFFenshiItem> priceList = data.getItems();
        // The x scale spans the whole trading session, so a partial day fills only the left part
        // of the chart.
        int allTradeTime = data.getTradingMinutes();
        isMinuteMode();

        int mode = isFullMode() ? MODE_ALL : MODE_LINE;
        int maxMinutes = allTradeTime;

        // Points are inset by twice the bar width on each side. Example: width 1000 and
        // valueLineWidth 2 give lineLeft 4 and lineRange 992; with 240 trading minutes, each step
        // is about 4.13 px.
        float lineLeft = priceRect.left + 2 * valueLineWidth;
        float lineRange = priceRect.right - 2 * valueLineWidth - lineLeft;
        // 每个时间点占用的横向宽度
        float oneStepLen = lineRange / maxMinutes;
        // When a bar would be at least as wide as a step, it is narrowed to the step minus 0.8,
        // but only if that still exceeds 1 px. The narrowed widths stay in the fields for later
        // draws.
        if (valueLineWidth >= oneStepLen) {
            if (oneStepLen - 0.8 > 1) {
                valueLineWidth = oneStepLen - 0.8f;
                lineWidth = oneStepLen - 1;
            }
        }


        Path path1 = new Path();
        Path fillAreaPath = new Path();

        // 走势线
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(valueLineWidth);

        int len = priceList.size();

        float top = priceRect.top;
        float realHeight = priceRect.height();
        // Full mode plots every item, while the line view samples every fifth. x still comes from
        // the item index, so sampled points keep their place on the time axis.
        int unit = mode == MODE_ALL ? 1 : 5;

        //画虚线
        drawClosePriceLine(canvas);

        // lastPrice is the reference for each volume bar's colour. It holds the previous plotted
        // price, or the previous close on the first item of a new day.
        double lastPrice = 0.0;
        for (int i = 0; i < len; i += unit) {// volume和price的角标相同
            TFFenshiItem item = priceList.get(i);

            // Prices map into priceRect with the max at the top and the min at the bottom: p is 0
            // at the max and 1 at the min.
            double p = (data.getMaxPrice() - item.getNowPrice()) / data.getPriceRange();
            double p1 = (data.getMaxPrice() - item.getAvgPrice()) / data.getPriceRange();

            float x = i * lineRange / maxMinutes + lineLeft;
            float y = (float) (top + realHeight * p);
            float y1 = (float) (top + realHeight * p1);
            if (item.isNewDay()) {
                lastPrice = item.getYClosePrice();
            }
            if (isFullMode()) {
                // Bar height is proportional to volume over the max volume. maxVolume 1000, nowVol
                // 250 and a 100 px area put the bar top 75 px below volumeRect.top.
                volumeY = (float) (volumeRect.top + volumeRect.height()
                        * (data.getMaxVolume() - item.getNowVol()) / data.getMaxVolume());
            }
            if (i == 0) {
                path1.moveTo(x, y);
                fillAreaPath.moveTo(x, y);
            } else {
                path1.lineTo(x, y);
                fillAreaPath.lineTo(x, y);
                // At the last sampled point the fill path drops to the bottom of the price area
                // and runs back to lineLeft, closing the shaded region under the line.
                if (i + unit >= len) {
                    fillAreaPath.lineTo(x, priceHeight);
                    fillAreaPath.lineTo(lineLeft, priceHeight);
                    fillAreaPath.close();
                }
            }
            if (isFullMode()) {
                //画成交量
                linePaint.setColor(CommonUtils.getChangeColor(item.getNowPrice(), lastPrice));
                canvas.drawLine(x, volumeY, x, volumeRect.bottom, linePaint);
            }
            lastPrice = item.getNowPrice();
        }

        // Line mode colours the line by the sign of the day's change; full mode uses a fixed theme
        // colour instead.
        int lineColor = CommonUtils.getChangeColor(data.getStockInfo().changeValue);
        if (isFullMode()) {
            lineColor = ResourceColors.getColor(R.color.quote_trend_line_color);
        }
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(lineWidth);
        Path selectedPath = path1;
        linePaint.setAntiAlias(true);
        canvas.drawPath(selectedPath, linePaint);


        Paint areaPaint = new Paint();

        // The area gradient is picked by the sign of changeValue and fades from a translucent tint
        // at the top to transparent at priceHeight.
        int compareColor = CommonUtils.compareWithPrecision(data.getStockInfo().changeValue, 0);
        if (compareColor > 0) {
            areaPaint.setShader(new LinearGradient(0, 0, 0, priceHeight, Color.parseColor("#33F44345"), Color.parseColor("#00F44345"), Shader.TileMode.REPEAT));
        } else if (compareColor < 0) {
            areaPaint.setShader(new LinearGradient(0, 0, 0, priceHeight, Color.parseColor("#3316BA71"), Color.parseColor("#0016BA71"), Shader.TileMode.REPEAT));

        } else {
            areaPaint.setShader(new LinearGradient(0, 0, 0, priceHeight, Color.parseColor("#338A8B96"), Color.parseColor("#008A8B96"), Shader.TileMode.REPEAT));

        }

        canvas.drawPath(fillAreaPath, areaPaint);

        // Labels are drawn last so they sit above the line and the shaded area.
        drawXLabels(canvas);
        drawYLabels(canvas);
    }

    /**
     * 更新分时数据，刷新界面
     */
    public void updateMinuteData(StockQuote quote, List<UPMarketMinuteData> data) {
        // postInvalidate schedules onDraw and may be called off the UI thread, so quote callbacks
        // can push data straight in.
        if (this.data != null) {
            this.data.setStockData(quote, data);
        }
        postInvalidate();
    }

    /**
     * Passes the price to the model's setAmount and then schedules a redraw.
     */
    public void setStockNewPrice(double newPrice) {
        if (data != null) {
            data.setAmount(newPrice);
        }
        postInvalidate();
    }

    private void drawCapital(Canvas canvas) {
    }
}
