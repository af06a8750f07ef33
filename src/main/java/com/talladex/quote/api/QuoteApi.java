/*
 * Sends a GET quote request built from a command and a states string, and hands the raw string
 * reply or the failure message to an optional callback.
 */
package com.talladex.quote.api;

import android.content.Context;

import com.talladex.base.http.access.RepoAccess;
import com.talladex.base.http.access.RepoType;
import com.talladex.base.http.adapter.HttpAdapter;
import com.talladex.base.http.handler.DiscardHandler;
import com.talladex.base.http.parameter.HttpParameter;
import com.talladex.base.http.parameter.ParameterFactory;
import com.talladex.base.http.response.ResponseCallback;

import request.QuoteRequestParam;

public class QuoteApi {
    public static void requestQuote(Context mCxt,int cmd, String states, final ResponseCallback<String> callback) {
        HttpParameter param = ParameterFactory.getInstance(mCxt).buildWithMethod(new QuoteRequestParam(cmd, states),
                HttpAdapter.RequestMethod.GET, HttpParameter.BodyType.MAP);
        new RepoAccess.Builder()
                .setType(RepoType.HTTP)
                .setHandler(new DiscardHandler() {
                    @Override
                    protected void onSuccess(String result) {
                        // A null callback is allowed; the reply is then dropped.
                        if (callback != null)
                            callback.onSuccess(result);
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // Only the exception's message is passed on, so the callback receives null
                        // when the exception carries no message.
                        if (callback != null)
                            callback.onFailure(e.getMessage());
                    }
                })
                .build(param).execute();
    }
}
