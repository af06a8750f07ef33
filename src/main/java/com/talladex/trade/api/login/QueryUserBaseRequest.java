/*
 * Sends the "query" call through TafRequest with the application context. It puts the head and
 * buffer under "reqBase" and "reqBuff". It turns the reply's code, "rspBase" head and "rspBuff"
 * bytes into a QueryUserBaseResult.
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
public class QueryUserBaseRequest extends TafRequest<QueryUserBaseResult> {
    private final UserBaseInfoReq head;
    private final byte[] buff;

    public QueryUserBaseRequest(String url, UserBaseInfoReq head, byte[] buff) {
        super(CommonUtils.getApplication(), url, "query");
        this.head = head;
        this.buff = buff;
    }

    @Override
    public void buildRequest(WupPacket requestPacket) {
        // The key names must stay paired with the "rspBase"/"rspBuff" names read in parseResponse
        // below.
        requestPacket.put("reqBase", head);
        requestPacket.put("reqBuff", buff);
    }

    @Override
    public QueryUserBaseResult parseResponse(WupPacket responsePacket) {
        // The result code sits under the empty key; 0 is the fallback argument.
        int code = responsePacket.getInt("", 0);
        UserBaseInfoRsp rsp = responsePacket.get("rspBase", new UserBaseInfoRsp());
        byte[] body = responsePacket.get("rspBuff", WupPacket.DEFAULT_BYTES);
        return new QueryUserBaseResult(code, rsp, body);
    }
}
