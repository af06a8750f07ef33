/*
 * Confirmation dialog that shows an optional message and, on confirm, sends the user to the route
 * stored under the "TRADE_REAL_NAME" address key. Mode "2" turns it into a single-button notice.
 * In that mode the cancel button and its divider are hidden, and confirm only dismisses. The
 * constructor stores the message and mode. onCreate applies them to the layout, and onClick reads
 * the mode again when the user confirms.
 */
package com.talladex.trade.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.Postcard;
import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.base.data.config.AddressConfig;
import com.talladex.trade.R;

public class RealNameDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private String message = "";
    private String mode = "";

    private TextView cancelButton;
    private TextView confirmButton;
    private TextView messageView;

    /**
     * The message and mode are only read later, in onCreate and onClick. A null or empty message
     * keeps whatever text the layout already defines.
     */
    public RealNameDialog(@NonNull Context context, String message, String mode) {
        super(context, R.style.TFDialog);
        this.context = context;
        this.message = message;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_ok_btn) {
            dismiss();
            // Dismiss runs first in every case. In mode "2" the dialog then returns here, so
            // confirm behaves like a plain close.
            if (!TextUtils.isEmpty(mode)) {
                if (mode.equals("2")) {
                    return;
                }
            }

            // The same address key is resolved twice: once to build the postcard and once as the
            // navigation path.
            Postcard postcard = TFRouterProxy.route(AddressConfig.getInstance().getUrl("TRADE_REAL_NAME"));
            TFRouterProxy.navigation(context, AddressConfig.getInstance().getUrl("TRADE_REAL_NAME"), postcard);
        } else if (v.getId() == R.id.dialog_cancel_btn) {
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_trade_real_name);

        cancelButton = findViewById(R.id.dialog_cancel_btn);
        confirmButton = findViewById(R.id.dialog_ok_btn);
        messageView = findViewById(R.id.real_name_msg);

        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }
        // Only the exact string "2" hides the cancel button and the line between the buttons. Any
        // other non-empty mode keeps both buttons.
        if (!TextUtils.isEmpty(mode)) {
            if (mode.equals("2")) {
                cancelButton.setVisibility(View.GONE);
                findViewById(R.id.line_between_btn).setVisibility(View.GONE);
            }
        }

        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }
}
