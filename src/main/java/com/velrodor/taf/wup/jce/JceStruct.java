package com.velrodor.taf.wup.jce;

/**
 * Base of every JCE struct: a struct writes its fields as tagged values into a JceOutputStream and
 * reads them back from a JceInputStream. Top-level structs are written bare; nested ones are framed
 * by STRUCT_BEGIN and STRUCT_END heads.
 */
public abstract class JceStruct {
    public static final byte BYTE = 0;
    public static final byte SHORT = 1;
    public static final byte INT = 2;
    public static final byte LONG = 3;
    public static final byte FLOAT = 4;
    public static final byte DOUBLE = 5;
    public static final byte STRING1 = 6;
    public static final byte STRING4 = 7;
    public static final byte MAP = 8;
    public static final byte LIST = 9;
    public static final byte STRUCT_BEGIN = 10;
    public static final byte STRUCT_END = 11;
    public static final byte ZERO_TAG = 12;
    public static final byte SIMPLE_LIST = 13;

    /**
     * Double precision of this struct, handed to the stream before writing (setDoublePrecision /
     * beginWrite) and taken back from it after reading (getDoublePrecision / endRead). It travels
     * with the stream, not on the wire.
     */
    public int _jce_double_precision_ = 0;

    public abstract void writeTo(JceOutputStream os);

    public abstract void readFrom(JceInputStream is);

    public void display(StringBuilder sb, int level) {
    }

    public byte[] toByteArray() {
        JceOutputStream os = new JceOutputStream();
        writeTo(os);
        return os.toByteArray();
    }

    public void readFromBytes(byte[] bytes) {
        readFrom(new JceInputStream(bytes));
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        display(sb, 0);
        return sb.toString();
    }
}
