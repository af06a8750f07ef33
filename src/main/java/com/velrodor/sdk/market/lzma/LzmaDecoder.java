package com.velrodor.sdk.market.lzma;

import org.tukaani.xz.LZMAInputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Unpacks the LZMA bodies (compress type 103) of market packets: the classic .lzma layout, a
 * 13-byte header (properties, dictionary size, uncompressed size) then the stream.
 */
public final class LzmaDecoder {

    public static byte[] decode(byte[] data) throws IOException {
        if (data == null) {
            return null;
        }
        try (LZMAInputStream in = new LZMAInputStream(new ByteArrayInputStream(data))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream(data.length * 4);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }
}
