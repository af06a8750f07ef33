/*
 * Wraps an OkHttp response body so reading it reports progress to a ProgressListener. source()
 * wraps the delegate's source once in a ForwardingSource that counts bytes on every read and calls
 * onProgress. Length and type come straight from the delegate.
 */
package com.talladex.base.http.progress;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class ProgressResponseBody extends ResponseBody {

    private final ResponseBody delegate;
    private final ProgressListener listener;
    private BufferedSource bufferedSource;

    public ProgressResponseBody(ResponseBody responseBody,
                                ProgressListener progressListener) {
        this.delegate = responseBody;
        this.listener = progressListener;
    }

    private Source wrapSource(Source source) {
        return new ForwardingSource(source) {
            long totalBytesRead = 0L;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // read() returns the number of bytes read, or -1 if this source is exhausted.
                totalBytesRead += bytesRead != -1 ? bytesRead : 0;

                // Called on every read, including the final one that returns -1 and sets done. An
                // unknown length of -1 reports a total of 0 KB, since -1 / 1024 truncates to 0.
                listener.onProgress((int) (delegate.contentLength() / 1024),
                        (int) (totalBytesRead / 1024),
                        bytesRead == -1);
                return bytesRead;
            }
        };
    }

    @Override
    public BufferedSource source() {
        // Cached, so every caller shares one wrapped source and one running byte count.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(wrapSource(delegate.source()));
        }
        return bufferedSource;
    }

    @Override
    public long contentLength() {
        return delegate.contentLength();
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }
}
