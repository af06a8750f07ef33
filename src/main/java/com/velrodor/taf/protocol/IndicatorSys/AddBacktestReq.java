/*
 * A serializable backtest request holding a header struct at tag 0, an index id at tag 1 and a
 * user string at tag 2. writeTo emits the tags in ascending order and skips the header or the user
 * when null, but always writes the int. A default-constructed request therefore encodes iIndexId 0
 * and the empty user string, with no header.
 */
package com.velrodor.taf.protocol.IndicatorSys;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

/**
 * 回测请求
 */
public final class AddBacktestReq extends JceStruct {

    public IndexHeaderInfo stHeader = null;

    public int iIndexId = 0;

    public String sUser = "";

    public AddBacktestReq() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.stHeader = ((IndexHeaderInfo) (ois.readStruct(AddBacktestReq.cache_stHeader, 0, false)));
        this.iIndexId = ois.readInt(this.iIndexId, 1, false);
        this.sUser = ois.readString(2, false);
        // Keeps what endRead returns, so that writeTo can pass it back to beginWrite when this
        // object is encoded again.
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        IndexHeaderInfo stHeader = this.stHeader;
        if (null != stHeader) {
            oos.writeStruct(stHeader, 0);
        }

        oos.writeInt(this.iIndexId, 1);
        String sUser = this.sUser;
        if (null != sUser) {
            oos.writeString(sUser, 2);
        }

        oos.endWrite();
    }

    public AddBacktestReq(IndexHeaderInfo stHeader, int iIndexId, String sUser) {
        this.stHeader = stHeader;
        this.iIndexId = iIndexId;
        this.sUser = sUser;
    }

    /**
     * A shared sample header passed to readStruct for tag 0, created once when the class loads.
     */
    static IndexHeaderInfo cache_stHeader = new IndexHeaderInfo();
}
