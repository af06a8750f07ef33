package com.talladex.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.talladex.user.R;
import com.talladex.user.UserTestApp;
import com.velrodor.taf.TAFManager;
import com.velrodor.taf.TAFProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;

import standin.http.HttpStandin;
import standin.taf.AppServants;
import standin.taf.TafStandIn;

/**
 * About: the upgrade check against the TAF stand-in's upgrade servant, first with the app's own version
 * released (no update), then with a newer release, whose package downloads and goes to the installer.
 */
@RunWith(RobolectricTestRunner.class)
public class TFAboutActivityTest {

    private TafStandIn server;
    private AppServants servants;

    @Before
    public void start() throws Exception {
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
        servants = AppServants.register(server);
        // the port of the first WUP address in assets/velrodor_taf_config.xml
        server.startHttp(18500);
        UserTestApp.start();
    }

    @After
    public void stop() {
        server.close();
        HttpStandin.stop();
    }

    /** Waits while the app's clock moves on, as the download dialog polls its progress on a timer. */
    private static void awaitOnClock(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void noUpdateThenAnUpdateDownloadsToTheInstaller() throws Exception {
        ActivityController<TFAboutActivity> controller = Robolectric.buildActivity(TFAboutActivity.class);
        controller.get().setTheme(com.talladex.base.R.style.TFBaseTheme);
        TFAboutActivity screen = controller.setup().get();

        screen.findViewById(R.id.app_version_update).performClick();
        UserTestApp.await(() -> "已是最新版本".equals(UserTestApp.latestMessage()));
        assertEquals("已是最新版本", UserTestApp.latestMessage());

        servants.upgrade.publish(2, "1.1", "1.1", "修复已知问题", 0);
        screen.findViewById(R.id.app_version_update).performClick();
        UserTestApp.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_upgrade) != null);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals("1.1版本升级提示", ((TextView) tip.findViewById(R.id.tv_upgrade_version)).getText().toString());
        assertEquals("修复已知问题", ((TextView) tip.findViewById(R.id.tv_upgrade_info)).getText().toString());

        tip.findViewById(R.id.btn_upgrade).performClick();
        Dialog download = ShadowDialog.getLatestDialog();
        TextView state = download.findViewById(R.id.tv_upgrade_downinfo);
        awaitOnClock(() -> shadowOf(screen).peekNextStartedActivity() != null);

        assertEquals("下载完成，即将前往安装", state.getText().toString());
        Intent install = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.talladex.hksecurities.fileprovider", install.getData().getAuthority());
        java.io.File apk = new java.io.File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "upgrade.apk");
        assertTrue(new String(java.nio.file.Files.readAllBytes(apk.toPath()), "UTF-8").startsWith("hksecurities 1.1 (2)"));
    }
}
