package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HBrokerQueueRsp extends JceStruct {

    public HBrokerQueue brokerQueue = null;

    public HBrokerQueueRsp() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.brokerQueue = (HBrokerQueue) ois.readStruct(HBrokerQueueRsp.cache_brokerQueue, 0, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        if (null != brokerQueue) {
            oos.writeStruct(brokerQueue, 0);
        }
        oos.endWrite();
    }

    static HBrokerQueue cache_brokerQueue = new HBrokerQueue();
}
