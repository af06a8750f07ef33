/*
 * Draws a two-area stock chart: the upper area holds a KLineRender or IndexRenderer and the lower
 * area holds the other indicator renderers, all fed by the data setters. Each renderer added is
 * also pushed to a KLineViewport, which reports range changes back through onRangeChanged so every
 * renderer gets the new start, end and scale. Touch input on the upper area scrolls with a
 * horizontal drag, rescales with a two-finger pinch and springs back after an overscroll, while a
 * long press turns on a crosshair and selection window that hides itself 10 seconds after release.
 * onFinishInflate must run before rendering or adding renderers, because it creates the paint and
 * the viewport.
 */
package com.talladex.quote.kline.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Xfermode;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;

import com.talladex.base.util.DisplayUtils;
import com.talladex.common.utils.MarketQuoteFormatter;
import com.talladex.quote.R;
import com.talladex.quote.fenshi.widget.CrossInfoListener;
import com.talladex.quote.kline.view.render.IndexRenderer;
import com.talladex.quote.kline.view.render.IndicatorRender;
import com.talladex.quote.kline.view.render.KLineRender;
import com.talladex.quote.kline.view.render.KLineViewport;
import com.talladex.quote.kline.widget.KLineActions;
import com.velrodor.sdk.market.StockQuote;
import com.velrodor.sdk.market.data.UPMarketIndexData;
import com.velrodor.sdk.market.data.UPMarketKLineData;
import com.velrodor.sdk.market.data.UPMarketMinuteData;
import skin.support.content.res.SkinCompatResources;
import font.FontLoader;

import java.util.ArrayList;
import java.util.List;

public class MarketStockTrendView extends View implements View.OnClickListener, View.OnLongClickListener, IndicatorRender.RenderCallback, KLineViewport.ViewportListener {
    public final Rect topRect = new Rect();
    public final Rect bottomRect = new Rect();
    /**
     * Read once at construction; when true, taps on the upper area are not reported to the
     * callback.
     */
    private final boolean isSimpleMode = MarketQuoteFormatter.isLandscape();
    private final PointF touchPoint = new PointF();
    private final Xfermode clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
    private final Canvas offscreenCanvas = new Canvas();
    private final List<IndicatorRender> renderers = new ArrayList<>();
    /**
     * Resets the selection to none as well as hiding the crosshair, so the next long press starts
     * from the default window position.
     */
    private final Runnable hideCrossRunnable = new Runnable() {
        @Override
        public void run() {
            crossIndex = -1;
            setCrossState(false);
        }
    };
    private KLineViewport renderManager;
    private Animator scrollAnimator;
    private KLineActions klineWidget;
    private CrossInfoListener fenshiWidget;
    private TrendCallback callback;
    private float downX;
    private float downY;
    /**
     * Finger distance at the start of a pinch; 0 means no two-finger distance has been recorded
     * yet for this gesture.
     */
    private float pinchDistance;
    /**
     * Horizontal overscroll in pixels, negative past the end and positive past the start; it is
     * animated back to 0 on release.
     */
    private float scrollOffset;
    private Bitmap cacheBitmap;
    private Paint painter;
    private boolean crossState;
    private boolean touchedInside;
    private boolean longPressed;
    private boolean scrolling;
    private int touchSlop;
    private boolean pinching;
    /**
     * Last window position passed to the widgets; -1 means none is selected.
     */
    private int crossIndex = -1;
    private double newPrice;
    private double changeValue;
    private int precise;
    private boolean isKLine;

    public MarketStockTrendView(Context context) {
        this(context, null);
    }

