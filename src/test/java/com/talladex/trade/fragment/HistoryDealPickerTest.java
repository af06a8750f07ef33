package com.talladex.trade.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talladex.trade.R;
import com.talladex.trade.TradeTestApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The history deal list: a past deal's price and quantity, and the start-date picker as the view builds it: the day
 * turned to on its wheels comes back into the view and into the history query, whose answer from the trade stand-in
 * follows the new range.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryDealPickerTest {

    @After
    public void stop() {
        TradeTestApp.stop();
    }

    @Test
    public void pickedStartDayIsShownAndNarrowsTheQuery() throws Exception {
        Application app = TradeTestApp.start();
        TradeTestApp.connectQuotes(app);
        TradeTestApp.signIn();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HistoryDealView view = new HistoryDealView(activity);
        activity.setContentView(view);
        View deals = view.findViewById(R.id.rv_stock_entrust_list);
        View empty = view.findViewById(R.id.empty_layout);
        // The default range (about six months) holds the account's deal of three days ago.
        view.refresh();
        RecyclerView list = (RecyclerView) deals;
        TradeTestApp.await(() -> list.getAdapter().getItemCount() == 1 && empty.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, deals.getVisibility());
        // The deal's price and quantity as the past-deals answer names them.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        View row = list.getChildAt(0);
        assertEquals("300.000", ((TextView) row.findViewById(R.id.text_deal_price)).getText().toString());
        assertEquals("500", ((TextView) row.findViewById(R.id.text_deal_number)).getText().toString());

        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        view.findViewById(R.id.layout_start_date).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        collect(picker.getWindow().getDecorView(), NumberPicker.class, wheels);
        turn(wheels.get(0), yesterday.get(Calendar.YEAR));
        turn(wheels.get(1), yesterday.get(Calendar.MONTH) + 1);
        turn(wheels.get(2), yesterday.get(Calendar.DAY_OF_MONTH));
        List<Button> buttons = new ArrayList<>();
        collect(picker.getWindow().getDecorView(), Button.class, buttons);
        buttons.get(buttons.size() - 1).performClick();

        assertFalse(picker.isShowing());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(yesterday.getTime()),
                ((TextView) view.findViewById(R.id.text_start_date)).getText().toString());
        TradeTestApp.await(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, deals.getVisibility());
    }

    /** Sets the wheel as a user's turn does: the value changes and its listener hears of it. */
    private static void turn(NumberPicker wheel, int value) throws ReflectiveOperationException {
        Method setValueInternal = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
        setValueInternal.setAccessible(true);
        setValueInternal.invoke(wheel, value, true);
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
