/*
 * PopupWindow that, on each show, first adds a separate colored mask view as a sub-window of the
 * anchor's window, dimming a rectangle behind the popup. The rectangle starts as the whole display
 * and is narrowed by anchor views: each setter stores a weak reference and turns the view's window
 * position into one or more bounds. Just before the mask is added, applyAnchors re-reads any
 * anchor whose bound is still 0, the bounds become the mask's position and size, and dismiss
 * removes the mask together with the popup.
 */
package com.talladex.base.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.talladex.base.R;

import java.lang.ref.WeakReference;

public class MaskPopupWindow extends PopupWindow {
    /**
     * Scratch buffer shared by all anchor setters for getLocationInWindow results.
     */
    private int[] location = new int[2];
    private Activity activity;

    private View maskView;
    private WindowManager windowManager;

    private int screenWidth;
    private int screenHeight;
    /**
     * -1 means no custom style, so resolveAnimationStyle falls back to R.style.DarkAnimation.
     */
    private int animationStyle = -1;

    /**
     * Weak references, so the popup does not keep anchor views alive; a cleared reference is
     * skipped when anchors are re-applied.
     */
    private WeakReference<View> leftAnchor;
    private WeakReference<View> rightAnchor;
    private WeakReference<View> topAnchor;
    private WeakReference<View> bottomAnchor;
    private WeakReference<View> areaAnchor;

    /**
     * Set when the mask is added and cleared in dismiss, so the mask is added at most once per
     * show and removed only when it is present.
     */
    private boolean maskShown = false;

    private int leftBound, rightBound, topBound, bottomBound;

    public MaskPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
        if (contentView != null) {
            // The content view's context must be an Activity; getStatusBarHeight later reads that
            // activity's window.
            activity = (Activity) contentView.getContext();
            windowManager = (WindowManager) contentView.getContext().getSystemService(Context.WINDOW_SERVICE);
            maskView = new View(contentView.getContext());
            maskView.setLayoutParams(
                            new FrameLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT
                            )
            );
            // Default mask is a translucent black; setMaskColor can replace it.
            maskView.setBackgroundColor(Color.parseColor("#a0000000"));

