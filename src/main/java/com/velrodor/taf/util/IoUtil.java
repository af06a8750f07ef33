package com.velrodor.taf.util;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Small-file helpers of the TAF runtime; failures give null or false, never a throw.
 */
public final class IoUtil {
    private IoUtil() {
    }

    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
                // Ignored
            }
        }
    }

    /** The file's bytes; null when it is missing, unreadable or longer than maxSize. */
    public static byte[] readFile(File file, int maxSize) {
        if (file == null || !file.isFile() || file.length() > maxSize) {
            return null;
        }
        InputStream is = null;
        try {
            is = new FileInputStream(file);
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            int n;
            while (off < data.length && (n = is.read(data, off, data.length - off)) > 0) {
                off += n;
            }
            return off == data.length ? data : null;
        } catch (IOException e) {
            return null;
        } finally {
            closeQuietly(is);
        }
    }

    public static boolean writeFile(byte[] data, File file) {
        if (data == null || file == null) {
            return false;
        }
        OutputStream os = null;
        try {
            os = new FileOutputStream(file);
            os.write(data);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            closeQuietly(os);
        }
    }
}
