package com.velrodor.taf.login;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.velrodor.taf.TAFManager;
import com.velrodor.taf.TAFProvider;
import com.velrodor.taf.statistics.StatisticsManager;
import com.velrodor.taf.util.CodecUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.Collections;

import standin.taf.AppServants;
import standin.taf.TafStandIn;

@RunWith(RobolectricTestRunner.class)
public class TafLoginTest {
    private TafStandIn server;
    private AppServants servants;

    /**
     * TAFManager and TAFProvider keep their state in statics, which outlive a test's application
     * in Robolectric's shared sandbox: start each login from scratch.
     */
    private static void resetTafStatics() throws Exception {
        for (Class<?> c : new Class<?>[]{TAFManager.class, TAFProvider.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                    f.setAccessible(true);
                    f.set(null, f.getType() == boolean.class ? false : f.getType() == int.class ? 0 : null);
                }
            }
        }
    }

    @Before
    public void startStandIn() throws Exception {
        resetTafStatics();
        server = new TafStandIn();
        servants = AppServants.register(server);
        server.startHttp(0);
        server.startTcp(0);
    }

    @After
    public void stopStandIn() {
        server.close();
    }

    /** Points the stored address list at the stand-in, starts TAF and waits for the login's addresses. */
    private Context startTaf() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The stand-in runs on a free port: its address goes into the stored address list, as a
        // previous login would have left it ("localhost" here, the stand-in hands out 127.0.0.1).
        Address seed = new Address();
        seed.type = TAFManager.ADDRESS_TYPE_WUP;
        seed.address = server.httpAddress().replace("127.0.0.1", "localhost");
        new LoginConfig(context, "pro").saveAddresses(Collections.singletonList(seed));

        TAFManager.start(context, "pro");
        for (int i = 0; i < 200 && (servants.login.logins() == 0
                || !server.httpAddress().equals(TAFManager.getAddressByType(context, TAFManager.ADDRESS_TYPE_WUP))); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(50);
        }
        return context;
    }

    @Test
    public void startLogsInAgainstTheStandIn() throws Exception {
        Context context = startTaf();
        assertTrue(servants.login.logins() > 0);
        assertArrayEquals(servants.login.lastGuid(), TAFManager.getGUID(context));
        assertEquals(CodecUtil.toHexString(servants.login.lastGuid()), TAFManager.getGUIDString(context));
        assertArrayEquals(servants.login.lastToken(), TAFManager.getToken(context));
        assertEquals(servants.login.lastXua(), TAFManager.getXUA(context));
        assertTrue(TAFManager.getXUA(context).startsWith("PN=hksecurities&"));
        assertEquals("127.0.0.1", TAFManager.getPublicIP(context));
        assertEquals(server.httpAddress(),
                TAFManager.getAddressByServant(context, TAFManager.ADDRESS_TYPE_WUP, "hq_basichq"));
        assertEquals(server.tcpAddress(), TAFManager.getAddressByType(context, TAFManager.ADDRESS_TYPE_PUSH));
    }

    @Test
    public void pageStatisticsReachTheStatServant() throws Exception {
        startTaf();
        StatisticsManager.onPageStart("https://example.invalid/page", "");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        StatisticsManager.onPageEnd("https://example.invalid/page", "");
        for (int i = 0; i < 100 && servants.stat.count("page") == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(50);
        }
        assertEquals(1, servants.stat.count("page"));
    }

    @Test
    public void addressChoicePrefersTheServantsOwnAndAvoidsFailedOnes() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Address general = new Address();
        general.type = TAFManager.ADDRESS_TYPE_WUP;
        general.address = "http://127.0.0.1:1";
        general.delay = 10;
        Address dedicated = new Address();
        dedicated.type = TAFManager.ADDRESS_TYPE_WUP;
        dedicated.address = "http://127.0.0.1:2";
        dedicated.servants = new String[]{"hq_basichq"};
        Address backup = new Address();
        backup.type = TAFManager.ADDRESS_TYPE_WUP;
        backup.address = "http://127.0.0.1:3";
        backup.delay = 50;
        new LoginConfig(context, "pro").saveAddresses(java.util.Arrays.asList(backup, dedicated, general));
        TAFManager.initIfNeeded(context, "pro");

        assertEquals(dedicated.address, TAFManager.getAddressByServant(context, TAFManager.ADDRESS_TYPE_WUP, "hq_basichq"));
        assertEquals(general.address, TAFManager.getAddressByServant(context, TAFManager.ADDRESS_TYPE_WUP, "login"));
        assertEquals(general.address, TAFManager.getAddressByType(context, TAFManager.ADDRESS_TYPE_WUP));
        TAFManager.addressFailed(context, TAFManager.ADDRESS_TYPE_WUP, general.address);
        assertEquals(backup.address, TAFManager.getAddressByServant(context, TAFManager.ADDRESS_TYPE_WUP, "login"));
        assertEquals(null, TAFManager.getAddressByType(context, TAFManager.ADDRESS_TYPE_TRADE));
    }
}
