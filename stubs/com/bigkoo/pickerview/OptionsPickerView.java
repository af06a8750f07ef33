// Stand-in for Android-PickerView (com.bigkoo.pickerview.OptionsPickerView), which no registry serves: written
// from the app's calls only.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.model.IPickerViewData;
import com.bigkoo.pickerview.view.BasePickerView;

import java.util.Collections;
import java.util.List;

/**
 * A picker of linked options: the second wheel lists the sub-options of the option picked on the first. Submit hands
 * the picked positions to the listener (the third is 0: no third level is used).
 */
public class OptionsPickerView<T> extends BasePickerView {
    private final OnOptionsSelectListener listener;
    private final NumberPicker first;
    private final NumberPicker second;
    private List<T> options1 = Collections.emptyList();
    private List<List<T>> options2;

    private OptionsPickerView(Builder builder) {
        super(builder.context, builder.options);
        this.listener = builder.listener;
        first = addWheel(builder.options, builder.cyclic1);
        second = addWheel(builder.options, builder.cyclic2);
        first.setOnValueChangedListener((picker, oldVal, newVal) -> fillSecond(newVal));
    }

    public void setPicker(List<T> options1) {
        setPicker(options1, null);
    }

    public void setPicker(List<T> options1, List<List<T>> options2) {
        this.options1 = options1 == null ? Collections.<T>emptyList() : options1;
        this.options2 = options2;
        setLabels(first, labels(this.options1));
        second.setVisibility(options2 == null ? View.GONE : View.VISIBLE);
        fillSecond(first.getValue());
    }

    private void fillSecond(int option1) {
        if (options2 == null) {
            return;
        }
        List<T> sub = option1 < options2.size() ? options2.get(option1) : null;
        setLabels(second, labels(sub == null ? Collections.<T>emptyList() : sub));
    }

    private static String[] labels(List<?> items) {
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) {
            Object item = items.get(i);
            labels[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText()
                    : String.valueOf(item);
        }
        return labels;
    }

    @Override
    protected void returnData(View v) {
        if (listener != null) {
            listener.onOptionsSelect(first.getValue(), options2 == null ? 0 : second.getValue(), 0, v);
        }
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private final PickerOptions options = new PickerOptions();
        private boolean cyclic1;
        private boolean cyclic2;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setCancelText(String text) {
            options.cancelText = text;
            return this;
        }

        public Builder setSubmitText(String text) {
            options.submitText = text;
            return this;
        }

        public Builder setTitleText(String text) {
            options.titleText = text;
            return this;
        }

        public Builder setContentTextSize(int sp) {
            options.contentSize = sp;
            return this;
        }

        public Builder setTitleSize(int sp) {
            options.titleSize = sp;
            return this;
        }

        public Builder setOutSideCancelable(boolean cancelable) {
            options.outSideCancelable = cancelable;
            return this;
        }

        public Builder isDialog(boolean dialog) {
            options.dialog = dialog;
            return this;
        }

        /** Whether each wheel wraps around (the third has no wheel here). */
        public Builder setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
            this.cyclic1 = cyclic1;
            this.cyclic2 = cyclic2;
            return this;
        }

        public Builder setBgColor(int color) {
            options.bgColor = color;
            return this;
        }

        public Builder setTitleBgColor(int color) {
            options.titleBgColor = color;
            return this;
        }

        public Builder setTitleColor(int color) {
            options.titleColor = color;
            return this;
        }

        public Builder setTextColorCenter(int color) {
            options.textColorCenter = color;
            return this;
        }

        public Builder setSubmitColor(int color) {
            options.submitColor = color;
            return this;
        }

        public Builder setCancelColor(int color) {
            options.cancelColor = color;
            return this;
        }

        public <T> OptionsPickerView<T> build() {
            return new OptionsPickerView<>(this);
        }
    }
}
