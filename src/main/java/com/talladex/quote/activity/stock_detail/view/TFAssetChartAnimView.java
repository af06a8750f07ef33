/*
 * Draws an animated grouped bar chart with an asset bar and a liability bar for each reporting
 * period, plus value labels and an asset-liability ratio line. setData stores the list and zeroes
 * animHeight. Each onDraw recomputes the scale from the list, draws every bar cut to animHeight,
 * and posts run(). run() grows animHeight and invalidates again until it passes 100dp. Both series
 * share one zero axis at baseY, while the ratio line uses its own scale against that axis. A bar's
 * tip value appears only once the animation has reached the bar's full height, but the date,
 * amount and ratio rows below labelY are drawn for every period on every frame.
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

/**
 * The view is its own Runnable, so onDraw can post itself as the next animation tick.
 */
public class TFAssetChartAnimView extends View implements Runnable {
    /**
     * setData keeps the caller's list by reference and onDraw reads it on every frame, so changes
     * the owner makes to that list show on the next draw.
     */
    private List<TFAssetCharInfo> dataList = new ArrayList<TFAssetCharInfo>();
    private Context context;
    /**
     * Taken from getHeight() at the start of each draw and used only for the background rectangle.
     */
    private int viewHeight;

    /**
     * Extremes over assets and liabilities together, with maxValue never below 0 and minValue
     * never above 0. computeValueRange fills them on each draw.
     */
    private double maxValue;
    private double minValue;
    /**
     * Ratio extremes over all periods, also including zero; they set the separate vertical scale
     * of the ratio line.
     */
    private double maxRatio;
    private double minRatio;

    private int spacing;
    private int barWidth;
    /**
     * Current grow distance in pixels, shared by all bars; setData resets it and run() raises it
     * by 15 per tick.
     */
    private float animHeight;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler();
    /**
     * Y of the zero axis: positive bars rise from it and negative bars hang below it.
     */
    private int baseY;
    /**
     * Top of the per-period text rows under the chart.
     */
    private int labelY;
    NumberFormat numberFormat;

    public TFAssetChartAnimView(Context context) {
        super(context);
        this.context = context;
        // Every constructor stores the context before initView, which reads the text size resource
        // through it.
        initView();
    }

    public TFAssetChartAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public TFAssetChartAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private int textSize;

    private void initView() {

        numberFormat = NumberFormat.getInstance();
        // 设置最大小数位，如果未满最大位，则多余部分舍去
        numberFormat.setMaximumFractionDigits(0);
        // 设置最小小数位，若不足最小小数位，则在有效数字后面补0
        numberFormat.setMinimumFractionDigits(0);
        spacing = DisplayUtils.dpToPx(20);
        barWidth = DisplayUtils.dpToPx(10);
        textSize = context.getResources().getDimensionPixelSize(R.dimen.text_size_9);
    }

    // 资产绝对值的最小值
    public double getMinAssets(List<TFAssetCharInfo> list) {
        // A null or empty list gives 0. Otherwise the smallest absolute asset wins, so assets -5
        // and 3 give 3, and null entries are skipped. A list holding only nulls leaves
        // Double.MAX_VALUE.
        if (null == list || list.isEmpty()) {
            return 0D;
        }
        double minAssets = Double.MAX_VALUE;
        for (TFAssetCharInfo tfAssetCharInfo : list) {
            if (null != tfAssetCharInfo) {
                double temp = tfAssetCharInfo.getAssets();
                minAssets = Math.min(minAssets, Math.abs(temp));
            }
        }
        return minAssets;
    }

    // 负债绝对值的最小值
    public double getMinLiabilities(List<TFAssetCharInfo> list) {
        // Same rule as getMinAssets, applied to liabilities: liabilities -2 and 7 give 2.
        if (null == list || list.isEmpty()) {
            return 0D;
        }
        double minLiabilities = Double.MAX_VALUE;
        for (TFAssetCharInfo tfAssetCharInfo : list) {
            if (null != tfAssetCharInfo) {
                double temp = tfAssetCharInfo.getLiabilities();
                minLiabilities = Math.min(minLiabilities, Math.abs(temp));
            }
        }
        return minLiabilities;
    }

