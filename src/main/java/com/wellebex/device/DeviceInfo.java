package com.wellebex.device;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Reads the device values that HsSysInfoUtils collects. A value that can't be read (no permission,
 * no SIM, no fix) comes back null, except where noted.
 */
@SuppressLint({"MissingPermission", "HardwareIds"})
public class DeviceInfo {

    /** What the system reports when it hides the MAC address. */
    private static final String HIDDEN_MAC = "02:00:00:00:00:00";

    private static String deviceType;

    private static TelephonyManager phone(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static String getImei(Context context) {
        TelephonyManager tm = phone(context);
        if (tm == null) {
            return null;
        }
        try {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? tm.getImei() : tm.getDeviceId();
        } catch (SecurityException e) {
            // Android 10 and later refuse device ids to ordinary apps.
            return null;
        }
    }

    public static int getImeiLength(Context context) {
        String imei = getImei(context);
        return imei == null ? 0 : imei.length();
    }

    /**
     * "imei1" and "imei2" for the slots that have one, and "meid" ("" when unknown); empty without
     * the phone permission.
     */
    public static Map<String, String> getPhoneIdMap(Context context) {
        Map<String, String> ids = new HashMap<>();
        TelephonyManager tm = phone(context);
        if (tm == null) {
            return ids;
        }
        for (int slot = 0; slot < 2; slot++) {
            String imei;
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    imei = tm.getImei(slot);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    imei = tm.getDeviceId(slot);
                } else {
                    // Before API 23 only one device id can be read.
                    imei = slot == 0 ? tm.getDeviceId() : null;
                }
            } catch (SecurityException e) {
                imei = null;
            }
            if (imei != null && !imei.isEmpty()) {
                ids.put("imei" + (slot + 1), imei);
            }
        }
        String meid = getMeid(context);
        ids.put("meid", meid == null ? "" : meid);
        return ids;
    }

    public static String getMeid(Context context) {
        TelephonyManager tm = phone(context);
        if (tm == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return null;
        }
        try {
            return tm.getMeid(0);
        } catch (SecurityException e) {
            return null;
        }
    }

    public static String getOperator(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm == null ? null : tm.getSimOperatorName();
        return operator == null || operator.isEmpty() ? null : operator;
    }

    public static void loadDeviceType(Context context) {
        deviceType = Build.TYPE;
    }

    public static String getImsi(Context context) {
        TelephonyManager tm = phone(context);
        try {
            return tm == null ? null : tm.getSubscriberId();
        } catch (SecurityException e) {
            return null;
        }
    }

    public static String getIccid(Context context) {
        TelephonyManager tm = phone(context);
        try {
            return tm == null ? null : tm.getSimSerialNumber();
        } catch (SecurityException e) {
            return null;
        }
    }

    public static String getPhoneNumber(Context context) {
        TelephonyManager tm = phone(context);
        try {
            return tm == null ? null : tm.getLine1Number();
        } catch (SecurityException e) {
            return null;
        }
    }

    /**
     * The first non-loopback IPv4 address of the network interfaces.
     */
    public static String getMobileIp(Context context) {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                Enumeration<InetAddress> addresses = en.nextElement().getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    /**
     * The Wi-Fi MAC as "aa:bb:cc:dd:ee:ff"; the hidden value 02:00:00:00:00:00 when it can't be read.
     */
    public static String getMacAddress() {
        try {
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            byte[] mac = wlan == null ? null : wlan.getHardwareAddress();
            if (mac != null && mac.length > 0) {
                StringBuilder builder = new StringBuilder();
                for (byte b : mac) {
                    if (builder.length() > 0) {
                        builder.append(':');
                    }
                    builder.append(String.format("%02x", b));
                }
                return builder.toString();
            }
        } catch (Exception e) {
            return HIDDEN_MAC;
        }
        return HIDDEN_MAC;
    }

    /**
     * Longitude then latitude with hemisphere letters and three decimals, e.g. "W73.500,N40.700"; a
     * device without a fix reports "W0.000,S0.000".
     */
    public static String getLocation(Context context) {
        double longitude = 0;
        double latitude = 0;
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location best = null;
            for (String provider : lm.getProviders(true)) {
                Location location = lm.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getAccuracy() < best.getAccuracy())) {
                    best = location;
                }
            }
            if (best != null) {
                longitude = best.getLongitude();
                latitude = best.getLatitude();
            }
        }
        return String.format(Locale.US, "%s%.3f,%s%.3f", longitude > 0 ? "E" : "W", Math.abs(longitude),
                latitude > 0 ? "N" : "S", Math.abs(latitude));
    }

    public static String formatTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }
}
