package com.velrodor.base.ui.imageloader;

/**
 * 加载图片回调接口
 */
public interface ImageLoadCallback {
    /**
     * 加载成功回调
     */
    void onSuccess();

    /**
     * 加载失败回调
     */
    void onError();
}
