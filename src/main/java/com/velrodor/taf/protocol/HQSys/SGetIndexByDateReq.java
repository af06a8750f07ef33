package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.protocol.IndicatorSys.ClientInfo;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;
import java.util.HashMap;
import java.util.Map;

public final class SGetIndexByDateReq extends JceStruct {

    public ClientInfo stClientInfo = null;

    public int[] eType = null;

    public int iDataType = 0;

    public long uiStartDate = 0L;

    public long uiEndDate = 0L;

    public Map<String, String> mQueryCondition = null;

    public int iNum = 0;

    public int iTradeDateNum = 0;

    public int iSortType = 0;

    public String sSortField = "";

    public SGetIndexByDateReq() {
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    @Override
    public void readFrom(JceInputStream ois) {
        ois.beginRead();
        this.stClientInfo = (ClientInfo) ois.readStruct(SGetIndexByDateReq.cache_stClientInfo, 0, false);
        Integer[] eType_ = ois.readArray(SGetIndexByDateReq.cache_eType, 1, false);
        if (null != eType_) {
            this.eType = new int[eType_.length];
            for (int i = 0; i < eType_.length; i++) {
                this.eType[i] = eType_[i];
            }
        }
        this.iDataType = ois.read(this.iDataType, 2, false);
        this.uiStartDate = ois.read(this.uiStartDate, 3, false);
        this.uiEndDate = ois.read(this.uiEndDate, 4, false);
        this.mQueryCondition = ois.readMap(SGetIndexByDateReq.cache_mQueryCondition, 5, false);
        this.iNum = ois.read(this.iNum, 6, false);
        this.iTradeDateNum = ois.read(this.iTradeDateNum, 7, false);
        this.iSortType = ois.read(this.iSortType, 8, false);
        this.sSortField = ois.readString(9, false);
        this._jce_double_precision_ = ois.endRead();
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        oos.beginWrite(this._jce_double_precision_);
        if (null != stClientInfo) {
            oos.writeStruct(stClientInfo, 0);
        }
        if (null != eType) {
            Integer[] eType_ = new Integer[eType.length];
            for (int i = 0; i < eType.length; i++) {
                eType_[i] = eType[i];
            }
            oos.writeArray(eType_, 1);
        }
        oos.write(iDataType, 2);
        oos.write(uiStartDate, 3);
        oos.write(uiEndDate, 4);
        if (null != mQueryCondition) {
            oos.writeMap(mQueryCondition, 5);
        }
        oos.write(iNum, 6);
        oos.write(iTradeDateNum, 7);
        oos.write(iSortType, 8);
        if (null != sSortField) {
            oos.writeString(sSortField, 9);
        }
        oos.endWrite();
    }

    static ClientInfo cache_stClientInfo = new ClientInfo();
    static Integer[] cache_eType = new Integer[]{0};
    static Map<String, String> cache_mQueryCondition = new HashMap<>();

    static {
        cache_mQueryCondition.put("", "");
    }
}
