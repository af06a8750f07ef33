/*
 * Renders an intraday price trend chart from quote and minute data. setData and setStockNewPrice
 * push data into a TFFenshiInfo model and request a redraw. Each onDraw then lays out the price
 * and volume areas and draws, in order, the grid, the dashed close-price line, the price path,
 * optional volume bars, the gradient fill and the labels. Flags set through addFlags choose
 * between the full and compact layouts and turn on the fill. priceRect and volumeRect are built on
 * the first draw and reused, and the bar and line widths may shrink during a draw and stay shrunk.
 */
package com.talladex.quote.widget.stock;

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

import com.talladex.base.util.DisplayUtils;
import com.talladex.base.util.ResourceColors;
import com.talladex.common.utils.MarketQuoteFormatter;
import com.talladex.quote.R;
import com.talladex.quote.widget.stock.model.TFFenshiInfo;
import com.talladex.quote.widget.stock.model.TFFenshiItem;
import com.talladex.common.utils.NumberFormatUtil;
import com.velrodor.sdk.market.StockQuote;
import com.velrodor.sdk.market.data.UPMarketMinuteData;
import font.FontLoader;

import java.util.List;

/**
 * Draws in one of two layouts: full mode, with a 160dp price area, a 25dp gap for time labels and
 * a volume area below it, or compact mode, where the price line takes the whole view and only
 * every fifth point is drawn.
 */
public class TFTrendView extends View {
    public static final int MODE_NONE = 0;
    public static final int FLAG_SINGLE = 1;
    public static final int FLAG_DOUBLE = 1 << 1;
    /**
     * Equal to FLAG_SINGLE | FLAG_DOUBLE, so full mode is reported only when both low bits are
     * set; adding FLAG_SINGLE and FLAG_DOUBLE separately also turns it on.
     */
    public static final int FLAG_FULL =  3;                                             //全屏分时图
    /**
     * An independent bit that can be combined with the full-mode bits, e.g. addFlags(FLAG_FULL |
     * FLAG_FILL) gives flags 7.
     */
    public static final int FLAG_FILL = 4;                                              //填充分时图
    /**
     * Static scratch rectangle shared by every instance; each getTextBounds call overwrites it, so
     * a width must be read before the next measurement.
     */
    public static final Rect TEXT_BOUNDS = new Rect();
    /**
     * Changed only by addFlags, which sets bits; no method clears them.
     */
    private int flags;
    protected float viewWidth;
    protected float viewHeight;
    protected float contentWidth;
    protected float priceHeight;
    protected float gap;
    protected float lineWidth;
    protected Paint linePaint;
    protected RectF priceRect;
    protected RectF volumeRect;
    protected Paint textPaint;
    protected float xyLineWidth;
    protected int textSize;                                                             //文字大小
    protected int textPadding;                                                          //文字间隔
    protected float valueLineWidth;                                                     //成交量柱线宽
    protected final DashPathEffect dashEffect = new DashPathEffect(new float[]{8, 4}, 1);  //收盘价虚线效果
    /**
     * Created in initPaints, so it is non-null for any view built by the constructors; setData and
     * setStockNewPrice fill it.
     */
    private TFFenshiInfo fenshiInfo;
    public TFTrendView(Context context) {
        this(context, null);

    }

