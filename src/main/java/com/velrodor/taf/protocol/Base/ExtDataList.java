/*
 * Wraps an array of BussExtData as a JCE struct with one optional field at tag 0. writeTo emits
 * the array only when it is non-null, and readFrom reads it back from tag 0 with the required flag
 * cleared.
 */
package com.velrodor.taf.protocol.Base;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class ExtDataList extends JceStruct {
    public BussExtData[] vDataList;
    public ExtDataList() {
        this.vDataList = null;
    }

    public ExtDataList(BussExtData[] vDataList) {
        this.vDataList = vDataList;
    }

    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.beginRead();
        // cache_vDataList is a one-element array built in the static block; it is passed to
        // readArray, and the result is cast to BussExtData[].
        this.vDataList = ((BussExtData[]) jceInputStream.readArray(cache_vDataList, 0, false));
        _jce_double_precision_ = jceInputStream.getDoublePrecision();
    }

    public void writeTo(JceOutputStream stream) {
        stream.setDoublePrecision(_jce_double_precision_);
        if (this.vDataList != null) {
            stream.writeArray(this.vDataList, 0);
        }
        stream.endWrite();
    }

    /**
     * This shared static sample is filled when the class is initialized, before any readFrom can
     * run.
     */
    static BussExtData[] cache_vDataList = new BussExtData[1];

    static {
        cache_vDataList[0] = new BussExtData();
    }

    @Override
    public void display(StringBuilder builder, int level) {
    }
}
