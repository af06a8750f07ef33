/*
 * Translates between the app's several identifiers for a security's market (quote set codes and
 * categories, numeric market codes, one-letter exchange types and the "1" to "4" market type
 * strings) and maps each one to a code suffix, currency, icon, display name or exchange rate.
 * Stock codes are padded, stripped or classified by their shape: non-numeric codes count as US, up
 * to five digits as HK, and six digits starting with 6 as SH or with 0 or 3 as SZ. Price tick
 * sizes come from tiered price ladders tested through isInRange, whose includeMax flag picks which
 * end of each band is closed. Order status codes, given as strings, bytes or ints, map to labels
 * and to open or closed tests. Every method is static and reads only the constants below, so calls
 * can be made in any order.
 */
package com.talladex.trade.utils;

import android.content.Context;
import android.text.TextUtils;

import com.talladex.base.taf.hk.UserBaseInfoRsp;
import com.talladex.base.util.CryptoUtils;
import com.talladex.common.trade.TradeCrypto;
import com.talladex.tfi_export_new_quote.MarketTypes;
import com.talladex.trade.R;
import com.talladex.trade.api.model.TFAccountAsset;
import com.talladex.trade.api.model.TFEntrustOrder;
import com.talladex.trade.api.model.TFTradeStock;
import com.velrodor.sdk.market.StockQuote;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.valvarex.quote.sdk.MarketBlock;

/**
 * Holds no instance state; the private constants are the only values shared between methods, and
 * the mapping tables below must stay in step with one another.
 */
public class TradeUtils {
    /**
     * 证券市场类型 1港股 2美股 3沪市 4深证
     */
    private static final String MARKET_TYPE_1_HK = "1";
    private static final String MARKET_TYPE_2_US = "2";
    private static final String MARKET_TYPE_3_SH = "3";
    private static final String MARKET_TYPE_4_SZ = "4";

    /**
     * 港股交易所类型
     */
    private static final String EXCHANGE_TYPE_K = "K";

    /**
     * 美股交易所类型
     */
    private static final String EXCHANGE_TYPE_US = "P";

    /**
     * A股交易所类型
     */
    private static final String EXCHANGE_TYPE_T = "t";

    /**
     * A股交易所类型
     */
    private static final String EXCHANGE_TYPE_V = "v";

    /**
     * 沪深A股合并交易所类型
     */
    private static final String EXCHANGE_TYPE_T_V = "t_v";

    /**
     * 沪深合并市场类型
     */
    private static final String EXCHANGE_REQUIRED_TYPE_3_4 = "3_4";

    /**
     * Pads the code first, so a numeric code shorter than five digits gains leading zeros whatever
     * the market. A market type that matches none of the branches still returns the padded code,
     * with no suffix. Example: "5" with an HK market type becomes "00005.HK".
     */
    public static String appendExchangeSuffix(String code, int marketType) {
        String newCode = padStockCode(code);
        if (MarketTypes.isHkMarket(marketType) || MarketTypes.isHkIndexMarket(marketType)) {
            newCode += ".HK";
        } else if (MarketTypes.isUsExchange(marketType) || MarketTypes.isUsIndexMarket(marketType)) {
            newCode += ".US";
        } else if ((MarketBlock.SZ_A_STOCK_MARKET.getMarketId() == marketType)
            || (MarketBlock.SZ_GEM_MARKET.getMarketId() == marketType
            || (MarketBlock.SZ_SME_BOARD_MARKET.getMarketId() == marketType))) {
            newCode += ".SZ";
        } else if ((MarketBlock.SH_A_STOCK_MARKET.getMarketId() == marketType) || (MarketBlock.SZ_KCB_MARKET.getMarketId() == marketType)) {
            newCode += ".SH";
        }
        return newCode;
    }

    /**
     * Returns 0 for a null quote or for one that matches no branch. The results 56, 57, 49 and 48
     * are the inputs that getMarketIconByCode turns into the HK, US, SZ and SH icons.
     */
    public static int getMarketCode(StockQuote quote) {
        int marketCode = 0;
        if (quote == null) {
            return marketCode;
        }
        // setCode 13/14/15 为美股
        if (quote.setCode == 13
                || quote.setCode == 14
                || quote.setCode == 15) {
            marketCode = 57;
        } else if (quote.category == 1 || quote.category == 2) {
            marketCode = 49;
        } else if (quote.category == 3 || quote.category == 4) {
            marketCode = 48;
        } else if (quote.setCode == 2) {
            marketCode = 56;

        }
        return marketCode;
    }


    /**
     * Uses the same branch order as getMarketCode, but every quote that is not US and not in
     * categories 1 to 4 falls to "HKD", not only those with set code 2. A null quote gives "".
     */
    public static String getCurrencyCode(StockQuote quote) {
        String currencyCode = "";
        if (quote == null) {
            return currencyCode;
        }
        if (quote.setCode == 13
                || quote.setCode == 14
                || quote.setCode == 15) {
            currencyCode = "USD";
        } else if (quote.category == 1
                || quote.category == 2
                || quote.category == 3
                || quote.category == 4) {
            currencyCode = "CNY";
        } else {
            currencyCode = "HKD";
        }
        return currencyCode;
    }

