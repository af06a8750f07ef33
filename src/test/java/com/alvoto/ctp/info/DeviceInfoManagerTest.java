package com.alvoto.ctp.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.telephony.TelephonyManager;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoManagerTest {

    @Test
    public void collectsDeviceValuesIntoTheEncodedRecordAfterItsHeader() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setImei(0, "861234567890123");
        shadowOf(tm).setSubscriberId("460001234567890");
        shadowOf(tm).setSimSerialNumber("89860012345678901234");
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(40.7);
        fix.setLongitude(-73.5);
        shadowOf(lm).simulateLocation(fix);

        byte[] record = DeviceInfoManager.getCollectInfo(app);

        assertEquals(1, record[0]);
        assertEquals('0', record[1]);
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 2000, record[2]);
        String text = new String(Base64.getDecoder().decode(Arrays.copyOfRange(record, 8, record.length)),
                StandardCharsets.UTF_8);
        String[] fields = text.split("@", -1);
        assertEquals(15, fields.length);
        assertEquals("5", fields[0]);
        assertTrue(fields[1].matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals("N40.7,W73.5", fields[3]);
        assertEquals("861234567890123", fields[7]);
        assertEquals("460001234567890", fields[13]);
        assertEquals("89860012345678901234", fields[14]);
    }
}
