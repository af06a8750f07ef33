package app.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Files of the app's private storage: log and crash files, and text appended to them.
 */
public final class AppStorage {
    private AppStorage() {
    }

    /** The folder name under the app's files folder, created if absent. */
    public static File getSubDir(Context context, String name) {
        File dir = new File(context.getFilesDir(), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** A file directly in the app's files folder. */
    public static File getFile(Context context, String name) {
        return new File(context.getFilesDir(), name);
    }

    /** A file in the log folder, the one {@link log.LogcatOutput} names. */
    public static File getLogFile(Context context, String name) {
        return new File(getSubDir(context, "/log"), name);
    }

    /**
     * Writes the text as UTF-8, after the file's content when append is set; creates missing
     * folders. Failures are printed, not thrown, as a log write must not break its caller.
     */
    public static void writeToFile(String path, String content, boolean append) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file, append);
            IoUtils.writeString(out, content);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(out);
        }
    }

    /** The URL as a file-name-safe string. */
    public static String encode(String url) {
        try {
            return URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(url.hashCode());
        }
    }
}
