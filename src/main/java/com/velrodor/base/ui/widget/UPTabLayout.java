/*
 * A ViewPager-driven tab bar. It keeps one TextView per adapter page in a horizontal LinearLayout
 * inside a HorizontalScrollView, with optional start and end mask images laid over it.
 * setupWithViewPager registers a page-change listener and builds the tabs. From then on,
 * onPageScrolled writes selectedPosition and positionOffset, scales the two neighbouring titles,
 * scrolls the strip and invalidates the scroll view. The scroll view's onDraw reads the same two
 * fields to draw a rounded indicator that slides between tabs. populateTabs dereferences
 * viewPager, so setupWithViewPager has to run before it.
 */
package com.velrodor.base.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.velrodor.base.ui.R;

import java.util.Objects;

/**
 * A FrameLayout holding the tab scroll view plus, when configured, the mask ImageViews. The masks
 * are added after the scroll view, so they draw on top of the tabs.
 */
public class UPTabLayout extends FrameLayout {

    /**
     * In fixed mode every tab gets width 0 and weight 1, so the tabs share the strip's width
     * equally.
     */
    public static final int MODE_FIXED = 0;

    /**
     * In scrollable mode tabs wrap their content and the strip may grow wider than the view.
     */
    public static final int MODE_SCROLLABLE = 1;

    private ViewPager viewPager;

    private TabScrollView scrollView;

    private LinearLayout tabStrip;

    /**
     * Number of tabs built by the last populateTabs. Loops and child lookups rely on it matching
     * the strip's child count.
     */
    private int tabCount;
    /**
     * Pixels kept to the left of the target tab when the strip scrolls, so the previous tab stays
     * partly in view.
     */
    private int scrollOffset;
    private int textSize;
    private int indicatorHeight;
    private int indicatorWidth;
    private int indicatorColor;
    private int indicatorRadius;
    private int itemPadding;
    private int firstItemLeftPadding;
    /**
     * Unselected size divided by selected size. Every tab uses the selected size, and unselected
     * ones are shrunk by this factor, e.g. 28 / 40 gives 0.7.
     */
    private float textScaleRatio;
    private int textColor;
    private int selectedTextSize;
    private int selectedTextColor;
    private int selectedTextStyle;
    private int tabMode;

    /**
     * Index of the tab at the left of the current scroll, as reported by onPageScrolled. It is
     * also saved and restored with the scroll view's state.
     */
    private int selectedPosition = 0;
    /**
     * Fraction from 0 to 1 of the way toward the next tab. It is compared against the next
     * callback to tell the drag direction, and read by onDraw.
     */
    private float positionOffset = 0;

    /**
     * Left null, so setTypeface picks the default family in the requested style.
     */
    private Typeface typeface = null;

    private Paint indicatorPaint;
    private RectF indicatorRect;

    /**
     * Layout params shared by every tab added in populateTabs. Its width and weight follow
     * tabMode.
     */
    private LinearLayout.LayoutParams tabLayoutParams;

    /**
     * Last scroll x applied, so repeated callbacks with the same target skip the scrollTo call.
     */
    private int lastScrollX = 0;

    private ImageView startMaskView;

    private ImageView endMaskView;

