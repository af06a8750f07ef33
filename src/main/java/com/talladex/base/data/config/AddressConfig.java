/*
 * Maps address keys to URL entries read once from a raw JSON resource, and returns the URL for a
 * key filled in for the current mode and skin. Loading runs in the private constructor, which runs
 * on the first getInstance call, so setResId has to be called before that. A later setResId does
 * not reload the held instance. A failed or empty load leaves the map null, and every lookup then
 * yields an empty string.
 */
package com.talladex.base.data.config;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.talladex.base.data.model.TFAddress;
import com.talladex.base.data.model.TFAddressConfig;
import com.talladex.base.util.CommonUtils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;

import logging.Logger;

public class AddressConfig {
    private static final String TAG = "a";

    private static class AddressConfigHolder {
        private static final AddressConfig INSTANCE = new AddressConfig();
    }

    public static AddressConfig getInstance() {
        return AddressConfigHolder.INSTANCE;
    }

    private AddressConfig() {
        loadConfig();
    }

    /**
     * Raw resource id of the JSON file, read only by loadConfig; 0 until setResId is called.
     */
    private static int resId = 0;

    /**
     * Stays null when the resource could not be read or listed no entries.
     */
    private HashMap<String, TFAddress> addresses;

    private void loadConfig() {
        Gson gson = new Gson();
        InputStreamReader inputStreamReader = null;
        JsonReader jsonReader = null;
        TFAddressConfig addressConfig = null;
        try {
            inputStreamReader = new InputStreamReader(CommonUtils.getApplication().getResources().openRawResource(resId));
            jsonReader = new JsonReader(inputStreamReader);
            addressConfig = gson.fromJson(jsonReader, TFAddressConfig.getClassType());
        } catch (Exception e) {
            // Any open, read or parse failure is only logged, so addressConfig stays null and the
            // map is not built.
            Logger.d(TAG, e.getMessage(), e);
        } finally {
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (IOException e) {
                    Logger.d(TAG, e.getMessage(), e);
                }
            }
            if (jsonReader != null) {
                try {
                    jsonReader.close();
                } catch (IOException e) {
                    Logger.d(TAG, e.getMessage(), e);
                }
            }
        }
        if (addressConfig != null && addressConfig.getAppAddress() != null && !addressConfig.getAppAddress().isEmpty()) {
            addresses = new HashMap<>();
            // Entries are stored under ADDRESS_KEY; when two share a key, the later one replaces
            // the earlier.
            for (TFAddress address : addressConfig.getAppAddress()) {
                addresses.put(address.getADDRESS_KEY(), address);
            }
        }
    }

    public static void setResId(int resId) {
        AddressConfig.resId = resId;
    }

    public String getUrl(String addressKey) {
        // A missing map or unknown key returns "" rather than null.
        if (addresses == null || !addresses.containsKey(addressKey)) {
            return "";
        }

        TFAddress address = addresses.get(addressKey);

        String url = address.getADDRESS_PRO();
        // Test mode takes ADDRESS_TEST in place of ADDRESS_PRO. Either may be empty, and it is
        // then returned unchanged without placeholder work.
        if (CommonUtils.isTestMode()) {
            url = address.getADDRESS_TEST();
        }
        // Each placeholder is replaced at all its occurrences, so "page/{org}/home" with org 12
        // becomes "page/12/home". The org value is turned into text by string concatenation.
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("{theme}")) {
                url = url.replace("{theme}", CommonUtils.getSkinDarkName());
            }
            if (url.contains("{jy_theme}")) {
                url = url.replace("{jy_theme}", CommonUtils.getSkinBlackName());
            }
            if (url.contains("{org}")) {
                url = url.replace("{org}", AppConfig.getInstance().getConfig().getOrg() + "");
            }
        }
        return url;
    }

}
