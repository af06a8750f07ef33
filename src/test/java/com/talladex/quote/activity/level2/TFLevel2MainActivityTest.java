package com.talladex.quote.activity.level2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talladex.base.data.config.AddressConfig;
import com.talladex.base.data.config.AppConfig;
import com.talladex.base.data.config.AppSettings;
import com.talladex.base.data.config.ConfigManager;
import com.talladex.base.data.config.SessionManager;
import com.talladex.base.data.model.TFSession;
import com.talladex.base.http.response.ResponseCallback;
import com.talladex.base.util.CommonUtils;
import com.talladex.quote.R;
import com.talladex.quote.level2.Level2Api;
import com.talladex.quote.level2.Level2Manager;
import com.talladex.quote.level2.model.TFQuoteL2Order;
import com.talladex.quote.views.TFPoweredView;
import com.talladex.tfi_export_new_quote.QuoteNetManager;
import com.velrodor.taf.TAFManager;

import net.valvarex.quote.sdk.MarketBlock;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import skin.support.SkinCompatManager;
import skin.support.app.SkinAppCompatViewInflater;
import standin.http.HttpStandin;
import standin.http.Level2Handlers;
import standin.market.MarketData;
import standin.quote.QuoteStandIn;

/**
 * Level 2 (route /quote/level2_main and the screens it opens) against the user server's level2 paths of the HTTP
 * stand-in: the packs, a pack bought, the orders listed, and the days left per market; the powers that
 * Level2Manager reads decide what the quote screens may show.
 */
@RunWith(RobolectricTestRunner.class)
public class TFLevel2MainActivityTest {
    private static int customers = 700;
    private static QuoteStandIn quotes;

    @BeforeClass
    public static void startServers() throws Exception {
        HttpStandin.start(HttpStandin.DEFAULT_PORT);
        quotes = QuoteStandIn.startOnFreePort(MarketData.get());
        HttpStandin.state().put(Level2Handlers.GATEWAY_KEY, "127.0.0.1:" + quotes.getPort());
    }

    @AfterClass
    public static void stopServers() throws Exception {
        QuoteNetManager.getQuoteClient().disconnectWithoutRetrying();
        quotes.stop();
        HttpStandin.stop();
        HttpStandin.state().remove(Level2Handlers.IN_CN_KEY);
        HttpStandin.state().remove(Level2Handlers.GATEWAY_KEY);
    }

