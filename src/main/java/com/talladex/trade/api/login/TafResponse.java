/*
 * Immutable reply shared by several TAF requests: result code, response head and raw body bytes.
 */
package com.talladex.trade.api.login;

import com.talladex.base.taf.hk.UserBaseInfoRsp;

public class TafResponse {
    public final int resultCode;
    public final UserBaseInfoRsp responseHead;
    public final byte[] body;

    public TafResponse(int resultCode, UserBaseInfoRsp responseHead, byte[] body) {
        this.resultCode = resultCode;
        this.responseHead = responseHead;
        this.body = body;
    }
}
