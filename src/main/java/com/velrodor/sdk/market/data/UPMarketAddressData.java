/*
 * Holds one market-data push endpoint plus the probe and load state kept for it. equals and
 * hashCode use only ip, port, servantName and addressType, so two entries that differ only in
 * score, delayMillis, currentCount, testResult, isL2, isLocal or displayName count as the same
 * address in sets and maps.
 */
package com.velrodor.sdk.market.data;

import java.util.Objects;

/**
 * 行情推送地址
 *
 */
public final class UPMarketAddressData {

    /**
     * Codes for addressType; ADDRESS_TYPE_HQ is also the field's default.
     */
    public static final int ADDRESS_TYPE_HQ = 0;
    public static final int ADDRESS_TYPE_INDEX = 1;
    public static final int ADDRESS_FAILED_SCORE = 1000;

    /**
     * 标准快照IP
     */
    public String ip = "";
    /**
     * 标准快照端口
     */
    public int port = 80;

    /**
     * dataserver servant对象名
     */
    public String servantName = "";

    /**
     * IP显示名称
     */
    public String displayName = "";

    /**
     * 是否是L2快照推送地址
     */
    public boolean isL2 = false;

    /**
     * 是否是本地地址
     */
    public boolean isLocal = false;
    /**
     * 地址评分
     */
    public int score = 0;
    /**
     * 0：行情推送地址，1：指数推送地址
     */
    public int addressType = ADDRESS_TYPE_HQ;
    /**
     * 延时：毫秒(-1为尚未经过测速)
     */
    public int delayMillis = -1;
    /**
     * 同时拉取股票的数量
     */
    public int maxCount = 30000;
    /**
     * 已经拉取股票的数量
     */
    public int currentCount = 0;

    /**
     * 推送地址状态：0-刚创建，1-可用，2-不可用
     */
    public int testResult = 0;

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (obj.getClass() != UPMarketAddressData.class) {
            return false;
        }

        // ip and servantName must be non-null on the receiver, since both are dereferenced here.
        UPMarketAddressData d = (UPMarketAddressData) obj;
        return ip.equals(d.ip) && port == d.port && servantName.equals(d.servantName) && addressType == d.addressType;
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, keeping the two consistent. For
        // example, entries with equal identity but scores 0 and 1000 get the same hash.
        return Objects.hash(ip, port, servantName, addressType);
    }

    public UPMarketAddressData() {
    }

    public UPMarketAddressData(String ip, int port, String servantName, boolean isL2, int addressType) {
        this.ip = ip;
        this.port = port;
        this.servantName = servantName;
        this.isL2 = isL2;
        this.addressType = addressType;
    }
}
