package com.velrodor.sdk.market.constant;

/**
 * Defaults of the market requests.
 */
public final class MarketConstant {

    /**
     * Types asked for by a DXJL request that names none.
     */
    public static final int[] DEFAULT_DXJL_TYPES = {1, 2, 3, 4};
}
