package com.talladex.trade.simlua;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talladex.base.data.config.AppSettings;
import com.talladex.base.util.CommonUtils;
import com.talladex.trade.R;
import com.talladex.trade.TradeTestApp;
import com.velrodor.sdk.market.StockQuote;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.market.MarketData;
import standin.trade.SimTradeStandIn;

/** The simulated-trading page shows the sim account's holdings per market and its HKD assets. */
@RunWith(RobolectricTestRunner.class)
public class SimTradeTest {

    @Before
    public void start() throws Exception {
        TradeTestApp.start();
        SimTradeStandIn.register();
        AppSettings settings = AppSettings.getInstance();
        settings.setValue(AppSettings.KEY_IS_REGISTED, "true");
        settings.setValue("user_cust_id", String.valueOf(SimTradeStandIn.CUST_ID));
        settings.setValue("sim_account", String.valueOf(SimTradeStandIn.SIM_ACCOUNT));
    }

    @After
    public void stop() {
        AppSettings.getInstance().setValue(AppSettings.KEY_IS_REGISTED, "");
        TradeTestApp.stop();
    }

    private static final String REFUSED = "模拟账户校验失败，请重新登录";

    private static String message() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView text = dialog == null ? null : dialog.findViewById(com.talladex.base.R.id.dialog_message);
        return text == null ? null : text.getText().toString();
    }

    private TradeTestApp.Host open() {
        ActivityController<TradeTestApp.Host> controller = Robolectric.buildActivity(TradeTestApp.Host.class);
        controller.get().setTheme(com.talladex.base.R.style.TFBaseTheme);
        TradeTestApp.Host host = controller.setup().get();
        host.getSupportFragmentManager().beginTransaction().add(R.id.container, new SimTradeFragment()).commitNow();
        return host;
    }

    private static TextView holdValue(TradeTestApp.Host host, int view) {
        return host.findViewById(view).findViewById(R.id.stock_hold_value);
    }

    @Test
    public void holdingsAndAssetsOfTheSimAccountAndItsLicence() throws Exception {
        AppSettings.getInstance().setValue("user_access_token", SimTradeStandIn.TOKEN);
        TradeTestApp.Host host = open();
        RecyclerView hk = host.findViewById(R.id.hk_stock_hold).findViewById(R.id.rv_stock_holding_list);
        TradeTestApp.await(() -> hk.getAdapter().getItemCount() == 1);

        double hkValue = MarketData.get().find(2002, "00700").last() * 200;
        double hsValue = MarketData.get().find(1, "600519").last() * 100;
        assertEquals(1, hk.getAdapter().getItemCount());
        assertEquals(CommonUtils.formatWithGrouping(hkValue), holdValue(host, R.id.hk_stock_hold).getText().toString());
        assertEquals(CommonUtils.formatWithGrouping(hsValue), holdValue(host, R.id.hs_stock_hold).getText().toString());
        assertEquals("0.00", holdValue(host, R.id.us_stock_hold).getText().toString());

        // Another user's token is not this sim account's licence: nothing is shown.
        AppSettings.getInstance().setValue("user_access_token", "someone-else");
        TradeTestApp.Host other = open();
        TradeTestApp.await(() -> REFUSED.equals(message()));
        assertEquals(REFUSED, message());
        assertEquals("0.00", holdValue(other, R.id.hk_stock_hold).getText().toString());
    }

    @Test
    public void aBuyFillsAtTheLastPriceAndNeedsTheCash() throws Exception {
        AppSettings.getInstance().setValue("user_access_token", SimTradeStandIn.TOKEN);
        TradeTestApp.Host host = open();
        List<String> calls = new CopyOnWriteArrayList<>();
        TradeViewCallback page = (TradeViewCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{TradeViewCallback.class}, (proxy, method, args) -> {
                    if (method.getName().equals("getActivity")) {
                        return host;
                    }
                    calls.add(method.getName() + (args == null ? "" : ":" + args[0]));
                    return null;
                });
        SimTradePresenter presenter = new SimTradePresenter(page, SimTradeStandIn.SIM_ACCOUNT);
        StockQuote tencent = new StockQuote(2, "00700");

        presenter.entrust(tencent, SimTradeStandIn.SIM_ACCOUNT, 48, 1000.0, 100000, (byte) 48);
        TradeTestApp.await(() -> !calls.isEmpty());
        assertEquals(List.of("setPrice:委托失败：可用资金不足"), calls);

        calls.clear();
        presenter.entrust(tencent, SimTradeStandIn.SIM_ACCOUNT, 48, 1000.0, 100, (byte) 48);
        TradeTestApp.await(() -> !calls.isEmpty());
        assertEquals(List.of("refreshData"), calls);

        TradeTestApp.Host page2 = open();
        RecyclerView hk = page2.findViewById(R.id.hk_stock_hold).findViewById(R.id.rv_stock_holding_list);
        TradeTestApp.await(() -> hk.getAdapter().getItemCount() == 1);
        assertEquals(CommonUtils.formatWithGrouping(MarketData.get().find(2002, "00700").last() * 300),
                holdValue(page2, R.id.hk_stock_hold).getText().toString());
    }
}
