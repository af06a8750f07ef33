package com.talladex.base.util.image;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 图片容器类
 * <p>
 */

public abstract class ImageTarget<R> {
    /**
     * Called when the load completes successfully. After this callback is called,
     * {@link #onLoadCleared()} will be called if this target is used again.
     *
     * @param resource the loaded resource.
     * @see #onLoadCleared()
     */
    public abstract void onResourceReady(@NonNull R resource);


    /**
     * Called when the load starts. Will be called before
     * {@link #onResourceReady(Object)} or {@link
     * #onLoadFailed(Drawable)} is called.
     *
     * @param placeholder The placeholder drawable to optionally show. May be null.
     */
    public void onLoadStarted(@Nullable Drawable placeholder) {
    }

    /**
     * Called when the load fails. After this call
     * {@link #onLoadCleared()} will be called if this target is used again.
     *
     * @param errorDrawable The error Drawable to optionally show. May be null.
     * @see #onLoadCleared()
     */
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
    }

    /**
     * Called when the request on this target is cleared. A typical implementation will
     * clear any resources still in use.
     */
    public void onLoadCleared() {
    }
}
