/*
 * Holds six string fields as one JceStruct: readFrom fills them from a JceInputStream and writeTo
 * serializes them to a JceOutputStream, each under a fixed tag from 0 to 5. Both methods use the
 * same tag numbers, so a value written under tag 3 is read back into sOrgChiName, and renumbering
 * only one side breaks the round trip. HkBrokInfoRsp uses this type as the value type of its map.
 */
package com.talladex.base.taf.base;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class HkBrokInfo extends JceStruct {
    public String sOrgUniCode = "";
    public String sOrgEngName = "";
    public String sOrgEngShortName = "";
    public String sOrgChiName = "";
    public String sOrgChiShortName = "";
    public String sBrokNum = "";

    public HkBrokInfo() {
    }

    /**
     * Stores the given references as they are, nulls included; writeTo later leaves out any field
     * that is null.
     */
    public HkBrokInfo(String sOrgUniCode, String sOrgEngName, String sOrgEngShortName, String sOrgChiName, String sOrgChiShortName, String sBrokNum) {
        this.sOrgUniCode = sOrgUniCode;
        this.sOrgEngName = sOrgEngName;
        this.sOrgEngShortName = sOrgEngShortName;
        this.sOrgChiName = sOrgChiName;
        this.sOrgChiShortName = sOrgChiShortName;
        this.sBrokNum = sBrokNum;
    }

    @Override
    public void display(StringBuilder _os, int _level) {}

    @Override
    public void readFrom(JceInputStream _is) {
        // Every read passes false as its last argument, marking each of the six tags as not
        // required on input.
        _is.beginRead();
        this.sOrgUniCode = _is.readString(0, false);
        this.sOrgEngName = _is.readString(1, false);
        this.sOrgEngShortName = _is.readString(2, false);
        this.sOrgChiName = _is.readString(3, false);
        this.sOrgChiShortName = _is.readString(4, false);
        this.sBrokNum = _is.readString(5, false);
        // Keeps the precision setting returned by endRead so that the next writeTo can hand it
        // back to beginWrite.
        _jce_double_precision_ = _is.endRead();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.beginWrite(_jce_double_precision_);
        // A null string is skipped rather than written, so its tag is absent from the output;
        // because the fields start as "", this only happens when a caller sets one to null.
        if (this.sOrgUniCode != null) {
            _os.write(this.sOrgUniCode, 0);
        }
        if (this.sOrgEngName != null) {
            _os.write(this.sOrgEngName, 1);
        }
        if (this.sOrgEngShortName != null) {
            _os.write(this.sOrgEngShortName, 2);
        }
        if (this.sOrgChiName != null) {
            _os.write(this.sOrgChiName, 3);
        }
        if (this.sOrgChiShortName != null) {
            _os.write(this.sOrgChiShortName, 4);
        }
        if (this.sBrokNum != null) {
            _os.write(this.sBrokNum, 5);
        }
        _os.endWrite();
    }
}
