/*
 * Its item map is filled by AppSettings.initDefaults and loadPreferences. Reads return an item's
 * resolved value, and writes set its user value. Typed reads parse that text, and one key is
 * multiplied by 1000.
 */
package com.talladex.base.data.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.talladex.base.util.TFEncryptSharedPreferences;
import com.talladex.base.util.VersionUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps config items in memory and saves persistent ones to shared preferences.
 */
public class ConfigStore {

    public static final String TRADE_TIME_INTERVAL_KEY = "trade_timeinterval";

    private final Context context;
    /**
     * Keyed by setting name; a name with no entry reads as null from getValue.
     */
    private final Map<String, ConfigItem> items = new HashMap<String, ConfigItem>();

    /**
     * Construct the ConfigStore in the specified context.
     */
    public ConfigStore(Context context) {
        this.context = context;
    }

    private SharedPreferences getPreferences() {
        return TFEncryptSharedPreferences.getNamedInstance(this.context,
                "runtime_config");
    }

    /**
     * Returns the current value of a setting.
     */
    public String getValue(String key) {
        ConfigItem item = items.get(key);
        if (item == null) {
            return null;
        }
        return item.getValue();
    }

    /**
     * Returns the boolean value of a setting.
     */
    public boolean getBoolean(String key) {
        boolean value = false;
        ConfigItem item = items.get(key);
        if (item != null && !TextUtils.isEmpty(item.getValue())) {
            value = Boolean.parseBoolean(item.getValue().trim());
        }
        return value;
    }

    /**
     * Returns the integer value of a setting.
     */
    public int getInt(String key) {
        // The key must have an item, or items.get returns null and the call throws
        // NullPointerException. The trimmed text is parsed with 0 as the fallback. Only
        // TRADE_TIME_INTERVAL_KEY is multiplied by 1000, so "5" gives 5000 for that key and 5 for
        // any other.
        int baseValue = 1;
        if (key.equals(TRADE_TIME_INTERVAL_KEY)) {
            baseValue = 1000;
        }
        return VersionUtils.parseIntWithDefault(items.get(key).getValue()
                .trim(), 0)
                * baseValue;
    }

    /**
     * Same rules as getInt: the item must exist and 0L is passed as the fallback, with no scaling.
     */
    public long getLong(String key) {
        return VersionUtils.parseLongWithDefault(
                items.get(key).getValue().trim(), 0L);
    }

    public String getPhoneImei() {
        return getValue("phone_imei");
    }

    public Map<String, ConfigItem> getItems() {
        return items;
    }

    public void putItem(String key, ConfigItem item) {
        items.put(key, item);
    }

    /**
     * Only persistent items are saved to the preferences.
     */
    public void setValue(String key, String value) {
        // A null key is ignored, and so is a key with no registered item.
        if (key == null) {
            return;
        }
        if (ConfigManager.getInstance().getConfigStore().getItems().containsKey(key)) {
            ConfigItem item = ConfigManager.getInstance().getConfigStore().getItems().get(key);
            // The user value takes precedence over the runtime and default values on the next
            // read.
            item.setUserValue(value);

            // commit writes synchronously, so the value is in the preference file when this
            // returns.
            if (item.getStoreType() == ConfigItem.STORE_PERSISTENT) {
                SharedPreferences.Editor editor = getPreferences().edit();
                editor.putString(key, value);
                editor.commit();
            }
        }
    }
}
