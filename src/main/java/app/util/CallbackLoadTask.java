/*
 * Holds one request made by ImageLoader.displayImageWithCallback. run downloads synchronously on
 * whichever thread executes it, and CallbackResultListener reads these fields to report and
 * display the result.
 */
package app.util;

import android.widget.ImageView;

import app.range.LayoutCallback;

/**
 * 图片加载完成后，通过回调返回Bitmap供外部调用者处理，并显示在ImageView中
 */

public final class CallbackLoadTask implements Runnable {

    public final String url;
    public final LayoutCallback callback;
    public final ImageView view;
    public final int resId;

    public CallbackLoadTask(String url, LayoutCallback callback, ImageView view, int resId) {
        this.url = url;
        this.callback = callback;
        this.view = view;
        this.resId = resId;
    }

    @Override
    public void run() {
        ImageLoader.loadBitmap(url, new CallbackResultListener(this));
    }
}
