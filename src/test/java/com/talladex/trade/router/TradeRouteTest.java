package com.talladex.trade.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.base.data.config.AppSettings;
import com.talladex.trade.TradeTestApp;
import com.talladex.trade.activity.TFNewTradeQueryActivity;
import com.talladex.trade.fragment.LoginDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Trade addresses through the app's route interceptor (the start registers the trade route
 * components): the trade login link shows the login, and a 1-21 code of a signed-in account opens
 * its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class TradeRouteTest {

    @Before
    public void start() throws Exception {
        TradeTestApp.start();
    }

    @After
    public void stop() {
        TradeTestApp.stop();
    }

    @Test
    public void tradeLoginLinkShowsTheLoginAndATradeCodeOpensItsScreen() throws Exception {
        ActivityController<TradeTestApp.Host> controller = Robolectric.buildActivity(TradeTestApp.Host.class);
        controller.get().setTheme(com.talladex.base.R.style.TFBaseTheme);
        Activity from = controller.setup().get();
        TFRouterProxy.route("talladex://trade/login/").navigation(from);
        TradeTestApp.await(() -> ShadowDialog.getLatestDialog() instanceof LoginDialog);
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);

        AppSettings.getInstance().setValue(AppSettings.KEY_IS_REGISTED, "true");
        TradeTestApp.signIn();
        TFRouterProxy.route("1-21-3").navigation(from);
        TradeTestApp.await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(TFNewTradeQueryActivity.class.getName(), started.getComponent().getClassName());
    }
}
