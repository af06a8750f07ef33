package com.talladex.trade;

import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.talladex.base.activity.BaseActivity;
import com.talladex.base.config.ConfigRepository;
import com.talladex.base.data.config.AddressConfig;
import com.talladex.base.data.config.AppConfig;
import com.talladex.base.data.config.AppSettings;
import com.talladex.base.data.config.ConfigManager;
import com.talladex.base.data.config.SessionManager;
import com.talladex.base.data.model.TFSession;
import com.talladex.base.util.ClickThrottle;
import com.talladex.base.util.CommonUtils;
import com.talladex.common.trade.TradeCrypto;
import com.talladex.quote.level2.Level2Start;
import com.talladex.tfi_export_new_quote.QuoteNetManager;
import com.talladex.trade.utils.UPHKLocalDataManager;
import com.velrodor.sdk.market.MarketApi;
import com.velrodor.sdk.market.tool.DebugAddressStore;
import com.velrodor.taf.TAFManager;
import com.velrodor.taf.TAFProvider;

import net.valvarex.quote.sdk.QuoteClient;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.function.BooleanSupplier;

import standin.http.HttpStandin;
import standin.market.MarketData;
import standin.quote.QuoteStandIn;
import standin.taf.AppServants;
import standin.taf.TafStandIn;
import standin.trade.TradeStandIn;

/** What the trade tests share: the app's start-up settings, the stand-ins and a signed-in account. */
public final class TradeTestApp {

    private static QuoteStandIn quotes;
    private static TafStandIn taf;

    /** An app screen to host a page of the trade tab. */
    public static class Host extends BaseActivity {
        @Override
        protected void setupContent(@Nullable Bundle savedInstanceState) {
            FrameLayout root = new FrameLayout(this);
            root.setId(R.id.container);
            setContentView(root);
        }
    }

    private TradeTestApp() {
    }

    /** Configuration as the app loads it, the HTTP stand-in with the trade handlers on its port. */
    public static Application start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CommonUtils.setApplication(app);
        skin.support.SkinCompatManager.withoutActivity(app);
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(app);
        }
        ConfigManager.getInstance().init(app);
        AppSettings.getInstance().init(app);
        AppConfig.setResId(com.talladex.base.R.raw.app_config);
        AddressConfig.setResId(com.talladex.base.R.raw.app_address);
        com.velrodor.taf.TAFManager.initIfNeeded(app, "pro");
        HttpStandin.start(HttpStandin.DEFAULT_PORT);
        TradeStandIn.register();
        return app;
    }

    /**
     * The TAF stand-in with the app's servants on the port of the first WUP address in
     * assets/velrodor_taf_config.xml, the market SDK pointed at its TCP side, and the trade keys
     * that the app's start downloads from it (UPHKLocalDataManager.fetchDefaultKeys).
     */
    public static TafStandIn startTaf(Application app) throws Exception {
        // TAF keeps its addresses in statics, which outlive a test's application.
        for (Class<?> c : new Class<?>[]{TAFManager.class, TAFProvider.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                    f.setAccessible(true);
                    f.set(null, f.getType() == boolean.class ? false : f.getType() == int.class ? 0 : null);
                }
            }
        }
        // The key store keeps the application of the test that made it.
        Field keyStore = UPHKLocalDataManager.class.getDeclaredField("instance");
        keyStore.setAccessible(true);
        keyStore.set(null, null);
        taf = new TafStandIn();
        AppServants.register(taf);
        taf.startHttp(18500);
        taf.startTcp(0);
        TAFManager.initIfNeeded(app, "pro");
        String address = taf.tcpAddress() + "@hq_basichq";
        MarketApi.setDebugAddress(app, address, 0);
        MarketApi.setDebugAddress(app, address, 1);
        DebugAddressStore.setWupAddress(app, taf.httpAddress());
        UPHKLocalDataManager keys = UPHKLocalDataManager.getInstance();
        keys.fetchDefaultKeys();
        await(() -> !keys.getStoredValue(UPHKLocalDataManager.CACERT_FILE).isEmpty()
                && !keys.getStoredValue(UPHKLocalDataManager.PUBLIC_KEY_FILE).isEmpty());
        return taf;
    }

    /** The trade lists name their stocks from the quote client's snapshots, connected as the app's start does. */
    public static void connectQuotes(Application app) throws Exception {
        if (quotes == null) {
            quotes = QuoteStandIn.startOnFreePort(MarketData.get());
        }
        Level2Start.connect(app, quotes);
    }

    /** The session a completed trade login leaves (see TradeLoginTest for the login itself). */
    public static TFSession signIn() {
        TFSession session = new TFSession();
        session.account = TradeStandIn.ACCOUNT;
        session.clientId = TradeStandIn.ACCOUNT;
        session.cookie = TradeStandIn.signIn(TradeStandIn.ACCOUNT, TradeCrypto.getSessionKey());
        session.custId = TradeStandIn.CUST_ID;
        session.accountType = "C";
        session.password = TradeStandIn.PASSWORD;
        SessionManager.getInstance().setSession(session);
        return session;
    }

    /** Stops the stand-in and drops what the pages cached, so later tests start as the app does. */
    public static void stop() {
        HttpStandin.stop();
        if (taf != null) {
            taf.close();
            taf = null;
        }
        SessionManager.getInstance().clearSession();
        try {
            Field config = ConfigRepository.class.getDeclaredField("instance");
            config.setAccessible(true);
            config.set(null, null);
            // The order screens read the level-2 access; its holder's handler belongs to this test's looper.
            Field level2 = com.talladex.quote.level2.Level2Manager.class.getDeclaredField("instance");
            level2.setAccessible(true);
            level2.set(null, null);
            Field client = QuoteNetManager.class.getDeclaredField("quoteClient");
            client.setAccessible(true);
            QuoteClient quoteClient = (QuoteClient) client.get(null);
            if (quoteClient != null) {
                quoteClient.disconnectWithoutRetrying();
                client.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A tap of an order button as a user's, which comes more than a second after the last one
     * (ClickThrottle drops quicker ones; it reads the wall clock).
     */
    public static void tap(android.view.View button) throws ReflectiveOperationException {
        Field lastClick = ClickThrottle.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.set(null, 0L);
        button.performClick();
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();
    }

    /** Debug: every text shown in a view tree. */
    public static String texts(android.view.View view) {
        if (view instanceof TextView) {
            return "[" + ((TextView) view).getText() + "]";
        }
        StringBuilder sb = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) view;
            sb.append(view.getClass().getSimpleName()).append("{");
            for (int i = 0; i < g.getChildCount(); i++) {
                sb.append(texts(g.getChildAt(i)));
            }
            sb.append("}");
        }
        return sb.toString();
    }

    /** The text of the latest message dialog (MessageDialog). */
    public static String latestMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(com.talladex.base.R.id.dialog_message)).getText().toString();
    }
}
