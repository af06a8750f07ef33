package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.protocol.IndicatorSys.ClientInfo;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class StockAdjustmentReq extends JceStruct {

    public ClientInfo stClientInfo = null;

    public int iFormulaId = 0;

    public short shtPeriod = (short) 0;

    public long uiStartPos = 0L;

    public long uiWantNum = 0L;

    public StockAdjustmentReq() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.stClientInfo = (ClientInfo) ois.readStruct(StockAdjustmentReq.cache_stClientInfo, 0, false);
        this.iFormulaId = ois.read(this.iFormulaId, 1, false);
        this.shtPeriod = ois.read(this.shtPeriod, 2, false);
        this.uiStartPos = ois.read(this.uiStartPos, 3, false);
        this.uiWantNum = ois.read(this.uiWantNum, 4, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        if (null != stClientInfo) {
            oos.writeStruct(stClientInfo, 0);
        }
        oos.write(iFormulaId, 1);
        oos.write(shtPeriod, 2);
        oos.write(uiStartPos, 3);
        oos.write(uiWantNum, 4);
        oos.endWrite();
    }

    static ClientInfo cache_stClientInfo = new ClientInfo();
}
