package com.talladex.hksecurities.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.talladex.main.activity.TFMainActivity;
import com.talladex.trade.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

import device.Phone;
import standin.Sms;
import standin.market.MarketData;
import standin.trade.TradeStandIn;

/**
 * Orders from the trade tab (signed in, trade login at the seeded account): a US buy at the last price takes USD
 * cash, so the HKD buying power and 总资产(HKD) stay as they were; a 竞价盘 buy, which carries no price, fills at the
 * last price, paid from the HKD cash.
 */
@RunWith(RobolectricTestRunner.class)
public class TradeOrdersTest {

    @BeforeClass
    public static void servers() throws Exception {
        Phone.startStandIns();
    }

    @Test
    public void aUsBuyTakesUsdCashAndABidOrderFillsAtTheLastPrice() throws Exception {
        Phone phone = SignInTest.signIn(TradeStandIn.PHONE);
        String code = Sms.lastCode();
        phone.tap("交易").tap("交易登录").type("#et_account", TradeStandIn.ACCOUNT)
                .type("#et_pwd", TradeStandIn.PASSWORD).tap("#dialog_ok_btn");
        assertTrue(phone.await(() -> !code.equals(Sms.lastCode())));
        // the account's common devices are full: this one takes the first one's place
        phone.sms("#edit_psd_input");
        assertTrue(phone.await(() -> phone.texts().contains("立即更换")));
        phone.tap("#checkbox").tap("立即更换");
        assertTrue(phone.await(() -> phone.texts().contains("总资产(HKD)") && asset(phone, R.id.total_asset).contains(".")));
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
