package com.talladex.base.server;

/**请求异常返回*/
public interface ErrorCallback extends ServerCallback {
    /**
     * 请求失败回调
     * @param errorResult 请求异常
     */
    void onError(ErrorResult errorResult);
}
