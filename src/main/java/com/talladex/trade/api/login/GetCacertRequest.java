/*
 * Wraps the certificate call as a TafRequest for the function "getCacert". buildRequest puts the
 * request head and raw buffer into the outgoing packet. parseResponse reads back a result code, a
 * response head and a body buffer into a TafResponse.
 */
package com.talladex.trade.api.login;

import android.content.Context;

import com.talladex.base.taf.hk.UserBaseInfoReq;
import com.talladex.base.taf.hk.UserBaseInfoRsp;
import com.velrodor.taf.network.TafRequest;
import com.velrodor.taf.wup.WupPacket;

/**
 * 获取证书
 */
public class GetCacertRequest extends TafRequest<TafResponse> {
    private final UserBaseInfoReq head;
    private final byte[] buff;

    public GetCacertRequest(Context context, String url, UserBaseInfoReq head, byte[] buff) {
        super(context, url, "getCacert");
        this.head = head;
        this.buff = buff;
    }

    @Override
    public void buildRequest(WupPacket requestPacket) {
        // The key names here ("reqHead", and "rsphead" below) differ from those used by the query
        // and trade requests, so they cannot be shared between classes.
        requestPacket.put("reqHead", head);
        requestPacket.put("reqBuff", buff);
    }

    @Override
    public TafResponse parseResponse(WupPacket responsePacket) {
        // The result code is read under the empty key, with 0 as the fallback argument.
        int code = responsePacket.getInt("", 0);
        UserBaseInfoRsp rsp = responsePacket.get("rsphead", new UserBaseInfoRsp());
        byte[] body = responsePacket.get("rspBuff", WupPacket.DEFAULT_BYTES);
        return new TafResponse(code, rsp, body);
    }
}
