/*
 * Builds a themed dialog from the dialog_operate layout, on an OutsideTouchDialog, with an
 * optional title, a scrollable message and confirm and cancel buttons. create must be called
 * first, because it inflates the views and creates the dialog the setters use. Each button setter
 * makes its button dismiss first and then call the listener, and show gives any button left unset
 * a plain dismiss handler. A press outside the window calls the cancel listener stored by
 * setCancelButton, passing the cancel button as the view.
 */
package com.talladex.base.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.talladex.base.R;

/**
 * 通用弹出框
 */
public class OperateDialogBuilder {

    private TextView confirmButton;
    private TextView cancelButton;
    private TextView titleView;
    private TextView messageView;
    private OutsideTouchDialog dialog;
    private Context context;
    private View divider;

    /**
     * Set by the button setters so that bindDismissListeners leaves those buttons' listeners in
     * place.
     */
    private boolean confirmSet = false;
    private boolean cancelSet = false;

    private ConfirmListener confirmListener;

    /**
     * Read by the outside-touch handler that create installs, at the moment the touch happens, so
     * a listener set after create still receives outside touches.
     */
    private CancelListener cancelListener;


    public OperateDialogBuilder(Context context) {
        this.context = context;
    }

    private void bindDismissListeners() {
        if (!cancelSet) {
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != dialog && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });
        }
        if (!confirmSet) {
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != dialog && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });
        }
    }

    public OperateDialogBuilder create() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_operate, null);
        titleView = view.findViewById(R.id.text_title);
        messageView = view.findViewById(R.id.dialog_message_tv);
        // Lets a message longer than the view's height scroll inside it.
        messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
        confirmButton = view.findViewById(R.id.dialog_ok_btn);
        cancelButton = view.findViewById(R.id.dialog_cancel_btn);
        divider = view.findViewById(R.id.line);
        dialog = new OutsideTouchDialog(context, R.style.TFDialog);
        dialog.setContentView(view);
        // This handler only notifies the cancel listener and does not dismiss; with no cancel
        // listener set, nothing happens here.
        dialog.setOutsideTouchListener(new OutsideTouchDialog.OutsideTouchListener() {
            @Override
            public void onOutsideTouch() {
                if (null != cancelListener) {
                    cancelListener.onClick(cancelButton);
                }
            }
        });
        return this;
    }


    public OperateDialogBuilder disableBackKey() {
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && OperateDialogBuilder.this.dialog.isShowing()) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        return this;
    }

    public void dismiss() {
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public OperateDialogBuilder hideCancelButton() {
        cancelButton.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
        return this;
    }

    public boolean isShowing() {
        if (null != dialog && dialog.isShowing()) {
            return true;
        }
        return false;
    }

    public OperateDialogBuilder setCancelButton(String text,
                                                final CancelListener listener) {
        cancelSet = true;
        if (TextUtils.isEmpty(text)) {
            cancelButton.setText("取消");
        } else {
            cancelButton.setText(text);
        }
        // Stored as well as captured, so outside touches reach the same listener as the cancel
        // button.
        this.cancelListener = listener;
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal comes first, so the listener runs after the dialog has closed.
                if (null != dialog && dialog.isShowing()) {
                    dialog.dismiss();
                }

                if (null != listener) {
                    listener.onClick(v);
                }

            }
        });
        return this;
    }

    public OperateDialogBuilder setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public OperateDialogBuilder setMessage(String message) {
        messageView.setText(message);
        // Messages of up to 20 characters, null or empty are centered; longer ones are
        // left-aligned. A 20-character message is centered and a 21-character one is left-aligned.
        if (TextUtils.isEmpty(message) || message.length() <= 20) {
            messageView.setGravity(Gravity.CENTER);
        } else {
            messageView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }
        return this;
    }


    public OperateDialogBuilder setConfirmButton(String text,
                                                 final ConfirmListener listener) {
        confirmSet = true;
        if (TextUtils.isEmpty(text)) {
            confirmButton.setText("确认");
        } else {
            confirmButton.setText(text);
        }
        this.confirmListener = listener;
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != dialog && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (null != listener) {
                    listener.onClick(v);
                }
            }
        });
        return this;
    }

    public OperateDialogBuilder setTitle(String text) {
        // Only a non-empty title makes the view visible; otherwise the title keeps whatever
        // visibility the layout gives it.
        if (!TextUtils.isEmpty(text)) {
            titleView.setText(text);
            titleView.setVisibility(View.VISIBLE);
        }
        return this;
    }

    /**
     * 标题内容对齐
     *
     * @param gravity "left"/"right"
     */
    public OperateDialogBuilder setTitleGravity(String gravity) {
        // Values other than "left" or "right", including null and empty, leave the current gravity
        // unchanged.
        if (!TextUtils.isEmpty(gravity)) {
            if (gravity.equals("left")) {
                titleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            } else if (gravity.equals("right")){
                titleView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            }
        }
        return this;
    }

    public void show() {
        try {
            // Unlike ConfirmDialogBuilder, there is no Activity or finishing check here; any
            // exception from binding or showing is caught and printed.
            bindDismissListeners();
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface ConfirmListener {
        void onClick(View v);
    }

    public interface CancelListener {
        void onClick(View v);
    }
}
