/*
 * Carries a result code, a message, a string list, a version string and a StockInfo array, and
 * moves them to and from a JCE stream under tags 0 to 4. readFrom and writeTo use the same tag for
 * each field, so changing a tag means changing both methods. The value endRead returns is stored
 * and handed back to beginWrite, so a decoded object is re-encoded with the same precision
 * setting.
 */
package com.talladex.news.taf;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class NewsIdListRsp extends JceStruct {

    /**
     * Single-element arrays built in the static block below; readFrom passes them to the reader as
     * samples of each array's element type.
     */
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

    public NewsIdListRsp(int ret, String msgInfo, String[] vList, String version, StockInfo[] vStockList) {
        this.ret = ret;
        this.msgInfo = msgInfo;
        this.vList = vList;
        this.version = version;
        this.vStockList = vStockList;
    }

    public void display(StringBuilder l_sb, int l_level) {
    }

    public void readFrom(JceInputStream l__ins) {
        l__ins.beginRead();
        // Only ret is read with the flag set to true; tags 1 to 4 are read with false.
        this.ret = l__ins.read(this.ret, 0, true);
        this.msgInfo = l__ins.readString(1, false);
        this.vList = l__ins.read(NewsIdListRsp.cache_vList, 2, false);
        this.version = l__ins.readString(3, false);
        this.vStockList = (StockInfo[]) l__ins.read(NewsIdListRsp.cache_vStockList, 4, false);
        this._jce_double_precision_ = l__ins.endRead();
    }

    public void writeTo(JceOutputStream l__os) {
        l__os.beginWrite(this._jce_double_precision_);
        l__os.write(this.ret, 0);
        String msgInfo = this.msgInfo;
        if (msgInfo != null) {
            l__os.write(msgInfo, 1);
        }
        String[] vList = this.vList;
        if (vList != null) {
            l__os.write(vList, 2);
        }
        String version = this.version;
        if (version != null) {
            l__os.write(version, 3);
        }
        StockInfo[] vStockList = this.vStockList;
        if (vStockList != null) {
            l__os.write(vStockList, 4);
        }
        l__os.endWrite();
    }
}
