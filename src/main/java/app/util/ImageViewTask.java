/*
 * Runnable queued by ImageLoader.displayImage. run blocks on the download in the executing thread,
 * and ImageViewCallback then updates the view from these fields.
 */
package app.util;

import android.widget.ImageView;

public final class ImageViewTask implements Runnable {

    public final String url;
    public final ImageView view;
    public final int resId;

    public ImageViewTask(String url, ImageView view, int resId) {
        this.url = url;
        this.view = view;
        this.resId = resId;
    }

    @Override
    public void run() {
        ImageLoader.loadBitmap(url, new ImageViewCallback(this));
    }
}
