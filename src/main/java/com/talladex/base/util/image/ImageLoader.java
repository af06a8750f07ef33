package com.talladex.base.util.image;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.DrawableRes;

/**
 * 封装图片加载，降低第三方库耦合
 * <p>
 */

public abstract class ImageLoader {

    /**
     * 清除图像
     */
    public abstract void clearImage(@NonNull Context context, @NonNull ImageView imageView);

    /**
     * 清除特定view上的图片请求
     */
    public abstract void clearView(@NonNull ImageView imageView);

    /**
     * 图片监听
     */
    public abstract <R> ImageLoader setListener(@NonNull ImageListener<R> listener);

    /**
     * 加载网络图片
     *
     * @param context 上下文
     * @param url     网络url
     */
    public abstract ImageLoader loadUrl(@NonNull Context context, @NonNull String url);

    /**
     * 加载资源图片
     *
     * @param context 上下文
     * @param url     资源id
     */
    public abstract ImageLoader loadResource(@NonNull Context context, @NonNull int url);

    /**
     * 加载网络图片
     *
     * @param context 上下文
     * @param url     网络url
     * @param options 特定设置
     */
    public abstract ImageLoader loadUrlWithOptions(@NonNull Context context, @NonNull String url, @NonNull ImageOptions options);

    /**
     * 加载资源图片
     *
     * @param context 上下文
     * @param url     资源id
     * @param options 特定设置
     */
    public abstract ImageLoader loadResourceWithOptions(@NonNull Context context,
                                                        @DrawableRes int url,
                                                        @Nullable ImageOptions options);


    /**
     * 加载Glide图片到图片容器类中
     *
     * @param view 图片容器
     */
    public abstract <T> void loadIntoTarget(@NonNull View view, @NonNull ImageTarget<T> target);
}
