/*
 * Wraps a Picasso RequestCreator in a fluent builder: a static factory picks the source, setters
 * add placeholder, error image and resize, and into, get or setTarget start the load. The first
 * request built in the process creates and installs the Picasso singleton with a memory-sized LRU
 * cache and a CacheDownloader, so later Picasso.with calls use them. The object is also a Picasso
 * Target that forwards prepare, fail and load events to an optional ImageTarget.
 */
package com.velrodor.base.ui.imageloader;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;
import com.velrodor.base.utils.AppUtils;

import java.io.File;
import java.io.IOException;

public final class ImageRequest implements Target {
    private ImageTarget callback;
    /**
     * Volatile so the unlocked check in the constructor sees a singleton setup finished on another
     * thread.
     */
    private static volatile boolean initialized;

    private RequestCreator requestCreator;

    public static ImageRequest ofResource(Context context, int resourceId) {
        ImageRequest request = new ImageRequest(context);
        request.requestCreator = Picasso.with(context).load(resourceId);
        return request;
    }

    public static ImageRequest ofUri(Context context, Uri uri) {
        ImageRequest request = new ImageRequest(context);
        request.requestCreator = Picasso.with(context).load(uri);
        return request;
    }

    public static ImageRequest ofFile(Context context, File file) {
        ImageRequest request = new ImageRequest(context);
        request.requestCreator = Picasso.with(context).load(file);
        return request;
    }

    public static ImageRequest ofString(Context context, String path) {
        ImageRequest request = new ImageRequest(context);
        // A null, empty or whitespace-only path is handed to Picasso as null rather than as the
        // string itself.
        if (path == null || path.trim().length() == 0) {
            request.requestCreator = Picasso.with(context).load((String) null);
        } else {
            request.requestCreator = Picasso.with(context).load(path);
        }
        return request;
    }

    private ImageRequest(Context context) {
        // Double-checked under the class lock because Picasso.setSingletonInstance throws once a
        // singleton exists, so two first requests must not both build one.
        if (!initialized) {
            synchronized (ImageRequest.class) {
                if (!initialized) {
                    Application appContext = AppUtils.getApplication(context);
                    Picasso p = new Picasso.Builder(appContext)
                            .memoryCache(new LruCache(computeMemoryCacheSize(context)))
                            .downloader(new CacheDownloader(appContext))
                            .build();
                    Picasso.setSingletonInstance(p);
                    initialized = true;
                }
            }
        }
    }

    /**
     * 计算分配多大的图片缓存空间
     *
     * @param context app上下文
     * @return 图片缓存空间大小(byte)
     */
    private int computeMemoryCacheSize(Context context) {
        // Takes a seventh of the per-app heap class in MB, capped at 10 MB. For example, a memory
        // class of 64 gives 67108864 / 7 = 9586980 bytes, while 256 gives about 36.6 MB and is cut
        // to 10 MB. Any failure falls back to the 10 MB cap.
        try {
            ActivityManager am = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            // 是否在AndroidManifest.xml开启了: android:largeHeap="true"开关
            boolean largeHeap = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_LARGE_HEAP) != 0;
            // 获取可用内存大小
            int memoryClass = largeHeap ? am.getLargeMemoryClass() : am.getMemoryClass();
            // 占空间1/7
            int size = (int) (1024L * 1024L * memoryClass / 7);
            // 最大占10mb
            return Math.min(size, 10 * 1024 * 1024);
        } catch (Exception e) {
            return 10 * 1024 * 1024;
        }
    }

    /**
     * Each Target callback forwards to the ImageTarget given to setTarget and does nothing when
     * none is set.
     */
    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
        if (callback != null) {
            callback.onPrepareLoad(placeHolderDrawable);
        }
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
        if (callback != null) {
            callback.onLoadFailed(errorDrawable);
        }
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        if (callback != null) {
            callback.onBitmapLoaded(bitmap);
        }
    }

    /**
     * Setters change the shared RequestCreator, so they must be called before into, get or
     * setTarget, which start the load.
     */
    public ImageRequest setPlaceholderRes(int resourceId) {
        requestCreator.placeholder(resourceId);
        return this;
    }

    public ImageRequest setPlaceholderDrawable(Drawable drawable) {
        requestCreator.placeholder(drawable);
        return this;
    }

    /**
     * Loads synchronously on the calling thread; an IOException yields null instead of
     * propagating.
     */
    public Bitmap get() {
        Bitmap bitmap = null;
        try {
            bitmap = requestCreator.get();
        } catch (IOException e) {
        }
        return bitmap;
    }

    public ImageRequest into(ImageView imageView) {
        into(imageView, null);
        return this;
    }

    /**
     * With a null callback the image loads without one; otherwise the ImageLoadCallback is adapted
     * to Picasso's Callback.
     */
    public ImageRequest into(ImageView imageView, final ImageLoadCallback callback) {
        if (callback == null) {
            requestCreator.into(imageView);
        } else {
            requestCreator.into(imageView, new Callback() {
                @Override
                public void onSuccess() {
                    callback.onSuccess();
                }

                @Override
                public void onError() {
                    callback.onError();
                }
            });
        }
        return this;
    }

    /**
     * The target is stored before into(this) because Picasso may call onPrepareLoad, or
     * onBitmapLoaded on a memory-cache hit, during that call. Picasso keeps only a weak reference
     * to a Target, so the caller must keep this request reachable until a callback arrives.
     */
    public ImageRequest setTarget(ImageTarget target) {
        callback = target;
        requestCreator.into(this);
        return this;
    }

    public ImageRequest setErrorRes(int errorResId) {
        requestCreator.error(errorResId);
        return this;
    }

    public ImageRequest setErrorDrawable(Drawable drawable) {
        requestCreator.error(drawable);
        return this;
    }

    /**
     * Resizing is always paired with centerCrop, so the image fills the given width and height and
     * any overflow is cropped.
     */
    public ImageRequest setResize(int targetWidth, int targetHeight) {
        requestCreator.resize(targetWidth, targetHeight).centerCrop();
        return this;
    }
}
