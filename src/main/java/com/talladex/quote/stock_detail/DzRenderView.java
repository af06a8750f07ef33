/*
 * Draws a stock chart made of a list of IndicatorChart items, with candle and trend renderers in a
 * top main area and all other items in a lower vice area. Each frame lays out both areas, draws
 * each item's content into an offscreen bitmap, copies that bitmap to the screen, draws each
 * item's overlay straight on top, and then draws the cross-hair if it is shown. Touch input is
 * shared between a long-press cross-hair, horizontal drag and two-finger pinch in K-line mode
 * (both passed to a ViewWindow), and an over-scroll offset that springs back when the finger
 * lifts. The ViewWindow reports the visible range back through onRangeChanged, which pushes it to
 * every item. Data setters push quotes and candles to the items and then request a redraw.
 */
package com.talladex.quote.stock_detail;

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
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;

import com.talladex.base.carbon.view.BaseCarbonView;
import com.talladex.base.util.DisplayUtils;
import com.talladex.common.utils.MarketQuoteFormatter;
import com.talladex.quote.R;
import com.talladex.quote.kline.view.TitleBarView;
import com.talladex.tfi_export_new_quote.bean.StockBrief;

import java.util.ArrayList;
import java.util.List;

import net.valvarex.quote.sdk.entity.CandleStick;
import net.valvarex.quote.sdk.entity.Quotation;
import net.valvarex.quote.sdk.entity.TrendDaySet;
import skin.support.content.res.SkinCompatResources;
import font.FontLoader;

public class DzRenderView extends BaseCarbonView implements IndicatorChart.IndicatorCallback, View.OnClickListener, View.OnLongClickListener, ViewWindow.ViewWindowListener {

    /**
     * Read once from MarketQuoteFormatter.isLandscape() at construction and never changed; it is
     * returned by isFullScreen and stops onTradeClick from firing when set.
     */
    private final boolean enabledFlag;
    /**
     * Rebuilt on every onDraw as the full width by 160dp from the top; it stays empty until the
     * first draw.
     */
    public final Rect mainRect;
    /**
     * Set in onDraw to start 25dp below mainRect and run to the bottom of the view.
     */
    public final Rect viceRect;
    private double changeValue;
    private float downX;
    private float downY;
    /**
     * Optional listener; each use is null-checked.
     */
    private DetailCallback kLineWidget;
    private boolean isKLine;
    /**
     * Set by onLongClick and cleared on up or cancel; while set, moves drag the cross-hair instead
     * of scrolling.
     */
    private boolean longPressed;
    private ViewWindow gestureController;
    /**
     * Offscreen layer for the items' drawContent pass; ensureBitmap keeps it the size of the view.
     */
    private Bitmap bitmap;
    private RenderCallback callback;
    /**
     * Draws into the bitmap; recycleBitmap detaches it again.
     */
    private final Canvas canvas;
    private final List<IndicatorChart> items;
    private TrendCrossCallback fenshiWidget;
    private final Runnable hideCrossTask;
    private final Xfermode clearXfermode;
    private boolean crossShown;
    /**
     * Last value passed to the cross window listeners, or -1 when no cross window has been placed
     * yet.
     */
    private int crossIndex;
    private Animator scrollAnimator;
    private int touchSlop;
    private boolean scrolling;
    private boolean touchInMain;
    /**
     * Finger distance at the first two-pointer move; 0 means no pinch baseline has been taken in
     * this gesture.
     */
    private float pinchStartDistance;
    private boolean pinching;
    /**
     * Rubber-band offset while dragging past either end of the data; negative past the end,
     * positive past the start.
     */
    private float scrollOffset;
    /**
     * Last touch position in view coordinates; drawCrossLine clamps it in place into the chart
     * areas.
     */
    private final PointF touchPoint;
    private int precise;
    private double newPrice;
    /**
     * Created only in onFinishInflate, so drawing needs the view to have been inflated first.
     */
    private Paint paint;


    /**
     * Of these methods, this view calls only onCrossStateChanged and onTradeClick.
     */
    public interface RenderCallback {
        void onCrossChanged(boolean crossed, int index);

