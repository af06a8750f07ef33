/*
 * Turns a raw response string into a typed HTTP response in two passes over the trimmed text:
 * first into ZtHttpStatusValidator, whose check throws unless the status is success, then into the
 * type the subclass names in getTypeClass.
 */
package com.talladex.quote.usstockinfo;

import com.google.gson.Gson;
import com.talladex.base.http.handler.StringHandler;
import com.talladex.base.http.response.HttpResponse;

import java.lang.reflect.Type;

public abstract class ApiResponseParser<T extends HttpResponse> extends StringHandler<T> {

    Gson gson = null;

    protected ApiResponseParser() {
        this.gson = new Gson();
    }

    @Override
    public final T filter(String result) throws Exception {
        ZtHttpStatusValidator.gson.fromJson(result.trim(), ZtHttpStatusValidator.class)
                .validateCheck();
        return gson.fromJson(result.trim(), getTypeClass());
    }

    public abstract Type getTypeClass();

}
