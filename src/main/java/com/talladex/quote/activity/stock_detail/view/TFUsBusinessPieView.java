/*
 * Draws a ring chart of revenue shares with the total revenue in its centre. setData stores the
 * data and sets sweepAngle, the degrees left for slices after one-degree gaps. onDraw spends that
 * amount on slices in list order, starting at twelve o'clock. onMeasure places pieRect and
 * centerPoint, and onFinishInflate creates the Paint that onDraw uses.
 */
package com.talladex.quote.activity.stock_detail.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.talladex.base.util.CommonUtils;
import com.talladex.quote.R;
import com.talladex.quote.usstockinfo.model.TFUsBusiness;
import com.talladex.quote.usstockinfo.model.TFUsBusinessDetail;
import com.talladex.common.utils.NumberFormatUtil;
import skin.support.content.res.SkinCompatResources;
import font.FontLoader;

public class TFUsBusinessPieView extends View {
    private final String[] pieTypeTitles;
    private final int markColor;
    private TFUsBusiness business;
    private final int textSize;
    private final String totalLabel = "总营收";
    private final int accentColor;
    private final int labelTextSize;
    private final int innerRadius;
    private final int outerRadius;
    private final RectF pieRect = new RectF();
    private final PointF centerPoint = new PointF();
    private Paint paint;
    /**
     * Static, so every instance shares this Rect; its contents hold only until the next
     * getTextBounds call.
     */
    public static final Rect textBounds = new Rect();
    // 每扇形之间的间隔角度
    private int gapAngle = 1;
    // 扇形颜色
    private int[] sliceColors = new int[12];
    // 扇形显示角度
    private int sweepAngle;

    public TFUsBusinessPieView(Context context) {
        this(context, null);
    }

    public TFUsBusinessPieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pieTypeTitles = getResources().getStringArray(R.array.market_stock_money_pie_type_titles);
        markColor = getResources().getColor(R.color.global_mark_color);
        textSize = getResources().getDimensionPixelSize(R.dimen.text_size_14);
        accentColor = SkinCompatResources.getInstance().getColor(R.color.global_accent_color);
        labelTextSize = getResources().getDimensionPixelSize(R.dimen.text_size_14);
        innerRadius = getResources().getDimensionPixelSize(R.dimen.market_stock_money_pie_inner_radius);
        outerRadius = getResources().getDimensionPixelSize(R.dimen.market_stock_money_pie_outer_radius);

        sliceColors[0] = Color.parseColor("#6759F5");
        sliceColors[1] = Color.parseColor("#7A6DFF");
        sliceColors[2] = Color.parseColor("#6D7FFF");
        sliceColors[3] = Color.parseColor("#569EF8");
        sliceColors[4] = Color.parseColor("#84BAF9");
        sliceColors[5] = Color.parseColor("#93D8F1");
        sliceColors[6] = Color.parseColor("#7CD9AA");
        sliceColors[7] = Color.parseColor("#FAE48D");
        sliceColors[8] = Color.parseColor("#F5BD65");
        sliceColors[9] = Color.parseColor("#EC612A");
        sliceColors[10] = Color.parseColor("#EE90C5");
        sliceColors[11] = Color.parseColor("#CC6EF7");

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (business == null || business.getDetailVoList() == null || business.getDetailVoList().isEmpty()) {
            return;
        }
        // -90 degrees is twelve o'clock on a Canvas, and arcs sweep clockwise from there.
        float startAngle = -90;
        float ratio = 0;
        for (int i = 0; i < business.getDetailVoList().size(); i++) {
            double value = 0;
            // Any '%' is removed from the rate text before parsing; empty or non-positive rates
            // get no slice, just as setData gives them no gap.
            if (!TextUtils.isEmpty(business.getDetailVoList().get(i).getRate())) {
                value = CommonUtils.parseDoubleSafe(business.getDetailVoList().get(i).getRate().replace("%", ""));
            }

            if (value <= 0) {
                continue;
            }

            float d = (float) (value / 100.0);

            // 最后一个扇形补齐
            if (i >= 11) {
                // Position 11, the twelfth, takes whatever share the earlier slices left, so it
                // closes the ring even when the list continues.
                d = 1 - ratio;
            }

            // 累计所画的饼形
            ratio += d;
            // For example, rates of 40%, 35% and 25% give a sweepAngle of 357, so the sweeps are
            // 142.8, 124.95 and 89.25, and with three one-degree steps they add up to 360.
            float sweep = sweepAngle * d;
            // The colour follows the list index, so a skipped zero rate also skips its colour.
            paint.setColor(sliceColors[Math.min(i, sliceColors.length - 1)]);
            canvas.drawArc(pieRect, startAngle, sweep, true, paint);
            // The extra 1 matches the gapAngle that setData subtracted for each drawn slice.
            startAngle += sweep + 1;

            // 超过12个以后的数据, 以一个扇形表示
            if (i >= 11) {
                break;
            }
        }

