package com.velrodor.base.ui.imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * 加载图片回调接口
 */
public interface ImageTarget {
    /**
     * 准备加载回调
     */
    void onPrepareLoad(Drawable placeholderDrawable);

    /**
     * 加载图片错误回调
     */
    void onLoadFailed(Drawable errorDrawable);

    /**
     * 加载图片成功回调
     */
    void onBitmapLoaded(Bitmap bitmap);
}
