package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.protocol.IndicatorSys.ClientInfo;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class SGetIndexByIntervalReq extends JceStruct {

    public ClientInfo stClientInfo = null;

    public short shtMarket = (short) 0;

    public String sCode = "";

    public long uiStartNum = 0L;

    public int ushtNum = 0;

    public int eType = 0;

    public short shtTQ = (short) 0;

    public int ePeriod = 0;

    public SGetIndexByIntervalReq() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.stClientInfo = (ClientInfo) ois.readStruct(SGetIndexByIntervalReq.cache_stClientInfo, 0, false);
        this.shtMarket = ois.read(this.shtMarket, 1, false);
        this.sCode = ois.readString(2, false);
        this.uiStartNum = ois.read(this.uiStartNum, 3, false);
        this.ushtNum = ois.read(this.ushtNum, 4, false);
        this.eType = ois.read(this.eType, 5, false);
        this.shtTQ = ois.read(this.shtTQ, 6, false);
        this.ePeriod = ois.read(this.ePeriod, 7, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        if (null != stClientInfo) {
            oos.writeStruct(stClientInfo, 0);
        }
        oos.write(shtMarket, 1);
        if (null != sCode) {
            oos.writeString(sCode, 2);
        }
        oos.write(uiStartNum, 3);
        oos.write(ushtNum, 4);
        oos.write(eType, 5);
        oos.write(shtTQ, 6);
        oos.write(ePeriod, 7);
        oos.endWrite();
    }

    static ClientInfo cache_stClientInfo = new ClientInfo();
}
