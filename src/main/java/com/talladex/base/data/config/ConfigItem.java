/*
 * Holds one setting with a key, a default, bit flags and a store type. Its value is the user value
 * if set, else the runtime value, else the default. ConfigStore.setValue saves it to preferences
 * only when the store type is STORE_PERSISTENT.
 */
package com.talladex.base.data.config;

public class ConfigItem {

    public static final int TYPE_NONE = 0;

    public static final int STORE_MEMORY = 1;
    public static final int STORE_PERSISTENT = 2;

    /**
     * Flag bits 4 and 8 can be combined with bitwise or.
     */
    public static final int FLAG_READ_ONLY = 1 << 2;
    public static final int FLAG_SECRET = 1 << 3;
    private String runtimeValue;
    private String userValue;
    private String key;
    private String defaultValue;
    private int flags;
    private int storeType;

    public ConfigItem(String key, String defaultValue, int flags,
                      int storeType) {
        this.key = key;
        this.defaultValue = defaultValue;
        this.flags = flags;
        this.storeType = storeType;
    }

    /**
     * With default "0", runtime "1" and no user value this gives "1"; after setting the user value
     * "2" it gives "2".
     */
    public String getValue() {
        if (userValue != null) {
            return userValue;
        }
        return runtimeValue == null ? defaultValue : runtimeValue;
    }

    public int getFlags() {
        return flags;
    }

    public String getKey() {
        return key;
    }

    public int getStoreType() {
        return storeType;
    }

    @Override
    public String toString() {
        return getValue();
    }

    public String getUserValue() {
        return userValue;
    }

    public void setRuntimeValue(String value) {
        this.runtimeValue = value;
    }

    public void setUserValue(String value) {
        this.userValue = value;
    }
}
