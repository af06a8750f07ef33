/*
 * Builds and drives a horizontal row of tab titles with an optional indicator, kept in step with a
 * ViewPager or with direct clicks. Callers set options through the chained setters, then call
 * setTabItems plus notifyDataSetChanged, or setViewPager. Both paths end in rebuildTabs, which
 * inflates a layout chosen by tabMode and indicatorType, adds one title view per item and selects
 * defaultIndex. Page events go first to a TabStateTracker, which calls back into the four
 * TabStateListener methods to tell each title view its selection progress, and then to the
 * indicator. The layout also scrolls its HorizontalScrollView to keep the active tab visible,
 * using tab bounds refreshed on every layout pass. It re-applies the skin color when the skin
 * manager notifies it.
 */
package com.talladex.base.widget.tablayout;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.viewpager.widget.ViewPager;

import com.talladex.base.R;
import com.talladex.base.util.DisplayUtils;
import com.talladex.base.widget.tablayout.indicator.AcceleratingIndicatorView;
import com.talladex.base.widget.tablayout.indicator.LinearIndicatorView;
import com.talladex.base.widget.tablayout.title.BaseTitleView;
import com.talladex.base.widget.tablayout.title.ColorTransitionTitleView;
import tabview.ContentTabView;
import tabview.TabIndicator;
import tabview.TabTitleListener;
import observer.Observable;
import observer.Observer;
import tab.TabItem;
import tab.TabRect;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own page listener, as the tracker's listener and as a skin observer, so one instance
 * receives page events, per-tab state callbacks and skin change notices.
 */
public class SlidingTabLayout extends FrameLayout implements TabPageListener, TabStateTracker.TabStateListener, Observer {
    private HorizontalScrollView scrollView;

    /**
     * Fraction of the scroll view's width at which the current tab's center is held while paging;
     * 0.5 keeps it centered, as traced in onPageScrolled.
     */
    private float scrollRatio = 0.5f;

    /**
     * Holds one title view per tab in item order, so child index i is tab i; it is null until the
     * first rebuildTabs, which is why the listener callbacks check it.
     */
    private LinearLayout titleContainer;

    /**
     * Receives the indicator, sized to fill it, when the indicator is a View.
     */
    private LinearLayout indicatorContainer;

    /**
     * Applied as layout gravity to each title in every mode except weight mode.
     */
    public int titleGravity = Gravity.CENTER;

    public int viewType;

    public int indicatorType;

    public static final int INDICATOR_STYLE_1 = 1;

    public static final int INDICATOR_STYLE_2 = 2;

    public static final int INDICATOR_STYLE_3 = 3;

    public static final int VIEW_TYPE_TEXT = 1;

    public static final int VIEW_TYPE_ICON = 2;

    /**
     * 固定模式
     */
    public static final int MODE_NO_SCROLL = 1;
    /**
     * 均等模式
     */
    public static final int MODE_WEIGHT = 2;
    /**
     * 行情模式
     */
    public static final int MODE_QUOTE = 3;

    /**
     * Picks the inflated layout, how tab widths and margins are set, and whether selection scrolls
     * the row; values other than the three MODE constants fall through to the default scrolling
     * layout.
     */
    private int tabMode;

    private int reservedInt1;

    private int reservedInt2;

    private boolean reservedFlag;

    private Context context;

    public ViewPager viewPager;

    private int tabCount;
    /**
     * Bounds of each title view, rebuilt on every layout; paging and selection read them to
     * scroll, and they stay empty until the first layout after a rebuild.
     */
    private List<TabRect> tabRects = new ArrayList<>();

    public List<TabItem> tabItems = new ArrayList<>();

    private int reservedInt3 = -1;

    /**
     * -1 means no right margin between tabs; rebuildTabs overwrites it in fixed and quote modes
     * when there is more than one tab.
     */
    private int tabMargin = -1;

    /**
     * -1 until set; passed to icon-type title views and used by the text measurer.
     */
    private int textSize = -1;

    /**
     * Tab selected after each rebuild; it must be a valid index into tabItems, because rebuildTabs
     * reads that item when a select listener is set.
     */
    public int defaultIndex = 0;

    /**
     * Created only for indicator styles 2 and 3; for any other style the field keeps whatever it
     * held before.
     */
    private TabIndicator indicator;

