/*
 * Draws a fixed-width rounded bar near the bottom of this view that follows the pager as it
 * scrolls. While a page scrolls, onPageScrolled looks up the current and next tab rectangles from
 * the tab layout and centres a bar of indicatorWidth under each. It moves the left edge on an
 * accelerating curve and the right edge on a decelerating one, so the bar stretches and then
 * shrinks as it travels. onPageSelected snaps the bar under a single tab. Both do nothing until
 * setTabLayout has run, and onDraw only paints the rectangle they last computed.
 */
package com.talladex.base.widget.tablayout.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import com.talladex.base.R;
import com.talladex.base.util.DisplayUtils;
import com.talladex.base.util.ResourceColors;
import com.talladex.base.widget.tablayout.TabRectHelper;

import pager.PagerIndicator;
import tab.PositionData;

import java.util.List;

public class AcceleratingIndicatorView extends View implements PagerIndicator {

    /**
     * The two curves differ on purpose. At offset 0.5 the accelerating curve returns 0.25, but the
     * decelerating one (factor 2) returns 1 - 0.5^4 = 0.9375. The right edge has then covered
     * about 94% of its path while the left has covered 25%, which widens the bar mid-scroll.
     */
    private Interpolator startInterpolator = new AccelerateInterpolator();
    private Interpolator endInterpolator = new DecelerateInterpolator(2.0f);
    private float bottomMargin;
    private float indicatorWidth;
    private float indicatorHeight;
    private float cornerRadius;
    private Paint paint;
    private List<PositionData> positionDataList;
    private RectF indicatorRect = new RectF();
    private LinearLayout tabLayout;

    private float scrollOffset;

    public AcceleratingIndicatorView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // All sizes are converted from dp once here and stay fixed for the life of the view.
        bottomMargin = DisplayUtils.dpToPx(6.0f);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        indicatorHeight = DisplayUtils.dpToPx(2.0f);
        indicatorWidth = DisplayUtils.dpToPx(10.0f);
        cornerRadius = DisplayUtils.dpToPx(1.0f);
    }

    @Override
    public void setPositionDataList(List<PositionData> positionDataList) {
        this.positionDataList = positionDataList;
    }

    @Override
    public void setTabLayout(LinearLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Only paints the rectangle; its position comes from the pager callbacks, and the colour
        // from the paint they set.
        canvas.drawRoundRect(indicatorRect, cornerRadius, cornerRadius, paint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (tabLayout == null) return;
        paint.setColor(ResourceColors.getColor(R.color.color_ffff5c00));

        PositionData current = TabRectHelper.getTabRect(tabLayout, position);
        PositionData next = TabRectHelper.getTabRect(tabLayout, position + 1);
        // Centres the fixed-width bar in each tab. For example, a tab at left 100 with width 60
        // and a 10 px bar gives left 125 and right 135.
        float left = current.left + (current.width() - indicatorWidth) / 2;
        float leftNext = next.left + (next.width() - indicatorWidth) / 2;
        float right = current.left + (current.width() + indicatorWidth) / 2;
        float rightNext = next.left + (next.width() + indicatorWidth) / 2;
        indicatorRect.left = left + (leftNext - left) * startInterpolator.getInterpolation(positionOffset);
        indicatorRect.right = right + (rightNext - right) * endInterpolator.getInterpolation(positionOffset);
        // The vertical position comes from this view's own height, not the tab bounds. The bar
        // sits bottomMargin above this view's bottom edge.
        indicatorRect.top = getHeight() - indicatorHeight - bottomMargin;
        indicatorRect.bottom = getHeight() - bottomMargin;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        if (tabLayout == null) return;
        paint.setColor(ResourceColors.getColor(R.color.color_ffff5c00));

        PositionData current = TabRectHelper.getTabRect(tabLayout, position);
        // Same centring as during a scroll, with no interpolation, so the bar lands exactly under
        // the chosen tab.
        float left = current.left + (current.width() - indicatorWidth) / 2;
        float right = current.left + (current.width() + indicatorWidth) / 2;
        indicatorRect.left = left;
        indicatorRect.right = right;
        indicatorRect.top = getHeight() - indicatorHeight - bottomMargin;
        indicatorRect.bottom = getHeight() - bottomMargin;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
