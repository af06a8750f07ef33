package com.velrodor.taf.util;

/**
 * Hex and string helpers of the TAF runtime.
 */
public final class CodecUtil {
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private CodecUtil() {
    }

    public static String toHexString(byte[] data) {
        if (data == null) {
            return "";
        }
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            out[i * 2] = HEX[(data[i] >> 4) & 0xF];
            out[i * 2 + 1] = HEX[data[i] & 0xF];
        }
        return new String(out);
    }

    /** Null-safe: false when either is null. */
    public static boolean startsWith(String s, String prefix) {
        return s != null && prefix != null && s.startsWith(prefix);
    }
}
