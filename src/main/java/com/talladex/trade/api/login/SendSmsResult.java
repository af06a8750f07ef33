/*
 * Immutable reply for the SMS call: result code and raw body bytes.
 */
package com.talladex.trade.api.login;

public class SendSmsResult {
    public final int resultCode;
    public final byte[] body;

    public SendSmsResult(int resultCode, byte[] body) {
        this.resultCode = resultCode;
        this.body = body;
    }
}
