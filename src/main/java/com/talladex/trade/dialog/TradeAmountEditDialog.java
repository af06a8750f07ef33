/*
 * Lets the user edit three fractions that are stored together as one setting string, and saves
 * them when confirmed. build() inflates six numeric inputs and wires the confirm and close
 * buttons. show() refills the inputs from the stored setting every time, so edits left unsaved
 * from an earlier showing are discarded. On confirm, the fields are parsed and checked. The
 * setting is written, and the save listener called, only when at least one fraction differs from
 * what is stored. Both confirm and close dismiss the dialog.
 */
package com.talladex.trade.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.talladex.base.data.config.AppSettings;
import com.talladex.base.util.MessageDialog;
import com.talladex.trade.R;

public class TradeAmountEditDialog {

    private Context context;
    private Dialog dialog;
    private OnAmountSaveListener saveListener;
    private EditText partOneFirst;
    private EditText partOneSecond;
    private EditText partTwoFirst;
    private EditText partTwoSecond;
    private EditText partThreeFirst;
    private EditText partThreeSecond;

    public TradeAmountEditDialog(Context context) {
        this.context = context;
    }

    /**
     * Parses a value shaped like "1/4,1/3,1/2": part 0 splits at the slash into 1 and 4, which
     * fill the first pair of fields. With fewer than three comma parts, or a part without a slash,
     * an ArrayIndexOutOfBoundsException is thrown.
     */
    private void fillInputs() {
        AppSettings settings = AppSettings.getInstance();
        String value = settings.getString("key_trade_amount_part");
        String[] parts = value.split(",");

        partOneFirst.setText(parts[0].split("/")[0]);
        partOneSecond.setText(parts[0].split("/")[1]);

        partTwoFirst.setText(parts[1].split("/")[0]);
        partTwoSecond.setText(parts[1].split("/")[1]);

        partThreeFirst.setText(parts[2].split("/")[0]);
        partThreeSecond.setText(parts[2].split("/")[1]);
    }

    public TradeAmountEditDialog build() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_layout_trade_amount_edit, null);

        partOneFirst = view.findViewById(R.id.part_one_0);
        partOneSecond = view.findViewById(R.id.part_one_1);

        partTwoFirst = view.findViewById(R.id.part_two_0);
        partTwoSecond = view.findViewById(R.id.part_two_1);

        partThreeFirst = view.findViewById(R.id.part_three_0);
        partThreeSecond = view.findViewById(R.id.part_three_1);

        dialog = new Dialog(context, R.style.TFDialog);
        dialog.setContentView(view);

        view.findViewById(R.id.btn_pos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each field must hold a decimal integer; empty or non-numeric text shows a
                // message. Each numerator must be strictly less than its denominator, so
                // 2/2 and 3/2 are rejected.
                try {
                    int itemOneFirst = Integer.parseInt(partOneFirst.getText().toString().trim());
                    int itemOneSecond = Integer.parseInt(partOneSecond.getText().toString().trim());
                    if (itemOneFirst >= itemOneSecond) {
                        MessageDialog.show(context, "分子须小于分母");
                        return;
                    }

                    int itemTwoFirst = Integer.parseInt(partTwoFirst.getText().toString().trim());
                    int itemTwoSecond = Integer.parseInt(partTwoSecond.getText().toString().trim());
                    if (itemTwoFirst >= itemTwoSecond) {
                        MessageDialog.show(context, "分子须小于分母");
                        return;
                    }
                    int itemThreeFirst = Integer.parseInt(partThreeFirst.getText().toString().trim());
                    int itemThreeSecond = Integer.parseInt(partThreeSecond.getText().toString().trim());
                    if (itemThreeFirst >= itemThreeSecond) {
                        MessageDialog.show(context, "分子须小于分母");
                        return;
                    }
                } catch (NumberFormatException e) {
                    MessageDialog.show(context, "请输入整数");
                    return;
                }

                // The saved text is built from the trimmed field strings, not the parsed ints. So
                // "01" is stored as typed and compares unequal to a stored "1".
                String partOne = partOneFirst.getText().toString().trim() + "/" + partOneSecond.getText().toString().trim();
                String partTwo = partTwoFirst.getText().toString().trim() + "/" + partTwoSecond.getText().toString().trim();
                String partThree = partThreeFirst.getText().toString().trim() + "/" + partThreeSecond.getText().toString().trim();

                AppSettings settings = AppSettings.getInstance();
                // The stored value is read again here rather than kept from fillInputs, so the
                // comparison uses the current setting.
                String value = settings.getString("key_trade_amount_part");
                String[] parts = value.split(",");

                // Parts are compared as strings. If all three match, nothing is written and the
                // listener is not called, but the dialog still closes below.
                if (!partOne.equals(parts[0]) || !partTwo.equals(parts[1]) || !partThree.equals(parts[2])) {
                    // The parts are joined in the same comma-and-slash format that fillInputs
                    // parses, for example 1/4,1/3,1/2.
                    settings.setValue("key_trade_amount_part", partOne + "," + partTwo + "," + partThree);
                    if (saveListener != null) {
                        saveListener.onSaved();
                    }
                }
                dialog.dismiss();
            }
        });

        view.findViewById(R.id.amount_edit_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        return this;
    }

    public TradeAmountEditDialog setSaveListener(OnAmountSaveListener saveListener) {
        this.saveListener = saveListener;
        return this;
    }

    public TradeAmountEditDialog setCancelOnTouchOutside(boolean cancel) {
        // dialog is created in build(), so build() must be called before this.
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public void show() {
        // Refilling on every show means reopening after a close without saving shows the stored
        // values again.
        fillInputs();
        dialog.show();
    }

    public interface OnAmountSaveListener {
        void onSaved();
    }
}
