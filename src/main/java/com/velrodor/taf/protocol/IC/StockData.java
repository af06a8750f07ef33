/*
 * A serializable pair of a stock identity and its array of HqData records, encoded as tag 1 and
 * tag 2. readFrom and writeTo use the same tags in the same order, and writeTo leaves out any
 * field that is null.
 */
package com.velrodor.taf.protocol.IC;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class StockData extends JceStruct {

    public StockInfo stStock = null;

    public HqData[] vHqData = null;

    public StockData() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.stStock = ((StockInfo) (ois.readStruct(StockData.cache_stStock, 1, false)));
        this.vHqData = ((HqData[]) ois.readArray(StockData.cache_vHqData, 2, false));
        // Stores what endRead returns, so that a later writeTo hands the same value back to
        // beginWrite.
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        StockInfo stStock = this.stStock;
        if (null != stStock) {
            oos.writeStruct(stStock, 1);
        }

        HqData[] vHqData = this.vHqData;
        if (null != vHqData) {
            oos.writeArray(vHqData, 2);
        }

        oos.endWrite();
    }

    public StockData(StockInfo stStock, HqData[] vHqData) {
        this.stStock = stStock;
        this.vHqData = vHqData;
    }

    /**
     * Static samples passed to readStruct and readArray. They are shared by every StockData and
     * never assigned by this class.
     */
    static StockInfo cache_stStock = new StockInfo();

    static HqData[] cache_vHqData = new HqData[1];

    static {
        // Fills the single slot of the sample array, so it holds a non-null HqData.
        com.velrodor.taf.protocol.IC.StockData.cache_vHqData[0] = new HqData();
    }
}
