/*
 * Four string key constants; changing a value changes the key text everywhere it is referenced.
 */
package com.talladex.base.util;

public class PrefKeys {
    public static final String LOGIN_KEY = "fzhks_login";
    public static final String UPGRADE_KEY = "upgrade";
    public static final String ACCOUNT_KEY = "fzhks_account";
    public static final String TRADE_KEY = "fzhks_trade";
}
