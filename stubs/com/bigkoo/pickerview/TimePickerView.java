// Stand-in for Android-PickerView (com.bigkoo.pickerview.TimePickerView), which no registry serves: written from
// the app's calls only.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.view.BasePickerView;

import java.util.Calendar;
import java.util.Date;

/** A date picker with wheels for the fields of its type; submit hands the picked date to the listener. */
public class TimePickerView extends BasePickerView {
    public enum Type {
        ALL, YEAR_MONTH_DAY, HOURS_MINS, MONTH_DAY_HOUR_MIN, YEAR_MONTH
    }

    private static final int START_YEAR = 1900;
    private static final int END_YEAR = 2100;

    private final OnTimeSelectListener listener;
    private final Type type;
    private NumberPicker year;
    private NumberPicker month;
    private NumberPicker day;
    private NumberPicker hour;
    private NumberPicker minute;
    private final Calendar date = Calendar.getInstance();

    private TimePickerView(Builder builder) {
        super(builder.context, builder.options);
        this.listener = builder.listener;
        this.type = builder.type;
        boolean hasYear = type == Type.ALL || type == Type.YEAR_MONTH_DAY || type == Type.YEAR_MONTH;
        boolean hasMonthDay = type != Type.HOURS_MINS;
        boolean hasDay = hasMonthDay && type != Type.YEAR_MONTH;
        boolean hasTime = type == Type.ALL || type == Type.HOURS_MINS || type == Type.MONTH_DAY_HOUR_MIN;
        if (hasYear) {
            year = range(builder, START_YEAR, END_YEAR);
        }
        if (hasMonthDay) {
            month = range(builder, 1, 12);
        }
        if (hasDay) {
            day = range(builder, 1, 31);
            NumberPicker.OnValueChangeListener fitDays = (picker, oldVal, newVal) -> fitDays();
            month.setOnValueChangedListener(fitDays);
            if (year != null) {
                year.setOnValueChangedListener(fitDays);
            }
        }
        if (hasTime) {
            hour = range(builder, 0, 23);
            minute = range(builder, 0, 59);
        }
        setDate(Calendar.getInstance());
    }

    private NumberPicker range(Builder builder, int min, int max) {
        NumberPicker wheel = addWheel(builder.options, builder.cyclic);
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
        return wheel;
    }

    private void fitDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year != null ? year.getValue() : date.get(Calendar.YEAR), month.getValue() - 1, 1);
        day.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    /** Turns the wheels to {@code calendar}. */
    public void setDate(Calendar calendar) {
        date.setTimeInMillis(calendar.getTimeInMillis());
        if (year != null) {
            year.setValue(calendar.get(Calendar.YEAR));
        }
        if (month != null) {
            month.setValue(calendar.get(Calendar.MONTH) + 1);
        }
        if (day != null) {
            fitDays();
            day.setValue(calendar.get(Calendar.DAY_OF_MONTH));
        }
        if (hour != null) {
            hour.setValue(calendar.get(Calendar.HOUR_OF_DAY));
            minute.setValue(calendar.get(Calendar.MINUTE));
        }
    }

    /** The date the wheels show; fields without a wheel keep the value last set, time fields without one are 0. */
    private Date getPickedDate() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year != null ? year.getValue() : date.get(Calendar.YEAR),
                month != null ? month.getValue() - 1 : date.get(Calendar.MONTH),
                day != null ? day.getValue() : type == Type.YEAR_MONTH ? 1 : date.get(Calendar.DAY_OF_MONTH),
                hour != null ? hour.getValue() : 0,
                minute != null ? minute.getValue() : 0);
        return c.getTime();
    }

    @Override
    protected void returnData(View v) {
        if (listener != null) {
            listener.onTimeSelect(getPickedDate(), v);
        }
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private final PickerOptions options = new PickerOptions();
        private Type type = Type.ALL;
        private boolean cyclic = true;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setType(Type type) {
            this.type = type;
            return this;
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

        public Builder setContentSize(int sp) {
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

        public Builder isCyclic(boolean cyclic) {
            this.cyclic = cyclic;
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

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
