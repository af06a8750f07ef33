/*
 * Request body for the upgrade check, carrying one optional UserBaseInfo at tag 0; the precision
 * value returned by endRead is kept and handed back to beginWrite, so it carries from a read into
 * a later write.
 */
package com.talladex.user.api.taf;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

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
    public void readFrom(JceInputStream readStream) {
        readStream.beginRead();
        // cache_baseInfo is passed to read for tag 0 and the result is cast back; the false flag
        // means the tag is not required.
        baseInfo = (UserBaseInfo) readStream.read( cache_baseInfo, 0, false);
        _jce_double_precision_ = readStream.endRead();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.beginWrite(_jce_double_precision_);
        if (null != baseInfo) {
            _os.write(baseInfo, 0);
        }
        _os.endWrite();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    static UserBaseInfo cache_baseInfo =  new UserBaseInfo();
}
