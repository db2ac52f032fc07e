/*
 * Streams a file as an OkHttp request body and reports upload progress through UploadCallbacks.
 * writeTo copies the file in 2048-byte chunks and, after each chunk, posts the running percentage
 * to the main thread; it then posts onFinish, or posts onError and rethrows when reading or
 * writing fails. Callbacks always run on the main looper, whichever thread OkHttp writes on.
 */
package com.galveto.lgbtmessenger.rest;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * A file upload body that reports its progress in percent on the main thread while it is
 * written, then onFinish; onError when the file cannot be read.
 */
public class ProgressRequestBody extends RequestBody {

    private static final int BUFFER_SIZE = 2048;

    public interface UploadCallbacks {
        void onProgressUpdate(int percentage);

        void onError();

        void onFinish();
    }

    private final File mFile;
    private final String mMimeType;
    private final UploadCallbacks mListener;
    /**
     * Bound to the main looper, so every listener call is queued for the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public ProgressRequestBody(File file, String mimeType, UploadCallbacks listener) {
        mFile = file;
        mMimeType = mimeType;
        mListener = listener;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse(mMimeType);
    }

    @Override
    public long contentLength() {
        return mFile.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long fileLength = mFile.length();
        byte[] buffer = new byte[BUFFER_SIZE];
        long uploaded = 0;
        // try-with-resources closes the stream on both the normal and the failing path.
        try (FileInputStream in = new FileInputStream(mFile)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                sink.write(buffer, 0, read);
                uploaded += read;
                // 100 * uploaded is computed in long, so large files do not overflow. For example,
                // a 10000-byte file gives 20 after the first 2048-byte chunk and 100 after the
                // last one.
                int percentage = fileLength == 0 ? 100 : (int) (100 * uploaded / fileLength);
                mHandler.post(() -> mListener.onProgressUpdate(percentage));
            }
        } catch (IOException e) {
            mHandler.post(mListener::onError);
            // Rethrown so OkHttp still fails the call; onFinish is not posted in that case.
            throw e;
        }
        mHandler.post(mListener::onFinish);
    }
}
