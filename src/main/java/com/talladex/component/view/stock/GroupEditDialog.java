/*
 * A modal dialog that asks for a group name. onCreate inflates the layout and wires the OK button
 * and the close area to onClick. onClick checks the text, hands a non-empty name to the registered
 * GroupNameListener and then dismisses. dismiss also empties the input, so the next showing starts
 * blank. The views exist only after onCreate, which the dialog framework runs when the dialog is
 * first created or shown.
 */
package com.talladex.component.view.stock;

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
import com.talladex.component.R;

public class GroupEditDialog extends Dialog implements View.OnClickListener {

    private EditText nameInput;
    private GroupNameListener listener;
    private TextView okButton;
    private TextView titleView;
    private RelativeLayout closeLayout;
    private Context context;

    public GroupEditDialog(@NonNull Context context) {
        super(context, R.style.TFDialog);
        this.context = context;
    }

    /**
     * Returns the dialog so the call can be chained after the constructor. With a null listener, a
     * confirmed name goes nowhere and the dialog still closes.
     */
    public GroupEditDialog setListener(GroupNameListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The null check covers a dismiss before onCreate has run, when the views have not been
        // looked up yet.
        if (nameInput != null){
            nameInput.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_ok_btn) {
            // Only an empty string is rejected, so a name made only of spaces passes. On rejection
            // the message is shown and the dialog stays open for another try.
            if (TextUtils.isEmpty(nameInput.getText().toString())){
                MessageDialog.show(context,"请输入分组名称");
                return;
            }
            if (listener != null) {
                listener.onGroupNameConfirmed(nameInput.getText().toString());
            }
            dismiss();
        } else if (v.getId() == R.id.close) {
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_stock_group_edit);

        nameInput = (EditText) findViewById(R.id.et_group);
        okButton = (TextView) findViewById(R.id.dialog_ok_btn);
        titleView = (TextView) findViewById(R.id.dialog_title);

        okButton.setOnClickListener(this);

        closeLayout = (RelativeLayout) findViewById(R.id.close);
        closeLayout.setOnClickListener(this);
    }

    public interface GroupNameListener {
        void onGroupNameConfirmed(String inputName);
    }
}
