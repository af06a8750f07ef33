package com.velrodor.taf.http;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a url into a file on its own thread. The state and progress (0-100) can be polled;
 * the callback, when given, is told on the main thread.
 */
public final class DownloadTask {
    public static final int STATE_IDLE = 0;
    public static final int STATE_RUNNING = 1;
    public static final int STATE_FINISHED = 2;
    public static final int STATE_FAILED = 3;

    public interface Callback {
        void onDownloadComplete(DownloadTask task);

        void onDownloadProgress(DownloadTask task, int progress);

        void onDownloadFailed(DownloadTask task, Exception e);
    }

    private final String url;
    private final File file;
    private final Callback callback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile int state = STATE_IDLE;
    private volatile int progress;
    private volatile boolean cancelled;

    public DownloadTask(String url, File file, Callback callback) {
        this.url = url;
        this.file = file;
        this.callback = callback;
    }

    public void start() {
        state = STATE_RUNNING;
        new Thread(this::download, "TAFDownload").start();
    }

    public void cancel() {
        cancelled = true;
    }

    public int getState() {
        return state;
    }

    public int getProgress() {
        return progress;
    }

    public File getFile() {
        return file;
    }

    private void download() {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(HttpRequestBuilder.DEFAULT_TIMEOUT);
            conn.setReadTimeout(HttpRequestBuilder.DEFAULT_TIMEOUT);
            if (conn.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            long total = conn.getContentLengthLong();
            long done = 0;
            try (InputStream is = conn.getInputStream(); OutputStream os = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = is.read(buf)) > 0) {
                    if (cancelled) {
                        throw new IOException("cancelled");
                    }
                    os.write(buf, 0, n);
                    done += n;
                    if (total > 0) {
                        final int p = (int) (done * 100 / total);
                        if (p != progress) {
                            progress = p;
                            tell(() -> callback.onDownloadProgress(this, p));
                        }
                    }
                }
            }
            progress = 100;
            state = STATE_FINISHED;
            tell(() -> callback.onDownloadComplete(this));
        } catch (IOException | RuntimeException e) {
            state = STATE_FAILED;
            tell(() -> callback.onDownloadFailed(this, e));
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void tell(Runnable r) {
        if (callback != null) {
            mainHandler.post(r);
        }
    }
}
