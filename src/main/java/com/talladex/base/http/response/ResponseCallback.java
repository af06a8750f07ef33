/*
 * Delivers either a parsed response of type T or an error message.
 */
package com.talladex.base.http.response;

public interface ResponseCallback<T> {
    void onSuccess(T response);

    void onFailure(String errMsg);
}
