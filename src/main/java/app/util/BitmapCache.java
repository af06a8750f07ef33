/*
 * Keeps bitmaps by string key behind one lazily created instance; get and put go straight to a
 * static MapCache that the constructor builds with the argument 10.
 */
package app.util;

import android.graphics.Bitmap;

/**
 * Bitmap 缓存
 */
public final class BitmapCache {
    public static MapCache<Bitmap> cache;
    public static volatile BitmapCache instance;

    public static BitmapCache getInstance() {
        if (instance == null) {
            synchronized (BitmapCache.class) {
                // The second check runs under the class lock, so two threads that both saw null
                // still create only one instance; volatile lets other threads see the finished
                // object.
                if (instance == null)
                    instance = new BitmapCache();
            }
        }
        return instance;
    }

    public BitmapCache() {
        cache = new MapCache<>(10);
    }

    public Bitmap get(String key) {
        return cache.get(key);
    }

    public void put(String key, Bitmap bitmap) {
        cache.put(key, bitmap);
    }

}