    /**
     * Indices follow the '0' RMB, '1' USD, '2' HKD order that toTradeCode documents. A US set code
     * gives 1, categories 1 to 4 give 0, and anything else gives 2, matching getCurrencyCode
     * branch for branch. A null quote also gives 0.
     */
    public static int getCurrencyIndex(StockQuote quote) {
        if (null == quote) {
            return 0;
        }
        int index = 0;
        if (quote.setCode == 13
                || quote.setCode == 14
                || quote.setCode == 15) {
            index = 1;
        } else if (quote.category == 1
                || quote.category == 2
                || quote.category == 3
                || quote.category == 4) {
            index = 0;
        } else {
            index = 2;
        }
        return index;
    }


    /**
     * Takes the codes that getMarketCode produces. Any other value, 0 included, returns 0, which
     * means no icon resource.
     */
    public static int getMarketIconByCode(int marketCode) {
        if (marketCode == 56) {
            return R.drawable.ic_market_hk;
        } else if (marketCode == 57) {
            return R.drawable.ic_market_us;
        } else if (marketCode == 49) {
            return R.drawable.ic_market_sz;
        } else if (marketCode == 48) {
            return R.drawable.ic_market_sh;
        } else {
            return 0;
        }
    }

    /**
     * Classifies the quote like getMarketCode but returns 6 for US, 4 for categories 1 to 4, 5 for
     * set code 2, and 0 when nothing matches or the quote is null.
     */
    public static int getMarketIndex(StockQuote quote) {
        if (quote == null) {
            return 0;
        }
        int marketIndex = 0;
        if (quote.setCode == 13
                || quote.setCode == 14
                || quote.setCode == 15) {
            marketIndex = 6;
        } else if (quote.category == 1
                || quote.category == 2
                || quote.category == 3
                || quote.category == 4) {
            marketIndex = 4;
        } else if (quote.setCode == 2) {
            marketIndex = 5;

        }
        return marketIndex;
    }

    /*
     * 港股 00001
     * 美股 AAPL
     * */
    public static String appendMarketSuffix(String code, int marketCode) {
        String newCode = padStockCode(code);
        if (marketCode == 2) {
            newCode += ".HK";
        } else if (marketCode == 15
                || marketCode == 13
                || marketCode == 14
        ) {
            newCode += ".US";
        } else if ((marketCode == 66)
                || (marketCode == 68)) {
            newCode += ".SZ";
        } else if (marketCode == 67) {
            newCode += ".SH";
        }
        return newCode;
    }

    /**
     * 交易委托交易所类型
     */
    public static String getExchangeType(String code) {
        if (TextUtils.isEmpty(code)) {
            return "";
        }
        if (isNonNumeric(code)) {
            return EXCHANGE_TYPE_US;
        }
        if (code.length() <= 5) { // 香港
            return EXCHANGE_TYPE_K;
        } else if (code.length() == 6) { // A股票
            // 上海市场
            if (code.startsWith("6")) {
                return EXCHANGE_TYPE_T;
            }
            // 深圳市场
            else if (code.startsWith("3") || code.startsWith("0")) {
                return EXCHANGE_TYPE_V;
            }
        }
        return EXCHANGE_TYPE_K;
    }

    /**
     * Also true for codes that contain a dot, so "00700.HK" counts as non-numeric. The caller must
     * pass a non-null string, because matches is called on it directly.
     */
    private static boolean isNonNumeric(String code) {
        return !code.matches("[0-9]+");
    }

    /**
     * The ".HK" test is case-insensitive, because it runs on the upper-cased copy. When the suffix
     * is present, the original string without its last three characters is returned. Otherwise the
     * upper-cased copy is returned. Example: "00700.hk" gives "00700", and "aapl" gives "AAPL".
     */
    public static String stripHkSuffix(String code) {
        if (TextUtils.isEmpty(code)) {
            return "";
        }
        String upper = code.toUpperCase();
        if (upper.endsWith(".HK")) {
            return code.substring(0, code.length() - ".HK".length());
        }
        return upper;
    }

    /**
     * The response must not be null. When its encrypted flag is 1, the bytes are AES-decrypted
     * with the current TradeCrypto session key. Any other flag returns the same array that was
     * passed in.
     */
    public static byte[] decryptIfNeeded(UserBaseInfoRsp userBaseInfoRsp, byte[] bytes) {
        boolean result = userBaseInfoRsp.encrypted == 1;
        if (result) {
            return CryptoUtils.decryptAes(bytes, TradeCrypto.getSessionKey());
        }
        return bytes;
    }

    /**
     * Left-pads numeric codes to five characters by taking a prefix of "00000". Example: "123"
     * needs 5 - 3 = 2 zeros, giving "00123". Codes of five or more digits and non-numeric codes
     * are returned unchanged.
     */
    public static String padStockCode(String code) {
        if (TextUtils.isEmpty(code)) {
            return "";
        }
        // 非数字直接返回
        if (isNonNumeric(code)) {
            return code;
        }
        return code.length() < 5 ? ("00000".substring(0, 5 - code.length())) + code : code;
    }

