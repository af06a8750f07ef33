package com.zenbenia.data.util;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

/**
 * Reads the fixed-width little-endian records that ObjectToByteUtil writes, field by field.
 */
public class ParseUtil {

    private final ByteBuffer buffer;

    private ParseUtil(byte[] bytes) {
        buffer = ByteBuffer.wrap(bytes);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
    }

    public static ParseUtil wrap(byte[] bytes) {
        return new ParseUtil(bytes);
    }

    /**
     * A string field of len bytes; the text ends at the first zero byte.
     */
    public String getString(int len) {
        byte[] field = new byte[len];
        buffer.get(field);
        int end = 0;
        while (end < len && field[end] != 0) {
            end++;
        }
        return new String(field, 0, end, Charset.defaultCharset());
    }

    public char getChar() {
        return (char) (buffer.get() & 0xFF);
    }

    public int getUnsignedShort() {
        return buffer.getShort() & 0xFFFF;
    }

    public int getInt() {
        return buffer.getInt();
    }

    public float getFloat() {
        return buffer.getFloat();
    }

    public double getDouble() {
        return buffer.getDouble();
    }
}
