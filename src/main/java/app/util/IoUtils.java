package app.util;

import android.database.Cursor;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;

/**
 * IoUtils
 */
public class IoUtils {

    /** 读取文本文件到字符串缓冲的最大数量 */
    private static final int BUFFER_SIZE = 1024;

    /** 字符集 */
    private static final String DEFAULT_CHARSET = "UTF-8";

    /**
     * 关闭 IO 的安全方式。实现了 Closeable 接口的类都可关闭。
     *
     * @param closeable 可关闭对象。
     */
    public static void closeQuietly(Closeable closeable) {
        // Catches every Throwable, Errors included, and only prints it, so a failed close never
        // reaches the caller. Null is ignored.
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭 SQL 查询返回的数据库游标的安全方式。
     *
     * @param cursor 数据库游标。
     */
    public static void closeCursor(Cursor cursor) {
        try {
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 递归删除文件夹。
     *
     * @param fileOrDirectory 文件夹或文件的抽象路径名。
     * @return 文件夹或文件是否删除成功。
     */
    public static boolean deleteRecursively(File fileOrDirectory) {
        // A null or missing path counts as already deleted.
        if (fileOrDirectory == null || !fileOrDirectory.exists()) {
            return true;
        }
        if (fileOrDirectory.isFile()) {
            return fileOrDirectory.delete();
        }
        // listFiles returns null when the directory can't be read. The children are then skipped
        // and the final delete decides the result.
        final File[] files = fileOrDirectory.listFiles();
        if (files != null) {
            for (File child : files) {
                deleteRecursively(child);
            }
        }
        // Child results are ignored, and any child left behind makes this delete, and so the
        // return value, false.
        return fileOrDirectory.delete();
    }

    /**
     * 将输入流复制到输出流。<br>
     * 注意：它不会关闭流。
     *
     * @param in 输入流。
     * @param out 输出流。
     * @throws IOException
     */
    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        // Buffered streams are used as they are. Other streams get a wrapper that is never closed,
        // which leaves the caller's stream open.
        InputStream input = in instanceof BufferedInputStream ? in : new BufferedInputStream(in);
        OutputStream output = out instanceof BufferedOutputStream ? out : new BufferedOutputStream(out);
        byte[] buffer = new byte[BUFFER_SIZE];
        int n;
        while ((n = input.read(buffer)) != -1) {
            output.write(buffer, 0, n);
        }
        // Needed because the buffered wrapper may still hold the last bytes.
        output.flush();
    }

    /**
     * 将输入流读取为字节数组。<br>
     * 注意：它不会关闭流。
     *
     * @param in 输入流。
     * @return 读取的字节数组。
     * @throws IOException
     */
    public static byte[] readBytes(InputStream in) throws IOException {
        InputStream input = in instanceof BufferedInputStream ? in : new BufferedInputStream(in);
        ByteArrayOutputStream output = null;
        try {
            output = new ByteArrayOutputStream();
            byte[] buffer = new byte[BUFFER_SIZE];
            int n;
            while ((n = input.read(buffer)) != -1) {
                output.write(buffer, 0, n);
            }
            return output.toByteArray();
        } finally {
            closeQuietly(output);
        }
    }

    /**
     * 将输入流读取为字节数组。<br>
     * 注意：它不会关闭流。
     *
     * @param in 输入流。
     * @param pos 数据流位置。
     * @param limit 限制数量。
     * @return 读取的字节数组。
     * @throws IOException
     */
    public static byte[] readRange(InputStream in, long pos, long limit) throws IOException {
        ByteArrayOutputStream output = null;
        try {
            // pos counts from the stream's current position, not from its start.
            if(pos > 0){
                long remaining = pos;
                while (remaining > 0) {
                    long count = in.skip(remaining);
                    // skip may move fewer bytes than asked. Zero or less means no progress, so the
                    // loop stops instead of spinning at the end of the stream.
                    if (count <= 0) {
                        break;
                    }
                    remaining -= count;
                }
            }
            output = new ByteArrayOutputStream();
            // One read call per byte; the result holds at most limit bytes and ends where the stream ends.
            for (int i = 0; i < limit; i++) {
                int b = in.read();
                if (b == -1) {
                    break;
                }
                output.write(b);
            }
            return output.toByteArray();
        } finally {
            closeQuietly(output);
        }
    }

    /**
     * 将输入流读取为字符串。<br>
     * 注意：它不会关闭流。
     *
     * @param in 输入流。
     * @return 读取的字符串。
     * @throws IOException
     */
    public static String readString(InputStream in) throws IOException {
        return readStringCharset(in, DEFAULT_CHARSET);
    }

    /**
     * 将输入流读取为字符串。<br>
     * 注意：它不会关闭流。
     *
     * @param in 输入流。
     * @param charset 字符集。
     * @return 读取的字符串。
     * @throws IOException
     */
    public static String readStringCharset(InputStream in, String charset) throws IOException {
        
        // A null or empty charset falls back to UTF-8. An unknown name makes InputStreamReader
        // throw UnsupportedEncodingException.
        charset = TextUtils.isEmpty(charset) ? DEFAULT_CHARSET : charset;
        InputStream input = in instanceof BufferedInputStream ? in : new BufferedInputStream(in);
        
        Reader reader = new InputStreamReader(input, charset);
        StringBuilder builder = new StringBuilder();
        char[] buffer = new char[BUFFER_SIZE];
        for (int len; (len = reader.read(buffer)) >= 0;) {
            builder.append(buffer, 0, len);
        }
        // Leading and trailing whitespace is dropped from the result.
        return builder.toString().trim();
    }

    /**
     * 将字符串写入输出流。<br>
     * 注意：它不会关闭流。
     *
     * @param out 输出流。
     * @param contents 写入的字符串
     * @throws IOException
     */
    public static void writeString(OutputStream out, String contents) throws IOException {
        writeStringCharset(out, contents, DEFAULT_CHARSET);
    }
    
    /**
     * 将字符串写入输出流。<br>
     * 注意：它不会关闭流。
     *
     * @param out 输出流。
     * @param contents 写入的字符串
     * @param charset 字符集
     * @throws IOException
     */
    public static void writeStringCharset(OutputStream out, String contents, String charset) throws IOException {
        charset = TextUtils.isEmpty(charset) ? DEFAULT_CHARSET : charset;
        // The writer is flushed but not closed, since closing it would also close out.
        Writer writer = new OutputStreamWriter(out, charset);
        writer.write(contents);
        writer.flush();
    }

}
