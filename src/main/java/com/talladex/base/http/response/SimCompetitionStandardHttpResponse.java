/*
 * Exposes its payload through getData, matching the other response wrappers here.
 */
package com.talladex.base.http.response;

/**
 * 应答体用stRsp包裹
 */
public class SimCompetitionStandardHttpResponse<T> implements HttpResponse<T> {
    private T stRsp;

    public T getData() {
        return stRsp;
    }
}
