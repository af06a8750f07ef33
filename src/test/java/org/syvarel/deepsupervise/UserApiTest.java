package org.syvarel.deepsupervise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserApiTest {

    @Test
    public void collectsDeviceValuesAndHandsBackTheEncodedRecord() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.ACCESS_WIFI_STATE);
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setImei(0, "861234567890123");
        shadowOf(tm).setImei(1, "861234567890456");
        shadowOf(tm).setSubscriberId("460001234567890");
        shadowOf(tm).setSimSerialNumber("89860012345678901234");
        shadowOf(tm).setLine1Number("+8613800138000");
        final List<String> records = new ArrayList<>();

        // Without a location permission the round runs at once, with no GPS field.
        UserApi.getInstance(app).cffexit_staticGetSystemInfo(new UserApi.Listener() {
            @Override
            public void onPrepared(int statusCode, String certificateSerialNumber) {
            }

            @Override
            public void onCompleted(int statusCode, String record) {
                assertEquals(0, statusCode);
                records.add(record);
            }
        });

        assertEquals(1, records.size());
        String[] fields = new String(Base64.getDecoder().decode(records.get(0)), StandardCharsets.UTF_8).split("@", -1);
        assertEquals(15, fields.length);
        // Some fields are empty (no location), so the flag is 0x33.
        assertEquals("3", fields[0]);
        assertTrue(fields[1].matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals("", fields[4]);
        assertEquals("35", fields[5]);
        assertEquals("861234567890123", fields[8]);
        assertEquals("861234567890456", fields[9]);
        // The last 11 characters of the number are kept.
        assertEquals("13800138000", fields[11]);
        assertEquals("460001234567890", fields[13]);
        assertEquals("89860012345678901234", fields[14]);
    }
}
