/*
 * A horizontal tab strip driven by a ViewPager or by an OnTabSelectListener. Chained setters only
 * store configuration and titles; setViewPager, setViewPagerWithAdapter, relayout, rebuild and
 * notifyDataSetChanged then call populateTabs. populateTabs inflates a layout into this view,
 * builds one title view per TabItem plus an optional indicator, and selects currentPosition after
 * the first layout pass. Page events pass through dispatchScrollState, handlePageScrolled and
 * selectTab into the TabStateTracker and the indicator. The tracker calls back the
 * TabStateListener methods, which update the TabTitle children and scroll the strip.
 */
package com.talladex.base.widget.tablayout;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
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
import com.talladex.base.widget.tablayout.title.TabNewTitleView;
import tabview.PageIndicator;
import tabview.TabTitle;
import tab.PositionData;
import tab.TabItem;
import observer.Observable;
import observer.Observer;
import skinstate.SkinState;
import skinstate.SkinStateDispatcher;
import skinstate.SkinStateListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Mode constants reuse values across groups (MODE_WEIGHT and INDICATOR_ACCELERATE are both 2), so
 * each constant only means something against its own field: tabMode, indicatorMode, or layoutMode
 * for the STYLE values.
 */
public class TFSlidingTabLayout extends FrameLayout implements TabStateTracker.TabStateListener, Observer, SkinStateListener {
    //一般模式，无滑动
    public static final int MODE_NO_SCROLL = 1;
    //指示器模式：加速指示器
    public static final int INDICATOR_ACCELERATE = 2;
    //宽度一样
    public static final int MODE_WEIGHT = 2;
    //行情页面特殊样式
    public static final int MODE_QUOTE = 3;

    //指示器模式：线形指示器，标题不设右边距
    public static final int INDICATOR_NO_MARGIN = 3;

    //指示器模式：不添加指示器
    public static final int INDICATOR_NONE = 1;

    public static final int STYLE_NORMAL = 1;
    public static final int STYLE_WEIGHT = 2;
    public static final int STYLE_QUOTE  = 3;


    private Context context;
    private HorizontalScrollView scrollView;
    private LinearLayout titleContainer;
    private PageIndicator indicator;
    private LinearLayout indicatorContainer;
    private TabStateTracker tabHelper;
    private OnTabSelectListener listener;

    private ViewPager viewPager;
    public List<TabItem> titles = new ArrayList<>();
    /**
     * Fraction of the scroll view width at which the current tab's center is held while paging;
     * 0.5 keeps it centered.
     */
    private float indicatorOffset = 0.5f;
    /**
     * Passed to every title view; measureCharWidth measures a value of 0 as 12.
     */
    private int textSize = -1;
    /**
     * Right margin after each tab but the last; -1 means no margin. populateTabs overwrites it in
     * MODE_NO_SCROLL and MODE_QUOTE when there are at least two titles.
     */
    private int tabMargin = -1;
    private int gravity = Gravity.CENTER;//居中
    private boolean skinEnabled = false;

    /**
     * Tab to select after the next layout pass, and the last position given to selectTab; it is
     * reset to 0 if it is past the title count.
     */
    public int currentPosition = 0;

    public boolean transparentBackground = false;
    public interface OnTabSelectListener {
        public void onTabSelect(TabItem title);
    }

    public TFSlidingTabLayout(@NonNull Context context) {
        super(context);
        init(context);
    }

