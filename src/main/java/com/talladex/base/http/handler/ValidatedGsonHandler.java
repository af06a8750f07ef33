/*
 * Before parsing, this checks the trimmed body's code with HttpStatusValidator, so bodies that
 * fail the check never reach Gson type parsing. It then parses the body with the handler's own
 * Gson into getTypeClass.
 */
package com.talladex.base.http.handler;

import com.google.gson.Gson;
import com.talladex.base.http.response.HttpResponse;

import java.lang.reflect.Type;

public abstract class ValidatedGsonHandler<T extends HttpResponse> extends StringHandler<T> {

    Gson gson = null;

    protected ValidatedGsonHandler() {
        gson = new Gson();
    }

    @SuppressWarnings("unchecked")
    @Override
    public final T filter(String original) throws Exception {
        HttpStatusValidator.gson.fromJson(original.trim(), HttpStatusValidator.class).validateCheck();
        return (T) gson.fromJson(original.trim(), getTypeClass());
    }

    public abstract Type getTypeClass();
}