    /**
     * Pads like padStockCode, but only when getExchangeType classifies the code as "K". Six-digit
     * A-share codes and non-numeric codes pass through. Since only codes of up to five digits are
     * padded, longer "K" codes such as seven-digit ones stay as they are.
     */
    public static String padStockCodeIfHk(String code) {
        if (TextUtils.isEmpty(code)) {
            return "";
        }
        String exchange = getExchangeType(code);
        if (!EXCHANGE_TYPE_K.equals(exchange)) {
            return code;
        }
        return code.length() < 5 ? ("00000".substring(0, 5 - code.length())) + code : code;
    }

    /**
     * Reverses the padding for "K" codes. "00700" loses its leading zeros to become "700". "00000"
     * strips to "", which becomes "0", so the result is never empty for a non-empty "K" input.
     * Other exchange types are returned unchanged.
     */
    public static String stripLeadingZerosHk(String code) {
        if (TextUtils.isEmpty(code)) {
            return "";
        }
        String exchange = getExchangeType(code);
        if (!EXCHANGE_TYPE_K.equals(exchange)) {
            return code;
        }
        String stripped = code.replaceFirst("^0*", "");
        // stripHkSuffix also upper-cases the code when no ".HK" suffix is present.
        stripped = stripHkSuffix(stripped);
        return TextUtils.isEmpty(stripped) ? "0" : stripped;
    }

    /**
     * getExchangeType turns null or empty input into "", which fails the "K" test, so such input
     * is returned unchanged, null included.
     */
    public static String normalizeCode(String code) {
        String exchange = getExchangeType(code);
        if (TextUtils.equals(exchange, EXCHANGE_TYPE_K)) {
            return stripLeadingZerosHk(code);
        }
        return code;
    }


    /**
     * quote must not be null. Categories 1 and 2 map to "v" and categories 3 and 4 map to "t", in
     * line with the SZ and SH icons chosen in getMarketCode. Returns "" when nothing matches.
     */
    public static String getExchangeTypeCode(StockQuote quote) {
        String exchangeType = "";
        if ((quote.setCode == 13)
                || (quote.setCode == 14)
                || (quote.setCode == 15)) {
            exchangeType = EXCHANGE_TYPE_US;
        } else if ((quote.category == 1) || (quote.category == 2)) {
            exchangeType = EXCHANGE_TYPE_V;
        } else if ((quote.category == 3)
                || (quote.category == 4)) {
            exchangeType = EXCHANGE_TYPE_T;
        } else if (quote.setCode == 2) {
            exchangeType = EXCHANGE_TYPE_K;
        }
        return exchangeType;
    }

    /**
     * Prices in the lowest band from 0 to 1 get a 0.001 tick, and all other prices, negative ones
     * included, get 0.01. With includeMax true, 0 itself falls outside the band and gets 0.01,
     * while 1 falls inside and gets 0.001.
     */
    private static double getSmallTick(double price, boolean includeMax) {
        if (isInRange(price, 0, 1, includeMax)) {

            return 0.001;
        } else {
            return 0.01;
        }
    }

    /**
     * 根据报价和市场代码来获取最小波动tick
     */
    public static double getTickSize(String stockCode, int marketCode, double price, boolean includeMax) {

        if (MarketTypes.isUsExchange(marketCode) || MarketTypes.isUsIndexMarket(marketCode)) {
            return getSmallTick(price, includeMax);
        }
        if (MarketTypes.isStockMarket(marketCode) || MarketTypes.isIndexMarket(marketCode)) {
            return 0.01;
        }
        // This guard is needed for the ladders below. With includeMax true, a price of 0 fits none
        // of their (min, max] bands and would fall through to the top tick.
        if (price <= 0) {
            return 0.001;
        }
        if (MarketTypes.isCode01(stockCode)) {
            return getHkTickSize(price, includeMax);

        } else if (MarketTypes.isCode03(stockCode)) {
            return 0.05;

        } else if (MarketTypes.isCode05(stockCode)) {
            return getAShareTickSize(price, includeMax);

        }
        return 0.001;
    }

    /**
     * Bands are tested from the bottom up, and the first match wins. Example: a price of 10 with
     * includeMax false falls in [10, 20) and gets 0.02. With includeMax true it falls in (0.5, 10]
     * and gets 0.01. Prices above 5000 get 5.0.
     */
    private static double getHkTickSize(double price, boolean includeMax) {

        if (isInRange(price, 0, 0.25, includeMax)) {
            return 0.001;

        } else if (isInRange(price, 0.25, 0.50, includeMax)) {
            return 0.005;

        } else if (isInRange(price, 0.50, 10, includeMax)) {
            return 0.01;

        } else if (isInRange(price, 10, 20, includeMax)) {
            return 0.02;

        } else if (isInRange(price, 20, 100, includeMax)) {
            return 0.05;

        } else if (isInRange(price, 100, 200, includeMax)) {
            return 0.1;

        } else if (isInRange(price, 200, 500, includeMax)) {
            return 0.2;

        } else if (isInRange(price, 500, 1000, includeMax)) {
            return 0.5;

        } else if (isInRange(price, 1000, 2000, includeMax)) {
            return 1.0;

        } else if (isInRange(price, 2000, 5000, includeMax)) {
            return 2.0;

        } else {
            return 5.0;
        }
    }

