/*
 * Custom view that draws an intraday price curve from a DzFenshiInfo model, optionally with a
 * volume bar panel, grid, axis labels and a shaded area under the curve. setData and
 * setStockNewPrice update the model and request a redraw. onDraw then lays out the chart and
 * volume rectangles and draws, in order, the grid, the dashed close-price line, the curve with its
 * volume bars, the shade, and the time and price labels. Bit flags added through addFlags choose
 * the parts. The grid, labels and volume panel need both FLAG_LINE and FLAG_VOLUME, and the shade
 * needs FLAG_EXTRA.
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
import android.util.AttributeSet;
import android.view.View;

import com.talladex.base.util.DisplayUtils;
import com.talladex.base.util.ResourceColors;
import com.talladex.common.utils.MarketQuoteFormatter;
import com.talladex.quote.R;
import com.talladex.quote.widget.stock.model.DzFenshiInfo;
import com.talladex.quote.widget.stock.model.DzFenshiItem;
import com.talladex.common.utils.NumberFormatUtil;
import font.FontLoader;

import java.util.List;

import net.valvarex.quote.sdk.entity.Quotation;
import net.valvarex.quote.sdk.entity.TrendDaySet;

/**
 * 分时图绘制
 **/
public class DzTrendView  extends View {

    protected Paint linePaint;
    /**
     * 分时坐标视图
     */
    protected float xyLineWidth;
    /**
     * Stroke width of the volume bars, also used as the horizontal inset. onDraw may narrow it
     * when bars are wider than one column, and the narrowed value is kept for later draws.
     */
    protected float valueLineWidth;
    /**
     * Stroke width of the price curve, narrowed together with valueLineWidth.
     */
    protected float lineWidth;
    /**
     * Vertical gap between chart and volume panel, set to 25dp in initPaints. The time labels are
     * drawn inside it.
     */
    protected float sectionGap;
    protected float viewWidth;
    protected float viewHeight;
    protected float chartWidth;
    protected float chartHeight;

    /**
     * Built on the first draw and reused afterwards. It spans the full width and is either 160dp
     * or the whole height, depending on the flags.
     */
    protected RectF chartRect;
    /**
     * Only created when both line and volume flags are set. It runs from sectionGap below the
     * chart to the view's bottom.
     */
    protected RectF volumeRect;

    protected Paint textPaint;
    protected int textSize;
    /**
     * Padding between labels and chart edges, read from a dimension resource.
     */
    protected int textOffset;
    private DzFenshiInfo trendInfo; //分时数据模型

    /**
     * Dashes of 8px with 4px gaps, used for the close-price line.
     */
    protected final DashPathEffect dashEffect = new DashPathEffect(new float[] { 8, 4 }, 1);
    /**
     * Starts with no bits set. A view that never calls addFlags draws only the close-price line
     * and a thinned curve filling its whole area.
     */
    private int flags = 0;
    /**
     * Scratch rectangle shared by every instance for measuring text. Each label method measures
     * before reading it.
     */
    public static final Rect TEXT_BOUNDS = new Rect();
    /**
     * FLAG_BOTH is FLAG_LINE OR FLAG_VOLUME (3). FLAG_EXTRA is a separate bit (4).
     */
    public static final int FLAG_NONE       = 0;
    public static final int FLAG_LINE       = 1;
    public static final int FLAG_VOLUME     = 1 << 1;
    public static final int FLAG_BOTH       = FLAG_LINE | FLAG_VOLUME;
    public static final int FLAG_EXTRA      = 1 << 2;
    public DzTrendView(Context context) {
        this(context, null);
    }

