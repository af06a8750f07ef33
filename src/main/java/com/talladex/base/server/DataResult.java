/*
 * Adds a payload of any type to the code and message from ErrorResult; SuccessCallback receives
 * it.
 */
package com.talladex.base.server;

/**
 * 请求数据返回
 */
public final class DataResult<T> extends ErrorResult {
    /**数据对象*/
    private T data;

    public DataResult(int code, T data, String message) {
        super(code, message);
        this.data = data;
    }

    public T getData() {
        return data;
    }
}
