/*
 * A serializable key that pairs a stock identity at tag 1 with an int period type at tag 2. The
 * stock is written only when non-null, and the period type is always written.
 */
package com.velrodor.taf.protocol.IndicatorSys;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class CacheKLineKey extends JceStruct {

    public StockInfo stStock = null;

    public int ePeriodType = 0;

    public CacheKLineKey() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.stStock = ((StockInfo) (ois.readStruct(CacheKLineKey.cache_stStock, 1, false)));
        // ePeriodType is a plain int, and nothing here limits it to particular period values.
        this.ePeriodType = ois.readInt(this.ePeriodType, 2, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        StockInfo stStock = this.stStock;
        if (null != stStock) {
            oos.writeStruct(stStock, 1);
        }

        oos.writeInt(this.ePeriodType, 2);
        oos.endWrite();
    }

    public CacheKLineKey(StockInfo stStock, int ePeriodType) {
        this.stStock = stStock;
        this.ePeriodType = ePeriodType;
    }

    /**
     * A shared sample passed to readStruct when decoding tag 1.
     */
    static StockInfo cache_stStock = new StockInfo();

    static int cache_ePeriodType = 0;
}
