/*
 * Draws one dot per page of a bound ViewPager, with the current page shown as a wider rounded bar.
 * setViewPager registers the view as the pager's page-change listener; onPageSelected then stores
 * the new index in currentPage and redraws, and every event is passed on to one optional listener.
 * Sizes and colors start from resource defaults, which styled attributes override in the
 * constructor. Measuring and drawing both read the adapter count, so a pager must be bound before
 * either produces dots, and the selected index is kept across state save and restore through
 * SavedState.
 */
package com.velrodor.base.ui.viewpager;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.velrodor.base.ui.R;

/**
 * 圆点指示器
 */
public class CirclePageIndicator extends View implements PageIndicator {
    /**
     * Index of the highlighted page. It is set by onPageSelected, setCurrentItem and state
     * restore, and onDraw pulls it back to the last page when it is past the adapter count.
     */
    private int currentPage;
    private boolean centered;

    private final Paint pageColorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int spaceWidth;
    private float radius;
    /**
     * Horizontal length of the selected bar. It takes the place of one dot's diameter (2 * radius)
     * in the width sums of measureWidth and onDraw.
     */
    private int selectedWidth;
    /**
     * Corner radius of the selected bar. It is read only from a resource dimension and has no
     * styled attribute.
     */
    private int selectedRadius;
    /**
     * Reused by onDraw for the selected bar, so no rectangle is allocated on each frame.
     */
    private RectF selectedRect;

