/*
 * Draws an intraday price chart: a price line built from the model's items, an optional gradient
 * fill under it, and a dashed reference line at the previous close. When both the trend and volume
 * flags are set, it also draws a grid, a volume bar panel below a gap, and price, percent and time
 * labels. Callers set flags with addFlags and pass data through setData, which loads a TrendData
 * model and schedules a redraw. onDraw recomputes the layout rects and sizes from the current view
 * size and stores them in fields, which the draw helpers then read, so the helpers depend on
 * running inside onDraw after that layout step.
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
import android.util.AttributeSet;
import android.view.View;

import com.talladex.base.util.DisplayUtils;
import com.talladex.base.util.ResourceColors;
import com.talladex.common.utils.MarketQuoteFormatter;
import com.talladex.component.R;
import com.talladex.common.utils.NumberFormatUtil;

import java.util.List;

import font.FontLoader;
import logging.Logger;
import net.valvarex.quote.sdk.entity.Quotation;
import net.valvarex.quote.sdk.entity.TrendDaySet;

/**
 * 分时图
 */
public class DzTrendView extends View {

    //展示图的Flag

    /**
     * 无指标线
     */
    public static final int FLAG_NONE = 0;

    /**
     * 分时线
     */
    public static final int FLAG_TREND = 1;

    /**
     * 成交量线
     */
    public static final int FLAG_VOLUME = 2;

    /**
     * 分时线+成交量线
     */
    public static final int FLAG_TREND_AND_VOLUME = FLAG_TREND | FLAG_VOLUME;
    /**
     * 填充分时线下方区域
     */
    public static final int FLAG_AVERAGE = 4;

    /**
     * Scratch rectangle for text measurement, shared by every instance because it is static; each
     * measurement overwrites it, so a later drawText that uses its width gets the width of the
     * last string measured.
     */
    public static final Rect TEXT_BOUNDS = new Rect();

    protected Paint linePaint;
    /**
     * Stroke width of the volume bars; onDraw may shrink it in place, and the smaller value then
     * carries over to later draws.
     */
    protected float mValueLineWidth;
    protected float mCurveWidth;
    protected float mXyWidth;
    protected RectF mChartRect;
    protected RectF mVolumeRect;
    /**
     * Vertical gap between the price chart and the volume panel, set to 25dp in initPaints; the
     * time labels are centred inside it.
     */
    protected float mGap;
    protected float mWidth;
    protected float mHeight;
    /**
     * Width used for the horizontal lines and the reference line; onDraw always sets it to the
     * full view width.
     */
    protected float mPlotWidth;
    /**
     * Height of the price chart, set in onDraw: a fixed 160dp in chart mode, otherwise the whole
     * view height.
     */
    protected float mChartHeight;
    protected int mTextSize;
    protected int mTextPadding;
    protected Paint mTextPaint;

    /**
     * Dash pattern for the previous-close line: 8 px drawn, 4 px skipped, phase 1.
     */
    protected final DashPathEffect mDashEffect = new DashPathEffect(new float[]{8, 4}, 1);

    /**
     * Replaced with a fresh TrendData each time initPaints runs, so calling initPaints again drops
     * any data already loaded.
     */
    private TrendData mModel;

    /**
     * Bit set made of the FLAG_ constants; it starts at 0 and addFlags can only add bits, never
     * clear them.
     */
    private int mFlags;

    public DzTrendView(Context context) {
        this(context, null);
    }

    public DzTrendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    private float scaleToY(double price, double scale) {
        return (float) (getHeight() / 2 - price * scale);
    }

    private void drawPlaceholder(Canvas canvas) {

    }

    /**
     * Skipped when the previous close is not positive or lies outside the min..max price band,
     * because its y would fall outside the chart. The y fraction is (max - prevClose) / range, so
     * with max 10.5, prevClose 10.0 and range 1.0 the line sits halfway down mChartRect.
     */
    private void drawReferenceLine(Canvas canvas) {
        if (mModel.getPrevClose() > 0) {
            if (mModel.getPrevClose() >= mModel.getMinPrice() && mModel.getPrevClose() <= mModel.getMaxPrice()) {
                Paint mArcPaint = new Paint();
                mArcPaint.setStyle(Paint.Style.STROKE);
                mArcPaint.setStrokeWidth(DisplayUtils.dpToPx(1f));
                mArcPaint.setAntiAlias(true);
                mArcPaint.setColor(MarketQuoteFormatter.getDividerColor());
                mArcPaint.setPathEffect(mDashEffect);

                final Path path = new Path();
                double dy = (mModel.getMaxPrice() - mModel.getPrevClose()) / mModel.getPriceRange();
                float y = (float) (mChartRect.top + mChartRect.height() * dy);
                path.moveTo(0, y);
                path.lineTo(mPlotWidth, y);
                canvas.drawPath(path, mArcPaint);
            }
        }
    }


