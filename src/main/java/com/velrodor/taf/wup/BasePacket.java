/*
 * Carries a packet of twelve fields serialized in the JCE tagged format, with tags 1 to 12 and a
 * raw byte buffer in sBuffer. writeTo and readFrom walk the fields in the same ascending tag
 * order, and readFrom uses the static cache_ prototypes for the array and map fields. The rest of
 * the class prints, compares, clones and accesses the same twelve fields.
 */
package com.velrodor.taf.wup;

import com.velrodor.taf.wup.jce.JceDisplayer;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceUtil;

import java.util.HashMap;
import java.util.Map;

public final class BasePacket extends JceStruct implements Cloneable {
    /**
     * Defaults are 0 for numbers, empty strings, and null for sBuffer and both maps; writeTo skips
     * the null ones.
     */
    public short iVersion = 0;

    public byte cPacketType = (byte) 0;

    public int iMessageType = 0;

    public int iRequestId = 0;

    public int iRet = 0;

    public String sServantName = "";

    public String sFuncName = "";

    public byte[] sBuffer = null;

    public int iTimeout = 0;

    public String sResultDesc = "";

    public Map<String, String> context = null;

    public Map<String, String> status = null;

    public BasePacket() {
    }

    /**
     * Fixed names returned for the type, the second with its package.
     */
    public String className() {
        return "BasePacket";
    }

    public String fullClassName() {
        return "com.velrodor.taf.wup.BasePacket";
    }

