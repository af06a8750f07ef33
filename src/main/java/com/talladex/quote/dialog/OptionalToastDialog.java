/*
 * A titleless dialog with a title, a message and two buttons, built from dialog_optional_toast in
 * onCreate. The negative button only dismisses it. The positive button dismisses it and then
 * navigates to route "1-31" using the context given at construction.
 */
package com.talladex.quote.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.quote.R;

public class OptionalToastDialog extends Dialog implements View.OnClickListener {
    public OptionalToastDialog(@NonNull Context context) {
        // The TFDialog style is applied at construction; the context is kept so the positive
        // button can navigate after dismiss.
        super(context, R.style.TFDialog);
        this.context = context;
    }

    private TextView titleView;
    private TextView messageView;
    private String titleText;
    private String messageText;
    private TextView negativeButton;
    private TextView positiveButton;
    private Context context;

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_neg) {
            dismiss();
        } else if (view.getId() == R.id.btn_pos) {
            dismiss();
            // The stored context is used for navigation because the dialog has already been
            // dismissed at this point.
            TFRouterProxy.route("1-31").navigation(context);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before setContentView adds the content, which
        // is why it comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_optional_toast);
        titleView = (TextView) findViewById(R.id.dialog_title);
        messageView = (TextView) findViewById(R.id.dialog_message);
        negativeButton = (TextView) findViewById(R.id.btn_neg);
        positiveButton = (TextView) findViewById(R.id.btn_pos);
        negativeButton.setOnClickListener(this);
        positiveButton.setOnClickListener(this);
    }
}