    /**
     * Thick 1dp lines trace the outer frame and the left edges of both panels. Thinner 0.5dp lines
     * mark the chart bottom, the volume top, three inner lines at quarter heights of the chart and
     * one vertical line at half the plot width. Drawn only when both the trend and volume flags
     * are set.
     */
    private void drawGrid(Canvas canvas) {
        if (isChartEnabled()) {

            Paint gridPaint = new Paint();
            gridPaint.setStyle(Paint.Style.STROKE);
            gridPaint.setStrokeWidth(DisplayUtils.dpToPx(1f));
            gridPaint.setAntiAlias(true);
            gridPaint.setColor(ResourceColors.getColor(R.color.dialog_divider_color));

            //顶部、底部横线
            canvas.drawLine(0, 0, mPlotWidth, 0, gridPaint);
            canvas.drawLine(0, 0, 0, mChartHeight, gridPaint);
            canvas.drawLine(0, mHeight, mWidth, mHeight, gridPaint);
            canvas.drawLine(0, mChartHeight + mGap, 0, mHeight, gridPaint);
            canvas.drawLine(mWidth, 0, mWidth, mHeight, gridPaint);

            gridPaint.setStrokeWidth(DisplayUtils.dpToPx(0.5f));


            //表格的底部横线
            canvas.drawLine(0, mChartHeight, mPlotWidth, mChartHeight, gridPaint);

            //成交量底部横线
            canvas.drawLine(0, mChartHeight + mGap, mWidth, mChartHeight + mGap, gridPaint);


            // Despite its name, this is a quarter of the chart height and places the horizontal
            // lines; rowSpace is half the width and places the single vertical line.
            float columnSpace = mChartHeight / 4f;

            float rowSpace = mPlotWidth / 2f;

            //表格内容部分的横线
            canvas.drawLine(0, columnSpace, mWidth, columnSpace, gridPaint);
            canvas.drawLine(0, columnSpace * 2, mWidth, columnSpace * 2, gridPaint);
            canvas.drawLine(0, columnSpace * 3, mWidth, columnSpace * 3, gridPaint);

            //表格内容部分的竖线
            canvas.drawLine(rowSpace, 0, rowSpace, mChartHeight, gridPaint);

        }
    }

    /**
     * Returns early on an empty label list. The baseline centres the text in the gap between the
     * chart and volume panels: (gap + textHeight) / 2.
     */
    private void drawXLabels(Canvas canvas) {
        if (isChartEnabled()) {
            List<String> labels = mModel.getDayLabels();
            if (labels.isEmpty()) {
                return;
            }

            String leftLabel = labels.get(0);
            mTextPaint.getTextBounds(leftLabel, 0, leftLabel.length(), TEXT_BOUNDS);

            float baseline = (mVolumeRect.top - mChartRect.bottom + TEXT_BOUNDS.height()) / 2;

            // For several days, each label is centred in an equal slot, using the first label's
            // width for all of them. With a width of 300, 3 days and a label 40 px wide, each slot
            // is 100 and each label starts 30 px into its slot.
            if (mModel.getDayCount() > 1) {
                float contentWidth = (mChartRect.width()) / mModel.getDayCount();
                float startX = (contentWidth - TEXT_BOUNDS.width()) / 2;
                float startY = mChartHeight + baseline;
                float offsetX = 0;
                for (String label : labels) {
                    canvas.drawText(label, offsetX + startX, startY, mTextPaint);
                    offsetX += contentWidth;
                }
            } else {
                // For a single day, the first label is placed 10 px from the left and the last
                // label 10 px from the right. The right offset uses TEXT_BOUNDS, which still holds
                // the first label's width at this point.
                String rightLabel = labels.get(labels.size() - 1);
                canvas.drawText(leftLabel, 10, mChartRect.height() + baseline, mTextPaint);
                canvas.drawText(rightLabel, mChartRect.width() - TEXT_BOUNDS.width() - 10, mChartRect.height() + baseline, mTextPaint);
                //中间的坐标
                if (labels.size() > 2) {
                    String leftCenterLabel = labels.get(1);
                    mTextPaint.getTextBounds(leftCenterLabel, 0,
                            leftCenterLabel.length(), TEXT_BOUNDS);
                    canvas.drawText(leftCenterLabel, mChartRect.width() / 2 - TEXT_BOUNDS.width() / 2, mChartRect.height() + baseline, mTextPaint);
                }
            }
        }
    }

