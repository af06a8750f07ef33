package com.velrodor.base.toolbox;

import com.velrodor.taf.wup.jce.JceStruct;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * One JCE struct kept in a file: written whole, read back into a given instance.
 */
public class FileCache<T extends JceStruct> {
    private final File file;

    public FileCache(File dir, String name) {
        this.file = new File(dir, name);
    }

    /** Replaces the file with the struct's bytes; false when the write failed. */
    public synchronized boolean write(T data) {
        File tmp = new File(file.getPath() + ".tmp");
        try (FileOutputStream out = new FileOutputStream(tmp)) {
            out.write(data.toByteArray());
        } catch (IOException e) {
            tmp.delete();
            return false;
        }
        return tmp.renameTo(file);
    }

    /** Reads the file into {@code data}; null when there is no file or it can't be read. */
    public synchronized T read(T data) {
        if (!file.exists()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
            data.readFromBytes(bytes.toByteArray());
            return data;
        } catch (Exception e) {
            return null;
        }
    }

    public boolean save(T data) {
        return write(data);
    }

    public T load(T data) {
        return read(data);
    }
}