    /**
     * Extremes start at 0, so the range always includes zero. Assets 5, 8 and liabilities 3, 6
     * give maxValue 8 and minValue 0. maxRatio and minRatio are also reset here on every
     * call.
     */
    public void computeValueRange() {
        maxValue = 0;
        minValue = 0;
        maxRatio = 0;
        minRatio = 0;
        double maxasset = 0;
        double minasset = 0;
        double maxliabilities = 0;
        double minliabilities = 0;
        for (TFAssetCharInfo accountDataModel : dataList) {
            double assets = accountDataModel.getAssets();
            double liabilities = accountDataModel.getLiabilities();
            double assetliabilityRatio = accountDataModel.getAssetliabilityRatio();
            if (maxasset < assets) {
                maxasset = assets;
            }
            if (minasset > assets) {
                minasset = assets;
            }
            if (maxliabilities < liabilities) {
                maxliabilities = liabilities;
            }
            if (minliabilities > liabilities) {
                minliabilities = liabilities;
            }
            if (maxRatio < assetliabilityRatio) {
                maxRatio = assetliabilityRatio;
            }
            if (minRatio > assetliabilityRatio) {
                minRatio = assetliabilityRatio;
            }
        }
        // The higher top and the lower bottom of the two series become one shared scale, so asset
        // and liability bars stay in proportion to each other.
        if (maxasset > maxliabilities) {
            maxValue = maxasset;
        } else {
            maxValue = maxliabilities;
        }
        if (minasset < minliabilities) {
            minValue = minasset;
        } else {
            minValue = minliabilities;
        }
    }

    Rect textBounds = new Rect();

