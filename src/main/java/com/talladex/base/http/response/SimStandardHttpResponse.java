/*
 * Same getData accessor as the other wrappers; only the field name differs.
 */
package com.talladex.base.http.response;

/**
 * 模拟用rsp包裹应答体
 */
public class SimStandardHttpResponse<T> implements HttpResponse<T> {
    private T rsp;

    public T getData() {
        return rsp;
    }
}
