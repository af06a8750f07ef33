/*
 * Registers a default for every setting key in the shared ConfigStore, then overlays values saved
 * earlier in the encrypted "runtime_config" preferences, and offers typed reads and writes over
 * that store. init must run after ConfigManager.init, because every step reaches the store through
 * ConfigManager. It must also run before any getter, since keys with no item read as null or
 * false. Writes go through ConfigStore.setValue, which saves persistent items to the same
 * preference file that loadPreferences reads, so a value set in one run comes back on the next
 * init.
 */
package com.talladex.base.data.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.talladex.base.util.TFEncryptSharedPreferences;

import java.util.Map;

public class AppSettings {

    public static final String DEFAULT_ON = "1";
    public static final String DEFAULT_OFF = "0";

    public static final String KEY_FIRST_TIME = "first_time";
    public static final String KEY_APP_SHOW_PRIVATE_NOTICE = "app_show_private_notice";


    /**
     * Account and device keys; initDefaults gives most of them an empty default and the
     * registration flag "false".
     */
    public static final String KEY_LOCAL_IP = "local_ip";
    public static final String KEY_IS_REGISTED = "is_registed";
    public static final String KEY_USER_TELEPHONE = "user_telephone";
    public static final String KEY_USER_CUST_ID = "user_cust_id";
    public static final String KEY_USER_ACCESS_TOKEN = "user_access_token";
    public static final String KEY_USER_ACCOUNT = "user_account";
    public static final String KEY_FUND_ACCOUNT = "fund_account";
    public static final String KEY_SIM_ACCOUNT = "sim_account";
    public static final String KEY_USER_HEAD_IMG = "user_head_img";
    public static final String KEY_USER_NICK_NAME = "user_nick_name";
    public static final String KEY_USER_REMARK = "user_remark";
    public static final String KEY_USER_SKIP_COMMUNITY = "user_skip_community";
    public static final String KEY_USER_AUTH_STATUS = "user_authStatus";
    public static final String KEY_USER_AUTH_TYPE = "user_authType";
    public static final String KEY_GT_CLIENT_ID = "gt_client_id";

    public static final String KEY_MESSAGE_OPEN_STATUS = "message_open_status";
    public static final String KEY_LANGUAGE = "language_key";

    public static final String KEY_SETTING_SKIN = "key_setting_skin";

    /**
     * Default "30", which getInt reads as 30.
     */
    public static final String KEY_LOGIN_TIME = "key_login_time";

    /**
     * 字符串常量 0
     */
    public static final String VALUE_ZERO = "0";

    /**
     * 字符串常量 1
     */
    public static final String VALUE_ONE = "1";
    public static final String VALUE_TWO = "2";

    public static final String KEY_OPTIONAL_HOLD_CARD = "key_optional_hold_card";

    public static final String KEY_QUOTE_DETAIL_STATUS = "key_quote_detail_status";
    /**
     * Default "1/2,1/4,1/8", kept as one comma-separated string.
     */
    public static final String KEY_TRADE_AMOUNT_PART = "key_trade_amount_part";

    /**
     * Set by init; getPreferences needs it, so loadPreferences cannot run before init.
     */
    private Context context;

    private static class AppSettingsHolder {
        private static final AppSettings INSTANCE = new AppSettings();
    }

    public static AppSettings getInstance() {
        return AppSettingsHolder.INSTANCE;
    }

    private AppSettings() {

    }

    /**
     * Uses the same file name that ConfigStore writes to, which is how saved values are found
     * again.
     */
    private SharedPreferences getPreferences() {
        return TFEncryptSharedPreferences.getNamedInstance(context, "runtime_config");
    }

