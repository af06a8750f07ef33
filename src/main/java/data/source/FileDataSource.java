/*
 * Serves a non-null File as a DataSource2. The file is streamed, read whole through
 * Files.toByteArray, or measured with File.length. Equality and hash code pass through to the
 * File, so two sources for equal File objects are interchangeable in sets and maps.
 */
package data.source;

import com.facebook.common.internal.Files;
import com.facebook.common.internal.Preconditions;
import com.facebook.infer.annotation.Nullsafe;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.annotation.Nullable;

@Nullsafe(Nullsafe.Mode.STRICT)
public class FileDataSource implements DataSource2 {
    private final File file;

    private FileDataSource(File file) {
        this.file = Preconditions.checkNotNull(file);
    }

    public static FileDataSource of(File file) {
        return new FileDataSource(file);
    }

    @Nullable
    public static FileDataSource ofNullable(File file) {
        return file != null ? new FileDataSource(file) : null;
    }

    @Override
    public InputStream openStream() throws IOException {
        return new FileInputStream(this.file);
    }

    public File getFile() {
        return this.file;
    }

    @Override
    public boolean equals(@Nullable Object target) {
        if (target == null || !(target instanceof FileDataSource)) {
            return false;
        } else {
            FileDataSource other = (FileDataSource) target;
            return this.file.equals(other.file);
        }
    }

    @Override
    public int hashCode() {
        return this.file.hashCode();
    }

    @Override
    public byte[] read() throws IOException {
        return Files.toByteArray(this.file);
    }

    @Override
    public long size() {
        // File.length gives 0 for a file that does not exist, so an empty file and a missing one
        // report the same size here.
        return this.file.length();
    }
}