    /**
     * Returns null instead of throwing if the superclass refuses to clone.
     */
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }

    /**
     * Prints every field with its name at indentation _level, in tag order.
     */
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(iVersion, "iVersion");
        _ds.display(cPacketType, "cPacketType");
        _ds.display(iMessageType, "iMessageType");
        _ds.display(iRequestId, "iRequestId");
        _ds.display(iRet, "iRet");
        _ds.display(sServantName, "sServantName");
        _ds.display(sFuncName, "sFuncName");
        _ds.display(sBuffer, "sBuffer");
        _ds.display(iTimeout, "iTimeout");
        _ds.display(sResultDesc, "sResultDesc");
        _ds.display(context, "context");
        _ds.display(status, "status");
    }

    /**
     * Compares all twelve fields through JceUtil.equals.
     */
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }

        BasePacket t = (BasePacket) o;
        return (JceUtil.equals(iVersion, t.iVersion)
                && JceUtil.equals(cPacketType, t.cPacketType)
                && JceUtil.equals(iMessageType, t.iMessageType)
                && JceUtil.equals(iRequestId, t.iRequestId)
                && JceUtil.equals(iRet, t.iRet)
                && JceUtil.equals(sServantName, t.sServantName)
                && JceUtil.equals(sFuncName, t.sFuncName)
                && JceUtil.equals(sBuffer, t.sBuffer)
                && JceUtil.equals(iTimeout, t.iTimeout)
                && JceUtil.equals(sResultDesc, t.sResultDesc)
                && JceUtil.equals(context, t.context)
                && JceUtil.equals(status, t.status));
    }

    /**
     * Every packet hashes to 0; the exception is created only to print its stack trace.
     */
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    /**
     * Prototype values passed to the stream in readFrom: their declared types pick the byte-array
     * and map read overloads, and each map holds one String-to-String entry.
     */
    static byte[] cache_sBuffer;

    static Map<String, String> cache_context;

    static Map<String, String> cache_status;

    static {
        cache_sBuffer = new byte[1];
        cache_sBuffer[0] = 0;
        cache_context = new HashMap<>();
        cache_context.put("", "");
        cache_status = new HashMap<>();
        cache_status.put("", "");
    }

    /**
     * The third argument false marks each tag as optional. The primitive reads pass the current
     * field value, while the array and map reads pass the cache_ prototypes instead of this
     * object's own fields.
     */
    public void readFrom(JceInputStream _is) {
        this.iVersion = _is.read(this.iVersion, 1, false);
        this.cPacketType = _is.read(this.cPacketType, 2, false);
        this.iMessageType = _is.read(this.iMessageType, 3, false);
        this.iRequestId = _is.read(this.iRequestId, 4, false);
        this.iRet = _is.read(this.iRet, 5, false);
        this.sServantName = _is.readString(6, false);
        this.sFuncName = _is.readString(7, false);
        this.sBuffer = _is.read(cache_sBuffer, 8, false);
        this.iTimeout = _is.read(this.iTimeout, 9, false);
        this.sResultDesc = _is.readString(10, false);
        this.context = (Map<String, String>) _is.read(cache_context, 11, false);
        this.status = (Map<String, String>) _is.read(cache_status, 12, false);
    }

    /**
     * Primitive fields are always written; null references are left out, so their tags are absent
     * from the output. Tag numbers here must match those in readFrom for a round trip.
     */
    public void writeTo(JceOutputStream _os) {
        _os.write(this.iVersion, 1);
        _os.write(this.cPacketType, 2);
        _os.write(this.iMessageType, 3);
        _os.write(this.iRequestId, 4);
        _os.write(this.iRet, 5);
        if (null != this.sServantName) {
            _os.write(this.sServantName, 6);
        }
        if (null != this.sFuncName) {
            _os.write(this.sFuncName, 7);
        }
        if (null != this.sBuffer) {
            _os.write(this.sBuffer, 8);
        }
        _os.write(this.iTimeout, 9);
        if (null != this.sResultDesc) {
            _os.write(this.sResultDesc, 10);
        }
        if (null != this.context) {
            _os.write(this.context, 11);
        }
        if (null != this.status) {
            _os.write(this.status, 12);
        }
    }

    /**
     * Accessors read and write the public fields directly, with no checks.
     */
    public short getIVersion() {
        return iVersion;
    }

    public void setIVersion(short iVersion) {
        this.iVersion = iVersion;
    }

    public byte getCPacketType() {
        return cPacketType;
    }

    public void setCPacketType(byte cPacketType) {
        this.cPacketType = cPacketType;
    }

    public int getIMessageType() {
        return iMessageType;
    }

    public void setIMessageType(int iMessageType) {
        this.iMessageType = iMessageType;
    }

    public int getIRequestId() {
        return iRequestId;
    }

    public void setIRequestId(int iRequestId) {
        this.iRequestId = iRequestId;
    }

    public int getIRet() {
        return iRet;
    }

    public void setIRet(int iRet) {
        this.iRet = iRet;
    }

    public String getSServantName() {
        return sServantName;
    }

    public void setSServantName(String sServantName) {
        this.sServantName = sServantName;
    }

    public String getSFuncName() {
        return sFuncName;
    }

    public void setSFuncName(String sFuncName) {
        this.sFuncName = sFuncName;
    }

    public byte[] getSBuffer() {
        return sBuffer;
    }

    public void setSBuffer(byte[] sBuffer) {
        this.sBuffer = sBuffer;
    }

    public int getITimeout() {
        return iTimeout;
    }

    public void setITimeout(int iTimeout) {
        this.iTimeout = iTimeout;
    }

    public String getSResultDesc() {
        return sResultDesc;
    }

    public void setSResultDesc(String sResultDesc) {
        this.sResultDesc = sResultDesc;
    }

    public Map<String, String> getContext() {
        return context;
    }

    public void setContext(Map<String, String> context) {
        this.context = context;
    }

    public Map<String, String> getStatus() {
        return status;
    }

    public void setStatus(Map<String, String> status) {
        this.status = status;
    }

    /**
     * Stores the given references as is; nulls are allowed and are then skipped by writeTo.
     */
    public BasePacket(short iVersion, byte cPacketType, int iMessageType, int iRequestId, int iRet, String sServantName, String sFuncName, byte[] sBuffer, int iTimeout, String sResultDesc, Map<String, String> context, Map<String, String> status) {
        this.iVersion = iVersion;
        this.cPacketType = cPacketType;
        this.iMessageType = iMessageType;
        this.iRequestId = iRequestId;
        this.iRet = iRet;
        this.sServantName = sServantName;
        this.sFuncName = sFuncName;
        this.sBuffer = sBuffer;
        this.iTimeout = iTimeout;
        this.sResultDesc = sResultDesc;
        this.context = context;
        this.status = status;
    }

}
