package com.talladex.news.taf;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.c_2;
import com.velrodor.taf.wup.jce.d_2;

/**
 * Response with ret, msgInfo and vList at indices 0 to 2; only ret is read with the true flag.
 */
public final class NewsRsp extends JceStruct {

    static NewsSummInfo[] cache_vList = new NewsSummInfo[1];

    public int ret = 0;

    public String msgInfo = "";

    public NewsSummInfo[] vList = null;

    static {
        cache_vList[0] = new NewsSummInfo();
    }

    public NewsRsp() {
    }

    public NewsRsp(int ret, String msgInfo, NewsSummInfo[] vList) {
        this.ret = ret;
        this.msgInfo = msgInfo;
        this.vList = vList;
    }

    public void display(StringBuilder l_sb, int l_level) {
    }

    public void readFrom(c_2 l__ins) {
        l__ins.O();
        this.ret = l__ins.i(this.ret, 0, true);
        this.msgInfo = l__ins.L(1, false);
        this.vList = (NewsSummInfo[]) l__ins.v(cache_vList, 2, false);
        this._jce_double_precision_ = l__ins.K();
    }

    /**
     * ret is always written; msgInfo and vList are left out when null.
     */
    public void writeTo(d_2 l__os) {
        l__os.g(this._jce_double_precision_);
        l__os.m(this.ret, 0);
        String msgInfo = this.msgInfo;
        if (msgInfo != null) {
            l__os.x(msgInfo, 1);
        }
        NewsSummInfo[] vList = this.vList;
        if (vList != null) {
            l__os.H(vList, 2);
        }
        l__os.f();
    }
}
