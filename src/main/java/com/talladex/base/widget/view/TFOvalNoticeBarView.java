/*
 * Indicator built from inflated item layouts, each holding a rectangle and an oval view; the
 * current item shows its rectangle and the others show their ovals. The dots list mirrors the
 * children in order and is what selectDot indexes. setNum rebuilds the row, while next and
 * previous step the selection with wrap-around.
 */
package com.talladex.base.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.talladex.base.R;
import com.talladex.base.util.DisplayUtils;

import java.util.ArrayList;

/**
 *    tips
 */
public class TFOvalNoticeBarView extends LinearLayout {
    private int dotCount = 3;
    private int currentIndex = 0;
    private Context context;
    private ArrayList<View> dots;

    public TFOvalNoticeBarView(Context context) {
        super(context);
        this.context = context;
        initDots();
    }

    public TFOvalNoticeBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initDots();
    }

    private void initDots() {
        // A fresh list on each rebuild keeps it in step with the children removed on the next
        // line.
        dots = new ArrayList<>();
        removeAllViews();
        setGravity(Gravity.CENTER);
        Object o = getTag();
        if (o != null) {
            try {
                currentIndex = Integer.parseInt((String) o);
            } catch (ClassCastException e) {
                currentIndex = 0;
                e.printStackTrace();
            }
        }

        // Items are 12dp by 6dp; this one params object is changed in the loop and copied for each
        // child.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(12.0F), DisplayUtils.dpToPx(6.0F));
        if (dotCount > 1) {
            setVisibility(VISIBLE);
            View v;
            for (int i = 0; i < dotCount; i++) {
                v = LayoutInflater.from(context).inflate(R.layout.view_notice_bar_item, null);
                if (i > 0) {
                    // From the second item on, the shared params carry a 5dp left margin into
                    // every copy.
                    params.leftMargin = DisplayUtils.dpToPx(5.0F);
                }
                v.setLayoutParams(new LinearLayout.LayoutParams(params));
                dots.add(v);
                addView(v);
            }
            // A start index past the end resets to 0, e.g. tag "5" with 3 dots selects the first
            // item.
            if (currentIndex >= dotCount) {
                currentIndex = 0;
            }
            // When currentIndex equals the index passed, the same item is reset to oval and then
            // set to rectangle, ending selected.
            selectDot(currentIndex);
        } else {
            setVisibility(GONE);
        }
    }

    public void next() {
        selectDot((currentIndex + 1) % dotCount);
    }

    public void previous() {
        selectDot(currentIndex == 0 ? dotCount - 1 : currentIndex - 1);
    }

    public void selectDot(int index) {
        // Unlike getChildAt, dots.get throws IndexOutOfBoundsException for an index outside the
        // list.
        View selectedView = dots.get(currentIndex);
        if (selectedView != null) {
            // The previous item goes back to its oval.
            selectedView.findViewById(R.id.rectangle).setVisibility(GONE);
            selectedView.findViewById(R.id.oval).setVisibility(VISIBLE);
        }
        View enterView = dots.get(index);
        if (enterView != null) {
            enterView.findViewById(R.id.rectangle).setVisibility(VISIBLE);
            enterView.findViewById(R.id.oval).setVisibility(GONE);
        }
        currentIndex = index;
    }

    public void setNum(int num) {
        dotCount = num;
        initDots();
    }
}
