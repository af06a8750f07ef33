/*
 * A serializable request to download indicators, with a header struct at tag 0 and a user string
 * at tag 1. Each is written only when non-null, in ascending tag order, and read back from the
 * same tag.
 */
package com.velrodor.taf.protocol.IndicatorSys;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

/**
 * 下载指标请求
 */
public final class DownloadIndexReq extends JceStruct {

    public IndexHeaderInfo stHeader = null;

    public String sUser = "";

    public DownloadIndexReq() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.stHeader = ((IndexHeaderInfo) (ois.readStruct(DownloadIndexReq.cache_stHeader, 0, false)));
        // Unlike AddBacktestReq, the user string sits at tag 1 here, directly after the header.
        this.sUser = ois.readString(1, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        IndexHeaderInfo stHeader = this.stHeader;
        if (null != stHeader) {
            oos.writeStruct(stHeader, 0);
        }

        String sUser = this.sUser;
        if (null != sUser) {
            oos.writeString(sUser, 1);
        }

        oos.endWrite();
    }

    public DownloadIndexReq(IndexHeaderInfo stHeader, String sUser) {
        this.stHeader = stHeader;
        this.sUser = sUser;
    }

    /**
     * A shared header sample passed to readStruct for tag 0.
     */
    static IndexHeaderInfo cache_stHeader = new IndexHeaderInfo();
}