    /**
     * Same scheme as getHkTickSize, with different bands and ticks. Example: 7.5 falls in the 5 to
     * 10 band and gets 0.005, and any price above 2000 gets 1.
     */
    private static double getAShareTickSize(double price, boolean includeMax) {

        if (isInRange(price, 0, 1.0, includeMax)) {
            return 0.001;

        } else if (isInRange(price, 1.0, 5.0, includeMax)) {
            return 0.002;

        } else if (isInRange(price, 5.0, 10, includeMax)) {
            return 0.005;

        } else if (isInRange(price, 10, 20, includeMax)) {
            return 0.01;

        } else if (isInRange(price, 20, 100, includeMax)) {
            return 0.02;

        } else if (isInRange(price, 100, 200, includeMax)) {
            return 0.05;

        } else if (isInRange(price, 200, 500, includeMax)) {
            return 0.1;

        } else if (isInRange(price, 500, 1000, includeMax)) {
            return 0.2;

        } else if (isInRange(price, 1000, 2000, includeMax)) {
            return 0.5;

        } else {
            return 1;
        }
    }

    /**
     * 根据指定精度判断是否需要包含最大值区间段
     */
    private static boolean isInRange(double data, double min, double max, boolean includeMax) {

        if (includeMax) {
            return (data > min) && (data <= max);
        } else {
            return (data >= min) && (data < max);
        }
    }

    /**
     * Takes a "1" to "4" market type string. SH and SZ share the RMB name. Null or unknown types
     * give "".
     */
    public static String getMoneyTypeName(String type, Context context) {
        if (TextUtils.equals(MARKET_TYPE_1_HK, type)) {
            return context.getString(R.string.money_type_hkd_name);
        } else if (TextUtils.equals(MARKET_TYPE_3_SH, type) || TextUtils.equals(MARKET_TYPE_4_SZ, type)) {
            return context.getString(R.string.money_type_rmb_name);
        } else if (TextUtils.equals(MARKET_TYPE_2_US, type)) {
            return context.getString(R.string.money_type_dollar_name);
        }
        return "";
    }

    /**
     * status must not be null, because a switch on a null String throws NullPointerException. Any
     * code that is not listed, including "I" or the empty string, is shown as not filled.
     * getEntrustStatusTextByByte repeats this table for byte codes, so the two need to change
     * together.
     */
    public static final String getEntrustStatusText(Context context, String status) {
        switch (status) {
            case "0":
                return context.getString(R.string.entrust_status_register);
            case "1":
                return context.getString(R.string.entrust_status_wait_to_register);
            case "2":
                return context.getString(R.string.entrust_status_registered);
            case "3":
                return context.getString(R.string.entrust_status_wait_to_cancel);
            case "4":
                return context.getString(R.string.entrust_status_part_match_wait_cancel);
            case "5":
                return context.getString(R.string.entrust_status_part_cancel);
            case "6":
                return context.getString(R.string.entrust_status_canceled);
            case "7":
                return context.getString(R.string.entrust_status_partially_filled);
            case "8":
                return context.getString(R.string.entrust_status_filled);
            case "9":
                return context.getString(R.string.entrust_status_host_reject);
            case "A":
                return context.getString(R.string.entrust_status_wait_modify_registed);
            case "B":
                return context.getString(R.string.entrust_status_unregistered);
            case "C":
                return context.getString(R.string.entrust_status_registering);
            case "D":
                return context.getString(R.string.entrust_status_revoke_cancel);
            case "E":
                return context.getString(R.string.entrust_status_wait_modify);
            case "F":
                return context.getString(R.string.entrust_status_reject);
            case "G":
                return context.getString(R.string.entrust_status_cancelled_po);
            case "H":
                return context.getString(R.string.entrust_status_wait_review);
            case "J":
                return context.getString(R.string.entrust_status_review_fail);
            case "W":
                return context.getString(R.string.entrust_status_wait_confirm);
            case "X":
                return context.getString(R.string.entrust_status_pre_filled);
            default:
                return context.getString(R.string.entrust_status_not_filled);
        }
    }

    /**
     * Maps "1" to "2", "2" to "1", and both "3" and "4" to "0". null and any other value also give
     * "2", the same as "1".
     */
    public static String toSideCode(String entrustBs) {
        String bs = "";
        if ("1".equals(entrustBs)) {
            bs = "2";
        } else if ("4".equals(entrustBs) || "3".equals(entrustBs)) {
            bs = "0";
        } else if ("2".equals(entrustBs)) {
            bs = "1";
        } else {
            bs = "2";
        }
        return bs;
    }

    /**
     * Starts from "HKD", so null, empty or unknown types give HKD, the same as "1". "3" and "4"
     * both give CNY.
     */
    public static String getCurrencyCodeByType(String moneyType) {
        String currencyType = "HKD";
        if ("1".equals(moneyType)) {
            currencyType = "HKD";
        } else if ("4".equals(moneyType) || "3".equals(moneyType)) {
            currencyType = "CNY";
        } else if ("2".equals(moneyType)) {
            currencyType = "USD";

        }
        return currencyType;
    }