    /** As the app's start does, for a signed-in user of its own (orders are per customer). */
    @Before
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        CommonUtils.setApplication(app);
        AppConfig.setResId(com.talladex.base.R.raw.app_config);
        AddressConfig.setResId(com.talladex.base.R.raw.app_address);
        ConfigManager.getInstance().init(app);
        AppSettings.getInstance().init(app);
        // The requests carry the device's GUID.
        TAFManager.start(app, "pro");
        SkinCompatManager.withoutActivity(app).addInflater(new SkinAppCompatViewInflater()).loadSkin();
        AppSettings.getInstance().setValue("user_cust_id", String.valueOf(++customers));
        AppSettings.getInstance().setValue("is_registed", "true");
        HttpStandin.state().put(Level2Handlers.IN_CN_KEY, false);
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent);
        controller.get().setTheme(com.talladex.base.R.style.TFBaseTheme);
        return controller.setup().get();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
    }

    /** A pack bought through the app's own request, as the buy screen sends it. */
    private static void buy(int packId) throws InterruptedException {
        boolean[] done = {false};
        Level2Api.submitOrder(RuntimeEnvironment.getApplication(), packId, new ResponseCallback<TFQuoteL2Order>() {
            @Override
            public void onSuccess(TFQuoteL2Order order) {
                done[0] = true;
            }

            @Override
            public void onFailure(String msg) {
            }
        });
        await(() -> done[0]);
        assertTrue(done[0]);
    }

    @Test
    public void packBoughtIsListedAndOpensTheRealTimeQuotes() throws Exception {
        // One manager per app start: a manager of an earlier test's application hears no broadcast of this one.
        Field instance = Level2Manager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Application app = RuntimeEnvironment.getApplication();
        Level2Manager.getInstance().init(app);
        // The manager hands the user server's token to the quote client, which connects through the gateway.
        await(() -> QuoteNetManager.getQuoteClient().isConnected() && QuoteNetManager.getQuoteClient().isCheckingPermissionSuccess());
        assertTrue(QuoteNetManager.getQuoteClient().getWsUrl(),
                QuoteNetManager.getQuoteClient().getWsUrl().startsWith("ws://127.0.0.1:" + quotes.getPort() + "/socket?token="));
        TFSession session = new TFSession();
        session.clientId = "80001";
        session.account = "80001";
        SessionManager.getInstance().setSession(session);

        TFLevel2BuyActivity buyScreen = open(TFLevel2BuyActivity.class,
                new Intent(app, TFLevel2BuyActivity.class).putExtra("key_level2_hqtype", 0));
        TFPoweredView powered = new TFPoweredView(buyScreen);
        TextView poweredText = powered.findViewById(R.id.powered);
        RecyclerView packs = buyScreen.findViewById(R.id.rv_product);
        await(() -> packs.getChildCount() > 0);
        assertEquals("港股Lv2高级行情", ((TextView) packs.getChildAt(0).findViewById(R.id.tv_pack_name)).getText().toString());
        assertTrue(poweredText.getText().toString().contains("延迟"));

        packs.getChildAt(0).findViewById(R.id.pack_item_layout).performClick();
        buyScreen.findViewById(R.id.buy_btn).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.lv2_pay).performClick();
        await(() -> shadowOf(buyScreen).peekNextStartedActivity() != null);
        Intent result = shadowOf(buyScreen).getNextStartedActivity();
        assertTrue(result.getBooleanExtra("key_level2_buy_result", false));

        // The buy screen's broadcast has the manager ask for the powers again.
        await(() -> Level2Manager.getInstance().getQuoteAccess());
        assertTrue(Level2Manager.getInstance().hasPermission(MarketBlock.HK_MAIN_BOARD_MARKET.getMarketId()));
        assertTrue(poweredText.getText().toString().contains("实时行情"));

        TFLevel2OrderActivity orders = open(TFLevel2OrderActivity.class,
                new Intent(app, TFLevel2OrderActivity.class).putExtra("key_level2_hqtype", 0));
        RecyclerView list = orders.findViewById(R.id.rv_order);
        await(() -> list.getChildCount() > 0);
        TFQuoteL2Order bought = (TFQuoteL2Order) result.getSerializableExtra("key_level2_buy_order");
        assertEquals(1, list.getChildCount());
        assertEquals(bought.orderId, ((TextView) list.getChildAt(0).findViewById(R.id.order_id)).getText().toString());
        assertEquals("30", ((TextView) list.getChildAt(0).findViewById(R.id.order_days)).getText().toString());
    }

    @Test
    public void hkSubscriptionShowsItsDaysLeftAndUsStaysUnopened() throws Exception {
        buy(1);
        buy(2);
        TFLevel2MainActivity screen = open(TFLevel2MainActivity.class, new Intent());

        // The answer hides the US "opened" block (visible as inflated) along with the rest.
        await(() -> screen.findViewById(R.id.usl1_opened_layout).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.hkl2_opened_layout).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.hkl2_unopen_tv).getVisibility());
        // A second pack of the same kind runs on from the end of the first: 1 month and 3 months.
        assertEquals(String.format(screen.getString(R.string.level2_end_days), "120"),
                ((TextView) screen.findViewById(R.id.hkl2_surplus_time)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.usl1_unopen_tv).getVisibility());
    }

    /** The basic HK pack (type 0) counts only for users the server places in mainland China. */
    @Test
    public void basicHkPackCountsOnlyInsideMainlandChina() throws Exception {
        buy(3);
        TFLevel2MainActivity outside = open(TFLevel2MainActivity.class, new Intent());
        await(() -> outside.findViewById(R.id.usl1_opened_layout).getVisibility() == View.GONE);
        assertEquals(View.GONE, outside.findViewById(R.id.hkl2_opened_layout).getVisibility());

        HttpStandin.state().put(Level2Handlers.IN_CN_KEY, true);
        TFLevel2MainActivity inside = open(TFLevel2MainActivity.class, new Intent());
        await(() -> inside.findViewById(R.id.hkl2_unopen_tv).getVisibility() == View.GONE);
        assertEquals(View.GONE, inside.findViewById(R.id.hkl2_unopen_tv).getVisibility());
    }
}
