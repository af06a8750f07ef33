/*
 * A lazily created singleton that maps broker seat numbers to broker short names. loadBrokerNames
 * asks QuoteRequests for the broker list through the shared listener. When the list arrives, each
 * seat of each broker is stored under a key made of "Broker_" plus the seat number. getBrokerName
 * reads that map and returns an empty string for unknown seats or before the list has arrived.
 * Errors are ignored, so the map keeps whatever it held before.
 */
package com.talladex.tfi_export_new_quote;

import java.util.HashMap;
import java.util.List;

import net.valvarex.quote.sdk.entity.BrokerInfo;

/**
 * 券商名称缓存
 *
 **/
public class BrokerNameCache {

    private static final String BROKER_KEY_PREFIX = "Broker_";

    /**
     * Holder idiom: INSTANCE is created on the first getInstance call, and class initialisation
     * guarantees it is created only once.
     */
    private static class InstanceHolder {
        private static final BrokerNameCache INSTANCE = new BrokerNameCache();
    }

    public static BrokerNameCache getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private HashMap<String, String> brokerNames;

    private BrokerNameCache() {
        brokerNames = new HashMap<>();
    }

    private QuoteRequests.ResultCallback<BrokerInfo> brokerListener = new QuoteRequests.ResultCallback<BrokerInfo>() {
        @Override
        public void onUpdateError(int result, String error) {

        }

        @Override
        public void onDataList(List<BrokerInfo> dataList) {
            cacheBrokerNames(dataList);
        }
    };

    private void cacheBrokerNames(List<BrokerInfo> brokerInfoList) {
        // A null or empty list, and a broker with no seats, add nothing and leave existing entries
        // in place.
        if (brokerInfoList != null && !brokerInfoList.isEmpty()) {
            for (BrokerInfo brokerInfo : brokerInfoList) {
                if (brokerInfo.getBrokerSeats() != null && !brokerInfo.getBrokerSeats().isEmpty()) {
                    for (int seat : brokerInfo.getBrokerSeats()) {
                        // For example, seat 1234 is stored under the key Broker_1234. A seat
                        // listed under two brokers ends up with the name of the later one.
                        brokerNames.put(BROKER_KEY_PREFIX + seat, brokerInfo.getShortName());
                    }
                }
            }
        }
    }

    /**
     * 获取券商缩写
     *
     * @param brokerSeatId 席位ID
     * @return 券商缩写，未缓存时返回空字符串
     */
    public String getBrokerName(int brokerSeatId) {
        if (brokerNames != null && brokerNames.containsKey(BROKER_KEY_PREFIX + brokerSeatId)) {
            return brokerNames.get(BROKER_KEY_PREFIX + brokerSeatId);
        }
        return "";
    }

    public void loadBrokerNames() {
        QuoteRequests.getBrokerInfoList(brokerListener);
    }
}