    public static String getMarketTypeName(String marketType, Context context) {
        if (TextUtils.equals(MARKET_TYPE_1_HK, marketType)) {
            return context.getString(R.string.market_type_name_hk);
        } else if (TextUtils.equals(MARKET_TYPE_3_SH, marketType)) {
            return context.getString(R.string.market_type_name_sh);
        } else if (TextUtils.equals(MARKET_TYPE_4_SZ, marketType)) {
            return context.getString(R.string.market_type_name_sz);
        } else if (TextUtils.equals(MARKET_TYPE_2_US, marketType)) {
            return context.getString(R.string.market_type_name_us);
        }
        return "";
    }

    /**
     * Uses the same shape rules as getExchangeType but returns market type strings. Example:
     * "600000" gives "3", "300750" gives "4", "700" gives "1", "AAPL" gives "2", and "123456"
     * falls back to "1".
     */
    public static String getMarketTypeByCode(String code) {
        if (TextUtils.isEmpty(code)) {
            return "";
        }
        if (isNonNumeric(code)) {
            return MARKET_TYPE_2_US;
        }
        if (code.length() <= 5) { // 香港
            return MARKET_TYPE_1_HK;
        } else if (code.length() == 6) { // A股票
            // 上海市场
            if (code.startsWith("6")) {
                return MARKET_TYPE_3_SH;
            }
            // 深圳市场
            else if (code.startsWith("3") || code.startsWith("0")) {
                return MARKET_TYPE_4_SZ;
            }
        }
        return MARKET_TYPE_1_HK;
    }

    /**
     * The market type counterpart of getExchangeIconRes. Unknown or null types return 0.
     */
    public static int getMarketIconByType(String marketType) {
        if (TextUtils.equals(MARKET_TYPE_1_HK, marketType)) {
            return R.drawable.ic_market_hk;
        } else if (TextUtils.equals(MARKET_TYPE_3_SH, marketType)) {
            return R.drawable.ic_market_sh;
        } else if (TextUtils.equals(MARKET_TYPE_4_SZ, marketType)) {
            return R.drawable.ic_market_sz;
        } else if (TextUtils.equals(MARKET_TYPE_2_US, marketType)) {
            return R.drawable.ic_market_us;
        }
        return 0;
    }

    /**
     * Accepts the raw codes used by appendMarketSuffix, plus 16 for HK and 17 for US. Anything
     * else returns 0.
     */
    public static int getMarketIconResByCode(int marketCode) {
        if (marketCode == 2 || marketCode == 16) {
            return R.drawable.ic_market_hk;
        } else if (marketCode == 15
                || marketCode == 13
                || marketCode == 14
                || marketCode == 17) {
            return R.drawable.ic_market_us;
        } else if (marketCode == 66 || marketCode == 68) {
            return R.drawable.ic_market_sz;
        } else if (marketCode == 67) {
            return R.drawable.ic_market_sh;
        } else {
            return 0;
        }
    }

    public static int getExchangeIconRes(String exchangeType) {
        if (TextUtils.equals(EXCHANGE_TYPE_K, exchangeType)) {
            return R.drawable.ic_market_hk;
        } else if (TextUtils.equals(EXCHANGE_TYPE_T, exchangeType)) {
            return R.drawable.ic_market_sh;
        } else if (TextUtils.equals(EXCHANGE_TYPE_V, exchangeType)) {
            return R.drawable.ic_market_sz;
        } else if (TextUtils.equals(EXCHANGE_TYPE_US, exchangeType)) {
            return R.drawable.ic_market_us;
        }
        return 0;
    }

    /**
     * Keyed by exchange type, so "t" and "v" both give the RMB name, while the merged "t_v" filter
     * and unknown values give "".
     */
    public static String getCurrencyName(String exchangeType, Context context) {
        if (TextUtils.equals(EXCHANGE_TYPE_K, exchangeType)) {
            return context.getString(R.string.money_type_hkd_name);
        } else if (TextUtils.equals(EXCHANGE_TYPE_T, exchangeType) || TextUtils.equals(EXCHANGE_TYPE_V, exchangeType)) {
            return context.getString(R.string.money_type_rmb_name);
        } else if (TextUtils.equals(EXCHANGE_TYPE_US, exchangeType)) {
            return context.getString(R.string.money_type_dollar_name);
        }
        return "";
    }


