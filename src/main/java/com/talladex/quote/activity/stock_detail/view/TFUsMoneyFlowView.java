/*
 * Draws a bar chart of net money flow per period: inflows rise from a centre zero line in the rise
 * colour and outflows hang below it in the fall colour. setData keeps its own copy of the list,
 * picks bar spacing from the entry count and finds one scale for both directions. onMeasure sizes
 * the plot area, and onDraw lays bars out starting from the list's end while recording each bar's
 * centre. A long press shows a vertical cross line snapped to the touched bar, follows the finger
 * and reports the matching entry to the UsFlowListener. The line hides 10 seconds after a lift, or
 * at the next touch down.
 */
package com.talladex.quote.activity.stock_detail.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.talladex.base.util.CommonUtils;
import com.talladex.base.util.DisplayUtils;
import com.talladex.base.util.ResourceColors;
import com.talladex.quote.R;
import com.talladex.quote.usstockinfo.model.TFUsFlow;
import com.talladex.common.utils.NumberFormatUtil;
import skin.support.content.res.SkinCompatResources;
import font.FontLoader;

import java.util.ArrayList;

/**
 * 美股资金流向
 */
public class TFUsMoneyFlowView extends View implements View.OnLongClickListener {
    /**
     * Static scratch rect shared by all instances and reused to measure each label before it is
     * drawn.
     */
    public static final Rect textBounds = new Rect();
    /**
     * Measured view width; the bar layout and the top, bottom and right axis lines span it.
     */
    protected float chartWidth;
    /**
     * The chart height
     */
    protected float chartHeight;
    /**
     * bottom padding for date labels
     */
    protected float bottomPadding;
    /**
     * The chart plot area rect
     */
    protected RectF plotRect = new RectF();
    /**
     * The bar width
     */
    protected float barWidth;
    /**
     * 柱间距
     */
    protected int barSpacing;
    /**
     * 回弹动画
     */
    private Animator scrollAnimator;
    /**
     * Rebuilt on every onDraw in left-to-right drawing order, so index 0 is the centre of the bar
     * for the last list entry.
     */
    final ArrayList<Float> barCenters = new ArrayList<>();
    private Context context;
    private ArrayList<TFUsFlow> flows;
    private Paint paint;
    /**
     * Record mouse/finger drag start x position
     */
    private float downX;
    /**
     * Record mouse/finger drag start y position
     */
    private float downY;
    /**
     * The x scrolled offset
     */
    private float scrollOffset;
    /**
     * 十字线显示标志
     **/
    private boolean crossVisible;
    /**
     * Holds the position value last passed to the listener by updateCrossIndex, or -1 after the
     * hide task has run.
     */
    private int crossIndex = -1;
    private int textSize;
    /**
     * Static, so every instance shares the colours read by the most recently constructed one.
     */
    private static int riseColor;
    private static int fallColor;
    /**
     * 主力 最大净流入
     **/
    private double maxInflow;
    /**
     * 主力 最大净流出
     **/
    private double maxOutflow;
    /**
     * 最高价格
     */
    private double maxPrice;
    /**
     * 最低价格
     */
    private double minPrice;
    /**
     * Check the long click status
     */
    private boolean longPressed;
    /**
     * Record the touch point of long click operation, show cross view
     */
    private final PointF touchPoint = new PointF();

    /**
     * Lock x dragging state
     */
    private boolean dragLockedX;
    /**
     * Lock y dragging state
     */
    private boolean dragLockedY;
    /**
     * Optional; every call site checks it for null.
     */
    private UsFlowListener listener;

    /**
     * Posted 10 seconds after a lift while the cross is shown, and removed again by a new long
     * press; resetting crossIndex makes the next cross start from the default position.
     */
    private final Runnable hideCrossTask = new Runnable() {
        @Override
        public void run() {
            crossIndex = -1;
            setCrossState(false);
        }
    };
    /**
     * The x dragged distance since touch down
     */
    private float dragDistance;
    public TFUsMoneyFlowView(Context context) {
        this(context, null);
    }

