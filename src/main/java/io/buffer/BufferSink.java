/*
 * Declares a sink that can be flushed and asked whether it is still open.
 */
package io.buffer;

public interface BufferSink {
    void flush();

    boolean isOpen();
}
