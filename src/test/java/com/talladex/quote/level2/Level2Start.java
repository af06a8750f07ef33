package com.talladex.quote.level2;

import android.app.Application;
import android.content.Intent;

import com.talladex.tfi_export_new_quote.QuoteNetManager;

import net.valvarex.quote.sdk.ClientManager;
import net.valvarex.quote.sdk.QuoteClient;

import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import standin.http.HttpStandin;
import standin.http.Level2Handlers;
import standin.quote.QuoteStandIn;

/**
 * The quote connection as the app's start makes it with quoteSupplier 1 (AppInitializer.initSdks): Level2Manager.init
 * asks the user server (the HTTP stand-in) for the level-2 powers and a quote token, and QuoteNetManager.connect hands
 * the token to the quote client, which the gateway of app_config.json's dzQuoteIp sends on to the quote stand-in.
 * The test has set up the app's config and settings before, as the start does.
 */
public final class Level2Start {

    private Level2Start() {
    }

    /** Connects as the app does and waits until the quote stand-in has accepted the token; returns the app's client. */
    public static QuoteClient connect(Application app, QuoteStandIn quotes) throws Exception {
        HttpStandin.start(HttpStandin.DEFAULT_PORT);
        HttpStandin.state().put(Level2Handlers.GATEWAY_KEY, "127.0.0.1:" + quotes.getPort());
        Field client = QuoteNetManager.class.getDeclaredField("quoteClient");
        client.setAccessible(true);
        // A new start has no client yet. An earlier test's client, whose stand-in has stopped, is shut down without
        // retrying; handed to this start, QuoteNetManager.connect would release it through its dead connection, and
        // that unsubscribe, queued until this start's authorisation, would keep reopening the dead address.
        ClientManager.INSTANCE.shutdownAll(true);
        client.set(null, null);
        Object before = null;
        // One manager per app start: a manager of an earlier test's application hears no broadcast of this one.
        Field instance = Level2Manager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Level2Manager.getInstance().init(app);
        for (int attempt = 0; attempt < 3; attempt++) {
            for (int i = 0; i < 500; i++) {
                QuoteClient current = (QuoteClient) client.get(null);
                if (current != null && current != before && current.isConnected() && current.isCheckingPermissionSuccess()) {
                    return current;
                }
                ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
                Thread.sleep(10);
            }
            // As the app asks again when a quote connection fails (QuoteNetManager): a new token, a new connection.
            before = client.get(null);
            app.sendBroadcast(new Intent(Level2Manager.ACTION_QUOTE_REQUEST_TOKEN));
        }
        QuoteClient current = (QuoteClient) client.get(null);
        throw new AssertionError("the app's quote connection (level-2 token, gateway, quote stand-in) was not made: level-2 state "
                + Level2Manager.getInstance().state + ", client " + (current == before ? "not replaced" : current.getWsUrl()
                + " connected " + current.isConnected() + " authorised " + current.isCheckingPermissionSuccess()));
    }
}
