package com.velrodor.taf.wup;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

import java.util.HashMap;
import java.util.Map;

/**
 * A WUP call over BasePacket: the servant and function name, and a body that maps argument names
 * to their JCE encoding (each value written at tag 0; the body is that map written at tag 0). The
 * return code of a call travels under the empty name "". A compressed body (LZ4 101, LZMA 103)
 * is marked by the status entry "compress".
 */
public final class WupPacket {
    public static final byte[] DEFAULT_BYTES = new byte[0];

    private static final Map<String, byte[]> DATA_SAMPLE = new HashMap<>();

    static {
        DATA_SAMPLE.put("", new byte[0]);
    }

    private final BasePacket packet;
    private Map<String, byte[]> data = new HashMap<>();

    public WupPacket() {
        this(new BasePacket());
        packet.iVersion = 3;
    }

    public WupPacket(BasePacket packet) {
        this.packet = packet;
        if (packet.sBuffer != null && packet.sBuffer.length > 0 && getCompressType() == 0) {
            setBody(packet.sBuffer);
        }
    }

    public static WupPacket decode(byte[] bytes) {
        BasePacket p = new BasePacket();
        p.readFrom(new JceInputStream(bytes));
        return new WupPacket(p);
    }

    public byte[] encode() {
        JceOutputStream body = new JceOutputStream();
        body.write(data, 0);
        packet.sBuffer = body.toByteArray();
        JceOutputStream os = new JceOutputStream();
        packet.writeTo(os);
        return os.toByteArray();
    }

    public BasePacket getPacket() {
        return packet;
    }

    public String getServantName() {
        return packet.sServantName;
    }

    public void setServantName(String servantName) {
        packet.sServantName = servantName;
    }

    public String getFuncName() {
        return packet.sFuncName;
    }

    public void setFuncName(String funcName) {
        packet.sFuncName = funcName;
    }

    public int getRequestId() {
        return packet.iRequestId;
    }

    public void setRequestId(int requestId) {
        packet.iRequestId = requestId;
    }

    public int getCompressType() {
        String type = packet.status != null ? packet.status.get("compress") : null;
        return type != null ? Integer.parseInt(type) : 0;
    }

    public byte[] getBody() {
        return packet.sBuffer;
    }

    /** Replaces the body (e.g. after decompressing it) and reads its values again. */
    public void setBody(byte[] body) {
        packet.sBuffer = body;
        Map<String, byte[]> m = new JceInputStream(body).read(DATA_SAMPLE, 0, false);
        data = m != null ? m : new HashMap<>();
    }

    public void put(String name, Object value) {
        if (value == null) {
            throw new IllegalArgumentException("put value can not be null: " + name);
        }
        JceOutputStream os = new JceOutputStream();
        os.write(value, 0);
        data.put(name, os.toByteArray());
    }

    /** The value under name, decoded as the type of defaultValue; defaultValue when absent. */
    public <T> T get(String name, T defaultValue) {
        byte[] bytes = data.get(name);
        if (bytes == null) {
            return defaultValue;
        }
        return new JceInputStream(bytes).read(defaultValue, 0, true);
    }

    public int getInt(String name, int defaultValue) {
        byte[] bytes = data.get(name);
        return bytes == null ? defaultValue : new JceInputStream(bytes).read(defaultValue, 0, true);
    }
}
