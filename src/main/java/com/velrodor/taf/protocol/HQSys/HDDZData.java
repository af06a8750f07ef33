package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HDDZData extends JceStruct {

    public int iTime = 0;

    public HTolMoneyFlow stMfAmt = null;

    public HTolMoneyFlow stMfVol = null;

    public HTolMoneyFlow stMfNum = null;

    public HDDZData() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.iTime = ois.read(this.iTime, 0, false);
        this.stMfAmt = (HTolMoneyFlow) ois.readStruct(HDDZData.cache_stMfAmt, 1, false);
        this.stMfVol = (HTolMoneyFlow) ois.readStruct(HDDZData.cache_stMfVol, 2, false);
        this.stMfNum = (HTolMoneyFlow) ois.readStruct(HDDZData.cache_stMfNum, 3, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        oos.write(iTime, 0);
        if (null != stMfAmt) {
            oos.writeStruct(stMfAmt, 1);
        }
        if (null != stMfVol) {
            oos.writeStruct(stMfVol, 2);
        }
        if (null != stMfNum) {
            oos.writeStruct(stMfNum, 3);
        }
        oos.endWrite();
    }

    static HTolMoneyFlow cache_stMfAmt = new HTolMoneyFlow();
    static HTolMoneyFlow cache_stMfVol = new HTolMoneyFlow();
    static HTolMoneyFlow cache_stMfNum = new HTolMoneyFlow();
}