    public TFSlidingTabLayout(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * mode 是否可以滑动
     */
    private int tabMode;
    /**
     * 标题样式
     */
    private int layoutMode;
    /**
     * 指示器样式和模式
     */
    private int indicatorMode;

    /**
     * Registers this view with the skin manager so onNotified repaints the background on skin
     * changes; the tracker's callbacks go to this view's TabStateListener methods.
     */
    private void init(Context context) {
        skin.support.SkinCompatManager.getInstance().addObserver(this);
        this.context = context;
        tabHelper = new TabStateTracker();
        tabHelper.setListener(this);
    }

    /**
     * Builds the title view for one TabItem according to layoutMode and appends it through
     * addTabView; a layoutMode outside the three STYLE values creates nothing. Each click handler
     * captures position, so titles must not be reordered without a rebuild. With a listener, a
     * click notifies it and calls selectTab, which also moves the ViewPager; without one, only the
     * pager's current item changes, and the page-change listener added in setViewPager performs
     * the selection.
     */
    private void addTab(final TabItem item, final int position) {
        BaseTitleView baseTitleView = null;
        View tabView = null;

        if (layoutMode == TFSlidingTabLayout.STYLE_NORMAL) {
            baseTitleView = new ColorTransitionTitleView(context);
            tabView = baseTitleView;
            baseTitleView.setTitle(String.valueOf(item.title));
            baseTitleView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onTabSelect(titles.get(position));
                        selectTab(position);
                    } else if (viewPager != null) {
                        viewPager.setCurrentItem(position);
                    }
                }
            });
            // Each title view observes skin changes; populateTabs removes these registrations
            // before discarding the views.
            skin.support.SkinCompatManager.getInstance().addObserver(baseTitleView);
            if (skinEnabled) {
                SkinStateDispatcher.getInstance().addListener(baseTitleView);
            }
        } else if (layoutMode == TFSlidingTabLayout.STYLE_WEIGHT) {
            if (indicatorMode == INDICATOR_NO_MARGIN) {
                baseTitleView = new BaseTitleView(context, textSize, DisplayUtils.dpToPx(8),
                        DisplayUtils.dpToPx(32), Gravity.CENTER);
            } else {
                // Titles containing an ASCII letter or any digit get the constructor with two
                // extra 1.5 dp values, except in MODE_QUOTE and MODE_WEIGHT. Because MODE_WEIGHT
                // is excluded here, both ternaries in this branch yield -1 and false.
                if (hasAlphanumeric(item.title) && tabMode != TFSlidingTabLayout.MODE_QUOTE && tabMode != TFSlidingTabLayout.MODE_WEIGHT) {
                    baseTitleView = new BaseTitleView(context, textSize,
                            tabMode == TFSlidingTabLayout.MODE_WEIGHT ? Gravity.CENTER : -1,
                            tabMode == TFSlidingTabLayout.MODE_WEIGHT,
                            DisplayUtils.dpToPx(1.5f), DisplayUtils.dpToPx(1.5f)
                    );
                } else {
                    baseTitleView = new BaseTitleView(context, textSize,
                            tabMode == TFSlidingTabLayout.MODE_WEIGHT ? Gravity.CENTER : -1,
                            tabMode == TFSlidingTabLayout.MODE_WEIGHT
                    );
                }
            }
            tabView = baseTitleView;

            // In MODE_QUOTE the title at position 7 is kept, so setQuoteText can replace its text
            // and clicks on other tabs can reset it.
            if (tabMode == TFSlidingTabLayout.MODE_QUOTE && position == 7) {
                quoteTab = baseTitleView;
            }

            baseTitleView.setTitle(String.valueOf(item.title));

            baseTitleView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click on any other quote tab restores the kept tab's text to the literal
                    // 分钟 before the selection is made.
                    if (tabMode == MODE_QUOTE && position != 7 && quoteTab != null) {
                        if (!quoteTab.getText().equals("分钟")) {
                            quoteTab.setText("分钟");
                        }
                    }

                    if (listener != null) {
                        listener.onTabSelect(titles.get(position));
                        selectTab(position);
                    } else if (viewPager != null) {
                        viewPager.setCurrentItem(position);
                    }
                }
            });
            skin.support.SkinCompatManager.getInstance().addObserver(baseTitleView);
            if (skinEnabled) {
                SkinStateDispatcher.getInstance().addListener(baseTitleView);
            }
        } else if (layoutMode == TFSlidingTabLayout.STYLE_QUOTE) {
            // This is the only style that reads item.bold.
            TabNewTitleView tabTitle = new TabNewTitleView(context,
                    textSize,
                    tabMode == TFSlidingTabLayout.MODE_WEIGHT ? Gravity.CENTER : -1,
                    tabMode == TFSlidingTabLayout.MODE_WEIGHT,
                    item.bold);
            tabTitle.setTitle(String.valueOf(item.title));
            tabTitle.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onTabSelect(titles.get(position));
                        selectTab(position);
                    } else if (viewPager != null) {
                        viewPager.setCurrentItem(position);
                    }
                }
            });
            tabView = tabTitle;
            skin.support.SkinCompatManager.getInstance().addObserver(tabTitle);
            if (skinEnabled) {
                SkinStateDispatcher.getInstance().addListener(tabTitle);
            }
        }

        addTabView(tabView, position);
    }

    /**
     * Chooses layout params for a tab. In MODE_WEIGHT each tab gets an equal share of the screen
     * width, for example 1080 px over 4 titles gives 270 px each, with no gravity. STYLE_NORMAL
     * and INDICATOR_NO_MARGIN wrap content. Otherwise MODE_QUOTE uses a measured fixed width and
     * other modes wrap content, with tabMargin added after every tab except the last. A null view
     * from an unmatched layoutMode is skipped.
     */
    private void addTabView(View tabView, int position) {
        if (tabView == null) return;

        LinearLayout.LayoutParams lp_tab;

        if (tabMode == MODE_WEIGHT) {
            lp_tab = new LinearLayout.LayoutParams(DisplayUtils.getScreenWidth() / titles.size(),
                    LinearLayout.LayoutParams.MATCH_PARENT);
        } else {
            if (layoutMode == TFSlidingTabLayout.STYLE_NORMAL || indicatorMode == INDICATOR_NO_MARGIN) {
                lp_tab = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            } else {
                int width;
                if (tabMode == MODE_QUOTE) {
                    // The measureTextWidth result is passed through dpToPx. The tab at position 7
                    // gets 2 dp extra, the same 2 dp that populateTabs adds to the text total in
                    // MODE_QUOTE.
                    width = position == 7 ? DisplayUtils.dpToPx(measureTextWidth(titles.get(position).title)) + DisplayUtils.dpToPx(2) :
                            DisplayUtils.dpToPx(measureTextWidth(titles.get(position).title));

                    lp_tab = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
                } else {
                    lp_tab = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                }

                if (position != titles.size() - 1 && tabMargin != -1) {
                    lp_tab.rightMargin = tabMargin;
                }
            }
            lp_tab.gravity = gravity;
        }

        titleContainer.addView(tabView, lp_tab);
    }

    /**
     * Returns the width of the first character of str at the current text size. str must be
     * non-empty, because widths[0] is read. The shared measurePaint is resized on every call.
     */
    private float measureCharWidth(String str) {
        Paint paint = measurePaint;
        paint.setTextSize(textSize == 0 ? 12f : textSize);
        float widths[] = new float[str.length()];
        paint.getTextWidths(str, widths);
        return widths[0];
    }

    /**
     * Sums per-character widths and pads each character narrower than the reference glyph 汉 by
     * 10%. With 汉 at 24 and 'a' at 12, 'a' counts as 13.2. Used both for fixed quote tab widths
     * and for the total text width that sets tabMargin.
     */
    private float measureTextWidth(String string) {
        float cw = measureCharWidth("汉");
        float tw = 0;
        for (int i = 0; i < string.length(); i++) {
            String ch = String.valueOf(string.charAt(i));
            float w = measureCharWidth(ch);
            if (w < cw) {
                w += 0.1f * w;
            }
            tw += w;
        }
        return tw;
    }

    /**
     * Shared by measureCharWidth, which overwrites its text size on each call.
     */
    Paint measurePaint = new Paint();

    /**
     * Adds one title per TabItem in order, so each child index equals its title index; the
     * TabStateListener callbacks and TabRectHelper rely on this. It then creates the indicator for
     * INDICATOR_ACCELERATE or INDICATOR_NO_MARGIN and, if it is a View, fills indicatorContainer
     * with it. For other modes indicator keeps its previous value.
     */
    private void addTabViews() {
        for (int i = 0; i < titles.size(); i++) {
            addTab(titles.get(i), i);
        }

        if (indicatorMode == INDICATOR_ACCELERATE) {
            indicator = new AcceleratingIndicatorView(context);
        } else if (indicatorMode == INDICATOR_NO_MARGIN) {
            indicator = new LinearIndicatorView(context);
            skin.support.SkinCompatManager.getInstance().addObserver((LinearIndicatorView)indicator);
        }

        if (indicator != null && indicator instanceof View) {
            FrameLayout.LayoutParams lp_i = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            indicatorContainer.addView((View) indicator, lp_i);
        }
    }

    /**
     * True when s contains an ASCII letter or a character that Character.isDigit accepts. It scans
     * from the end and returns false for an empty string.
     */
    private boolean hasAlphanumeric(String s) {
        if (s.length() <= 0) return false;

        for (int i = s.length(); --i >= 0; ) {
            char ch = s.charAt(i);
            if (Character.isDigit(s.charAt(i)) || (ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z')) {
                return true;
            }
        }
        return false;
    }

    /**
     * Last state reported by the skin dispatcher; only the value 2 changes behavior, in
     * onNotified.
     */
    private int skinState = 0;

    /**
     * 填充，根据不同的mode
     */
    private void populateTabs() {
        // With no titles nothing is rebuilt, and the previous views stay in place.
        if (titles.isEmpty()) return;

        // 只有一个标题时没有间距可分
        if ((tabMode == MODE_NO_SCROLL || tabMode == MODE_QUOTE) && titles.size() > 1) {
            // In MODE_NO_SCROLL and MODE_QUOTE, the width left after all texts, which is the
            // screen width minus 16 dp per side, is spread evenly over the gaps. The int division
            // drops the remainder: 1000 px available, 700 px of text and 4 titles give 300 / 3 =
            // 100 px per gap, and 301 px would also give 100. MODE_QUOTE reserves 5 dp more and
            // counts 2 dp more text, the extra width addTabView gives the tab at position 7.
            StringBuffer allText = new StringBuffer("");
            for (int i = 0; i < titles.size(); i++) {
                allText.append(titles.get(i).title);
            }

            float allTextWidth = measureTextWidth(allText.toString());

            int underAllMargin = DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(16) * 2;
            int hasAllMargin = DisplayUtils.dpToPx(allTextWidth);

            if (tabMode == MODE_QUOTE) {
                hasAllMargin = DisplayUtils.dpToPx(allTextWidth) + DisplayUtils.dpToPx(2);
                underAllMargin = DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(16) * 2 - DisplayUtils.dpToPx(5);
            }

            tabMargin = (int) Math.floor((float) ((underAllMargin - hasAllMargin) / (titles.size() - 1)));
        }

        // The count is set before any selectTab call in this rebuild reaches the tracker.
        tabHelper.setTabCount(titles.size());

        // Unregisters the old title views from both skin channels before removeAllViews, so
        // discarded views stop receiving notifications.
        if (titleContainer != null) {
            for (int i = 0; i < titleContainer.getChildCount(); i++) {
                View child = titleContainer.getChildAt(i);
                if (child instanceof Observer) {
                    skin.support.SkinCompatManager.getInstance().removeObserver((Observer) child);
                }
                if (child instanceof SkinStateListener) {
                    SkinStateDispatcher.getInstance().removeListener((SkinStateListener) child);
                }
            }
        }
        removeAllViews();

        View view;
        // Inflating with this as root attaches the layout and returns this view itself. The
        // background set below is therefore on the tab layout, the same view onNotified repaints.
        if (tabMode == MODE_NO_SCROLL) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.layout_slidingtab_no_scroll, this);
        } else if (tabMode == MODE_QUOTE) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.layout_slidingtab_quote, this);
        } else if (tabMode == MODE_WEIGHT) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.layout_slidingtab_weight, this);
        } else {
            if (indicatorMode == INDICATOR_NO_MARGIN) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.layout_slidingtab_nomargin, this);
            } else {
                view = LayoutInflater.from(getContext()).inflate(R.layout.layout_slidingtab, this);
            }
        }

        if (!transparentBackground) {
            view.setBackgroundColor(skin.support.content.res.SkinCompatResources.getInstance().getColor(R.color.global_main_color));
        } else {
            view.setBackgroundColor(skin.support.content.res.SkinCompatResources.getInstance().getColor(R.color.transparent));
        }

        // scrollView is null-checked wherever it is used. titleContainer is used directly just
        // below, and indicatorContainer is used whenever an indicator View is added.
        scrollView = view.findViewById(R.id.scroll_view);
        titleContainer = view.findViewById(R.id.title_container);
        indicatorContainer = view.findViewById(R.id.indicator_container);

        addTabViews();
        // Selection waits for the first layout pass so tab bounds exist for the indicator and
        // scroll math. The listener removes itself first, so it runs once per rebuild. It clamps
        // currentPosition, gives the indicator the container, moves the indicator to 0 and then to
        // currentPosition through selectTab, and notifies the listener of the initial tab.
        titleContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @RequiresApi(16)
            @Override
            public void onGlobalLayout() {
                titleContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (currentPosition >= titles.size()) {
                    currentPosition = 0;
                }
                if (indicator != null) {
                    indicator.setTabLayout(titleContainer);
                }
                if (indicator != null) {
                    indicator.onPageSelected(0);
                }
                if (listener != null) {
                    listener.onTabSelect(titles.get(currentPosition));
                }
                selectTab(currentPosition);
            }
        });
    }

    @Override
    public void onSkinStateChanged(SkinState skinState, int state) {
        this.skinState = state;
    }

    /**
     * Repaints the background on a skin change unless the background is transparent or the last
     * skin state is 2.
     */
    @Override
    public void onNotified(Observable observable, Object o) {
        if (transparentBackground) {
            return;
        }

        if (skinState != 2) {
            setBackgroundColor(skin.support.content.res.SkinCompatResources.getInstance().getColor(R.color.global_main_color));
        }
    }

    public TFSlidingTabLayout setTransparentBackground(boolean transparentBackground) {
        this.transparentBackground = transparentBackground;
        return this;
    }

    @Override
    public void onTabSelectedScroll(int index, int currentState, float positionOffset, boolean directionRight) {
        if (titleContainer == null) return;

        View underlayout = titleContainer.getChildAt(index);
        if (underlayout instanceof TabTitle) {
            TabTitle underTab = (TabTitle) underlayout;
            underTab.onSelectProgress(index, currentState, positionOffset, directionRight);
        }
    }

    @Override
    public void onTabDeselected(int index, int currentState) {
        if (titleContainer == null) return;

        View underlayout = titleContainer.getChildAt(index);
        if (underlayout instanceof TabTitle) {
            TabTitle underTab = (TabTitle) underlayout;
            underTab.onSelected(index, currentState);
        }

        if (tabMode != MODE_WEIGHT && scrollView != null && titleContainer != null) {
            int position = Math.min(titleContainer.getChildCount() - 1, index);
            PositionData current = TabRectHelper.getTabRect(titleContainer, position);
            if (scrollView.getScrollX() > current.left) {
                scrollView.smoothScrollTo(current.left, 0);
            } else if (scrollView.getScrollX() + getWidth() < current.right) {
                scrollView.smoothScrollTo(current.right - getWidth(), 0);
            }
        }
    }

    @Override
    public void onTabUnselectedScroll(int index, int currentState, float positionOffset, boolean directionRight) {
        if (titleContainer == null) return;

        View underlayout = titleContainer.getChildAt(index);
        if (underlayout instanceof TabTitle) {
            TabTitle underTab = (TabTitle) underlayout;
            underTab.onDeselectProgress(index, currentState, positionOffset, directionRight);
        }
    }

    @Override
    public void onTabCreated(int index, int currentState) {
        if (titleContainer == null) return;

        View underlayout = titleContainer.getChildAt(index);
        if (underlayout instanceof TabTitle) {
            TabTitle underTab = (TabTitle) underlayout;
            underTab.onDeselected(index, currentState);
        }
    }

    /**
     * Passes a ScrollState value to both the tracker and the indicator.
     */
    public void dispatchScrollState(int state) {
        tabHelper.setScrollState(state);
        if (indicator != null) {
            indicator.onPageScrollStateChanged(state);
        }
    }

    /**
     * Holds the current tab's center at indicatorOffset of the scroll view width while paging. It
     * interpolates between the scroll targets of tab position and tab position + 1, clamped to the
     * last tab. Example: centers 300 and 500, width 400 and offset 0.5 give targets 100 and 300;
     * at positionOffset 0.25 the strip scrolls to 150. Positions out of range only update the
     * tracker and indicator.
     */
    public void handlePageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        tabHelper.onPageScrolled(position, positionOffset, positionOffsetPixels);

        if (indicator != null) indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);

        if (scrollView == null) return;

        if (scrollView != null && titleContainer != null){
            if (titleContainer.getChildCount() > 0 && position >= 0 && position < titleContainer.getChildCount()) {
                int currentPosition = Math.min(titleContainer.getChildCount() - 1, position);
                int nextPosition = Math.min(titleContainer.getChildCount() - 1, position + 1);
                PositionData current = TabRectHelper.getTabRect(titleContainer, currentPosition);
                PositionData next = TabRectHelper.getTabRect(titleContainer, nextPosition);

                float scrollTo = current.getCenterX() - scrollView.getWidth() * indicatorOffset;
                float nextScrollTo = next.getCenterX() - scrollView.getWidth() * indicatorOffset;

                scrollView.scrollTo((int) (scrollTo + (nextScrollTo - scrollTo) * positionOffset), 0);
            }
        }
    }

    /**
     * Main selection path, reached from clicks, the page-change listener and the first layout
     * pass. It updates currentPosition and the tracker, moves the indicator, then syncs the
     * ViewPager. In MODE_QUOTE the indicator is not moved for position 7; setQuoteText moves it
     * there.
     */
    public void selectTab(int position) {
        currentPosition = position;
        tabHelper.onPageSelected(position);
        if (indicator != null) {
            if (tabMode == MODE_QUOTE) {
                //不是分钟就直接改变指示器，是分钟则不改变指示器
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
     * Like the other chained setters, this only stores the value. It takes effect on the next
     * populateTabs, so configure before setViewPager or call relayout afterwards.
     */
    public TFSlidingTabLayout setTabMode(int tabMode) {
        this.tabMode = tabMode;
        return this;
    }

    public TFSlidingTabLayout setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
        return this;
    }


    public TFSlidingTabLayout setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public TFSlidingTabLayout setIndicatorMode(int indicatorMode) {
        this.indicatorMode = indicatorMode;
        return this;
    }

    public TFSlidingTabLayout setTabMargin(int tabMargin) {
        this.tabMargin = tabMargin;
        return this;
    }

    /**
     * Copies the given items into the existing list; null leaves it empty.
     */
    public TFSlidingTabLayout setTitles(List<TabItem> titles) {
        this.titles.clear();
        if (titles != null) {
            this.titles.addAll(titles);
        }
        return this;
    }

    public TFSlidingTabLayout setTextSize(int textSize) {
        this.textSize = textSize;
        return this;
    }

    // Not setLayoutMode: that name is ViewGroup's own void setter.
    public TFSlidingTabLayout setTabLayoutMode(int layoutMode) {
        this.layoutMode = layoutMode;
        return this;
    }


    /**
     * Registers this layout for skin state only when enabling. Title views register in addTab, so
     * enable this before the tabs are built.
     */
    public TFSlidingTabLayout setSkinEnabled(boolean skinEnabled) {
        this.skinEnabled = skinEnabled;
        if (skinEnabled) {
            SkinStateDispatcher.getInstance().addListener(this);
        }
        return this;
    }

    /**
     * Returns the live list that the layout reads, not a copy.
     */
    public List<TabItem> getTitleLists() {
        return this.titles;
    }

    public TFSlidingTabLayout setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Reads the tracker's selection rather than the currentPosition field.
     */
    public int getCurrentPosition(){
        if (tabHelper != null) {
            return tabHelper.getSelectedPosition();
        }
        return 0;
    }

    public void relayout() {
        populateTabs();
    }

    /**
     * Adds a page-change listener that routes the three events into this layout, then builds tabs
     * from the titles already set.
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                dispatchScrollState(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                handlePageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });

        populateTabs();
    }

    /**
     * Same wiring as setViewPager, but the titles come from the pager's adapter.
     */
    public void setViewPagerWithAdapter(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                dispatchScrollState(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                handlePageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });

        loadAdapterTitles(viewPager);
    }

    /**
     * Replaces titles with the adapter's page titles and rebuilds; it does nothing without a pager
     * or adapter. Every getPageTitle result must be non-null, because toString is called on it.
     * Reads the field, which the caller has just set to the argument.
     */
    private void loadAdapterTitles(ViewPager viewPager) {
        if (this.viewPager == null || this.viewPager.getAdapter() == null) {
            return;
        }
        int count = this.viewPager.getAdapter().getCount();

        titles.clear();

        CharSequence pageTitle;
        for (int i = 0; i < count; i++) {
            pageTitle = this.viewPager.getAdapter().getPageTitle(i);
            titles.add(new TabItem(pageTitle.toString()));
        }
        populateTabs();
    }

    /**
     * Re-reads the adapter titles after the adapter changes, following the same rules as
     * loadAdapterTitles.
     */
    public void notifyDataSetChanged() {
        if (this.viewPager == null || this.viewPager.getAdapter() == null) {
            return;
        }
        int count = this.viewPager.getAdapter().getCount();

        titles.clear();
        CharSequence pageTitle;
        for (int i = 0; i < count; i++) {
            pageTitle = this.viewPager.getAdapter().getPageTitle(i);
            titles.add(new TabItem(pageTitle.toString()));
        }
        populateTabs();
    }

    public void rebuild() {
        populateTabs();
    }

    /**
     * The MODE_QUOTE title at position 7, captured in addTab.
     */
    private BaseTitleView quoteTab;
    /**
     * Moves the indicator to position 7, which selectTab never does in MODE_QUOTE, and shows text
     * in the kept tab. It does not update currentPosition or the tracker.
     */
    public void setQuoteText(String text) {
        if (indicator != null) {
            indicator.onPageSelected(7);
        }

        if (quoteTab != null) {
            quoteTab.setText(text);
        }
    }
}
