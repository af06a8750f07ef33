/*
 * Wraps an OkHttp request body so each chunk written out is counted and reported to a
 * ProgressListener. writeTo routes the delegate's output through a CountingSink, which forwards
 * the bytes and then calls onProgress with totals in kilobytes.
 */
package com.talladex.base.http.progress;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class ProgressRequestBody extends RequestBody {

    protected RequestBody delegate;
    protected ProgressListener listener;
    protected CountingSink countingSink;

    public ProgressRequestBody(RequestBody delegate, ProgressListener listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    @Override
    public long contentLength() {
        try {
            // An IOException yields -1 for an unknown length, and then the done flag below never
            // becomes true.
            return delegate.contentLength();
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        }
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // A new counting sink for each writeTo call restarts the count if the body is written
        // again.
        countingSink = new CountingSink(sink);
        BufferedSink bufferedSink = Okio.buffer(countingSink);
        delegate.writeTo(bufferedSink);
        // Flushing pushes the buffered tail through the counting sink; without it the last bytes
        // and the final progress call would not reach it.
        bufferedSink.flush();
    }

    protected final class CountingSink extends ForwardingSink {
        private long bytesWritten = 0;

        public CountingSink(Sink delegate) {
            super(delegate);
        }

        @Override
        public void write(Buffer source, long byteCount) throws IOException {
            super.write(source, byteCount);
            bytesWritten += byteCount;
            // Integer division truncates, so a 1500-byte body reports a total of 1 KB. done is
            // true only when the bytes written equal contentLength().
            listener.onProgress((int) (contentLength() / 1024),
                    (int) (bytesWritten / 1024),
                    contentLength() == bytesWritten);
        }
    }
}