        paint.setTypeface(Typeface.DEFAULT);
        paint.setColor(SkinCompatResources.getInstance().getColor(R.color.global_main_color));
        // Filling the inner circle with the main colour turns the pie into a ring.
        canvas.drawCircle(centerPoint.x, centerPoint.y, innerRadius, paint);

        // 处理中间文字
        paint.setTextSize(labelTextSize);
        paint.setColor(accentColor);
        paint.getTextBounds(totalLabel, 0, 3, textBounds);
        int gap = 20;
        // The two lines and the 20-pixel gap are centred vertically in pieRect; drawText takes a
        // baseline, so one line height is added to reach the first one.
        float totalHeight = textBounds.height() * 2 + gap;
        float totalLabelX = pieRect.left + (pieRect.width() - textBounds.width()) / 2.0f;
        float totalLabelY = pieRect.top + (pieRect.height() - totalHeight) / 2.0f + textBounds.height();
        canvas.drawText(totalLabel, totalLabelX, totalLabelY, paint);

        paint.setColor(markColor);
        paint.setTextSize(textSize);
        String totalValue = NumberFormatUtil.formatWithChineseUnit(business.getTotal(), 2, false);
        paint.getTextBounds(totalValue, 0, totalValue.length(), textBounds);
        float totalValueX = pieRect.left + (pieRect.width() - textBounds.width()) / 2.0f;
        float totalValueY = totalLabelY + (textBounds.height() + gap);
        canvas.drawText(totalValue, totalValueX, totalValueY, paint);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // paint is created here, not in the constructor, so onDraw relies on the view having been
        // inflated from a layout.
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTypeface(FontLoader.getInstance(getContext()).load(getContext(), "fonts/D-DINExp.otf"));
        paint.setStrokeWidth(2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // For example, a width of 600 with no padding and an outerRadius of 100 gives pieRect from
        // 200 to 400 and a centre x of 300; a height of 300 gives top 50, bottom 250 and centre y
        // 150.
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        float diameter = width / 2 - outerRadius;
        pieRect.set(diameter + getPaddingLeft(), getMeasuredHeight() / 2 - outerRadius,
                diameter + getPaddingLeft() + outerRadius * 2, getMeasuredHeight() / 2 + outerRadius);
        centerPoint.set(diameter + getPaddingLeft() + outerRadius, getMeasuredHeight() / 2);
    }

    public void setData(TFUsBusiness business) {
        this.business = business;
        if (business == null || business.getDetailVoList() == null || business.getDetailVoList().isEmpty()) {
            return;
        }

        // Starts from a full circle and removes gapAngle for each positive rate up to index 11, so
        // the count of gaps matches the slices onDraw draws.
        sweepAngle = 360;
        for (int i = 0; i < business.getDetailVoList().size(); i++) {
            double value = 0;
            if (!TextUtils.isEmpty(business.getDetailVoList().get(i).getRate())) {
                value = CommonUtils.parseDoubleSafe(business.getDetailVoList().get(i).getRate().replace("%", ""));
            }
            // 不画数值为0的角度
            if (value <= 0) {
                continue;
            }
            sweepAngle -= gapAngle;
            // 超过12个以后的数据只画一个扇形
            if (i >= 11) {
                break;
            }
        }
        invalidate();
    }
}