    /**
     * Every item is registered as persistent. Each call puts new items, so calling init again
     * replaces the items and drops earlier values until loadPreferences refills them.
     */
    private void initDefaults() {
        ConfigManager.getInstance().getConfigStore().putItem(
                KEY_FIRST_TIME,
                new ConfigItem(KEY_FIRST_TIME, "true", 0,
                        ConfigItem.STORE_PERSISTENT));
        ConfigManager.getInstance().getConfigStore().putItem(
                KEY_APP_SHOW_PRIVATE_NOTICE,
                new ConfigItem(KEY_APP_SHOW_PRIVATE_NOTICE, "false", 0,
                        ConfigItem.STORE_PERSISTENT));
        ConfigManager.getInstance().getConfigStore().putItem(
                KEY_LOCAL_IP,
                new ConfigItem(KEY_LOCAL_IP, "", 0,
                        ConfigItem.STORE_PERSISTENT));
        ConfigManager.getInstance().getConfigStore().putItem(
                KEY_IS_REGISTED,
                new ConfigItem(KEY_IS_REGISTED, "false", 0,
                        ConfigItem.STORE_PERSISTENT));
        ConfigManager.getInstance().getConfigStore().putItem(
                KEY_USER_TELEPHONE,
                new ConfigItem(KEY_USER_TELEPHONE, "", 0,
                        ConfigItem.STORE_PERSISTENT));
        ConfigManager.getInstance().getConfigStore().putItem(
                KEY_USER_CUST_ID,
                new ConfigItem(KEY_USER_CUST_ID, "", 0,
                        ConfigItem.STORE_PERSISTENT));
        ConfigManager.getInstance().getConfigStore().putItem(
                KEY_USER_ACCESS_TOKEN,
                new ConfigItem(KEY_USER_ACCESS_TOKEN, "", 0,
                        ConfigItem.STORE_PERSISTENT));
        ConfigManager.getInstance().getConfigStore().putItem(
                KEY_USER_ACCOUNT,
                new ConfigItem(KEY_USER_ACCOUNT, "", 0,
                        ConfigItem.STORE_PERSISTENT));
        ConfigManager.getInstance().getConfigStore().putItem(
                KEY_FUND_ACCOUNT,
                new ConfigItem(KEY_FUND_ACCOUNT, "", 0,
                        ConfigItem.STORE_PERSISTENT));
        ConfigManager.getInstance().getConfigStore().putItem(
                KEY_SIM_ACCOUNT,
                new ConfigItem(KEY_SIM_ACCOUNT, "", 0,
                        ConfigItem.STORE_PERSISTENT));
        ConfigManager.getInstance().getConfigStore().putItem(
                KEY_USER_HEAD_IMG,
                new ConfigItem(KEY_USER_HEAD_IMG, "", 0,
                        ConfigItem.STORE_PERSISTENT));
        ConfigManager.getInstance().getConfigStore().putItem(
                KEY_USER_NICK_NAME,
                new ConfigItem(KEY_USER_NICK_NAME, "", 0,
                        ConfigItem.STORE_PERSISTENT));
        ConfigManager.getInstance().getConfigStore().putItem(
                KEY_USER_REMARK,
                new ConfigItem(KEY_USER_REMARK, "", 0,
                        ConfigItem.STORE_PERSISTENT));
        ConfigManager.getInstance().getConfigStore().putItem(
                KEY_USER_AUTH_STATUS,
                new ConfigItem(KEY_USER_AUTH_STATUS, VALUE_ZERO, 0,
                        ConfigItem.STORE_PERSISTENT));
        ConfigManager.getInstance().getConfigStore().putItem(
                KEY_USER_AUTH_TYPE,
                new ConfigItem(KEY_USER_REMARK, VALUE_ZERO, 0,
                        ConfigItem.STORE_PERSISTENT));
        ConfigManager.getInstance().getConfigStore().putItem(
                KEY_USER_SKIP_COMMUNITY,
                new ConfigItem(KEY_USER_SKIP_COMMUNITY, VALUE_ZERO, 0,
                        ConfigItem.STORE_PERSISTENT));
        ConfigManager.getInstance().getConfigStore().putItem(
                KEY_GT_CLIENT_ID,
                new ConfigItem(KEY_GT_CLIENT_ID, "", 0,
                        ConfigItem.STORE_PERSISTENT));
        ConfigManager.getInstance().getConfigStore().putItem(
                KEY_MESSAGE_OPEN_STATUS,
                new ConfigItem(KEY_MESSAGE_OPEN_STATUS, "true", 0,
                        ConfigItem.STORE_PERSISTENT));
        ConfigManager.getInstance().getConfigStore().putItem(
                KEY_LOGIN_TIME,
                new ConfigItem(KEY_LOGIN_TIME, "30", 0,
                        ConfigItem.STORE_PERSISTENT));
        ConfigManager.getInstance().getConfigStore().putItem(
                KEY_SETTING_SKIN,
                new ConfigItem(KEY_SETTING_SKIN, "0", 0,
                        ConfigItem.STORE_PERSISTENT));
        ConfigManager.getInstance().getConfigStore().putItem(
                KEY_LANGUAGE,
                new ConfigItem(KEY_LANGUAGE, "", 0,
                        ConfigItem.STORE_PERSISTENT));
        ConfigManager.getInstance().getConfigStore().putItem(
                KEY_OPTIONAL_HOLD_CARD,
                new ConfigItem(KEY_OPTIONAL_HOLD_CARD, VALUE_ONE, 0,
                        ConfigItem.STORE_PERSISTENT));
        ConfigManager.getInstance().getConfigStore().putItem(
                KEY_QUOTE_DETAIL_STATUS,
                new ConfigItem(KEY_QUOTE_DETAIL_STATUS, "true", 0,
                        ConfigItem.STORE_PERSISTENT));
        ConfigManager.getInstance().getConfigStore().putItem(
                KEY_TRADE_AMOUNT_PART,
                new ConfigItem(KEY_TRADE_AMOUNT_PART, "1/2,1/4,1/8", 0,
                        ConfigItem.STORE_PERSISTENT));
    }

