package com.talladex.base.platform;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;

import com.talladex.base.config.helper.ConfigPrefs;
import com.ut.device.UTDevice;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

/**
 * What the app tells its servers about the device: its id (kept in the app's files and on the
 * shared storage, so it survives a reinstall), user agent, station string and branch number.
 */
public class DeviceInfo {

    private static final String DEVICE_ID_FILE = ".tf_device_id";
    private static volatile String cachedDeviceId;

    public static String getCachedDeviceId() {
        return cachedDeviceId;
    }

    public static String readDeviceIdFromInternal(Context context) {
        return readId(new File(context.getFilesDir(), DEVICE_ID_FILE));
    }

    public static void saveDeviceIdToInternal(Context context, String deviceId) {
        writeId(new File(context.getFilesDir(), DEVICE_ID_FILE), deviceId);
    }

    @SuppressWarnings("deprecation")
    public static String readDeviceIdFromSdcard() {
        return readId(new File(Environment.getExternalStorageDirectory(), DEVICE_ID_FILE));
    }

    @SuppressWarnings("deprecation")
    public static void saveDeviceIdToSdcard(Context context, String deviceId) {
        writeId(new File(Environment.getExternalStorageDirectory(), DEVICE_ID_FILE), deviceId);
    }

    public static String getUtdid(Context context) {
        String id = UTDevice.getUtdid(context);
        remember(context, id);
        return id;
    }

    /** The id of the device itself (Android id); the installation's utdid where there is none. */
    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            id = UTDevice.getUtdid(context);
        }
        remember(context, id);
        return id;
    }

    /** "app/version (Android release; model)", with the manufacturer too when full. */
    public static String getUserAgent(Context context, boolean full) {
        String device = full ? Build.MANUFACTURER + " " + Build.MODEL : Build.MODEL;
        return context.getPackageName() + "/" + versionName(context)
                + " (Android " + Build.VERSION.RELEASE + "; " + device + ")";
    }

    public static String buildDeviceInfoString(Context context) {
        String id = !TextUtils.isEmpty(cachedDeviceId) ? cachedDeviceId : UTDevice.getUtdid(context);
        return "TYPE=Android;OS=" + Build.VERSION.RELEASE + ";MODEL=" + Build.MODEL
                + ";DEVICEID=" + id + ";APPVER=" + versionName(context);
    }

    public static String getLastLoginBranchNo(Context context) {
        String branchNo = ConfigPrefs.getLastLoginBranchNo();
        return branchNo == null ? "" : branchNo;
    }

    /** The Wi-Fi interface's hardware address as "AA:BB:..", or "" where the system hides it. */
    public static String getPlainMacAddress(Context context) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(nif.getName()) || nif.getHardwareAddress() == null) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : nif.getHardwareAddress()) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    sb.append(String.format("%02X", b));
                }
                return sb.toString();
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    private static void remember(Context context, String id) {
        if (!TextUtils.isEmpty(id)) {
            cachedDeviceId = id;
            if (TextUtils.isEmpty(readDeviceIdFromInternal(context))) {
                saveDeviceIdToInternal(context, id);
            }
        }
    }

    public static String versionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    private static String readId(File file) {
        if (!file.isFile()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) Math.min(file.length(), 256)];
            int n = in.read(bytes);
            String id = n > 0 ? new String(bytes, 0, n, StandardCharsets.UTF_8).trim() : null;
            if (!TextUtils.isEmpty(id)) {
                cachedDeviceId = id;
            }
            return id;
        } catch (Exception e) {
            return null;
        }
    }

    private static void writeId(File file, String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(deviceId.getBytes(StandardCharsets.UTF_8));
            cachedDeviceId = deviceId;
        } catch (Exception ignored) {
        }
    }
}
