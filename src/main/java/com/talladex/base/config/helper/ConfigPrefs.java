/*
 * Static accessors read and write app-wide settings in one named SharedPreferences instance, which
 * getSettings() fetches on every call, so all keys here share that store and the class itself
 * holds no state. Each setter edits one key and calls apply(), which updates the in-memory values
 * at once and writes to disk in the background without reporting failure. Each getter supplies a
 * fixed default when its key is absent. Two values use their own encodings: ad banner clicks are
 * packed into one delimited string and parsed back by getAdBannerClicks, and the saved logo list
 * goes through Gson via toJson and fromJson.
 */
package com.talladex.base.config.helper;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.talladex.base.config.model.TFLogoData;
import com.talladex.base.util.CommonUtils;
import com.talladex.base.util.TFEncryptSharedPreferences;

import logging.Logger;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ConfigPrefs {

    /**
     * Log tag used only by toJson and fromJson when Gson throws.
     */
    private static final String TAG = "b";

    /**
     * Public so other code can address the ad banner click entry directly; setAdBannerClicks and
     * getAdBannerClicks encode and decode its value.
     */
    public static final String KEY_ADBANNER_NEW_CLICK = "DATA_ADBANNER_NEW_CLICK";

    private static final String KEY_CONFIG_STATIC_HOMEPAGE_DEFAULT = "DATA_CONFIG_STATIC_HOMEPAGE_DEFAULT";

    private static final String KEY_REMOTE_JSON = "DATA_CONFIG_REMOTE_JSON";

    private static final String KEY_REMOTE_JSON_TIMESTAMP = "DATA_CONFIG_REMOTE_JSON_TIMESTAMP";

    private static final String KEY_REMOTE_JSON_PUSH_TAG = "DATA_CONFIG_REMOTE_JSON_PUSH_TAG";

    private static final String KEY_REMOTE_UPDATE = "DATA_CONFIG_REMOTE_UPDATE";
    private static final String KEY_CONFIG_LOGO = "DATA_CONFIG_LOGO";
    private static final String KEY_FIRST_LOGOS = "DATA_FIRST_LOGOS";
    private static final String KEY_MORE_LOGOS = "DATA_MORE_LOGOS";
    private static final String KEY_CONFIG_SAVE_LOGOS = "DATA_CONFIG_SAVE_LOGOS";
    private static final String KEY_LOCAL_LOGO_CONFIG_CHANGE = "DATA_LOCAL_LOGO_CONFIG_CHANGE";

    private static final String KEY_ANIM_LOGO = "DATA_ANIM_LOGO";

    private static final String KEY_TIME_LOGO = "DATA_TIME_LOGO";

    private static final String KEY_ENABLE_VERSION_LOGO = "DATA_ENABLE_VERSION_LOGO";

    private static final String KEY_APPLY_NEW_STOCK_TIME = "DATA_APPLY_NEW_STOCK_TIME";

    private static final String KEY_LAST_LOGIN_BRANCH_NO = "DATA_LAST_LOGIN_BRANCH_NO";
    private static final String KEY_MY_FINANCIAL_VISIBILITY = "DATA_MY_FINANCIAL_VISIBILITY";

    private static final String KEY_CONFIG_SAVE_FUND_LOGOS = "DATA_CONFIG_SAVE_FUND_LOGOS";
    private static final String KEY_LOCAL_FUND_LOGO_CONFIG_CHANGE = "DATA_LOCAL_FUND_LOGO_CONFIG_CHANGE";

    public static final String SPLASH_IMAGE_NAME = "tfi_splash_image.png";
    private static final String KEY_APP_CLIENT_VERSION = "APP_CLIENT_VERSION";

    public static void setApplyNewStockTime(String value) {
        getSettings().edit().putString(KEY_APPLY_NEW_STOCK_TIME, value).apply();
    }

    public static void setSaveFundLogos(String value) {
        getSettings().edit().putString(KEY_CONFIG_SAVE_FUND_LOGOS, value).apply();
    }

    public static void setSaveLogos(List<TFLogoData> value) {
        // toJson returns null when Gson fails, and putString with a null value removes the key, so
        // a failed save clears any earlier list and getSaveLogos then yields null.
        getSettings().edit().putString(KEY_CONFIG_SAVE_LOGOS, toJson(value)).apply();
    }

    // 以 "key-value|key-value" 的格式保存
    public static void setAdBannerClicks(HashMap<String, String> map) {
        // A null map leaves the stored value untouched. Keys and values must not contain "-" or
        // "|", since getAdBannerClicks splits on them; for example {a=100, b=200} is stored as
        // "a-100|b-200", with pair order following HashMap iteration.
        if (map != null) {
            StringBuilder stringBuilder = new StringBuilder();
            Iterator iter = map.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                stringBuilder.append(entry.getKey()).append("-").append(entry.getValue()).append("|");
            }
            // Drops the trailing "|". An empty map stores an empty string.
            String value = stringBuilder.length() > 0
                    ? stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1) : "";
            getSettings().edit().putString(KEY_ADBANNER_NEW_CLICK, value).apply();
        }
    }

    public static void saveEnterGuideTime() {
        Date now = new Date();
        // Stores epoch milliseconds under a literal key that getEnterGuideTime reads with a
        // default of 0, so 0 means the time was never saved.
        getSettings().edit().putLong("key_enter_guide_time", now.getTime()).apply();
    }

    public static void setFirstLogos(boolean value) {
        getSettings().edit().putBoolean(KEY_FIRST_LOGOS, value).apply();
    }

    public static void setLastLoginBranchNo(String value) {
        getSettings().edit().putString(KEY_LAST_LOGIN_BRANCH_NO, value).apply();
    }

    public static void setLocalFundLogoConfigChange(boolean value) {
        getSettings().edit().putBoolean(KEY_LOCAL_FUND_LOGO_CONFIG_CHANGE, value).apply();
    }

    public static void setLocalLogoConfigChange(boolean value) {
        getSettings().edit().putBoolean(KEY_LOCAL_LOGO_CONFIG_CHANGE, value).apply();
    }

    public static void setAnimLogo(boolean value) {
        getSettings().edit().putBoolean(KEY_ANIM_LOGO, value).apply();
    }

    public static void setConfigLogo(boolean value) {
        getSettings().edit().putBoolean(KEY_CONFIG_LOGO, value).apply();
    }

    public static void setMoreLogos(boolean value) {
        getSettings().edit().putBoolean(KEY_MORE_LOGOS, value).apply();
    }

    public static void setMyFinancialVisibility(boolean value) {
        getSettings().edit().putBoolean(KEY_MY_FINANCIAL_VISIBILITY, value).apply();
    }

    public static void setRemoteJson(String value) {
        getSettings().edit().putString(KEY_REMOTE_JSON, value).apply();
    }

    public static void setRemoteJsonTimestamp(long value) {
        getSettings().edit().putLong(KEY_REMOTE_JSON_TIMESTAMP, value).apply();
    }

    public static void setEnableVersionLogo(boolean value) {
        getSettings().edit().putBoolean(KEY_ENABLE_VERSION_LOGO, value).apply();
    }
    public static void setRemoteJsonPushTag(int value) {
        getSettings().edit().putInt(KEY_REMOTE_JSON_PUSH_TAG, value).apply();
    }

    public static void setTimeLogo(long time) {
        getSettings().edit().putLong(KEY_TIME_LOGO, time).apply();
    }

    public static void setRemoteUpdate(boolean value) {
        getSettings().edit().putBoolean(KEY_REMOTE_UPDATE, value).apply();
    }

    public static void setStaticHomepageDefault(boolean value) {
        getSettings().edit().putBoolean(KEY_CONFIG_STATIC_HOMEPAGE_DEFAULT, value).apply();
    }

    /**
     * Looks up the id in the decoded click map and parses its value as a long. Returns 0 when
     * nothing is stored, the id is missing or its value is empty. A value that is not a number
     * throws NumberFormatException, which is not caught here.
     */
    public static long getAdBannerTime(String id) {
        HashMap<String, String> map = getAdBannerClicks();
        if (map != null && !TextUtils.isEmpty(map.get(id))) {
            return Long.parseLong(map.get(id));
        }
        return 0;
    }

    /**
     * Returns null, not an empty map, when no value is stored. Each "|"-separated entry is split
     * on "-" and only the first two pieces are kept, so "a-1-2" maps a to 1. An entry with no "-"
     * throws inside the loop; the catch prints the trace and the pairs parsed before it are still
     * returned.
     */
    public static HashMap<String, String> getAdBannerClicks() {
        String value = getSettings().getString(KEY_ADBANNER_NEW_CLICK, "");
        HashMap<String, String> map = null;
        try {
            if (!TextUtils.isEmpty(value)) {
                map = new HashMap<String, String>();

                String[] entries = value.split("\\|");
                for (int i = 0; i < entries.length; i++) {
                    String entry = entries[i];
                    String key = entry.split("-")[0];
                    String val = entry.split("-")[1];
                    map.put(key, val);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return map;
    }

    public static String getAppClientVersion() {
        // Defaults to the string "0" until setAppClientVersion writes a value.
        return getSettings().getString(KEY_APP_CLIENT_VERSION, "0");
    }

    public static String getApplyNewStockTime() {
        // Defaults to "0" rather than an empty string when never set.
        return getSettings().getString(KEY_APPLY_NEW_STOCK_TIME, "0");
    }

    public static String getSaveFundLogos() {
        return getSettings().getString(KEY_CONFIG_SAVE_FUND_LOGOS, "");
    }

    public static List<TFLogoData> getSaveLogos() {
        // The empty default string makes Gson return null, so a list that was never saved comes
        // back as null rather than empty.
        return fromJson(getSettings().getString(KEY_CONFIG_SAVE_LOGOS, ""));
    }

    public static long getEnterGuideTime() {
        return getSettings().getLong("key_enter_guide_time", 0);
    }

    public static boolean getFirstLogos() {
        // This flag and the four below it default to true when never set; getEnableVersionLogo,
        // getRemoteUpdate and the two local config change flags default to false.
        return getSettings().getBoolean(KEY_FIRST_LOGOS, true);
    }

    public static String getLastLoginBranchNo() {
        return getSettings().getString(KEY_LAST_LOGIN_BRANCH_NO, "");
    }

    public static boolean getAnimLogo() {
        return getSettings().getBoolean(KEY_ANIM_LOGO, true);
    }

    public static boolean getConfigLogo() {
        return getSettings().getBoolean(KEY_CONFIG_LOGO, true);
    }

    public static boolean getMoreLogos() {
        return getSettings().getBoolean(KEY_MORE_LOGOS, true);
    }

    public static boolean getMyFinancialVisibility() {
        return getSettings().getBoolean(KEY_MY_FINANCIAL_VISIBILITY, true);
    }

    /**
     * Every accessor in the class goes through this call, so all keys live in the store named
     * "PERFERENCES_APP_SETTINGS" for the application returned by CommonUtils.getApplication().
     */
    public static SharedPreferences getSettings() {
        return TFEncryptSharedPreferences.getNamedInstance(CommonUtils.getApplication(),
                "PERFERENCES_APP_SETTINGS");
    }

    public static String getRemoteJson() { return getSettings().getString(KEY_REMOTE_JSON, ""); }

    public static long getRemoteJsonTimestamp() {
        return getSettings().getLong(KEY_REMOTE_JSON_TIMESTAMP, 0);
    }

    public static boolean getEnableVersionLogo() {
        return getSettings().getBoolean(KEY_ENABLE_VERSION_LOGO, false);
    }

    public static int getRemoteJsonPushTag() {
        return getSettings().getInt(KEY_REMOTE_JSON_PUSH_TAG, 0);
    }

    public static long getTimeLogo() {return getSettings().getLong(KEY_TIME_LOGO, 0);
    }

    public static boolean getRemoteUpdate() { return getSettings().getBoolean(KEY_REMOTE_UPDATE, false);
    }

    // 首次读取时写入默认值 true
    public static boolean getStaticHomepageDefault() {
        // Once the key exists the stored value is returned, so a later
        // setStaticHomepageDefault(false) makes this return false; the false default below is not
        // what a missing key yields.
        if (!getSettings().contains(KEY_CONFIG_STATIC_HOMEPAGE_DEFAULT)) {
            getSettings().edit().putBoolean(KEY_CONFIG_STATIC_HOMEPAGE_DEFAULT, true).apply();
            return true;
        }
        return getSettings().getBoolean(KEY_CONFIG_STATIC_HOMEPAGE_DEFAULT, false);
    }

    public static boolean getLocalFundLogoConfigChange() {
        return getSettings().getBoolean(KEY_LOCAL_FUND_LOGO_CONFIG_CHANGE, false);
    }

    public static boolean getLocalLogoConfigChange() {
        return getSettings().getBoolean(KEY_LOCAL_LOGO_CONFIG_CHANGE, false);
    }

    private static String toJson(List<TFLogoData> titles) {
        String json = null;
        try {
            Gson gson = new Gson();
            // TFLogoData.getClassType() supplies the Type Gson uses for the whole list; any
            // exception is logged under TAG and null is returned.
            json = gson.toJson(titles, TFLogoData.getClassType());
        } catch (Exception e) {
            Logger.d(TAG, e.getMessage(), e);
        }
        return json;
    }

    private static List<TFLogoData> fromJson(String json) {
        List<TFLogoData> titles = null;
        try {
            Gson gson = new Gson();
            // Malformed JSON is logged and yields null, the same result as an empty or never-saved
            // value.
            titles = gson.fromJson(json, TFLogoData.getClassType());
        } catch (Exception e) {
            Logger.d(TAG, e.getMessage(), e);
        }
        return titles;
    }

    /**
     * Counterpart of getAppClientVersion, stored as a plain string.
     */
    public static void setAppClientVersion(String value) {
        getSettings().edit().putString(KEY_APP_CLIENT_VERSION, value).apply();
    }
}
