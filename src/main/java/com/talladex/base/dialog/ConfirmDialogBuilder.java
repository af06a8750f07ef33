/*
 * Builds a themed confirm dialog from the dialog_confirm layout, with an optional title, a plain
 * or link-enabled message, an input field with a tip, and confirm and cancel buttons. create must
 * be called first, because it inflates the views and creates the Dialog that every setter writes
 * to. A button configured through its setter runs its listener and then dismisses. show gives any
 * button that was not configured a dismiss-only handler, and it shows the dialog only when the
 * context is an Activity that is not finishing.
 */
package com.talladex.base.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talladex.base.R;
import com.talladex.base.util.MessageDialog;
import com.talladex.base.widget.view.TFClearEditText;

/**
 * 通用弹出框
 */
public class ConfirmDialogBuilder {

    private TextView confirmButton;
    private TextView cancelButton;
    private TextView messageView;
    private LinearLayout editLayout;
    private TFClearEditText editText;
    private RelativeLayout editTipLayout;
    private TextView editTipView;
    private TextView titleView;
    private Display display;
    private Dialog dialog;
    private Context context;


    /**
     * Set by the button setters so that bindDismissListeners keeps their listeners instead of
     * overwriting them with a plain dismiss.
     */
    private boolean confirmButtonSet = false;
    private boolean cancelButtonSet = false;

    public ConfirmDialogBuilder(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Called from show rather than create, so it sees every setter call made in between.
     */
    private void bindDismissListeners() {
        if (!cancelButtonSet) {
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != dialog && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });
        }
        if (!confirmButtonSet) {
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

    public ConfirmDialogBuilder create() {
        // Inflated with no parent, since setContentView makes the Dialog its container.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_confirm, null);

        titleView = view.findViewById(R.id.text_title);
        messageView = view.findViewById(R.id.dialog_message_tv);
        editLayout = view.findViewById(R.id.dialog_edit_layout);
        editText = view.findViewById(R.id.dialog_et);
        editTipLayout = view.findViewById(R.id.edit_tip_layout);
        editTipView = view.findViewById(R.id.edit_tip);
        confirmButton = view.findViewById(R.id.dialog_ok_btn);
        cancelButton = view.findViewById(R.id.dialog_cancel_btn);
        dialog = new Dialog(context, R.style.TFDialog);
        dialog.setContentView(view);


        return this;
    }

    /**
     * Swallows the back key only while the dialog is showing, so back cannot close it; other keys
     * and states pass through as unhandled.
     */
    public ConfirmDialogBuilder disableBackKey() {
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && ConfirmDialogBuilder.this.dialog.isShowing()) {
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

    /**
     * Needs create first; the trimmed result may be empty, which is the same test the confirm
     * button uses to block an empty entry.
     */
    public String getInputText() {
        return editText.getText().toString().trim();
    }

    public boolean isShowing() {
        if (null != dialog && dialog.isShowing()) {
            return true;
        }
        return false;
    }

    public ConfirmDialogBuilder setCancelButton(String text,
                                                final CancelListener cancelListener) {
        cancelButtonSet = true;
        if (TextUtils.isEmpty(text)) {
            cancelButton.setText("取消");
        } else {
            cancelButton.setText(text);
        }
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before the dismissal here, so it sees the dialog still
                // showing.
                if (null != cancelListener) {
                    cancelListener.onClick(v);
                }

                if (null != dialog && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        return this;
    }

    public ConfirmDialogBuilder setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ConfirmDialogBuilder setEditInput(String desc, String hint) {
        if (!TextUtils.isEmpty(desc)) {
            editText.setText(desc);
            // The cursor goes to the end of the text, capped at offset 20: a 30-character desc
            // puts it at 20, a 5-character desc at 5.
            if (desc.length() > 20) {
                editText.setSelection(20);
            } else {
                editText.setSelection(desc.length());
            }
        }
        if (!TextUtils.isEmpty(hint)) {
            editText.setHint(hint);
        }
        editLayout.setVisibility(View.VISIBLE);
        // Clearing these flags lets the window take focus and host the keyboard, and
        // SOFT_INPUT_STATE_VISIBLE asks for the keyboard to open with the window.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        dialog.getWindow().setSoftInputMode(
                android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        editText.requestFocus();
        return this;
    }

    public ConfirmDialogBuilder setTipText(String tip) {
        if (!TextUtils.isEmpty(tip)) {
            editTipView.setText(tip);
        }
        return this;
    }

    public ConfirmDialogBuilder setMessageSpannable(SpannableString msg) {
        messageView.setText(msg);
        // LinkMovementMethod makes clickable spans respond to taps, and the transparent highlight
        // hides the colour flash on a tapped link.
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
        messageView.setVisibility(View.VISIBLE);
        messageView.setGravity(Gravity.LEFT);
        messageView.setHighlightColor(context.getResources().getColor(android.R.color.transparent));
        return this;
    }

    public ConfirmDialogBuilder setMessageText(String message) {
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
        return this;
    }

    public ConfirmDialogBuilder setMessageColor(int color) {
        messageView.setTextColor(color);
        return this;
    }

    public ConfirmDialogBuilder setConfirmButton(String text, final ConfirmListener confirmListener) {
        confirmButtonSet = true;
        if (TextUtils.isEmpty(text)) {
            confirmButton.setText("确认");
        } else {
            confirmButton.setText(text);
        }
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /*
                    编辑框样式，判空
                 */
                if (editLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(editText.getText().toString().trim())) {
                    // Returning here skips both the listener and the dismissal, so the dialog
                    // stays open for input.
                    MessageDialog.show(context, "请输入内容");
                    return;
                }
                if (null != confirmListener) {
                    confirmListener.onClick(v);
                }
                if (null != dialog && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        return this;
    }

    public ConfirmDialogBuilder setTitle(String title) {
        // An empty title hides the view; a later non-empty title sets the text but does not make
        // the view visible again.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }
        return this;
    }


    public void show() {
        try {
            // A non-Activity context makes this cast throw; the exception is caught and printed,
            // and the dialog is not shown.
            Activity activity = (Activity) context;
            if (!activity.isFinishing()) {
                // Dismiss-only handlers are bound just before showing, so they fill in only for
                // buttons still unset at this point.
                bindDismissListeners();
                dialog.show();
            }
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
