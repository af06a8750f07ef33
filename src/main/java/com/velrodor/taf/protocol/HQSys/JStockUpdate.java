package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class JStockUpdate extends JceStruct {

    public String sCode = "";

    public String sName = "";

    public String[] vPinyin = null;

    public short shtType = (short) 0;

    public short shtSubType = (short) 0;

    public short shtUnit = (short) 0;

    public byte cPrecise = (byte) 0;

    public boolean bFlag = false;

    public JStockUsedName[] vUsedName = null;

    public String sNameEx = "";

    public String[] vPinyinEx = null;

    public JStockUpdate() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.sCode = ois.readString(0, false);
        this.sName = ois.readString(1, false);
        this.vPinyin = ois.readStringArray(JStockUpdate.cache_vPinyin, 2, false);
        this.shtType = ois.read(this.shtType, 3, false);
        this.shtSubType = ois.read(this.shtSubType, 4, false);
        this.shtUnit = ois.read(this.shtUnit, 5, false);
        this.cPrecise = ois.read(this.cPrecise, 6, false);
        this.bFlag = ois.read(this.bFlag, 7, false);
        this.vUsedName = (JStockUsedName[]) ois.readArray(JStockUpdate.cache_vUsedName, 8, false);
        this.sNameEx = ois.readString(9, false);
        this.vPinyinEx = ois.readStringArray(JStockUpdate.cache_vPinyinEx, 10, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        if (null != sCode) {
            oos.writeString(sCode, 0);
        }
        if (null != sName) {
            oos.writeString(sName, 1);
        }
        if (null != vPinyin) {
            oos.writeArray(vPinyin, 2);
        }
        oos.write(shtType, 3);
        oos.write(shtSubType, 4);
        oos.write(shtUnit, 5);
        oos.write(cPrecise, 6);
        oos.write(bFlag, 7);
        if (null != vUsedName) {
            oos.writeArray(vUsedName, 8);
        }
        if (null != sNameEx) {
            oos.writeString(sNameEx, 9);
        }
        if (null != vPinyinEx) {
            oos.writeArray(vPinyinEx, 10);
        }
        oos.endWrite();
    }

    static String[] cache_vPinyin = new String[]{""};
    static JStockUsedName[] cache_vUsedName = new JStockUsedName[]{new JStockUsedName()};
    static String[] cache_vPinyinEx = new String[]{""};
}
