package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.protocol.IndicatorSys.ClientInfo;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class SGetDxjlByDateReq extends JceStruct {

    public ClientInfo stClientInfo = null;

    public int eType = 0;

    public SGetDxjlByDateReq() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.stClientInfo = (ClientInfo) ois.readStruct(SGetDxjlByDateReq.cache_stClientInfo, 0, false);
        this.eType = ois.read(this.eType, 1, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        if (null != stClientInfo) {
            oos.writeStruct(stClientInfo, 0);
        }
        oos.write(eType, 1);
        oos.endWrite();
    }

    static ClientInfo cache_stClientInfo = new ClientInfo();
}
