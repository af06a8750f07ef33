/*
 * Two-button dialog: the negative button just closes it, and the positive button closes it and
 * then routes to the "1-31" target through TFRouterProxy. Views are looked up in onCreate, which
 * also attaches both click handlers.
 */
package com.talladex.component.view.stock;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.component.R;

public class StockToastDialog extends Dialog implements View.OnClickListener {

    private Context context;

    private TextView titleView;
    private TextView messageView;
    private TextView negButton;
    private TextView posButton;

    private String titleText;
    private String messageText;

    public StockToastDialog(@NonNull Context context) {
        super(context, R.style.TFDialog);
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_neg) {
            dismiss();
        } else if (v.getId() == R.id.btn_pos) {
            // The dialog is dismissed first, then the route runs with the context kept from
            // construction.
            dismiss();
            TFRouterProxy.route("1-31").navigation(context);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested before setContentView, since window features must be set before content is
        // added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_stock_toast);
        titleView = (TextView) findViewById(R.id.dialog_title);
        messageView = (TextView) findViewById(R.id.dialog_message);
        negButton = (TextView) findViewById(R.id.btn_neg);
        posButton = (TextView) findViewById(R.id.btn_pos);

        negButton.setOnClickListener(this);
        posButton.setOnClickListener(this);
    }
}
