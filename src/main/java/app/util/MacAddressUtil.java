/*
 * Reads the device's Wi-Fi hardware address, choosing a source by API level. getMacAddress
 * dispatches: below M it asks WifiManager; from M up to below N it runs a shell command and takes
 * its output; from N on it walks NetworkInterface and returns the entry named wlan0. Each source
 * returns an empty string rather than null when it gets no address.
 */
package app.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public final class MacAddressUtil {

	public static String getMacAddress(Context context) {
		String mac = "";
		int sdkVersion = Build.VERSION.SDK_INT;// 小于23的
		if (sdkVersion < Build.VERSION_CODES.M) { // 获取mac地址
			mac = getMacFromWifiInfo(context);
		} else if (sdkVersion < Build.VERSION_CODES.N) {
			mac = readWlan0Address();
		} else {
			mac = getMacFromNetworkInterfaces();
		}

		return mac;
	}

	public static String readWlan0Address() {
		String mac = null;
		try {
			Process process = Runtime.getRuntime().exec("cat/sys/class/net/wlan0/address");
			InputStreamReader ir = new InputStreamReader(process.getInputStream());
			LineNumberReader input = new LineNumberReader(ir);

			String line = "";
			// Only the first output line is used, trimmed; an IOException or an empty result gives
			// an empty string.
			while (line != null) {
				line = input.readLine();
				if (line != null) {
					mac = line.trim();
					break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			mac = null;
		}
		return TextUtils.isEmpty(mac) ? "" : mac;
	}

	public static String getMacFromWifiInfo(Context context) {
		if (context == null) {
			return "";
		}

		WifiInfo wifiInfo = null;
		// The application context's service is used. A failure in getConnectionInfo, including a
		// null manager, is caught and ends in an empty string.
		WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		try {
			wifiInfo = wifiManager.getConnectionInfo();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (wifiInfo == null) {
			return "";
		}
		String mac = wifiInfo.getMacAddress();
		// Upper-cased with a fixed locale so the result does not depend on the device's language
		// setting.
		return TextUtils.isEmpty(mac) ? "" : mac.toUpperCase(Locale.ENGLISH);
	}

	public static String getMacFromNetworkInterfaces() {
		try {
			List<NetworkInterface> interfaceList = Collections.list(NetworkInterface.getNetworkInterfaces());
			for (NetworkInterface intf : interfaceList) {
				byte[] hardwareAddress = intf.getHardwareAddress();
				if (hardwareAddress == null) {
					return "";
				}
				StringBuilder mac = new StringBuilder();
				for (byte b : hardwareAddress) {
					// Each byte prints as two upper-case hex digits and a colon, with a negative
					// byte shown as its unsigned value, so {0x0A, (byte)0xFF} becomes 0A:FF: and
					// the next step drops the final colon.
					mac.append(String.format("%02X:", b));
				}
				if (mac.length() > 0) {
					mac.deleteCharAt(mac.length() - 1);
				}
				// The name check ignores case; addresses built for other interfaces are discarded.
				if (intf.getName().equalsIgnoreCase("wlan0")) {
					return mac.toString();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}
