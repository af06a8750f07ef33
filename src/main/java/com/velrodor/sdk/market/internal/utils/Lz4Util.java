/*
 * Expands one LZ4 block into a new byte array of exactly the decoded size, using the fastest LZ4
 * implementation available and a 5 MiB cap on output. Null input gives null, as does a result that
 * is not positive. Each call logs the two sizes and the time taken.
 */
package com.velrodor.sdk.market.internal.utils;

import android.util.Log;

import java.util.Arrays;

import net.jpountz.lz4.LZ4Factory;
import net.jpountz.lz4.LZ4SafeDecompressor;

/**
 * lz4解压缩辅助类
 */
public final class Lz4Util {

    private static final int MAX_DECOMPRESSED_SIZE = 5 * 1024 * 1024;  // 最大解包内存：5M

    /**
     * lz4解压缩
     *
     * @param data 待解压缩的数据
     * @return 解压缩得到的数据
     */
    public static byte[] decompress(byte[] data) {
        if (data == null) {
            return null;
        }
        long time = System.currentTimeMillis();
        LZ4Factory factory = LZ4Factory.fastestInstance();
        int compressedLength = data.length;
        LZ4SafeDecompressor decompressor = factory.safeDecompressor();
        // A fresh 5 MiB scratch buffer is allocated on every call, and output that would not fit
        // in it cannot be decoded here.
        byte[] temp = new byte[MAX_DECOMPRESSED_SIZE];
        int decompressedLength = decompressor.decompress(data, 0, compressedLength, temp, 0);
        if (decompressedLength > 0) {
            // The result is trimmed to the decoded length, so a block that expands to 8,000 bytes
            // returns an 8,000-byte array rather than 5 MiB.
            byte[] output = Arrays.copyOfRange(temp, 0, decompressedLength);
            Log.d("UPMarketLZ4Util", "decompressedLength:" + decompressedLength + ", compressedLength:" + compressedLength
                    + " , cost time:" + (System.currentTimeMillis() - time));
            return output;
        } else {
            Log.d("UPMarketLZ4Util", "decode failed, ret:" + decompressedLength);
            return null;
        }
    }
}
