/*
 * Draws a filled rounded rectangle that surrounds the active tab, padded by horizontalOffset on
 * each side and verticalOffset above and below, and slides it linearly toward the next tab during
 * a scroll. onPageScrolled and onPageSelected build indicatorRect from TabRectHelper rectangles,
 * set cornerRadius and invalidate. onDraw paints with indicatorColor, which is read from the skin
 * resources at init and again whenever onNotified fires. Nothing is placed until setTabLayout has
 * supplied the tab layout.
 */
package com.talladex.base.widget.tablayout.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

import com.talladex.base.R;
import com.talladex.base.util.DisplayUtils;
import com.talladex.base.widget.tablayout.TabRectHelper;

import observer.Observable;
import observer.Observer;
import pager.PagerIndicator;
import skin.support.content.res.SkinCompatResources;
import tab.PositionData;

import java.util.List;

public class LinearIndicatorView extends View implements PagerIndicator, Observer {

    private Interpolator rightInterpolator = new LinearInterpolator();
    private Interpolator leftInterpolator = new LinearInterpolator();
    /**
     * The padding added around the tab rectangle: vertically above and below it, horizontally on
     * its left and right.
     */
    private int verticalOffset;
    private int horizontalOffset;
    private int indicatorColor;
    private float cornerRadius;
    private Paint paint;
    private boolean autoRadius;

    private List<PositionData> positionDataList;
    private RectF indicatorRect = new RectF();
    private LinearLayout tabLayout;

    public LinearIndicatorView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        indicatorColor = SkinCompatResources.getInstance().getColor(R.color.global_main_color);
        verticalOffset = DisplayUtils.dpToPx(3.0f);
        horizontalOffset = DisplayUtils.dpToPx(8.0f);
    }

    @Override
    public void onNotified(Observable observable, Object arg) {
        // Reloads the theme colour after a skin change. onDraw applies it to the paint on the next
        // redraw.
        indicatorColor = SkinCompatResources.getInstance().getColor(R.color.global_main_color);
        invalidate();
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
        // The colour is set on every draw, so a new indicatorColor shows after any invalidate.
        paint.setColor(indicatorColor);
        canvas.drawRoundRect(indicatorRect, cornerRadius, cornerRadius, paint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (tabLayout == null) return;
        PositionData current = TabRectHelper.getTabRect(tabLayout, position);
        PositionData next = TabRectHelper.getTabRect(tabLayout, position + 1);
        // Each edge moves linearly toward the matching edge of the next tab. For example,
        // current.left 100, next.left 200 and offset 0.4 give 140 - horizontalOffset.
        indicatorRect.left = current.left - horizontalOffset + (next.left - current.left) * leftInterpolator.getInterpolation(positionOffset);
        // Top and bottom come from the current tab only, so the height does not change mid-scroll.
        indicatorRect.top = current.top - verticalOffset;
        indicatorRect.right = current.right + horizontalOffset + (next.right - current.right) * rightInterpolator.getInterpolation(positionOffset);
        indicatorRect.bottom = current.bottom + verticalOffset;
        // While autoRadius is false (its default), the radius is half the height, which fully
        // rounds the ends. A height of 30 gives radius 15.
        if (!autoRadius) {
            cornerRadius = indicatorRect.height() / 2;
        }
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        if (tabLayout == null) return;
        paint.setColor(indicatorColor);
        PositionData current = TabRectHelper.getTabRect(tabLayout, position);
        // Snaps to the selected tab with the same padding and no interpolation.
        indicatorRect.left = current.left - horizontalOffset;
        indicatorRect.top = current.top - verticalOffset;
        indicatorRect.right = current.right + horizontalOffset;
        indicatorRect.bottom = current.bottom + verticalOffset;
        if (!autoRadius) {
            cornerRadius = indicatorRect.height() / 2;
        }
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
