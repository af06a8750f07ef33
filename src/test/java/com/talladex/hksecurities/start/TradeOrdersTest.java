package com.talladex.hksecurities.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talladex.main.activity.TFMainActivity;
import com.talladex.trade.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import device.Phone;
import standin.Sms;
import standin.market.MarketData;
import standin.trade.TradeStandIn;

/**
 * The trade login at the seeded account (signed in, the 自选 page shown before it): the page's holdings card shows
 * the holdings' market value and profit as soon as the login's replies are in. Then orders from the trade tab: a US
 * buy at the last price takes USD cash, so the HKD buying power and 总资产(HKD) stay as they were; a 竞价盘 buy, which
 * carries no price, fills at the last price, paid from the HKD cash.
 */
@RunWith(RobolectricTestRunner.class)
public class TradeOrdersTest {

    @BeforeClass
    public static void servers() throws Exception {
        Phone.startStandIns();
    }

    @Test
    public void theWatchListCardShowsTheHoldingsAndAUsBuyTakesUsdCashAndABidOrderFillsAtTheLastPrice() throws Exception {
        Phone phone = SignInTest.signIn(TradeStandIn.PHONE);
        // the 自选 page's holdings card, on as shipped, offers an account until the trade login
        phone.tap("行情");
        assertTrue(phone.await(() -> phone.texts().contains("立即开户")));
        tradeLogin(phone.tap("交易").tap("交易登录"));
        assertTrue(phone.await(() -> phone.texts().contains("总资产(HKD)") && asset(phone, R.id.total_asset).contains(".")));
        // the holdings of 00700 (500 at 300.000): the trade tab's 港股持仓(HKD) and the 自选 card's figures, not redrawn
        double last = TradeStandIn.price(MarketData.get().find(2002, "00700").last()).doubleValue();
        String value = String.format(Locale.ROOT, "%,.2f", 500 * last);
        String profit = String.format(Locale.ROOT, "%,.2f", 500 * (last - 300));
        assertTrue(phone.await(() -> phone.texts().toString().contains("港股持仓(HKD), " + value)));
        phone.tap("行情");
        View screen = phone.top().getWindow().getDecorView();
        assertTrue(String.valueOf(card(screen)), phone.await(() -> Arrays.asList(value, profit).equals(card(screen))));
        phone.tap("交易");
        String total = asset(phone, R.id.total_asset);
        String market = asset(phone, R.id.stock_value);
        assertEquals("100,000.00", asset(phone, R.id.most_buy_power));

        order(phone, "AAPL", "苹果");
        phone.type("#edit_trade_value[2]", "10").tap("#buy_btn").tap("#btn_pos");
        assertTrue(phone.await(() -> phone.texts().contains("已成交")));
        // the order screen's loading dialog, which would take the back key, stays a moment after the order's row shows
        phone.waitFor(3000).back();
        // the holdings' market value counts the USD at the peg
        assertTrue(phone.await(() -> phone.top() instanceof TFMainActivity && !market.equals(asset(phone, R.id.stock_value))));
        assertEquals(total, asset(phone, R.id.total_asset));
        assertEquals("100,000.00", asset(phone, R.id.most_buy_power));

        order(phone, "00005", "汇丰控股");
        phone.tap("增强限价盘").tap("竞价盘").type("#edit_trade_value", "400").tap("#buy_btn").tap("#btn_pos");
        assertTrue(phone.await(() -> phone.texts().contains("竞价")));
        phone.waitFor(3000).back();
        String left = String.format(Locale.ROOT, "%,.2f", 100000 - 400 * TradeStandIn.price(
                MarketData.get().find(2002, "00005").last()).doubleValue());
        assertTrue(phone.await(() -> phone.top() instanceof TFMainActivity && left.equals(asset(phone, R.id.most_buy_power))));
        assertEquals(total, asset(phone, R.id.total_asset));
    }

    /**
     * The 自选 card's 持仓市值 and 持仓盈亏 on its page for 港股持仓(HKD) under a view, shown or not (which of its three
     * pages shows goes by the hour), or null where it has none.
     */
    /** The trade login dialog on show: the seeded account, its SMS code, and this device in the first one's place. */
    static void tradeLogin(Phone phone) throws Exception {
        String code = Sms.lastCode();
        phone.type("#et_account", TradeStandIn.ACCOUNT).type("#et_pwd", TradeStandIn.PASSWORD).tap("#dialog_ok_btn");
        assertTrue(phone.await(() -> !code.equals(Sms.lastCode())));
        // the account's common devices are full: this one takes the first one's place
        phone.sms("#edit_psd_input");
        assertTrue(phone.await(() -> phone.texts().contains("立即更换")));
        phone.tap("#checkbox").tap("立即更换");
    }

    private static List<String> card(View view) {
        if (view.getId() == R.id.tv_market && "港股持仓(HKD)".equals(((TextView) view).getText().toString())) {
            View page = view;
            while (page.findViewById(R.id.tv_market_value) == null) {
                page = (View) page.getParent();
            }
            return Arrays.asList(((TextView) page.findViewById(R.id.tv_market_value)).getText().toString(),
                    ((TextView) page.findViewById(R.id.tv_profit_loss)).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            List<String> found = card(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The order screen of the trade tab's 买卖 with a stock picked from the code field's search. */
    private static void order(Phone phone, String code, String name) {
        phone.tap("买卖").type("#et_stockcode", code);
        assertTrue(phone.await(() -> phone.texts().contains(name)));
        phone.tap(name);
        assertTrue(phone.await(() -> phone.texts().stream().anyMatch(text -> text.matches("[\\d,]+\\.\\d\\d [A-Z]{3}"))));
    }

    private static String asset(Phone phone, int id) {
        return ((TextView) phone.top().findViewById(R.id.trade_asset_view).findViewById(id)).getText().toString();
    }
}
