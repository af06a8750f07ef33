/*
 * Relays a finished CallbackLoadTask download. The task's callback, if set, gets the bitmap with
 * code 0 or null with code -1, and then the view is updated through ImageLoader.showBitmap.
 */
package app.util;

import android.graphics.Bitmap;

public class CallbackResultListener implements ImageLoader.LoadCallback {

    public final CallbackLoadTask task;

    public CallbackResultListener(CallbackLoadTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(String url, Bitmap bitmap) {
        if (task.callback != null) {
            task.callback.onResult(bitmap, 0, url);
        }
        ImageLoader.showBitmap(task.view, bitmap, task.resId);
    }

    @Override
    public void onFailure(String url, Throwable throwable) {
        if (task.callback != null) {
            // task.url is reported here because downloadBitmap passes a message, not the url, as
            // the first argument of onFailure.
            task.callback.onResult(null, -1, task.url);
        }
        ImageLoader.showBitmap(task.view, null, task.resId);
    }
}
