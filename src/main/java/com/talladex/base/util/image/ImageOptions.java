/*
 * Holds per-request image settings that the Glide loader reads when it builds a request. Instances
 * are made only through Builder. Its methods write straight into one ImageOptions and return the
 * Builder for chaining. build hands out that same object, so later Builder calls still change
 * options already built.
 */
package com.talladex.base.util.image;

import android.graphics.Point;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;

/**
 * 特定图片设置类
 * <p>
 */

public class ImageOptions {
    /**
     * -1 marks an unset id, and the loader skips any id equal to -1.
     */
    private int placeholderResId = -1;
    private int errorResId = -1;
    /**
     * Never null. The constructor's 0 by 0 means no size override, and setSize writes into this
     * same Point.
     */
    private Point size;
    private boolean asBitmap = false;
    private boolean circleCrop = false;
    private boolean centerCrop = false;
    private boolean fitCenter = false;
    /**
     * 1.0f means no thumbnail; any other value is passed to Glide as a size multiplier.
     */
    private float thumbnailMultiplier=1.0f;
    private boolean skipMemoryCache = false;
    private boolean fullCache = false;
    private Drawable placeholder;
    private boolean rounded=false;

    private ImageOptions() {
        size = new Point();
    }

    public boolean isCenterCrop() {
        return centerCrop;
    }

    public boolean isFitCenter() { return fitCenter; }

    public boolean isAsBitmap() {
        return asBitmap;
    }

    public boolean isCircleCrop() {
        return circleCrop;
    }

    public boolean isRounded() {
        return rounded;
    }

    public boolean isFullCache() {
        return fullCache;
    }

    public boolean isSkipMemoryCache() {
        return skipMemoryCache;
    }

    public int getErrorResId() {
        return errorResId;
    }

    public Drawable getPlaceholder() {
        return placeholder;
    }

    public int getPlaceholderResId() {
        return placeholderResId;
    }

    /**
     * Returns the field itself, so a caller changing the Point changes these options.
     */
    public Point getSize() {
        return size;
    }

    public float getThumbnailMultiplier() {
        return thumbnailMultiplier;
    }

    public static final class Builder {
        private final ImageOptions options;

        public Builder() {
            options = new ImageOptions();
        }

        /** 是否以bitmap格式输出*/
        public Builder asBitmap() {
            options.asBitmap = true;
            return this;
        }

        /**
         * Returns the options object itself rather than a snapshot, so calling build twice gives
         * the same instance.
         */
        public ImageOptions build() {
            return options;
        }

        /** 图片截取填充控件*/
        public Builder centerCrop() {
            options.centerCrop = true;
            return this;
        }

        /** 在图片保持长宽比的同时，缩放图片，使图片的长边能完全显示出来（不影响外边框）*/
        public Builder fitCenter() { options.fitCenter = true; return this;}

        /** 圆形裁剪*/
        public Builder circleCrop() {
            options.circleCrop = true;
            return this;
        }

        /** 设置错误图片*/
        public Builder setErrorResId(@DrawableRes int errorResId) {
            options.errorResId = errorResId;
            return this;
        }

        /** 设置图片大小*/
        public Builder setSize(int width, int height) {
            options.size.x = width;
            options.size.y = height;
            return this;
        }

        /** 设置占位图片*/
        public Builder setPlaceholderResId(@DrawableRes int placeholderResId) {
            options.placeholderResId = placeholderResId;
            return this;
        }

        /** 设置占位图片*/
        public Builder setPlaceholder(Drawable placeholder) {
            options.placeholder = placeholder;
            return this;
        }

        /** 是否一定弧度圆角*/
        public Builder rounded() {
            options.rounded = true;
            return this;
        }

        /** 保存到硬盘的图片尽量大尺寸*/
        public Builder fullCache() {
            options.fullCache = true;
            return this;
        }

        /** 不把图片放入到内存*/
        public Builder skipMemoryCache() {
            options.skipMemoryCache = true;
            return this;
        }

        /**
         * The fraction of the final size used for an extra preview load: 0.5f shows a half-size
         * image first, and 1.0f turns the preview off.
         */
        public Builder setThumbnailMultiplier(float thumbnailMultiplier) {
            options.thumbnailMultiplier = thumbnailMultiplier;
            return this;
        }

    }
}
