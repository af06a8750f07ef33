package com.velrodor.taf.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

/**
 * Reads UTF-8 lines from a RandomAccessFile from its current position, through a buffer.
 */
public final class LineReader {
    private final RandomAccessFile file;
    private final byte[] buffer;
    private int pos;
    private int end;

    public LineReader(RandomAccessFile file, int bufferSize) {
        this.file = file;
        this.buffer = new byte[bufferSize];
    }

    /** The next line without its line break; null at the end of the file. */
    public String readLine() throws IOException {
        ByteArrayOutputStream line = null;
        while (true) {
            if (pos >= end) {
                end = file.read(buffer, 0, buffer.length);
                pos = 0;
                if (end <= 0) {
                    end = 0;
                    return line == null ? null : toLine(line);
                }
            }
            if (line == null) {
                line = new ByteArrayOutputStream();
            }
            int start = pos;
            while (pos < end && buffer[pos] != '\n') {
                pos++;
            }
            line.write(buffer, start, pos - start);
            if (pos < end) {
                pos++;
                return toLine(line);
            }
        }
    }

    private static String toLine(ByteArrayOutputStream line) {
        String s = new String(line.toByteArray(), StandardCharsets.UTF_8);
        return s.endsWith("\r") ? s.substring(0, s.length() - 1) : s;
    }
}
