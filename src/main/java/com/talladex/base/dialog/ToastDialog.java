/*
 * Wraps a Dialog that looks like a toast. build inflates the message layout into an undimmed
 * Dialog, and setMessage sets the text, calling build itself if the view is still missing, and
 * chooses a maximum width. show displays the dialog and schedules the Handler runnable to dismiss
 * it two seconds later. The Context must be an Activity: show casts it, and any failure is printed
 * and swallowed.
 */
package com.talladex.base.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.talladex.base.R;

/**
 * Toast-like dialog that dismisses itself two seconds after being shown.
 */
public class ToastDialog {
    /**
     * A Handler built with no arguments binds to the Looper of the constructing thread, so the
     * ToastDialog has to be created on a thread that has one, normally the main thread.
     */
    private Handler handler = new Handler();
    /**
     * The dialog is dismissed even if the Activity finished during the two-second delay, so its
     * window is not left attached. Any exception is caught and ignored.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (isShowing()){
                    dismiss();
                }
            } catch (Exception e) {

            }
        }
    };

    private Context context;
    private Dialog dialog;
    private View view;
    private TextView messageView;

    public ToastDialog(Context context) {
        this.context = context;
    }

    /**
     * Any exception here is printed and ignored, which leaves dialog and messageView null. The
     * next setMessage call then tries build again.
     */
    public ToastDialog build() {
        try {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.dialog_toast, null);
            messageView = view.findViewById(R.id.dialog_message);

            dialog = new Dialog(context, R.style.TFDialog);
            dialog.setContentView(view);
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public ToastDialog setMessage(String defaultMessage) {

        if (messageView == null) {
            build();
        }
        if (messageView != null) {
            messageView.setText(defaultMessage);
            // Messages longer than 20 characters get a limit of 18 ems, and all others get 11. For
            // example, a 25-character message wraps at 18 ems, while a 12-character one wraps at
            // 11.
            if (!TextUtils.isEmpty(defaultMessage) && defaultMessage.length() > 20) {
                messageView.setMaxEms(18);
            } else {
                messageView.setMaxEms(11);
            }
        }
        return this;
    }

    public void show() {
        try {
            // Nothing is shown once the Activity is finishing. If build failed, dialog is null and
            // the resulting exception lands in the catch below.
            if (!((Activity)context).isFinishing()) {
                dialog.show();
                // Removing the pending runnable first restarts the timer: a show at 0s followed by
                // another at 1.5s dismisses the dialog at 3.5s.
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, 2000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
