/*
 * Carries a result code and message; DataResult extends it with data.
 */
package com.talladex.base.server;

import android.text.TextUtils;

/**通用结果*/
public class ErrorResult {
    /**异常代码*/
    protected int code = 0;
    /**异常信息*/
    protected String message;

    public ErrorResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }

    /**
     * True only for code 0 with a null or empty message, so a dispatchSuccess result counts as
     * empty even when it holds data.
     */
    public boolean isEmpty() {
        do {
            if (!TextUtils.isEmpty(message)) break;
            if (code != 0) break;
            return true;
        } while(false);
        return false;
    }
}
