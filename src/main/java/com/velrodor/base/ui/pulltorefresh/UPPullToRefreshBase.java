package com.velrodor.base.ui.pulltorefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.velrodor.base.ui.R;

import api.RefreshEvent;
import listener.PullEventListener;

/**
 * Pull-to-refresh container around the view made by createRefreshableView. Mode decides whether
 * the parent layout's refresh header and load-more footer are enabled. Pull events from the parent
 * are passed on to OnRefreshListener.
 */
public abstract class UPPullToRefreshBase<T extends View> extends PullRefreshLayout {
    static final String LOG_TAG = "PullToRefresh";
    static final boolean DEBUG = true;
    private Mode mode = Mode.getDefault();
    private OnRefreshListener<T> onRefreshListener;
    T refreshableView;
    private FrameLayout refreshableViewWrapper;

    public UPPullToRefreshBase(Context context) {
        super(context);
        init(context, null);
    }

    public UPPullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * A mode given here survives init, since there are no attributes to override it.
     */
    public UPPullToRefreshBase(Context context, Mode mode) {
        super(context);
        this.mode = mode;
        init(context, null);
    }

    public interface OnRefreshListener<V extends View> {
        /**
         * onPullDownToRefresh will be called when the user has Pulled from
         * the start to refresh.
         */
        public void onPullDownToRefresh(final UPPullToRefreshBase<V> refreshView);

        /**
         * onPullUpToRefresh will be called when the user has Pulled from
         * the end to refresh.
         */
        public void onPullUpToRefresh(final UPPullToRefreshBase<V> refreshView);
    }

    /**
     * 模式
     *
     */
    public enum Mode {
        /**
         * Disable all Pull-to-Refresh gesture and Refreshing handling
         */
        DISABLED(0x0),

        /**
         * Only allow the user to Pull from the start of the Refreshable View to
         * refresh.
         */
        PULL_FROM_START(0x1),

        /**
         * Only allow the user to Pull from the end of the Refreshable View to
         * refresh.
         */
        PULL_FROM_END(0x2),

        /**
         * Allow the user to both Pull from the start, from the end to refresh.
         */
        BOTH(0x3);

        /**
         * Maps an int to a specific mode, falling back to the default mode.
         */
        static Mode mapIntToValue(final int modeInt) {
            // Unknown values fall back to PULL_FROM_START.
            for (Mode value : Mode.values()) {
                if (modeInt == value.getIntValue()) {
                    return value;
                }
            }

            // If not, return default
            return getDefault();
        }

        static Mode getDefault() {
            return PULL_FROM_START;
        }

        private int mIntValue;

        // The modeInt values need to match those from attrs.xml
        Mode(int modeInt) {
            mIntValue = modeInt;
        }

        /**
         * @return true if this mode permits Pull-to-Refresh
         */
        boolean permitsPullToRefresh() {
            return !(this == DISABLED);
        }

        /**
         * @return true if this mode wants the Loading Layout Header to be shown
         */
        public boolean showHeaderLoadingLayout() {
            return (this == PULL_FROM_START || this == BOTH);
        }

        /**
         * @return true if this mode wants the Loading Layout Footer to be shown
         */
        public boolean showFooterLoadingLayout() {
            return (this == PULL_FROM_END || this == BOTH);
        }

        int getIntValue() {
            return mIntValue;
        }

    }

    private boolean isPullToRefreshEnabled() {
        return mode.permitsPullToRefresh();
    }

