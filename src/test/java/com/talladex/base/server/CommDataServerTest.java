package com.talladex.base.server;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.talladex.base.data.ServerFacade;
import com.velrodor.taf.TAFManager;
import com.velrodor.taf.TAFProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicReference;

import standin.taf.AppServants;
import standin.taf.TafStandIn;

/** The startup's stock base calls (ServerFacade -> CommDataServer -> TAF) against the TAF stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CommDataServerTest {
    private TafStandIn server;

    @Before
    public void startStandIn() throws Exception {
        // TAF keeps its addresses in statics, which outlive a test's application.
        for (Class<?> c : new Class<?>[]{TAFManager.class, TAFProvider.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                    f.setAccessible(true);
                    f.set(null, f.getType() == boolean.class ? false : f.getType() == int.class ? 0 : null);
                }
            }
        }
        server = new TafStandIn();
        AppServants.register(server);
        // the port of the first WUP address in assets/velrodor_taf_config.xml
        server.startHttp(18500);
        TAFManager.initIfNeeded(RuntimeEnvironment.getApplication(), "pro");
    }

    @After
    public void stopStandIn() {
        server.close();
    }

    @Test
    public void startupLoadsTheConnectCodesAndTheParityReachesTheListener() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ServerFacade.refresh(context);
        AtomicReference<DataResult<?>> parity = new AtomicReference<>();
        ServerFacade.registerListener(context, parity::set);
        for (int i = 0; i < 500 && (parity.get() == null || ServerFacade.getSavedSet(context).isEmpty()); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(new HashSet<>(Arrays.asList("600519", "601318", "000001", "000858")), ServerFacade.getSavedSet(context));
        assertEquals(0, parity.get().getCode());
        // CNY for one HKD, the data set's rate being 1.0923 HKD for one CNY
        assertEquals(1 / 1.0923f, (Float) parity.get().getData(), 1e-4f);
    }
}
