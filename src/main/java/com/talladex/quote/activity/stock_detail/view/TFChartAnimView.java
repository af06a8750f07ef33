/*
 * Draws an animated single-series bar chart, with one bar per item centred in an equal-width
 * column. setList stores the items and zeroes animHeight. Each onDraw rescales from the list,
 * draws each bar cut to animHeight and posts run(), which grows animHeight by 15 px and redraws
 * until it passes 100dp. A bar's tip value, title and amount with unit are drawn only once that
 * bar reaches full height, so labels appear bar by bar as the animation finishes them. Each item's
 * isEnabled and isSelected flags choose its number format.
 */
package com.talladex.quote.activity.stock_detail.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.talladex.base.util.CommonUtils;
import com.talladex.base.util.DisplayUtils;
import com.talladex.quote.R;
import com.talladex.common.utils.NumberFormatUtil;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import logging.Logger;
import skin.support.content.res.SkinCompatResources;

public class TFChartAnimView extends View implements Runnable {
    /**
     * setList keeps the caller's list by reference, and onDraw reads it on every frame.
     */
    private List<ChartItem> dataList = new ArrayList<ChartItem>();
    private Context context;
    private int viewHeight;

    /**
     * Value extremes of the list, with zero always inside the range; computeValueRange sets them
     * on each draw.
     */
    private double maxValue;
    private double minValue;


    private int barWidth;
    /**
     * Grow distance in pixels for every bar; setList resets it and run() raises it.
     */
    private float animHeight;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler();
    /**
     * Y of the zero axis; labelY is the top of the text under the chart.
     */
    private int baseY;
    private int labelY;
    NumberFormat numberFormat;

    public TFChartAnimView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public TFChartAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public TFChartAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private int textSize;

    /**
     * Sets bar width to 10dp and text size from a dimension resource. The constructors store
     * context first because this reads resources through it.
     */
    private void initView() {
        numberFormat = NumberFormat.getInstance();
        // 设置最大小数位，如果未满最大位，则多余部分舍去
        numberFormat.setMaximumFractionDigits(0);
        // 设置最小小数位，若不足最小小数位，则在有效数字后面补0
        numberFormat.setMinimumFractionDigits(0);
        barWidth = DisplayUtils.dpToPx(10);
        textSize = context.getResources().getDimensionPixelSize(R.dimen.text_size_9);
    }

    // 数值绝对值的最小值
    public static double getMinValue(List<ChartItem> list) {
        // A null or empty list gives 0. Otherwise the smallest magnitude wins and nulls are
        // skipped, so values -4 and 2 give 2. A list holding only nulls leaves Double.MAX_VALUE.
        if (null == list || list.isEmpty()) {
            return 0D;
        }
        double minvalue = Double.MAX_VALUE;
        for (ChartItem tfAssetCharInfo : list) {
            if (null != tfAssetCharInfo) {
                double value = tfAssetCharInfo.getValue();
                minvalue = Math.min(minvalue, Math.abs(value));
            }
        }
        return minvalue;
    }


    public void computeValueRange() {
        // Both extremes start at 0, so values 4, -3 and 7 give maxValue 7 and minValue -3.
        // All-positive data keeps minValue at 0, which puts the axis at the bottom.
        maxValue = 0;
        minValue = 0;

        for (ChartItem item : dataList) {
            double value = item.getValue();

            if (maxValue < value) {
                maxValue = value;
            }
            if (minValue > value) {
                minValue = value;
            }
        }
    }

    Rect textBounds = new Rect();

