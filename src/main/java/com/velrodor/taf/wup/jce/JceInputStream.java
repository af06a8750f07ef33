package com.velrodor.taf.wup.jce;

import java.lang.reflect.Array;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the tagged values that JceOutputStream writes. Each read looks for its tag, skipping
 * fields with lower tags; a missing field gives the default (or null) unless it is required, which
 * throws. Typed reads accept any narrower width of the same kind. Collection reads take a sample
 * (a one-element array, list or map, or a struct) that tells the element types.
 */
public final class JceInputStream {
    private ByteBuffer bs;
    private Charset charset = StandardCharsets.UTF_8;
    private int doublePrecision;

    private static final class Head {
        byte type;
        int tag;
    }

    public JceInputStream(byte[] bytes) {
        bs = ByteBuffer.wrap(bytes);
    }

    public JceInputStream(byte[] bytes, int offset) {
        bs = ByteBuffer.wrap(bytes);
        bs.position(offset);
    }

    public int setServerEncoding(String encoding) {
        charset = Charset.forName(encoding);
        return 0;
    }

    public void beginRead() {
    }

    public int endRead() {
        return doublePrecision;
    }

    public int getDoublePrecision() {
        return doublePrecision;
    }

    private static int readHead(Head h, ByteBuffer b) {
        byte first = b.get();
        h.type = (byte) (first & 0x0F);
        h.tag = (first & 0xF0) >> 4;
        if (h.tag == 15) {
            h.tag = b.get() & 0xFF;
            return 2;
        }
        return 1;
    }

    private Head readHead() {
        Head h = new Head();
        readHead(h, bs);
        return h;
    }

    /** Moves to the field with this tag; false (with nothing consumed) when it is absent. */
    private boolean skipToTag(int tag) {
        try {
            Head h = new Head();
            while (bs.hasRemaining()) {
                int len = readHead(h, bs.duplicate());
                if (h.type == JceStruct.STRUCT_END || tag <= h.tag) {
                    return tag == h.tag && h.type != JceStruct.STRUCT_END;
                }
                bs.position(bs.position() + len);
                skipField(h.type);
            }
        } catch (BufferUnderflowException | IllegalArgumentException e) {
            throw new IllegalStateException("jce decode error: " + e, e);
        }
        return false;
    }

    private void skipToStructEnd() {
        Head h;
        do {
            h = readHead();
            skipField(h.type);
        } while (h.type != JceStruct.STRUCT_END);
    }

    private void skip(int len) {
        if (len < 0) {
            throw new IllegalStateException("invalid skip length: " + len);
        }
        bs.position(bs.position() + len);
    }

    private void skipField(byte type) {
        switch (type) {
            case JceStruct.BYTE:
                skip(1);
                break;
            case JceStruct.SHORT:
                skip(2);
                break;
            case JceStruct.INT:
            case JceStruct.FLOAT:
                skip(4);
                break;
            case JceStruct.LONG:
            case JceStruct.DOUBLE:
                skip(8);
                break;
            case JceStruct.STRING1:
                skip(bs.get() & 0xFF);
                break;
            case JceStruct.STRING4:
                skip(bs.getInt());
                break;
            case JceStruct.MAP: {
                int size = read(0, 0, true);
                for (int i = 0; i < size * 2; i++) {
                    skipField(readHead().type);
                }
                break;
            }
            case JceStruct.LIST: {
                int size = read(0, 0, true);
                for (int i = 0; i < size; i++) {
                    skipField(readHead().type);
                }
                break;
            }
            case JceStruct.SIMPLE_LIST: {
                readHead();
                skip(read(0, 0, true));
                break;
            }
            case JceStruct.STRUCT_BEGIN:
                skipToStructEnd();
                break;
            case JceStruct.STRUCT_END:
            case JceStruct.ZERO_TAG:
                break;
            default:
                throw new IllegalStateException("invalid type: " + type);
        }
    }

    private static IllegalStateException missing(int tag) {
        return new IllegalStateException("require field not exist, tag: " + tag);
    }

    private static IllegalStateException mismatch(int tag, byte type) {
        return new IllegalStateException("type mismatch, tag: " + tag + ", type: " + type);
    }

    public boolean read(boolean b, int tag, boolean isRequire) {
        return read((byte) (b ? 1 : 0), tag, isRequire) != 0;
    }

    public byte read(byte c, int tag, boolean isRequire) {
        if (skipToTag(tag)) {
            Head h = readHead();
            switch (h.type) {
                case JceStruct.ZERO_TAG:
                    return 0;
                case JceStruct.BYTE:
                    return bs.get();
                default:
                    throw mismatch(tag, h.type);
            }
        } else if (isRequire) {
            throw missing(tag);
        }
        return c;
    }

