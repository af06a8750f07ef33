package com.velrodor.sdk.hybrid.plugin;

import android.os.Build;
import android.util.DisplayMetrics;

import com.velrodor.sdk.hybrid.HybridPlugin;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/**
 * Device: "getInfo" returns the model, system and screen of the device.
 */
public class DevicePlugin extends HybridPlugin {

    public DevicePlugin() {
        super("Device");
    }

    @Override
    public boolean execute(String callbackId, String action, JSONObject args) throws JSONException {
        if ("getInfo".equals(action)) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            JSONObject result = new JSONObject();
            result.put("platform", "android");
            result.put("brand", Build.BRAND);
            result.put("model", Build.MODEL);
            result.put("osVersion", Build.VERSION.RELEASE);
            result.put("sdkInt", Build.VERSION.SDK_INT);
            result.put("screenWidth", metrics.widthPixels);
            result.put("screenHeight", metrics.heightPixels);
            result.put("density", metrics.density);
            result.put("language", Locale.getDefault().toString());
            sendResult(callbackId, result);
            return true;
        }
        return false;
    }
}