            DisplayMetrics metrics = new DisplayMetrics();
            // Display size is read once here and used by resetBounds as the default right and
            // bottom bounds.
            windowManager.getDefaultDisplay().getMetrics(metrics);
            screenWidth = metrics.widthPixels;
            screenHeight = metrics.heightPixels;
            resetBounds();
        }
    }

    /**
     * The area anchor runs last, so when it applies it overwrites the bounds set by the other
     * four.
     */
    private void applyAnchors() {
        applyRightAnchor();
        applyLeftAnchor();
        applyTopAnchor();
        applyBottomAnchor();
        applyAreaAnchor();
    }

    private void applyBottomAnchor() {
        if (bottomAnchor != null) {
            View anchor = bottomAnchor.get();
            // Only a bound still at 0 is re-read, as when the location was taken before the view
            // had been placed; any nonzero bound is kept.
            if (anchor != null && bottomBound == 0) {
                setBottomAnchor(anchor);
            }
        }
    }


    private void applyTopAnchor() {
        if (topAnchor != null) {
            View anchor = topAnchor.get();
            if (anchor != null && topBound == 0) {
                setTopAnchor(anchor);
            }
        }
    }

    private void applyAreaAnchor() {
        if (areaAnchor != null) {
            View anchor = areaAnchor.get();
            // Re-read when either right or bottom is 0, and setAreaAnchor then replaces all four
            // bounds.
            if (anchor != null && (rightBound == 0 || bottomBound == 0)) {
                setAreaAnchor(anchor);
            }
        }
    }

    private void applyRightAnchor() {
        if (rightAnchor != null) {
            View anchor = rightAnchor.get();
            if (anchor != null && rightBound == 0) {
                setRightAnchor(anchor);
            }
        }
    }

    private void applyLeftAnchor() {
        if (leftAnchor != null) {
            View anchor = leftAnchor.get();
            if (anchor != null && leftBound == 0) {
                setLeftAnchor(anchor);
            }
        }
    }

    private int resolveAnimationStyle() {
        return animationStyle == -1 ? R.style.DarkAnimation : animationStyle;
    }

    private void applyBounds(WindowManager.LayoutParams params) {
        params.x = leftBound;
        params.y = topBound;
        params.width = rightBound - leftBound;
        // Height adds the top of the visible display frame. Example: top bound 200, bottom bound
        // 1000 and frame top 60 give a height of 860.
        params.height = bottomBound - topBound + getStatusBarHeight();
    }

    private int adjustWindowFlags(int inFlags) {
        // Clears a fixed set of flag bits, wider on API 11 and later, and forces not-focusable and
        // not-touchable, so the mask neither takes focus nor receives touches.
        return (inFlags & (Build.VERSION.SDK_INT >= 11 ? ~0x00868218 : ~0x00068218)) | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
    }

    private WindowManager.LayoutParams createLayoutParams(IBinder token) {
        WindowManager.LayoutParams p = new WindowManager.LayoutParams();
        p.gravity = Gravity.START | Gravity.TOP;
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.height = WindowManager.LayoutParams.MATCH_PARENT;
        p.format = PixelFormat.TRANSLUCENT;
        p.flags = adjustWindowFlags(p.flags);
        p.type = WindowManager.LayoutParams.LAST_SUB_WINDOW;
        p.token = token;
        p.softInputMode =  WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED;
        return p;
    }

    /**
     * Top inset of the activity decor view's visible frame, in pixels.
     */
    private int getStatusBarHeight() {
        Rect r = new Rect();
        this.activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        return r.top;
    }

    private void showMask(View anchor) {
        // showMask must run before super shows the popup, since afterwards isShowing is true and
        // the mask would be skipped; the same check stops repeated shows from adding it twice.
        if (!maskShown && !isShowing() && getContentView() != null) {
            applyAnchors();
            // add window
            if (maskView != null) {
                // The sub-window type needs the anchor's window token, so the anchor must already
                // be attached to a window.
                WindowManager.LayoutParams params = createLayoutParams(anchor.getWindowToken());
                applyBounds(params);
                params.windowAnimations = resolveAnimationStyle();
                windowManager.addView(maskView, params);
                maskShown = true;
            }

        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (maskView != null && maskShown) {
            windowManager.removeViewImmediate(maskView);
            maskShown = false;
        }
    }

    /**
     * The anchor's top edge becomes the bottom bound, so the mask stops where the anchor begins; a
     * view not yet laid out yields 0, which applyAnchors retries.
     */
    public void setBottomAnchor(View bottomAnchor) {
        this.bottomAnchor = new WeakReference<>(bottomAnchor);
        bottomAnchor.getLocationInWindow(location);
        this.bottomBound = location[1];
    }

    public void setTopAnchor(View topAnchor) {
        this.topAnchor = new WeakReference<>(topAnchor);
        topAnchor.getLocationInWindow(location);
        // The top bound is the anchor's bottom edge, so the mask starts just below it.
        this.topBound = location[1] + topAnchor.getHeight();
    }

    /**
     * After a reset only left and top anchors are re-read by applyAnchors, because right and
     * bottom are now the screen size rather than 0.
     */
    public void resetBounds() {
        leftBound = 0;
        rightBound = screenWidth;
        bottomBound = screenHeight;
        topBound = 0;
    }

    public void setLeftAnchor(View leftAnchor) {
        this.leftAnchor = new WeakReference<>(leftAnchor);
        leftAnchor.getLocationInWindow(location);
        // The left bound is the anchor's right edge.
        this.leftBound = location[0] + leftAnchor.getWidth();
    }

    /**
     * The mask covers exactly the anchor's rectangle. Example: an anchor at (40, 300) sized 200 by
     * 100 gives bounds 40 to 240 across and 300 to 400 down.
     */
    public void setAreaAnchor(View anchor) {
        this.areaAnchor = new WeakReference<>(anchor);
        anchor.getLocationInWindow(location);
        this.leftBound = location[0];
        this.rightBound = location[0] + anchor.getWidth();
        this.bottomBound = location[1] + anchor.getHeight();
        this.topBound = location[1];
    }

    public void setRightAnchor(View rightAnchor) {
        this.rightAnchor = new WeakReference<>(rightAnchor);
        rightAnchor.getLocationInWindow(location);
        // The right bound is the anchor's left edge.
        this.rightBound = location[0];
    }

    public int getCustomAnimationStyle() {
        return animationStyle;
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        showMask(anchor);
        super.showAsDropDown(anchor, xoff, yoff);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        showMask(parent);
        super.showAtLocation(parent, gravity, x, y);
    }

    /**
     * Resets the bounds and drops every anchor, so later shows dim the full screen until new
     * anchors are set.
     */
    public void releaseAnchors() {
        resetBounds();

        if (leftAnchor != null)
            leftAnchor.clear();
        if (rightAnchor != null)
            rightAnchor.clear();
        if (topAnchor != null)
            topAnchor.clear();
        if (bottomAnchor != null)
            bottomAnchor.clear();
        if (areaAnchor != null)
            areaAnchor.clear();

        areaAnchor = null;
        bottomAnchor = null;
        topAnchor = null;
        rightAnchor = null;
        leftAnchor = null;
    }

    public void setMaskColor(int color) {
        if (maskView != null)
            maskView.setBackgroundColor(color);
    }

    public void setCustomAnimationStyle(int animationStyle) {
        this.animationStyle = animationStyle;
    }
}