    @Override
    public void onDraw(Canvas canvas) {
        int width = getWidth();
        canvas.drawColor(SkinCompatResources.getInstance().getColor(R.color.global_main_color));
        computeValueRange();
        // An empty list still counts one column, so width / barCount is defined.
        int barCount = 1;
        if (null == dataList || dataList.size() == 0) {
            barCount = 1;
        } else {
            barCount = dataList.size();
        }

        // Smallest magnitude in the list, used as the reference when enabled items are split into
        // amount and unit.
        double minamount = getMinValue(dataList);
        int everybarwidth = width / barCount;

        // Calculate the ymarkers
        double ymarkers = DisplayUtils.dpToPx(100);
        Paint measure = new Paint();
        measure.setTextSize(textSize);
        measure.getTextBounds("汉", 0, 1, textBounds);
        double maxY = 0;
        // Same layout as the asset chart. With negatives, the 100dp scale spans max minus min and
        // baseY rises by the negative share: values 6 and -4 give span 10 and baseY at 120dp -
        // 40dp - text height.
        if (minValue < 0) {
            maxY = maxValue - minValue;
            this.baseY = DisplayUtils.dpToPx(120) + (int) (minValue * ymarkers / maxY) - textBounds.height();
            this.labelY = DisplayUtils.dpToPx(120) + textBounds.height() + DisplayUtils.dpToPx(5);
        } else {
            maxY = maxValue;
            baseY = DisplayUtils.dpToPx(120);
            this.labelY = baseY + textBounds.height();
        }


        Paint paint = new Paint();
        paint.setAntiAlias(true);

        paint.setColor(SkinCompatResources.getInstance().getColor(R.color.global_main_color));
        paint.setStrokeWidth(0);
        canvas.drawRect(0, 0, width, viewHeight, paint);
        paint.setColor(SkinCompatResources.getInstance().getColor(R.color.global_divider_color));
        paint.setStyle(Paint.Style.FILL);
        // Draw x axis
        canvas.drawLine(0, baseY, width, baseY, paint);
        if (minValue < 0) {
            // Extra divider above the labels, drawn only when bars hang below the axis.
            canvas.drawLine(0, labelY - DisplayUtils.dpToPx(7), width, labelY - DisplayUtils.dpToPx(7), paint);
        }

        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(2);
        // Each draw posts run(), which keeps invalidating until animHeight passes 100dp; this is
        // the only animation loop.
        handler.postDelayed(this, 1);

        // Draw bars
        for (int i = 0; i < dataList.size(); i++) {
            int mleft = everybarwidth * i;

            // Bar centred in its column: with a column of 100 and barWidth 10 at density 1, it
            // spans 45 to 55.
            int barLeft = mleft + (everybarwidth - barWidth) / 2;

            ChartItem item = dataList.get(i);
            double value = item.getValue();

            // Signed height on the shared scale; its size is at most 100dp because maxY covers
            // every value.
            int barHeight1 = (int) (value * ymarkers / maxY);

            Logger.debug("charview", "barHeight:" + barHeight1 + ",ymarkers::" + ymarkers + ",animHeight:::" + animHeight);
            int top1 = baseY - barHeight1;
            paint.setColor(SkinCompatResources.getInstance().getColor(R.color.global_mark_color));
            boolean barFull = false;
            // Negative bars grow down from baseY and positive bars grow up. Once animHeight passes
            // the bar's own height, the bar is drawn in full and barFull is set.
            if (barHeight1 < 0) {
                if (animHeight <= -barHeight1) {
                    top1 = (int) (baseY + animHeight);
                } else {
                    barFull = true;
                }
            } else {
                if (animHeight < barHeight1) {
                    top1 = (int) (baseY - animHeight);
                } else {
                    barFull = true;
                }
            }
            canvas.drawRect(barLeft, top1, barLeft + barWidth, baseY, paint);

            // All text for the item, including its title, waits until its bar is full.
            if (barFull) {
                String[] moneylist;

                paint.setColor(SkinCompatResources.getInstance().getColor(R.color.global_mark_color));
                paint.setTextSize(textSize);
                // isEnabled comes first and splits the value against minamount. Otherwise
                // isSelected uses splitAmountUnitDefault, and any other item gets two decimals
                // with an empty unit.
                if (item.isEnabled()) {
                    moneylist = CommonUtils.splitAmountWanYi(item.getValue(), minamount);
                } else if (item.isSelected()) {
                    moneylist = CommonUtils.splitAmountUnitDefault(item.getValue());
                } else {
                    moneylist = new String[]{NumberFormatUtil.formatFixed(item.getValue(), 2), ""};
                }

                paint.getTextBounds(moneylist[0], 0, moneylist[0].length(), textBounds);
                // Negative values print under the bar end, shifted by the text height because
                // drawText takes a baseline. Positive values print 2dp above the top.
                if (item.getValue() < 0) {
                    canvas.drawText(moneylist[0], mleft + (everybarwidth - textBounds.width()) / 2, this.baseY - barHeight1 + DisplayUtils.dpToPx(2) + textBounds.height(), paint);
                } else {
                    canvas.drawText(moneylist[0], mleft + (everybarwidth - textBounds.width()) / 2, this.baseY - barHeight1 - DisplayUtils.dpToPx(2), paint);
                }
                paint.setColor(SkinCompatResources.getInstance().getColor(R.color.global_accent_color));
                paint.getTextBounds(item.getTitle(), 0, item.getTitle().length(), textBounds);
                canvas.drawText(item.getTitle(), mleft + (everybarwidth - textBounds.width()) / 2, this.labelY + DisplayUtils.dpToPx(5), paint);

                paint.setColor(SkinCompatResources.getInstance().getColor(R.color.global_mark_color));
                paint.getTextBounds(moneylist[0] + moneylist[1], 0, (moneylist[0] + moneylist[1]).length(), textBounds);
                // The amount with unit sits one row below the title, using a fixed 28 raw pixels
                // plus 10dp.
                canvas.drawText(moneylist[0] + moneylist[1], mleft + (everybarwidth - textBounds.width()) / 2, this.labelY + 28 + DisplayUtils.dpToPx(10), paint);
            }
        }
    }

    /**
     * Keeps the list as given and restarts the animation from zero. A null list fails in
     * computeValueRange on the next draw.
     */
    public void setList(List<ChartItem> dataitems) {
        this.dataList = dataitems;
        animHeight = 0;
        invalidate();
    }

    @Override
    public void run() {
        // Stops after animHeight passes 100dp, the largest possible bar height, so every bar ends
        // full and labelled.
        if (animHeight > DisplayUtils.dpToPx(100)) {
            return;
        }
        // Each tick adds 15 px and redraws, and that redraw posts the next tick.
        animHeight += 15;
        invalidate();
    }
}
