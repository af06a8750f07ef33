/*
 * Builds and shows a confirmation dialog for cancelling an order, filled through chained setters
 * that each return the same instance. build() must run first, because it inflates the layout,
 * looks up every view and creates the Dialog. Any setter or show() called before build() would hit
 * a null field. Each of the three buttons runs the caller's listener and then dismisses the
 * dialog.
 */
package com.talladex.trade.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.talladex.trade.R;

/**
 * 撤单确认弹窗
 */
public class CancelOrderDialog {
    private Context context;
    private Dialog dialog;
    private TextView stockNameView;
    private TextView stockCodeView;
    private TextView stockBuyView;
    private TextView stockAmountView;
    private TextView stockPriceView;
    private TextView operateButton;
    private TextView positiveButton;
    private TextView negativeButton;

    /**
     * Only the context is kept here; no views or Dialog exist until build() is called.
     */
    public CancelOrderDialog(Context context) {
        this.context = context;
    }

    public CancelOrderDialog build() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_layout_trade_cancel, null);
        stockNameView = view.findViewById(R.id.stock_name);
        stockCodeView = view.findViewById(R.id.stock_code);
        stockBuyView = view.findViewById(R.id.stock_buy);
        stockAmountView = view.findViewById(R.id.stock_amount);
        stockPriceView = view.findViewById(R.id.stock_price);
        negativeButton = view.findViewById(R.id.btn_neg);
        positiveButton = view.findViewById(R.id.btn_pos);
        operateButton = view.findViewById(R.id.btn_operate);
        // The Dialog uses the TFDialog style, and the inflated view becomes its whole content.
        dialog = new Dialog(context, R.style.TFDialog);
        dialog.setContentView(view);
        return this;
    }

    public CancelOrderDialog setCancelOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public CancelOrderDialog setNegativeListener(final View.OnClickListener listener) {
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller's listener runs before dismiss(), so it still sees the dialog open. A
                // null listener is only noticed here, at click time, as a NullPointerException.
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    public CancelOrderDialog setOperateListener(final View.OnClickListener listener) {
        operateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    public CancelOrderDialog setPositiveListener(final View.OnClickListener listener) {
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    public CancelOrderDialog setAmount(String amount) {
        stockAmountView.setText(amount);
        return this;
    }

    public CancelOrderDialog setBuySellType(String type) {
        // Only the exact string "1" selects the buy wording and the rise colour. Any other value,
        // such as "2" or "", gets the sell wording and the fall colour. A null type throws
        // NullPointerException.
        String buyText = type.equals("1") ? "买入" : "卖出";
        String operate = type.equals("1") ? "撤单后继续买入" : "撤单后继续卖出";
        int color = type.equals("1") ? R.color.quote_rise_color : R.color.quote_fall_color;
        // The colour resource id chosen above is resolved to an actual colour value through the
        // context's resources.
        stockBuyView.setTextColor(context.getResources().getColor(color));
        stockBuyView.setText(buyText);
        operateButton.setText(operate);
        return this;
    }

    public CancelOrderDialog setCode(String code) {
        stockCodeView.setText(code);
        return this;
    }

    public CancelOrderDialog setName(String name) {
        stockNameView.setText(name);
        return this;
    }

    public CancelOrderDialog setPrice(String price) {
        stockPriceView.setText(price);
        return this;
    }

    public void show() {
        // The dialog shows whatever text the setters have put in so far. Setters called later
        // still update the same views.
        dialog.show();
    }
}
