/*
 * Wraps the general "trade" call as a TafRequest with the application context. It sends the head
 * under "reqBase" and the buffer under "reqBuff". It parses the code, the "rspBase" head and the
 * "rspBuff" body into a TafResponse.
 */
package com.talladex.trade.api.login;

import com.talladex.base.taf.hk.UserBaseInfoReq;
import com.talladex.base.taf.hk.UserBaseInfoRsp;
import com.talladex.base.util.CommonUtils;
import com.velrodor.taf.network.TafRequest;
import com.velrodor.taf.wup.WupPacket;

/**
 * 交易请求
 */
public class TradeRequest extends TafRequest<TafResponse> {
    private final UserBaseInfoReq head;
    private final byte[] buff;

    public TradeRequest(String url, UserBaseInfoReq head, byte[] buff) {
        super(CommonUtils.getApplication(), url, "trade");
        this.head = head;
        this.buff = buff;
    }

    @Override
    public void buildRequest(WupPacket requestPacket) {
        // The request and response key pairs ("reqBase"/"rspBase") are the same as the query
        // requests', not the login and certificate requests'.
        requestPacket.put("reqBase", head);
        requestPacket.put("reqBuff", buff);
    }

    @Override
    public TafResponse parseResponse(WupPacket responsePacket) {
        int code = responsePacket.getInt("", 0);
        UserBaseInfoRsp rsp = responsePacket.get("rspBase", new UserBaseInfoRsp());
        byte[] body = responsePacket.get("rspBuff", WupPacket.DEFAULT_BYTES);
        return new TafResponse(code, rsp, body);
    }
}
