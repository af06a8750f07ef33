/*
 * Row of plain dot views used as a page indicator, where the current dot is marked through
 * View.setSelected so the background drawable's selected state shows it. Dot size and background
 * come from XML attributes, with 4dp defaults. setNum rebuilds the row, and next and previous step
 * the selection with wrap-around.
 */
package com.talladex.base.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.talladex.base.R;
import com.talladex.base.util.DisplayUtils;

/**
 * tips
 */
public class TFNoticeBarView extends LinearLayout {

    private int dotCount = 3;
    private int currentIndex = 0;
    private int dotWidth = DisplayUtils.dpToPx(4.0F);
    private int dotHeight = DisplayUtils.dpToPx(4.0F);
    private int dotBackground;
    private Context context;

    public TFNoticeBarView(Context context) {
        this(context, null);
    }

    public TFNoticeBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Each attribute falls back to the value already in the field, so a missing width or
        // height keeps 4dp.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NoticeBarView);
        dotWidth = a.getDimensionPixelSize(R.styleable.NoticeBarView_noticeBarWidth, dotWidth);
        dotHeight = a.getDimensionPixelSize(R.styleable.NoticeBarView_noticeBarHeight, dotHeight);
        dotBackground = a.getResourceId(R.styleable.NoticeBarView_noticeBarBackground, R.drawable.bg_notice_bar);
        a.recycle();

        initDots();
    }

    private void initDots() {
        removeAllViews();

        setGravity(Gravity.CENTER);
        // A String tag such as "2" sets the starting selected dot; a tag of another type resets it
        // to 0.
        Object o = getTag();
        if (o != null) {
            try {
                currentIndex = Integer.parseInt((String) o);
            } catch (ClassCastException e) {
                currentIndex = 0;
                e.printStackTrace();
            }
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotWidth, dotHeight);
        // With zero or one dot the whole bar is hidden and no children are added.
        if (dotCount > 1) {
            setVisibility(VISIBLE);

            View v;
            for (int i = 0; i < dotCount; i++) {
                v = new View(context);
                params = new LinearLayout.LayoutParams(dotWidth, dotHeight);
                if (i > 0) {
                    // Every dot after the first gets a 5dp left margin, spacing them evenly.
                    params.leftMargin = DisplayUtils.dpToPx(5.0F);
                }
                v.setLayoutParams(params);
                v.setBackgroundResource(dotBackground);
                addView(v);
            }
            // getChildAt returns null for an index outside the children, so an out-of-range start
            // index leaves no dot selected.
            View current = getChildAt(currentIndex);
            if (current != null) {
                current.setSelected(true);
            }
        } else {
            this.setVisibility(GONE);
        }
    }

    public void next() {
        // With 3 dots, index 2 wraps to (2 + 1) % 3 = 0.
        selectDot((currentIndex + 1) % dotCount);
    }

    public void previous() {
        // Going back from index 0 wraps to the last dot, e.g. 2 with 3 dots.
        selectDot(currentIndex == 0 ? dotCount - 1 : currentIndex - 1);
    }

    public void selectDot(int index) {
        // The old dot is cleared before the new one is marked; the index is stored even when no
        // child matches it.
        View selectedView = getChildAt(currentIndex);
        if (selectedView != null) {
            selectedView.setSelected(false);
        }
        View enterView = getChildAt(index);
        if (enterView != null) {
            enterView.setSelected(true);
        }
        currentIndex = index;
    }

    public void setNum(int num) {
        // Rebuilds every dot while keeping currentIndex, unless a tag overrides it.
        dotCount = num;
        initDots();
    }
}
