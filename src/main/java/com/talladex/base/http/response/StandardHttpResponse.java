/*
 * Wraps a payload held in a field named data and returned by getData.
 */
package com.talladex.base.http.response;

public class StandardHttpResponse<T> implements HttpResponse<T> {
    private T data;

    public T getData() {
        return data;
    }
}