    /**
     * Draws the max price and max percent in the top corners in the rise colour, the min values at
     * the chart bottom in the fall colour, and the previous close with 0% at mid height in the
     * normal colour. The text paint keeps the normal colour afterwards, which is the colour the
     * max-volume label uses.
     */
    private void drawYLabels(Canvas canvas) {
        if (isChartEnabled()) {
            float gap = mChartRect.height() / 4;
            String maxPercent = NumberFormatUtil.formatPercentTwoDecimals(mModel.getMaxChangeRatio(), true);
            String minPercent = NumberFormatUtil.formatPercentTwoDecimals(mModel.getMinChangeRatio(), true);
            String midPercent = NumberFormatUtil.formatPercentTwoDecimals(0.0, true);

            // All three percent strings are right-aligned using this width, measured from
            // maxPercent only.
            mTextPaint.getTextBounds(maxPercent, 0, maxPercent.length(),
                    TEXT_BOUNDS);
            int firstRowOffset = mTextPadding;

            //上面
            mTextPaint.setColor(MarketQuoteFormatter.getRiseColor());

            String maxPriceTxt = NumberFormatUtil.formatFixed(mModel.getMaxPrice(), 2);

            canvas.drawText(maxPriceTxt, firstRowOffset, firstRowOffset + TEXT_BOUNDS.height(), mTextPaint);
            canvas.drawText(maxPercent, mChartRect.width() -
                            TEXT_BOUNDS.width() - firstRowOffset,
                    firstRowOffset + TEXT_BOUNDS.height(),
                    mTextPaint);

            //下面
            mTextPaint.setColor(MarketQuoteFormatter.getFallColor());
            String minPriceTxt = NumberFormatUtil.formatFixed(mModel.getMinPrice(), 2);
            // gap * 4 equals the chart height, so the bottom row sits mTextPadding above the
            // chart's lower edge.
            float yPos = gap * 4 - firstRowOffset;
            canvas.drawText(minPriceTxt, firstRowOffset, yPos, mTextPaint);
            canvas.drawText(minPercent, mChartRect.width() -
                            TEXT_BOUNDS.width() - firstRowOffset
                    , yPos,
                    mTextPaint);

            mTextPaint.setColor(MarketQuoteFormatter.getNormalColor());
            String midPriceTxt = NumberFormatUtil.formatFixed(mModel.getPrevClose(), 2);
            yPos = gap * 2 - firstRowOffset;
            canvas.drawText(midPriceTxt, firstRowOffset, yPos,
                    mTextPaint);
            canvas.drawText(midPercent, mChartRect.width() -
                            TEXT_BOUNDS.width() - firstRowOffset / 2
                    , yPos,
                    mTextPaint);

            //成交量区域左上角画最大成交量
            String maxVolumeStr = MarketQuoteFormatter.isZero(mModel.getMaxVolume()) ? "--" : NumberFormatUtil.formatWithChineseUnit(mModel.getMaxVolume(), 2, false);
            mTextPaint.getTextBounds(maxVolumeStr, 0, maxVolumeStr.length(),
                    TEXT_BOUNDS);
            canvas.drawText(maxVolumeStr, firstRowOffset, mVolumeRect.top +
                    firstRowOffset + TEXT_BOUNDS.height(), mTextPaint);
        }
    }

    private boolean isAverageEnabled() {
        return (mFlags & FLAG_AVERAGE) == FLAG_AVERAGE;
    }

    private boolean isChartEnabled() {
        // True only when both the trend bit and the volume bit are set; FLAG_TREND on its own does
        // not enable the grid, volume bars or labels.
        return (mFlags & FLAG_TREND_AND_VOLUME) == FLAG_TREND_AND_VOLUME;
    }

    private boolean isTrendEnabled() {
        return (mFlags & FLAG_TREND) == FLAG_TREND;
    }

    /**
     * ORs the bits in; it does not invalidate, so the new flags take effect on the next draw.
     */
    public void addFlags(int flag) {
        this.mFlags |= flag;
    }


