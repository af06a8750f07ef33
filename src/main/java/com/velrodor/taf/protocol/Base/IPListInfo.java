/*
 * Holds an IP type, a list of address strings and a list of servant strings, serialized as JCE
 * tags 0, 1 and 2. Tags 0 and 1 are always written and are read with the required flag set. Tag 2
 * is written only when vServantList is non-null and is read with the flag cleared.
 */
package com.velrodor.taf.protocol.Base;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class IPListInfo extends JceStruct {
    public int eIpType = 0;
    public String[] vIPList = null;
    public String[] vServantList = null;
    public IPListInfo() {
    }

    public IPListInfo(int eIpType, String[] vIPList, String[] vServantList) {
        this.eIpType = eIpType;
        this.vIPList = vIPList;
        this.vServantList = vServantList;
    }

    public void readFrom(JceInputStream inputStream) {
        inputStream.beginRead();
        // The current field value is passed as the first argument, so a new instance supplies 0.
        eIpType = inputStream.readInt(eIpType, 0, true);
        // Each string array is read with its own static one-element sample from the block below.
        vIPList = inputStream.readStringArray(cache_vIPList, 1, true);
        vServantList = inputStream.readStringArray(cache_vServantList, 2, false);
        _jce_double_precision_ = inputStream.getDoublePrecision();
    }
    public void writeTo(JceOutputStream outputStream) {
        outputStream.setDoublePrecision(_jce_double_precision_);
        outputStream.writeInt(eIpType, 0);
        outputStream.writeArray(vIPList, 1);
        // Example: with vServantList null, only tags 0 and 1 are written.
        if(vServantList != null) {
            outputStream.writeArray(vServantList, 2);
        }
        outputStream.endWrite();
    }
    public void display(StringBuilder builder, int level) {
    }

    static String[] cache_vIPList = new String[1];
    static String[] cache_vServantList = new String[1];
    static {
        cache_vIPList[0] = "";
        cache_vServantList[0] = "";
    }
}
