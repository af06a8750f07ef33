package com.talladex.main.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.android.arouter.facade.Postcard;
import com.talladex.base.data.config.AppConfig;
import com.talladex.main.router.component.TFStockSearchComponent;
import com.talladex.quote.activity.search.DzSearchMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import routing.ContextRouteHandler;
import routing.NativeRouteHandler;

/**
 * The search route as the route interceptor finds it in the registry: a quote search address (on the native jump
 * route, as TFRouterProxy builds it) opens the search screen of the configured quote supplier with the page's extras.
 */
@RunWith(RobolectricTestRunner.class)
public class StockSearchRouteTest {

    @Test
    public void aQuoteSearchAddressOpensTheSearchScreenWithThePagesExtras() {
        AppConfig.setResId(com.talladex.base.R.raw.app_config);
        assertEquals(1, AppConfig.getInstance().getConfig().getQuoteSupplier());
        RouterRegistry.getInstance().register(new TFStockSearchComponent());
        ContextRouteHandler handler = (ContextRouteHandler) RouterRegistry.getInstance().getComponents()
                .get("TFStockSearchComponent").getHandlers(NativeRouteHandler.class.getSimpleName()).get(0);
        String url = "talladex://quote/search?market=hk";
        Postcard postcard = new Postcard("/talladex/nativejump", "talladex").withString("url", url);
        assertTrue(handler.matches(url, postcard));
        assertFalse(handler.matches("talladex://quote/detail", postcard));

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        handler.handle(from, url, postcard);
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(DzSearchMainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(url, started.getStringExtra("url"));
    }
}
