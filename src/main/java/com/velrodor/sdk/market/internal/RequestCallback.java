package com.velrodor.sdk.market.internal;

import com.velrodor.taf.network.NetworkResponse;

/**
 * 请求结果Callback
 */
public interface RequestCallback {

    /**
     * 处理请求成功
     *
     * @param request  行情请求
     * @param response 行情应答
     */
    void onSuccess(MarketRequest request, NetworkResponse response);

    /**
     * 处理请求失败
     *
     * @param request 行情请求
     * @param code    错误码
     * @param e       错误异常
     */
    void onError(MarketRequest request, int code, Throwable e);

    /**
     * 网络状态改变
     *
     * @param connected 是否已连接
     */
    void onStateChanged(boolean connected);
}
