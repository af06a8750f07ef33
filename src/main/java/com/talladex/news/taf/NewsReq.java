/*
 * Describes a news request: a base request record, list type, starting id, count and id type,
 * encoded under tags 0 to 4. The precision value from endRead is carried into the next beginWrite.
 */
package com.talladex.news.taf;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class NewsReq extends JceStruct {

    static ListReqBaseInfo cache_baseInfo = new ListReqBaseInfo();

    public ListReqBaseInfo baseInfo = null;

    /**
     * A new NewsReq starts with listType 84 and reqNum 500; both are primitives, so writeTo always
     * writes whatever they hold.
     */
    public int listType = 84;

    public String beginId = "";

    public int reqNum = 500;

    public int idType = 0;

    public NewsReq() {
    }

    public NewsReq(ListReqBaseInfo baseInfo, int listType, String beginId, int reqNum, int idType) {
        this.baseInfo = baseInfo;
        this.listType = listType;
        this.beginId = beginId;
        this.reqNum = reqNum;
        this.idType = idType;
    }

    public void display(StringBuilder l_sb, int l_level) {
    }

    public void readFrom(JceInputStream l__ins) {
        l__ins.beginRead();
        // Tags 0 and 1 are read with the flag true; tags 2 to 4 are read with false.
        this.baseInfo = (ListReqBaseInfo) l__ins.read(cache_baseInfo, 0, true);
        this.listType = l__ins.read(this.listType, 1, true);
        this.beginId = l__ins.readString(2, false);
        this.reqNum = l__ins.read(this.reqNum, 3, false);
        this.idType = l__ins.read(this.idType, 4, false);
        this._jce_double_precision_ = l__ins.endRead();
    }

    public void writeTo(JceOutputStream l__os) {
        l__os.beginWrite(this._jce_double_precision_);
        l__os.write(this.baseInfo, 0);
        l__os.write(this.listType, 1);
        String beginId = this.beginId;
        // beginId is the only field writeTo skips, and only when it is null.
        if (beginId != null) {
            l__os.write(beginId, 2);
        }
        l__os.write(this.reqNum, 3);
        l__os.write(this.idType, 4);
        l__os.endWrite();
    }
}
