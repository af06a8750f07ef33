/*
 * A serializable batch reply holding an array of StockFormulaRsp at tag 1 and an array of output
 * field names at tag 2. writeTo skips either array when it is null, so a default-constructed
 * object encodes no fields at all.
 */
package com.velrodor.taf.protocol.IndicatorSys;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class BatchStockFormulaRsp extends JceStruct {

    public StockFormulaRsp[] vecStockIndicatorSet = null;

    public String[] vecOutPutField = null;

    public BatchStockFormulaRsp() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.vecStockIndicatorSet = ((StockFormulaRsp[]) ois.readArray(BatchStockFormulaRsp.cache_vecStockIndicatorSet, 1, false));
        // The string array is decoded with readStringArray, while the struct array above uses
        // readArray.
        this.vecOutPutField = ois.readStringArray(BatchStockFormulaRsp.cache_vecOutPutField, 2, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        StockFormulaRsp[] vecStockIndicatorSet = this.vecStockIndicatorSet;
        if (null != vecStockIndicatorSet) {
            oos.writeArray(vecStockIndicatorSet, 1);
        }

        String[] vecOutPutField = this.vecOutPutField;
        if (null != vecOutPutField) {
            // Both arrays go through writeArray, even though they are read back with different
            // calls.
            oos.writeArray(vecOutPutField, 2);
        }

        oos.endWrite();
    }

    public BatchStockFormulaRsp(StockFormulaRsp[] vecStockIndicatorSet, String[] vecOutPutField) {
        this.vecStockIndicatorSet = vecStockIndicatorSet;
        this.vecOutPutField = vecOutPutField;
    }

    /**
     * One-element sample arrays passed to readArray and readStringArray. They are shared by every
     * instance.
     */
    static StockFormulaRsp[] cache_vecStockIndicatorSet = new StockFormulaRsp[1];

    static String[] cache_vecOutPutField = new String[1];

    static {
        // Fills each sample slot with a non-null value: a new StockFormulaRsp and a string.
        BatchStockFormulaRsp.cache_vecStockIndicatorSet[0] = new StockFormulaRsp();
        BatchStockFormulaRsp.cache_vecOutPutField[0] = "";
    }
}
