package com.talladex.news.taf;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * The common part of a list request (NewsListReq, NewsReq): who asks, and the stock codes the list
 * is for. userInfo is required; the codes are left out when null.
 */
public final class ListReqBaseInfo extends JceStruct {

    static UserBaseInfo cache_userInfo = new UserBaseInfo();
    static String[] cache_vStockCode = {""};

    public UserBaseInfo userInfo = null;

    public String[] vStockCode = null;

    public ListReqBaseInfo() {
    }

    public ListReqBaseInfo(UserBaseInfo userInfo, String[] vStockCode) {
        this.userInfo = userInfo;
        this.vStockCode = vStockCode;
    }

    @Override
    public void writeTo(JceOutputStream l__os) {
        l__os.beginWrite(this._jce_double_precision_);
        l__os.write(this.userInfo, 0);
        if (this.vStockCode != null) {
            l__os.write(this.vStockCode, 1);
        }
        l__os.endWrite();
    }

    @Override
    public void readFrom(JceInputStream l__ins) {
        l__ins.beginRead();
        this.userInfo = (UserBaseInfo) l__ins.read(cache_userInfo, 0, true);
        this.vStockCode = l__ins.read(cache_vStockCode, 1, false);
        this._jce_double_precision_ = l__ins.endRead();
    }
}
