package com.bigkoo.pickerview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.model.IPickerViewData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The options picker, built the way the quote screens build it, hands on the positions turned to (the time picker is
 * tested through the trade history view: HistoryDealPickerTest).
 */
@RunWith(RobolectricTestRunner.class)
public class PickerViewTest {

    @Test
    public void optionsPickerReturnsTheLinkedPositions() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final int[] picked = new int[2];
        OptionsPickerView<Object> pvOptions = new OptionsPickerView.Builder(activity,
                (options1, options2, options3, v) -> {
                    picked[0] = options1;
                    picked[1] = options2;
                }).setCyclic(true, false, false).isDialog(false).build();
        List<Object> years = new ArrayList<>(Arrays.asList(named("2023"), named("2024")));
        List<List<Object>> dates = new ArrayList<>();
        dates.add(new ArrayList<>(Arrays.asList("0331")));
        dates.add(new ArrayList<>(Arrays.asList("0331", "0630", "0930")));
        pvOptions.setPicker(years, dates);
        pvOptions.show();

        List<NumberPicker> wheels = wheels();
        assertArrayEquals(new String[]{"2023", "2024"}, wheels.get(0).getDisplayedValues());
        turn(wheels.get(0), 1);
        assertEquals(2, wheels.get(1).getMaxValue());
        turn(wheels.get(1), 2);
        submit().performClick();

        assertArrayEquals(new int[]{1, 2}, picked);
    }

    private static IPickerViewData named(String text) {
        return () -> text;
    }

    /** Sets the wheel as a user's turn does: the value changes and its listener hears of it. */
    private static void turn(NumberPicker wheel, int value) throws ReflectiveOperationException {
        Method setValueInternal = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
        setValueInternal.setAccessible(true);
        setValueInternal.invoke(wheel, value, true);
    }

    private static List<NumberPicker> wheels() {
        List<NumberPicker> out = new ArrayList<>();
        collect(dialog().getWindow().getDecorView(), NumberPicker.class, out);
        return out;
    }

    private static Button submit() {
        List<Button> buttons = new ArrayList<>();
        collect(dialog().getWindow().getDecorView(), Button.class, buttons);
        return buttons.get(buttons.size() - 1);
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> out) {
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        }
        if (view instanceof ViewGroup && !(view instanceof NumberPicker)) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), type, out);
            }
        }
    }
}
