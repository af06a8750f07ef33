package com.wellebex.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.example.testjni.KeyJniUtils;
import com.wellebex.crypto.Base64Util;
import com.wellebex.security.cipher.util.CipherUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HsSysInfoUtilsTest {

    private static String decrypt(String record) {
        return CipherUtils.decrypt(record, new String(Base64Util.decode(KeyJniUtils.getGmKeyStr())));
    }

    private static TelephonyManager phoneStateGranted(Application app) {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        return (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
    }

    @Test
    public void collectsDeviceValuesAndEncryptsTheRecords() {
        Application app = RuntimeEnvironment.getApplication();
        TelephonyManager tm = phoneStateGranted(app);
        shadowOf(tm).setImei(0, "861234567890123");
        shadowOf(tm).setSubscriberId("460001234567890");
        shadowOf(tm).setSimSerialNumber("89860012345678901234");
        shadowOf(tm).setLine1Number("13800138000");
        HsSysInfoUtils utils = HsSysInfoUtils.getInstance();

        utils.init(app);

        // The location and the second IMEI are missing on this device.
        assertEquals("3", utils.getAbnormalType());
        assertTrue(utils.getDetailError().contains("IMEI2"));
        String completion = decrypt(utils.getSysInfoCompletion());
        String[] parts = completion.split("@V2@5@", -1);
        assertEquals(2, parts.length);
        String[] values = parts[1].split("@", -1);
        assertEquals(parts[0].length(), values.length);
        assertEquals("89860012345678901234", values[values.length - 1]);
        assertEquals("460001234567890", values[values.length - 2]);
        assertEquals("13800138000", values[values.length - 4]);
        assertTrue(parts[1].contains("@861234567890123@"));
        // The record of getSysInfo carries the RSA layer inside the GM one.
        assertTrue(decrypt(utils.getSysInfo()).startsWith("wellebex@1@"));
    }

    @Test
    public void deviceIdsThePlatformWithholdsAreReportedMissing() {
        Application app = RuntimeEnvironment.getApplication();
        TelephonyManager tm = phoneStateGranted(app);
        shadowOf(tm).setImei(0, "861234567890123");
        // Android 10 and later refuse device ids to ordinary apps even with the phone permission.
        shadowOf(tm).setReadPhoneStatePermission(false);
        HsSysInfoUtils utils = HsSysInfoUtils.getInstance();

        utils.init(app);

        assertTrue(utils.getDetailError().contains("IMEI1"));
    }
}
