package com.lanlalix.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InfoManagerTest {

    @Test
    public void gathersDeviceValuesIntoTheEncodedRecord() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setImei(0, "861234567890123");
        shadowOf(tm).setImei(1, "861234567890456");
        shadowOf(tm).setMeid(0, "A1000012345678");
        shadowOf(tm).setSubscriberId("460001234567890");
        shadowOf(tm).setSimSerialNumber("89860012345678901234");
        shadowOf(tm).setLine1Number("+8613800138000");

        String record = infomanager.LanlaLix_GetSystemInfo(app);

        String[] fields = new String(Base64.getDecoder().decode(record), StandardCharsets.UTF_8).split("@", -1);
        assertEquals(15, fields.length);
        assertEquals("5", fields[0]);
        assertTrue(fields[1].matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals("35", fields[4]);
        assertEquals("861234567890123", fields[7]);
        assertEquals("861234567890456", fields[8]);
        assertEquals("A1000012345678", fields[9]);
        // A "+86" number of 14 characters keeps the 11 digits after the prefix.
        assertEquals("13800138000", fields[11]);
        assertEquals("460001234567890", fields[13]);
        assertEquals("89860012345678901234", fields[14]);
    }

    @Test
    public void withoutPhonePermissionThePhoneFieldsStayEmpty() {
        Application app = RuntimeEnvironment.getApplication();
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setImei(0, "861234567890123");

        String[] fields = new String(Base64.getDecoder().decode(infomanager.LanlaLix_GetSystemInfo(app)),
                StandardCharsets.UTF_8).split("@", -1);

        assertEquals(15, fields.length);
        assertEquals("", fields[7]);
        assertEquals("", fields[11]);
        assertEquals("", fields[14]);
    }
}
