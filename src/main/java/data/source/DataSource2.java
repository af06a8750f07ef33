/*
 * The contract for a byte source: open a stream, read every byte, or report the length.
 */
package data.source;

import com.facebook.infer.annotation.Nullsafe;

import java.io.IOException;
import java.io.InputStream;

@Nullsafe(Nullsafe.Mode.STRICT)
public interface DataSource2 {
    InputStream openStream() throws IOException;

    byte[] read() throws IOException;

    long size();
}
