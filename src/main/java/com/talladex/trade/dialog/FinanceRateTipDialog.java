/*
 * Shows a fixed tip dialog in the TFDialog style with no title bar; its OK button dismisses it.
 */
package com.talladex.trade.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talladex.trade.R;

public class FinanceRateTipDialog extends Dialog implements View.OnClickListener {
    private TextView okButton;

    public FinanceRateTipDialog(@NonNull Context context) {
        super(context, R.style.TFDialog);
    }

    @Override
    public void onClick(View v) {
        // Only a click whose view id is the OK button dismisses the dialog. Any other view passed
        // in is ignored.
        if (v.getId() == R.id.dialog_ok_btn) {
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before content is set, so this comes ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_finance_rate_tip);
        okButton = findViewById(R.id.dialog_ok_btn);
        okButton.setOnClickListener(this);
    }


}
