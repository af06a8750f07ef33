/*
 * Wraps the "query" call for the user base info as a TafRequest, with the application context from
 * CommonUtils. It sends the head under "reqBase" and the buffer under "reqBuff". It parses the
 * result code, the "rspBase" head and the "rspBuff" body into a QueryUserBaseAltResult.
 */
package com.talladex.trade.api.login;

import com.talladex.base.taf.hk.UserBaseInfoReq;
import com.talladex.base.taf.hk.UserBaseInfoRsp;
import com.talladex.base.util.CommonUtils;
import com.velrodor.taf.network.TafRequest;
import com.velrodor.taf.wup.WupPacket;

/**
 * 查询用户信息
 */
public class QueryUserBaseAltRequest extends TafRequest<QueryUserBaseAltResult> {
    private final UserBaseInfoReq head;
    private final byte[] buff;

    public QueryUserBaseAltRequest(String url, UserBaseInfoReq head, byte[] buff) {
        super(CommonUtils.getApplication(), url, "query");
        this.head = head;
        this.buff = buff;
    }

    @Override
    public void buildRequest(WupPacket requestPacket) {
        // These keys match QueryUserBaseRequest, which differs only in the result type it returns.
        requestPacket.put("reqBase", head);
        requestPacket.put("reqBuff", buff);
    }

    @Override
    public QueryUserBaseAltResult parseResponse(WupPacket responsePacket) {
        // The code is read under the empty key, with 0 passed as the fallback.
        int code = responsePacket.getInt("", 0);
        UserBaseInfoRsp rsp = responsePacket.get("rspBase", new UserBaseInfoRsp());
        byte[] body = responsePacket.get("rspBuff", WupPacket.DEFAULT_BYTES);
        return new QueryUserBaseAltResult(code, rsp, body);
    }
}
