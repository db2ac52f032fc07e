/*
 * A counting layer wraps the sink OkHttp passes to writeTo, the wrapped body writes through it,
 * and the listener gets the running total and the total length for each chunk that passes.
 */
package com.galveto.lgbtmessenger.util;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * Sends the wrapped body unchanged and reports the bytes written so far after every write.
 */
public class CountingRequestBody extends RequestBody {

    public interface Listener {
        void onRequestProgress(long bytesWritten, long contentLength);
    }

    private final RequestBody delegate;
    private final Listener listener;

    public CountingRequestBody(RequestBody delegate, Listener listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() {
        try {
            return delegate.contentLength();
        } catch (IOException e) {
            // An unreadable length becomes -1, OkHttp's value for unknown, and the listener then
            // gets -1 as the total.
            return -1;
        }
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        BufferedSink countingSink = Okio.buffer(new CountingSink(sink));
        delegate.writeTo(countingSink);
        // The buffer still holds the last bytes written, and flushing pushes them through the
        // counter so the final total is reported.
        countingSink.flush();
    }

    private final class CountingSink extends ForwardingSink {

        /**
         * Each writeTo builds a new sink, so a repeated write counts again from zero.
         */
        private long bytesWritten = 0;

        CountingSink(Sink delegate) {
            super(delegate);
        }

        @Override
        public void write(Buffer source, long byteCount) throws IOException {
            super.write(source, byteCount);
            bytesWritten += byteCount;
            listener.onRequestProgress(bytesWritten, contentLength());
        }
    }
}
