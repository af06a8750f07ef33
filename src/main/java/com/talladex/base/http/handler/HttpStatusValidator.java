/*
 * Gson fills code, message and status from a response body by reflection, and validateCheck then
 * decides whether that code counts as success.
 */
package com.talladex.base.http.handler;

import com.google.gson.Gson;
import com.talladex.base.http.exception.ErrorResponseException;
import com.talladex.base.http.exception.IncorrectResultException;

public class HttpStatusValidator {

    public static final Gson gson = new Gson();
    static final String SUCCESS_STATUS = "success";
    static final int SUCCESS_CODE = 200 ;
    private int code;
    private String message;
    private String status;

    public void validateCheck() throws ErrorResponseException {
        // Only 200 and 100000 pass. A body without a code field parses to 0 and fails, raising
        // IncorrectResultException with the code and message.
        if (!(code == SUCCESS_CODE||code==100000)) {
            throw new IncorrectResultException(code, message);
        }
    }
}
