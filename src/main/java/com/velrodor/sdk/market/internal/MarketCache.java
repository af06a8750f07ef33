/*
 * Keeps process-wide static caches for the market SDK: static stock records keyed by a 32-bit hash
 * of set code and code, option maps per category, trading-time tables, block deadlines,
 * per-category expiry values, two server address lists and per-market trade calendars. Each
 * structure is guarded by its own object lock, while the address lists are guarded by the class
 * lock. collectMissing copies cached records onto the caller's stock objects and gathers the
 * uncached codes into a request, and putBlockCache refills the cache from the answers. A changed
 * expiry value from setExpireTime empties that category's option map and the whole record cache.
 * Address lookups try the debug store first, then the database-backed list, then MarketConfig.
 */
package com.velrodor.sdk.market.internal;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.LruCache;
import android.util.SparseArray;

import com.velrodor.sdk.market.RequestParams;
import com.velrodor.sdk.market.data.UPMarketAddressData;
import com.velrodor.sdk.market.data.UPMarketBaseData;
import com.velrodor.sdk.market.data.UPMarketOptionBaseData;
import com.velrodor.sdk.market.internal.db.MarketDatabase;
import com.velrodor.sdk.market.internal.utils.MarketDataConverter;
import com.velrodor.sdk.market.tool.DebugAddressStore;
import com.velrodor.taf.TAFManager;
import com.velrodor.taf.hash.Hasher;
import com.velrodor.taf.protocol.HQSys.TradeCale;
import m4.MarketBlock2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class MarketCache {
    /**
     * Holds at most 500 records and drops the least recently used one when full. Keys come from
     * hashBlockKey, not from the codes themselves.
     */
    private static final LruCache<Integer, MarketBlock2> blockCache = new LruCache<>(500);
    private static final SparseArray<Map<String, UPMarketOptionBaseData>> optionCache = new SparseArray<>();
    private static final SparseArray<short[][]> tradingTimesCache = new SparseArray<>();
    /**
     * Absolute deadlines on the elapsedRealtime clock, in milliseconds, keyed by block code.
     */
    private static final SparseArray<Long> blockUntil = new SparseArray<>();
    /**
     * Last expiry value seen per category. setExpireTime only uses it to detect a change.
     */
    private static final SparseArray<Long> expireTimes = new SparseArray<>();
    /**
     * Loaded lazily by getAddressList or refilled by saveAddresses. It is read and written only
     * under the MarketCache class lock.
     */
    private static List<UPMarketAddressData> addressList = null;
    private static List<UPMarketAddressData> secondaryAddressList = null;
    /**
     * Stateful and shared, so the clear, put and hash steps must stay together under its lock.
     */
    private static final Hasher hashHelper = Hasher.newHasher32();
    /**
     * Maps set code to a map of date to status. putTradeCalendar fills it and getTradeDayStatus
     * reads it.
     */
    private static final SparseArray<SparseArray<TradeDayStatus>> tradeCalendar = new SparseArray<>();

    /**
     * untilMs is a duration and is turned into a deadline on the monotonic clock, so wall-clock
     * changes do not shift it. Example: at elapsed 10000 with untilMs 3000 it stores 13000, and
     * getBlockRemainingMs at 12000 then returns 1000.
     */
    public static void setBlockUntil(int blockCode, long untilMs) {
        synchronized (blockUntil) {
            blockUntil.put(blockCode, SystemClock.elapsedRealtime() + untilMs);
        }
    }

    /**
     * A record whose code is null gets key 0, so all such records share one slot.
     */
    static void putBlockCache(MarketBlock2 data) {
        synchronized (blockCache) {
            blockCache.put(hashBlockKey(data.setCode, data.code), data);
        }
    }

    /**
     * A null table is ignored, so this can never clear an existing entry.
     */
    public static void putTradingTimes(int key, short[][] data) {
        if (data == null) {
            return;
        }
        synchronized (tradingTimesCache) {
            tradingTimesCache.put(key, data);
        }
    }

    /**
     * Fills each stock with a non-empty code in place from the cache. Codes with no cached record
     * go into a new RequestParams, which is created on the first miss and copies the custom-key
     * settings from params. Returns null when nothing is missing, including for a null or empty
     * list. params is only read on a miss.
     */
    public static <T extends UPMarketBaseData> RequestParams collectMissing(List<T> stocks, RequestParams params) {
        RequestParams result = null;
        if (stocks != null && !stocks.isEmpty()) {
            for (T stock : stocks) {
                if (!TextUtils.isEmpty(stock.code)) {
                    MarketBlock2 block = getBlockCache(stock.setCode, stock.code);
                    if (block != null) {
                        applyBlockData(stock, block);
                    } else {
                        if (result == null) {
                            result = new RequestParams();
                            result.setCustomKey(params.isUseCustomKey(), params.getCustomKey());
                        }
                        result.addCode(stock.setCode, stock.code);
                    }
                }
            }
        }
        return result;
    }

    /**
     * The option entry is dropped only for this category, but the record cache is emptied for
     * every category.
     */
    private static void clearCaches(int type) {
        synchronized (optionCache) {
            if (optionCache.get(type) != null) {
                optionCache.remove(type);
            }
        }
        synchronized (blockCache) {
            blockCache.evictAll();
        }
    }

    /**
     * Overwrites most fields of target with the record's values. Ratios and market values are
     * priced against the target's own current price.
     */
    private static void applyBlockData(UPMarketBaseData target, MarketBlock2 source) {
        if (source == null) {
            return;
        }
        // Falls back to the previous close when there is no current price. Example: nowPrice 0,
        // yClosePrice 12 and eps 0.5 give price 12, so peRatio is 24.
        double price = (target.nowPrice != 0.0d ? target.nowPrice : target.yClosePrice);
        // A name the caller already has is kept. Only an empty name is filled from the record.
        if (TextUtils.isEmpty(target.name)) {
            target.name = source.name;
        }
        target.longName = source.longName;
        target.category = source.category;
        target.subCategory = source.subCategory;
        target.origCategory = source.origCategory;
        target.netValue = source.netValue;
        target.coinType = source.coinType;
        // A zero eps leaves the target's peRatio unchanged instead of dividing by zero.
        if (source.eps != 0.0) {
            target.peRatio = price / source.eps;
        }
        // Divides by staticEps, or else by perStockIncome. When both are zero it copies the
        // record's precomputed staticPeRatio.
        if (source.staticEps != 0.0) {
            target.peRatioStatic = price / source.staticEps;
        } else if (source.perStockIncome != 0.0) {
            target.peRatioStatic = price / source.perStockIncome;
        } else {
            target.peRatioStatic = source.staticPeRatio;
        }
        if (source.ttmEps != 0.0) {
            target.peRatioTTM = price / source.ttmEps;
        } else {
            target.peRatioTTM = source.ttmPeRatio;
        }
        if (source.netValue != 0.0) {
            target.pbRatio = price / source.netValue;
        }
        // The chained assignments copy the share counts to the target and keep them locally for
        // the market-value products.
        double circulation = target.circulationStocks = source.circulationStocks;
        double total = target.totalStocks = source.totalStocks;
        target.perStockIncome = source.perStockIncome;
        // For categories 5 to 8 the market values are not recomputed, and the target keeps
        // whatever it had.
        if (source.category != 5 && source.category != 6 && source.category != 7 && source.category != 8) {
            target.circulationMarketValue = circulation * price;
            target.totalMarketValue = total * price;
        }
        target.hasMarginMark = source.hasMarginMark;
        target.hasSecuritiesMark = source.hasSecuritiesMark;
        target.hasHKMarginMark = source.hasHKMarginMark;
        int[] tags = source.tagTypes;
        // A null or empty tag array leaves both tag fields untouched. Otherwise tagType takes the
        // first tag.
        if (tags != null && tags.length > 0) {
            target.tagType = tags[0];
            target.tagTypes = tags;
        }
        // diffRight is set from sameRight as well.
        target.sameRight = target.diffRight = source.sameRight;
        target.isCDR = source.isCDR;
        target.isGDR = source.isGDR;
        target.isIpoPrime = source.isIpoPrime;
        target.ipoFlag = source.ipoFlag;
        target.ipoDate = source.ipoDate;
        target.ipoPrice = source.ipoPrice;
        target.ipoStocks = source.ipoStocks;
        target.divideTTM = source.divideTTM;
        target.divideLFY = source.divideLFY;
        target.divideRateTTM = source.divideRateTTM;
        target.divideRateLFY = source.divideRateLFY;
        target.everyHand = source.everyHand;
        target.zdLimit = source.zdLimit;
        target.isDeficit = source.isDeficit;
        target.isProControl = source.isProControl;
        target.isSupportCYBReg = source.isSupportCYBReg;
        target.relationStockList = source.relationStockList;
        target.zczb = source.zczb;
        target.hyBlockCode = source.hyBlockCode;
        target.hyBlockName = source.hyBlockName;
        target.isStFlag = source.isStFlag;
        target.endDate = source.endDate;
        target.relatedBlockId = source.relatedBlockId;
        // perStockNetAsset is filled from netValue, the same source that pbRatio divides by.
        target.perStockNetAsset = source.netValue;
        target.netAssetPRatio = source.netAssetPRatio;
        target.revenueGrowthRatio3Y = source.revenueGrowthRatio3Y;
        target.netProfitGrowthRatio3Y = source.netProfitGrowthRatio3Y;
        target.hkCAS = source.hkCAS;
        target.hkVCM = source.hkVCM;
        target.hkPOS = source.hkPOS;
        target.hkdOpenHighLimitPrice = source.hkdOpenHighLimitPrice;
        target.hkOpenLowLimitPrice = source.hkOpenLowLimitPrice;
        target.shtSpreadTableCode = source.shtSpreadTableCode;
    }

    /**
     * Tries the debug address first, then the best entry of the cached list for this type, then
     * the best entry of the MarketConfig list. Returns null only when all three come up empty.
     */
    public static UPMarketAddressData getAddress(Context context, boolean forceL2, int addressType) {
        UPMarketAddressData address = DebugAddressStore.getDebugAddress(context, addressType);
        if (address != null) {
            return address;
        }
        address = pickAddress(getAddressList(context, addressType), forceL2);
        if (address != null) {
            return address;
        }
        return pickAddress(MarketConfig.getAddresses(context, addressType), forceL2);
    }

    /**
     * addressType 1 (the index addresses) uses the secondary list. All other types share one
     * list, loaded once with the first such type requested. The returned list is the shared live
     * instance.
     */
    public static List<UPMarketAddressData> getAddressList(Context context, int addressType) {
        // The database is read under the class lock, so concurrent first calls load only once. If
        // the load yields null, the field stays null and the next call reads the database again.
        synchronized (MarketCache.class) {
            if (addressType == 1) {
                if (secondaryAddressList == null) {
                    secondaryAddressList = MarketDatabase.getInstance(context).getAddresses(TAFManager.isTestEnv(context), addressType);
                }
                return secondaryAddressList;
            }
            if (addressList == null) {
                addressList = MarketDatabase.getInstance(context).getAddresses(TAFManager.isTestEnv(context), addressType);
            }
            return addressList;
        }
    }

    /**
     * Returns the entry whose isL2 equals forceL2 and whose score is lowest. Ties keep the
     * earliest entry, so scores 30, 10, 10 pick the first 10. Returns null when nothing matches.
     * The class lock is held because the list may be a shared address list that the save and score
     * methods change.
     */
    private static UPMarketAddressData pickAddress(List<UPMarketAddressData> list, boolean forceL2) {
        UPMarketAddressData best = null;
        if (list != null && !list.isEmpty()) {
            synchronized (MarketCache.class) {
                for (UPMarketAddressData item : list) {
                    // skip if level doesn't match
                    if (item.isL2 != forceL2) continue;
                    // skip if we already have one with a lower or equal score
                    if (best != null && item.score >= best.score) continue;
                    best = item;
                }
                return best;
            }
        }
        return null;
    }

    /**
     * Returns 0 when no deadline was set, and a negative value once the deadline has passed.
     */
    static long getBlockRemainingMs(int blockCode) {
        synchronized (blockUntil) {
            Long value = blockUntil.get(blockCode);
            return value != null ? value - SystemClock.elapsedRealtime() : 0L;
        }
    }

    /**
     * Returns the stored map itself, not a copy. The result is null when nothing is cached for the
     * category or after setExpireTime cleared it.
     */
    public static Map<String, UPMarketOptionBaseData> getOptionCache(int category) {
        synchronized (optionCache) {
            return optionCache.get(category);
        }
    }

    private static MarketBlock2 getBlockCache(int setCode, String code) {
        synchronized (blockCache) {
            return blockCache.get(hashBlockKey(setCode, code));
        }
    }

    /**
     * Returns null when the market has no calendar or the date is not in it.
     */
    static TradeDayStatus getTradeDayStatus(int date, int setCode) {
        synchronized (tradeCalendar) {
            SparseArray<TradeDayStatus> calendar = tradeCalendar.get(setCode);
            if (calendar != null) {
                return calendar.get(date);
            }
            return null;
        }
    }

    /**
     * A non-zero category first tries the sub-market key from MarketDataConverter, then the plain
     * setCode key. Each try falls back to MarketConfig before giving up.
     */
    static short[][] getTradingTimes(int setCode, int category) {
        synchronized (tradingTimesCache) {
            short[][] data = getTradingTimesOrDefault(category != 0 ? MarketDataConverter.toSubMarketKey(setCode, category) : setCode);
            if (data == null) {
                data = getTradingTimesOrDefault(setCode);
            }
            return data;
        }
    }

    /**
     * Defaults from MarketConfig are returned but are not stored in the cache.
     */
    private static short[][] getTradingTimesOrDefault(int key) {
        short[][] data = tradingTimesCache.get(key);
        return data == null ? MarketConfig.getTradingTimes(key) : data;
    }

    /**
     * Hashes setCode and then code with the shared 32-bit hasher. clear() resets state left by the
     * previous call. A null code returns 0 without hashing.
     */
    public static int hashBlockKey(int setCode, String code) {
        if (code == null) {
            return 0;
        }
        synchronized (hashHelper) {
            hashHelper.clear();
            hashHelper.putInt(setCode);
            hashHelper.putString(code);
            return hashHelper.hash().asInt();
        }
    }

    /**
     * data must not be null. Each category in data replaces that category's map, and categories
     * absent from data keep their old maps.
     */
    public static void putOptionCaches(SparseArray<Map<String, UPMarketOptionBaseData>> data) {
        if (data.size() == 0) {
            return;
        }
        synchronized (optionCache) {
            for (int i = 0; i < data.size(); i++) {
                int key = data.keyAt(i);
                optionCache.put(key, data.valueAt(i));
            }
        }
    }

    /**
     * Saves to the database as type 0 first. The in-memory list changes only if that succeeds, and
     * it is cleared and refilled in place, so lists already returned by getAddressList see the new
     * contents. A null argument leaves an empty list.
     */
    public static boolean saveAddresses(Context context, List<UPMarketAddressData> addresses) {
        boolean ok = MarketDatabase.getInstance(context).saveAddresses(addresses, TAFManager.isTestEnv(context), 0);
        if (ok) {
            synchronized (MarketCache.class) {
                if (addressList == null) {
                    addressList = new ArrayList<>();
                } else {
                    addressList.clear();
                }
                if (addresses != null) {
                    addressList.addAll(addresses);
                }
            }
        }
        return ok;
    }

    /**
     * Same steps as saveAddresses, but as type 1 and into the secondary list.
     */
    public static boolean saveSecondaryAddresses(Context context, ArrayList<UPMarketAddressData> addresses) {
        boolean ok = MarketDatabase.getInstance(context).saveAddresses(addresses, TAFManager.isTestEnv(context), 1);
        if (ok) {
            synchronized (MarketCache.class) {
                if (secondaryAddressList == null) {
                    secondaryAddressList = new ArrayList<>();
                } else {
                    secondaryAddressList.clear();
                }
                if (addresses != null) {
                    secondaryAddressList.addAll(addresses);
                }
            }
        }
        return ok;
    }

    /**
     * Finds the entry equal to address in the list chosen by isLocal and addressType, and sets its
     * score in memory. Only non-local entries are written to the database, and that write happens
     * after the lock is released. Nothing happens if the chosen list is not loaded or has no equal
     * entry.
     */
    public static void updateAddressScore(Context context, UPMarketAddressData address, int score) {
        if (address == null) {
            return;
        }
        UPMarketAddressData found = null;
        synchronized (MarketCache.class) {
            List<UPMarketAddressData> list;
            if (address.isLocal) {
                list = MarketConfig.getAddresses(context, address.addressType);
            } else if (address.addressType == 1) {
                list = secondaryAddressList;
            } else {
                list = addressList;
            }
            if (list != null) {
                for (UPMarketAddressData item : list) {
                    if (item.equals(address)) {
                        item.score = score;
                        found = item;
                        break;
                    }
                }
            }
        }
        if (found != null && !address.isLocal) {
            MarketDatabase.getInstance(context).updateAddressScore(found);
        }
    }

    /**
     * The first value for a category also clears its caches. Calling setExpireTime(3, 60000) twice
     * clears only once.
     */
    public static void setExpireTime(int category, long expireMs) {
        synchronized (expireTimes) {
            // Treat change of expiry time as a signal to invalidate cache
            if (expireTimes.get(category) == null || expireMs != expireTimes.get(category)) {
                expireTimes.put(category, expireMs);
                clearCaches(category);
            }
        }
    }

    /**
     * Replaces the market's whole calendar. Each non-trading date records the last status-1 date
     * that came before it in the array.
     */
    public static void putTradeCalendar(short setCode, TradeCale[] calendars) {
        if (calendars == null) {
            return;
        }
        synchronized (tradeCalendar) {
            SparseArray<TradeDayStatus> calendarMap = new SparseArray<>();
            // Dates before the first status-1 entry keep tradeDate 0.
            int lastTradeDate = 0;
            for (TradeCale cal : calendars) {
                TradeDayStatus status = new TradeDayStatus();
                status.status = cal.shtStatus;
                // Status 1 marks a trading day. Example: entries d1 with status 1, then d2 and d3
                // with status 2, give d2 and d3 a tradeDate of d1.
                if (status.status == 1) {
                    lastTradeDate = cal.iDate;
                } else {
                    status.tradeDate = lastTradeDate;
                }
                calendarMap.put(cal.iDate, status);
            }
            tradeCalendar.put(setCode, calendarMap);
        }
    }

    /**
     * tradeDate is only set when status is not 1.
     */
    static final class TradeDayStatus {
        int tradeDate;
        short status;
    }
}
