/*
 * Carries a result code, a message and an array of NewsSummInfo records, encoded under tags 0 to
 * 2, with only tag 0 read with the flag set. The precision value returned by endRead is reused by
 * beginWrite.
 */
package com.talladex.news.taf;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class NewsRsp extends JceStruct {

    /**
     * One-element array whose NewsSummInfo element is set in the static block; readFrom hands it
     * to the reader as the sample for tag 2.
     */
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

    public void readFrom(JceInputStream l__ins) {
        l__ins.beginRead();
        this.ret = l__ins.read(this.ret, 0, true);
        this.msgInfo = l__ins.readString(1, false);
        this.vList = (NewsSummInfo[]) l__ins.read(cache_vList, 2, false);
        this._jce_double_precision_ = l__ins.endRead();
    }

    public void writeTo(JceOutputStream l__os) {
        l__os.beginWrite(this._jce_double_precision_);
        l__os.write(this.ret, 0);
        String msgInfo = this.msgInfo;
        if (msgInfo != null) {
            l__os.write(msgInfo, 1);
        }
        NewsSummInfo[] vList = this.vList;
        if (vList != null) {
            l__os.write(vList, 2);
        }
        l__os.endWrite();
    }
}
