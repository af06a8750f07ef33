/*
 * Raised by HttpStatusValidator when a body's code is not an accepted success value.
 */
package com.talladex.base.http.exception;

public class IncorrectResultException extends ErrorResponseException {
    public IncorrectResultException(int code, String message) {
        super(code, message);
    }

}
