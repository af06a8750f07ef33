/*
 * Shared string constants: one server name and three mode values, each string matching its name's
 * numeric suffix.
 */
package com.talladex.tfi_export_new_trade;

public class ExportTradeConstants {

    public static final String SERVER_NAME = "NEW_TRADE_SERVER";

    public static final String MODE_6 = "6";
    public static final String MODE_3 = "3";
    public static final String MODE_4 = "4";
}