    public short read(short n, int tag, boolean isRequire) {
        if (skipToTag(tag)) {
            Head h = readHead();
            switch (h.type) {
                case JceStruct.ZERO_TAG:
                    return 0;
                case JceStruct.BYTE:
                    return bs.get();
                case JceStruct.SHORT:
                    return bs.getShort();
                default:
                    throw mismatch(tag, h.type);
            }
        } else if (isRequire) {
            throw missing(tag);
        }
        return n;
    }

    public int read(int n, int tag, boolean isRequire) {
        if (skipToTag(tag)) {
            Head h = readHead();
            switch (h.type) {
                case JceStruct.ZERO_TAG:
                    return 0;
                case JceStruct.BYTE:
                    return bs.get();
                case JceStruct.SHORT:
                    return bs.getShort();
                case JceStruct.INT:
                    return bs.getInt();
                default:
                    throw mismatch(tag, h.type);
            }
        } else if (isRequire) {
            throw missing(tag);
        }
        return n;
    }

    public long read(long n, int tag, boolean isRequire) {
        if (skipToTag(tag)) {
            Head h = readHead();
            switch (h.type) {
                case JceStruct.ZERO_TAG:
                    return 0;
                case JceStruct.BYTE:
                    return bs.get();
                case JceStruct.SHORT:
                    return bs.getShort();
                case JceStruct.INT:
                    return bs.getInt();
                case JceStruct.LONG:
                    return bs.getLong();
                default:
                    throw mismatch(tag, h.type);
            }
        } else if (isRequire) {
            throw missing(tag);
        }
        return n;
    }

    public float read(float n, int tag, boolean isRequire) {
        if (skipToTag(tag)) {
            Head h = readHead();
            switch (h.type) {
                case JceStruct.ZERO_TAG:
                    return 0;
                case JceStruct.FLOAT:
                    return bs.getFloat();
                default:
                    throw mismatch(tag, h.type);
            }
        } else if (isRequire) {
            throw missing(tag);
        }
        return n;
    }

    public double read(double n, int tag, boolean isRequire) {
        if (skipToTag(tag)) {
            Head h = readHead();
            switch (h.type) {
                case JceStruct.ZERO_TAG:
                    return 0;
                case JceStruct.FLOAT:
                    return bs.getFloat();
                case JceStruct.DOUBLE:
                    return bs.getDouble();
                default:
                    throw mismatch(tag, h.type);
            }
        } else if (isRequire) {
            throw missing(tag);
        }
        return n;
    }

    public String readString(int tag, boolean isRequire) {
        if (skipToTag(tag)) {
            Head h = readHead();
            int len;
            switch (h.type) {
                case JceStruct.STRING1:
                    len = bs.get() & 0xFF;
                    break;
                case JceStruct.STRING4:
                    len = bs.getInt();
                    if (len < 0 || len > bs.remaining()) {
                        throw new IllegalStateException("string too long: " + len);
                    }
                    break;
                default:
                    throw mismatch(tag, h.type);
            }
            byte[] b = new byte[len];
            bs.get(b);
            return new String(b, charset);
        } else if (isRequire) {
            throw missing(tag);
        }
        return null;
    }

    public String read(String s, int tag, boolean isRequire) {
        String r = readString(tag, isRequire);
        return r != null ? r : s;
    }

    public byte[] read(byte[] l, int tag, boolean isRequire) {
        if (skipToTag(tag)) {
            Head h = readHead();
            switch (h.type) {
                case JceStruct.SIMPLE_LIST: {
                    Head hh = readHead();
                    if (hh.type != JceStruct.BYTE) {
                        throw mismatch(tag, hh.type);
                    }
                    int size = read(0, 0, true);
                    if (size < 0 || size > bs.remaining()) {
                        throw new IllegalStateException("invalid size, tag: " + tag + ", size: " + size);
                    }
                    byte[] b = new byte[size];
                    bs.get(b);
                    return b;
                }
                case JceStruct.LIST: {
                    int size = read(0, 0, true);
                    byte[] b = new byte[size];
                    for (int i = 0; i < size; i++) {
                        b[i] = read(b[0], 0, true);
                    }
                    return b;
                }
                default:
                    throw mismatch(tag, h.type);
            }
        } else if (isRequire) {
            throw missing(tag);
        }
        return null;
    }

    public <K, V> Map<K, V> read(Map<K, V> m, int tag, boolean isRequire) {
        if (skipToTag(tag)) {
            Head h = readHead();
            if (h.type != JceStruct.MAP) {
                throw mismatch(tag, h.type);
            }
            int size = read(0, 0, true);
            Map<K, V> r = new HashMap<>();
            if (size > 0) {
                Map.Entry<K, V> en = m.entrySet().iterator().next();
                for (int i = 0; i < size; i++) {
                    K k = read(en.getKey(), 0, true);
                    V v = read(en.getValue(), 1, true);
                    r.put(k, v);
                }
            }
            return r;
        } else if (isRequire) {
            throw missing(tag);
        }
        return null;
    }

