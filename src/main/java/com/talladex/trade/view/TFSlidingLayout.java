/*
 * Lets the user drag the entrust child up and down over the broker view by changing its top margin
 * inside this FrameLayout. onAttachedToWindow finds the entrust view, the broker view and two of
 * the broker's children, and every other method reads them, so the view must be attached first.
 * onInterceptTouchEvent claims a vertical drag when the margin has room that way. onTouchEvent
 * then moves the margin between zero and the broker height, and on release snapToNearest settles
 * it at a resting position. panelTopMargin keeps the last settled margin as the base for each
 * drag.
 */
package com.talladex.trade.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.talladex.base.util.DisplayUtils;
import com.talladex.quote.broker.view.TFStockBrokerView;
import com.talladex.trade.R;

import logging.Logger;

public class TFSlidingLayout extends FrameLayout {

    float downY;
    /**
     * Margin the panel last came to rest at; drag offsets are added to it, so every method that
     * sets the margin updates it too.
     */
    int panelTopMargin = 0;
    /**
     * -1 means no drag is being tracked, and the next ACTION_MOVE becomes the baseline.
     */
    float moveStartY = -1;

    private View entrustView;
    private TFStockBrokerView brokerView;
    private View handicapLayout;
    private View brokerLayout;


    public TFSlidingLayout(Context context) {
        this(context, null);
    }

    public TFSlidingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TFSlidingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    private boolean isSlideEnabled() {
        return true;
    }

    /**
     * A downward finger move (positive delta) is claimed only while the broker view is visible and
     * the margin is still below its height; canSlideDown gates upward moves the same way against
     * zero.
     */
    private boolean canSlideUp() {
        FrameLayout.LayoutParams layoutParams = (LayoutParams) entrustView.getLayoutParams();
        if (brokerView.getVisibility() == View.VISIBLE) {
            return layoutParams.topMargin < brokerView.getHeight();
        }
        return false;
    }

    private boolean canSlideDown() {
        FrameLayout.LayoutParams layoutParams = (LayoutParams) entrustView.getLayoutParams();
        if (brokerView.getVisibility() == View.VISIBLE) {
            return layoutParams.topMargin > 0;
        }
        return false;
    }

    private void logMessage(String msg){
        Logger.e("MF", msg);
    }

    // Moves the entrust panel to the nearest resting position after a drag.
    private void snapToNearest() {
        // Stops come from the handicap area: its height minus a 35dp title and 20dp top gives
        // handicapDiff, and brokerCenterTop sits halfway through that gap.
        FrameLayout.LayoutParams params = (LayoutParams) entrustView.getLayoutParams();
        final int brokerHeight = brokerView.getHeight();
        final int brokerTitleHeight = DisplayUtils.dpToPx(35f);
        final int defaultTop = DisplayUtils.dpToPx(20f);
        final int handicapHeight = handicapLayout.getHeight();
        final int handicapDiff = handicapHeight - brokerTitleHeight - defaultTop;
        final int brokerCenterTop = brokerTitleHeight + defaultTop + handicapDiff / 2;
        final int brokerLayoutHeight = brokerLayout.getHeight();
        boolean showBroker = brokerLayout.getVisibility() == View.VISIBLE;
        // Example with a 300px handicap, 105px title and 60px top: handicapDiff is 135, brokerTOP4
        // is 165+33=198, brokerTOP2_4 is 165+33*3=264 (division first) and brokerCenterTop is 232.
        // A margin of 150 snaps to 0, 220 to 232 and 270 to 300.
        if (brokerView.getCurrentSpeed() != 1) {
            int brokerTOP4 = (brokerTitleHeight + defaultTop) + (handicapDiff) / 4;
            int brokerTOP2_4 = brokerTitleHeight + defaultTop + (handicapDiff) / 4 * 3;
            if (params.topMargin < brokerTOP4){
                params.topMargin = 0;
            } else if (params.topMargin >= brokerTOP4 && params.topMargin < brokerTOP2_4){
                params.topMargin = brokerCenterTop;
            } else if (params.topMargin >= brokerTOP2_4 && params.topMargin < handicapHeight){
                params.topMargin = handicapHeight;
            } else if (showBroker) {
                if (params.topMargin >= (handicapHeight + (brokerLayoutHeight / 2)) && params.topMargin <= brokerHeight){
                    params.topMargin = brokerHeight;
                } else {
                    params.topMargin = handicapHeight;
                }
            } else {
                params.topMargin = 0;
            }

        } else {
            // Only two stops here, split at half the handicap height: with 300px, a margin of 150
            // or more goes to the broker height, anything lower to 0.
            if (params.topMargin >= handicapHeight / 2) {
                params.topMargin = brokerHeight;
            } else {
                params.topMargin = 0;
            }
        }
        panelTopMargin = params.topMargin;
        entrustView.setLayoutParams(params);
    }

    /**
     * Uses brokerCenterTop when the speed is not 1, else 35dp+20dp+24dp = 79dp; handicapLayout
     * must already be laid out, or its height reads 0.
     */
    public void setDefaultPosition() {
        FrameLayout.LayoutParams params = (LayoutParams) entrustView.getLayoutParams();
        final int brokerTitleHeight = DisplayUtils.dpToPx(35f);
        final int defaultTop = DisplayUtils.dpToPx(20f);
        final int handicapHeight = handicapLayout.getHeight();
        final int handicapDiff = handicapHeight - brokerTitleHeight - defaultTop;
        if (brokerView.getCurrentSpeed() != 1) {
            params.topMargin = brokerTitleHeight + defaultTop + (handicapDiff) / 2;
        } else {
            params.topMargin = brokerTitleHeight + defaultTop + DisplayUtils.dpToPx(24f);
        }
        panelTopMargin = params.topMargin;
        entrustView.setLayoutParams(params);
    }

    public void moveToTop(){
        FrameLayout.LayoutParams params = (LayoutParams) entrustView.getLayoutParams();
        params.topMargin = 0;
        panelTopMargin = 0;
        entrustView.setLayoutParams(params);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        entrustView = findViewById(R.id.entrust_view);
        brokerView = (TFStockBrokerView) findViewById(R.id.stock_broker_view);
        handicapLayout = brokerView.findViewById(R.id.handicap_layout);
        brokerLayout = brokerView.findViewById(R.id.broker_layout);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                int top = (int)(event.getY() - downY);
                if (top >0 && isSlideEnabled() && canSlideUp()){
                    return true;
                }
                if (top <0 && isSlideEnabled() && canSlideDown()){
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                snapToNearest();

                entrustView.onTouchEvent(event);
                moveStartY = -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (brokerView.getVisibility() == View.GONE){
                    return false;
                }

                // The first intercepted move only sets the baseline, so the panel does not jump by
                // the distance covered before interception.
                if (moveStartY == -1) {
                    moveStartY = event.getY();
                    break;
                }
                int top = (int)(event.getY() - moveStartY);
                FrameLayout.LayoutParams params = (LayoutParams) entrustView.getLayoutParams();
                Logger.log("slidinglayout", "layoutParams.topMargin::" + params.topMargin + ", top:::" + top);
                // Example: settled at 100 with the finger 40px lower gives 140, applied if it lies
                // within 0 and the broker height; outside that range the margin stays and the
                // entrust view gets the event.
                int newTopMargin = panelTopMargin + top;
                if (newTopMargin >= 0 && newTopMargin <= brokerView.getHeight()){
                    params.topMargin = newTopMargin;
                    entrustView.setLayoutParams(params);
                } else {
                    entrustView.onTouchEvent(event);
                }
                logMessage("top:" + top);
                break;
        }
        return true;
    }
}
