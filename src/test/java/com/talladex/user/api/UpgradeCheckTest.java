package com.talladex.user.api;

import static org.junit.Assert.assertEquals;

import com.talladex.user.UserTestApp;
import com.talladex.user.api.taf.UpgradeListener;
import com.velrodor.taf.TAFManager;
import com.velrodor.taf.TAFProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.concurrent.atomic.AtomicReference;

import standin.http.HttpStandin;
import standin.taf.AppServants;
import standin.taf.TafStandIn;

/**
 * What the upgrade check reports for the release the servant holds: nothing for the app's own version, an
 * optional update with its package address, a forced one (upgradeType 1) below the release's forced-from version.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeCheckTest {

    private TafStandIn server;
    private AppServants servants;

    @Before
    public void start() throws Exception {
        for (Class<?> c : new Class<?>[]{TAFManager.class, TAFProvider.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                    f.setAccessible(true);
                    f.set(null, f.getType() == boolean.class ? false : f.getType() == int.class ? 0 : null);
                }
            }
        }
        server = new TafStandIn();
        servants = AppServants.register(server);
        server.startHttp(18500);
        UserTestApp.start();
    }

    @After
    public void stop() {
        server.close();
        HttpStandin.stop();
    }

    private static String check() throws InterruptedException {
        AtomicReference<String> answer = new AtomicReference<>();
        UserApi2.checkUpgrade(RuntimeEnvironment.getApplication(), new UpgradeListener() {
            @Override
            public void onUpgradeNotAvailable() {
                answer.set("none");
            }

            @Override
            public void onUpgradeAvailable(String url, String title, String info, String version, boolean forced) {
                answer.set((forced ? "forced " : "optional ") + version + " " + url);
            }
        });
        UserTestApp.await(() -> answer.get() != null);
        return answer.get();
    }

    @Test
    public void noneOptionalAndForcedByTheHeldRelease() throws Exception {
        assertEquals("none", check());

        servants.upgrade.publish(2, "1.1", "1.1", "修复已知问题", 0);
        assertEquals("optional 1.1 http://127.0.0.1:18090/download/hksecurities-1.1.apk", check());

        servants.upgrade.publish(3, "2.0", "2.0", "新交易系统", 2);
        assertEquals("forced 2.0 http://127.0.0.1:18090/download/hksecurities-2.0.apk", check());
    }
}
