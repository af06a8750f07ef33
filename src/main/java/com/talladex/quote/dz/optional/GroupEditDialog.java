/*
 * Dialog that asks for a group name. Pressing OK with an empty field shows a message and keeps the
 * dialog open. Otherwise the name goes to the OnConfirmListener and the dialog closes. Every
 * dismiss clears the field, so the next show starts empty.
 */
package com.talladex.quote.dz.optional;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talladex.base.util.MessageDialog;
import com.talladex.quote.R;

public class GroupEditDialog extends Dialog implements View.OnClickListener {
    private TextView okButton, titleView;
    private EditText nameEdit;
    private RelativeLayout closeButton;
    private OnConfirmListener listener;
    private Context context;

    public GroupEditDialog(@NonNull Context context) {
        super(context, R.style.TFDialog);
        this.context = context;
    }

    /**
     * Returns this so the call can be chained right after the constructor.
     */
    public GroupEditDialog setListener(OnConfirmListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // nameEdit is null until onCreate has run, so a dismiss before the first show skips
        // clearing the field.
        if (null != nameEdit) {
            this.nameEdit.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_ok_btn) {
            // TextUtils.isEmpty checks only for length 0, so a name made of spaces passes.
            if (TextUtils.isEmpty(nameEdit.getText().toString())) {
                MessageDialog.show(context, "请输入分组名称");
                return;
            }
            if (listener != null) {
                listener.onConfirm(nameEdit.getText().toString());
            }
            dismiss();
        } else if (v.getId() == R.id.close) {
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this call comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_optional_group_edit);
        nameEdit = findViewById(R.id.et_group);
        okButton = findViewById(R.id.dialog_ok_btn);
        titleView = findViewById(R.id.dialog_title);


        okButton.setOnClickListener(this);

        closeButton = findViewById(R.id.close);
        closeButton.setOnClickListener(this);

    }

    public interface OnConfirmListener {
        void onConfirm(String name);
    }
}