    public DzTrendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Paints, sizes and an empty model are created here, so onDraw can read trendInfo before
        // any setData call.
        initPaints();
    }
    /**
     * Maps a value to a y measured from the view's vertical middle, with larger values higher. For
     * a 200px view, price 2 and scale 10 give 100 - 20 = 80.
     */
    private float toPixelY(double price, double priceScale) {
        return (float) (getHeight() / 2 - price * priceScale);
    }


    private void drawTimeLabels(Canvas canvas) {
        // Labels sit in the gap above the volume panel, which exists only when both flags are set.
        if (!hasBothFlags()) {
            return;
        }
        if (trendInfo.getMTradeTimeList().isEmpty()) {
            return;
        }

        String startItem = trendInfo.getMTradeTimeList().get(0);
        textPaint.getTextBounds(startItem, 0, startItem.length(), TEXT_BOUNDS);
        // Baseline offset of half the gap plus half the text height, added to the chart's bottom
        // edge. A 25px gap and 10px text give 17.5px.
        float drawingY = (volumeRect.top - chartRect.bottom + TEXT_BOUNDS.height()) / 2;
        if (trendInfo.getMDayNum() > 1) { //多日

            // Multi-day: the width is split into one column per day, and each label is centred
            // using the first label's width. 500px over 5 days gives 100px columns, so a 40px
            // label starts 30px into each.
            float gap = chartRect.width() / trendInfo.getMDayNum();
            float drawingX = 0;
            float offset = (gap - TEXT_BOUNDS.width()) / 2;
            for (String item : trendInfo.getMTradeTimeList()) {
                canvas.drawText(item, drawingX + offset, chartHeight + drawingY, textPaint);
                drawingX = drawingX + gap;
            }
        }else{ //单日
            String endItem = trendInfo.getMTradeTimeList().get(trendInfo.getMTradeTimeList().size() -1);
            // Single day: the first label sits 10px from the left. The last is right-aligned 10px
            // from the right, using the width measured for the first label.
            canvas.drawText(startItem, 10, chartRect.height() + drawingY, textPaint);
            canvas.drawText(endItem, chartRect.width() - TEXT_BOUNDS.width() - 10, chartRect.height() + drawingY, textPaint);
            // The list's second entry is centred as a middle label only when there are more than
            // two entries, and it is measured on its own.
            if(trendInfo.getMTradeTimeList().size() > 2){
                String middleItem = trendInfo.getMTradeTimeList().get(1);
                textPaint.getTextBounds(middleItem, 0, middleItem.length(), TEXT_BOUNDS);
                canvas.drawText(middleItem, chartRect.width() / 2 - TEXT_BOUNDS.width() / 2, chartRect.height() + drawingY, textPaint);
            }
        }
    }




    /**
     * 绘制分时图
     * @param canvas
     */
    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The whole layout and drawing pass runs under the view's monitor, so it cannot interleave
        // with other code synchronized on this view.
        synchronized (this) {


            PointF drawOrigin = new PointF(0, 0);//起始坐标

            viewWidth = getWidth();//实时获取 View 的高度，宽度
            viewHeight = getHeight();

            if (hasBothFlags()) {
                chartWidth = viewWidth - 0;
                // With both panels the chart gets a fixed 160dp and the volume panel takes the
                // rest below sectionGap. Otherwise the chart fills the view.
                chartHeight = DisplayUtils.dpToPx(160);//分时绘制高度
                if (this.chartRect == null) {
                    this.chartRect = new RectF(drawOrigin.x, drawOrigin.y, drawOrigin.x + getWidth(), drawOrigin.y + chartHeight);
                }
                if (this.volumeRect == null) {
                    this.volumeRect = new RectF(drawOrigin.x, drawOrigin.y + this.chartHeight + this.sectionGap, drawOrigin.x + getWidth(), drawOrigin.y + viewHeight);
                }
            } else {
                chartWidth = viewWidth - 0;
                chartHeight = viewHeight - 0;
                if (this.chartRect == null) {
                    this.chartRect = new RectF(drawOrigin.x, drawOrigin.y, drawOrigin.x + getWidth(), drawOrigin.y + chartHeight);
                }
            }

            //绘制各个网格线
            drawGridLines(canvas);

            drawOrigin.offset(0, viewHeight);

            // The grid is drawn before this check, so an empty model still shows the frame but no
            // curve or labels.
            if (trendInfo.getItems() == null || trendInfo.getItems().isEmpty()) {
                return;
            }

            /**
             * 分时线绘制
             */
            List<DzFenshiItem> fenshiItems = trendInfo.getItems();

            // Columns come from the model's trade minutes, not the item count, so fewer items than
            // minutes leave the right part blank.
            int count = trendInfo.getMTradeMinutes();//获取总点位

            boolean withLine = hasLineFlag();

            // Insets by twice the bar width on each side. With 2px bars a 400px chart starts at
            // x=4 and has 392px of inner width.
            float x = chartRect.left + valueLineWidth * 2;
            float left = x;
            float chartInnerWidth = chartRect.right - valueLineWidth * 2 - left;
            float stepX = chartInnerWidth / count; //每一列的宽

            //分时线的加粗绘制起点问题
            if (valueLineWidth >= stepX && stepX - 0.8 > 1) {//分割量大于数据量
                valueLineWidth = stepX - 0.8f;//画笔线宽
                lineWidth = stepX - 1f;
            }

            float drawingX, drawingY;

            Path linePath = new Path();
            Path shaderPath = new Path();//阴影

            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setStrokeWidth(valueLineWidth);

            int size = fenshiItems.size();
            float viewTop = chartRect.top;
            float viewHeight = chartRect.height();
            float viewLeft = chartRect.left;
            float viewRight = chartRect.right;

            // Without both panels only every fifth item is plotted; with both, every item is
            // plotted.
            int diffNum = 1;
            if (!hasBothFlags()) {
                diffNum = 5;
            }
            // Drawn before the curve so the curve paints over the dashed line.
            drawPriceLine(canvas);

            //画分时图
            int i = 0;
            // Reference price for colouring volume bars. It starts at 0.0 and is reset to the
            // item's previous close on the first item of a new day.
            double prevPrice = 0.0;
            while (i < size) {

                DzFenshiItem item = fenshiItems.get(i);
                //global max min
                double deviation = (trendInfo.getMMaxValue() - item.getNowPrice()) / trendInfo.getPriceMaxOffset();
                double price = trendInfo.getMMaxValue() / trendInfo.getPriceMaxOffset();
                double priceAverage = item.getAvgPrice() / trendInfo.getPriceMaxOffset();
                double priceRate = trendInfo.getMMaxValue() / trendInfo.getPriceMaxOffset();

                // x comes from the item index rather than a running sum, so items skipped by
                // diffNum keep their true column.
                drawingX = i * chartInnerWidth / count + left;
                drawingY = (float) (chartRect.top + chartRect.height() * deviation);

                viewTop = chartRect.top;
                viewHeight = chartRect.height();

                if (item.isNewDay()) {//第二天第一个出现时
                    prevPrice = item.getYClosePrice();
                }

                float volumeDrawingY = 0;
                if (hasBothFlags()) { //绘制成交量
                    // Same top-down fraction using the maximum volume, so half the maximum starts
                    // halfway down the panel.
                    volumeDrawingY = (float) (volumeRect.top + volumeRect.height() * (trendInfo.getMMaxVol() - item.getNowVol()) / trendInfo.getMMaxVol());
                }

                if (i != 0) {

                    linePath.lineTo(drawingX, drawingY);
                    shaderPath.lineTo(drawingX, drawingY);

                    // At the last plotted point the shade path drops to the chart bottom, returns
                    // to the left edge and closes. With 12 items and a step of 5, that is at i =
                    // 10.
                    if (i + diffNum >= size) { //封闭的实心指标线

                        shaderPath.lineTo(drawingX, chartHeight);
                        shaderPath.lineTo(left, chartHeight);
                        shaderPath.close(); // 形成封闭曲线

                    }

                } else {
                    linePath.moveTo(drawingX, drawingY);
                    shaderPath.moveTo(drawingX, drawingY);
                }

                if (hasBothFlags()) { //绘制成交量
                    // Bar colour compares this price with prevPrice. prevPrice then becomes this
                    // price for the next plotted item.
                    linePaint.setColor(MarketQuoteFormatter.getChangeColorAgainst(item.getNowPrice(), prevPrice)); //获取实/虚颜色
                    canvas.drawLine(drawingX, volumeDrawingY, drawingX, volumeRect.bottom, linePaint);
                }

                prevPrice = item.getNowPrice();
                i += diffNum;
            }



            //给分时线一个颜色（这里可以根据不同的需要更换不同的颜色）
            int color = MarketQuoteFormatter.getChangeColor(trendInfo.getData().getChange());//获取分时线颜色

            if (hasBothFlags()) {
                color = ResourceColors.getColor(R.color.quote_trend_line_color);
            }
            linePaint.setColor(color);
            // Width switches from bar width to curve width before the path is drawn.
            linePaint.setStrokeWidth(lineWidth);
            linePaint.setAntiAlias(true);
            canvas.drawPath(linePath, linePaint);


            //绘制时分线下的阴影
            Paint shaderPaint = new Paint();
            // The tint is chosen by the sign of the change compared with zero under a tolerance,
            // with a third tint when it counts as zero. Each gradient fades to fully transparent
            // alpha at chartHeight.
            int nowPriceAround = MarketQuoteFormatter.compareWithTolerance(trendInfo.getData().getChange(), 0.00);
            if (nowPriceAround > 0) {
                shaderPaint.setShader(new LinearGradient(0, 0, 0, chartHeight, Color.parseColor("#33" + "f44345"), Color.parseColor("#00" + "f44345"), Shader.TileMode.REPEAT));
            } else if(nowPriceAround < 0){
                shaderPaint.setShader(new LinearGradient(0, 0, 0, chartHeight, Color.parseColor("#33" + "16ba71"), Color.parseColor("#00" + "16ba71"), Shader.TileMode.REPEAT));
            } else {
                shaderPaint.setShader(new LinearGradient(0, 0, 0, chartHeight, Color.parseColor("#338A8B96"), Color.parseColor("#008A8B96"), Shader.TileMode.REPEAT));
            }
            // Painted after the curve, and only with FLAG_EXTRA.
            if (hasExtraFlag()) {
                canvas.drawPath(shaderPath, shaderPaint);//阴影效果
            }

            //底部时间
            drawTimeLabels(canvas);

            //价格+百分比
            drawPriceLabels(canvas);
        }
    }

    private void drawPlaceholder(Canvas canvas) {


    }

    private void drawPriceLine(Canvas canvas){

        // Skipped for a non-positive close or one outside the min–max range.
        if(trendInfo.getMClosePrice() <= 0){
            return;
        }

        if(trendInfo.getMClosePrice() < trendInfo.getMMinValue() || trendInfo.getMClosePrice() > trendInfo.getMMaxValue()){
            return;
        }

        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DisplayUtils.dpToPx(1));
        paint.setAntiAlias(true);
        paint.setColor(MarketQuoteFormatter.getDividerColor());

        paint.setPathEffect(dashEffect);

        Path linePath = new Path();
        double price = trendInfo.getMClosePrice();
        double priceDeviation = trendInfo.getMMaxValue() - price;
        double deviation = priceDeviation / trendInfo.getPriceMaxOffset();
        // Same mapping as the curve points, so the line meets the curve wherever the price equals
        // the close.
        float drawingY = (float) (chartRect.top + chartRect.height() * deviation);
        linePath.moveTo(0, drawingY);
        linePath.lineTo(chartWidth , drawingY);

        canvas.drawPath(linePath, paint);
    }

    private void drawGridLines(Canvas canvas) {
        // The grid frames both panels, so it needs both flags.
        if (!hasBothFlags()) {
            return;
        }
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DisplayUtils.dpToPx(1));
        paint.setAntiAlias(true);
        paint.setColor(ResourceColors.getColor(R.color.dialog_divider_color));


        //最外层矩形框
        canvas.drawLine(0, 0, chartWidth, 0, paint);//K上
        canvas.drawLine(0, 0, 0, chartHeight, paint);//K左
        canvas.drawLine(0, viewHeight, viewWidth, viewHeight, paint);//量下
        canvas.drawLine(0, chartHeight + sectionGap, 0, viewHeight, paint);//量左
        canvas.drawLine(viewWidth, 0, viewWidth, viewHeight, paint);//量右


        // Inner lines are half as thick. They are the chart's bottom, the volume panel's top,
        // three quarter lines and one vertical line at half width.
        paint.setStrokeWidth(DisplayUtils.dpToPx(0.5f));

        canvas.drawLine(0, chartHeight, chartWidth, chartHeight, paint);
        canvas.drawLine(0, chartHeight + sectionGap, viewWidth, chartHeight + sectionGap, paint);

        // For a 160px chart the quarter lines fall at 40, 80 and 120px.
        float tempHeight = chartHeight / 4;
        float tempWidth = chartWidth / 2;
        //横线
        canvas.drawLine(0, tempHeight, viewWidth, tempHeight, paint);
        canvas.drawLine(0, tempHeight * 2, viewWidth, tempHeight * 2, paint);
        canvas.drawLine(0, tempHeight * 3, viewWidth, tempHeight * 3, paint);

        //中间竖线
        canvas.drawLine(tempWidth, 0, tempWidth, chartHeight, paint);


    }

    private void drawPriceLabels(Canvas canvas) {
        if (!hasBothFlags()) {
            return;
        }

        float quarterHeight = chartRect.height() / 4;

        // Left labels show max, close and min prices with two decimals. Right labels show the max
        // and min ratios, with a zero ratio at the middle.
        String upStr = NumberFormatUtil.formatPercentTwoDecimals(trendInfo.getMMaxRatio(), true);//上涨率
        String downStr = NumberFormatUtil.formatPercentTwoDecimals(trendInfo.getMMinRatio(), true);//下跌率
        String centerStr = NumberFormatUtil.formatPercentTwoDecimals(0.0, true);

        // All three ratio labels are right-aligned using this width measured for upStr.
        textPaint.getTextBounds(upStr, 0, upStr.length(), TEXT_BOUNDS);

        int offset = textOffset;
        int xOffset = offset;
        textPaint.setColor(MarketQuoteFormatter.getRiseColor());//上涨颜色
        String frontY = NumberFormatUtil.formatFixed(trendInfo.getMMaxValue(), 2);
        // The top row's baseline is one text height plus padding. The bottom row sits padding
        // above the chart's bottom, and the middle row padding above half height.
        canvas.drawText(frontY, xOffset, TEXT_BOUNDS.height() + offset, textPaint);
        canvas.drawText(upStr, chartRect.width() - TEXT_BOUNDS.width() - xOffset, TEXT_BOUNDS.height() + offset, textPaint);


        textPaint.setColor(MarketQuoteFormatter.getFallColor());//下跌颜色
        frontY = NumberFormatUtil.formatFixed(trendInfo.getMMinValue(), 2);
        canvas.drawText(frontY, xOffset, quarterHeight * 4 - offset, textPaint);
        canvas.drawText(downStr, chartRect.width() - TEXT_BOUNDS.width() - xOffset, quarterHeight * 4 - offset, textPaint);

        textPaint.setColor(MarketQuoteFormatter.getNormalColor());//昨收属于平盘颜色

        frontY = NumberFormatUtil.formatFixed(trendInfo.getMClosePrice(), 2);
        canvas.drawText(frontY, xOffset, quarterHeight * 2 - offset, textPaint);
        // The middle ratio uses half the padding from the right edge.
        canvas.drawText(centerStr, chartRect.width() - TEXT_BOUNDS.width() - offset / 2, quarterHeight * 2 - offset, textPaint);

        // A zero maximum volume shows "--". The label goes at the top-left of the volume panel.
        String vol = "--";
        if(!MarketQuoteFormatter.isZero(trendInfo.getMMaxVol())){
            vol = NumberFormatUtil.formatWithChineseUnit(trendInfo.getMMaxVol(), 2, false);
        }

        textPaint.getTextBounds(vol, 0, vol.length(), TEXT_BOUNDS);

        canvas.drawText(vol, xOffset, TEXT_BOUNDS.height() + offset + volumeRect.top, textPaint);
    }

    private boolean hasExtraFlag() {
        return (flags & FLAG_EXTRA) == FLAG_EXTRA;
    }

    /**
     * True only when both the line and volume bits are set.
     */
    private boolean hasBothFlags() {
        return (flags & FLAG_BOTH) == FLAG_BOTH;
    }


    private boolean hasLineFlag() {
        return (flags & FLAG_LINE) == FLAG_LINE;
    }

    /**
     * Bits are ORed in; nothing in this class clears them.
     */
    public void addFlags(int flag) {
        flags = flags | flag;
    }

    /**
     * It is public and replaces the model with an empty one, so calling it after setData drops
     * loaded data. The label font is loaded from assets.
     */
    public void initPaints() {
        trendInfo = new DzFenshiInfo();
        linePaint = new Paint();
        valueLineWidth = getResources().getDimensionPixelSize(R.dimen.fenshi_value_line_width);
        lineWidth = getResources().getDimensionPixelSize(R.dimen.fenshi_line_width);
        xyLineWidth = getResources().getDimensionPixelSize(R.dimen.fenshi_xy_width);
        sectionGap = DisplayUtils.dpToPx(25);
        textSize = getResources().getDimensionPixelSize(R.dimen.text_size_10);
        textOffset = getResources().getDimensionPixelOffset(R.dimen.text_size_5);
        textPaint = new Paint();
        textPaint.setTextSize(textSize);
        textPaint.setColor(ResourceColors.getColor(R.color.global_sup_color));
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(FontLoader.getInstance(getContext()).loadTypeface(getContext(), "fonts/D-DINExp.otf"));
    }


    /**
     * Passes the quote and day set to the model. A redraw is requested only if the model then
     * holds items; postInvalidate allows calls off the UI thread.
     */
    public void setData(Quotation quote, TrendDaySet trendDaySet){
        if(trendInfo!=null){
            trendInfo.initData(quote, trendDaySet);
        }
        if(trendInfo.getItems() == null || trendInfo.getItems().isEmpty()){
            return;
        }
        postInvalidate();
    }

    /**
     * Updates the model's latest price and always requests a redraw.
     */
    public void setStockNewPrice(double price){
        if(trendInfo!=null){
            trendInfo.setNewPrice(price);
        }
        postInvalidate();
    }
}
