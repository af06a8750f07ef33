/*
 * Shows a push message as a banner overlay at the top of the screen through a lazily created
 * singleton. attach must run first with an activity: it picks the overlay window type for the
 * Android version and inflates the layout, and show returns early until then. show fills in the
 * texts, installs a touch listener and posts a show message to the Handler, which adds the view
 * and schedules its removal after hideDelay. A tap hides the banner and opens the message via
 * PushMessageDispatcher; an upward swipe of more than 40 pixels only hides it.
 */
package com.talladex.message.push;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talladex.message.R;
import com.talladex.message.model.TFMessage;

/**
 * 推送Toast
 */
public class PushToastWindow {

    private static PushToastWindow sInstance;
    public static final String TOAST_ACTION = "com.hkbeiniu.securities.talladex.push.toast";
    private View rootView;
    private LinearLayout contentLayout;
    private LinearLayout windowLayout;
    private TextView titleView;
    private TextView contentView;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private Activity activity;
    /**
     * Handler message codes. msgHide is also what show removes to cancel a pending auto-hide.
     */
    private final int msgShow = 1;
    private final int msgHide = 0;
    /**
     * Auto-hide delay in milliseconds: 5 * 1000 = 5000, so a banner stays five seconds unless it
     * is dismissed.
     */
    private long hideDelay = 5 * 1000;

    public static PushToastWindow getInstance() {
        if (sInstance == null) {
            sInstance = new PushToastWindow();
        }
        return sInstance;
    }

    public void attach(Activity activity) {
        this.activity = activity;
        // The window manager and layout params come from the last attached activity; calling
        // attach again replaces them and inflates a new root view.
        windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        // From Android 8.0 apps must use TYPE_APPLICATION_OVERLAY. From 9.0 the window may also
        // extend into a display cutout on the short edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
        } else {
            // API 19 to 22 use TYPE_TOAST; below 19 and on 23 to 25 the code falls back to
            // TYPE_PHONE.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            } else {
                layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            }
        }
        // Not focusable, so key input keeps going to the windows behind. Full width with wrapped
        // height gives a strip across the top.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.gravity = Gravity.TOP;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Inflated with no parent because the view is added to the window manager directly.
        rootView = LayoutInflater.from(this.activity).inflate(R.layout.view_notification_window, null);
    }

    /**
     * removeView throws when the view is not attached, so exceptions are caught; this lets show
     * call it unconditionally.
     */
    private void removeToastView() {
        try {
            if (windowManager != null && rootView != null)
                windowManager.removeView(rootView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * addView can throw if the view is already added or the overlay cannot be shown; the exception
     * is only printed.
     */
    private void addToastView() {
        try {
            if (windowManager != null && layoutParams != null && rootView != null)
                windowManager.addView(rootView, layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case msgShow:
                    addToastView();
                    // Each show schedules its own hide. Because show first clears pending hides,
                    // an older timer cannot close a newer banner early.
                    handler.sendEmptyMessageDelayed(msgHide, hideDelay);
                    break;
                case msgHide:
                    removeToastView();
                    break;
            }
        }
    };

    public void show(String title, String content, final Bundle bundle) {
        if (activity == null) {
            return;
        }
        // Cancels the previous banner's timer and detaches its view, since the same root view
        // cannot be added twice.
        handler.removeMessages(msgHide);
        removeToastView();
        contentLayout = rootView.findViewById(R.id.ll_push_content);
        windowLayout = rootView.findViewById(R.id.ll_window);
        titleView = rootView.findViewById(R.id.tv_title);
        contentView = rootView.findViewById(R.id.tv_content);
        contentLayout.setVisibility(View.VISIBLE);
        titleView.setTextColor(0xFF687278);
        contentView.setTextColor(0xFF2C3338);
        // An empty title or content leaves the view's current text in place rather than clearing
        // it.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if (!TextUtils.isEmpty(content)) {
            contentView.setText(content);
        }
        rootView.setOnTouchListener(new View.OnTouchListener() {

            // Touch state belongs to this listener; each show installs a fresh one.
            private float downX;
            private float downY;
            private float upX;
            private float upY;
            private boolean moved;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        downY = event.getY();
                        moved = false;
                        break;
                    case MotionEvent.ACTION_UP:
                        upX = event.getX();
                        upY = event.getY();
                        // Movement over 10 pixels on either axis counts as a swipe. For example,
                        // down at y=100 and up at y=85 differ by 15, which is a swipe.
                        if (Math.abs(downX - upX) > 10 || Math.abs(downY - upY) > 10) {
                            moved = true;
                        }
                        if (!moved) {
                            // A tap hides the banner at once and opens the stored message. If the
                            // bundle holds no message, openMessage does nothing.
                            handler.sendEmptyMessage(msgHide);
                            if (bundle != null) {
                                String taskId = bundle.getString(TFPushIntentService.KEY_TASK_ID);
                                String messageId = bundle.getString(TFPushIntentService.KEY_MESSAGE_ID);
                                TFMessage message = (TFMessage) bundle.getSerializable(PushMessageDispatcher.KEY_MESSAGE);
                                PushMessageDispatcher.openMessage(activity, message);
                            }
                        } else {
                            // 上滑超过 40 像素时收起
                            if (downY - upY > 40) {
                                // downY - upY is positive for an upward swipe: down at 120 and up
                                // at 70 gives 50 > 40, so it hides. Sideways or downward swipes
                                // leave hiding to the timer.
                                handler.sendEmptyMessage(msgHide);
                            }
                        }
                        break;
                }
                // Returning true for every event is what keeps ACTION_UP arriving after
                // ACTION_DOWN.
                return true;
            }
        });
        handler.sendEmptyMessage(msgShow);
    }
}
