package com.talladex.news.taf;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.c_2;
import com.velrodor.taf.wup.jce.d_2;

/**
 * Response with five fields, each under a fixed index 0 to 4 that readFrom and writeTo must keep
 * in step; only ret is read with the true flag.
 */
public final class NewsIdListRsp extends JceStruct {

    static String[] cache_vList;
    static StockInfo[] cache_vStockList;

    public int ret = 0;

    public String msgInfo = "";

    public String[] vList = null;

    public String version = "";

    public StockInfo[] vStockList = null;

    static {
        cache_vList = new String[1];
        cache_vList[0] = "";
        cache_vStockList = new StockInfo[1];
        cache_vStockList[0] = new StockInfo();
    }

    public NewsIdListRsp() {
    }

    /**
     * Arrays are stored as given, not copied, so later changes by the caller show up here.
     */
    public NewsIdListRsp(int ret, String msgInfo, String[] vList, String version, StockInfo[] vStockList) {
        this.ret = ret;
        this.msgInfo = msgInfo;
        this.vList = vList;
        this.version = version;
        this.vStockList = vStockList;
    }

    public void display(StringBuilder l_sb, int l_level) {
    }

    public void readFrom(c_2 l__ins) {
        l__ins.O();
        this.ret = l__ins.i(this.ret, 0, true);
        this.msgInfo = l__ins.L(1, false);
        this.vList = l__ins.w(NewsIdListRsp.cache_vList, 2, false);
        this.version = l__ins.L(3, false);
        this.vStockList = (StockInfo[]) l__ins.v(NewsIdListRsp.cache_vStockList, 4, false);
        this._jce_double_precision_ = l__ins.K();
    }

    /**
     * Only ret is written unconditionally; null strings and arrays are left out, so nothing is
     * written at their index.
     */
    public void writeTo(d_2 l__os) {
        l__os.g(this._jce_double_precision_);
        l__os.m(this.ret, 0);
        String msgInfo = this.msgInfo;
        if (msgInfo != null) {
            l__os.x(msgInfo, 1);
        }
        String[] vList = this.vList;
        if (vList != null) {
            l__os.H(vList, 2);
        }
        String version = this.version;
        if (version != null) {
            l__os.x(version, 3);
        }
        StockInfo[] vStockList = this.vStockList;
        if (vStockList != null) {
            l__os.H(vStockList, 4);
        }
        l__os.f();
    }
}
