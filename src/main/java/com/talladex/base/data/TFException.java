/*
 * Checked exception that carries an integer code set by either constructor, a message and an
 * optional cause.
 */
package com.talladex.base.data;

public class TFException extends Exception {
    private int errCode = 0;

    public TFException(int code, String info) {
        this(code, info, null);
    }

    public TFException(int code, String info, Throwable t) {
        super(info, t);
        errCode = code;
    }

    public int getCode() {
        return errCode;
    }
}
