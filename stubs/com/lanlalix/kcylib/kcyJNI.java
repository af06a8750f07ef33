package com.lanlalix.kcylib;

import android.util.Base64;

import java.util.HashMap;
import java.util.Map;

/*
 * Stand-in for the kcy native libraries (libkcy, libkcy_wrap: a vendor's encryption for the
 * device-information record, reached through this JNI class; no registry serves them). Native int
 * cells become entries of a table, and without the vendor's keys the record is only encoded
 * (Base64), not encrypted.
 */
public class kcyJNI {

    private static final Map<Long, int[]> cells = new HashMap<>();
    private static long nextPointer = 1;

    /** A new int cell holding value; its handle, never 0. */
    public static synchronized long copy_intp(int value) {
        long pointer = nextPointer++;
        cells.put(pointer, new int[] {value});
        return pointer;
    }

    public static synchronized int intp_value(long pointer) {
        return cells.get(pointer)[0];
    }

    /**
     * Encodes the first messageLen bytes of message into retbuf and writes the encoded length into
     * the cell outLength.
     *
     * @return 0, or -1 when retbuf is too small (the cell then holds 0)
     */
    public static synchronized int KCY_EncryptEncode2Comb(String keyType, byte[] message, int messageLen, byte[] retbuf,
            long outLength) {
        byte[] input = new byte[Math.min(messageLen, message.length)];
        System.arraycopy(message, 0, input, 0, input.length);
        byte[] encoded = Base64.encode(input, Base64.NO_WRAP);
        if (encoded.length > retbuf.length) {
            cells.get(outLength)[0] = 0;
            return -1;
        }
        System.arraycopy(encoded, 0, retbuf, 0, encoded.length);
        cells.get(outLength)[0] = encoded.length;
        return 0;
    }
}
