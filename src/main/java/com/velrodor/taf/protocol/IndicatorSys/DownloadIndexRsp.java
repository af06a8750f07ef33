/*
 * A serializable download reply holding an array of IndexDetail at tag 1. A null array is not
 * written. readFrom decodes the tag with the shared one-element sample array, whose slot the
 * static block fills with a new IndexDetail.
 */
package com.velrodor.taf.protocol.IndicatorSys;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

/**
 * 下载指标结果
 */
public final class DownloadIndexRsp extends JceStruct {

    public IndexDetail[] vIndexDetail = null;

    public DownloadIndexRsp() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.vIndexDetail = ((IndexDetail[]) ois.readArray(DownloadIndexRsp.cache_vIndexDetail, 1, false));
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        IndexDetail[] vIndexDetail = this.vIndexDetail;
        if (null != vIndexDetail) {
            oos.writeArray(vIndexDetail, 1);
        }

        oos.endWrite();
    }

    public DownloadIndexRsp(IndexDetail[] vIndexDetail) {
        this.vIndexDetail = vIndexDetail;
    }

    /**
     * Sample array for readArray, shared by every instance and sized to hold one element.
     */
    static IndexDetail[] cache_vIndexDetail = new IndexDetail[1];

    static {
        DownloadIndexRsp.cache_vIndexDetail[0] = new IndexDetail();
    }
}
