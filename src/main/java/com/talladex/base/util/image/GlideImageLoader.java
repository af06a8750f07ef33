/*
 * Builds a Glide request for a URL string or a drawable resource id from an ImageOptions, and
 * keeps the resulting RequestBuilder in a field for later calls. Each load method goes through
 * loadImage, which picks a RequestManager from the context and hands the typed builder to
 * applyOptions. setListener, loadIntoTarget and clearView then act on that stored builder. So a
 * load call has to come before them, and setListener has to come before the call that starts the
 * request through into.
 */
package com.talladex.base.util.image;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

/**
 * 利用glide框架，图片加载器
 * <p>
 */
public class GlideImageLoader extends ImageLoader {

    private static final String TAG = "c";

    /**
     * The most recent builder, set only by applyOptions. It is null until a load method has run
     * and is replaced by every later load, so listeners and targets bind to the latest request.
     */
    private RequestBuilder requestManager;

    @SuppressLint("CheckResult")
    private <R> void applyOptions(Context context, RequestBuilder<R> requestBuilder, ImageOptions options) {
        this.requestManager = requestBuilder;
        // Starts the option set from the memory-cache flag. The -1 checks below match the
        // ImageOptions defaults, so unset ids add nothing.
        RequestOptions glideOptions = RequestOptions.skipMemoryCacheOf(options.isSkipMemoryCache());
        // If both a placeholder drawable and a placeholder id are set, the id call comes second.
        if (options.getPlaceholder() != null) {
            glideOptions = glideOptions.placeholder(options.getPlaceholder());
        }
        if (options.getPlaceholderResId() != -1) {
            glideOptions = glideOptions.placeholder(options.getPlaceholderResId());
        }
        if (options.getErrorResId() != -1) {
            glideOptions = glideOptions.error(options.getErrorResId());
        }
        // Both crop flags can be set together; fitCenter is then applied after centerCrop.
        if (options.isCenterCrop()) {
            glideOptions = glideOptions.centerCrop();
        }
        if(options.isFitCenter()){
            glideOptions = glideOptions.fitCenter();
        }

        // ALL keeps both the source data and the transformed result on disk; AUTOMATIC lets Glide
        // choose by data source.
        if (options.isFullCache()) {
            glideOptions = glideOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
        } else {
            glideOptions = glideOptions.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        }
        // The default 1.0f means no thumbnail. For example, 0.25f also requests a copy at a
        // quarter of the target size, which is shown until the full image arrives. The builder's
        // return value is dropped here, with that lint check silenced on the method.
        if(options.getThumbnailMultiplier()!=1.0f){
            requestManager.thumbnail(options.getThumbnailMultiplier());
        }

        // There is no override unless both sides are non-zero: setSize(200, 0) changes nothing,
        // while setSize(200, 100) decodes at 200 by 100 pixels.
        Point size = options.getSize();
        if (size.x != 0 && size.y != 0) {
            glideOptions = glideOptions.override(size.x, size.y);
        }

        // Rounded always means a fixed 4 dp radius on all four corners.
        if (options.isRounded()){
            glideOptions = glideOptions.transform(new TFGlideRoundedCornersTransform(context,4, TFGlideRoundedCornersTransform.CornerType.ALL));
        }
        if (options.isCircleCrop()) {
            glideOptions = glideOptions.circleCrop();
        }

        // Merged last; the circle crop is in glideOptions too, so the merge keeps it.
        requestManager.apply(glideOptions);
    }


