package org.syvarel.deepsupervise;

import android.content.Context;

import java.net.InetAddress;
import java.net.NetworkInterface;

/**
 * The hardware address of the interface that holds the given IP, as uppercase hex without
 * separators; null when it can't be read.
 */
public class MacUtil {

    public static String getMacAddress(Context context, String ip) {
        if (ip == null || ip.isEmpty()) {
            return null;
        }
        try {
            NetworkInterface networkInterface = NetworkInterface.getByInetAddress(InetAddress.getByName(ip));
            byte[] mac = networkInterface == null ? null : networkInterface.getHardwareAddress();
            if (mac == null) {
                return null;
            }
            StringBuilder builder = new StringBuilder();
            for (byte b : mac) {
                builder.append(String.format("%02X", b));
            }
            return builder.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
