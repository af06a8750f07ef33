package com.talladex.hksecurities.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talladex.quote.R;
import com.talladex.quote.stock_detail.DzStockDetailActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import device.Phone;
import standin.market.MarketData;

/**
 * A talladex:// link, as the system hands it to TFSchemeActivity, opens the stock's detail, its tick list at the day's
 * last trades, each row's time, price and volume whole.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the tick rows measure their texts, as on the start command's device
public class StockLinkTest {

    @BeforeClass
    public static void servers() throws Exception {
        Phone.startStandIns();
    }

    @Test
    public void linkOpensTheStocksDetail() {
        Phone phone = FirstStartTest.toMainScreen();
        phone.back();

        phone.link("talladex://quote/detail?setCode=2002&code=00700");
        assertTrue(phone.await(() -> phone.top() instanceof DzStockDetailActivity));
        // with the quote of the stock named (the link names its market by the set code)
        assertTrue(phone.await(() -> phone.texts().contains("腾讯控股")));
        // and, without quote access, the day's last four trades, each once (a push carries only new trades)
        assertTrue(phone.await(() -> rows(phone).size() == 4));
        phone.waitFor(1000);
        assertEquals(lastTrades(2002, "00700", 4), rows(phone));
        assertEquals(Collections.emptyList(), cut(phone));

        // An A share's tick list (older trades paged above) opens at the day's last trade, with no 回到最新.
        phone.back();
        phone.link("talladex://quote/detail?setCode=1&code=600519");
        assertTrue(phone.await(() -> rows(phone).size() > 4));
        phone.waitFor(1000);
        List<String> rows = rows(phone);
        assertEquals(lastTrades(1, "600519", 1).get(0), rows.get(rows.size() - 1));
        assertEquals(Collections.emptyList(), cut(phone));
        assertFalse(((RecyclerView) phone.top().findViewById(R.id.tick_rv)).canScrollVertically(1));
        assertEquals(View.GONE, phone.top().findViewById(R.id.smoothScrollToBottom).getVisibility());
    }

    /** The tick list's laid-out rows, top to bottom, as "time price". */
    private static List<String> rows(Phone phone) {
        List<String> rows = new ArrayList<>();
        RecyclerView list = phone.top() instanceof DzStockDetailActivity
                ? phone.top().findViewById(R.id.tick_rv) : null;
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.stock_tick_time)).getText() + " "
                    + ((TextView) list.getChildAt(i).findViewById(R.id.stock_tick_price)).getText());
        }
        return rows;
    }

    /** The tick rows' texts wider than their views' room (which the row cuts). */
    private static List<String> cut(Phone phone) {
        List<String> cut = new ArrayList<>();
        RecyclerView list = phone.top().findViewById(R.id.tick_rv);
        for (int i = 0; i < list.getChildCount(); i++) {
            for (int id : new int[]{R.id.stock_tick_time, R.id.stock_tick_price, R.id.stock_tick_vol}) {
                TextView view = list.getChildAt(i).findViewById(id);
                if (view.getPaint().measureText(view.getText().toString())
                        > view.getWidth() - view.getTotalPaddingLeft() - view.getTotalPaddingRight()) {
                    cut.add(view.getText().toString());
                }
            }
        }
        return cut;
    }

    /** The data set's last trades of the day, as the tick list shows them. */
    private static List<String> lastTrades(int marketId, String code, int count) {
        MarketData.Symbol stock = MarketData.get().find(marketId, code);
        List<MarketData.Tick> ticks = stock.ticks();
        List<String> rows = new ArrayList<>();
        for (MarketData.Tick tick : ticks.subList(ticks.size() - count, ticks.size())) {
            rows.add(tick.time.substring(0, 5) + " " + String.format(Locale.ROOT, "%." + stock.dec + "f", tick.price));
        }
        return rows;
    }
}
