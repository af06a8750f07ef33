package com.velrodor.sdk.market.data;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marker annotations for the int constants that UPMarketBaseData fields hold.
 */
public final class UPStockMarketData {

    /**
     * A trade status value.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface UPStockTradeStatus {
    }

    /**
     * A stock tag type value.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface UPStockTagType {
    }
}
