/*
 * Request-side failure. RepoAccess.handleError maps it to REQUEST_ERROR_MISMATCH_PARAMETERS with
 * code -1.
 */
package com.talladex.base.http.exception;

public class ErrorRequestException extends Exception {
    public ErrorRequestException(String message){
        super(message);
    }
}
