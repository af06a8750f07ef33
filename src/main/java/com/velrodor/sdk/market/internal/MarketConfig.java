/*
 * Holds process-wide market settings: values read from the up_market_sdk_config.xml asset, plus
 * hard-coded trading-time tables keyed by market. Each config getter checks its field, calls
 * loadConfig under the class lock if the field is still null, and then falls back to a built-in
 * default. So whichever getter runs first parses the asset for every field at once. loadConfig
 * fills fields as tags appear, and applyDefaults fills leftovers only if parsing finishes. Trading
 * times and time slots are separate lazy tables, built on their first lookup.
 */
package com.velrodor.sdk.market.internal;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.Xml;

import com.velrodor.sdk.market.data.UPMarketAddressData;
import com.velrodor.sdk.market.internal.utils.MarketDataConverter;
import com.velrodor.sdk.market.internal.utils.MarketLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * SDK行情业务配置类
 *
 */
public final class MarketConfig {

    public static final boolean DEBUG_LOG = false;
    public static final boolean DEBUG_DUMP = false;

    public static final boolean ENABLE_CACHE = true;
    public static final boolean ENABLE_PROFILING = true;

    /**
     * 市场交易时间
     */
    private static volatile SparseArray<short[][]> tradingTimes;
    /**
     * 市场对应的子交易时间表标识
     */
    private static volatile SparseArray<short[]> timeSlots;

    /**
     * Level 1 / Level 2 地址配置
     */
    private static List<UPMarketAddressData> level1Addresses;
    /**
     * 指数地址配置
     */
    private static List<UPMarketAddressData> indexAddresses;

    /**
     * Set from the business attribute of market-config, with "mobile" when that attribute is empty
     * or absent. applyDefaults never sets it.
     */
    private static String businessName;
    /**
     * 指数Servant
     */
    private static String indexServantName;
    /**
     * 股票异动Servant
     */
    private static String stockChangeServantName;

    /**
     * disableLocalCode and supportIndex stay null only until a load sets them, through a tag,
     * applyDefaults or a getter's fallback.
     */
    private static Boolean disableLocalCode;
    private static Boolean supportIndex;

    /**
     * 是否使用单一沪深港通配置
     */
    private static Boolean singleHSGTConfig;

    /**
     * 是否关闭本地标的代码表
     *
     * @param context {@link android.content.Context}
     * @return 是否关闭本地标的代码表
     */
    public static boolean isDisableLocalCode(Context context) {
        if (disableLocalCode == null) {
            synchronized (MarketConfig.class) {
                if (disableLocalCode == null) {
                    loadConfig(context);
                }
                // Reached only when loadConfig threw before applyDefaults and before any
                // code-config tag, since applyDefaults otherwise sets false.
                if (disableLocalCode == null) {
                    disableLocalCode = false;
                }
            }
        }
        return disableLocalCode;
    }

    /**
     * 获取行情服务器业务名称。
     *
     * @param context {@link android.content.Context}
     * @return String
     */
    public static String getBusinessName(Context context) {
        if (businessName == null) {
            synchronized (MarketConfig.class) {
                if (businessName == null) {
                    loadConfig(context);
                }
                // applyDefaults does not cover businessName, so this fallback also applies when
                // the asset parses fine but has no market-config tag.
                if (businessName == null) {
                    businessName = "mobile";
                }
            }
        }
        return businessName;
    }

    /**
     * 获取行情地址列表。
     *
     * @param context {@link android.content.Context}
     * @param flag    0-为Level 1或Level 2行情地址；1-为指数行情地址。
     * @return UPMarketAddressData列表。
     */
    static synchronized List<UPMarketAddressData> getAddresses(Context context, int flag) {
        // Loading repeats on every call while both lists are null, for example when the asset has
        // no default-address tags or the open fails.
        if (level1Addresses == null && indexAddresses == null) {
            synchronized (MarketConfig.class) {
                if (level1Addresses == null && indexAddresses == null) {
                    loadConfig(context);
                }
            }
        }
        // A flag of 1 selects the index list, and any other value, not just 0, selects the level
        // 1/level 2 list. Either list may be null if no matching tag was parsed.
        return flag == 1 ? indexAddresses : level1Addresses;
    }


