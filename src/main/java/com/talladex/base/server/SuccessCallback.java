package com.talladex.base.server;

/**成功返回*/
public interface SuccessCallback <T> extends ServerCallback {
    /**
     * 加载请求成功
     * @param  result 请求成功
     */
    void onSuccess(DataResult<T> result);
}