    private TabStateTracker stateTracker;

    public static final Rect TEMP_RECT = new Rect();

    /**
     * Title view at index 7 in quote mode with icon titles; setTimeTitle writes to it and clicks
     * on other tabs reset its text.
     */
    private BaseTitleView timeTitleView;

    private TabSelectListener tabSelectListener;

    /**
     * Shared paint reused by measureTextWidth; its text size is overwritten on each call.
     */
    Paint textPaint = new Paint();

    public SlidingTabLayout(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public SlidingTabLayout(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SlidingTabLayout setReserved(int reserved) {
        return this;
    }

    /**
     * These setters only store values and return this for chaining; none of them rebuilds, so
     * changes show after the next notifyDataSetChanged or setViewPager.
     */
    public SlidingTabLayout setTabMode(int tabMode) {
        this.tabMode = tabMode;
        return this;
    }

    public SlidingTabLayout setDefaultIndex(int index) {
        this.defaultIndex = index;
        return this;
    }

    public SlidingTabLayout setTitleGravity(int titleGravity) {
        this.titleGravity = titleGravity;
        return this;
    }

    public SlidingTabLayout setIndicatorType(int type) {
        this.indicatorType = type;
        return this;
    }

    public SlidingTabLayout setTabMargin(int tabMargin) {
        this.tabMargin = tabMargin;
        return this;
    }

    /**
     * Copies the given items into the kept list, and null just clears it; a later rebuild with an
     * empty list leaves the current views in place.
     */
    public SlidingTabLayout setTabItems(List<TabItem> items) {
        tabItems.clear();
        if (items != null) tabItems.addAll(items);
        return this;
    }

    public SlidingTabLayout setTextSize(int size) {
        this.textSize = size;
        return this;
    }

    public SlidingTabLayout setViewType(int viewType) {
        this.viewType = viewType;
        return this;
    }


    /**
     * Runs from both constructors before any tabs exist; it registers for skin changes and routes
     * the tracker's callbacks to this layout.
     */
    private void initView(Context context) {
        skin.support.SkinCompatManager.getInstance().addObserver(this);
        this.context = context;
        stateTracker = new TabStateTracker();
        stateTracker.setListener(this);
    }

    @Override
    public void onNotified(Observable observable, Object arg) {
        // On a skin change the main color is looked up again, so the background follows the
        // current skin.
        this.setBackgroundColor(skin.support.content.res.SkinCompatResources.getInstance().getColor(R.color.global_main_color));
    }

    @Override
    public void onAttach() {
    }

    @Override
    public void onDetach() {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        skin.support.SkinCompatManager.getInstance().addObserver(this);
        // Title views are skin observers only while the layout is attached; the detach path below
        // removes them before the layout itself.
        updateTitleObservers(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        updateTitleObservers(false);
        skin.support.SkinCompatManager.getInstance().removeObserver(this);
        super.onDetachedFromWindow();
    }

    /**
     * Adds or removes every BaseTitleView child of the title row as a skin observer; it does
     * nothing before the first rebuild.
     */
    private void updateTitleObservers(boolean register) {
        if (titleContainer == null) {
            return;
        }
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            View child = titleContainer.getChildAt(i);
            if (child instanceof BaseTitleView) {
                if (register) {
                    skin.support.SkinCompatManager.getInstance().addObserver((BaseTitleView) child);
                } else {
                    skin.support.SkinCompatManager.getInstance().removeObserver((BaseTitleView) child);
                }
            }
        }
    }

    /**
     * Forwards the tracker's progress for the tab becoming selected to that title view; views that
     * do not implement TabTitleListener ignore it.
     */
    @Override
    public void onTabSelectedScroll(int position, int tabCount, float offset, boolean toRight) {
        if (titleContainer == null) {
            return;
        }
        View view = titleContainer.getChildAt(position);
        if (view instanceof TabTitleListener) {
            ((TabTitleListener) view).onSelectProgress(position, tabCount, offset, toRight);
        }
    }

    /**
     * The tracker calls this for each tab that is not selected, so the title is switched to its
     * deselected look.
     */
    @Override
    public void onTabCreated(int position, int tabCount) {
        if (titleContainer == null) {
            return;
        }
        View view = titleContainer.getChildAt(position);
        if (view instanceof TabTitleListener) {
            ((TabTitleListener) view).onDeselected(position, tabCount);
        }
    }

    /**
     * The tracker calls this for the tab it has just selected, so the title is told onSelected
     * and, outside weight mode, scrolled into view.
     */
    @Override
    public void onTabDeselected(int position, int tabCount) {
        if (titleContainer == null) {
            return;
        }
        View view = titleContainer.getChildAt(position);
        if (view instanceof TabTitleListener) {
            ((TabTitleListener) view).onSelected(position, tabCount);
        }

        // The position is clamped to the last rect. With scrollX 300 and a tab spanning 200 to
        // 400, the row scrolls left to 200. With scrollX 300, a layout width of 1080 and a tab
        // ending at 1500, it scrolls right to 420 so the tab's right edge meets the view edge. A
        // tab already fully visible causes no scroll.
        if (tabMode != MODE_WEIGHT && scrollView != null && tabRects.size() > 0) {
            int currentPosition = Math.min(tabRects.size() - 1, position);
            TabRect tabRect = tabRects.get(currentPosition);
            //如果当前位置在现实范围的左侧则滚动左侧
            if (scrollView.getScrollX() > tabRect.left) {
                scrollView.smoothScrollTo(tabRect.left, 0);
            } else if (scrollView.getScrollX() + getWidth() < tabRect.right) { //当前位置在现实范围的右侧
                scrollView.smoothScrollTo(
                        tabRect.right - getWidth(), 0);
            }
        }

    }

    @Override
    public void onTabUnselectedScroll(int position, int tabCount, float offset, boolean toRight) {
        if (titleContainer == null) {
            return;
        }
        View view = titleContainer.getChildAt(position);
        if (view instanceof TabTitleListener) {
            ((TabTitleListener) view).onDeselectProgress(position, tabCount, offset, toRight);
        }
    }

    /**
     * The tracker is created in initView, so this returns the tracker's selected index.
     */
    public int getCurrentPosition() {
        if (stateTracker != null) {
            return stateTracker.getSelectedPosition();
        }
        return 0;
    }

    @Override
    public void onReset() {
        rebuildTabs();
    }

    public SlidingTabLayout setTabSelectListener(TabSelectListener listener) {
        this.tabSelectListener = listener;
        return this;
    }

    /**
     * Receives the clicked item; when a listener is set, clicks select the tab directly instead of
     * going through the ViewPager.
     */
    public interface TabSelectListener {
        void onTabClick(TabItem item);
    }

    /**
     * Refreshes tab bounds after each layout so scroll targets follow the current title positions.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (titleContainer != null) {
            updateTabRects();
        }
    }

    /**
     * The tracker's onPageScrolled branches on this state, so it is stored before the indicator
     * hears of it.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        stateTracker.setScrollState(state);
        if (indicator != null) {
            indicator.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPx) {
        // The tracker is updated first, then the indicator, then the scroll position.
        stateTracker.onPageScrolled(position, offset, offsetPx);
        if (indicator != null) {
            indicator.onPageScrolled(position, offset, offsetPx);
        }
        if (scrollView == null) {
            return;
        }
        // Scrolls so the point between the current and next tab centers, weighted by offset, sits
        // at scrollRatio of the view width. With width 1000, ratio 0.5, current center 600, next
        // center 900 and offset 0.4, the targets are 100 and 400, and the scroll goes to 100 + 300
        // * 0.4 = 220. On the last page next equals current, so the target holds still.
        if (scrollView != null && tabRects.size() > 0 && position >= 0 && position < tabRects.size()) {
            int currentPosition = Math.min(tabRects.size() - 1, position);
            int nextPosition = Math.min(tabRects.size() - 1, position + 1);
            TabRect current = tabRects.get(currentPosition);
            TabRect next = tabRects.get(nextPosition);
            float currentCX = current.getCenterX() - scrollView.getWidth()
                    * scrollRatio;
            float nextCX = next.getCenterX() - scrollView.getWidth()
                    * scrollRatio;
            scrollView.scrollTo((int) (currentCX + (nextCX - currentCX) * offset), 0);
        }
    }

    /**
     * Shared entry point for pager selection, tab clicks and rebuilds. In quote mode the indicator
     * is not moved for index 7; setTimeTitle moves it there instead. Setting the pager item keeps
     * the pager in step when the selection came from a click or a rebuild.
     */
    @Override
    public void onPageSelected(int position) {
        stateTracker.onPageSelected(position);
        if (indicator != null) {
            if (tabMode == MODE_QUOTE) {
                if (position != 7) {
                    indicator.onPageSelected(position);
                }
            } else {
                indicator.onPageSelected(position);
            }
        }
        if (viewPager != null) {
            viewPager.setCurrentItem(position);
        }
    }

    /**
     * Rebuilds the whole row from the current tabItems.
     */
    public void notifyDataSetChanged() {
        this.onReset();
    }

    /**
     * Stores the pager, then listens to it and, if it has an adapter, replaces the items with its
     * page titles and rebuilds.
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        bindViewPager(viewPager);
    }

    private void bindViewPager(ViewPager viewPager) {
        // Forwards all three pager events to this layout's handlers, so swipes follow the same
        // path as the TabPageListener calls.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                SlidingTabLayout.this.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                SlidingTabLayout.this.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                SlidingTabLayout.this.onPageSelected(position);
            }
        });
        if (this.viewPager != null) {
            // Without an adapter the listener stays attached but the tabs are not rebuilt; each
            // page title must be non-null, since toString is called on it.
            if (this.viewPager.getAdapter() == null) {
                return;
            }
            int count = this.viewPager.getAdapter().getCount();
            tabItems.clear();
            for (int i = 0; i < count; i++) {
                tabItems.add(new TabItem(this.viewPager.getAdapter().getPageTitle(i).toString()));
            }
            this.onReset();
        }
    }

    /**
     * Resets the tracker count, which clears its per-tab state, then detaches the old titles from
     * the skin manager and removes every child before inflating a fresh layout. With no items it
     * only zeroes the tracker and returns, leaving the existing views as they are.
     */
    public void rebuildTabs() {
        if (tabItems.isEmpty()) {
            stateTracker.setTabCount(0);
            return;
        }
        tabCount = tabItems.size();
        stateTracker.setTabCount(tabCount);
        updateTitleObservers(false);
        removeAllViews();
        View view = null;
        // Each mode inflates its own layout, and the default mode uses a variant for style 3.
        // Inflating with this as root attaches the layout and returns this view, so the background
        // and the findViewById lookups below apply to this layout.
        if (tabMode == MODE_NO_SCROLL) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.layout_slidingtab_no_scroll, this);
        } else if (tabMode == MODE_QUOTE) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.layout_slidingtab_quote, this);
        } else if (tabMode == MODE_WEIGHT) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.layout_slidingtab_weight, this);
        } else {
            if (indicatorType == INDICATOR_STYLE_3) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.layout_slidingtab_nomargin, this);
            } else {
                view = LayoutInflater.from(getContext()).inflate(R.layout.layout_slidingtab, this);
            }
        }
        view.setBackgroundColor(skin.support.content.res.SkinCompatResources.getInstance().getColor(R.color.global_main_color));
        scrollView = (HorizontalScrollView) view.findViewById(R.id.scroll_view);
        titleContainer = (LinearLayout) view.findViewById(R.id.title_container);
        indicatorContainer = (LinearLayout) view.findViewById(R.id.indicator_container);

        // Titles must exist before the initial selection below, because the tracker callbacks it
        // triggers look up title views by index.
        initTabsAndIndicator();
        if (tabSelectListener != null) {
            tabSelectListener.onTabClick(tabItems.get(defaultIndex));
        }
        // Selects the default tab through the same path as a page change, which also updates the
        // tracker and the indicator and sets the pager item.
        onPageSelected(defaultIndex);

        // The indicator needs laid-out title views, so it is bound after the next layout pass. The
        // listener removes itself first, so it runs once per rebuild, then re-syncs the indicator
        // to the tracker's selection.
        titleContainer.getViewTreeObserver()
                .addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                            @Override
                            public void onGlobalLayout() {
                                titleContainer.getViewTreeObserver()
                                        .removeOnGlobalLayoutListener(this);
                                if (indicator != null) {
                                    indicator.setTabLayout(titleContainer);
                                }
                                if (stateTracker != null && indicator != null) {
                                    indicator.onPageSelected(stateTracker.getSelectedPosition());
                                }
                            }
                        }
                );
    }

    /**
     * 初始化Tabs和Indicator
     */
    private void initTabsAndIndicator() {
        // All titles are joined so their total measured width can be used for spacing.
        StringBuffer titlesBuf = new StringBuffer("");
        for (int i = 0; i < tabCount; i++) {
            titlesBuf.append(tabItems.get(i).title);
        }
        float titleLength = measureTextLength(titlesBuf.toString());
        // In fixed and quote modes, the width left over after all titles is spread evenly between
        // tabs. For example, with w 1000 px, tw 700 px and 4 tabs, the margin is 300 / 3 = 100 px.
        // Quote mode takes 5 dp more off the width and adds 2 dp to the title length.
        if (tabMode == MODE_NO_SCROLL || tabMode == MODE_QUOTE) {
            int w = DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(16) * 2;
            int tw = DisplayUtils.dpToPx(titleLength);
            if (tabMode == 3) {
                tw = DisplayUtils.dpToPx(titleLength) + DisplayUtils.dpToPx(2);
                w = DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(16) * 2 - DisplayUtils.dpToPx(5);
            }
            // 只有一个Tab时没有间距
            if (tabCount > 1) {
                tabMargin = (int) Math.floor((float) ((w - tw) / (tabCount - 1)));
            }
        }
        for (int i = 0; i < tabCount; i++) {
            addTabView(tabItems.get(i), i);
        }
        // Styles 2 and 3 create a new indicator on each rebuild.
        if (indicatorType == INDICATOR_STYLE_2) {
            indicator = new AcceleratingIndicatorView(context);
        } else if (indicatorType == INDICATOR_STYLE_3) {
            indicator = new LinearIndicatorView(context);
        }

        // Only indicators that are Views are added to the container, filling it.
        if (indicator instanceof View) {
            FrameLayout.LayoutParams layoutParams =
                    new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                    );
            indicatorContainer.addView((View) indicator, layoutParams);
        }
    }

    /**
     * Moves the indicator to index 7 and writes the title to timeTitleView; each step is skipped
     * when its target is null.
     */
    public void setTimeTitle(String title) {
        if (indicator != null) {
            indicator.onPageSelected(7);
        }
        if (timeTitleView != null) {
            timeTitleView.setText(title);
        }
    }

    /**
     * Returns the width of the text's first character only, measured with the shared paint; the
     * text must be non-empty because widths[0] is read, and a textSize of 0 is measured as 12.
     */
    private float measureTextWidth(String text) {
        textPaint.setTextSize(textSize == 0 ? 12 : textSize);
        float[] widths = new float[text.length()];
        textPaint.getTextWidths(text, widths);
        return widths[0];
    }

    /**
     * Sums per-character widths, padding any character narrower than the reference CJK glyph by
     * 10%. For example, a 6 px character against a 12 px reference counts as 6.6 px, while a
     * full-width one counts as measured.
     */
    private float measureTextLength(String title) {
        float mostWidth = measureTextWidth("汉");
        float length = 0;
        for (int i = 0; i < title.length(); i++) {
            float l = measureTextWidth(String.valueOf(title.charAt(i)));
            if (l < mostWidth) {
                l += l * 0.1f;
            }
            length = length + l;
        }
        return length;
    }

    /**
     * 添加一个Tab View
     *
     * @param item     Tab Item
     * @param position position
     */
    private void addTabView(final TabItem item, final int position) {
        BaseTitleView titleView = null;
        // Only the two view types create a title; any other viewType yields null, and no view is
        // added for this position.
        switch (viewType) {
            case VIEW_TYPE_TEXT:
                titleView = new ColorTransitionTitleView(context);
                titleView.setTitle(String.valueOf(item.title));
                titleView.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // With a select listener, the click notifies it and selects
                                // directly. Without one, it only moves the pager, whose listener
                                // added by setViewPager then runs onPageSelected.
                                if (tabSelectListener != null) {
                                    tabSelectListener.onTabClick(tabItems.get(position));
                                    onPageSelected(position);
                                } else {
                                    if (viewPager != null) {
                                        viewPager.setCurrentItem(position);
                                    }
                                }
                            }
                        }
                );
                // Registered with the skin manager here; rebuild and detach remove it again
                // through updateTitleObservers.
                skin.support.SkinCompatManager.getInstance().addObserver(titleView);
                break;
            case VIEW_TYPE_ICON:
                // Style 3 passes fixed 8 dp and 32 dp values to the title; otherwise weight mode
                // centers the title and the other modes pass -1.
                if (indicatorType == INDICATOR_STYLE_3) {
                    titleView = new BaseTitleView(context, textSize, DisplayUtils.dpToPx(8), DisplayUtils.dpToPx(32), Gravity.CENTER);
                } else {
                    titleView = new BaseTitleView(context, textSize, tabMode == MODE_WEIGHT ? Gravity.CENTER : -1, tabMode == MODE_WEIGHT);
                }
                if (tabMode == MODE_QUOTE && position == 7) {
                    timeTitleView = titleView;
                }
                titleView.setTitle(String.valueOf(item.title));
                titleView.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // In quote mode, clicking any tab other than index 7 resets the
                                // index 7 title to its fixed label, unless it already shows that
                                // label.
                                if (tabMode == MODE_QUOTE && position != 7 && timeTitleView != null && !timeTitleView.getText().equals("分钟")) {
                                    timeTitleView.setText("分钟");
                                }
                                if (tabSelectListener != null) {
                                    tabSelectListener.onTabClick(tabItems.get(position));
                                    onPageSelected(position);
                                } else {
                                    if (viewPager != null) {
                                        viewPager.setCurrentItem(position);
                                    }
                                }
                            }
                        }
                );
                skin.support.SkinCompatManager.getInstance().addObserver(titleView);
                break;
        }
        if (titleView == null) {
            return;
        }

        LinearLayout.LayoutParams params;
        // Weight mode gives each tab an equal share of the screen width, for example 1080 / 4 =
        // 270 px, with no gravity or margin.
        if (tabMode == MODE_WEIGHT) {
            params = new LinearLayout.LayoutParams(DisplayUtils.getScreenWidth() / tabCount, LayoutParams.MATCH_PARENT);
        } else {
            // Text titles and style 3 wrap their content; the rest get the measured title width
            // converted from dp, plus 2 dp for the quote-mode index 7 tab.
            if (viewType == VIEW_TYPE_TEXT || indicatorType == INDICATOR_STYLE_3) {
                params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            } else {
                int w = DisplayUtils.dpToPx(measureTextLength(item.title));
                if (tabMode == MODE_QUOTE && position == 7) {
                    w = DisplayUtils.dpToPx(measureTextLength(item.title)) + DisplayUtils.dpToPx(2);
                }
                params = new LinearLayout.LayoutParams(w, LayoutParams.MATCH_PARENT);

                // Every tab but the last gets the computed margin, so spacing sits only between
                // tabs.
                if (position != tabCount - 1 && tabMargin != -1) {
                    params.rightMargin = tabMargin;
                }
            }
            params.gravity = titleGravity;
        }
        titleContainer.addView(titleView, params);
    }

    /**
     * 更新Tab View 的Rect
     */
    private void updateTabRects() {
        // One rect is added per tab even when the child is missing, leaving a zero rect, so the
        // list index always matches the tab index.
        tabRects.clear();
        int count = tabCount;
        for (int i = 0; i < count; i++) {
            TabRect rect = new TabRect();
            View childAt = titleContainer.getChildAt(i);
            if (childAt != null) {
                rect.left = childAt.getLeft();
                rect.top = childAt.getTop();
                rect.right = childAt.getRight();
                rect.bottom = childAt.getBottom();
                // Tabs that report an inner content area use it; the others use their full view
                // bounds as content.
                if (childAt instanceof ContentTabView) {
                    ContentTabView tabView = (ContentTabView) childAt;
                    rect.contentLeft = tabView.getContentLeft();
                    rect.contentTop = tabView.getContentTop();
                    rect.contentRight = tabView.getContentRight();
                    rect.contentBottom = tabView.getContentBottom();
                } else {
                    rect.contentLeft = rect.left;
                    rect.contentTop = rect.top;
                    rect.contentRight = rect.right;
                    rect.contentBottom = rect.bottom;
                }
            }
            tabRects.add(rect);
        }
    }

}
