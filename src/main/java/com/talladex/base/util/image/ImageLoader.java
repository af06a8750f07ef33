package com.talladex.base.util.image;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.g0_2;
import androidx.annotation.h0_2;
import androidx.annotation.q_2;

/**
 * 封装图片加载，降低第三方库耦合
 * <p>
 */

public abstract class ImageLoader {

    /**
     * 清除图像
     */
    public abstract void clearImage(@g0_2 Context context, @g0_2 ImageView imageView);

    /**
     * 清除特定view上的图片请求
     */
    public abstract void clearView(@g0_2 ImageView imageView);

    /**
     * 图片监听
     */
    public abstract <R> ImageLoader setListener(@g0_2 ImageListener<R> listener);

    /**
     * 加载网络图片
     *
     * @param context 上下文
     * @param url     网络url
     */
    public abstract ImageLoader loadUrl(@g0_2 Context context, @g0_2 String url);

    /**
     * 加载资源图片
     *
     * @param context 上下文
     * @param url     资源id
     */
    public abstract ImageLoader loadResource(@g0_2 Context context, @g0_2 int url);

    /**
     * 加载网络图片
     *
     * @param context 上下文
     * @param url     网络url
     * @param options 特定设置
     */
    public abstract ImageLoader loadUrlWithOptions(@g0_2 Context context, @g0_2 String url, @g0_2 ImageOptions options);

    /**
     * 加载资源图片
     *
     * @param context 上下文
     * @param url     资源id
     * @param options 特定设置
     */
    public abstract ImageLoader loadResourceWithOptions(@g0_2 Context context,
                                                        @q_2 int url,
                                                        @h0_2 ImageOptions options);


    /**
     * 加载Glide图片到图片容器类中
     *
     * @param view 图片容器
     */
    public abstract <T> void loadIntoTarget(@g0_2 View view, @g0_2 ImageTarget<T> target);
}