        void onCrossStateChanged(boolean visible);

        void onDataList(List<TitleBarView.TitleItem> items);

        void onReset();

        void onTradeClick();
    }

    public DzRenderView(final Context context) {
        this(context, null);
    }

    public DzRenderView(final Context context, final AttributeSet set) {
        super(context, set);
        this.enabledFlag = MarketQuoteFormatter.isLandscape();
        this.mainRect = new Rect();
        this.viceRect = new Rect();
        this.touchPoint = new PointF();
        this.clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        this.canvas = new Canvas();
        this.items = new ArrayList<IndicatorChart>();
        // Hides the cross-hair once it has been left alone for a while
        this.hideCrossTask = new Runnable() {
            @Override
            public void run() {
                DzRenderView.this.crossIndex = -1;
                DzRenderView.this.setCrossState(false);
            }
        };
        this.crossIndex = -1;
    }

    /**
     * Reallocates the bitmap when there is none, it was recycled, or the view size changed;
     * otherwise it clears the pixels with a CLEAR transfer mode and then restores the paint's
     * previous mode, so the paint is left as it was.
     */
    private void ensureBitmap() {
        if (this.bitmap == null || this.bitmap.isRecycled() || this.getWidth() != this.bitmap.getWidth() || this.getHeight() != this.bitmap.getHeight()) {
            this.recycleBitmap();
            this.bitmap = Bitmap.createBitmap(this.getWidth(), this.getHeight(), Bitmap.Config.ARGB_8888);
            this.canvas.setBitmap(this.bitmap);
        } else {
            final Xfermode xfermode = this.paint.getXfermode();
            this.paint.setXfermode(this.clearXfermode);
            this.canvas.drawPaint(this.paint);
            this.paint.setXfermode(xfermode);
        }
    }

    // Springs the over-scroll offset back to rest
    private void animateScrollBack() {
        (this.scrollAnimator = ObjectAnimator.ofFloat(this, "scrollX", new float[] { this.scrollOffset, 0.1f, 0.0f })).setDuration(200L);
        this.scrollAnimator.setInterpolator(new AccelerateInterpolator());
        this.scrollAnimator.start();
    }

