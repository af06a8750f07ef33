/*
 * Serves an in-memory byte array as a DataSource2. The constructor rejects null, each openStream
 * call wraps the same array in a new stream, and size is the array length.
 */
package data.source;

import com.facebook.common.internal.Preconditions;
import com.facebook.infer.annotation.Nullsafe;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

@Nullsafe(Nullsafe.Mode.STRICT)
public class ByteArrayDataSource implements DataSource2 {
    private final byte[] bytes;

    public ByteArrayDataSource(byte[] bytes) {
        this.bytes = Preconditions.checkNotNull(bytes);
    }

    @Override
    public InputStream openStream() throws IOException {
        return new ByteArrayInputStream(this.bytes);
    }

    @Override
    public byte[] read() {
        return this.bytes;
    }

    @Override
    public long size() {
        return this.bytes.length;
    }
}
