/*
 * Parses the trimmed response string twice: first as HttpStatusValidator, whose validateCheck can
 * throw and end the parse, then with a fresh Gson into the subclass's type.
 */
package com.talladex.user.api;

import android.content.Context;

import com.google.gson.Gson;
import com.talladex.base.http.handler.HttpStatusValidator;
import com.talladex.base.http.handler.StringHandler;
import com.talladex.base.http.response.StandardHttpResponse;

import java.lang.reflect.Type;

public abstract class UserResponseHandler<R> extends StringHandler<StandardHttpResponse<R>> {

    private Context context;

    @Override
    protected StandardHttpResponse<R> filter(String response) throws Exception {
        HttpStatusValidator.gson.fromJson(response.trim(), HttpStatusValidator.class).validateCheck();
        return (StandardHttpResponse) gson().fromJson(response.trim(), getTypeClass());
    }

    public Gson gson() {
        return new Gson();
    }

    /**
     * Must return the full parameterized response type, because R is erased at runtime.
     */
    public abstract Type getTypeClass();
}
