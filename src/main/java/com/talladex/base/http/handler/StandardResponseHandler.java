/*
 * Validates the status code, then parses the trimmed body with createGson into getTypeClass. The
 * success path hands only the response's data to handleData.
 */
package com.talladex.base.http.handler;

import com.google.gson.Gson;
import com.talladex.base.http.response.StandardHttpResponse;

import java.lang.reflect.Type;

public abstract class StandardResponseHandler<R> extends StringHandler<StandardHttpResponse<R>> {

    @Override
    public final StandardHttpResponse<R> filter(String original) throws Exception {
        HttpStatusValidator.gson.fromJson(original.trim(), HttpStatusValidator.class).validateCheck();
        // The body is parsed twice: first into HttpStatusValidator, which throws on a bad code,
        // and then into the full type.
        return (StandardHttpResponse<R>) createGson().fromJson(original.trim(), getTypeClass());
    }

    public Gson createGson() {
        return new Gson();
    }

    @Override
    protected void onSuccess(StandardHttpResponse<R> data) {
        handleData(data.getData());
    }

    public abstract void handleData(R hwnResponse);

    public abstract Type getTypeClass();
}