    @Override
    public void onDraw(Canvas canvas) {
        int width = getWidth();
        canvas.drawColor(SkinCompatResources.getInstance().getColor(R.color.global_main_color));
        // The scale is rebuilt on every frame, so setData needs no separate range step.
        computeValueRange();
        viewHeight = getHeight();
        // An empty list still counts one column, so width / barCount below never divides by zero.
        int barCount = 1;
        if (null == dataList || dataList.size() == 0) {
            barCount = 1;
        } else {
            barCount = dataList.size();
        }

        // Smallest magnitude across both series. It is passed to splitAmountWanYi for every
        // amount, so all labels in the chart are split against the same reference value.
        double minamount = Math.min(getMinAssets(dataList), getMinLiabilities(dataList));
        // Each period gets an equal column; integer division leaves any remainder pixels unused at
        // the right edge.
        int everybarwidth = width / barCount;

        // Calculate the ymarkers
        double ymarkers = DisplayUtils.dpToPx(100);
        // Measures one CJK glyph to get a line height for the layout; textBounds is then reused as
        // scratch space for every string.
        Paint measure = new Paint();
        measure.setTextSize(textSize);
        measure.getTextBounds("汉", 0, 1, textBounds);
        double maxY = 0;
        // With negative values, the 100dp scale spans max minus min and baseY moves up by the
        // negative share. Example: max 8 and min -2 give span 10, so baseY is 120dp - 20dp - text
        // height. A -2 bar then ends 20dp below the axis, just above labels starting at 120dp +
        // text height + 5dp.
        if (minValue < 0) {
            maxY = maxValue - minValue;
            this.baseY = DisplayUtils.dpToPx(120) + (int) (minValue * ymarkers / maxY) - textBounds.height();
            this.labelY = DisplayUtils.dpToPx(120) + textBounds.height() + DisplayUtils.dpToPx(5);
        } else {
            // All values are zero or above, so the axis sits at 120dp and the label rows start one
            // text height below it.
            maxY = maxValue;
            baseY = DisplayUtils.dpToPx(120);
            this.labelY = baseY + textBounds.height();
        }

        double maxRightY = 0;
        // The ratio gets its own span the same way but keeps baseY as its zero, so negative ratios
        // are plotted below the axis.
        if (minRatio < 0) {
            maxRightY = maxRatio - minRatio;
        } else {
            maxRightY = maxRatio;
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
        // When bars hang below the axis, a second divider 7dp above labelY separates them from the
        // label rows.
        if (minValue < 0) {
            canvas.drawLine(0, this.labelY - DisplayUtils.dpToPx(7), width, this.labelY - DisplayUtils.dpToPx(7), paint);
        }


        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(2);
        // Posting run() from every draw forms the animation loop: run() grows animHeight and
        // invalidates, which calls onDraw again. The loop ends when run() returns without
        // invalidating.
        handler.postDelayed(this, 1);
        // Previous ratio point, joined to the current one from the second period on.
        float lastX = 0;
        float lastY = 0;
        // Draw bars
        for (int i = 0; i < dataList.size(); i++) {
            int mleft = everybarwidth * i;

            // The two bars sit either side of the column centre with a 6dp gap. At density 1, with
            // a column of 100 and barWidth 10, the asset bar spans 37 to 47 and the liability bar
            // spans 53 to 63.
            int assetBarLeft = mleft + (everybarwidth - DisplayUtils.dpToPx(6)) / 2 - barWidth;
            int liabilityBarLeft = mleft + (everybarwidth + DisplayUtils.dpToPx(6)) / 2;
            TFAssetCharInfo accountDataModel = dataList.get(i);
            double assets = accountDataModel.getAssets();
            double liabilities = accountDataModel.getLiabilities();
            // Signed pixel heights on the shared scale. Their magnitude never exceeds ymarkers,
            // because maxY is at least the size of every value.
            int assetBarHeight = (int) (assets * ymarkers / maxY);
            int liabilityBarHeight = (int) (liabilities * ymarkers / maxY);
            Logger.debug("charview", "barHeight:" + assetBarHeight + ",ymarkers::" + ymarkers + ",animHeight:::" + animHeight);
            // Full-height tops. A negative height puts the top below baseY, so the bar extends
            // downward from the axis.
            int assetBarTop = baseY - assetBarHeight;
            int liabilityBarTop = baseY - liabilityBarHeight;
            paint.setColor(SkinCompatResources.getInstance().getColor(R.color.global_mark_color));
            // While animHeight is below the bar's full height, the bar is cut to animHeight. Once
            // it is reached, assetBarFull is set and the value is printed at the bar tip.
            boolean assetBarFull = false;
            // Negative bars grow downward by animHeight. For a bar of -30 px, animHeight 15 draws
            // it 15 px deep, and animHeight 45 marks it full at its own 30 px depth.
            if (assetBarHeight < 0) {
                if (animHeight <= -assetBarHeight) {
                    assetBarTop = (int) (baseY + animHeight);
                } else {
                    assetBarFull = true;
                }
            } else {
                if (animHeight < assetBarHeight) {
                    assetBarTop = (int) (baseY - animHeight);
                } else {
                    assetBarFull = true;
                }
            }
            canvas.drawRect(assetBarLeft, assetBarTop, assetBarLeft + barWidth, baseY, paint);
            String[] moneylist;
            moneylist = CommonUtils.splitAmountWanYi(accountDataModel.getAssets(), minamount);
            String assetAmount;
            String assetUnit;

            // With withUnit set, the amount and unit come from splitAmountWanYi. Otherwise the
            // amount is fixed to two decimals with a constant unit suffix.
            if (accountDataModel.isWithUnit()) {
                String[] assetParts = CommonUtils.splitAmountWanYi(accountDataModel.getAssets(), minamount);
                assetAmount = assetParts[0];
                assetUnit = assetParts[1];
            } else {
                assetAmount = NumberFormatUtil.formatFixed(accountDataModel.getAssets(), 2);
                assetUnit = "亿";
            }

            // The tip label waits until the bar is full, so it never floats above a bar that is
            // still growing.
            if (assetBarFull) {
                paint.setColor(SkinCompatResources.getInstance().getColor(R.color.global_mark_color));
                paint.setTextSize(textSize);
                paint.getTextBounds(assetAmount, 0, assetAmount.length(), textBounds);
                // Negative amounts print below the bar end, moved down by the text height because
                // drawText positions the baseline. Positive amounts print 2dp above the top.
                if (accountDataModel.getAssets() < 0) {
                    // Centred on the asset bar: assetBarLeft + barWidth / 2 - text width / 2.
                    canvas.drawText(assetAmount, mleft + (everybarwidth - DisplayUtils.dpToPx(6) - textBounds.width() - barWidth) / 2, this.baseY - assetBarHeight + DisplayUtils.dpToPx(2) + textBounds.height(), paint);
                } else {
                    canvas.drawText(assetAmount, mleft + (everybarwidth - DisplayUtils.dpToPx(6) - textBounds.width() - barWidth) / 2, this.baseY - assetBarHeight - DisplayUtils.dpToPx(2), paint);
                }
            }

            boolean liabilityBarFull = false;
            paint.setColor(SkinCompatResources.getInstance().getColor(R.color.quote_rise_color));

            // Same cutting rule as the asset bar, applied against the liability height.
            if (liabilityBarHeight < 0) {
                if (animHeight <= -liabilityBarHeight) {
                    liabilityBarTop = (int) (baseY + animHeight);
                } else {
                    liabilityBarFull = true;
                }
            } else {
                if (animHeight < liabilityBarHeight) {
                    liabilityBarTop = (int) (baseY - animHeight);
                } else {
                    liabilityBarFull = true;
                }
            }
            canvas.drawRect(liabilityBarLeft, liabilityBarTop, liabilityBarLeft + barWidth, baseY, paint);
            String[] liabilityParts;
            // Liability text follows the same withUnit rule as the asset text.
            if (accountDataModel.isWithUnit()) {
                liabilityParts = CommonUtils.splitAmountWanYi(accountDataModel.getLiabilities(), minamount);
            } else {
                liabilityParts = new String[]{NumberFormatUtil.formatFixed(accountDataModel.getLiabilities(), 2), "亿"};
            }

            if (liabilityBarFull) {
                paint.setColor(SkinCompatResources.getInstance().getColor(R.color.quote_rise_color));
                paint.setTextSize(textSize);
                paint.getTextBounds(liabilityParts[0], 0, liabilityParts[0].length(), textBounds);
                if (accountDataModel.getLiabilities() < 0) {
                    // Centred on the liability bar: liabilityBarLeft + barWidth / 2 - text width / 2.
                    canvas.drawText(liabilityParts[0], mleft + (everybarwidth + DisplayUtils.dpToPx(6) - textBounds.width() + barWidth) / 2, this.baseY - liabilityBarHeight + DisplayUtils.dpToPx(5) + textBounds.height(), paint);
                } else {
                    canvas.drawText(liabilityParts[0], mleft + (everybarwidth + DisplayUtils.dpToPx(6) - textBounds.width() + barWidth) / 2, this.baseY - liabilityBarHeight - DisplayUtils.dpToPx(5), paint);
                }
            }

            paint.setColor(SkinCompatResources.getInstance().getColor(R.color.global_accent_color));
            // Label rows under labelY: date, asset amount with unit, liability amount with unit,
            // then ratio. Each row is centred in the column and moved down by the heights of the
            // rows above plus 5dp steps.
            paint.getTextBounds(accountDataModel.getReportDate(), 0, accountDataModel.getReportDate().length(), textBounds);
            int y1 = textBounds.height();
            canvas.drawText(accountDataModel.getReportDate(), mleft + (everybarwidth - textBounds.width()) / 2, this.labelY + DisplayUtils.dpToPx(5), paint);

            paint.setColor(SkinCompatResources.getInstance().getColor(R.color.global_mark_color));
            paint.getTextBounds(assetAmount + assetUnit, 0, (assetAmount + assetUnit).length(), textBounds);
            int y2 = textBounds.height();
            canvas.drawText(assetAmount + assetUnit, mleft + (everybarwidth - textBounds.width()) / 2, this.labelY + y1 + DisplayUtils.dpToPx(10), paint);

            paint.setColor(SkinCompatResources.getInstance().getColor(R.color.quote_rise_color));
            paint.getTextBounds(liabilityParts[0] + liabilityParts[1], 0, (liabilityParts[0] + liabilityParts[1]).length(), textBounds);
            int y3 = textBounds.height();
            canvas.drawText(liabilityParts[0] + liabilityParts[1], mleft + (everybarwidth - textBounds.width()) / 2, this.labelY + y1 + DisplayUtils.dpToPx(15) + y2, paint);
            String ratio = CommonUtils.formatPlainNumber(accountDataModel.getAssetliabilityRatio(), 2) + "%";
            paint.setColor(SkinCompatResources.getInstance().getColor(R.color.quote_finance_rate_color));
            paint.getTextBounds(ratio, 0, ratio.length(), textBounds);
            canvas.drawText(ratio, mleft + (everybarwidth - textBounds.width()) / 2, this.labelY + y1 + y2 + DisplayUtils.dpToPx(20) + y3, paint);
            paint.setStyle(Paint.Style.FILL);


            // Ratio point on its own scale: y = baseY - ratio * 100dp / maxRightY. With maxRightY
            // 50, a ratio of 25 sits 50dp above the axis, and the point is not cut by animHeight.
            float y = (float) baseY - (float) (accountDataModel.getAssetliabilityRatio() * ymarkers / maxRightY);
            // The dot and connecting line reuse the paint colour last set for the ratio text, so
            // that setColor call must stay before them.
            float x = mleft + everybarwidth / 2;

            // 画折线上的点
            canvas.drawCircle(x, y, DisplayUtils.dpToPx(2), paint);
            // 以中心点 划线
            if (i != 0) {
                canvas.drawLine(lastX, lastY, x, y, paint);
            }
            // Saved for the segment drawn to the next period's point.
            lastX = x;
            lastY = y;
        }
    }

    /**
     * Keeps the list as given and restarts the grow animation from zero. A null list fails in
     * computeValueRange on the next draw.
     */
    public void setData(List<TFAssetCharInfo> dataitems) {
        this.dataList = dataitems;
        animHeight = 0;
        invalidate();
    }

    @Override
    public void run() {
        // Stops once animHeight passes 100dp, the tallest possible bar, so every bar has reached
        // full height and shows its tip label. At density 3 this takes 21 ticks: 300 px is not yet
        // past the limit, 315 px is.
        if (animHeight > DisplayUtils.dpToPx(100)) {
            return;
        }
        // Adds 15 raw pixels per tick rather than a density-scaled step, so the animation takes
        // more frames on denser screens.
        animHeight += 15;
        invalidate();
    }
}
