/*
 * Turns a raw response string into a typed result. DealSuccess calls filter, which first parses
 * the text as HttpStatusValidator and runs validateCheck. It then parses the text again with Gson
 * into the type given by getTypeClass, and the result goes to onSuccess. Any exception thrown
 * along the way goes to onFailure.
 */
package com.talladex.tfi_export_new_trade.api;

import com.google.gson.Gson;
import com.talladex.base.dialog.LoginExpiredDialogManager;
import com.talladex.base.http.exception.IncorrectResultException;
import com.talladex.base.http.handler.HttpStatusValidator;
import com.talladex.base.http.handler.StringHandler;
import com.talladex.base.http.response.HttpResponse;

import java.lang.reflect.Type;

public abstract class TradeResponseHandler<T extends HttpResponse> extends StringHandler<T> {

    Gson gson = null;

    protected TradeResponseHandler(){

        gson = new Gson();
    }

    @Override
    public void DealSuccess(String rawResponse) {

        try {
            T response = filter(rawResponse);
            onSuccess(response);
        }catch (Exception e){
            if (e instanceof IncorrectResultException){
                // A 401 result also shows the expired-login dialog, and onFailure still runs after
                // it.
                if (((IncorrectResultException) e).getCode() == 401) {
                    LoginExpiredDialogManager.getInstance().showExpiredDialog();
                }
            }
            onFailure(e);
        }
    }


    @Override
    public final T filter(String input) throws Exception {

        HttpStatusValidator.gson.fromJson(input.trim(), HttpStatusValidator.class).validateCheck();

        T response = gson.fromJson(input.trim(), getTypeClass());

        return response;
    }


    public abstract Type getTypeClass();
}
