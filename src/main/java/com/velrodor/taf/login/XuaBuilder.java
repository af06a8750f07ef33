package com.velrodor.taf.login;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.DisplayMetrics;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Builds the XUA, the client's self-description sent with each login: module, app version, build
 * type and channels; the full form adds the device, and encodes its values for a URL when asked.
 */
final class XuaBuilder {
    private XuaBuilder() {
    }

    static String build(Context context, String module, String build, String channel, String originChannel) {
        String versionName = "";
        long versionCode = 0;
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName != null ? pi.versionName : "";
            versionCode = pi.getLongVersionCode();
        } catch (Exception e) {
            // Ignored: the version stays empty
        }
        return "PN=" + module + "&VN=" + versionName + "&VC=" + versionCode + "&BN=" + build
                + "&CHID=" + (channel != null ? channel : "") + "&OCHID=" + (originChannel != null ? originChannel : "");
    }

    static String buildFull(Context context, String module, String build, String channel, String originChannel, boolean encode) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return build(context, module, build, channel, originChannel)
                + "&MO=" + value(Build.MANUFACTURER + " " + Build.MODEL, encode)
                + "&OS=" + value("Android " + Build.VERSION.RELEASE, encode)
                + "&RL=" + dm.widthPixels + "_" + dm.heightPixels;
    }

    private static String value(String v, boolean encode) {
        if (!encode) {
            return v;
        }
        try {
            return URLEncoder.encode(v, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return v;
        }
    }
}
