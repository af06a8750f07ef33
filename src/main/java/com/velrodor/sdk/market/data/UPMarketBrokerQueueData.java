package com.velrodor.sdk.market.data;

import android.util.SparseArray;

public final class UPMarketBrokerQueueData {
    public short setCode = (short) 0;
    public String code = null;
    public SparseArray<BrokerItem[]> buyMap = null;
    public SparseArray<BrokerItem[]> sellMap = null;

    public static final class BrokerItem {
        public String id = null;
        public String engName = null;
        public String engSimpleName = null;
        public String cnName = null;
        public String cnSimpleName = null;
    }
}
