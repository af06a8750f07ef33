/*
 * Lays out one row of label/value pairs across the padded width of the view. measureItems measures
 * every text with the shared paint, stores per-item widths in two index-aligned lists and derives
 * one equal gap that fills the leftover width. relayout drops to the small text size and measures
 * again when that gap falls below 15 px. onDraw walks the items left to right using those widths
 * and the gap. The paint is created in onFinishInflate, so measuring and drawing rely on that call
 * having run.
 */
package com.talladex.quote.kline.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.talladex.quote.R;
import com.talladex.quote.contants.QuoteConstants;

import java.util.ArrayList;
import java.util.List;

import font.FontLoader;

/**
 * 标题栏
 */
public class TitleBarView extends View {

    // 文字间距
    private static final int TEXT_GAP = 3;

    /**
     * Colour of every left label, and of a value whose rightColor is 0.
     */
    private final int baseTextColor;

    private Paint paint;

    private final List<TitleItem> items;

    /**
     * Index-aligned with items; a left width includes TEXT_GAP and is 0 when the item has no left
     * text.
     */
    private final ArrayList<Integer> leftWidths;
    private final ArrayList<Integer> rightWidths;

    private int maxTextHeight;
    // 每个文字之间的间隙
    private float spacing;

    public TitleBarView(Context context) {
        this(context, null);
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        baseTextColor = getResources().getColor(R.color.market_stock_base_text_color);
        items = new ArrayList<>();
        leftWidths = new ArrayList<>();
        rightWidths = new ArrayList<>();
    }

    /**
     * A width of 0 (not yet laid out) or no items leaves the previous measurements untouched.
     */
    private void relayout(int measuredWidth) {
        if (measuredWidth != 0 && !items.isEmpty()) {
            measureItems(measuredWidth);

            // 字体太长的话切换为小字号
            if (spacing < 15) {
                paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.market_stock_trend_title_small_text_size));
                measureItems(measuredWidth);
            }
        }
    }

    private void measureItems(int measuredWidth) {
        leftWidths.clear();
        rightWidths.clear();

        // Starts at MIN_VALUE so the first measured height always wins the max.
        maxTextHeight = Integer.MIN_VALUE;

        for (int i = 0; i < items.size(); i++) {
            TitleItem item = items.get(i);

            if (item.leftText != null) {
                // TEMP_RECT is a shared scratch rectangle overwritten by each getTextBounds, so
                // its width and height are read right away.
                paint.getTextBounds(item.leftText, 0, item.leftText.length(), QuoteConstants.TEMP_RECT);
                leftWidths.add(QuoteConstants.TEMP_RECT.width() + TEXT_GAP);

                maxTextHeight = Math.max(maxTextHeight, QuoteConstants.TEMP_RECT.height());
            } else {
                leftWidths.add(0);
            }

            // rightText has no null check, so every item must carry a value text.
            paint.getTextBounds(item.rightText, 0, item.rightText.length(), QuoteConstants.TEMP_RECT);
            rightWidths.add(QuoteConstants.TEMP_RECT.width());

            maxTextHeight = Math.max(maxTextHeight, QuoteConstants.TEMP_RECT.height());
        }

        int totalWidth = measuredWidth - getPaddingLeft() - getPaddingRight();

        int textWidth = 0;
        for (int i = 0; i < rightWidths.size(); i++) {
            textWidth += leftWidths.get(i) + rightWidths.get(i);
        }

        // 只有一项时没有可分的间隙，取剩余宽度
        int gapCount = rightWidths.size() - 1;
        // Integer division truncates before the float store: width 300, text 199 and three items
        // give gapCount 2 and spacing 50. A negative result means the texts overflow the width.
        spacing = gapCount > 0 ? (totalWidth - textWidth) / gapCount : totalWidth - textWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (items.isEmpty() || rightWidths.isEmpty()) {
            return;
        }

        // Centres text of the tallest bound vertically: height 40 and text height 12 put the
        // baseline at 26.
        int baseline = (getHeight() + maxTextHeight) / 2;

        int x = getPaddingLeft();
        for (int i = 0; i < items.size(); i++) {
            TitleItem item = items.get(i);

            if (item.leftText != null) {
                // center text, baseline
                paint.setColor(baseTextColor);
                float textY = baseline;
                canvas.drawText(item.leftText, x, textY, paint);
                x += leftWidths.get(i);
            }
            if (item.rightColor != 0) {
                paint.setColor(item.rightColor);
            } else {
                paint.setColor(baseTextColor);
            }
            canvas.drawText(item.rightText, x, baseline, paint);
            // Each value is followed by the full gap, including the last one, where it has no
            // visible effect.
            x += rightWidths.get(i) + spacing;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTypeface(FontLoader.getInstance(getContext()).getTypeface(getContext(), "fonts/D-DINExp.otf"));
        paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.market_stock_trend_title_big_text_size));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Measures only while no widths are stored; after that a new width is picked up only
        // through setItemList.
        if (rightWidths.isEmpty()) {
            relayout(getMeasuredWidth());
        }
    }

    public void setItemList(List<TitleItem> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }

        // Before layout getWidth is 0, so relayout does nothing and onMeasure measures later.
        relayout(getWidth());

        invalidate();
    }

    public static class TitleItem {
        public String leftText;
        public String rightText;
        public int rightColor;

        public TitleItem(String leftText, String rightText, int rightColor) {
            this.leftText = leftText;
            this.rightText = rightText;
            this.rightColor = rightColor;
        }
    }
}
