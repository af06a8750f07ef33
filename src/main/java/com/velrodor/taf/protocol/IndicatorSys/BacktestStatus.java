/*
 * A serializable status record of three ints: an id at tag 1, an index id at tag 2 and a status at
 * tag 3. writeTo writes all three every time, zeros included, and readFrom reads them back from
 * the same tags.
 */
package com.velrodor.taf.protocol.IndicatorSys;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

/**
 * 回测结果状态
 */
public final class BacktestStatus extends JceStruct {

    public int id = 0;

    public int iIndexId = 0;

    public int status = 0;

    public BacktestStatus() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.id = ois.readInt(this.id, 1, false);
        this.iIndexId = ois.readInt(this.iIndexId, 2, false);
        this.status = ois.readInt(this.status, 3, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        oos.writeInt(this.id, 1);
        oos.writeInt(this.iIndexId, 2);
        oos.writeInt(this.status, 3);
        oos.endWrite();
    }

    public BacktestStatus(int id, int iIndexId, int status) {
        this.id = id;
        this.iIndexId = iIndexId;
        this.status = status;
    }
}
