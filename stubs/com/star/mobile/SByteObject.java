package com.star.mobile;

/*
 * Stand-in for the Esunny trading API's native bridge (com.star.mobile, a JNI library that no
 * registry serves): a batch of fixed-length records as the native side hands it to Java.
 */
public class SByteObject {

    private final int num;
    private final int len;
    private final byte[] data;

    public SByteObject(int num, int len, byte[] data) {
        this.num = num;
        this.len = len;
        this.data = data;
    }

    /** Number of records. */
    public int getNum() {
        return num;
    }

    /** Length of one record in bytes. */
    public int getLen() {
        return len;
    }

    /** The records back to back. */
    public byte[] getData() {
        return data;
    }
}