    public MarketStockTrendView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Reuses the offscreen bitmap when it matches the view size and wipes it with a CLEAR transfer
     * mode, putting the previous mode back afterwards so later drawing is unaffected. A new bitmap
     * is made on first use, after recycling or after a size change, which needs a non-zero width
     * and height.
     */
    private void prepareCanvas() {
        if (this.cacheBitmap == null || this.cacheBitmap.isRecycled() || getWidth() != this.cacheBitmap.getWidth() || getHeight() != this.cacheBitmap.getHeight()) {
            releaseBitmap();
            Bitmap createBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            this.cacheBitmap = createBitmap;
            this.offscreenCanvas.setBitmap(createBitmap);
            return;
        }
        Xfermode dColor = this.painter.getXfermode();
        this.painter.setXfermode(this.clearXfermode);
        this.offscreenCanvas.drawPaint(this.painter);
        this.painter.setXfermode(dColor);
    }

    /**
     * Animates the overscroll back through setScrollX(float), going from the current offset to 0.1
     * and then 0 over 200 ms.
     */
    private void animateScrollBack() {
        this.scrollAnimator = ObjectAnimator.ofFloat(this, "scrollX", new float[]{this.scrollOffset, 0.1f, 0.0f});
        this.scrollAnimator.setDuration(200);
        this.scrollAnimator.setInterpolator(new AccelerateInterpolator());
        this.scrollAnimator.start();
    }

