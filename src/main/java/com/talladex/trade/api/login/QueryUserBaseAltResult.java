/*
 * Immutable holder for a query reply: its result code, the decoded response head and the raw body
 * bytes.
 */
package com.talladex.trade.api.login;

import com.talladex.base.taf.hk.UserBaseInfoRsp;

public class QueryUserBaseAltResult {
    public final int resultCode;
    public final UserBaseInfoRsp responseBase;
    public final byte[] body;

    public QueryUserBaseAltResult(int resultCode, UserBaseInfoRsp responseBase, byte[] body) {
        this.resultCode = resultCode;
        this.responseBase = responseBase;
        this.body = body;
    }
}