    /**
     * Listener that keeps title scale, strip scroll and indicator in step with the pager.
     */
    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {
            // Once the pager settles, the strip snaps to the current tab with no partial offset.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                scrollToTab(viewPager.getCurrentItem(), 0);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            selectedPosition = position;
            // A growing offset means the drag moves toward position + 1. The current title shrinks
            // by 1 - offset while the next one grows by offset; at offset 0.3 the scales are 0.91
            // and 0.79 for a ratio of 0.7.
            if (UPTabLayout.this.positionOffset < positionOffset) {
                TextView selectView = (TextView) tabStrip.getChildAt(position);
                // For the last page this child is null, and applyTextScale ignores it.
                TextView nextSelectView = (TextView) tabStrip.getChildAt(position + 1);
                applyTextScale(selectView, 1.0f - positionOffset);
                applyTextScale(nextSelectView, positionOffset);
            } else if (UPTabLayout.this.positionOffset > positionOffset && positionOffset > 0) {
                TextView selectView = (TextView) tabStrip.getChildAt(position + 1);
                TextView nextSelectView = (TextView) tabStrip.getChildAt(position);
                applyTextScale(selectView, positionOffset);
                applyTextScale(nextSelectView, 1.0f - positionOffset);
            } else {
                // An offset of 0, or one equal to the previous value, resets every tab to its
                // plain selected or unselected state.
                updateTabStates(position);
            }
            UPTabLayout.this.positionOffset = positionOffset;
            // The scroll target moves across the current tab in proportion to the offset. For
            // example, a 200 px tab at offset 0.5 adds 100 px.
            scrollToTab(position, (int) (positionOffset * tabStrip.getChildAt(position).getWidth()));
            // Triggers onDraw so the indicator follows the new selectedPosition and
            // positionOffset.
            scrollView.invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            updateTabStates(position);
        }
    };

    public UPTabLayout(Context context) {
        this(context, null);
    }

    public UPTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UPTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);

        // The inner scroll view gets the same attributes and default style as this layout.
        // fillViewport lets the strip stretch to the full width in fixed mode.
        scrollView = new TabScrollView(context, attrs, defStyleAttr);
        scrollView.setFillViewport(true);
        addView(scrollView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        tabStrip = new LinearLayout(context);
        tabStrip.setOrientation(LinearLayout.HORIZONTAL);
        tabStrip.setLayoutParams(new FrameLayout.LayoutParams((ViewGroup.LayoutParams.MATCH_PARENT), ViewGroup.LayoutParams.MATCH_PARENT));
        scrollView.addView(tabStrip);

        Resources resources = getResources();

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.UPBaseUITabLayout);
        // Attributes that are set win; otherwise the library dimension resources supply the
        // defaults.
        if (a.hasValue(R.styleable.UPBaseUITabLayout_upTabScrollOffset)) {
            scrollOffset = a.getDimensionPixelSize(R.styleable.UPBaseUITabLayout_upTabScrollOffset, 0);
        } else {
            scrollOffset = resources.getDimensionPixelSize(R.dimen.up_base_ui_tab_scroll_offset);
        }
        if (a.hasValue(R.styleable.UPBaseUITabLayout_upTabTextSize)) {
            textSize = a.getDimensionPixelSize(R.styleable.UPBaseUITabLayout_upTabTextSize, 0);
        } else {
            textSize = resources.getDimensionPixelSize(R.dimen.up_base_ui_tab_text_unselected_size);
        }
        if (a.hasValue(R.styleable.UPBaseUITabLayout_upTabIndicatorHeight)) {
            indicatorHeight = a.getDimensionPixelSize(R.styleable.UPBaseUITabLayout_upTabIndicatorHeight, 0);
        } else {
            indicatorHeight = resources.getDimensionPixelSize(R.dimen.up_base_ui_tab_indicator_height);
        }
        // Zero means no fixed width: the indicator then spans the tab text between its paddings.
        indicatorWidth = a.getDimensionPixelSize(R.styleable.UPBaseUITabLayout_upTabIndicatorWidth, 0);
        if (a.hasValue(R.styleable.UPBaseUITabLayout_upTabItemPadding)) {
            itemPadding = a.getDimensionPixelSize(R.styleable.UPBaseUITabLayout_upTabItemPadding, 0);
        } else {
            itemPadding = resources.getDimensionPixelSize(R.dimen.up_base_ui_tab_item_padding);
        }
        if (a.hasValue(R.styleable.UPBaseUITabLayout_upTabTextSelectedSize)) {
            // The selected size falls back to textSize, and the ratio tracks how much unselected
            // tabs shrink.
            selectedTextSize = a.getDimensionPixelSize(R.styleable.UPBaseUITabLayout_upTabTextSelectedSize, textSize);
            textScaleRatio = (float) textSize / selectedTextSize;
        } else {
            selectedTextSize = textSize;
            textScaleRatio = 1;
        }
        // The first tab's left padding defaults to the normal item padding.
        firstItemLeftPadding = a.getDimensionPixelSize(R.styleable.UPBaseUITabLayout_upTabFirstItemLeftPadding, itemPadding);
        textColor = a.getColor(R.styleable.UPBaseUITabLayout_upTabTextColor, 0xFFFFFFFF);
        selectedTextColor = a.getColor(R.styleable.UPBaseUITabLayout_upTabSelectedTextColor, 0xFFFFFFFF);
        indicatorColor = a.getColor(R.styleable.UPBaseUITabLayout_upTabIndicatorColor, 0xFFFFFFFF);
        tabMode = a.getInteger(R.styleable.UPBaseUITabLayout_upTabMode, MODE_FIXED);
        selectedTextStyle = a.getInteger(R.styleable.UPBaseUITabLayout_upTabSelectedTextStyle, Typeface.NORMAL);
        if (a.hasValue(R.styleable.UPBaseUITabLayout_upTabHeaderMaskDrawable)) {
            Drawable startMaskDrawable = a.getDrawable(R.styleable.UPBaseUITabLayout_upTabHeaderMaskDrawable);
            startMaskView = new ImageView(context);
            startMaskView.setImageDrawable(startMaskDrawable);
            addView(startMaskView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.LEFT));
        }
        if (a.hasValue(R.styleable.UPBaseUITabLayout_upTabFooterMaskDrawable)) {
            Drawable endMaskDrawable = a.getDrawable(R.styleable.UPBaseUITabLayout_upTabFooterMaskDrawable);
            endMaskView = new ImageView(context);
            endMaskView.setImageDrawable(endMaskDrawable);
            addView(endMaskView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.RIGHT));
        }
        // The typed array must be recycled after the last read, which is why the masks are read
        // before this line.
        a.recycle();

        indicatorPaint = new Paint();
        indicatorPaint.setAntiAlias(true);
        indicatorPaint.setStyle(Paint.Style.FILL);

        indicatorRect = new RectF();
        indicatorRadius = resources.getDimensionPixelSize(R.dimen.up_base_ui_tab_indicator_radius);

        // Starts as wrap-content whatever the mode; populateTabs rebuilds it from tabMode before
        // any tab is added.
        tabLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * Interpolates linearly from textScaleRatio at ratio 0 to full size at ratio 1. With a ratio
     * of 0.7 and an input of 0.5, the scale is 0.7 + 0.3 * 0.5 = 0.85.
     */
    private void applyTextScale(TextView textView, float ratio) {
        if (textView == null) {
            return;
        }
        float scale = textScaleRatio + (1 - textScaleRatio) * ratio;
        textView.setScaleX(scale);
        textView.setScaleY(scale);
    }

    /**
     * Sets every tab's pixel size to selectedTextSize. Selection is shown by style, colour and
     * scale, so the size swap never changes the layout width.
     */
    private void updateTabStates(int position) {
        for (int i = 0; i < tabCount; i++) {
            View view = tabStrip.getChildAt(i);
            if (view instanceof TextView) {
                boolean selected = i == position;
                TextView textView = (TextView) view;
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTextSize);
                textView.setTypeface(typeface, selected ? selectedTextStyle : Typeface.NORMAL);
                textView.setTextColor(selected ? selectedTextColor : textColor);
                applyTextScale(textView, selected ? 1 : 0);
            }
        }
    }

    /**
     * The click handler captures this tab's index and jumps the pager there without animation.
     */
    private void addTabView(final int position, View view) {
        view.setFocusable(true);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(position, false);
            }
        });
        // Inserts at the given index with the shared tabLayoutParams, so the mode chosen at
        // populate time applies.
        tabStrip.addView(view, position, tabLayoutParams);
    }

    private void addTextTab(int position, String title) {
        TextView textView = new TextView(getContext());
        textView.setText(title);
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine();
        textView.setTextColor(textColor);
        // Only the first tab uses firstItemLeftPadding on its left; every tab uses itemPadding on
        // its right.
        if (position == 0) {
            textView.setPadding(firstItemLeftPadding, 0, itemPadding, 0);
        } else {
            textView.setPadding(itemPadding, 0, itemPadding, 0);
        }
        addTabView(position, textView);
    }

    /**
     * Scrolls so the tab's left edge plus the pixel offset sits scrollOffset from the view's left
     * edge. The first tab at zero offset keeps its own left edge instead. With a tab left of 300,
     * offset 0 and scrollOffset 100, the target is 200; HorizontalScrollView clamps targets
     * outside its range.
     */
    private void scrollToTab(int tabPosition, int positionOffset) {
        final int tabCount = this.tabCount;
        // With no tabs there is no child to measure, so nothing scrolls.
        if (tabCount == 0) {
            return;
        }

        int newScrollX = tabStrip.getChildAt(tabPosition).getLeft() + positionOffset;
        if (tabPosition > 0 || positionOffset > 0) {
            newScrollX -= scrollOffset;
        }
        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            scrollView.scrollTo(newScrollX, 0);
        }
    }

    public int getTextColor() {
        return textColor;
    }

    public int getTextSize() {
        return textSize;
    }

    /**
     * Exceptions from the framework restore are caught and dropped, so a saved state the base
     * class cannot read does not propagate out of this call.
     */
    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        try {
            super.onRestoreInstanceState(state);
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Colour setters restyle the existing tabs at once, using the last known selection.
     */
    public void setSelectedTextColor(int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
        updateTabStates(selectedPosition);
    }

    /**
     * Only stores the params for tabs built later. Existing tabs keep their width until
     * populateTabs runs again.
     */
    public void setTabMode(int tabMode) {
        this.tabMode = tabMode;
        if (tabMode == MODE_SCROLLABLE) {
            tabLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        } else {
            tabLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
        }
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        updateTabStates(selectedPosition);
    }

    /**
     * Recomputes the shrink factor against the current selectedTextSize. The font size on the
     * views stays at the selected size.
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
        textScaleRatio = (float) textSize / selectedTextSize;
        updateTabStates(selectedPosition);
    }

    /**
     * The adapter check runs after the field is assigned, so a rejected pager still stays
     * referenced.
     */
    public void setupWithViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        if (viewPager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        viewPager.addOnPageChangeListener(pageChangeListener);

        populateTabs();
    }

    public String getPageTitle(int index) {
        if (viewPager == null || viewPager.getAdapter() == null) {
            return null;
        }
        // A page without a title also gives null.
        return Objects.toString(viewPager.getAdapter().getPageTitle(index), null);
    }

    /**
     * Rebuilds the strip from the adapter, turning null titles into empty strings. It can be
     * called again after the adapter's data changes.
     */
    public void populateTabs() {
        tabStrip.removeAllViews();

        this.tabCount = viewPager.getAdapter().getCount();

        if (tabMode == MODE_SCROLLABLE) {
            tabLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        } else {
            tabLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
        }

        for (int i = 0; i < tabCount; i++) {
            addTextTab(i, Objects.toString(viewPager.getAdapter().getPageTitle(i), ""));
        }

        // Styles the tabs right away with the stored position, before layout has given them any
        // size.
        updateTabStates(selectedPosition);

        // Tab positions are only known after layout, so a one-shot listener re-reads the pager's
        // current item, restyles the tabs and scrolls to the selected one. It removes itself on
        // the first call; the older removal method is used below API 16.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressLint("NewApi")
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                selectedPosition = viewPager.getCurrentItem();
                updateTabStates(selectedPosition);
                scrollToTab(selectedPosition, 0);
            }
        });
    }

    /**
     * Puts a drawable on the right of the tab's text. Positions with no TextView child, including
     * out-of-range ones where getChildAt gives null, are ignored.
     */
    public void setTabIconDrawable(int position, Drawable drawable) {
        View view = tabStrip.getChildAt(position);
        if (view instanceof TextView) {
            TextView tabTextView = (TextView) view;
            int leftPadding = tabTextView.getPaddingLeft();
            int width = 0;
            if (drawable != null) {
                width = drawable.getIntrinsicWidth();
                // Bounds run from minus the intrinsic height up to zero, which shifts the icon
                // upward from where the compound drawable would otherwise sit.
                drawable.setBounds(0, -drawable.getIntrinsicHeight(), width, 0);
            }
            // The right padding shrinks by the icon width so the icon sits in that space. A left
            // padding of 24 and an icon 16 wide leave 8; an icon 30 wide clamps it to 0.
            tabTextView.setPadding(leftPadding, 0, Math.max(0, leftPadding - width), 0);
            tabTextView.setCompoundDrawables(null, null, drawable, null);
        }
    }

    /**
     * Non-static so it can read the outer tab state. It persists the selection and draws the
     * indicator under the strip.
     */
    private class TabScrollView extends HorizontalScrollView {

        public TabScrollView(Context context) {
            super(context);
        }

        public TabScrollView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public TabScrollView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
        }

        @Override
        public void onRestoreInstanceState(Parcelable state) {
            SavedState savedState = (SavedState) state;
            super.onRestoreInstanceState(savedState.getSuperState());
            // requestLayout lets the strip lay out again with the restored selection.
            selectedPosition = savedState.position;
            requestLayout();
        }

        @Override
        public Parcelable onSaveInstanceState() {
            Parcelable superState = super.onSaveInstanceState();
            SavedState savedState = new SavedState(superState);
            savedState.position = selectedPosition;
            return savedState;
        }

        /**
         * Shows or hides the masks on every scroll. The end mask hides once the last tab's right
         * edge fits inside the view. The start mask hides while scrollX is below the first tab's
         * left padding; a padding of 40 and scrollX 30 hide it.
         */
        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            super.onScrollChanged(l, t, oldl, oldt);

            View firstChild = tabStrip.getChildAt(0);
            // Assumes at least one tab exists, since both children are dereferenced unchecked.
            View lastChild = tabStrip.getChildAt(tabCount - 1);
            boolean lastItemVisible = l >= lastChild.getRight() - this.getWidth();
            if (endMaskView != null) {
                endMaskView.setVisibility(lastItemVisible ? GONE : VISIBLE);
            }
            boolean firstItemVisible = getScrollX() < firstChild.getPaddingLeft();
            if (startMaskView != null) {
                startMaskView.setVisibility(firstItemVisible ? GONE : VISIBLE);
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            // Layout previews and empty strips draw no indicator.
            if (isInEditMode() || tabCount == 0) {
                return;
            }

            final int height = getHeight();

            indicatorPaint.setColor(indicatorColor);

            // Edges come from getLeft and getRight in strip coordinates, which line up with this
            // scroll view's canvas as it scrolls.
            View currentTab = tabStrip.getChildAt(selectedPosition);
            float lineLeft;
            float lineRight;
            if (indicatorWidth == 0) {
                lineLeft = currentTab.getLeft() + currentTab.getPaddingLeft();
                lineRight = currentTab.getRight() - currentTab.getPaddingRight();
            } else {
                // Centres a fixed-width indicator: a 120 px tab with indicatorWidth 40 gets 40 px
                // on each side. A tab narrower than the indicator clamps to 0, so the line spans
                // the whole tab.
                int indicatorPadding = (currentTab.getWidth() - indicatorWidth) / 2;
                if (indicatorPadding < 0) {
                    indicatorPadding = 0;
                }
                lineLeft = currentTab.getLeft() + indicatorPadding;
                lineRight = currentTab.getRight() - indicatorPadding;
            }

            // While scrolling, interpolate the indicator between the current and the next tab
            if (positionOffset > 0 && selectedPosition < tabCount - 1) {
                View nextTab = tabStrip.getChildAt(selectedPosition + 1);
                float nextTabLineLeft;
                float nextTabLineRight;
                if (indicatorWidth == 0) {
                    nextTabLineLeft = nextTab.getLeft() + nextTab.getPaddingLeft();
                    nextTabLineRight = nextTab.getRight() - nextTab.getPaddingRight();
                } else {
                    int indicatorPadding = (nextTab.getWidth() - indicatorWidth) / 2;
                    if (indicatorPadding < 0) {
                        indicatorPadding = 0;
                    }
                    nextTabLineLeft = nextTab.getLeft() + indicatorPadding;
                    nextTabLineRight = nextTab.getRight() - indicatorPadding;
                }

                // Linear blend by positionOffset. A left edge of 100, a next left edge of 220 and
                // an offset of 0.25 give 100 + 0.25 * 120 = 130.
                lineLeft = nextTabLineLeft * positionOffset + lineLeft * (1.0f - positionOffset);
                lineRight = nextTabLineRight * positionOffset + lineRight * (1.0f - positionOffset);
            }

            // The bar sits flush with the bottom edge at indicatorHeight tall, with corners
            // rounded by indicatorRadius.
            indicatorRect.set(lineLeft, height - indicatorHeight, lineRight, height);
            canvas.drawRoundRect(indicatorRect, indicatorRadius, indicatorRadius, indicatorPaint);
        }
    }
    /**
     * Parcelable state carrying the selected tab index after the superclass state.
     */
    private static class SavedState extends BaseSavedState {
        int position;

        private SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Reads fields in the same order writeToParcel writes them: super state first, then
         * position.
         */
        private SavedState(Parcel in) {
            super(in);
            position = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(position);
        }
        /**
         * Static creator that Parcelable requires to rebuild SavedState from a parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