    public <T> List<T> read(List<T> l, int tag, boolean isRequire) {
        if (skipToTag(tag)) {
            Head h = readHead();
            if (h.type != JceStruct.LIST) {
                throw mismatch(tag, h.type);
            }
            int size = read(0, 0, true);
            List<T> r = new ArrayList<>(Math.max(size, 0));
            for (int i = 0; i < size; i++) {
                r.add(read(l.get(0), 0, true));
            }
            return r;
        } else if (isRequire) {
            throw missing(tag);
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public <T> T[] read(T[] l, int tag, boolean isRequire) {
        if (skipToTag(tag)) {
            Head h = readHead();
            if (h.type != JceStruct.LIST) {
                throw mismatch(tag, h.type);
            }
            int size = read(0, 0, true);
            T[] r = (T[]) Array.newInstance(l.getClass().getComponentType(), size);
            for (int i = 0; i < size; i++) {
                r[i] = read(l[0], 0, true);
            }
            return r;
        } else if (isRequire) {
            throw missing(tag);
        }
        return null;
    }

    /** Reads a nested struct into a new instance of the sample's class. */
    public JceStruct read(JceStruct o, int tag, boolean isRequire) {
        return readStruct(o, tag, isRequire, false);
    }

    /**
     * Reads a nested struct; with intoSample the sample itself is filled, otherwise a new
     * instance of its class.
     */
    public JceStruct readStruct(JceStruct o, int tag, boolean isRequire, boolean intoSample) {
        if (skipToTag(tag)) {
            Head h = readHead();
            if (h.type != JceStruct.STRUCT_BEGIN) {
                throw mismatch(tag, h.type);
            }
            JceStruct r = o;
            if (!intoSample) {
                try {
                    r = o.getClass().getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("cannot create " + o.getClass().getName(), e);
                }
            }
            r.readFrom(this);
            skipToStructEnd();
            return r;
        } else if (isRequire) {
            throw missing(tag);
        }
        return null;
    }

    /** Reads a value of the sample's runtime type, as map entries, list elements and packet values are. */
    @SuppressWarnings("unchecked")
    public <T> T read(T o, int tag, boolean isRequire) {
        Object r;
        if (o instanceof Byte) {
            r = read(((Byte) o).byteValue(), tag, isRequire);
        } else if (o instanceof Boolean) {
            r = read(((Boolean) o).booleanValue(), tag, isRequire);
        } else if (o instanceof Short) {
            r = read(((Short) o).shortValue(), tag, isRequire);
        } else if (o instanceof Integer) {
            r = read(((Integer) o).intValue(), tag, isRequire);
        } else if (o instanceof Long) {
            r = read(((Long) o).longValue(), tag, isRequire);
        } else if (o instanceof Float) {
            r = read(((Float) o).floatValue(), tag, isRequire);
        } else if (o instanceof Double) {
            r = read(((Double) o).doubleValue(), tag, isRequire);
        } else if (o instanceof String) {
            r = read((String) o, tag, isRequire);
        } else if (o instanceof Map) {
            r = read((Map<Object, Object>) o, tag, isRequire);
        } else if (o instanceof List) {
            r = read((List<Object>) o, tag, isRequire);
        } else if (o instanceof JceStruct) {
            r = read((JceStruct) o, tag, isRequire);
        } else if (o instanceof byte[]) {
            r = read((byte[]) o, tag, isRequire);
        } else if (o instanceof Object[]) {
            r = read((Object[]) o, tag, isRequire);
        } else {
            throw new IllegalArgumentException("read object error: unsupport type " + (o == null ? "null" : o.getClass()));
        }
        return (T) r;
    }

    public byte readByte(byte c, int tag, boolean isRequire) {
        return read(c, tag, isRequire);
    }

    public short readShort(short n, int tag, boolean isRequire) {
        return read(n, tag, isRequire);
    }

    public int readInt(int n, int tag, boolean isRequire) {
        return read(n, tag, isRequire);
    }

    public long readLong(long n, int tag, boolean isRequire) {
        return read(n, tag, isRequire);
    }

    public byte[] readBytes(byte[] l, int tag, boolean isRequire) {
        return read(l, tag, isRequire);
    }

    public <T> T[] readArray(T[] l, int tag, boolean isRequire) {
        return read(l, tag, isRequire);
    }

    public String[] readStringArray(String[] l, int tag, boolean isRequire) {
        return read(l, tag, isRequire);
    }

    public <K, V> Map<K, V> readMap(Map<K, V> m, int tag, boolean isRequire) {
        return read(m, tag, isRequire);
    }

    public JceStruct readStruct(JceStruct o, int tag, boolean isRequire) {
        return read(o, tag, isRequire);
    }
}
