/*
 * Shows a finished ImageViewTask download in its view: the bitmap on success, or the task's error
 * resource on failure, both posted through ImageLoader.showBitmap.
 */
package app.util;

import android.graphics.Bitmap;

public class ImageViewCallback implements ImageLoader.LoadCallback {

    public final ImageViewTask task;

    public ImageViewCallback(ImageViewTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(String url, Bitmap bitmap) {
        ImageLoader.showBitmap(task.view, bitmap, task.resId);
    }

    @Override
    public void onFailure(String url, Throwable throwable) {
        ImageLoader.showBitmap(task.view, null, task.resId);
    }
}