    /**
     * Returns null for a key never registered, and otherwise the user, runtime or default value in
     * that order.
     */
    public String getString(String key) {
        return ConfigManager.getInstance().getConfigStore().getValue(key);
    }

    /** The name part of the app reads settings by: the same as getString. */
    public String getValue(String key) {
        return getString(key);
    }

    /**
     * Reads the item directly. A missing item or an empty value gives false, and only "true"
     * ignoring case and outer spaces gives true, so " TRUE " is true and "1" is false.
     */
    public boolean getBoolean(String key) {
        boolean value = false;
        ConfigItem item = ConfigManager.getInstance().getConfigStore().getItems().get(key);
        if (item != null && !TextUtils.isEmpty(item.getValue())) {
            value = Boolean.parseBoolean(item.getValue().trim());
        }
        return value;
    }

    /**
     * The key must be registered or the store throws. For example, the KEY_LOGIN_TIME default "30"
     * yields 30.
     */
    public int getInt(String key) {
        return ConfigManager.getInstance().getConfigStore().getInt(key);
    }

    /**
     * Same rule as getInt, with no scaling and 0L as the fallback.
     */
    public long getLong(String key) {
        return ConfigManager.getInstance().getConfigStore().getLong(key);
    }

    public String getTelephone() {
        return getString(KEY_USER_TELEPHONE);
    }

    /**
     * Stores the context, registers defaults and then loads saved values. The order matters
     * because loadPreferences copies only keys that already have an item.
     */
    public void init(Context context) {
        this.context = context;

        // set defaults
        initDefaults();

        loadPreferences();
    }

    public boolean isNotRegistered() {
        // When the flag is not true, the saved phone number is cleared as a side effect. The item
        // is persistent, so the empty value is also written to preferences.
        if (!AppSettings.getInstance().getBoolean(KEY_IS_REGISTED)) {
            AppSettings.getInstance().setValue(AppSettings.KEY_USER_TELEPHONE, "");
        }
        // Returns true unless the stored text is exactly "true".
        return !"true".equals(getString(AppSettings.KEY_IS_REGISTED));
    }

    public boolean isShowPrivateNotice() {
        return getBoolean(AppSettings.KEY_APP_SHOW_PRIVATE_NOTICE);
    }

    /**
     * Copies only non-null string values for keys with a registered item, as user values that
     * override the defaults. Other saved keys are ignored.
     */
    protected void loadPreferences() {
        SharedPreferences prefs = getPreferences();
        Map<String, ?> all = prefs.getAll();
        for (String key : all.keySet()) {
            if (ConfigManager.getInstance().getConfigStore().getItems().containsKey(key)) {
                String value = prefs.getString(key, null);
                if (value != null) {
                    ConfigManager.getInstance().getConfigStore().getItems().get(key).setUserValue(value);
                }
            }
        }
    }

    /**
     * The store ignores keys with no item, so a new key needs a default in initDefaults before it
     * can be written.
     */
    public void setValue(String key, String value) {
        ConfigManager.getInstance().getConfigStore().setValue(key, value);
    }

}