    private void drawBorders(Canvas canvas, Paint paint) {
        paint.setColor(SkinCompatResources.getInstance().getColor(R.color.global_divider_color));
        paint.setStrokeWidth(DisplayUtils.dpToPx(0.5f));
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(this.topRect, this.painter);
        canvas.drawRect(this.bottomRect, this.painter);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Clamps the touch point to the chart: x to the upper area's width and y from the upper top to
     * the lower bottom. The horizontal line always spans the upper area's width at the clamped y,
     * and the vertical line runs from the upper top to the bottom of the view at an x snapped to
     * data.
     */
    private void drawCrossLine(Canvas canvas, Paint paint) {
        paint.setColor(getResources().getColor(R.color.market_stock_trend_cross_color));
        paint.setStrokeWidth(DisplayUtils.dpToPx(1.0f));
        if (this.touchPoint.x < ((float) this.topRect.left)) {
            this.touchPoint.x = (float) this.topRect.left;
        } else if (this.touchPoint.x > ((float) this.topRect.right)) {
            this.touchPoint.x = (float) this.topRect.right;
        }
        if (this.touchPoint.y < ((float) this.topRect.top)) {
            this.touchPoint.y = (float) this.topRect.top;
        } else if (this.touchPoint.y > ((float) this.bottomRect.bottom)) {
            this.touchPoint.y = (float) this.bottomRect.bottom;
        } else if (this.touchPoint.y > ((float) this.topRect.bottom) && this.touchPoint.y < ((float) this.bottomRect.top)) {
            // snap a touch in the gap between the two areas to the nearer edge
            if (this.touchPoint.y < ((float) (this.topRect.bottom + getMainViceMargin() / 2))) {
                this.touchPoint.y = (float) this.topRect.bottom;
            } else {
                this.touchPoint.y = (float) this.bottomRect.top;
            }
        }
        float y = this.touchPoint.y;
        int halfWidth = this.topRect.width() / 2;
        Rect rect = this.topRect;
        canvas.drawLine((float) rect.left, y, (float) rect.right, y, paint);
        float startX = snapToDataX(this.touchPoint.x);
        canvas.drawLine(startX, (float) this.topRect.top, startX, (float) getHeight(), paint);
        drawCrossInfo(canvas, paint, this.touchPoint.y <= ((float) this.topRect.bottom), this.touchPoint);
    }

    /**
     * Only the first matching renderer draws a tag: a main renderer when the touch is in the upper
     * area, otherwise the first lower-area renderer. The flag passed is true when x is at or right
     * of the middle, e.g. x=600 in a 1080-px-wide area.
     */
    private void drawCrossInfo(Canvas canvas, Paint paint, boolean inTop, PointF crossPoint) {
        int halfWidth = this.topRect.width() / 2;
        int canvasWidth = this.topRect.right;
        for (IndicatorRender render : this.renderers) {
            if ((render instanceof KLineRender) || (render instanceof IndexRenderer)) {
                if (!inTop) {
                    continue;
                }
                canvas.save();
                render.drawPriceTag(canvas, paint, this.topRect.width(), this.topRect.height(), !(crossPoint.x < ((float) halfWidth)), this.topRect.top, true);
                canvas.restore();
                return;
            } else if (!inTop) {
                canvas.save();
                render.drawPriceTag(canvas, paint, this.bottomRect.width(), this.bottomRect.height(), !(crossPoint.x < ((float) halfWidth)), this.bottomRect.top, false);
                canvas.restore();
                return;
            }
        }
    }

    /**
     * Each renderer is translated to its area's origin so it draws in local coordinates sized by
     * that area.
     */
    private void drawRenderLayer(Canvas canvas) {
        for (IndicatorRender render : this.renderers) {
            canvas.save();
            if ((render instanceof KLineRender) || (render instanceof IndexRenderer)) {
                canvas.translate((float) this.topRect.left, (float) this.topRect.top);
                render.drawMainLayer(canvas, this.painter, this.topRect.width(), this.topRect.height());
            } else {
                canvas.translate((float) this.bottomRect.left, (float) this.bottomRect.top);
                render.drawMainLayer(canvas, this.painter, this.bottomRect.width(), this.bottomRect.height());
            }
            canvas.restore();
        }
    }

    private void drawRenderOverlay(Canvas canvas) {
        for (IndicatorRender render : this.renderers) {
            canvas.save();
            if ((render instanceof KLineRender) || (render instanceof IndexRenderer)) {
                canvas.translate((float) this.topRect.left, (float) this.topRect.top);
                render.drawViceLayer(canvas, this.painter, this.topRect.width(), this.topRect.height());
            } else {
                canvas.translate((float) this.bottomRect.left, (float) this.bottomRect.top);
                render.drawViceLayer(canvas, this.painter, this.bottomRect.width(), this.bottomRect.height());
            }
            canvas.restore();
        }
    }

    /**
     * The first main renderer decides: it is asked for a value at the right edge inside padding,
     * and a negative result keeps the raw touch x while any other result is offset by the upper
     * area's left edge.
     */
    private float snapToDataX(float px) {
        for (IndicatorRender render : this.renderers) {
            if (render instanceof KLineRender) {
                float dataX = render.getValueAt(getWidth() - getPaddingRight());
                return dataX < 0.0f ? px : ((float) this.topRect.left) + dataX;
            } else if (render instanceof IndexRenderer) {
                float dataX2 = render.getValueAt(getWidth() - getPaddingRight());
                return dataX2 < 0.0f ? px : ((float) this.topRect.left) + dataX2;
            }
        }
        return px;
    }

    private boolean isTouchInTop() {
        return this.topRect.contains((int) this.touchPoint.x, (int) this.touchPoint.y);
    }

    private boolean isTouchInBottom() {
        return this.bottomRect.contains((int) this.touchPoint.x, (int) this.touchPoint.y);
    }

    /**
     * Only the upper area starts scroll or pinch handling, and only in K-line mode.
     */
    private boolean isTouchOnTrend(int x, int y) {
        return this.isKLine && this.topRect.contains(x, y);
    }

    /**
     * Picks a window position from the touch x using a 120dp margin: near the right edge it is 3,
     * near the left it is 5, and in between it keeps the previous position or defaults to 3.
     * Example at 3x density (360 px) in a 1080-px area: x=900 gives 3 and x=200 gives 5. The
     * widgets are told whether the position changed, and only the first main renderer supplies
     * markers.
     */
    private void updateSelectedIndex() {
        int selected = 3;
        for (IndicatorRender render : this.renderers) {
            if ((render instanceof KLineRender) || (render instanceof IndexRenderer)) {
                if (!(this.touchPoint.x + DisplayUtils.dpToPx(120.0f) >= ((float) this.topRect.width()))) {
                    if (this.touchPoint.x - DisplayUtils.dpToPx(120.0f) <= 0.0f) {
                        selected = 5;
                    } else if (this.crossIndex != -1) {
                        selected = this.crossIndex;
                    }
                }
                if (this.klineWidget != null) {
                    this.klineWidget.showCrossWindow(this.crossIndex != selected, selected, render.getMarkers(this.topRect.width()));
                }
                if (this.fenshiWidget != null) {
                    this.fenshiWidget.showCrossWindow(this.crossIndex != selected, selected, render.getMarkers(this.topRect.width()));
                }
                this.crossIndex = selected;
                return;
            }
        }
    }

    /**
     * Steps the visible bar count down one level: up to 60 becomes 30, up to 120 becomes 60, up to
     * 240 becomes 120, up to 360 becomes 240 and up to 500 becomes 360. Counts above 500 are kept.
     * Example: 100 visible bars become 60.
     */
    public void zoomOut() {
        int curCount = this.renderManager.getVisibleCount();
        if (curCount <= 60) {
            curCount = 30;
        } else if (curCount <= 120) {
            curCount = 60;
        } else if (curCount <= 240) {
            curCount = 120;
        } else if (curCount <= 360) {
            curCount = 240;
        } else if (curCount <= 500) {
            curCount = 360;
        }
        this.renderManager.scaleTo(curCount);
    }

    /**
     * Called by the viewport; every renderer gets the same range before one redraw.
     */
    @Override
    public void onRangeChanged(int start, int end, float scale) {
        for (IndicatorRender render : this.renderers) {
            render.setViewport(start, end, scale);
        }
        invalidate();
    }

    @Override
    public boolean isTouchActive() {
        return this.crossState;
    }

    @Override
    public boolean isWideLayout() {
        return this.isSimpleMode;
    }

    /**
     * Returns the touch y relative to the top of the area that the given renderer draws in.
     */
    @Override
    public float getPointerOffset(IndicatorRender activeRender) {
        if ((activeRender instanceof KLineRender) || (activeRender instanceof IndexRenderer)) {
            return this.touchPoint.y - ((float) this.topRect.top);
        }
        return this.touchPoint.y - ((float) this.bottomRect.top);
    }

    /**
     * Duplicates are ignored, so a renderer is never registered with the viewport twice.
     */
    public void addRenderer(IndicatorRender render) {
        if (!this.renderers.contains(render)) {
            this.renderers.add(render);
            this.renderManager.pushTo(render);
        }
    }

    @Override
    public double getChangeValue() {
        return this.changeValue;
    }

    /**
     * Saves the viewport range under the keys that setDisplayArguments reads back.
     */
    public Bundle getDisplayArguments() {
        Bundle bundle = new Bundle();
        bundle.putInt("start_index", this.renderManager.getStart());
        bundle.putInt("end_index", this.renderManager.getEnd());
        bundle.putFloat("scale", this.renderManager.getScale());
        return bundle;
    }

    @Override
    public int getMainMarginTop() {
        return this.topRect.top;
    }

    /**
     * Height of the gap between the two areas, which is 25dp once onDraw has laid them out.
     */
    @Override
    public int getMainViceMargin() {
        return this.bottomRect.top - this.topRect.bottom;
    }

    @Override
    public double getNewPrice() {
        return this.newPrice;
    }

    @Override
    public int getPrecise() {
        return this.precise;
    }

    @Override
    public float getRealTouchX() {
        return this.touchPoint.x - ((float) this.topRect.left);
    }

    public void clearRenderers() {
        this.renderers.clear();
        setCrossState(false);
    }

    /**
     * Taps during a scroll are ignored. When the crosshair is shown a tap only hides it and
     * cancels the pending auto-hide; otherwise a tap on the upper area goes to the callback and a
     * tap on the lower area switches the lower indicator.
     */
    @Override
    public void onClick(View view) {
        if (this.scrolling) {
             return;
        }
        if (this.crossState) {
            removeCallbacks(this.hideCrossRunnable);
            setCrossState(false);
        } else if (isTouchInTop()) {
            if (this.callback != null && !this.isSimpleMode) {
                this.callback.onTopClick();
            }
        } else if (isTouchInBottom() && this.klineWidget != null) {
            this.klineWidget.switchViceIndex();
        }
    }

    /**
     * Lays out the areas on every draw: the upper one is 160dp tall, and the lower one starts 25dp
     * below it and runs to the view's height. Lower layers are drawn into the cleared offscreen
     * bitmap and copied in, main layers are then drawn straight onto the canvas, and the crosshair
     * goes on top.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int spacing = DisplayUtils.dpToPx(25.0f);
        getMeasuredHeight();
        getPaddingTop();
        getPaddingBottom();
        int topHeight = DisplayUtils.dpToPx(160.0f);
        this.topRect.set(0, 0, getWidth(), topHeight);
        this.bottomRect.set(0, topHeight + spacing, getWidth(), getHeight());
        drawBorders(canvas, this.painter);
        prepareCanvas();
        drawRenderOverlay(this.offscreenCanvas);
        canvas.drawBitmap(this.cacheBitmap, 0.0f, 0.0f, this.painter);
        drawRenderLayer(canvas);
        if (this.crossState) {
            drawCrossLine(canvas, this.painter);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setOnLongClickListener(this);
        setOnClickListener(this);
        this.painter = new Paint();
        this.painter.setAntiAlias(true);
        this.painter.setTypeface(FontLoader.getInstance(getContext()).getTypeface(getContext(), "fonts/D-DINExp.otf"));
        this.touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        this.renderManager = new KLineViewport();
        this.renderManager.setListener(this);
    }

    /**
     * A long press is refused during a scroll or pinch. Otherwise it keeps the parent from
     * intercepting, so later moves drag the crosshair instead of scrolling the page, and cancels
     * any pending auto-hide.
     */
    @Override
    public boolean onLongClick(View view) {
        if (this.scrolling || this.pinching) {
            return false;
        }
        this.longPressed = true;
        getParent().requestDisallowInterceptTouchEvent(true);
        removeCallbacks(this.hideCrossRunnable);
        setCrossState(true);
        updateSelectedIndex();
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float deltaX;
        float deltaY;
        // A new touch stops a running spring-back, leaving the offset wherever it was.
        if (this.scrollAnimator != null && this.scrollAnimator.isRunning()) {
            this.scrollAnimator.cancel();
        }
        switch (event.getAction() & 255) {
            // Down (masked action 0) falls through into the move handling so the touch point is
            // recorded at once. A down on the upper area while the crosshair is shown only hides
            // it and consumes the event, skipping the base click handling.
            case 0:
                this.downX = event.getX();
                this.downY = event.getY();
                this.pinchDistance = 0.0f;
                this.touchedInside = isTouchOnTrend((int) this.downX, (int) this.downY);
                if (this.touchedInside) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    if (this.crossState) {
                        setCrossState(false);
                        return true;
                    }
                }
            case 2:
                this.touchPoint.set(event.getX(), event.getY());
                if (this.longPressed) {
                    updateSelectedIndex();
                    invalidate();
                } else if (this.touchedInside) {
                    // On the first two-finger move the distance is recorded and the index under
                    // the midpoint is saved as the viewport anchor. A later change of at least 10
                    // px starts pinching with the ratio of the distances, e.g. 200 px growing to
                    // 260 px applies 1.3.
                    if (event.getPointerCount() == 2) {
                        deltaX = event.getX(0) - event.getX(1);
                        deltaY = event.getY(0) - event.getY(1);
                        float distance = (float) Math.sqrt((double) ((deltaX * deltaX) + (deltaY * deltaY)));
                        if (this.pinchDistance == 0.0f) {
                            this.pinchDistance = distance;
                            this.renderManager.saveAnchor(this.renderManager.pixelsToIndex(this.topRect.width(), ((event.getX(0) + event.getX(1)) / 2.0f) - ((float) this.topRect.left)));
                        } else if (Math.abs(distance - this.pinchDistance) >= 10.0f) {
                            this.pinching = true;
                            this.renderManager.applyScale(distance / this.pinchDistance);
                        }
                    }
                    if (!this.pinching) {
                        float dx = event.getX() - this.downX;
                        float dy = event.getY() - this.downY;
                        // Until a scroll starts, a mostly vertical move past the slop hands the
                        // gesture back to the parent, and a mostly horizontal move past the slop
                        // starts scrolling.
                        if (!this.scrolling) {
                            if (Math.abs(dy) <= ((float) this.touchSlop) || Math.abs(dy) <= Math.abs(dx)) {
                                if (Math.abs(dx) > ((float) this.touchSlop) && Math.abs(dy) < Math.abs(dx)) {
                                    this.scrolling = true;
                                    this.renderManager.resetPendingOffset();
                                }
                            } else {
                                getParent().requestDisallowInterceptTouchEvent(false);
                            }
                        }
                        if (this.scrolling) {
                            // The down point is reset on every scroll step, so dx is the change
                            // since the last move rather than since the first touch.
                            this.downX = event.getX();
                            this.downY = event.getY();
                            deltaX = this.scrollOffset;
                            deltaY = this.scrollOffset + dx;
                            float moveX = dx;
                            // At either end of the data, a move that would push past the end
                            // becomes overscroll instead of a data move, and a move back toward
                            // the data clears the overscroll.
                            if (this.renderManager.isAtEnd()) {
                                if (deltaY < 0.0f) {
                                    this.scrollOffset = deltaY;
                                    moveX = 0.0f;
                                } else if (this.scrollOffset < 0.0f) {
                                    this.scrollOffset = 0.0f;
                                    moveX = dx;
                                }
                            }
                            if (this.renderManager.isAtStart()) {
                                if (deltaY > 0.0f) {
                                    this.scrollOffset = deltaY;
                                    moveX = 0.0f;
                                } else if (this.scrollOffset > 0.0f) {
                                    this.scrollOffset = 0.0f;
                                    moveX = dx;
                                }
                            }
                            if (moveX == 0.0f) {
                                // damp the overscroll at either end
                                if (Math.abs(deltaY) > Math.abs(deltaX)) {
                                    // Overscroll grows by a third of each move: from 0 a move of
                                    // -30 gives -10, and a further -30 gives -20.
                                    this.scrollOffset = deltaX + dx / 3.0f;
                                }
                                invalidate();
                            }
                            // The viewport scrolls by the negated finger delta.
                            this.renderManager.scrollBy(-moveX, this.topRect.width());
                        }
                    }
                }
                break;
            case 1:
            case 3:
                // Up and cancel (masked actions 1 and 3) end every gesture. After a scroll or
                // pinch the event is turned into a cancel before the base class sees it, so no
                // click or long click fires.
                getParent().requestDisallowInterceptTouchEvent(false);
                if (this.scrolling || this.pinching) {
                    event.setAction(3);
                }
                if (this.scrollOffset != 0.0f) {
                    animateScrollBack();
                }
                this.touchedInside = false;
                this.longPressed = false;
                this.scrolling = false;
                this.pinching = false;
                if (this.crossState) {
                    // A crosshair left on after release hides itself 10 seconds later unless it is
                    // touched again.
                    postDelayed(this.hideCrossRunnable, 10000);
                    break;
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * After this, the next prepareCanvas makes a new bitmap.
     */
    public void releaseBitmap() {
        if (this.cacheBitmap != null) {
            this.cacheBitmap.recycle();
            this.cacheBitmap = null;
        }
        this.offscreenCanvas.setBitmap(null);
    }

    public void setZoom(int zoomAmount) {
        this.renderManager.moveBy(zoomAmount);
    }

    public void setCallback(TrendCallback callback) {
        this.callback = callback;
    }

    /**
     * Turning the cross off always hides both widgets' windows, even if it was already off, but
     * the callback and the redraw happen only on a real change.
     */
    public void setCrossState(boolean enabled) {
        if (!enabled) {
            if (this.klineWidget != null) {
                this.klineWidget.hideCrossWindow();
            }
            if (this.fenshiWidget != null) {
                this.fenshiWidget.hideCrossWindow();
            }
        }
        if (this.crossState != enabled) {
            this.crossState = enabled;
            if (this.callback != null) {
                this.callback.onCrossStateChanged(this.crossState);
            }
            invalidate();
        }
    }

    /**
     * A null bundle is ignored, and missing keys fall back to 0, 0 and a scale of 1.0.
     */
    public void setDisplayArguments(Bundle args) {
        if (args != null) {
            this.renderManager.setRange(args.getInt("start_index", 0), args.getInt("end_index", 0), args.getFloat("scale", 1.0f));
        }
    }

    public void setFenshiWidget(CrossInfoListener listener) {
        this.fenshiWidget = listener;
    }

    public void setIsKLine(boolean isKline) {
        this.isKLine = isKline;
    }

    public void setKLineWidget(KLineActions klineActions) {
        this.klineWidget = klineActions;
    }

    /**
     * The right padding changes the edge position at which the main renderer is sampled when
     * snapping the crosshair.
     */
    public void setPaddingRight(int paddingRight) {
        setPadding(getPaddingLeft(), getPaddingTop(), paddingRight, getPaddingBottom());
    }

    public void setPrecise(int precision) {
        if (precision != this.precise) {
            this.precise = precision;
            if (!this.crossState) {
                invalidate();
            }
        }
    }

    /**
     * Animator target for the spring-back; it only stores the offset and redraws.
     */
    public void setScrollX(float scrollX) {
        this.scrollOffset = scrollX;
        invalidate();
    }

    /**
     * A null stock makes this a no-op. Main renderers take the data only in K-line mode and lower
     * renderers only outside it, and no redraw is asked for while the crosshair is shown.
     */
    public void setIndexData(StockQuote stock, boolean isKLine, List<UPMarketIndexData> data) {
        if (stock != null) {
            this.precise = stock.precise;
            for (IndicatorRender render : this.renderers) {
                if ((render instanceof KLineRender) || (render instanceof IndexRenderer)) {
                    if (isKLine) {
                        render.setIndexData(data);
                    }
                } else if (!isKLine) {
                    render.setIndexData(data);
                }
            }
            if (!this.crossState) {
                invalidate();
            }
        }
    }

    /**
     * The viewport's total is set from the list size, or 0 for null, before every renderer gets
     * the bars.
     */
    public void setKlineData(StockQuote stock, int type, List<UPMarketKLineData> data) {
        if (stock != null) {
            this.precise = stock.precise;
            this.renderManager.setTotalCount(data == null ? 0 : data.size());
            for (IndicatorRender render : this.renderers) {
                render.setKlineData(type, data);
            }
            if (!this.crossState) {
                invalidate();
            }
        }
    }

    public void setMinuteData(StockQuote stock, int day, List<UPMarketMinuteData> data) {
        if (stock != null) {
            this.precise = stock.precise;
            for (IndicatorRender render : this.renderers) {
                render.setMinuteData(day, data, stock.setCode);
            }
            if (!this.crossState) {
                invalidate();
            }
        }
    }

    public void setPriceInfo(double price, double change) {
        this.newPrice = price;
        this.changeValue = change;
        invalidate();
    }

    /**
     * Steps the visible bar count up to the next level among 60, 120, 240, 360 and 500; counts of
     * 500 or more are kept. Example: 100 visible bars become 120.
     */
    public void zoomIn() {
        int curCount = this.renderManager.getVisibleCount();
        if (curCount < 60) {
            curCount = 60;
        } else if (curCount < 120) {
            curCount = 120;
        } else if (curCount < 240) {
            curCount = 240;
        } else if (curCount < 360) {
            curCount = 360;
        } else if (curCount < 500) {
            curCount = 500;
        }
        this.renderManager.scaleTo(curCount);
    }
    /**
     * Among these methods, only onCrossStateChanged and onTopClick are called by the view.
     */
    public interface TrendCallback {
        void onCrossStateChanged(boolean crossState);

        void onDataReset();

        void onIndexSelected(boolean isVolume, int pointIndex);

        void onRecordsSelected(List<TitleBarView.TitleItem> recordList);

        void onTopClick();
    }
}
