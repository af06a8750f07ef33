/*
 * Supplies image bytes to Picasso by fetching each URI through the shared TafHttpClient, after
 * making sure a process-wide HttpResponseCache is installed on the first load. The cache lives in
 * an up-image-cache folder under the app cache directory and is sized from the disk that holds it.
 * It is closed when Picasso shuts the downloader down. Install and close share one static cache
 * reference and one lock.
 */
package com.velrodor.base.ui.imageloader;

import android.content.Context;
import android.net.Uri;
import android.net.http.HttpResponseCache;
import android.os.Build;
import android.os.StatFs;

import com.squareup.picasso.Downloader;
import com.velrodor.taf.http.HttpRequestBuilder;
import com.velrodor.taf.http.TafHttpClient;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;

/**
 * Picasso缓存下载类
 *
 */
class CacheDownloader implements Downloader {
    private final Context context;
    private final TafHttpClient httpClient;
    /**
     * One response cache shared by every instance. Install and close happen under sCacheLock.
     */
    private static HttpResponseCache sResponseCache;

    CacheDownloader(Context context) {
        this.context = context;
        this.httpClient = TafHttpClient.getInstance();
    }

    /**
     * Sizes the disk cache at one fiftieth of the filesystem's total bytes (block count times
     * block size), then clamps it to 5–50 MB. A 16 GB volume gives about 328 MB, cut to 50 MB. A
     * 100 MB volume gives 2 MB, raised to 5 MB. If StatFs rejects the path, the 5 MB starting
     * value stands.
     */
    private static long computeCacheSize(File dir) {
        long size = 5242880L;
        try {
            StatFs statFs = new StatFs(dir.getAbsolutePath());
            long availableBytes = (long) statFs.getBlockCount() * statFs.getBlockSize();
            size = availableBytes / 50;
        } catch (IllegalArgumentException ignored) {
        }

        return Math.max(Math.min(size, 50 * 1024 * 1024), 5 * 1024 * 1024);
    }

    private static void closeCache() {
        // Below API 14 no cache is ever installed, so there is nothing to close; any error thrown
        // by close is swallowed.
        if (Build.VERSION.SDK_INT >= 14) {
            if (sResponseCache != null) {
                try {
                    synchronized (sCacheLock) {
                        sResponseCache.close();
                    }
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Lock for installing and closing sResponseCache.
     */
    private static final Object sCacheLock = new Object();


    private static File createCacheDir(Context context) {
        File cache = new File(context.getApplicationContext().getCacheDir(), "up-image-cache");
        if (!cache.exists()) {
            cache.mkdirs();
        }
        return cache;
    }

    /**
     * Double-checked, so only the first load takes the lock. An HttpResponseCache already
     * installed in the process is reused rather than installing a second one. Any failure leaves
     * sResponseCache null, and loading goes on without it.
     */
    private static void installCache(Context context) {
        if (Build.VERSION.SDK_INT >= 14) {
            if (sResponseCache == null) {
                try {
                    synchronized (sCacheLock) {
                        if (sResponseCache == null) {
                            File cacheDir = createCacheDir(context);
                            sResponseCache = HttpResponseCache.getInstalled();
                            if (sResponseCache == null) {
                                sResponseCache = HttpResponseCache.install(cacheDir, computeCacheSize(cacheDir));
                            }
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        }
    }

    @Override
    public Response load(Uri uri, int networkPolicy)
            throws IOException {
        // Runs on every load; once a cache is installed it returns at the unlocked null check
        // without taking the lock.
        installCache(context);
        // The whole body is read into memory, so its exact length is passed on as the content
        // length, and the response is marked as not coming from the local cache.
        byte[] data = httpClient.execute(HttpRequestBuilder.create(uri.toString())).getBody();
        return new Response(new ByteArrayInputStream(data), false, data.length);
    }

    @Override
    public void shutdown() {
        closeCache();
    }
}
