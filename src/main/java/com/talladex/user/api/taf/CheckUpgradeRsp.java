/*
 * Response body of the upgrade check: strings, numbers, an upgrade type byte and a string map,
 * mapped to tags 0 to 10. readFrom reads the tags in order and marks none as required. writeTo
 * emits the same tags, writing the numeric fields on every call and skipping any string or map
 * field that is null. The precision value returned by endRead is stored and handed to beginWrite,
 * so it carries from a read into a later write.
 */
package com.talladex.user.api.taf;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

import java.util.HashMap;
import java.util.Map;

/**
 * 响应
 */
public final class CheckUpgradeRsp extends JceStruct {

    /**
     * 错误码
     */
    public int ret = 0;
    /**
     * 下载地址
     */
    public String downURL = "";
    /**
     * 包大小
     */
    public long packageSize = 0L;
    /**
     * 包Md5
     */
    public String packageMd5 = "";
    /**
     * 升级标题
     */
    public String title = "";
    /**
     * 升级内容
     */
    public String upgradeInfo = "";
    /**
     * 时间戳
     */
    public long verTime = 0L;
    /**
     * 升级版本号
     */
    public long verCode = 0L;
    /**
     * 升级版本名称
     */
    public String verName = "";
    /**
     * 升级类型
     */
    public byte upgradeType = 0;
    /**
     * 扩展字段
     */
    public Map<String, String> exInfo = null;

    public CheckUpgradeRsp() {
    }

    /**
     * Stores each argument as given, including nulls, which writeTo then leaves out.
     */
    public CheckUpgradeRsp(int ret, String downURL, long packageSize, String packageMd5, String title,
            String upgradeInfo, long verTime, long verCode, String verName, byte upgradeType,
            Map<String, String> exInfo) {
        this.ret = ret;
        this.downURL = downURL;
        this.packageSize = packageSize;
        this.packageMd5 = packageMd5;
        this.title = title;
        this.upgradeInfo = upgradeInfo;
        this.verTime = verTime;
        this.verCode = verCode;
        this.verName = verName;
        this.upgradeType = upgradeType;
        this.exInfo = exInfo;
    }

    @Override
    public void readFrom(JceInputStream readStream) {
        readStream.beginRead();
        // Each primitive read passes the current field value as its first argument, so the field's
        // type selects the read overload for that tag.
        ret = readStream.read( ret, 0, false);
        downURL = readStream.readString( 1, false);
        packageSize = readStream.read( packageSize, 2, false);
        packageMd5 = readStream.readString( 3, false);
        title = readStream.readString( 4, false);
        upgradeInfo = readStream.readString( 5, false);
        verTime = readStream.read( verTime, 6, false);
        verCode = readStream.read( verCode, 7, false);
        verName = readStream.readString( 8, false);
        upgradeType = readStream.read( upgradeType, 9, false);
        // cache_exInfo is passed for tag 10 and the result is cast to a String map; the cast is
        // unchecked.
        exInfo = (Map<String, String>) readStream.read( cache_exInfo, 10, false);
        _jce_double_precision_ = readStream.endRead();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.beginWrite(_jce_double_precision_);
        _os.write( ret, 0);
        if (null != downURL) {
            _os.write( downURL, 1);
        }
        _os.write( packageSize, 2);
        if (null != packageMd5) {
            _os.write( packageMd5, 3);
        }
        if (null != title) {
            _os.write( title, 4);
        }
        if (null != upgradeInfo) {
            _os.write( upgradeInfo, 5);
        }
        _os.write( verTime, 6);
        _os.write( verCode, 7);
        if (null != verName) {
            _os.write( verName, 8);
        }
        _os.write( upgradeType, 9);
        if (null != exInfo) {
            _os.write( exInfo, 10);
        }
        _os.endWrite();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    /**
     * Shared by all instances and filled once in the static block with a single String-to-String
     * entry; its only use is as the argument to read for tag 10.
     */
    static Map<String, String> cache_exInfo;
    static {
        cache_exInfo = new HashMap<>();
        cache_exInfo.put("", "");
    }
}
