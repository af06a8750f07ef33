/*
 * Wraps the "sendSms" call as a TafRequest. It puts the head and buffer into the packet and
 * returns only the result code and the body buffer as a SendSmsResult.
 */
package com.talladex.trade.api.login;

import android.content.Context;

import com.talladex.base.taf.hk.UserBaseInfoReq;
import com.velrodor.taf.network.TafRequest;
import com.velrodor.taf.wup.WupPacket;

/**
 * 发送短信
 */
public class SendSmsRequest extends TafRequest<SendSmsResult> {
    private final UserBaseInfoReq head;
    private final byte[] buff;

    public SendSmsRequest(Context context, String url, UserBaseInfoReq head, byte[] buff) {
        super(context, url, "sendSms");
        this.head = head;
        this.buff = buff;
    }

    @Override
    public void buildRequest(WupPacket requestPacket) {
        requestPacket.put("reqHead", head);
        requestPacket.put("reqBuff", buff);
    }

    @Override
    public SendSmsResult parseResponse(WupPacket responsePacket) {
        int code = responsePacket.getInt("", 0);
        // Unlike the other TAF requests here, no response head is read; only the code and
        // "rspBuff" are kept.
        byte[] body = responsePacket.get("rspBuff", WupPacket.DEFAULT_BYTES);
        return new SendSmsResult(code, body);
    }
}
