/*
 * Dialog that asks for a new group name and hands it to an OnConfirmListener. onCreate inflates
 * the layout and wires the OK button. onClick checks the name, then passes an empty id, the name
 * and the next group position from OptionalStockManager, and closes the dialog.
 */
package com.talladex.quote.widget.stock.optional;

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
import com.talladex.quote.R;

/**
 * 添加分组Dialog.
 *
 */

public class AddGroupDialog extends Dialog implements View.OnClickListener {

    private TextView mOkButton;
    private EditText mGroupNameEdit;
    private OnConfirmListener mListener;

    private Context mContext;

    private TextView mTitleView;

    public AddGroupDialog(@NonNull Context context) {
        super(context, R.style.TFDialog);
        mContext = context;
    }

    /**
     * Returns this so the caller can chain show() after it.
     */
    public AddGroupDialog setListener(OnConfirmListener listener) {
        mListener = listener;
        return this;
    }

    @Override
    public void dismiss() {
        super.dismiss();

        if (mGroupNameEdit != null) {
            mGroupNameEdit.setText("");
        }
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.dialog_ok_btn) {
            // An empty name shows a message and keeps the dialog open.
            if (TextUtils.isEmpty(mGroupNameEdit.getText().toString())) {
                MessageDialog.show(mContext, "请输入分组名称");
                return;
            }
            if (mListener != null) {
                int nextGroupPosition = OptionalStockManager.getInstance().getNextGroupPosition();
                mListener.onConfirm("", mGroupNameEdit.getText().toString(), nextGroupPosition);
            }
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires the no-title feature to be requested before content is set, so this
        // call comes before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_optional_group_edit);

        mGroupNameEdit = (EditText)findViewById(R.id.et_group);
        mOkButton = (TextView) findViewById(R.id.dialog_ok_btn);
        mTitleView = (TextView)findViewById(R.id.dialog_title);
        mOkButton.setOnClickListener(this);
    }

    public interface OnConfirmListener {
        void onConfirm(String id, String groupName, int position);
    }
}