    /**
     * Order matters here. The mode is read from attributes before updateLoadingLayouts applies it,
     * and the refreshable view exists before its background is set. The subclass
     * createRefreshableView runs from this constructor, before the subclass's own field
     * initializers.
     */
    private void init(Context context, AttributeSet attrs) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.UPBaseUIPullToRefresh);

        if (a.hasValue(R.styleable.UPBaseUIPullToRefresh_ptrMode)) {
            mode = Mode.mapIntToValue(a.getInteger(R.styleable.UPBaseUIPullToRefresh_ptrMode, 0));
        }

        refreshableView = createRefreshableView(context, attrs);
        initRefreshableViewWrapper(context, refreshableView);

        if (a.hasValue(R.styleable.UPBaseUIPullToRefresh_ptrRefreshableViewBackground)) {
            Drawable background = a
                    .getDrawable(R.styleable.UPBaseUIPullToRefresh_ptrRefreshableViewBackground);
            if (null != background) {
                refreshableView.setBackgroundDrawable(background);
            }
        }
        // Recycled only after the last attribute read.
        a.recycle();
        updateLoadingLayouts();
        // Load-more maps to pull-up and refresh maps to pull-down. With no listener set, events
        // are dropped.
        setPullEventListener(new PullEventListener() {
            @Override
            public void onLoadMore(RefreshEvent event) {
                if (onRefreshListener != null) {
                    onRefreshListener.onPullUpToRefresh(UPPullToRefreshBase.this);
                }
            }

            @Override
            public void onRefresh(RefreshEvent event) {
                if (onRefreshListener != null) {
                    onRefreshListener.onPullDownToRefresh(UPPullToRefreshBase.this);
                }
            }
        });
    }

    @Override
    public boolean isRefreshing() {
        // Busy if either the header refresh or the footer load-more is running.
        return super.isRefreshing() || super.isLoading();
    }

    /**
     * Ends whichever of the two is running. When idle it does nothing.
     */
    public void resetRefreshState() {
        if (super.isRefreshing()) {
            finishRefresh();
        }
        if (super.isLoading()) {
            finishLoadMore();
        }
    }

    protected void updateLoadingLayouts() {
        // DISABLED turns both off, and BOTH turns both on.
        setRefreshEnabled(mode.showHeaderLoadingLayout());
        setLoadMoreEnabled(mode.showFooterLoadingLayout());
    }

    /**
     * The refreshable view sits in a FrameLayout wrapper so that empty views can be stacked above
     * it.
     */
    private void initRefreshableViewWrapper(Context context, T refreshableView) {
        refreshableViewWrapper = new FrameLayout(context);
        refreshableViewWrapper.addView(refreshableView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setRefreshContent(refreshableViewWrapper, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 重写addView方法, 改变add时的行为
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (DEBUG) {
            Log.d(LOG_TAG, "addView: " + child.getClass().getSimpleName());
        }

        // Children added to this layout, including those inflated from XML, go into the
        // refreshable view. If the refreshable view is not a ViewGroup, this throws.
        final View refreshableView = getRefreshableView();
        if (refreshableView instanceof ViewGroup) {
            ((ViewGroup) refreshableView).addView(child, index, params);
        } else {
            throw new UnsupportedOperationException(
                    "Refreshable View is not a ViewGroup so can't addView");
        }
    }

    public Mode getMode() {
        return mode;
    }

    /**
     * Get the Wrapped Refreshable View. Anything returned here has already been
     * added to the content view.
     *
     * @return The View which is currently wrapped
     */
    public T getRefreshableView() {
        return refreshableView;
    }

    protected FrameLayout getRefreshableViewWrapper() {
        return refreshableViewWrapper;
    }

    public final void setEmptyView(View newEmptyView) {
        FrameLayout refreshableViewWrapper = getRefreshableViewWrapper();

        // A null view does nothing, and an earlier empty view stays.
        if (null != newEmptyView) {
            // Clickable so that taps on the empty view don't reach the refreshable view beneath
            // it.
            newEmptyView.setClickable(true);

            // A view can have only one parent, so it is first detached from any current one.
            ViewParent newEmptyViewParent = newEmptyView.getParent();
            if (null != newEmptyViewParent && newEmptyViewParent instanceof ViewGroup) {
                ((ViewGroup) newEmptyViewParent).removeView(newEmptyView);
            }

            FrameLayout.LayoutParams lp = toFrameLayoutParams(newEmptyView.getLayoutParams());
            if (null != lp) {
                refreshableViewWrapper.addView(newEmptyView, lp);
            } else {
                refreshableViewWrapper.addView(newEmptyView);
            }
        }
    }

    /**
     * Set the Long Clickable state of the Refreshable View.
     * See {@link View#setLongClickable(boolean)}.
     *
     * @param longClickable - Long Clickable value for the Refreshable View.
     */
    @Override
    public void setLongClickable(boolean longClickable) {
        // Applied to the refreshable view, not to this container.
        getRefreshableView().setLongClickable(longClickable);
    }

    /**
     * Sets the Mode for this View.
     *
     * @param mode - New Mode for this View
     */
    public void setMode(Mode mode) {
        // Setting the same mode again leaves the loading layouts untouched.
        if (mode != this.mode) {
            this.mode = mode;
            updateLoadingLayouts();
        }
    }

    /**
     * Register a Listener that will be called when the Layout's
     * {@link OnRefreshListener#onPullDownToRefresh(UPPullToRefreshBase)} or {@link OnRefreshListener#onPullUpToRefresh(UPPullToRefreshBase)}
     * events occur.
     *
     * @param listener - Listener to be registered
     */
    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * Keeps existing FrameLayout params, carries over LinearLayout gravity, and centers anything
     * else. Null stays null.
     */
    private static FrameLayout.LayoutParams toFrameLayoutParams(ViewGroup.LayoutParams lp) {
        FrameLayout.LayoutParams flp = null;

        if (null != lp) {
            if (lp instanceof FrameLayout.LayoutParams) {
                flp = (FrameLayout.LayoutParams) lp;
            } else if (lp instanceof LinearLayout.LayoutParams) {
                flp = new FrameLayout.LayoutParams(lp);
                flp.gravity = ((LinearLayout.LayoutParams) lp).gravity;
            } else {
                flp = new FrameLayout.LayoutParams(lp);
                flp.gravity = Gravity.CENTER;
            }
        }

        return flp;
    }
}