    /**
     * 获取市场交易时间。
     *
     * @param market 市场标识。
     * @return 交易时间段列表。
     * 交易时间段列表中的数据是包含3个元素的数组，分别为：以分钟计数的开始时间，以分钟计数的结束时间，时间段标志。
     */
    static short[][] getTradingTimes(int market) {
        if (tradingTimes == null) {
            synchronized (MarketConfig.class) {
                if (tradingTimes == null) {
                    initTradingTimes();
                }
            }
        }
        // SparseArray.get returns null for a market that has no entry, e.g. 49 or 50, which are
        // never put.
        return tradingTimes.get(market);
    }

    /**
     * 获取时间区间段
     *
     * @param market 市场标识。
     * @return 时间区间段列表。
     */
    static short[] getTimeSlots(int market) {
        if (timeSlots == null) {
            synchronized (MarketConfig.class) {
                if (timeSlots == null) {
                    initTimeSlots();
                }
            }
        }
        // Only markets 4, 5 and 6 have slot lists, so any other market yields null.
        return timeSlots.get(market);
    }

    /**
     * 指数Servant名。
     *
     * @param context {@link android.content.Context}
     * @return Servant名称。
     */
    static String getIndexServantName(Context context) {
        if (indexServantName == null) {
            synchronized (MarketConfig.class) {
                if (indexServantName == null) {
                    loadConfig(context);
                }
                // Reached only when loadConfig threw before applyDefaults, which otherwise
                // replaces a null name first.
                if (indexServantName == null) {
                    indexServantName = "ic_index";
                }
            }
        }
        return indexServantName;
    }

    /**
     * 股票异动Servant
     *
     * @param context {@link android.content.Context}
     * @return Servant名称。
     */
    static String getStockChangeServantName(Context context) {
        if (stockChangeServantName == null) {
            synchronized (MarketConfig.class) {
                if (stockChangeServantName == null) {
                    loadConfig(context);
                }
                // As with the index servant, this fallback applies only after a load that failed
                // before applyDefaults ran.
                if (stockChangeServantName == null) {
                    stockChangeServantName = "stock_anomaly";
                }
            }
        }
        return stockChangeServantName;
    }

