package com.talladex.user.api.taf;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.c_2;
import com.velrodor.taf.wup.jce.d_2;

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
    public void readFrom(c_2 readStream) {
        readStream.O();
        guid = readStream.L( 0, true);
        xua = readStream.L( 1, true);
        deviceID = readStream.L( 2, false);
        mac = readStream.L( 3, false);
        uid = readStream.L( 4, false);
        exData = (Map<String, String>) readStream.m( cache_exData, 5, false);
        _jce_double_precision_ = readStream.K();
    }

    @Override
    public void writeTo(d_2 _os) {
        _os.g(_jce_double_precision_);
        _os.x( guid, 0);
        _os.x( xua, 1);
        if (null != deviceID) {
            _os.x( deviceID, 2);
        }
        if (null != mac) {
            _os.x( mac, 3);
        }
        if (null != uid) {
            _os.x( uid, 4);
        }
        if (null != exData) {
            _os.z( exData, 5);
        }
        _os.f();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    static Map<String, String> cache_exData;
    static {
        cache_exData = new HashMap<>();
        cache_exData.put("", "");
    }
}
