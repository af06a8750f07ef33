/*
 * Validated Gson handler whose final success path passes only the StandardHttpResponse's data to
 * handleData.
 */
package com.talladex.base.http.handler;

import com.talladex.base.http.response.StandardHttpResponse;

public abstract class DataHandler<R> extends ValidatedGsonHandler<StandardHttpResponse<R>> {
    protected abstract void handleData(R hwnResponse);

    @Override
    protected final void onSuccess(StandardHttpResponse<R> response) {
        handleData(response.getData());
    }
}
