package com.talladex.base.config.helper;

import com.talladex.base.util.CommonUtils;

import logging.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * The app's bundled default config file (a raw resource set at start), read when no remote config is stored.
 */
public class ConfigFileHelper {
    private static final String TAG = "ConfigFileHelper";

    private static int rawResId = 0;

    public static void setRawResId(int resId) {
        rawResId = resId;
    }

    /**
     * The raw file's text, or "" when none is set or it can't be read.
     */
    public static String readConfigJson() {
        if (rawResId == 0) {
            return "";
        }
        try (InputStream in = CommonUtils.getApplication().getResources().openRawResource(rawResId)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            Logger.d(TAG, e.getMessage(), e);
            return "";
        }
    }
}