    public TFTrendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        PointF origin = new PointF(0, 0);
        double xClosePrice = 0;
        // The size is read on every draw, but the rects below are built only while null, so they
        // keep the dimensions from the first draw.
        viewWidth = getWidth();
        viewHeight = getHeight();
        if(isFullMode()) {
            contentWidth = viewWidth;
            priceHeight = DisplayUtils.dpToPx(160); //价格视图高度
            if (priceRect == null) {
                priceRect = new RectF(origin.x, origin.y, origin.x + getWidth(), origin.y + priceHeight);
            }
            if (volumeRect == null) {
                // The volume area starts below the price area plus the 25dp gap and runs to the
                // bottom of the view.
                volumeRect = new RectF(origin.x, origin.y + priceHeight + gap, origin.x + getWidth(), origin.y + viewHeight);
            }
        } else {
            contentWidth = viewWidth;
            priceHeight = viewHeight;
            if (priceRect == null) {
                priceRect = new RectF(origin.x, origin.y, origin.x + getWidth(), origin.y + priceHeight);
            }
        }
        drawGrid(canvas);
        origin.offset(0, viewHeight);
        // The grid is drawn before this check, so full mode still shows its frame when there is no
        // minute data.
        if(fenshiInfo.getItems() == null || fenshiInfo.getItems().isEmpty()) {
            return;
        }
        List<TFFenshiItem> items = fenshiInfo.getItems();
        // X positions are spaced by the session's total trade minutes, not by the number of items,
        // so a partial session fills only the left part of the chart.
        int count = fenshiInfo.getMTradeMinutes();
        //首点的X坐标
        float beginX = priceRect.left + valueLineWidth * 2;
        //可绘制宽度
        float width = priceRect.right - 2 * valueLineWidth - beginX;
        //两个点的间距
        float recWidth = width / count;
        // Shrinks the bars when they would overlap. Example: a width of 392 over 200 minutes gives
        // recWidth 1.96, so a bar width of 2 becomes 1.16 and the line width becomes 0.96. With
        // 241 minutes recWidth is about 1.63, and 0.83 is not above 1, so nothing changes. The new
        // widths stay in the fields for later draws.
        if (valueLineWidth >= recWidth && recWidth - 0.8 > 1) {
            valueLineWidth = recWidth - 0.8f;
            lineWidth = recWidth - 1;
        }
        Path path = new Path();
        Path pathBg = new Path();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(valueLineWidth);
        int dataSize = items.size();
        RectF totalRect = priceRect;
        int step = 1;
        // Compact mode visits every fifth item, e.g. indices 0, 5 and 10 for 12 items.
        if(!isFullMode()) step = 5;

        drawPriceLine(canvas);
        for (int i = 0, size = dataSize; i < size; i = i + step) {
            TFFenshiItem data = items.get(i);
            // Gives the fraction down from the top of the price area, so the max price maps to the
            // top; with max 10.5, price 10.0 and a max offset of 1.0, the point sits halfway down.
            double offsetY = (fenshiInfo.getMMaxValue() - data.getNowPrice())
                    / fenshiInfo.getPriceMaxOffset();
            float offsetX = beginX + i * width / count;

            //近似纵坐标
            float y = (float) (totalRect.top + totalRect.height() * offsetY);

            // At each day boundary the comparison price is reset to that day's previous close, so
            // the day's first bar is coloured against it rather than against the prior day's last
            // minute.
            if (data.isNewDay()) {
                xClosePrice = data.getYClosePrice();
            }
            float yVol = 0;
            if(isFullMode()) {
                // Top of the volume bar: a volume equal to the maximum reaches volumeRect.top, and
                // zero stays at the bottom.
                yVol = (float) (volumeRect.top + volumeRect.height() * (fenshiInfo.getMMaxVol() - data.getNowVol() )
                        / fenshiInfo.getMMaxVol());
            }
            if (i == 0) {
                path.moveTo(offsetX, y);
                pathBg.moveTo(offsetX, y);
            } else {
                //路径其他点
                path.lineTo(offsetX, y);
                pathBg.lineTo(offsetX, y);

                //最后一个点时闭合填充区域
                if ((i + step >= size)) {
                    pathBg.lineTo(offsetX, priceHeight);
                    pathBg.lineTo(beginX, priceHeight);
                    pathBg.close();
                }
            }

            if(isFullMode()) {
                linePaint.setColor(MarketQuoteFormatter.getChangeColorAgainst(data.getNowPrice(), xClosePrice));
                canvas.drawLine(offsetX, yVol, offsetX, volumeRect.bottom, linePaint);
            }
            // Each later bar is coloured by comparing its price with the price of the previously
            // visited item.
            xClosePrice = data.getNowPrice();
        }

        // Compact mode colours the line by the sign of the quote's change; full mode replaces that
        // with a fixed resource colour.
        int valueColor = MarketQuoteFormatter.getChangeColor(fenshiInfo.getData().changeValue);
        /* 分时线 */
        if(isFullMode()) {
            valueColor = ResourceColors.getColor(R.color.quote_trend_line_color);
        }
        linePaint.setColor(valueColor);
        linePaint.setStrokeWidth(lineWidth);

        linePaint.setAntiAlias(true);
        canvas.drawPath(path, linePaint);