    /**
     * "2" gets the small US tick and "3" or "4" a flat 0.01. Every other type, including null,
     * empty and "1", uses the HK-style ladder below, whose bands and ticks match getHkTickSize.
     */
    public static double getPriceTick(String type, double price, boolean includeMax) {
        if (!TextUtils.isEmpty(type)) {
            if (TextUtils.equals(type, MARKET_TYPE_2_US)) {
                return getSmallTick(price, includeMax);
            } else if (TextUtils.equals(type, MARKET_TYPE_3_SH) || TextUtils.equals(type, MARKET_TYPE_4_SZ)) {
                return 0.01;
            }
        }

        // Guards the ladder against prices of zero or below, which with includeMax true would
        // otherwise fall through to 5.
        if (price <= 0) {
            return 0.001;
        }
        if (isInRange(price, 0, 0.25, includeMax)) {
            return 0.001;
        } else if (isInRange(price, 0.25, 0.5, includeMax)) {
            return 0.005;
        } else if (isInRange(price, 0.5, 10, includeMax)) {
            return 0.01;
        } else if (isInRange(price, 10, 20, includeMax)) {
            return 0.02;
        } else if (isInRange(price, 20, 100, includeMax)) {
            return 0.05;
        } else if (isInRange(price, 100, 200, includeMax)) {
            return 0.1;
        } else if (isInRange(price, 200, 500, includeMax)) {
            return 0.2;
        } else if (isInRange(price, 500, 1000, includeMax)) {
            return 0.5;
        } else if (isInRange(price, 1000, 2000, includeMax)) {
            return 1;
        } else if (isInRange(price, 2000, 5000, includeMax)) {
            return 2;
        } else {
            return 5;
        }
    }

    /**
     * Returns -1.0 as a sentinel when accountInfo is null or the exchange type matches no branch,
     * so callers should check for a negative rate. stockInfo is dereferenced whenever accountInfo
     * is non-null, so it must not be null then.
     */
    public static double getExchangeRate(TFTradeStock stockInfo, TFAccountAsset accountInfo) {
        double exchangeRate = -1.0;
        if (accountInfo != null) {
            if (EXCHANGE_TYPE_K.equals(stockInfo.exchangeType)) {
                exchangeRate = accountInfo.exchRateHK;
            } else if (EXCHANGE_TYPE_T.equals(stockInfo.exchangeType) || EXCHANGE_TYPE_V.equals(stockInfo.exchangeType)) {
                exchangeRate = accountInfo.exchRateRMB;
            } else if (EXCHANGE_TYPE_US.equals(stockInfo.exchangeType)) {
                exchangeRate = accountInfo.exchRateUSD;
            }
        }
        return exchangeRate;
    }

    /**
     * Exchange type counterpart of getMarketTypeName. "t" maps to the SH name and "v" to the SZ
     * name.
     */
    public static String getMarketName(String exchangeType, Context context) {
        if (TextUtils.equals(EXCHANGE_TYPE_K, exchangeType)) {
            return context.getString(R.string.market_type_name_hk);
        } else if (TextUtils.equals(EXCHANGE_TYPE_T, exchangeType)) {
            return context.getString(R.string.market_type_name_sh);
        } else if (TextUtils.equals(EXCHANGE_TYPE_V, exchangeType)) {
            return context.getString(R.string.market_type_name_sz);
        } else if (TextUtils.equals(EXCHANGE_TYPE_US, exchangeType)) {
            return context.getString(R.string.market_type_name_us);
        }
        return "";
    }

    /**
     * Returns false for the ten listed codes and true for every other code, unknown ones included.
     * The set is the same as in isActiveOrderStatus, so the two must be kept in step. A null
     * status throws, as in getEntrustStatusText.
     */
    public static boolean isOpenStatus(String status) {
        switch (status) {
            case "6":
            case "5":
            case "3":
            case "8":
            case "4":
            case "E":
            case "A":
            case "W":
            case "G":
            case "9":
                return false;

            default:
                return true;
        }

    }

    /**
     * False for null, empty, "3" and "4", and true for any other status.
     */
    public static boolean isNotSpecialType(String entrustStatus) {
        if (TextUtils.isEmpty(entrustStatus)) {
            return false;
        }
        return (!TextUtils.equals("4", entrustStatus) && !TextUtils.equals("3", entrustStatus));
    }

    /**
     * The byte is compared with character literals, so it must hold the character code of the
     * status letter or digit, for example the value of '8' rather than 8. Unlisted bytes break out
     * of the switch and reach the not filled label after it.
     */
    public static final String getEntrustStatusTextByByte(Context context, byte status) {
        switch (status) {
            case '0':
                return context.getString(R.string.entrust_status_register);
            case '1':
                return context.getString(R.string.entrust_status_wait_to_register);
            case '2':
                return context.getString(R.string.entrust_status_registered);
            case '3':
                return context.getString(R.string.entrust_status_wait_to_cancel);
            case '4':
                return context.getString(R.string.entrust_status_part_match_wait_cancel);
            case '5':
                return context.getString(R.string.entrust_status_part_cancel);
            case '6':
                return context.getString(R.string.entrust_status_canceled);
            case '7':
                return context.getString(R.string.entrust_status_partially_filled);
            case '8':
                return context.getString(R.string.entrust_status_filled);
            case '9':
                return context.getString(R.string.entrust_status_host_reject);
            case 'B':
                return context.getString(R.string.entrust_status_unregistered);
            case 'C':
                return context.getString(R.string.entrust_status_registering);
            case 'D':
                return context.getString(R.string.entrust_status_revoke_cancel);
            case 'E':
                return context.getString(R.string.entrust_status_wait_modify);
            case 'F':
                return context.getString(R.string.entrust_status_reject);
            case 'G':
                return context.getString(R.string.entrust_status_cancelled_po);
            case 'A':
                return context.getString(R.string.entrust_status_wait_modify_registed);
            case 'H':
                return context.getString(R.string.entrust_status_wait_review);
            case 'J':
                return context.getString(R.string.entrust_status_review_fail);
            case 'W':
                return context.getString(R.string.entrust_status_wait_confirm);
            case 'X':
                return context.getString(R.string.entrust_status_pre_filled);
            default:
                break;
        }
        return context.getString(R.string.entrust_status_not_filled);
    }