    public TFUsMoneyFlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initResources(context);
    }

    /**
     * Animates the view's scrollX property from scrollOffset through 0.1 to 0 over 200ms, speeding
     * up as it goes.
     */
    @SuppressLint("ObjectAnimatorBinding")
    private void startScrollAnimation() {
        scrollAnimator = ObjectAnimator.ofFloat(this, "scrollX", scrollOffset, 0.1f, 0f);
        scrollAnimator.setDuration(200);
        scrollAnimator.setInterpolator(new AccelerateInterpolator());
        scrollAnimator.start();
    }

    /**
     * Clamps the stored touch point into the plot area, then draws one vertical line from the plot
     * top down to the plot height at the centre of the touched bar, or at the clamped touch x when
     * no bar centre is found.
     */
    private void drawCross(Canvas canvas, Paint paint) {
        paint.setColor(getResources().getColor(R.color.market_stock_trend_cross_color));
        paint.setStrokeWidth(DisplayUtils.dpToPx(1));
        if (touchPoint.x < plotRect.left) {
            touchPoint.x = plotRect.left;
        } else if (touchPoint.x > plotRect.right) {
            touchPoint.x = plotRect.right;
        }

        if (touchPoint.y < plotRect.top) {
            touchPoint.y = plotRect.top;
        } else if (touchPoint.y > plotRect.bottom) {
            touchPoint.y = plotRect.bottom;
        }

        float crossX = getCrossScreenX(touchPoint.x);
        canvas.drawLine(crossX, plotRect.top, crossX, plotRect.height(), paint);
    }

    /**
     * Draws a border around the plot area, a horizontal line at half height (the zero line the
     * bars grow from) and a vertical line at half width. A new Paint is created on every draw.
     */
    private void drawAxes(Canvas canvas) {
        Paint linePaint = new Paint();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(DisplayUtils.dpToPx(0.8f));
        linePaint.setAntiAlias(true);
        linePaint.setColor(ResourceColors.getColor(R.color.dialog_divider_color));

        // 画横抽
        canvas.drawLine(0, 0, chartWidth, 0, linePaint);

        // 画左竖抽
        canvas.drawLine(0, 0, 0, plotRect.height(), linePaint);

        // 画bottom抽
        canvas.drawLine(0, plotRect.height(), chartWidth, plotRect.height(), linePaint);

        // 画右竖抽
        canvas.drawLine(chartWidth, 0, chartWidth, plotRect.height(), linePaint);

        canvas.drawLine(0, plotRect.height() / 2f, plotRect.width(), plotRect.height() / 2f, linePaint);

        canvas.drawLine(plotRect.width() / 2f, 0, plotRect.width() / 2f, plotRect.height(), linePaint);
    }

    /**
     * convert the canvas cross X to real screen cross x
     */
    private float getCrossScreenX(float x) {
        float crossX = getCrossX();
        if (crossX < 0) {
            return x;
        }
        // Bar centres are stored relative to the plot's left edge, so the plot offset is added
        // back.
        return plotRect.left + crossX;
    }

    /**
     * Runs from the constructor; paint and the long-click listener are set up separately in
     * onFinishInflate.
     */
    private void initResources(Context context) {
        this.context = context;
        flows = new ArrayList<>();
        bottomPadding = DisplayUtils.dpToPx(25);
        riseColor = context.getResources().getColor(R.color.quote_rise_color);
        fallColor = context.getResources().getColor(R.color.quote_fall_color);
        textSize = context.getResources().getDimensionPixelSize(R.dimen.text_size_12);
    }

    /**
     * Picks the position value handed to the listener: 3 when the touch is within 120dp of the
     * right edge, 5 when it is within 120dp of the left edge, otherwise the previous value, or 3
     * if there is none. With a 1000px plot at density 3 (120dp = 360px), x=700 gives 3 and x=300
     * gives 5. The first listener argument says whether the value changed.
     */
    private void updateCrossIndex() {
        int position = 3;
        if (touchPoint.x + DisplayUtils.dpToPx(120) >= plotRect.width()) {
            position = 3;
        } else if (touchPoint.x - DisplayUtils.dpToPx(120) <= 0) {
            position = 5;
        } else {
            position = crossIndex == -1 ? 3 : crossIndex;
        }

        if (listener != null) {
            listener.onCrossMoved(crossIndex != position, position, getCurrentData());
        }

        crossIndex = position;
    }

    /**
     * Bars are drawn from the end of the list, so touch index i maps to entry size − 1 − i; with
     * 10 entries the leftmost bar, index 0, is entry 9. Returns null when no cross is shown or the
     * index falls outside the list.
     */
    private TFUsFlow getCurrentData() {
        if (flows == null || flows.isEmpty()) {
            return null;
        }
        int index = getTouchIndex();
        if (index < 0 || index >= flows.size()) {
            return null;
        }
        index = flows.size() - 1 - index;
        return flows.get(index);
    }

    /**
     * Divides the x offset into the plot by one bar plus one gap and truncates; with 78px bars and
     * 20px gaps, x=250 gives 250 / 98 = 2. Touches left of the plot snap to 0, and -1 means the
     * cross is hidden or no bar size is known yet.
     */
    private int getTouchIndex() {
        if (!crossVisible) {
            return -1;
        }
        float x = touchPoint.x - plotRect.left;
        if (x < 0) {
            return 0;
        }
        float barWidthFull = barWidth + barSpacing;
        if (barWidthFull == 0) {
            return -1;
        }
        return (int) (x / barWidthFull);
    }

    /**
     * 获取十字线所在柱的中心x
     */
    public float getCrossX() {
        if (barCenters.isEmpty()) {
            return -1;
        }

        int index = getTouchIndex();
        if (index < 0) {
            return -1;
        }
        // A touch past the last bar, for example near the right edge, is clamped to the last bar.
        if (index > barCenters.size() - 1) {
            index = barCenters.size() - 1;
        }
        return barCenters.get(index);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 绘制边框
        drawAxes(canvas);
        barCenters.clear();
        if (flows == null || flows.isEmpty()) {
            return;
        }
        // 绘制柱
        RectF rect = new RectF();
        // Fills the width with n bars and n + 1 gaps: a 1000px chart with 10 entries and 20px gaps
        // gives (1000 − 220) / 10 = 78px bars.
        barWidth = (chartWidth - barSpacing * (flows.size() + 1)) / flows.size();
        float left = barSpacing;
        float factor = plotRect.height() / 2f;
        // The tallest bar reaches 80% of the half height, leaving 20% of each half empty. With a
        // 400px plot, factor is 200 and maxRange is 160, so an inflow of 250 against a scale of
        // 500 ends at y = 200 − 80 = 120.
        float maxRange = plotRect.height() / 2f - plotRect.height() / 2f * 0.2f;
        // Walks the list backwards, so the last entry becomes the leftmost bar and the first entry
        // the rightmost.
        for (int i = flows.size() - 1; i >= 0; i--) {
            TFUsFlow flow = flows.get(i);
            float bottom = factor;

            if (flow.getNetFlow() >= 0) {
                paint.setColor(riseColor);
                bottom = (float) (factor - maxRange * flow.getNetFlow() / maxInflow);
            } else {
                paint.setColor(fallColor);
                bottom = (float) (factor + maxRange * Math.abs(flow.getNetFlow()) / maxOutflow);
            }

            // The rect starts at the zero line, and its other edge lies above that line for
            // inflows and below it for outflows.
            rect.set(left, factor, left + barWidth, bottom);
            canvas.drawRect(rect, paint);
            barCenters.add(barWidth / 2f + left);
            left += barWidth + barSpacing;
        }

        int padding = DisplayUtils.dpToPx(3);
        // The value labels show the shared scale plus 5%, so 500 becomes 525 at the top, its
        // negative appears at the bottom and 0.00 marks the zero line.
        double maxFlow = maxInflow + maxInflow * 0.05;

        paint.setColor(SkinCompatResources.getInstance().getColor(R.color.global_sup_color));
        paint.setTextSize(textSize);

        String maxText = NumberFormatUtil.formatWithChineseUnit(maxFlow, 2, false);
        String minText = NumberFormatUtil.formatWithChineseUnit(-maxFlow, 2, false);
        paint.getTextBounds(maxText, 0, maxText.length(), textBounds);

        // 日期
        String time = flows.get(flows.size() - 1).getDate();
        String time1 = flows.get(flows.size() / 2).getDate();
        String timeCur = flows.get(0).getDate();
        canvas.drawText(maxText, padding, textBounds.height() + padding, paint);
        canvas.drawText(minText, padding, plotRect.height() - padding, paint);
        canvas.drawText("0.00", padding, plotRect.height() / 2 - padding, paint);
        paint.getTextBounds(time, 0, time.length(), textBounds);
        canvas.drawText(time, padding, plotRect.height() + padding + textBounds.height(), paint);
        paint.getTextBounds(time1, 0, time1.length(), textBounds);
        canvas.drawText(time1, plotRect.width() / 2 - textBounds.width() / 2, plotRect.height() + padding + textBounds.height(), paint);
        paint.getTextBounds(timeCur, 0, timeCur.length(), textBounds);
        canvas.drawText(timeCur, plotRect.width() - padding - textBounds.width(), plotRect.height() + padding + textBounds.height(), paint);

        // 绘制十字线
        if (crossVisible) {
            // draw cross line
            drawCross(canvas, this.paint);
        }
    }

    /**
     * Paint and the long-click listener are created only here, so drawing bars in onDraw depends
     * on the view having been inflated from XML.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        setOnLongClickListener(this);

        paint = new Paint();
        paint.setAntiAlias(true);
        Typeface typeface = FontLoader.getInstance(getContext()).loadTypeface(getContext(), "fonts/D-DINExp.otf");
        paint.setTypeface(typeface);
        paint.setStrokeWidth(2);
    }

    /**
     * Refused while a drag is locked. Otherwise it keeps the parent from intercepting later moves,
     * cancels any pending auto-hide and shows the cross at the touch point that ACTION_DOWN
     * already stored through the fall-through.
     */
    @Override
    public boolean onLongClick(View v) {
        if (dragLockedX || dragLockedY) {
            return false;
        }

        longPressed = true;
        getParent().requestDisallowInterceptTouchEvent(true);

        removeCallbacks(hideCrossTask);

        setCrossState(true);

        updateCrossIndex();
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        chartWidth = getMeasuredWidth();
        chartHeight = getMeasuredHeight();
        // The 25dp strip below the plot area holds the date labels.
        plotRect.set(0, 0, chartWidth, chartHeight - bottomPadding);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 如果正在滚动时，按下手指让其停止滚动
        if (scrollAnimator != null && scrollAnimator.isRunning()) {
            scrollAnimator.cancel();
        }

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // 记录按下的位置
                downX = event.getX();
                downY = event.getY();
                dragDistance = 0;
                getParent().requestDisallowInterceptTouchEvent(true);
                // While the cross is shown, a touch down only hides it and consumes the event, so
                // that tap neither moves the cross nor starts a long press.
                if (crossVisible) {
                    setCrossState(false);
                    return true;
                }
                // fall through
            case MotionEvent.ACTION_MOVE:
                // The touch point is also set on downs, so a long press detected later starts at
                // the down position.
                touchPoint.set(event.getX(), event.getY());
                if (longPressed) {
                    updateCrossIndex();
                    invalidate();
                }
                // Passing the event to View's own handling is what detects the long press and
                // calls onLongClick.
                return super.onTouchEvent(event);

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // 手指抬起时，如有偏移则回弹
                getParent().requestDisallowInterceptTouchEvent(false);
                // A locked drag turns the lift into a cancel before it reaches View's handling, so
                // no click is performed.
                if (dragLockedX || dragLockedY) {
                    // reset touch event status
                    event.setAction(MotionEvent.ACTION_CANCEL);
                }
                if(scrollOffset!=0f){
                    startScrollAnimation();
                }
                // These flags reset on every lift or cancel, so the next gesture starts unlocked
                // and without an active long press.
                longPressed = false;
                dragLockedX = false;
                dragLockedY = false;

                if (crossVisible) {
                    // delay hide cross view for 10 seconds
                    postDelayed(hideCrossTask, 10000);
                }

                break;
            default:
                break;
        }

        return super.onTouchEvent(event);
    }

    /**
     * 显示/隐藏十字线
     */
    public void setCrossState(boolean visible) {
        // onCrossHidden is reported on every hide request, even when the cross is already hidden;
        // only the redraw is skipped when the state does not change.
        if (!visible) {
            if (listener != null) {
                listener.onCrossHidden();
            }
        }

        if (crossVisible == visible) {
            return;
        }
        this.crossVisible = visible;
        invalidate();
    }

    public void setData(ArrayList<TFUsFlow> flows) {
        // A null or empty list returns early and leaves the previous bars and scale in place.
        if (flows == null || flows.isEmpty()) {
            return;
        }
        // The maxima start at -Double.MAX_VALUE so that the first entry of each sign replaces
        // them.
        maxInflow = -Double.MAX_VALUE;
        maxOutflow = -Double.MAX_VALUE;
        maxPrice = -Double.MAX_VALUE;
        minPrice = Double.MAX_VALUE;
        this.flows.clear();
        this.flows.addAll(flows);
        // 计算柱间距
        if (flows.size() <= 5) {
            barSpacing = context.getResources().getDimensionPixelSize(R.dimen.text_size_15);
        } else if (flows.size() <= 20) {
            barSpacing = context.getResources().getDimensionPixelSize(R.dimen.text_size_10);
        } else {
            barSpacing = context.getResources().getDimensionPixelSize(R.dimen.text_size_5);
        }

        for (int i = 0; i < this.flows.size(); i++) {
            TFUsFlow flow = this.flows.get(i);
            if (flow.getNetFlow() >= 0) {
                maxInflow = Math.max(maxInflow, flow.getNetFlow());
            } else if (flow.getNetFlow() < 0) {
                maxOutflow = Math.max(maxOutflow, Math.abs(flow.getNetFlow()));
            }

            maxPrice = Math.max(maxPrice, CommonUtils.parseDoubleSafe(flow.getPrice()));
            minPrice = Math.min(minPrice, CommonUtils.parseDoubleSafe(flow.getPrice()));
        }

        // Both directions end up with the larger of the two maxima, so bars of either sign share
        // one scale: an inflow peak of 300 and an outflow peak of 500 both become 500. With only
        // outflows, the inflow maximum takes the outflow value in the same way.
        maxInflow = Math.max(maxInflow, maxOutflow);
        maxOutflow = Math.max(maxInflow, maxOutflow);

        invalidate();
    }

    public void setFlowListener(UsFlowListener listener) {
        this.listener = listener;
    }
}
