package com.velrodor.sdk.market.internal.utils;

import android.content.Context;
import android.text.TextUtils;

import com.velrodor.taf.protocol.HQSys.HHeader;

/**
 * Turns protocol values (types, statuses, flags) into the SDK's values and back where the
 * request side needs it. Values the servants send in the SDK's own numbering pass through.
 */
public final class MarketEnumConverter {
    /**
     * Set codes of the option markets; only these need the option base data looked up.
     */
    private static final int SETCODE_SH_OPTION = 8;
    private static final int SETCODE_SZ_OPTION = 9;

    /**
     * Warrant lists are asked for by a name "W" + underlying id, e.g. "W12" asks for list 12.
     */
    private static final String WARRANT_PREFIX = "W";

    public static HHeader buildHeader(Context context) {
        return MarketProtocolUtil.createHeader(context);
    }

    public static HHeader createHeader(Context context) {
        return MarketProtocolUtil.createHeader(context);
    }

    public static HHeader createHeader(Context context, int setCode) {
        return MarketProtocolUtil.createMarketHeader(context, setCode);
    }

    public static boolean isSupported(int setCode) {
        return setCode == SETCODE_SH_OPTION || setCode == SETCODE_SZ_OPTION;
    }

    public static int toMarketType(int setCode) {
        return setCode;
    }

    /**
     * The list ids the app asks by are ranking business types (5, 7, 8 the S&P 500's, 9 well-known US stocks, 26 to 44):
     * none names an option list, though 8 and 9 are also the option markets' set codes.
     */
    public static boolean isOptionId(int id) {
        return false;
    }

    /**
     * The set code of a list request: the requested code unless the id names an option market.
     */
    public static int resolveType(int id, int setCode) {
        return isOptionId(id) ? id : setCode;
    }

    /**
     * No list id carries a name of its own.
     */
    public static String resolveSuffix(int id) {
        return null;
    }

    public static boolean isWarrantName(String name) {
        return !TextUtils.isEmpty(name) && name.startsWith(WARRANT_PREFIX) && name.length() > 1
                && TextUtils.isDigitsOnly(name.substring(1));
    }

    public static int toSingleId(String name) {
        return Integer.parseInt(name.substring(WARRANT_PREFIX.length()));
    }

    /**
     * Trade status: 0 trading, 1 suspended. The servants send the status letter 'S' for a
     * suspended stock and 'T' for a trading one.
     */
    public static int toTradeStatus(int status) {
        return status == 'S' ? 1 : 0;
    }

    public static int toAStockTradeStatus(int status) {
        return toTradeStatus(status);
    }

    public static int toMarketStatus(int status) {
        return status;
    }

    public static int toOrderStatus(int status) {
        return status;
    }

    /**
     * Active buy (1) or active sell (2).
     */
    public static int toActiveBSFlag(boolean buy) {
        return buy ? 1 : 2;
    }

    public static int toCategory(int setCode, int type, int subType) {
        return type;
    }

    public static int toSubCategory(int category, int type, int subType) {
        return subType;
    }

    public static int toCoinType(byte coinType) {
        return coinType;
    }

    public static int toFlag(boolean flag) {
        return flag ? 1 : 0;
    }

    public static int toIndexDataKey(int id) {
        return id;
    }

    public static int toPeriodKey(int type) {
        return type;
    }
}