    /**
     * The same ladder as getPriceTick, but keyed by exchange type. "P" gets the small tick, "t"
     * and "v" get 0.01, and anything else, null included, takes the HK-style bands.
     */
    public static double getPriceTickForCurrency(String type, double price, boolean includeMax) {
        if (!TextUtils.isEmpty(type)) {
            if (TextUtils.equals(type, EXCHANGE_TYPE_US)) {
                return getSmallTick(price, includeMax);
            } else if (TextUtils.equals(type, EXCHANGE_TYPE_T)
                    || TextUtils.equals(type, EXCHANGE_TYPE_V)) {
                return 0.01;
            }
        }

        if (price <= 0) {
            return 0.001;
        }
        if (isInRange(price, 0, 0.25, includeMax)) {
            return 0.001;
        } else if (isInRange(price, 0.25, 0.5, includeMax)) {
            return 0.005;
        } else if (isInRange(price, 0.5, 10, includeMax)) {
            return 0.01;
        } else if (isInRange(price, 10, 20, includeMax)) {
            return 0.02;
        } else if (isInRange(price, 20, 100, includeMax)) {
            return 0.05;
        } else if (isInRange(price, 100, 200, includeMax)) {
            return 0.1;
        } else if (isInRange(price, 200, 500, includeMax)) {
            return 0.2;
        } else if (isInRange(price, 500, 1000, includeMax)) {
            return 0.5;
        } else if (isInRange(price, 1000, 2000, includeMax)) {
            return 1;
        } else if (isInRange(price, 2000, 5000, includeMax)) {
            return 2;
        } else {
            return 5;
        }
    }

    /**
     * Defaults to "HKD" for null or unknown values. The merged "t_v" filter counts as CNY, along
     * with "t" and "v".
     */
    public static String getCurrencyOfExchange(String exchangeType) {
        String currency = "HKD";
        if (EXCHANGE_TYPE_K.equals(exchangeType)) {
            currency = "HKD";
        } else if (EXCHANGE_TYPE_V.equals(exchangeType) || EXCHANGE_TYPE_T.equals(exchangeType)
                || EXCHANGE_TYPE_T_V.equals(exchangeType)) {
            currency = "CNY";
        } else if (EXCHANGE_TYPE_US.equals(exchangeType)) {
            currency = "USD";
        }
        return currency;
    }

    /**
     * 币种代码 '0'人民币 '1'美元 '2'港元
     */
    public static byte toTradeCode(String exchangeType) {
        byte tradeType = '2';
        if (EXCHANGE_TYPE_K.equals(exchangeType)) {
            tradeType = '2';
        } else if (EXCHANGE_TYPE_V.equals(exchangeType) || EXCHANGE_TYPE_T.equals(exchangeType)
                || EXCHANGE_TYPE_T_V.equals(exchangeType)) {
            tradeType = '0';
        } else if (EXCHANGE_TYPE_US.equals(exchangeType)) {
            tradeType = '1';
        }
        return tradeType;
    }

    /**
     * The match is one-directional. Filter "t_v" accepts orders on "t" or "v", but filter "t" does
     * not accept an order marked "t_v". order must not be null. Two null exchange types count as
     * equal under TextUtils.equals.
     */
    public static boolean matchesOrderExchangeType(TFEntrustOrder order, String exchangeType) {
        if (TextUtils.equals(order.exchangeType, exchangeType)) {
            return true;
        }
        if (TextUtils.equals(exchangeType, EXCHANGE_TYPE_T_V)
                && (TextUtils.equals(order.exchangeType, EXCHANGE_TYPE_V)
                || TextUtils.equals(order.exchangeType, EXCHANGE_TYPE_T))) {
            return true;
        }
        return false;
    }

    /**
     * Same rule as matchesOrderExchangeType, applied to a stock's exchange type. stock must not be
     * null.
     */
    public static boolean matchesStockExchangeType(TFTradeStock stock, String exchangeType) {
        if (TextUtils.equals(stock.exchangeType, exchangeType)) {
            return true;
        }
        if (TextUtils.equals(exchangeType, EXCHANGE_TYPE_T_V)
                && (TextUtils.equals(stock.exchangeType, EXCHANGE_TYPE_V)
                || TextUtils.equals(stock.exchangeType, EXCHANGE_TYPE_T))) {
            return true;
        }
        return false;
    }

