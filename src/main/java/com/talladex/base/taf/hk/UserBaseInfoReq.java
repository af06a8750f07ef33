package com.talladex.base.taf.hk;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.c_2;
import com.velrodor.taf.wup.jce.d_2;

/**
 * Tags 0 to 11 are the wire layout. readFrom and writeTo must give each field the same tag, and an
 * existing tag must not be renumbered.
 */
public final class UserBaseInfoReq extends JceStruct {

    static int cache_cmd;
    public int cmd = 0;
    public int encrypted = 0;
    public int cookie = 0;
    public String deviceID = "";
    public String mac = "";
    public String userid = "";
    public int passEncrypted = 0;

    public UserBaseInfoReq() {
    }

    /**
     * Declared after the constructor but carried as tags 0 and 1. Tag numbers set the layout, not
     * declaration order.
     */
    public String guid = "";
    public String xua = "";


    /**
     * These defaults differ from the zeros above, and they are passed into readFrom as the current
     * values for tags 9 to 11.
     */
    public int aeskeyEncrypted = 1;
    public byte hkLV2 = -1;
    public byte usLV2 = -1;

    @Override
    public void readFrom(c_2 input) {
        input.O();
        this.guid = input.L(0, true);
        this.xua = input.L(1, true);
        this.cmd = input.i(this.cmd, 2, true);
        this.encrypted = input.i(this.encrypted, 3, true);
        this.cookie = input.i(this.cookie, 4, true);
        this.deviceID = input.L(5, false);
        this.mac = input.L(6, false);
        this.userid = input.L(7, false);
        this.passEncrypted = input.i(this.passEncrypted, 8, false);
        this.aeskeyEncrypted = input.i(this.aeskeyEncrypted, 9, false);
        this.hkLV2 = input.f(this.hkLV2, 10, false);
        this.usLV2 = input.f(this.usLV2, 11, false);
        _jce_double_precision_ = input.K();
    }

    @Override
    public void writeTo(d_2 output) {
        output.g(_jce_double_precision_);
        output.x(this.guid, 0);
        output.x(this.xua, 1);
        output.m(this.cmd, 2);
        output.m(this.encrypted, 3);
        output.m(this.cookie, 4);
        // Only tags 5 to 7 are skipped when null. guid and xua are written with no check, and the
        // full constructor copies nulls as given.
        String deviceID = this.deviceID;
        if (deviceID != null) {
            output.x(deviceID, 5);
        }
        String mac = this.mac;
        if (mac != null) {
            output.x(mac, 6);
        }
        String userid = this.userid;
        if (userid != null) {
            output.x(userid, 7);
        }
        output.m(this.passEncrypted, 8);
        output.m(this.aeskeyEncrypted, 9);
        output.j(this.hkLV2, 10);
        output.j(this.usLV2, 11);
        output.f();
    }

    @Override
    public void display(StringBuilder stringBuilder, int level) {
    }

    public UserBaseInfoReq(String guid, String xua, int cmd, int encrypted, int cookie, String deviceID, String mac, String userid, int passEncrypted, int aeskeyEncrypted, byte hkLV2, byte usLV2) {
        this.guid = guid;
        this.xua = xua;
        this.cmd = cmd;
        this.encrypted = encrypted;
        this.cookie = cookie;
        this.deviceID = deviceID;
        this.mac = mac;
        this.userid = userid;
        this.passEncrypted = passEncrypted;
        this.aeskeyEncrypted = aeskeyEncrypted;
        this.hkLV2 = hkLV2;
        this.usLV2 = usLV2;
    }

}
