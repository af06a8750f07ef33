/*
 * Response failure that carries a numeric code. RepoAccess.handleError reports that code under
 * RESPONSE_ERROR_WEB_ISSUES.
 */
package com.talladex.base.http.exception;

public class ErrorResponseException extends Exception {
    int error_code;

    public ErrorResponseException(int code, String message) {
        super(message);
        this.error_code = code;
    }

    public int getCode() {
        return error_code;
    }

}
