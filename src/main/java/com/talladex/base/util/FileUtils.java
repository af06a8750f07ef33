/*
 * Static file helpers with no shared state. They read a file into bytes, create directories, build
 * paths under the app's external files directory, take a file name from a path and check
 * existence. They also turn a file or content Uri into a path and read or write a private internal
 * file. The directory constants are relative paths starting with "/", the form getExternalPath
 * requires.
 */
package com.talladex.base.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {
    private static final String TAG = "q";
    private static final String ROOT_DIR = "/TALLADEX/";
    private static final String MESSAGE_DIR = ROOT_DIR + "message/";
    private static final String IMAGE_DIR = MESSAGE_DIR + "image/";
    private static final String VOICE_DIR = MESSAGE_DIR + "voice/";
    public static final String AD_IMAGE_DIR = ROOT_DIR + "ad_image/";
    /**
     * Reads the whole file in 1 KiB chunks. An empty file yields an empty array, and a missing
     * file or read error yields null after printing the stack trace.
     */
    public static byte[] readBytes(File file) {

        try {
            FileInputStream is = new FileInputStream(file);
            ByteArrayOutputStream fos = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n = 0;

            try {
                while( ( n = is.read( buf ) ) != -1 ) { //读取文件内容
                    fos.write(buf, 0, n); //将读取到的数组写入产出流
                }
            } finally {
                is.close();
            }
            fos.close();
            return fos.toByteArray();  //获取内容到 byte[] 中，结束

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * make a directory if it has not existed
     *
     * @param dir dir name
     * @return return the input dir name
     */
    public static String ensureDir(String dir) {
        // Empty or null input returns "" without touching the file system; otherwise dir is
        // returned whether or not mkdirs succeeded.
        if (TextUtils.isEmpty(dir)) {
            return "";
        }

        File f = new File(dir);

        if (!f.exists()) {
            f.mkdirs();
        }

        return dir;
    }

    /**
     * Get file path from external files directory
     */
    public static String getExternalPath(Context context, String filePath){
        // The path is joined by plain concatenation, so filePath must start with "/", e.g.
        // "/TALLADEX/ad_image/a.png". Only the parent directories are created, not the file itself.
        String absPath = context.getExternalFilesDir(null) + filePath;

        File file = new File(absPath);
        if(!file.getParentFile().exists()){
            file.getParentFile().mkdirs();
        }
        return absPath;
    }

    /**
     * get file name from file absolute path
     */
    public static String getFileName(String filePath){
        // Takes the piece after the last "/", e.g. "/a/b/c.png" gives "c.png"; a name with no
        // slash is returned whole.
        String[] temp = filePath.split("/");
        return temp[temp.length - 1];
    }

    public static boolean fileExists(String filePath){
        if(filePath != null) {
            try {
                File file = new File(filePath);
                // Only an existing regular file counts; a directory gives false.
                return file.isFile() && file.exists();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    public static String getPathFromUri(Context context, Uri uri) {
        if(uri == null )
            return null;
        String path = null;
        // A missing or file scheme uses the Uri path as is, and content Uris are looked up through
        // MediaStore's DATA column. Any other scheme, no row, or no such column gives null.
        String scheme = uri.getScheme();
        if(scheme == null )
            path =  uri.getPath();
        else if(ContentResolver.SCHEME_FILE.equalsIgnoreCase(scheme))
            path = uri.getPath();
        else if(ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null);
            if( null != cursor ) {
                if (cursor.moveToFirst()) {
                    int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (idx > -1)
                        path = cursor.getString(idx);
                }
                cursor.close();
            }
        }
        return path;
    }

    public static String readInternalFile(Context context, String path) {
        String ret = "";
        try {
            FileInputStream in = context.openFileInput(path);
            int ch = 0;
            try {
                // Each byte becomes one char of the same value, 0 to 255, so multi-byte characters
                // are not decoded.
                while( (ch = in.read()) != -1) {
                    ret += Character.toString((char) ch);
                }
            } finally {
                in.close();
            }
            return ret;
        } catch (Exception e) {
            // Returns whatever was read before the failure, or "" if opening failed.
            e.printStackTrace();
        }
        return ret;
    }

    public static boolean writeInternalFile(Context context, byte[] data, String path) {
        try {
            // MODE_PRIVATE replaces any existing content of the file; any exception gives false.
            FileOutputStream os = context.openFileOutput(path, Context.MODE_PRIVATE);
            try {
                os.write(data);
            } finally {
                os.close();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