    private ViewPager pager;
    /**
     * Holds a single forwarding target, and setOnPageChangeListener replaces it.
     */
    private ViewPager.OnPageChangeListener pageListener;
    private float positionOffset;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.vpiCirclePageIndicatorStyle);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // In the layout editor the constructor stops here, so the paints keep their defaults and
        // radius and the widths stay zero.
        if (isInEditMode()) {
            return;
        }

        Resources res = getResources();

        int defaultPageColor = res.getColor(R.color.up_base_ui_default_circle_indicator_page_color);
        int defaultFillColor = res.getColor(R.color.up_base_ui_default_circle_indicator_fill_color);
        int defaultStrokeColor = res.getColor(R.color.up_base_ui_default_circle_indicator_stroke_color);
        float defaultStrokeWidth = res.getDimension(R.dimen.up_base_ui_default_circle_indicator_stroke_width);
        float defaultRadius = res.getDimension(R.dimen.up_base_ui_default_circle_indicator_radius);
        boolean defaultCentered = res.getBoolean(R.bool.up_base_ui_default_circle_indicator_centered);
        int defaultSelectedWidth = res.getDimensionPixelSize(R.dimen.up_base_ui_page_indicator_selected_width);
        int defaultSpaceWidth = res.getDimensionPixelSize(R.dimen.up_base_ui_page_indicator_space_width);

        //Retrieve styles attributes
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.UPBaseUICirclePageIndicator, defStyle, 0);

        this.selectedRect = new RectF();
        this.selectedRadius = res.getDimensionPixelSize(R.dimen.up_base_ui_page_indicator_selected_radius);
        this.selectedWidth = a.getDimensionPixelSize(R.styleable.UPBaseUICirclePageIndicator_upIndicatorSelectedWidth, defaultSelectedWidth);
        this.spaceWidth = a.getDimensionPixelSize(R.styleable.UPBaseUICirclePageIndicator_upIndicatorSpaceWidth, defaultSpaceWidth);

        this.centered = a.getBoolean(R.styleable.UPBaseUICirclePageIndicator_centered, defaultCentered);

        pageColorPaint.setStyle(Paint.Style.FILL);
        pageColorPaint.setColor(a.getColor(R.styleable.UPBaseUICirclePageIndicator_pageColor, defaultPageColor));

        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(a.getColor(R.styleable.UPBaseUICirclePageIndicator_strokeColor, defaultStrokeColor));
        strokePaint.setStrokeWidth(a.getDimension(R.styleable.UPBaseUICirclePageIndicator_strokeWidth, defaultStrokeWidth));

        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(a.getColor(R.styleable.UPBaseUICirclePageIndicator_fillColor, defaultFillColor));

        this.radius = a.getDimension(R.styleable.UPBaseUICirclePageIndicator_radius, defaultRadius);

        // The background is read from this styleable, so it can also come from defStyle, and it is
        // applied only when present.
        Drawable background = a.getDrawable(R.styleable.UPBaseUICirclePageIndicator_android_background);
        if (background != null) {
            setBackgroundDrawable(background);
        }

        // Recycled only after the last attribute read, because the TypedArray is unusable
        // afterwards.
        a.recycle();
    }

    /**
     * Without an EXACTLY spec the width is the full dot row plus horizontal padding, capped by an
     * AT_MOST size.
     */
    private int measureWidth(int measureSpec) {
        int result;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            //We were told how big to be
            result = specSize;
        } else {
            //Calculate the width according the views count
            ViewPager viewPager = pager;
            if (viewPager != null) {
                int count = viewPager.getAdapter().getCount();
                // The row is count-1 dots, one bar and count-1 gaps, plus 1 to offset the int
                // truncation. For example, with count 4, radius 4, selectedWidth 20, spaceWidth 6
                // and no padding: 24 + 20 + 18 + 1 = 63.
                result = (int) (getPaddingLeft() + getPaddingRight() +
                        (count - 1) * 2 * radius + selectedWidth + (count - 1) * spaceWidth + 1);
                //Respect AT_MOST value if that was what is called for by measureSpec
                if (specMode == MeasureSpec.AT_MOST) {
                    result = Math.min(result, specSize);
                }
            } else {
                // With no pager bound, the spec size is used as is, even for UNSPECIFIED.
                result = specSize;
            }
        }
        return result;
    }

    /**
     * The height is one dot's diameter plus vertical padding plus 1 for truncation. For example,
     * radius 4 and padding 2 + 2 give 13, capped under AT_MOST.
     */
    private int measureHeight(int measureSpec) {
        int result;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            //We were told how big to be
            result = specSize;
        } else {
            //Measure the height
            result = (int) (2 * radius + getPaddingTop() + getPaddingBottom() + 1);
            //Respect AT_MOST value if that was what is called for by measureSpec
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    public boolean isCentered() {
        return centered;
    }

    public int getFillColor() {
        return fillPaint.getColor();
    }

    public int getPageColor() {
        return pageColorPaint.getColor();
    }

    public float getRadius() {
        return radius;
    }

    public int getStrokeColor() {
        return strokePaint.getColor();
    }

    public float getStrokeWidth() {
        return strokePaint.getStrokeWidth();
    }

    @Override
    public void refresh() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        ViewPager viewPager = pager;
        if (viewPager == null) {
            return;
        }
        final int count = viewPager.getAdapter().getCount();
        if (count == 0) {
            return;
        }

        // A stale index, such as one left after the adapter shrank, is moved to the last page.
        // setCurrentItem invalidates the view, so this frame draws nothing and the next one uses
        // the clamped index.
        if (currentPage >= count) {
            setCurrentItem(count - 1);
            return;
        }

        float leftX = getPaddingLeft();
        if (centered) {
            final float span = (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
            // This shifts the row so its total width sits in the middle of the content area. For
            // example, content 100 wide and a row of 48 give leftX = paddingLeft + 50 - 24 =
            // paddingLeft + 26.
            leftX += span - (((count - 1) * radius * 2 + selectedWidth + (count - 1) * spaceWidth) / 2f);
        }

        // Vertical center of the dots; the bar spans the same band from paddingTop to paddingTop +
        // 2 * radius.
        final float topY = getPaddingTop() + radius;
        int index = 0;
        while (index < count) {
            float nextLeftX;
            // For the bar, leftX stays its left edge. For a dot, leftX first moves by radius to
            // the dot's center. Trace with radius 4, space 6, bar 20, current 1: dot at center 4,
            // bar from 14 to 34, dot at center 44.
            if (index == currentPage) {
                nextLeftX = leftX + selectedWidth + spaceWidth;
                selectedRect.set(leftX, getPaddingTop(), leftX + selectedWidth, getPaddingTop() + radius * 2);
            } else {
                leftX += radius;
                nextLeftX = leftX + radius + spaceWidth;
            }
            if (index == currentPage) {
                // The selected page uses fillPaint and the other pages use pageColorPaint.
                canvas.drawRoundRect(selectedRect, selectedRadius, selectedRadius, fillPaint);
            } else {
                canvas.drawCircle(leftX, topY, radius, pageColorPaint);
            }
            leftX = nextLeftX;
            index++;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageListener != null) {
            pageListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.positionOffset = positionOffset;
        if (pageListener != null) {
            pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Only a settled selection moves the highlight; scroll offsets do not animate it.
        currentPage = position;
        invalidate();

        if (pageListener != null) {
            pageListener.onPageSelected(position);
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The cast assumes the state is the SavedState built by onSaveInstanceState below.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        currentPage = savedState.currentPage;
        // requestLayout also leads to a redraw with the restored index.
        requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.currentPage = currentPage;
        return savedState;
    }

    public void setCentered(boolean centered) {
        this.centered = centered;
        invalidate();
    }

    @Override
    public void setCurrentItem(int item) {
        if (pager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        // The pager moves first and the local index is then set directly, so the highlight is
        // correct even if the pager's callback does not fire.
        pager.setCurrentItem(item);
        currentPage = item;
        invalidate();
    }

    public void setFillColor(int fillColor) {
        fillPaint.setColor(fillColor);
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageListener = listener;
    }

    public void setPageColor(int pageColor) {
        pageColorPaint.setColor(pageColor);
        invalidate();
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    public void setStrokeColor(int strokeColor) {
        strokePaint.setColor(strokeColor);
        invalidate();
    }

    public void setStrokeWidth(float strokeWidth) {
        strokePaint.setStrokeWidth(strokeWidth);
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Rebinding the same pager returns early, so this listener is not added to it twice.
        if (pager == view) {
            return;
        }
        if (pager != null) {
            pager.removeOnPageChangeListener(this);
        }
        // An adapter is required because measureWidth and onDraw call getAdapter().getCount()
        // without a null check.
        if (view.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        pager = view;
        pager.addOnPageChangeListener(this);
        invalidate();
    }

    @Override
    public void bindViewPager(ViewPager view, int initialPosition) {
        // Binding comes first because setCurrentItem throws while no pager is bound.
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    /**
     * Parcel form of the view state that carries currentPage on top of the View superclass state.
     */
    static class SavedState extends BaseSavedState {
        int currentPage;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            currentPage = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The superclass state is written before the page index; the Parcel constructor reads
            // them back in the same order.
            super.writeToParcel(dest, flags);
            dest.writeInt(currentPage);
        }

        /**
         * The platform uses CREATOR to rebuild SavedState from a Parcel.
         */
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel parcel) {
                return new SavedState(parcel);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
