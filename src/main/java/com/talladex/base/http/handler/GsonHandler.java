/*
 * Trims the body and parses it with this handler's own Gson into the subclass's getTypeClass type.
 * It does no status check, unlike ValidatedGsonHandler.
 */
package com.talladex.base.http.handler;

import com.google.gson.Gson;
import com.talladex.base.http.response.HttpResponse;

import java.lang.reflect.Type;

public abstract class GsonHandler<T extends HttpResponse> extends StringHandler<T> {

    Gson gson = null;

    protected GsonHandler() {
        gson = new Gson();
    }

    @SuppressWarnings("unchecked")
    @Override
    public final T filter(String original) throws Exception {
        return (T) gson.fromJson(original.trim(), getTypeClass());
    }

    public abstract Type getTypeClass();

}
