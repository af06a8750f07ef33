/*
 * Uses the same three-tag layout as IPListInfo, but tag 1 carries AddrInfo structs instead of
 * plain strings. eIpType and vIPList are always written and are read with the required flag set.
 * vServantList is optional at tag 2 and is skipped on write when null. LoginRsp carries arrays of
 * both forms, IPListInfo at tag 1 and this type at tag 4.
 */
package com.velrodor.taf.protocol.Base;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class IPListInfoV3 extends JceStruct {
    public int eIpType;
    public AddrInfo[] vIPList;
    public String[] vServantList;

    public IPListInfoV3() {
        this.eIpType = 0;
        this.vIPList = null;
        this.vServantList = null;
    }

    public IPListInfoV3(int eIpType, AddrInfo[] vIPList, String[] vServantList) {
        this.eIpType = 0;
        this.vIPList = null;
        this.vServantList = null;
        this.eIpType = eIpType;
        this.vIPList = vIPList;
        this.vServantList = vServantList;
    }

    @Override
    public void readFrom(final JceInputStream cs) {
        cs.beginRead();
        // The current eIpType, 0 on a new instance, is passed as the first argument.
        this.eIpType = cs.readInt(this.eIpType, 0, true);
        // The static cache_vIPList, which holds one default AddrInfo, is handed to readArray, and
        // the result is cast to AddrInfo[].
        this.vIPList = (AddrInfo[]) cs.readArray(IPListInfoV3.cache_vIPList, 1, true);
        this.vServantList = cs.readStringArray(IPListInfoV3.cache_vServantList, 2, false);
        _jce_double_precision_ = cs.getDoublePrecision();
    }

    @Override
    public void writeTo(final JceOutputStream os) {
        os.setDoublePrecision(_jce_double_precision_);
        os.writeInt(this.eIpType, 0);
        os.writeArray(this.vIPList, 1);
        if (this.vServantList != null) {
            os.writeArray(this.vServantList, 2);
        }
        os.endWrite();
    }

    @Override
    public void display(final StringBuilder sb, final int level) {
    }

    static AddrInfo[] cache_vIPList;
    static String[] cache_vServantList;

    static {
        // Runs once at class initialization, so both samples exist before readFrom can use them.
        IPListInfoV3.cache_vIPList = new AddrInfo[1];
        IPListInfoV3.cache_vIPList[0] = new AddrInfo();
        IPListInfoV3.cache_vServantList = new String[1];
        IPListInfoV3.cache_vServantList[0] = "";
    }
}
