/*
 * Dialog for entering a new stock group name. onCreate inflates the layout and binds the OK
 * button. onClick rejects an empty name with a message, or passes the name to the listener with an
 * empty id and the next group position from OptionalStockManager. dismiss clears the field so a
 * reused dialog starts blank.
 */
package com.talladex.component.view.stock;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talladex.base.util.MessageDialog;
import com.talladex.common.optional.control.OptionalStockManager;
import com.talladex.component.R;

public class StockGroupEditDialog extends Dialog implements View.OnClickListener{

    private Context context;
    private EditText groupNameEdit;
    private TextView okButton;
    private TextView titleView;

    private OnGroupNameConfirmListener listener;

    public StockGroupEditDialog(@NonNull Context context) {
        super(context, R.style.TFDialog);
        this.context = context;
    }

    /**
     * Returns this so the listener can be chained onto construction.
     */
    public StockGroupEditDialog setOnConfirmListener(OnGroupNameConfirmListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The field is still null if dismiss runs before onCreate.
        if (groupNameEdit != null) {
            groupNameEdit.setText("");
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dialog_ok_btn) {
            if (TextUtils.isEmpty(groupNameEdit.getText().toString())) {
                MessageDialog.show(context, "请输入分组名称");
            } else {
                // Without a listener the name is dropped and the dialog still closes.
                if (listener != null) {
                    int position = OptionalStockManager.getInstance().getNextGroupPosition();
                    listener.onConfirm("", groupNameEdit.getText().toString(), position);
                }
                dismiss();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this comes first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_stock_group_edit);
        groupNameEdit = findViewById(R.id.et_group);
        okButton = findViewById(R.id.dialog_ok_btn);
        titleView = findViewById(R.id.dialog_title);
        okButton.setOnClickListener(this);
    }

    public interface OnGroupNameConfirmListener {
        void onConfirm(String id, String name, int position);
    }
}