    /**
     * left is the item's market type and right the filter. Equal values match, and the filter
     * "3_4" also accepts "3" and "4". Swapping the arguments changes the result for "3_4".
     */
    public static boolean matchesExchangeGroup(String left, String right) {
        if (TextUtils.equals(left, right)) {
            return true;
        }
        return TextUtils.equals(right, EXCHANGE_REQUIRED_TYPE_3_4)
                && (TextUtils.equals(left, MARKET_TYPE_3_SH)
                || TextUtils.equals(left, MARKET_TYPE_4_SZ));
    }

    /**
     * Null or empty gives false. Any other value except exact "t" or "v", such as "K" or "P",
     * gives true.
     */
    public static boolean isNotAShareExchange(String exchangeType) {
        if (TextUtils.isEmpty(exchangeType)) {
            return false;
        }
        return !TextUtils.equals(EXCHANGE_TYPE_V, exchangeType)
                && !TextUtils.equals(EXCHANGE_TYPE_T, exchangeType);
    }

    /**
     * Reads the current wall-clock hour in the device's default time zone, as SimpleDateFormat
     * uses it when none is set. Example: 15:59 gives false and 16:00 gives true. Only the hour is
     * compared, so the minutes never affect the result.
     */
    public static boolean isAfterMarketClose() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
        String timeStr = dateFormat.format(new Date());
        String[] hourAndMin = timeStr.split(":");
        int hour = Integer.valueOf(hourAndMin[0]);
        return hour >= 16;
    }

    /**
     * Byte counterpart of isOpenStatus, with the same ten closed codes written as character
     * literals. Unlisted bytes count as active.
     */
    public static boolean isActiveOrderStatus(byte status) {
        switch (status) {
            case '3':
            case '4':
            case '5':
            case '6':
            case '8':
            case '9':
            case 'E':
            case 'G':
            case 'A':
            case 'W':
                return false;
            default:
                return true;
        }

    }

    /**
     * Returns fixed Chinese labels rather than string resources. Values outside 48 to 53 fall to
     * "未成".
     */
    public static final String getOrderStatusText(int status) {
        switch (status) {
            case 48:
                return "已报";
            case 49:
                return "部分成交";
            case 50:
                return "部分撤单";
            case 51:
                return "已撤";
            case 52:
                return "已成";
            case 53:
                return "废单";
            default:

                return "未成";
        }
    }

    /**
     * Returns fixed Chinese names without reading the context. Characters that are not listed,
     * including '2', '3', 'G' and 'R', fall to "港元". That default agrees with the '2' for HKD in
     * the toTradeCode comment.
     */
    public static String getCurrencyNameByChar(Context context, char currencyType) {
        switch (currencyType) {
            case '0':
                return "人民币";
            case '1':
                return "美元";
            case '4':
                return "阿联酋迪拉姆";
            case '5':
                return "奥地利先令";
            case '6':
                return "澳大利亚元";
            case '7':
                return "孟加拉塔卡";
            case '8':
                return "比利时可兑换法郎";
            case '9':
                return "比利时金融法郎";
            case 'A':
                return "巴林第纳尔";
            case 'B':
                return "文莱元";
            case 'C':
                return "巴希克鲁赛多";
            case 'D':
                return "缅甸元";
            case 'E':
                return "加拿大元";
            case 'F':
                return "瑞士法郎";
            case 'H':
                return "塞普路斯镑";
            case 'I':
                return "德国马克";
            case 'J':
                return "丹麦克郎";
            case 'K':
                return "厄瓜多尔苏克列 ECS";
            case 'L':
                return "西班牙比塞塔 / 陪士特";
            case 'M':
                return "欧元";
            case 'N':
                return "芬兰马克";
            case 'O':
                return "斐济元";
            case 'P':
                return "法国法郎";
            case 'Q':
                return "英镑";
            case 'S':
                return "印度尼西亚盾/ 卢比";
            case 'T':
                return "爱尔兰镑";
            case 'U':
                return "印度卢比";
            case 'V':
                return "意大利里拉";
            case 'W':
                return "日元";
            case 'X':
                return "肯尼亚先令";
            case 'Y':
                return "韩国元";
            case 'Z':
                return "科威特第纳尔";
            case 'a':
                return "黎巴嫩镑";
            case 'c':
                return "斯里兰卡卢比";
            case 'd':
                return "澳门元";
            case 'e':
                return "毛里求斯卢比";
            case 'f':
                return "马来西亚令吉";
            case 'g':
                return "尼日利亚奈拉";
            case 'h':
                return "荷兰盾";
            case 'i':
                return "挪威克郎";
            case 'j':
                return "新西兰元（纽元）";
            case 'k':
                return "阿曼里亚尔";
            case 'l':
                return "菲律宾比索";
            case 'm':
                return "巴基斯坦卢比";
            case 'n':
                return "葡萄牙埃斯库多";
            case 'o':
                return "卡塔尔";
            case 'p':
                return "沙特里亚尔";
            case 'q':
                return "塞舌尔卢比";
            case 'r':
                return "特别提款权（国际货币基金）";
            case 's':
                return "瑞典克郎";
            case 't':
                return "新加坡元";
            case 'u':
                return "塞拉利昂利昂";
            case 'v':
                return "泰铢";
            case 'w':
                return "新台币元";
            case 'x':
                return "南非兰特";
            default:
                return "港元";
        }
    }
}
