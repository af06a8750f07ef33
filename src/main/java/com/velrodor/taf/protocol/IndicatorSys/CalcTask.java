/*
 * A serializable task whose only field is an array of FormulaInfo at tag 1. A null array writes no
 * field. When decoding, readArray receives the static one-element sample array, whose slot is
 * already filled.
 */
package com.velrodor.taf.protocol.IndicatorSys;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class CalcTask extends JceStruct {

    public FormulaInfo[] vFormulas = null;

    public CalcTask() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.vFormulas = ((FormulaInfo[]) ois.readArray(CalcTask.cache_vFormulas, 1, false));
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        FormulaInfo[] vFormulas = this.vFormulas;
        if (null != vFormulas) {
            oos.writeArray(vFormulas, 1);
        }

        oos.endWrite();
    }

    public CalcTask(FormulaInfo[] vFormulas) {
        this.vFormulas = vFormulas;
    }

    static FormulaInfo[] cache_vFormulas = new FormulaInfo[1];

    static {
        // Puts a FormulaInfo into the sample's single slot, so the sample holds no null element.
        CalcTask.cache_vFormulas[0] = new FormulaInfo();
    }
}