    private void loadImage(@NonNull Context context, Object modelString, @NonNull ImageOptions options) {
        RequestManager requestManager;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // isDestroyed exists only from API 17, so older devices skip this check. A destroyed
            // activity falls back to the application context so the builder is still replaced.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
                Log.e(TAG, "You cannot start a load for a destroyed activity");
                requestManager = Glide.with(activity.getApplicationContext());
            } else {
                requestManager = Glide.with(activity);
            }
        } else {
            requestManager = Glide.with(context);
        }
        // This choice fixes the resource type that listeners and targets receive: Bitmap when
        // asBitmap is set, Drawable otherwise.
        if (options.isAsBitmap()) {
            // The conditional's static type is a common supertype of String and Integer, so the
            // load(Object) overload is chosen. The cast only makes a model that is neither type
            // throw ClassCastException here.
            RequestBuilder<Bitmap> requestBuilder = requestManager.asBitmap().load(modelString instanceof String?(String) modelString : (Integer) modelString);
            if(options.isCircleCrop()){
                requestBuilder=requestBuilder.circleCrop();
            }
            applyOptions(context, requestBuilder, options);
        } else {
            RequestBuilder<Drawable> requestBuilder = requestManager.load(modelString instanceof String?(String) modelString : (Integer) modelString);
            if(options.isCircleCrop()){
                requestBuilder=requestBuilder.circleCrop();
            }
            applyOptions(context, requestBuilder, options);
        }
    }

    /**
     * 清除图片的其他情况
     */
    @Override
    public void clearImage(@NonNull Context context, @NonNull ImageView imageView) {
        // Uses Glide.with instead of the stored builder, so it works before any load and cancels
        // whatever request Glide holds for this view.
        Glide.with(context).clear(imageView);
    }

    /**
     * 图片往特定的容器中加载
     */
    @Override
    public <T> void loadIntoTarget(@NonNull View view, @NonNull final ImageTarget<T> target) {
        // Starts the stored request and forwards Glide's view-target callbacks to ImageTarget,
        // mapping loading to onLoadStarted and cleared to onLoadCleared. T has to match the
        // builder's resource type.
        requestManager.into(new CustomViewTarget<View, T>(view) {

            @Override
            protected void onResourceCleared(@Nullable Drawable placeholder) {
                target.onLoadCleared();
            }

            @Override
            public void onResourceReady(@NonNull T resource, @Nullable Transition<? super T> transition) {
                target.onResourceReady(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                target.onLoadFailed(errorDrawable);
            }

            @Override
            protected void onResourceLoading(@Nullable Drawable placeholder) {
                target.onLoadStarted(placeholder);
            }
        });
    }

    @Override
    public void clearView(@NonNull ImageView imageView) {
        // Calls into on the stored builder with this view, which starts that request with the view
        // as its target.
        requestManager.into(imageView);
    }

    @SuppressLint("CheckResult")
    @Override
    public <R> ImageLoader setListener(@NonNull final ImageListener<R> listener) {
        // Both callbacks return false, so Glide still passes the result or the error drawable on
        // to the target after the listener runs.
        requestManager.listener(new RequestListener<R>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, @NonNull Target<R> target, boolean isFirstResource) {
                // A failure that comes without an exception is reported with this fixed text.
                String msg = "no msg";
                if (e != null) {
                    msg = e.getMessage();
                }
                listener.onError(msg, isFirstResource);
                return false;
            }

            @Override
            public boolean onResourceReady(@NonNull R resource, @NonNull Object model, Target<R> target, @NonNull DataSource dataSource, boolean isFirstResource) {
                // Reports whether the resource came from the memory cache.
                listener.onSuccess(resource, dataSource == DataSource.MEMORY_CACHE);
                return false;
            }
        });
        return this;
    }

    @Override
    public ImageLoader loadResource(@NonNull Context context, @NonNull int resId) {
        // Default options mean no placeholder, no error image, no crop, no thumbnail and no size
        // override, with AUTOMATIC disk caching.
        return loadResourceWithOptions(context, resId, new ImageOptions.Builder().build());
    }

    @Override
    public ImageLoader loadResourceWithOptions(@NonNull Context context, int resId, @NonNull ImageOptions options) {
        loadImage(context, resId, options);
        return this;
    }

    @Override
    public ImageLoader loadUrl(@NonNull Context context, @NonNull String url) {
        return loadUrlWithOptions(context, url, new ImageOptions.Builder().build());
    }

    @Override
    public ImageLoader loadUrlWithOptions(@NonNull Context context, @NonNull String url, @NonNull ImageOptions options) {
        loadImage(context, url, options);
        return this;
    }
}
