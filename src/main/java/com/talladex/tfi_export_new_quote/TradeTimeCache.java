/*
 * Caches each market's trade-time schedule in memory and converts the current day's sessions into
 * minute-of-day pairs. loadTradeTimes clears the map, collects market ids from MarketBlock, and
 * sends one request whose callback fills the map. getSessionMinutes reads the map, so it returns
 * null for a market until a load for that market has completed. The map is locked on itself
 * because the callback from getTradeTimes is not moved to the main thread.
 */
package com.talladex.tfi_export_new_quote;

import android.os.Build;

import androidx.annotation.RequiresApi;

import com.talladex.base.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import logging.Logger;
import net.valvarex.quote.sdk.MarketBlock;
import net.valvarex.quote.sdk.Updatable;
import net.valvarex.quote.sdk.entity.TradeTime;

public class TradeTimeCache {
    private static final String KEY_PREFIX = "period_";

    /**
     * Keyed by KEY_PREFIX plus the market id; for example, market id 1 is stored under "period_1".
     * A later TradeTime for the same id replaces the earlier one.
     */
    private HashMap<String, TradeTime> periods = new HashMap<>();

    private TradeTimeCache() {
    }

    public static TradeTimeCache getInstance() {
        return SingletonHolder.INSTANCE;
    }


    /**
     * 当日各交易时段的开收盘时间，以当日分钟数表示
     */
    public short[][] getSessionMinutes(int market) {
        TradeTime tradeTime;
        // Only the lookup is done under the lock. The conversion below works on the fetched
        // TradeTime outside the lock, so a concurrent reload cannot change this call's result.
        synchronized (periods) {
            if (!periods.containsKey(KEY_PREFIX + market)) {
                return null;
            }
            tradeTime = periods.get(KEY_PREFIX + market);
        }
        if (tradeTime.getCurrentDay().sections == null || tradeTime.getCurrentDay().sections.isEmpty()) {
            return null;
        }
        int size = tradeTime.getCurrentDay().sections.size();
        short[][] sessionTimeArray = new short[size][2];

        for (int i = 0; i < tradeTime.getCurrentDay().sections.size(); i++) {
            Date openTime = DateUtil.parseUtcToLocal(tradeTime.getCurrentDay().sections.get(i).getOpen());
            Date closeTime = DateUtil.parseUtcToLocal(tradeTime.getCurrentDay().sections.get(i).getClose());
            // Local open and close times become minutes since midnight. For example, 09:30 gives
            // 9*60+30 = 570 and 16:00 gives 960, and the largest value, 1439, fits in a short.
            short openMinutes = (short) (openTime.getHours() * 60 + openTime.getMinutes());
            short closeMinutes = (short) (closeTime.getHours() * 60 + closeTime.getMinutes());
            sessionTimeArray[i] = new short[]{openMinutes, closeMinutes};
        }
        return sessionTimeArray;
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    public void loadTradeTimes() {
        // Clearing first means every market reads as null until the response arrives, and stays
        // null if the request fails or returns empty.
        synchronized (periods) {
            periods.clear();
        }
        List<Integer> marketIds = new ArrayList<>();
        for (MarketBlock marketBlock : MarketBlock.values()) {
            // Skips enum entries whose names end in _STOCK or _BLOCK, and then any entry with
            // market id -1.
            if (marketBlock.name().endsWith("_STOCK") || marketBlock.name().endsWith("_BLOCK")) {
                continue;
            }
            if (marketBlock.getMarketId() != -1) {
                marketIds.add(marketBlock.getMarketId());
            }
        }
        int[] marketIdsArray = new int[marketIds.size()];
        for (int i = 0; i < marketIds.size(); i++) {
            marketIdsArray[i] = marketIds.get(i);
        }

        QuoteRequests.getTradeTimes(marketIdsArray, 0, new Updatable<TradeTime>() {
            @Override
            public void onUpdateDataList(List<TradeTime> list, int page, String search) {
                if (null != list && !list.isEmpty()) {
                    synchronized (periods) {
                        for (TradeTime tradeTime : list) {
                            periods.put(KEY_PREFIX + tradeTime.getMarketId(), tradeTime);
                        }
                    }
                }
            }

            @Override
            public void onUpdateEmptyList(String search) {
                Logger.log("s", "s");
            }

            @Override
            public void onUpdateError(int error, String search) {
                Logger.log("s", "s");
            }
        });

    }


    /**
     * Holder idiom: INSTANCE is built on the first getInstance call, and the JVM runs that class
     * initialization only once, even when calls happen concurrently.
     */
    private static class SingletonHolder {
        private static final TradeTimeCache INSTANCE = new TradeTimeCache();
    }
}
