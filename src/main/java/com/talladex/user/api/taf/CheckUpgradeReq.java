package com.talladex.user.api.taf;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.c_2;
import com.velrodor.taf.wup.jce.d_2;

/**
 * 请求
 */
public final class CheckUpgradeReq extends JceStruct {

    /**
     * 基本请求信息
     */
    public UserBaseInfo baseInfo = null;

    public CheckUpgradeReq() {
    }

    public CheckUpgradeReq(UserBaseInfo baseInfo) {
        this.baseInfo = baseInfo;
    }

    @Override
    public void readFrom(c_2 readStream) {
        readStream.O();
        baseInfo = (UserBaseInfo) readStream.k( cache_baseInfo, 0, false);
        _jce_double_precision_ = readStream.K();
    }

    @Override
    public void writeTo(d_2 _os) {
        _os.g(_jce_double_precision_);
        if (null != baseInfo) {
            _os.o(baseInfo, 0);
        }
        _os.f();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    static UserBaseInfo cache_baseInfo =  new UserBaseInfo();
}
