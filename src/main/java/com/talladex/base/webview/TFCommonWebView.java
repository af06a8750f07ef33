/*
 * A WebView that can round its four corners, passes scroll offsets to a presenter and an optional
 * listener, and shares touch handling with the nearest scrollable ancestor. With a positive
 * radius, draw paints the page into an offscreen bitmap, erases each corner with a DST_OUT paint
 * and then copies the bitmap to the screen. The bitmap and the corner paths take their size from
 * the width and height cached in onMeasure. On touch down it asks the ancestor not to intercept,
 * and when the content reaches a scroll limit it lets the ancestor intercept again. It follows
 * skin changes through the skin manager, and destroy detaches the view and clears static
 * references before the platform teardown.
 */
package com.talladex.base.webview;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;

import com.talladex.base.R;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import observer.Observable;
import observer.Observer;
import skin.support.SkinCompatManager;
import skin.support.content.res.SkinCompatResources;

public class TFCommonWebView extends WebView implements
        WebViewContract.WebViewContractView, Observer {

    private static final String TAG = TFCommonWebView.class.getSimpleName();
    /**
     * How far findScrollableParent climbs: starting from 10 and stopping below zero, it checks at
     * most eleven ancestors before it gives up.
     */
    private static final int MAX_PARENT_DEPTH = 10;
    
    /**
     * Must be set before scrolling or loading, because onScrollChanged and loadContent call it
     * with no null check.
     */
    private WebViewContract.WebViewContractPresenter presenter;
    /**
     * Set through setWebViewUIConfig, which the WebViewUIConfig constructor calls with itself.
     */
    private WebViewUIConfig uiConfig;

    /**
     * Main-looper handler; destroy drops all of its pending callbacks and messages.
     */
    private Handler handler;
    private Context context;
    /**
     * Optional; receives the same vertical offset that is passed to the presenter.
     */
    private OnScrollChangeListener scrollListener;

    // 圆角
    private float radius = 0;
    /**
     * Created only by initPaints when the radius is positive. draw reaches the corner code only in
     * that case, so these are never needed while the radius is zero or less.
     */
    private Paint clipPaint;
    private Paint bitmapPaint;
    /**
     * Scroll offsets captured at the start of each rounded draw, so the four corner paths share
     * one origin.
     */
    private int scrollX;
    private int scrollY;
    /**
     * Measured size cached by onMeasure; the offscreen bitmap and every corner path are sized from
     * it.
     */
    private int viewWidth;
    private int viewHeight;

    public TFCommonWebView(Context context) {
        this(wrapContext(context), null);
    }

    public TFCommonWebView(Context context, AttributeSet attrs) {
        super(wrapContext(context), attrs);
        init(wrapContext(context));
    }

    public TFCommonWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(wrapContext(context), attrs, defStyleAttr);
        init(wrapContext(context));
    }

    /**
     * canScrollHorizontally looks only at the sign of its argument, so this is true when the view
     * can scroll left or right.
     */
    private boolean isHorizontallyScrollable(View view) {
        return view.canScrollHorizontally(100) ||
                view.canScrollHorizontally(-100);
    }

    private boolean isVerticallyScrollable(View view) {
        // Below Lollipop this always reports false, so on those versions only horizontally
        // scrollable ancestors are found.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            return false;

        return view.canScrollVertically(100) ||
                view.canScrollVertically(-100);
    }

    /**
     * The bitmap covers only the visible area, and its canvas is shifted back by the scroll offset
     * because super.draw paints content at scrolled coordinates. For example, scrollY 300 and
     * height 800 give a bitmap 800 pixels high. One bitmap is allocated and recycled on every frame.
     */
    private void drawModification(Canvas canvas) {
        scrollX = getScrollX();
        scrollY = getScrollY();

        int width = viewWidth;
        int height = viewHeight;

        Bitmap temp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas temCanvas = new Canvas(temp);
        temCanvas.translate(-scrollX, -scrollY);
        super.draw(temCanvas);

        // The corners are erased only after the page has been painted. DST_OUT clears the pixels
        // under each path and leaves them transparent.
        drawTopLeftCorner(temCanvas);
        drawTopRightCorner(temCanvas);
        drawBottomLeftCorner(temCanvas);
        drawBottomRightCorner(temCanvas);

        // The incoming canvas is already shifted by the scroll, so drawing at the scroll offset
        // puts the bitmap over the visible area.
        canvas.drawBitmap(temp, scrollX, scrollY, bitmapPaint);
        temp.recycle();
    }

    /**
     * Covers the area between the corner and a quarter arc. For radius 20, height 800 and no
     * scroll, the path goes from (0,780) to the corner (0,800), then to (20,800), and arcs back to
     * (0,780), so it stays within that 20 by 20 square.
     */
    private void drawBottomLeftCorner(Canvas canvas) {
        Path bottomLeft = new Path();
        bottomLeft.moveTo(scrollX, scrollY + viewHeight - radius);
        bottomLeft.lineTo(scrollX, scrollY + viewHeight);
        bottomLeft.lineTo(scrollX + radius, scrollY + viewHeight);
        RectF rect = new RectF(
                scrollX,
                scrollY + viewHeight - 2 * radius,
                scrollX + 2 * radius,
                scrollY + viewHeight
        );
        bottomLeft.arcTo(rect, 90, 90);
        bottomLeft.close();
        canvas.drawPath(bottomLeft, clipPaint);
    }

    private void drawTopLeftCorner(Canvas canvas) {
        Path topLeft = new Path();
        topLeft.moveTo(scrollX, radius);
        topLeft.lineTo(scrollX, scrollY);
        topLeft.lineTo(radius, scrollY);
        RectF rect = new RectF(
                scrollX,
                scrollY,
                scrollX + 2 * radius,
                scrollY + 2 * radius
        );
        topLeft.arcTo(rect, -90, -90);
        topLeft.close();
        canvas.drawPath(topLeft, clipPaint);
    }

    private void drawBottomRightCorner(Canvas canvas) {
        Path bottomRight = new Path();
        bottomRight.moveTo(scrollX + viewWidth - radius, scrollY + viewHeight);
        bottomRight.lineTo(scrollX + viewWidth, scrollY + viewHeight);
        bottomRight.lineTo(scrollX + viewWidth, scrollY + viewHeight - radius);
        RectF rect = new RectF(
                scrollX + viewWidth - 2 * radius,
                scrollY + viewHeight - 2 * radius,
                scrollX + viewWidth,
                scrollY + viewHeight
        );
        // Angles are in degrees clockwise from the positive x axis. Sweeping from 0 to 90 runs
        // from the right edge point (W, H-r) to the bottom edge point (W-r, H), which meets the
        // end of the last line.
        bottomRight.arcTo(rect, 0, 90);
        bottomRight.close();
        canvas.drawPath(bottomRight, clipPaint);
    }

    private void drawTopRightCorner(Canvas canvas) {
        Path topRight = new Path();
        topRight.moveTo(scrollX + viewWidth, scrollY + radius);
        topRight.lineTo(scrollX + viewWidth, scrollY);
        topRight.lineTo(scrollX + viewWidth - radius, scrollY);
        RectF rect = new RectF(
                scrollX + viewWidth - 2 * radius,
                scrollY,
                scrollX + viewWidth,
                scrollY + 2 * radius
        );
        // A sweep from -90 to 0 runs from the top point (W-r, 0) to the right point (W, r),
        // closing the wedge back at the move-to point.
        topRight.arcTo(rect, -90, 90);
        topRight.close();
        canvas.drawPath(topRight, clipPaint);
    }

    /**
     * Recursively returns the first ancestor that can scroll in either direction. It returns null
     * when a parent is missing, when a parent is not a ViewGroup, or once the depth falls below
     * zero.
     */
    private ViewParent findScrollableParent(View parentView, int depth) {
        if (depth < 0)
            return null;

        ViewParent view = parentView.getParent();
        if (view == null)
            return null;

        ViewGroup group;
        // A ViewParent that is not a ViewGroup, such as the root of the hierarchy, ends the
        // search.
        try {
            group = (ViewGroup) view;
        } catch (ClassCastException ex) {
            return null;
        }

        boolean canScroll = isHorizontallyScrollable(group) || isVerticallyScrollable(group);
        if (canScroll)
            return view;
        else {
            return findScrollableParent(group, depth - 1);
        }
    }

    /**
     * Empties the parent, this view included, without requesting a layout pass.
     */
    private void clearParentViews() {
        if (getParent() instanceof ViewGroup)
            ((ViewGroup) getParent()).removeAllViewsInLayout();
    }

    /**
     * Only on API 21 and 22 is the given context replaced by one created from an empty
     * Configuration; other versions use the context unchanged.
     */
    private static Context wrapContext(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return context.createConfigurationContext(new Configuration());
        } else {
            return context;
        }
    }

    private void init(Context context) {
        this.context = context;
        handler = new Handler(Looper.getMainLooper());
        SkinCompatManager.getInstance().addObserver(this);
    }

    private void initPaints() {
        // Written as a negated comparison so that a NaN radius also skips setup, the same test
        // draw uses.
        if (!(radius > 0))
            return;

        clipPaint = new Paint();
        clipPaint.setAntiAlias(true);
        // DST_OUT removes destination pixels wherever the source is opaque, so drawing a corner
        // path with this paint makes that area transparent.
        clipPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        bitmapPaint = new Paint();
        // A null xfermode gives ordinary source-over drawing when the finished bitmap is copied to
        // the screen.
        bitmapPaint.setXfermode(null);
    }


    /**
     * 清除 sConfigCallback 的静态引用
     */
    private void clearConfigCallback() {
        // Below Jelly Bean the static field is reached by name through the declared types of the
        // WebView core and browser frame fields. A missing field is printed, not thrown.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            try {
                Field mWebviewCore = WebView.class.getDeclaredField("mWebViewCore");
                Field mBrowserFrame = mWebviewCore.getType().getDeclaredField("mBrowserFrame");
                Field sConfigCallback = mBrowserFrame.getType().getDeclaredField("sConfigCallback");
                sConfigCallback.setAccessible(true);
                // Passing null as the target object sets a static field.
                sConfigCallback.set(null, null);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            try {
                Field sConfigCallback = Class.forName("android.webkit.BrowserFrame").getDeclaredField("sConfigCallback");
                if (sConfigCallback != null) {
                    sConfigCallback.setAccessible(true);
                    sConfigCallback.set(null, null);
                }
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onNotified(Observable observable, Object arg) {
        // Each skin change reapplies the skin's main color as the background; both arguments are
        // ignored.
        setBackgroundColor(SkinCompatResources.getInstance().getColor(R.color.global_main_color));
    }

    @Override
    public void loadContent() {
        presenter.loadContent();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers each time the view is attached, matching the removal on detach.
        SkinCompatManager.getInstance().addObserver(this);
    }

    // The skin manager holds this view only while it is attached, so a closed page's view can go.
    @Override
    protected void onDetachedFromWindow() {
        SkinCompatManager.getInstance().removeObserver(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void destroy() {
        // The view is hidden and removed from its parent before the static callback and queued
        // work are cleared. super.destroy runs last.
        setVisibility(View.GONE);
        removeAllViewsInLayout();
        clearParentViews();
        clearConfigCallback();
        // Clears only work posted through this view's own handler; other handlers on the main
        // looper are unaffected.
        handler.removeCallbacksAndMessages(null);

        super.destroy();
    }

    @Override
    public void draw(Canvas canvas) {
        // A zero, negative or NaN radius uses plain WebView drawing and allocates no bitmap.
        if (!(radius > 0)) {
            super.draw(canvas);
        } else {
            drawModification(canvas);
        }
    }

    @SuppressWarnings("all")
    public WebViewContract.WebViewContractPresenter getPresenter() {
        return presenter;
    }

    @Override
    public WebViewUIConfig getWebViewUIConfig() {
        return uiConfig;
    }

    @Override
    public void loadUrl(String url) {
        // Every single-argument load sends the TFI-FLAG header set to APP. The two-argument
        // overload sends only the headers the caller gives it.
        Map<String, String> headers = new HashMap<>();
        headers.put("TFI-FLAG", "APP");
        super.loadUrl(url, headers);
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        super.loadUrl(url, additionalHttpHeaders);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Cached for the rounded-corner drawing, which sizes its bitmap and paths from these
        // values and not from the current layout.
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }

    @Override
    protected void onOverScrolled(
            int scrollX,
            int scrollY,
            boolean clampedX,
            boolean clampedY
    ) {
        // When scrolling is clamped at an edge, the nearest scrollable ancestor may intercept
        // again, so continuing the drag can move the outer container.
        if (clampedX || clampedY) {
            ViewParent parent = findScrollableParent(this, MAX_PARENT_DEPTH);
            if (parent != null)
                parent.requestDisallowInterceptTouchEvent(false);
        }
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    @Override
    protected void onScrollChanged(
            int left,
            int top,
            int oldLeft,
            int oldTop
    ) {
        super.onScrollChanged(left, top, oldLeft, oldTop);
        // The presenter and the listener both get the offset from getScrollY, which after the
        // super call matches top.
        presenter.onScrollChanged(getScrollY());

        if (scrollListener != null)
            scrollListener.onScroll(getScrollY());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // On each touch down the nearest scrollable ancestor is told not to intercept, so the web
        // content gets the gesture first. onOverScrolled releases this at the scroll limits.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            ViewParent parent = findScrollableParent(this, MAX_PARENT_DEPTH);
            if (parent != null)
                parent.requestDisallowInterceptTouchEvent(true);
        }
        return super.onTouchEvent(event);
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        this.scrollListener = listener;
    }

    @Override
    public void setPresenter(
            WebViewContract.WebViewContractPresenter presenter
    ) {
        this.presenter = presenter;
    }

    /**
     * Paints are created and a redraw is requested only for a positive radius. A radius of zero or
     * less is stored without invalidate, so it shows on the next draw.
     */
    public void setRadius(float radius) {
        this.radius = radius;
        if (radius > 0) {
            initPaints();
            invalidate();
        }
    }

    @Override
    public void setWebViewUIConfig(WebViewUIConfig uiConfig) {
        this.uiConfig = uiConfig;
    }

    /**
     * The view itself is the WebView that the contract asks for.
     */
    @Override
    public WebView getWebView() {
        return this;
    }

    /**
     * Called from onScrollChanged with the new vertical offset after the presenter has been told.
     */
    public interface OnScrollChangeListener {

        void onScroll(
                int scrollY
        );
    }
}