        Paint paintBg = new Paint();
        //填充区域使用的渐变
        int c = MarketQuoteFormatter.compareWithTolerance(fenshiInfo.getData().changeValue, 0);
        if(c > 0) {
            paintBg.setShader(new LinearGradient(0, 0, 0, priceHeight, Color.parseColor("#33f44345"), Color.parseColor("#00f44345"), Shader.TileMode.REPEAT));
        } else if(c < 0) {
            paintBg.setShader(new LinearGradient(0, 0, 0, priceHeight, Color.parseColor("#3316ba71"), Color.parseColor("#0016ba71"), Shader.TileMode.REPEAT));
        } else {
            paintBg.setShader(new LinearGradient(0, 0, 0, priceHeight, Color.parseColor("#338A8B96"), Color.parseColor("#008A8B96"), Shader.TileMode.REPEAT));
        }
        //渐变填充图
        if(hasFillFlag()){
            canvas.drawPath(pathBg, paintBg);
        }

         // Labels are drawn last so they sit above the line and the fill; both methods draw only
         // in full mode.
         drawTimeLabels(canvas);
         drawPriceLabels(canvas);
    }
    private void drawEmpty(Canvas canvas) {
    }

    /**
     * 以视图垂直中心为基准计算纵坐标
     */
    private float getCenterOffsetY(double value, double scale) {
        return (float) (getHeight() / 2 - value * scale);
    }

    private void drawPriceLine(Canvas canvas) {
        // The dashed reference line is skipped when the close price is not positive or lies
        // outside the min-max range, which keeps it inside the price area.
        if (fenshiInfo.getMClosePrice() > 0) {
            if (fenshiInfo.getMClosePrice() >= fenshiInfo.getMMinValue()
                    && fenshiInfo.getMClosePrice() <= fenshiInfo.getMMaxValue()) {
                Paint linePaint = new Paint();
                linePaint.setStyle(Paint.Style.STROKE);

                // 设置划线宽度
                linePaint.setStrokeWidth(DisplayUtils.dpToPx(1));

                // 设置抗锯齿
                linePaint.setAntiAlias(true);

                // 设置颜色
                linePaint.setColor(MarketQuoteFormatter.getDividerColor());
                linePaint.setPathEffect(dashEffect);

                Path path = new Path();

                // Uses the same vertical mapping as the price points in onDraw, so the dashed line
                // lines up with the series.
                double offsetYClose = (fenshiInfo.getMMaxValue() - fenshiInfo.getMClosePrice()) / fenshiInfo.getPriceMaxOffset();
                //近似纵坐标
                float y = (float) (priceRect.top + priceRect.height() * offsetYClose);
                path.moveTo(0, y);
                path.lineTo(contentWidth, y);
                canvas.drawPath(path, linePaint);
            }
        }
    }

    /**
     * 绘制网格，存在显示/隐藏的情况，
     * @param canvas
     */
    private void drawGrid(Canvas canvas) {
        // Compact mode draws no grid.
        if (isFullMode()) {
            Paint linePaint = new Paint();
            linePaint.setStyle(Paint.Style.STROKE);
            // 设置划线宽度
            linePaint.setStrokeWidth(DisplayUtils.dpToPx(1));
            // 设置抗锯齿
            linePaint.setAntiAlias(true);
            // 设置颜色
            linePaint.setColor(ResourceColors.getColor(R.color.dialog_divider_color));
            // 划线
            canvas.drawLine(0, 0, contentWidth, 0, linePaint);
            // The left border is drawn in two pieces, leaving the gap between the price and volume
            // areas open.
            canvas.drawLine(0, 0, 0, priceHeight, linePaint);
            canvas.drawLine(0, viewHeight, viewWidth, viewHeight, linePaint);
            canvas.drawLine(0, priceHeight + gap, 0, viewHeight, linePaint);
            canvas.drawLine(viewWidth, 0, viewWidth, viewHeight, linePaint);

            linePaint.setStrokeWidth(DisplayUtils.dpToPx(0.5f));
            canvas.drawLine(0, priceHeight, contentWidth, priceHeight, linePaint);
            canvas.drawLine(0, priceHeight + gap, viewWidth, priceHeight + gap, linePaint);
            // Three horizontal lines split the price area into quarters and one vertical line
            // halves it; the 0.5dp stroke sets them apart from the 1dp frame.
            float heightStep = priceHeight / 4;
            float  widthStep = contentWidth / 2;
            canvas.drawLine(0, heightStep, viewWidth, heightStep, linePaint);
            canvas.drawLine(0, heightStep * 2, viewWidth, heightStep * 2, linePaint);
            canvas.drawLine(0, heightStep * 3, viewWidth, heightStep * 3, linePaint);
            canvas.drawLine(widthStep, 0, widthStep, priceHeight, linePaint);
        }
    }

    /**
     * 绘制时间标签
     * @param canvas
     */
    private void drawTimeLabels(Canvas canvas) {
        if (isFullMode()) {
            // Only the first entry is measured here, so every multi-day label is centred using
            // that label's width.
            if(fenshiInfo.getMTradeTimeList().isEmpty())
                return;
            String str = fenshiInfo.getMTradeTimeList().get(0);
            textPaint.getTextBounds(str, 0, str.length(), TEXT_BOUNDS);
            //边界高度差除以2再加上标签高度的上移量就是标签相对于RECT的起点Y坐标的offset
            float offsetY = (volumeRect.top - priceRect.bottom + TEXT_BOUNDS.height()) / 2;
            // For several days the price width is split into one slot per day, and each label is
            // centred in its slot; e.g. a width of 500 over 5 days gives slots of 100.
            if (fenshiInfo.getMDayNum() > 1) {
                //五日分时的每日分区长度
                float w0 = priceRect.width() / fenshiInfo.getMDayNum();
                //五日分时的每日分区文字起始点
                float offsetX0 = (w0 - TEXT_BOUNDS.width()) / 2;
                float x = 0;
                for (String time : fenshiInfo.getMTradeTimeList()) {
                    canvas.drawText(time, x + offsetX0, priceHeight + offsetY, textPaint);
                    x += w0;
                }
            } else {
                // For a single day, the first and last times go at the left and right edges, and
                // the second entry is centred when there are more than two.
                String left = fenshiInfo.getMTradeTimeList().get(0);
                String right = fenshiInfo.getMTradeTimeList().get(fenshiInfo.getMTradeTimeList().size() - 1);

                //绘制左侧时间文字，左右空出10dp
                canvas.drawText(left, 0 + 10, priceRect.height() + offsetY, textPaint);
                //绘制右侧时间文字，左右空出10dp
                canvas.drawText(right, priceRect.width() - TEXT_BOUNDS.width() - 10, priceRect.height() + offsetY, textPaint);
                //绘制中间时间
                if (fenshiInfo.getMTradeTimeList().size() > 2) {
                    String center = fenshiInfo.getMTradeTimeList().get(1);
                    // Re-measures for the centre label, overwriting the bounds used for the right
                    // label above.
                    textPaint.getTextBounds(center, 0, center.length(), TEXT_BOUNDS);
                    //绘制中间时间文字
                    canvas.drawText(center, priceRect.width() / 2 - TEXT_BOUNDS.width() / 2, priceRect.height() + offsetY, textPaint);
                }
            }
        }
    }

    /**
     * 绘制价格、涨跌幅与成交量标签
     * @param canvas
     */
    private void drawPriceLabels(Canvas canvas) {
        if (isFullMode()) {
            // A quarter of the price area's height; labels sit on the top row, at the middle and
            // on the bottom row, matching the grid lines.
            float hDiff = priceRect.height() / 4;

            String maxRatio = NumberFormatUtil.formatPercentTwoDecimals(fenshiInfo.getMMaxRatio(), true);
            String minRatio = NumberFormatUtil.formatPercentTwoDecimals(fenshiInfo.getMMinRatio(), true);


            // The middle row always shows a zero percentage beside the close price.
            String nowRatio = NumberFormatUtil.formatPercentTwoDecimals(0, true);
            // These bounds, taken from the max ratio, right-align all three ratio strings.
            textPaint.getTextBounds(maxRatio, 0, maxRatio.length(), TEXT_BOUNDS);

            float x0 = textPadding;
            float y0 = textPadding + TEXT_BOUNDS.height();
            textPaint.setColor(MarketQuoteFormatter.getRiseColor());
            String pMax = NumberFormatUtil.formatFixed(fenshiInfo.getMMaxValue(), 2);
            canvas.drawText(pMax, x0, y0, textPaint);
            canvas.drawText(maxRatio, priceRect.width() - TEXT_BOUNDS.width() - x0, y0, textPaint);

            textPaint.setColor(MarketQuoteFormatter.getFallColor());
            // The bottom label's baseline sits textPadding above the bottom of the price area.
            y0 = hDiff * 4 - x0;
            String pMin = NumberFormatUtil.formatFixed(fenshiInfo.getMMinValue(), 2);
            canvas.drawText(pMin, x0, y0, textPaint);
            canvas.drawText(minRatio, priceRect.width() - TEXT_BOUNDS.width() - x0, y0, textPaint);

            textPaint.setColor(MarketQuoteFormatter.getNormalColor());
            y0 = hDiff * 2 - x0;
            String pCloseStr = NumberFormatUtil.formatFixed(fenshiInfo.getMClosePrice(), 2);
            canvas.drawText(pCloseStr, x0, y0, textPaint);
            canvas.drawText(nowRatio, priceRect.width() - TEXT_BOUNDS.width() - textPadding/2, y0, textPaint);

            // Shows the maximum volume at the top of the volume area, or "--" when it is zero.
            String vText = MarketQuoteFormatter.isZero(fenshiInfo.getMMaxVol()) ? "--" : NumberFormatUtil.formatWithChineseUnit(fenshiInfo.getMMaxVol(), 2, false);
            textPaint.getTextBounds(vText, 0, vText.length(), TEXT_BOUNDS);
            canvas.drawText(vText, x0, textPadding + TEXT_BOUNDS.height() + volumeRect.top, textPaint);
        }
    }

    /**
     * 是否全屏
     * @return true 全屏
     */
    private boolean isFullMode() {
        // Masks both bits of FLAG_FULL, so FLAG_SINGLE alone or FLAG_DOUBLE alone gives false.
        return (flags & FLAG_FULL) == FLAG_FULL;
    }

    /**
     * 是否填充分时区域
     * @return true 填充
     */
    private boolean hasFillFlag() {
        return (flags & FLAG_FILL) == FLAG_FILL;
    }

    /**
     * 是否包含单栏标志
     * @return
     */
    private boolean hasSingleFlag() {
        return (flags & FLAG_SINGLE) == FLAG_SINGLE;
    }

    /**
     * Does not request a redraw; new flags take effect on the next onDraw.
     */
    public void addFlags(int flag) {
        flags |= flag;
    }

    /**
     * Public, and also called by the constructor; calling it again replaces the model with an
     * empty one and resets the widths that onDraw may have shrunk.
     */
    public void initPaints() {
        fenshiInfo = new TFFenshiInfo();
        linePaint = new Paint();
        valueLineWidth = getResources().getDimensionPixelSize(R.dimen.fenshi_value_line_width);
        lineWidth = getResources().getDimensionPixelSize(R.dimen.fenshi_line_width);
        xyLineWidth = getResources().getDimensionPixelSize(R.dimen.fenshi_xy_width);
        gap = DisplayUtils.dpToPx(25);
        textSize = getResources().getDimensionPixelSize(R.dimen.text_size_10);
        textPadding = getResources().getDimensionPixelOffset(R.dimen.text_size_5);
        textPaint = new Paint();
        textPaint.setTextSize(textSize);
        textPaint.setColor(ResourceColors.getColor(R.color.global_sup_color));
        textPaint.setAntiAlias(true);
        // The label typeface is loaded through FontLoader from an asset path.
        Typeface typeface = FontLoader.getInstance(getContext()).loadTypeface(getContext(), "fonts/D-DINExp.otf");
        textPaint.setTypeface(typeface);
    }
    /**
     * postInvalidate schedules the redraw on the UI thread, so this can be called from a worker
     * thread.
     */
    public void setData(StockQuote info, List<UPMarketMinuteData> listData) {
        if (fenshiInfo != null) {
            fenshiInfo.initData(info, listData);
        }
        postInvalidate();
    }
    /**
     * Updates the latest price in the model and schedules a redraw in the same way.
     */
    public void setStockNewPrice(double newPrice) {
        if (fenshiInfo != null) {
            fenshiInfo.setNewPrice(newPrice);
        }
        postInvalidate();
    }
}
