/*
 * Wraps the "clientTradeLogin" call as a TafRequest with the application context. It sends the
 * head and buffer and parses the code, the "rsphead" head and the "rspBuff" body into a
 * TafResponse.
 */
package com.talladex.trade.api.login;

import com.talladex.base.taf.hk.UserBaseInfoReq;
import com.talladex.base.taf.hk.UserBaseInfoRsp;
import com.talladex.base.util.CommonUtils;
import com.velrodor.taf.network.TafRequest;
import com.velrodor.taf.wup.WupPacket;

/**
 * 交易登陆
 */
public class TradeLoginRequest extends TafRequest<TafResponse> {
    private final UserBaseInfoReq head;
    private final byte[] buff;

    public TradeLoginRequest(String url, UserBaseInfoReq head, byte[] buff) {
        super(CommonUtils.getApplication(), url, "clientTradeLogin");
        this.head = head;
        this.buff = buff;
    }

    @Override
    public void buildRequest(WupPacket requestPacket) {
        // This key is all lowercase ("reqhead"), unlike GetCacertRequest's "reqHead"; each class
        // keeps its own spelling.
        requestPacket.put("reqhead", head);
        requestPacket.put("reqBuff", buff);
    }

    @Override
    public TafResponse parseResponse(WupPacket responsePacket) {
        int code = responsePacket.getInt("", 0);
        UserBaseInfoRsp rsp = responsePacket.get("rsphead", new UserBaseInfoRsp());
        byte[] body = responsePacket.get("rspBuff", WupPacket.DEFAULT_BYTES);
        return new TafResponse(code, rsp, body);
    }
}