    /**
     * Called from the constructor. Loads line widths and text sizes from dimension resources and
     * sets up the text paint with a typeface from the font loader.
     */
    public void initPaints() {

        mModel = new TrendData();
        linePaint = new Paint();
        mValueLineWidth = getResources().getDimensionPixelSize(R.dimen.fenshi_value_line_width);
        mCurveWidth = getResources().getDimensionPixelSize(R.dimen.fenshi_line_width);
        mXyWidth = getResources().getDimensionPixelSize(R.dimen.fenshi_xy_width);
        mGap = DisplayUtils.dpToPx(25f);

        mTextSize = getResources().getDimensionPixelSize(R.dimen.text_size_10);
        mTextPadding = getResources().getDimensionPixelOffset(R.dimen.text_size_5);
        mTextPaint = new Paint();
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setColor(ResourceColors.getColor(R.color.global_sup_color));
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTypeface(FontLoader.getInstance(getContext()).loadTypeface(getContext(), "fonts/D-DINExp.otf"));

    }

    /**
     * Redraws only when the model ends up with items; an empty load only logs. postInvalidate lets
     * this be called off the UI thread.
     */
    public void setData(Quotation quotation, TrendDaySet minuteList) {

        if (mModel != null) {
            mModel.loadTrends(quotation, minuteList);
        }
        if (null == mModel.getItems() || mModel.getItems().isEmpty()) {
            Logger.log("DzQuote", "empty");
        } else {
            postInvalidate();
        }
    }


    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Holds the view's monitor for the whole layout and draw pass.
        synchronized (this) {

            final PointF centerP = new PointF(0, 0);
            mWidth = getWidth();
            mHeight = getHeight();

            // In chart mode the price panel is 160dp tall and the volume panel runs from mGap
            // below it down to the view bottom. Otherwise the price chart fills the whole view and
            // mVolumeRect is left as it is.
            if (isChartEnabled()) {
                mPlotWidth = mWidth;
                mChartHeight = DisplayUtils.dpToPx(160f);
                // Rects are created on the first draw and recreated whenever the size changes.
                if (mChartRect == null || mChartRect.width() != mWidth || mChartRect.height() != mChartHeight) {
                    mChartRect = new RectF(centerP.x, centerP.y,
                            centerP.x + getWidth(), centerP.y + mChartHeight);
                }

                if (mVolumeRect == null || mVolumeRect.width() != mWidth || mVolumeRect.bottom != centerP.y + mHeight) {
                    mVolumeRect = new RectF(centerP.x, centerP.y + mChartHeight + mGap,
                            centerP.x + getWidth(), centerP.y + mHeight);
                }
            } else {
                mPlotWidth = mWidth;
                mChartHeight = mHeight;
                if (mChartRect == null || mChartRect.width() != mWidth || mChartRect.height() != mChartHeight) {
                    mChartRect = new RectF(centerP.x, centerP.y,
                            centerP.x + getWidth(), centerP.y + mChartHeight);
                }
            }
            //画表格
            drawGrid(canvas);

            centerP.offset(0, mHeight);
            if (null == mModel.getItems() || mModel.getItems().isEmpty()) {
                Logger.log("DzQuote", "empty");
            } else {
                Logger.log("DzQuote", "no empty");
                List<TrendItem> tickDrawItems = mModel.getItems();
                final int minuteListSize = mModel.getPriceDigits();
                boolean trend = isTrendEnabled();

                // The plot is inset by twice the bar width on both sides. x for item i is i *
                // contentWidth / getPriceDigits() + startX, so that value, not the item count,
                // sets the horizontal spacing.
                float startX = mChartRect.left + (mValueLineWidth * 2);
                float contentWidth = mChartRect.right - (mValueLineWidth * 2) - startX;
                float itemDiff = contentWidth / minuteListSize;
                //-------- 和最好是完美对齐，如果有稍微偏差则重新按间距调整宽度
                if (mValueLineWidth >= itemDiff) {

                    if (itemDiff - 0.8 > 1) {
                        mValueLineWidth = itemDiff - 0.8f;
                        mCurveWidth = itemDiff - 1;
                    }
                }
                final Path mArcPath = new Path();
                final Path fillPath = new Path();
//                 画分时线和竖线
                linePaint.setStyle(Paint.Style.STROKE);
                linePaint.setStrokeWidth(mValueLineWidth);
                int size = tickDrawItems.size();
                int color = 0;

                double prevYClose = 0;
                boolean isNewDay = false;

                float top = mChartRect.top;
                float height = mChartRect.height();
                float left = mChartRect.left;
                float right = mChartRect.right;

                // Outside chart mode only every fifth item is drawn, so the line is thinner on
                // points; in chart mode every item is drawn.
                final int step = !isChartEnabled() ? 5 : 1;
                drawReferenceLine(canvas);

                float chartY = 0;
                int ii = 0;
                while (ii < size) {
                    TrendItem tickDrawItem = tickDrawItems.get(ii);
                    // dy is 0 at the max price and 1 at the min price, which maps prices top-down
                    // onto mChartRect; avgDy is computed the same way from the average price.
                    double dy = (mModel.getMaxPrice() - tickDrawItem.getNowPrice()) / mModel.getPriceRange();
                    double avgDy = (mModel.getMaxPrice() - tickDrawItem.getAvgPrice()) / mModel.getPriceRange();
                    float x = ii * contentWidth / minuteListSize + startX;

                    float y = (float) (mChartRect.top + mChartRect.height() * dy);

                    float top_ = mChartRect.top;
                    float height_ = mChartRect.height();


                    // On a new day, the bar colour compares the price against that day's yClose
                    // price rather than the previous point's price.
                    isNewDay = tickDrawItem.isNewDay();
                    if (isNewDay) {
                        prevYClose = tickDrawItem.getYClosePrice();
                    }


                    if (isChartEnabled()) {
                        float top1 = mVolumeRect.top;
                        float height1 = mVolumeRect.height();
                        // Bar top is scaled so that the max volume reaches the panel top. With a
                        // top of 200, a height of 100, max 1000 and volume 250, the bar starts at
                        // 275 and runs to the panel bottom.
                        chartY = (float) (top1 + height1 * (mModel.getMaxVolume() - tickDrawItem.getNowVol()) / mModel.getMaxVolume());
                    }


                    if (ii == 0) {
                        mArcPath.moveTo(x, y);
                        fillPath.moveTo(x, y);
                    } else {

                        float newX = (float) x;
                        float newY = (float) y;

                        mArcPath.lineTo(newX, newY);
                        fillPath.lineTo(newX, newY);

                        // On the last visited item the fill path drops to the chart bottom,
                        // returns to startX and closes, forming the area under the line.
                        if (ii + step >= size) {
                            float newY2 = mChartHeight;
                            fillPath.lineTo(newX, newY2);
                            fillPath.lineTo(startX, newY2);
                            fillPath.close();
                        }

                    }

                    //画成交量柱
                    if (isChartEnabled()) {

                        double nowPrice = tickDrawItem.getNowPrice();

                        color = MarketQuoteFormatter.getChangeColorAgainst(nowPrice, prevYClose);

                        linePaint.setColor(color);
                        canvas.drawLine(x, chartY, x, mVolumeRect.bottom, linePaint);
                    }
                    // Becomes the comparison price for the next visited item's bar colour, unless
                    // that item starts a new day.
                    prevYClose = tickDrawItem.getNowPrice();
                    ii += step;
                }

                // In chart mode the curve uses a fixed resource colour; otherwise it uses the
                // change colour of the quotation's change.
                final int color1 = MarketQuoteFormatter.getChangeColor(mModel.getQuotation().getChange());
                final int curveColor = isChartEnabled() ? ResourceColors.getColor(R.color.quote_trend_line_color)

                        : color1;

                linePaint.setColor(curveColor);
                linePaint.setStrokeWidth(mCurveWidth);
                linePaint.setAntiAlias(true);
                canvas.drawPath(mArcPath, linePaint);
                Paint paint = new Paint();
                // One of three vertical gradient shaders, from y 0 to the chart height, is chosen
                // by the sign of the quotation's change compared with 0 within tolerance.
                int i = MarketQuoteFormatter.compareWithTolerance(mModel.getQuotation().getChange(), 0.0);
                if (i > 0) {
                    paint.setShader(new LinearGradient(0, 0, 0, mChartHeight, Color.parseColor("#33f44345"), Color.parseColor("#00f44345"),

                            Shader.TileMode.REPEAT));

                } else if (i < 0) {
                    paint.setShader(new LinearGradient(0, 0, 0, mChartHeight, Color.parseColor("#3316ba71"), Color.parseColor("#0016ba71"),

                            Shader.TileMode.REPEAT));

                } else {
                    paint.setShader(new LinearGradient(0, 0, 0, mChartHeight, Color.parseColor("#338A8B96"), Color.parseColor("#008A8B96"),

                            Shader.TileMode.REPEAT));

                }
                // The gradient fill is drawn only when FLAG_AVERAGE is set; the path is built
                // either way.
                if (isAverageEnabled()) {
                    canvas.drawPath(fillPath, paint);
                }

                //画X轴坐标
                drawXLabels(canvas);
                //画Y轴坐标
                drawYLabels(canvas);
            }
        }

    }

    /**
     * Passes the price to the model as its base price and redraws, even when the model holds no
     * items.
     */
    public void setStockNewPrice(double newPrice) {
        if (mModel != null) {
            mModel.setBasePrice(newPrice);
        }
        postInvalidate();
    }
}
