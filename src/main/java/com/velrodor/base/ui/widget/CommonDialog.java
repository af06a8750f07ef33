/*
 * Wraps an AlertDialog whose content is a custom layout with title, message, cancel and confirm
 * TextViews. Callers set text and button listeners, then call show(), which hides any of the four
 * views whose text is empty and picks the message color by whether a title exists. Each button
 * runs its listener and then dismisses the dialog, and the other setters pass straight through to
 * the AlertDialog.
 */
package com.velrodor.base.ui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.TextView;

import com.velrodor.base.ui.R;

/**
 * 通用弹框
 */
public class CommonDialog {
    private AlertDialog dialog;
    private Context context;
    private TextView titleView;
    private TextView messageView;
    private TextView cancelView;
    private TextView confirmView;

    public CommonDialog(Context activity) {
        context = activity;
        // The dialog is built on a Holo Light dialog theme wrapped around the given context.
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, android.R.style.Theme_Holo_Light_Dialog));
        View view = View.inflate(activity, R.layout.up_base_ui_dialog_layout, null);
        titleView = (TextView) view.findViewById(R.id.up_base_ui_title);
        messageView = (TextView) view.findViewById(R.id.up_base_ui_message);
        cancelView = (TextView) view.findViewById(R.id.up_base_ui_cancel);
        confirmView = (TextView) view.findViewById(R.id.up_base_ui_confirm);
        builder.setView(view);
        dialog = builder.create();
    }

    public void dismiss() {
        // Any exception from dismiss is swallowed, so this call never throws.
        try {
            dialog.dismiss();
        } catch (Exception e) {
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void setCancelButton(String cancel, final View.OnClickListener l) {
        cancelView.setText(cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The caller's listener runs before the dismiss, while the dialog is still
                // showing; a null listener only dismisses.
                if (l != null) {
                    l.onClick(view);
                }
                dialog.dismiss();
            }
        });
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        dialog.setOnCancelListener(listener);
    }

    public void setCancelable(boolean flag) {
        dialog.setCancelable(flag);
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
    }

    public void setConfirmButton(String confirm, final View.OnClickListener l) {
        confirmView.setText(confirm);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (l != null) {
                    l.onClick(view);
                }
                dialog.dismiss();
            }
        });
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void show() {
        // Visibility is settled just before showing, from whatever text has been set by then.
        applyTextVisibility();
        dialog.show();
    }

    private void applyTextVisibility() {
        // With no title, the message gets the only-message color; otherwise it gets the normal
        // message color.
        if (TextUtils.isEmpty(titleView.getText())) {
            titleView.setVisibility(View.GONE);
            messageView.setTextColor(context.getResources().getColor(R.color.up_base_ui_alert_dialog_only_message_color));
        } else {
            messageView.setTextColor(context.getResources().getColor(R.color.up_base_ui_alert_dialog_message_color));
        }

        // Views are only ever set to GONE here and no method shown makes them visible again, so a
        // field left empty at the first show() stays hidden later.
        if (TextUtils.isEmpty(messageView.getText())) {
            messageView.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(confirmView.getText())) {
            confirmView.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(cancelView.getText())) {
            cancelView.setVisibility(View.GONE);
        }
    }
}
