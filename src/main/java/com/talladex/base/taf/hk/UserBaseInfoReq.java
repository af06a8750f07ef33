/*
 * Carries the common header of a request (identifiers, a command code, encryption and cookie
 * flags, device details and two level flags) and converts it to and from the tagged JCE binary
 * form. readFrom and writeTo use the same tag numbers 0 to 11, so a struct written by one is read
 * back field for field by the other.
 */
package com.talladex.base.taf.hk;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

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

    public String guid = "";
    public String xua = "";


    /**
     * After the no-argument constructor, aeskeyEncrypted starts at 1 rather than 0 and both level
     * flags start at -1. These values are also what readFrom passes as defaults for tags 9 to 11.
     */
    public int aeskeyEncrypted = 1;
    public byte hkLV2 = -1;
    public byte usLV2 = -1;

    @Override
    public void readFrom(JceInputStream input) {
        input.beginRead();
        // Tags 0 to 4 are read as required and tags 5 to 11 as optional; for the int and byte
        // fields, read is given the field's current value as its default.
        this.guid = input.readString(0, true);
        this.xua = input.readString(1, true);
        this.cmd = input.read(this.cmd, 2, true);
        this.encrypted = input.read(this.encrypted, 3, true);
        this.cookie = input.read(this.cookie, 4, true);
        this.deviceID = input.readString(5, false);
        this.mac = input.readString(6, false);
        this.userid = input.readString(7, false);
        this.passEncrypted = input.read(this.passEncrypted, 8, false);
        this.aeskeyEncrypted = input.read(this.aeskeyEncrypted, 9, false);
        this.hkLV2 = input.read(this.hkLV2, 10, false);
        this.usLV2 = input.read(this.usLV2, 11, false);
        // The result of endRead is kept in the inherited precision field so that writeTo can hand
        // it back to beginWrite.
        _jce_double_precision_ = input.endRead();
    }

    @Override
    public void writeTo(JceOutputStream output) {
        output.beginWrite(_jce_double_precision_);
        output.write(this.guid, 0);
        output.write(this.xua, 1);
        output.write(this.cmd, 2);
        output.write(this.encrypted, 3);
        output.write(this.cookie, 4);
        String deviceID = this.deviceID;
        // Only the three optional strings are null-checked, and a null one is left out of the
        // stream; this matches tags 5 to 7 being optional on read.
        if (deviceID != null) {
            output.write(deviceID, 5);
        }
        String mac = this.mac;
        if (mac != null) {
            output.write(mac, 6);
        }
        String userid = this.userid;
        if (userid != null) {
            output.write(userid, 7);
        }
        output.write(this.passEncrypted, 8);
        output.write(this.aeskeyEncrypted, 9);
        output.write(this.hkLV2, 10);
        output.write(this.usLV2, 11);
        output.endWrite();
    }

    @Override
    public void display(StringBuilder stringBuilder, int level) {
    }

    /**
     * Stores the arguments as given, nulls included; a null deviceID, mac or userid is then
     * skipped by writeTo.
     */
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
