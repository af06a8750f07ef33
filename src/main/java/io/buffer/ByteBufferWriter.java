/*
 * Extends that sink with a write that takes a ByteBuffer and may throw IOException.
 */
package io.buffer;

import java.io.IOException;
import java.nio.ByteBuffer;

public interface ByteBufferWriter extends BufferSink {
    void write(ByteBuffer byteBuffer) throws IOException;
}