    /**
     * Outlines both chart areas with a half-dp divider stroke, then leaves the paint in FILL style
     * for the drawing that follows.
     */
    private void drawBorders(final Canvas canvas, final Paint paint) {
        paint.setColor(SkinCompatResources.getInstance().getColor(R.color.global_divider_color));
        paint.setStrokeWidth(DisplayUtils.dpToPx(0.5f));
        paint.setStyle(Paint.Style.STROKE);
        final Rect mainRect = this.mainRect;
        canvas.drawRect(mainRect.left, mainRect.top, mainRect.right, mainRect.bottom, this.paint);
        final Rect viceRect = this.viceRect;
        canvas.drawRect(viceRect.left, viceRect.top, viceRect.right, viceRect.bottom, this.paint);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Clamps the touch point horizontally to the main area and vertically from the top of the main
     * area to the bottom of the vice area. It draws a horizontal line across the main width and a
     * vertical line from the main top to the view's bottom, then a marker for the area that holds
     * the point.
     */
    private void drawCrossLine(final Canvas canvas, final Paint paint) {
        paint.setColor(this.getResources().getColor(R.color.market_stock_trend_cross_color));
        paint.setStrokeWidth(DisplayUtils.dpToPx(1.0f));
        PointF touchPoint = this.touchPoint;
        final float x = touchPoint.x;
        final Rect mainRect = this.mainRect;
        if (x < mainRect.left) {
            touchPoint.x = mainRect.left;
        }
        else {
            if (x > mainRect.right) {
                touchPoint.x = mainRect.right;
            }
        }
        // The clamped x has been written back into touchPoint, so reading it again here keeps the
        // vertical line and the marker inside the main width.
        touchPoint = this.touchPoint;
        final float y = touchPoint.y;
        if (y < mainRect.top) {
            touchPoint.y = mainRect.top;
        }
        else {
            final float y2 = this.touchPoint.y;
            final Rect viceRect = this.viceRect;
            if (y2 > viceRect.bottom) {
                this.touchPoint.y = viceRect.bottom;
            }
            else if (y2 > mainRect.bottom && y2 < viceRect.top) {
                // a touch in the gap between the charts snaps to the nearer chart
                if (y2 < mainRect.bottom + this.getMainViceMargin() / 2) {
                    this.touchPoint.y = this.mainRect.bottom;
                }
                else {
                    this.touchPoint.y = this.viceRect.top;
                }
            }
        }
        final float y3 = this.touchPoint.y;
        final int halfWidth = this.mainRect.width() / 2;
        canvas.drawLine(mainRect.left, y3, mainRect.right, y3, paint);
        // The vertical line follows the item's snapped position, not the raw finger x.
        final float snapToItemX = this.snapToItemX(touchPoint.x);
        canvas.drawLine(snapToItemX, this.mainRect.top, snapToItemX, this.getHeight(), paint);
        // A point on the main bottom edge itself counts as main.
        this.drawOverlayItems(canvas, paint, touchPoint.y <= this.mainRect.bottom, touchPoint);
    }

    /**
     * Draws one marker only: the first candle or trend item when inMain, otherwise the first other
     * item. The flag passed is whether the point lies in the right half of the main width.
     */
    private void drawOverlayItems(final Canvas canvas, final Paint paint, final boolean inMain, final PointF point) {
        final int halfWidth = this.mainRect.width() / 2;
        final int right = this.mainRect.right;
        for (final IndicatorChart indicatorChart : this.items) {
            if (indicatorChart instanceof CandleChartRenderer || indicatorChart instanceof TrendChartRenderer) {
                if (inMain) {
                    canvas.save();
                    indicatorChart.drawMarker(canvas, paint, this.mainRect.width(), this.mainRect.height(), point.x >= halfWidth, this.mainRect.top, true);
                    canvas.restore();
                    break;
                }
                continue;
            }
            else {
                if (inMain) {
                    continue;
                }
                canvas.save();
                indicatorChart.drawMarker(canvas, paint, this.viceRect.width(), this.viceRect.height(), point.x >= halfWidth, this.viceRect.top, false);
                canvas.restore();
                break;
            }
        }
    }

    /**
     * Overlay pass: drawn straight on the screen canvas after the bitmap, each item translated to
     * the origin of its own area.
     */
    private void drawItems(final Canvas canvas) {
        for (final IndicatorChart indicatorChart : this.items) {
            canvas.save();
            if (indicatorChart instanceof CandleChartRenderer || indicatorChart instanceof TrendChartRenderer) {
                canvas.translate(this.mainRect.left, this.mainRect.top);
                indicatorChart.drawOverlay(canvas, this.paint, this.mainRect.width(), this.mainRect.height());
            }
            else {
                canvas.translate(this.viceRect.left, this.viceRect.top);
                indicatorChart.drawOverlay(canvas, this.paint, this.viceRect.width(), this.viceRect.height());
            }
            canvas.restore();
        }
    }

    /**
     * Content pass into the offscreen bitmap, using the same main/vice area split as drawItems.
     */
    private void drawItemsOverlay(final Canvas canvas) {
        for (final IndicatorChart indicatorChart : this.items) {
            canvas.save();
            if (indicatorChart instanceof CandleChartRenderer || indicatorChart instanceof TrendChartRenderer) {
                canvas.translate(this.mainRect.left, this.mainRect.top);
                indicatorChart.drawContent(canvas, this.paint, this.mainRect.width(), this.mainRect.height());
            }
            else {
                canvas.translate(this.viceRect.left, this.viceRect.top);
                indicatorChart.drawContent(canvas, this.paint, this.viceRect.width(), this.viceRect.height());
            }
            canvas.restore();
        }
    }

    /**
     * Asks the first main-chart item for its position at the view width minus right padding. A
     * negative answer falls back to defaultX; otherwise the chart-relative value is moved into
     * view coordinates by adding mainRect.left. With no main-chart item, defaultX is returned.
     */
    private float snapToItemX(final float defaultX) {
        for (final IndicatorChart indicatorChart : this.items) {
            if (indicatorChart instanceof CandleChartRenderer || indicatorChart instanceof TrendChartRenderer) {
                final float valueAtTouch = indicatorChart.valueAtTouch(this.getWidth() - this.getPaddingRight());
                if (valueAtTouch < 0.0f) {
                    break;
                }
                return valueAtTouch + this.mainRect.left;
            }
        }
        return defaultX;
    }

    private boolean isTouchInMainRect() {
        return this.mainRect.contains((int) this.touchPoint.x, (int) this.touchPoint.y);
    }

    private boolean isTouchInViceRect() {
        return this.viceRect.contains((int) this.touchPoint.x, (int) this.touchPoint.y);
    }

    /**
     * Always false outside K-line mode, so in trend mode a down event never claims the gesture and
     * drags and pinches never start.
     */
    private boolean isTouchInMainArea(final int x, final int y) {
        return this.isKLine && this.mainRect.contains(x, y);
    }

    // Picks on which side the cross window is shown, keeping it away from the screen edges
    private void updateCrossIndex() {
        // Only the first candle or trend item is used. The first argument tells each listener
        // whether the chosen value differs from the last one, and the stored value is updated only
        // after both listeners are told.
        for (final IndicatorChart indicatorChart : this.items) {
            if (indicatorChart instanceof CandleChartRenderer || indicatorChart instanceof TrendChartRenderer) {
                int crossIndex;
                // For example, with a 120dp margin equal to 360px and a 1080px wide main area, x =
                // 800 gives 3 and x = 300 gives 5, while x = 500 keeps the previous value.
                if (this.touchPoint.x + DisplayUtils.dpToPx(120.0f) >= this.mainRect.width()) {
                    crossIndex = 3;
                }
                else if (this.touchPoint.x - DisplayUtils.dpToPx(120.0f) <= 0.0f) {
                    crossIndex = 5;
                }
                else {
                    crossIndex = this.crossIndex;
                    if (crossIndex == -1) {
                        crossIndex = 3;
                    }
                }
                if (this.kLineWidget != null) {
                    this.kLineWidget.onMarkersUpdated(this.crossIndex != crossIndex, crossIndex, indicatorChart.getMarkers(this.mainRect.width()));
                }
                if (this.fenshiWidget != null) {
                    this.fenshiWidget.updateCrossWindow(this.crossIndex != crossIndex, crossIndex, indicatorChart.getMarkers(this.mainRect.width()));
                }
                this.crossIndex = crossIndex;
                break;
            }
        }
    }

    /**
     * Called by the ViewWindow when dragging or rescaling changes the visible slice; every item
     * gets the same start, end and scale.
     */
    @Override
    public void onRangeChanged(final int rangeStart, final int rangeEnd, final float rangeScale) {
        for (final IndicatorChart indicatorChart : this.items) {
            indicatorChart.setRange(rangeStart, rangeEnd, rangeScale);
        }
        this.invalidate();
    }

    @Override
    public boolean hasTouch() {
        return this.crossShown;
    }

    @Override
    public boolean isFullScreen() {
        return this.enabledFlag;
    }

    /**
     * Duplicates are ignored; new items are bound to the ViewWindow, so the view must have
     * finished inflating first.
     */
    public void addItem(final IndicatorChart indicatorChart) {
        if (!this.items.contains(indicatorChart)) {
            this.items.add(indicatorChart);
            this.gestureController.applyTo(indicatorChart);
        }
    }

    /**
     * Also hides the cross-hair, so the listeners get reset or hide calls even if it was already
     * hidden.
     */
    public void clearItems() {
        this.items.clear();
        this.setCrossState(false);
    }

    @Override
    public double getChangeValue() {
        return this.changeValue;
    }

    @Override
    public int getMainMarginTop() {
        return this.mainRect.top;
    }

    @Override
    public int getMainViceMargin() {
        return this.viceRect.top - this.mainRect.bottom;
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
        return this.touchPoint.x - this.mainRect.left;
    }

    @Override
    public float getIndicatorOffset(final IndicatorChart indicatorChart) {
        if (indicatorChart instanceof CandleChartRenderer || indicatorChart instanceof TrendChartRenderer) {
            return this.touchPoint.y - this.mainRect.top;
        }
        return this.touchPoint.y - this.viceRect.top;
    }

    /**
     * Safe to call repeatedly; the next ensureBitmap allocates a new bitmap.
     */
    public void recycleBitmap() {
        if (this.bitmap != null) {
            this.bitmap.recycle();
            this.bitmap = null;
        }
        this.canvas.setBitmap(null);
    }

    @Override
    public void onClick(final View view) {
        if (this.scrolling) {
            return;
        }
        if (this.crossShown) {
            // Cancels the pending auto-hide before hiding now.
            this.removeCallbacks(this.hideCrossTask);
            this.setCrossState(false);
            return;
        }
        if (this.isTouchInMainRect()) {
            if (this.callback != null && !this.enabledFlag) {
                this.callback.onTradeClick();
            }
            return;
        }
        if (this.isTouchInViceRect() && this.kLineWidget != null) {
            this.kLineWidget.onNoData();
        }
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        // Holds the same lock as updateTrendData, so item data is not swapped in the middle of a
        // frame.
        synchronized (this) {
            final int mainViceMargin = DisplayUtils.dpToPx(25.0f);
            final int contentHeight = this.getMeasuredHeight() - this.getPaddingTop() - this.getPaddingBottom();
            final boolean fullScreen = this.enabledFlag;
            final int mainHeight = DisplayUtils.dpToPx(160.0f);
            // Layout is recalculated on every frame from the current size, so the rects always
            // match the latest width and height.
            this.mainRect.set(0, 0, this.getWidth(), mainHeight);
            final Rect viceRect = this.viceRect;
            final Rect mainRect = this.mainRect;
            viceRect.set(mainRect.left, mainRect.bottom + mainViceMargin, this.getWidth(), this.getHeight());
            this.drawBorders(canvas, this.paint);
            this.ensureBitmap();
            this.drawItemsOverlay(this.canvas);
            // Content is copied to the screen before drawItems, so overlays and the cross-hair end
            // up above it.
            canvas.drawBitmap(this.bitmap, 0.0f, 0.0f, this.paint);
            this.drawItems(canvas);
            if (this.crossShown) {
                this.drawCrossLine(canvas, this.paint);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.setOnLongClickListener(this);
        this.setOnClickListener(this);
        (this.paint = new Paint()).setAntiAlias(true);
        this.paint.setTypeface(FontLoader.getInstance(this.getContext()).getTypeface(this.getContext(), "fonts/D-DINExp.otf"));
        this.touchSlop = ViewConfiguration.get(this.getContext()).getScaledTouchSlop();
        (this.gestureController = new ViewWindow()).setListener(this);
    }

    @Override
    public boolean onLongClick(final View view) {
        if (this.scrolling || this.pinching) {
            return false;
        }
        this.longPressed = true;
        this.getParent().requestDisallowInterceptTouchEvent(true);
        this.removeCallbacks(this.hideCrossTask);
        this.setCrossState(true);
        this.updateCrossIndex();
        return true;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent motionEvent) {
        // Any new touch stops the spring-back at once, leaving scrollOffset wherever the animation
        // had reached.
        if (this.scrollAnimator != null && this.scrollAnimator.isRunning()) {
            this.scrollAnimator.cancel();
        }
        // The action is masked to its low byte so pointer events of a multi-touch gesture fall to
        // the default branch; 0, 2, 1 and 3 are down, move, up and cancel.
        switch (motionEvent.getAction() & 0xFF) {
            default: {
                return super.onTouchEvent(motionEvent);
            }
            case 0: {
                this.downX = motionEvent.getX();
                this.downY = motionEvent.getY();
                this.pinchStartDistance = 0.0f;
                // A down in the main area claims the gesture from the parent. If the cross-hair is
                // up, the event is consumed without calling super, so this gesture cannot become a
                // click or long press.
                if (this.touchInMain = this.isTouchInMainArea((int) this.downX, (int) this.downY)) {
                    this.getParent().requestDisallowInterceptTouchEvent(true);
                    if (this.crossShown) {
                        this.setCrossState(false);
                        return true;
                    }
                }
            }
            // a down event goes on with the move handling below
            case 2: {
                this.touchPoint.set(motionEvent.getX(), motionEvent.getY());
                if (this.longPressed) {
                    this.updateCrossIndex();
                    this.invalidate();
                }
                else if (this.touchInMain) {
                    if (motionEvent.getPointerCount() == 2) {
                        final float pinchDx = motionEvent.getX(0) - motionEvent.getX(1);
                        final float pinchDy = motionEvent.getY(0) - motionEvent.getY(1);
                        // For example, a pinch that starts 200px apart and widens to 260px
                        // rescales by 1.3; changes under 10px are ignored as jitter.
                        final float distance = (float) Math.sqrt(pinchDx * pinchDx + pinchDy * pinchDy);
                        if (this.pinchStartDistance == 0.0f) {
                            this.pinchStartDistance = distance;
                            // The index under the midpoint of the two fingers is saved so the
                            // rescale can be anchored there.
                            this.gestureController.saveState(this.gestureController.indexAtOffset(this.mainRect.width(), (motionEvent.getX(0) + motionEvent.getX(1)) / 2.0f - this.mainRect.left));
                        }
                        else if (Math.abs(distance - this.pinchStartDistance) >= 10.0f) {
                            this.pinching = true;
                            this.gestureController.rescale(distance / this.pinchStartDistance);
                        }
                    }
                    if (!this.pinching) {
                        final float dx = motionEvent.getX() - this.downX;
                        final float dy = motionEvent.getY() - this.downY;
                        // Before slop is crossed, dx and dy are measured from the down point; a
                        // mainly vertical move gives interception back to the parent, a mainly
                        // horizontal one starts scrolling.
                        if (!this.scrolling) {
                            if (Math.abs(dy) > this.touchSlop && Math.abs(dy) > Math.abs(dx)) {
                                this.getParent().requestDisallowInterceptTouchEvent(false);
                            }
                            else if (Math.abs(dx) > this.touchSlop && Math.abs(dy) < Math.abs(dx)) {
                                this.scrolling = true;
                                this.gestureController.resetOffset();
                            }
                        }
                        if (this.scrolling) {
                            // The down point is reset on each scroll move, so from here on dx is
                            // the delta since the previous event.
                            this.downX = motionEvent.getX();
                            this.downY = motionEvent.getY();
                            final float scrollOffset = this.scrollOffset;
                            final float newOffset = scrollOffset + dx;
                            float dragDistance;
                            // At the end of the data, a leftward pull (for example 0 + -30) goes
                            // into the offset, not the window; pulling back past zero clears the
                            // offset and passes the whole delta on as a drag.
                            if (this.gestureController.isAtEnd()) {
                                if (newOffset < 0.0f) {
                                    this.scrollOffset = newOffset;
                                    dragDistance = 0.0f;
                                }
                                else if (this.scrollOffset < 0.0f) {
                                    this.scrollOffset = 0.0f;
                                    dragDistance = dx;
                                }
                                else {
                                    dragDistance = dx;
                                }
                            }
                            else {
                                dragDistance = dx;
                            }
                            // The same rule mirrored for the start of the data with positive
                            // offsets.
                            if (this.gestureController.isAtStart()) {
                                if (newOffset > 0.0f) {
                                    this.scrollOffset = newOffset;
                                    dragDistance = 0.0f;
                                }
                                else if (this.scrollOffset > 0.0f) {
                                    this.scrollOffset = 0.0f;
                                    dragDistance = dx;
                                }
                            }
                            if (dragDistance == 0.0f) {
                                // pulling past an edge moves only a third of the finger's way
                                if (Math.abs(newOffset) > Math.abs(scrollOffset)) {
                                    this.scrollOffset = scrollOffset + dx / 3.0f;
                                }
                                this.invalidate();
                            }
                            // When the offset took the movement, dragDistance is 0 and the window
                            // does not move.
                            this.gestureController.dragBy(-dragDistance, this.mainRect.width());
                        }
                    }
                }
                return super.onTouchEvent(motionEvent);
            }
            case 3:
            case 1: {
                this.getParent().requestDisallowInterceptTouchEvent(false);
                if (this.scrolling || this.pinching) {
                    // Turning the event into a cancel before it reaches super stops a finished
                    // drag or pinch from also firing a click.
                    motionEvent.setAction(3);
                }
                if (this.scrollOffset != 0.0f) {
                    this.animateScrollBack();
                }
                this.longPressed = false;
                this.scrolling = false;
                this.pinching = false;
                this.touchInMain = false;
                if (this.crossShown) {
                    // Schedules the 10 second auto-hide whenever the finger lifts with the
                    // cross-hair shown.
                    this.postDelayed(this.hideCrossTask, 10000L);
                }
                return super.onTouchEvent(motionEvent);
            }
        }
    }

    /**
     * A null quotation drops the whole update. A null list sets the ViewWindow's count to 0 and is
     * still passed to the items. No redraw is requested while the cross-hair is shown.
     */
    public void updateKLineData(final Quotation quotation, final int type, final List<CandleStick> list) {
        if (quotation == null) {
            return;
        }
        this.precise = quotation.getDec();
        this.gestureController.setMaxCount((list != null) ? list.size() : 0);
        for (final IndicatorChart indicatorChart : this.items) {
            indicatorChart.setData(type, list);
        }
        if (!this.crossShown) {
            this.invalidate();
        }
    }

    /**
     * A null quotation keeps the previous precision but still reaches the items; this update holds
     * the same lock as onDraw.
     */
    public void updateTrendData(final int type, final TrendDaySet set, final StockBrief stockBrief, final Quotation quotation) {
        if (quotation != null) {
            this.precise = quotation.getDec();
        }
        synchronized (this) {
            for (final IndicatorChart indicatorChart : this.items) {
                indicatorChart.setDetailData(type, set, stockBrief, quotation);
            }
            if (!this.crossShown) {
                this.invalidate();
            }
        }
    }

    /**
     * Redraws even while the cross-hair is shown, unlike the data setters.
     */
    public void setPriceInfo(final double newPrice, final double changeValue) {
        this.newPrice = newPrice;
        this.changeValue = changeValue;
        this.invalidate();
    }

    public void setCallback(final RenderCallback callback) {
        this.callback = callback;
    }

    /**
     * Hiding always tells both widgets to reset, even when the cross-hair is already hidden; the
     * callback and redraw happen only on a real change.
     */
    public void setCrossState(final boolean crossShown) {
        if (!crossShown) {
            if (this.kLineWidget != null) {
                this.kLineWidget.onReset();
            }
            if (this.fenshiWidget != null) {
                this.fenshiWidget.hideCrossWindow();
            }
        }
        if (this.crossShown == crossShown) {
            return;
        }
        this.crossShown = crossShown;
        if (this.callback != null) {
            this.callback.onCrossStateChanged(crossShown);
        }
        this.invalidate();
    }

    public void setFenshiWidget(final TrendCrossCallback fenshiWidget) {
        this.fenshiWidget = fenshiWidget;
    }

    public void setIsKLine(final boolean isKLine) {
        this.isKLine = isKLine;
    }

    public void setKLineWidget(final DetailCallback kLineWidget) {
        this.kLineWidget = kLineWidget;
    }

    /**
     * The right padding feeds the width that snapToItemX passes to valueAtTouch.
     */
    public void setPaddingRight(final int paddingRight) {
        this.setPadding(this.getPaddingLeft(), this.getPaddingTop(), paddingRight, this.getPaddingBottom());
    }

    /**
     * An equal value is ignored; a new one redraws only when the cross-hair is hidden.
     */
    public void setPrecise(final int precise) {
        if (precise == this.precise) {
            return;
        }
        this.precise = precise;
        if (!this.crossShown) {
            this.invalidate();
        }
    }

    /**
     * Driven by animateScrollBack; it stores the rubber-band offset and redraws rather than
     * scrolling the view itself.
     */
    public void setScrollX(final float scrollOffset) {
        this.scrollOffset = scrollOffset;
        this.invalidate();
    }
}
