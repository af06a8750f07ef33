/*
 * Caller information sent inside CheckUpgradeReq: five strings at tags 0 to 4 and a string map at
 * tag 5. Tags 0 and 1 are read as required and written without a null check. Tags 2 to 5 are
 * optional on read and skipped on write when null. As in the other structs, the precision value
 * from endRead is kept for the next beginWrite.
 */
package com.talladex.user.api.taf;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

import java.util.HashMap;
import java.util.Map;

/**
 * 基本请求信息
 */
public final class UserBaseInfo extends JceStruct {

    /**
     * 用户id
     */
    public String guid = "";
    /**
     * xua
     */
    public String xua = "";
    /**
     * 设备串号
     */
    public String deviceID = "";
    /**
     * mac地址
     */
    public String mac = "";
    /**
     * 登陆用户id
     */
    public String uid = "";
    /**
     * 扩展字段
     */
    public Map<String, String> exData = null;

    public UserBaseInfo() {
    }

    public UserBaseInfo(String guid, String xua, String deviceID, String mac, String uid,
            Map<String, String> exData) {
        this.guid = guid;
        this.xua = xua;
        this.deviceID = deviceID;
        this.mac = mac;
        this.uid = uid;
        this.exData = exData;
    }

    @Override
    public void readFrom(JceInputStream readStream) {
        readStream.beginRead();
        // The true flag marks guid and xua as required for this struct to decode.
        guid = readStream.readString( 0, true);
        xua = readStream.readString( 1, true);
        deviceID = readStream.readString( 2, false);
        mac = readStream.readString( 3, false);
        uid = readStream.readString( 4, false);
        exData = (Map<String, String>) readStream.read( cache_exData, 5, false);
        _jce_double_precision_ = readStream.endRead();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.beginWrite(_jce_double_precision_);
        _os.write( guid, 0);
        _os.write( xua, 1);
        if (null != deviceID) {
            _os.write( deviceID, 2);
        }
        if (null != mac) {
            _os.write( mac, 3);
        }
        if (null != uid) {
            _os.write( uid, 4);
        }
        if (null != exData) {
            _os.write( exData, 5);
        }
        _os.endWrite();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    /**
     * Shared single-entry map filled in the static block; its only use is as the argument to read
     * for tag 5.
     */
    static Map<String, String> cache_exData;
    static {
        cache_exData = new HashMap<>();
        cache_exData.put("", "");
    }
}