    private static void loadConfig(Context context) {
        // Addresses from an earlier parse, with their scores, are kept rather than appended again.
        boolean addressesLoaded = level1Addresses != null || indexAddresses != null;
        InputStream is = null;
        try {
            is = context.getAssets().open("up_market_sdk_config.xml");

            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(is, "UTF-8");
            int eventType = parser.getEventType();
            // Only START_TAG events matter. A repeated tag overwrites the values of the earlier
            // one, while each repeated default-address tag adds another entry.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    String startTagName = parser.getName();
                    if ("market-config".equals(startTagName)) {
                        businessName = parser.getAttributeValue(null, "business");
                        if (TextUtils.isEmpty(businessName)) {
                            businessName = "mobile";
                        }
                        MarketLog.logError(context, "UPMarketSDKConfig", "sBusinessName=" + businessName);
                    } else if ("default-address".equals(startTagName) && !addressesLoaded) {
                        String ip = parser.getAttributeValue(null, "ip");
                        // Integer.parseInt throws on a missing or non-numeric port. The catch
                        // below then stops parsing there, skipping later tags and applyDefaults,
                        // though entries added before it remain.
                        int port = Integer.parseInt(parser.getAttributeValue(null, "port"));
                        String servantName = parser.getAttributeValue(null, "servantName");
                        String isL2Str = parser.getAttributeValue(null, "isL2");

                        // addressType 1 is checked first, so an index address ignores isL2.
                        // Otherwise isL2 "0" gives a level 1 entry, and any other value gives a
                        // level 2 entry: isL2="1" and a missing isL2 both take the last branch.
                        if ("1".equals(parser.getAttributeValue(null, "addressType"))) {
                            UPMarketAddressData addressData = new UPMarketAddressData(ip, port, servantName, false, 1);
                            addressData.isLocal = true;
                            if (indexAddresses == null) {
                                indexAddresses = new ArrayList<>(1);
                            }
                            indexAddresses.add(addressData);
                            MarketLog.logError(context, "UPMarketSDKConfig", "sDefaultIndexAddress=" + addressData.ip + ":" + addressData.port + "@" + addressData.servantName);
                        } else if ("0".equals(isL2Str)) {
                            UPMarketAddressData addressData = new UPMarketAddressData(ip, port, servantName, false, 0);
                            addressData.isLocal = true;
                            if (level1Addresses == null) {
                                level1Addresses = new ArrayList<>(2);
                            }
                            level1Addresses.add(addressData);
                            MarketLog.logError(context, "UPMarketSDKConfig", "sDefaultL1Address=" + addressData.ip + ":" + addressData.port + "@" + addressData.servantName);
                        } else {
                            UPMarketAddressData addressData = new UPMarketAddressData(ip, port, servantName, true, 0);
                            addressData.isLocal = true;
                            if (level1Addresses == null) {
                                level1Addresses = new ArrayList<>(2);
                            }
                            level1Addresses.add(addressData);
                            MarketLog.logError(context, "UPMarketSDKConfig", "sDefaultL2Address=" + addressData.ip + ":" + addressData.port + "@" + addressData.servantName);
                        }
                    } else if ("index-servant".equals(startTagName)) {
                        // This is null when the attribute is absent, and applyDefaults fills it in
                        // if parsing completes.
                        indexServantName = parser.getAttributeValue(null, "servantName");
                        // Only the value "0" disables the index module, so a missing attribute
                        // means supported.
                        if ("0".equals(parser.getAttributeValue(null, "supportIndex"))) {
                            supportIndex = false;
                        } else {
                            supportIndex = true;
                        }
                        MarketLog.logError(context, "UPMarketSDKConfig", "sIndexServantName=" + indexServantName + ", supportIndex:" + supportIndex);
                    } else if ("stock-change-servant".equals(startTagName)) {
                        stockChangeServantName = parser.getAttributeValue(null, "servantName");
                        MarketLog.logError(context, "UPMarketSDKConfig", "sStockChangeServantName=" + stockChangeServantName);
                    } else if ("code-config".equals(startTagName)) {
                        // Only "1" enables either flag, and any other value or a missing attribute
                        // gives false. A code-config tag always sets both fields.
                        if ("1".equals(parser.getAttributeValue(null, "disableLocalCode"))) {
                            disableLocalCode = true;
                        } else {
                            disableLocalCode = false;
                        }
                        if ("1".equals(parser.getAttributeValue(null, "singleHSGTConfig"))) {
                            singleHSGTConfig = true;
                        } else {
                            singleHSGTConfig = false;
                        }
                        MarketLog.logError(context, "UPMarketSDKConfig", "sDisableLocalCode=" + disableLocalCode + ", sSingleHSGTConfig:" + singleHSGTConfig);
                    }
                }
                eventType = parser.next();
            }
            // Runs only if the loop finished without an exception. businessName and
            // singleHSGTConfig are left to the getters' own fallbacks.
            applyDefaults();
        } catch (Exception e) {
            // A missing asset, a parse error or a bad port ends up here. Fields set before the
            // failure keep their values, and the getters supply defaults for the rest.
            MarketLog.logError(context, "UPMarketSDKConfig", "loadConfig failed: " + e);
        } finally {
            // The stream is closed on both the success and failure paths, and errors from closing
            // it are ignored.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Filling these fields keeps later getters from calling loadConfig again for them.
     * getBusinessName and isSingleHSGTConfig still reload when their fields are null.
     */
    private static void applyDefaults() {
        if (indexServantName == null) {
            indexServantName = "";
        }
        if (stockChangeServantName == null) {
            stockChangeServantName = "";
        }
        if (disableLocalCode == null) {
            disableLocalCode = false;
        }
        if (supportIndex == null) {
            supportIndex = true;
        }
    }

    /**
     * Maps markets 4, 5 and 6 to schedule keys 90 to 97 in tradingTimes. The map is built locally
     * and published in one volatile write, so readers never see it half filled.
     */
    private static void initTimeSlots() {
        SparseArray<short[]> timeSlots = new SparseArray<>();
        timeSlots.put(4, new short[]{90, 91, 92, 93});
        timeSlots.put(5, new short[]{94, 95});
        timeSlots.put(6, new short[]{96, 97});
        MarketConfig.timeSlots = timeSlots;
    }

    /**
     * Each entry is {start, end, flag} in minutes from midnight. For example, {570, 690, 0} is
     * 9:30 to 11:30 and {780, 900, 0} is 13:00 to 15:00. Keys from
     * MarketDataConverter.toSubMarketKey share this map with plain market ids. A lookup matches
     * only the exact key the caller passes.
     */
    private static void initTradingTimes() {
        // Some first ranges end past 1440, the number of minutes in a day, and come before the
        // morning ranges. Market 4, for example, runs 1260 to 1590, which is 330 minutes from
        // 21:00, and only then lists 540 to 615.
        SparseArray<short[][]> tradingTimes = new SparseArray<>();
        tradingTimes.put(0, new short[][]{{570, 690, 0}, {780, 900, 0}});
        // Market 0 with sub-market 29 gets an afternoon of 780 to 930, half an hour longer than
        // plain market 0's 900.
        tradingTimes.put(MarketDataConverter.toSubMarketKey(0, 29), new short[][]{{570, 690, 0}, {780, 930, 0}});
        tradingTimes.put(MarketDataConverter.toSubMarketKey(0, 37), new short[][]{{570, 720, 0}, {780, 960, 0}});
        tradingTimes.put(1, new short[][]{{570, 690, 0}, {780, 900, 0}});
        // This third range, 905 to 930 after the 900 close, is the only one in the table with flag
        // 1.
        tradingTimes.put(MarketDataConverter.toSubMarketKey(1, 27), new short[][]{{570, 690, 0}, {780, 900, 0}, {905, 930, 1}});
        tradingTimes.put(MarketDataConverter.toSubMarketKey(1, 28), new short[][]{{570, 690, 0}, {780, 930, 0}});
        tradingTimes.put(2, new short[][]{{570, 720, 0}, {780, 960, 0}});
        tradingTimes.put(3, new short[][]{{555, 690, 0}, {780, 915, 0}});
        tradingTimes.put(MarketDataConverter.toSubMarketKey(3, 168), new short[][]{{570, 690, 0}, {780, 900, 0}});
        tradingTimes.put(4, new short[][]{{1260, 1590, 0}, {540, 615, 0}, {630, 690, 0}, {810, 900, 0}});
        tradingTimes.put(5, new short[][]{{1260, 1410, 0}, {540, 615, 0}, {630, 690, 0}, {810, 900, 0}});
        tradingTimes.put(6, new short[][]{{1260, 1410, 0}, {540, 615, 0}, {630, 690, 0}, {810, 900, 0}});
        tradingTimes.put(7, new short[][]{{1140, 1620, 0}, {540, 690, 0}, {810, 960, 0}});
        tradingTimes.put(8, new short[][]{{1200, 1590, 0}, {540, 690, 0}, {810, 930, 0}});
        // One range from 360 to 1739 spans 1379 minutes and ends beyond the 1440 minutes of a
        // single day.
        tradingTimes.put(9, new short[][]{{360, 1739, 0}});
        tradingTimes.put(10, new short[][]{{570, 690, 0}, {780, 900, 0}});
        tradingTimes.put(11, new short[][]{{360, 1710, 0}});
        tradingTimes.put(12, new short[][]{{570, 690, 0}, {780, 900, 0}});
        tradingTimes.put(13, new short[][]{{1290, 1680, 0}});
        tradingTimes.put(14, new short[][]{{1290, 1680, 0}});
        tradingTimes.put(15, new short[][]{{1290, 1680, 0}});
        tradingTimes.put(16, new short[][]{{570, 720, 0}, {780, 960, 0}});
        tradingTimes.put(17, new short[][]{{1290, 1680, 0}});
        tradingTimes.put(18, new short[][]{{480, 630, 0}, {690, 840, 0}});
        tradingTimes.put(19, new short[][]{{480, 840, 0}});
        tradingTimes.put(20, new short[][]{{540, 825, 0}});
        tradingTimes.put(21, new short[][]{{540, 750, 0}, {840, 1020, 0}});
        tradingTimes.put(22, new short[][]{{540, 750, 0}, {870, 1020, 0}});
        tradingTimes.put(23, new short[][]{{660, 810, 0}, {930, 1050, 0}});
        tradingTimes.put(24, new short[][]{{600, 780, 0}, {870, 1020, 0}});
        tradingTimes.put(25, new short[][]{{480, 840, 0}});
        tradingTimes.put(26, new short[][]{{420, 780, 0}});
        tradingTimes.put(27, new short[][]{{690, 1110, 0}});
        tradingTimes.put(28, new short[][]{{1290, 1680, 0}});
        tradingTimes.put(29, new short[][]{{360, 1725, 0}});
        tradingTimes.put(30, new short[][]{{900, 1410, 0}});
        tradingTimes.put(31, new short[][]{{900, 1410, 0}});
        tradingTimes.put(32, new short[][]{{900, 1410, 0}});
        tradingTimes.put(33, new short[][]{{900, 1380, 0}});
        tradingTimes.put(34, new short[][]{{900, 1410, 0}});
        tradingTimes.put(35, new short[][]{{900, 1410, 0}});
        tradingTimes.put(36, new short[][]{{1260, 1710, 0}});
        tradingTimes.put(37, new short[][]{{840, 1365, 0}});
        tradingTimes.put(38, new short[][]{{900, 1410, 0}});
        tradingTimes.put(39, new short[][]{{300, 1739, 0}});
        tradingTimes.put(40, new short[][]{{900, 1410, 0}});
        tradingTimes.put(41, new short[][]{{360, 1755, 0}});
        tradingTimes.put(42, new short[][]{{480, 1560, 0}});
        tradingTimes.put(43, new short[][]{{360, 1755, 0}});
        tradingTimes.put(44, new short[][]{{480, 1245, 0}, {1290, 1575, 0}});
        tradingTimes.put(45, new short[][]{{540, 1740, 0}});
        tradingTimes.put(46, new short[][]{{570, 900, 0}});
        tradingTimes.put(47, new short[][]{{570, 690, 0}, {780, 900, 0}});
        tradingTimes.put(48, new short[][]{{540, 630, 0}});

        // 0 to 1439 covers every minute of the day, and 1439 is 23:59.
        tradingTimes.put(51, new short[][]{{0, 1439, 0}});
        tradingTimes.put(52, new short[][]{{0, 1439, 0}});
        tradingTimes.put(53, new short[][]{{0, 1439, 0}});
        tradingTimes.put(53, new short[][]{{0, 1439, 0}});

        tradingTimes.put(64, new short[][]{{570, 720, 0}, {780, 960, 0}});
        tradingTimes.put(66, new short[][]{{570, 690, 0}, {780, 900, 0}});
        tradingTimes.put(67, new short[][]{{570, 690, 0}, {780, 900, 0}});
        tradingTimes.put(68, new short[][]{{570, 690, 0}, {780, 900, 0}});

        // 以下为 timeSlots 中引用的子交易时间表
        tradingTimes.put(90, new short[][]{{1260, 1500, 0}, {540, 615, 0}, {630, 690, 0}, {810, 900, 0}});
        tradingTimes.put(91, new short[][]{{1260, 1380, 0}, {540, 615, 0}, {630, 690, 0}, {810, 900, 0}});
        tradingTimes.put(92, new short[][]{{1260, 1590, 0}, {540, 615, 0}, {630, 690, 0}, {810, 900, 0}});
        tradingTimes.put(93, new short[][]{{1260, 1590, 0}, {540, 615, 0}, {630, 690, 0}, {810, 900, 0}});
        tradingTimes.put(94, new short[][]{{1260, 1410, 0}, {540, 615, 0}, {630, 690, 0}, {810, 900, 0}});
        tradingTimes.put(95, new short[][]{{540, 615, 0}, {630, 690, 0}, {810, 900, 0}});
        tradingTimes.put(96, new short[][]{{1260, 1410, 0}, {540, 615, 0}, {630, 690, 0}, {810, 900, 0}});
        tradingTimes.put(97, new short[][]{{540, 615, 0}, {630, 690, 0}, {810, 900, 0}});
        // Publishing the map only after every put keeps the null check in getTradingTimes from
        // passing a partial map.
        MarketConfig.tradingTimes = tradingTimes;
    }

    /**
     * Only a code-config tag sets this field; applyDefaults does not. Without that tag the
     * fallback below sets false, and the field is no longer null after that.
     */
    public static boolean isSingleHSGTConfig(Context context) {
        if (singleHSGTConfig == null) {
            synchronized (MarketConfig.class) {
                if (singleHSGTConfig == null) {
                    loadConfig(context);
                }
                if (singleHSGTConfig == null) {
                    singleHSGTConfig = false;
                }
            }
        }
        return singleHSGTConfig;
    }

    /**
     * 是否支持指数模块
     */
    public static boolean isSupportIndex(Context context) {
        if (supportIndex == null) {
            synchronized (MarketConfig.class) {
                if (supportIndex == null) {
                    loadConfig(context);
                }
                // applyDefaults already sets true when parsing completes, so this matters only
                // after a load that threw early.
                if (supportIndex == null) {
                    supportIndex = true;
                }
            }
        }
        return supportIndex;
    }

}
