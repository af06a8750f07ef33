package com.talladex.user.api.taf;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.c_2;
import com.velrodor.taf.wup.jce.d_2;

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
    public void readFrom(c_2 readStream) {
        readStream.O();
        ret = readStream.i( ret, 0, false);
        downURL = readStream.L( 1, false);
        packageSize = readStream.j( packageSize, 2, false);
        packageMd5 = readStream.L( 3, false);
        title = readStream.L( 4, false);
        upgradeInfo = readStream.L( 5, false);
        verTime = readStream.j( verTime, 6, false);
        verCode = readStream.j( verCode, 7, false);
        verName = readStream.L( 8, false);
        upgradeType = readStream.f( upgradeType, 9, false);
        exInfo = (Map<String, String>) readStream.m( cache_exInfo, 10, false);
        _jce_double_precision_ = readStream.K();
    }

    @Override
    public void writeTo(d_2 _os) {
        _os.g(_jce_double_precision_);
        _os.m( ret, 0);
        if (null != downURL) {
            _os.x( downURL, 1);
        }
        _os.n( packageSize, 2);
        if (null != packageMd5) {
            _os.x( packageMd5, 3);
        }
        if (null != title) {
            _os.x( title, 4);
        }
        if (null != upgradeInfo) {
            _os.x( upgradeInfo, 5);
        }
        _os.n( verTime, 6);
        _os.n( verCode, 7);
        if (null != verName) {
            _os.x( verName, 8);
        }
        _os.j( upgradeType, 9);
        if (null != exInfo) {
            _os.z( exInfo, 10);
        }
        _os.f();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    static Map<String, String> cache_exInfo;
    static {
        cache_exInfo = new HashMap<>();
        cache_exInfo.put("", "");
    }
}
