/*
 * Builds a simple alert with an optional scrolling message and up to two buttons, in builder
 * style: create(), then setters, then show(). Setters record flags and texts, every optional view
 * starts hidden, and show() decides which views to reveal from the flags. When no button was set,
 * show() adds an OK button that only dismisses.
 */
package com.talladex.trade.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.talladex.trade.R;

/**
 * 提醒弹出框
 */
public class TradeAlertDialog {
    private Context context;
    private Dialog dialog;

    /**
     * Set by the setters and read only in updateButtons. They are never cleared, so a reused
     * instance keeps them across show() calls.
     */
    private boolean hasMsg = false;

    private boolean hasPos = false;
    private boolean hasNeg = false;

    private TextView msgText;
    private View line;
    private TextView negButton;
    private TextView posButton;

    public TradeAlertDialog(Context context) {
        this.context = context;
    }

    public TradeAlertDialog create() {
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_layout_trade_alert, null);
        msgText = (TextView)layout.findViewById(R.id.text_msg);
        // Each optional view starts GONE, so only the parts a caller set appear after
        // updateButtons runs.
        msgText.setVisibility(View.GONE);
        // Lets a long message scroll inside the text view instead of stretching the dialog.
        msgText.setMovementMethod(ScrollingMovementMethod.getInstance());
        negButton = (TextView) layout.findViewById(R.id.btn_neg);
        negButton.setVisibility(View.GONE);
        posButton = (TextView) layout.findViewById(R.id.btn_pos);
        posButton.setVisibility(View.GONE);
        line=(View)layout.findViewById(R.id.line);
        line.setVisibility(View.GONE);
        dialog = new Dialog(context, R.style.TFDialog);
        dialog.setContentView(layout);
        return this;
    }

    /**
     * Controls only whether a touch outside closes the dialog. It must follow create(), because
     * that is where dialog is built.
     */
    public TradeAlertDialog setCancelable(boolean flag) {
        dialog.setCanceledOnTouchOutside(flag);
        return this;
    }

    public TradeAlertDialog setMessage(CharSequence msg) {
        hasMsg = true;
        msgText.setText(msg);
        return this;
    }

    /**
     * Same as setMessage but takes a plain string; both mark the message as present.
     */
    public TradeAlertDialog setMessageText(String msg) {
        hasMsg = true;
        msgText.setText(msg);
        return this;
    }

    /**
     * Visibility is settled here, just before display, so the setters may be called in any order
     * after create().
     */
    public void show() {
        updateButtons();
        dialog.show();
    }

    public TradeAlertDialog setNegativeButton(String text, final View.OnClickListener negListener) {
        hasNeg = true;
        if ("".equals(text)) {
            negButton.setText(context.getResources().getString(R.string.cancel));
        } else {
            negButton.setText(text);
        }
        negButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                negListener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    public TradeAlertDialog setPositiveButton(String text, final View.OnClickListener posListener) {
        hasPos = true;
        if ("".equals(text)) {
            posButton.setText(context.getResources().getString(R.string.ok));
        } else {
            posButton.setText(text);
        }
        posButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                posListener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    /**
     * With no button set, one OK button just dismisses. With both set, both buttons and the
     * divider line appear. With only one set, only that button appears. The divider shows only in
     * the two-button case.
     */
    private void updateButtons() {
        if (hasMsg) {
            msgText.setVisibility(View.VISIBLE);
        }

        // No caller action was given, so the listener here does nothing but dismiss.
        if (!hasPos && !hasNeg) {
            posButton.setText(context.getString(R.string.ok));
            posButton.setVisibility(View.VISIBLE);
            posButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }

        if (hasPos && hasNeg) {
            posButton.setVisibility(View.VISIBLE);
            negButton.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
        }

        if (hasPos && !hasNeg) {
            posButton.setVisibility(View.VISIBLE);
        }

        if (!hasPos && hasNeg) {
            negButton.setVisibility(View.VISIBLE);
        }
    }
}
