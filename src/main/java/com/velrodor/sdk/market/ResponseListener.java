package com.velrodor.sdk.market;

/**
 * 行情响应回调
 */
public interface ResponseListener {
    /**
     * 响应回调
     *
     * @param response 行情响应对象
     */
    void onResponse(MarketResponse response);
}
