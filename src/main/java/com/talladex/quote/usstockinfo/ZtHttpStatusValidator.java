/*
 * Gson fills status and msg from the response JSON; validateCheck throws IncorrectResultException
 * with code -1 and the server's msg whenever status is not exactly success, including when it is
 * missing.
 */
package com.talladex.quote.usstockinfo;

import com.google.gson.Gson;
import com.talladex.base.http.exception.ErrorResponseException;
import com.talladex.base.http.exception.IncorrectResultException;

public class ZtHttpStatusValidator {

    static final String SUCCESS_STATUS = "success";

    public static final Gson gson = new Gson();

    private String status;

    private String msg;

    public void validateCheck() throws ErrorResponseException {
        if (!SUCCESS_STATUS.equals(status)) {
            throw new IncorrectResultException(-1, msg);
        }
    }
}
