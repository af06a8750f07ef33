/*
 * A Glide transformation that center-crops a bitmap to the requested size and then redraws it with
 * chosen corners rounded. transform runs CenterCrop first. roundBitmap then paints the cropped
 * bitmap through a shader into a new ARGB_8888 bitmap, filling a rounded-rectangle path whose
 * per-corner radii drawCorners picks from the CornerType. The radius is converted from dp to
 * pixels once, in the constructor. equals and updateDiskCacheKey both depend on the radius and
 * corner type, so transforms with different settings produce different disk keys.
 */
package com.talladex.base.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.talladex.base.util.DisplayUtils;

import java.security.MessageDigest;

/**
 * 封装glide框架，圆角图片变换
 */

public class TFGlideRoundedCornersTransform extends CenterCrop {
    /**
     * Every instance writes these same bytes into the cache key, followed by its radius and corner
     * type.
     */
    private static final String CACHE_ID = "com.bumptech.glideGlideRoundedCornersTransform.1";
    /**
     * Encoded once with Glide's key charset, so updateDiskCacheKey does not re-encode the string
     * on each call.
     */
    private static final byte[] CACHE_ID_BYTES = CACHE_ID.getBytes(Key.CHARSET);
    private static final int VERSION = 1;

    /**
     * Selects which corners drawCorners rounds; the others stay square.
     */
    public enum CornerType {
        /** 全圆角*/
        ALL,
        /** 左上角*/
        TOP_LEFT,
        /** 右上角*/
        TOP_RIGHT,
        /** 左下角*/
        BOTTOM_LEFT,
        /** 右下角*/
        BOTTOM_RIGHT,
        /** 上边两个*/
        TOP,
        /** 下边两个*/
        BOTTOM,
        /** 左边两个*/
        LEFT,
        /** 右边两个*/
        RIGHT,
        /** 左上和右下*/
        TOP_LEFT_BOTTOM_RIGHT,
        /** 右上和左下*/
        TOP_RIGHT_BOTTOM_LEFT,
        /** 左上，右上，右下*/
        TOP_LEFT_TOP_RIGHT_BOTTOM_RIGHT,
        /** 右上，右下，左下*/
        TOP_RIGHT_BOTTOM_RIGHT_BOTTOM_LEFT

    }

    /**
     * Holds pixels, not dp, after the constructor. It is also part of equality and of the disk
     * cache key.
     */
    private float radius;//圆角弧度
    private CornerType cornerType;//圆角类型

    /**
     * 构造函数
     */
    public TFGlideRoundedCornersTransform(final Context context, float radius, CornerType cornerType) {
        // Converted once here through DisplayUtils, so every draw works in pixels.
        this.radius = DisplayUtils.dpToPx(radius);//根据分辨率把圆角dp值转换成像素px
        this.cornerType=cornerType;
    }


    /**
     * 依照type对bitmap进行处理及渲染
     */
    private void drawCorners(Canvas canvas, Paint paint, Path path, int width, int height) {
        // Each radii array holds four x,y pairs in Path order: top-left, top-right, bottom-right,
        // bottom-left. A pair of zeros leaves that corner square.
        switch (cornerType) {
            case ALL:
                float[] radii = {radius, radius, radius, radius, radius, radius, radius, radius};
                drawRoundRect(radii, canvas, paint, path, width, height);
                break;
            case TOP_LEFT:                         //左上角
                // For example, with a 12 px radius this array is {12, 12, 0, 0, 0, 0, 0, 0}, so
                // only the first pair, the top-left corner, is curved.
                float[] radii_left_top = {radius, radius, 0, 0, 0, 0, 0, 0};
                drawRoundRect(radii_left_top, canvas, paint, path, width, height);
                break;
            case TOP_RIGHT:                         //右上角
                float[] radii_right_top = {0, 0, radius, radius, 0, 0, 0, 0};
                drawRoundRect(radii_right_top, canvas, paint, path, width, height);
                break;
            case BOTTOM_RIGHT:                         //右下角
                float[] radii_right_bottom = {0, 0, 0, 0, radius, radius, 0, 0};
                drawRoundRect(radii_right_bottom, canvas, paint, path, width, height);
                break;
            case BOTTOM_LEFT:                         //左下角
                float[] radii_left_bottom = {0, 0, 0, 0, 0, 0, radius, radius};
                drawRoundRect(radii_left_bottom, canvas, paint, path, width, height);
                break;
            case TOP:                           //顶部两角
                float[] radii_top = {radius, radius, radius, radius, 0, 0, 0, 0};
                drawRoundRect(radii_top, canvas, paint, path, width, height);
                break;
            case BOTTOM:                        //底部两角
                float[] radii_bottom = {0, 0, 0, 0, radius, radius, radius, radius};
                drawRoundRect(radii_bottom, canvas, paint, path, width, height);
                break;
            case LEFT:                          //左侧两角
                float[] radii_left = {radius, radius, 0, 0, 0, 0, radius, radius};
                drawRoundRect(radii_left, canvas, paint, path, width, height);
                break;
            case RIGHT:                          //右侧两角
                float[] radii_right = {0, 0, radius, radius, radius, radius, 0, 0};
                drawRoundRect(radii_right, canvas, paint, path, width, height);
                break;
            case TOP_LEFT_BOTTOM_RIGHT:                  //左上右下
                // The diagonal cases set positions 0-1 and 4-5, the top-left and bottom-right
                // corners.
                float[] radii_left_top_right_bottom = {radius, radius, 0, 0, radius, radius, 0, 0};
                drawRoundRect(radii_left_top_right_bottom, canvas, paint, path, width, height);
                break;
            case TOP_RIGHT_BOTTOM_LEFT:                    //右上左下
                float[] radii_right_top_left_bottom = {0, 0, radius, radius, 0, 0, radius, radius};
                drawRoundRect(radii_right_top_left_bottom, canvas, paint, path, width, height);
                break;
            case TOP_LEFT_TOP_RIGHT_BOTTOM_RIGHT:                 //左上右上右下
                float[] radii_left_top_right_top_right_bottom = {radius, radius, radius, radius, radius, radius, 0, 0};
                drawRoundRect(radii_left_top_right_top_right_bottom, canvas, paint, path, width, height);
                break;
            case TOP_RIGHT_BOTTOM_RIGHT_BOTTOM_LEFT:                //右上右下左下
                float[] radii_right_top_right_bottom_left_bottom = {0, 0, radius, radius, radius, radius, radius, radius};
                drawRoundRect(radii_right_top_right_bottom_left_bottom, canvas, paint, path, width, height);
                break;
            // Every current constant has a case above, so this branch runs only for a constant
            // without one, and it ends the transform with a RuntimeException.
            default:
                throw new RuntimeException("RoundedCorners type not belong to CornerType");

        }
    }

    /**
     * 按特定弧度半径绘制圆角矩形
     */
    private void drawRoundRect(float[] radii, Canvas canvas, Paint paint, Path path, int width, int height) {
        // The rect spans the whole bitmap, so only the areas cut off by the corner curves are left
        // unpainted.
        RectF rect = new RectF(0, 0, width, height);
        path.addRoundRect(rect, radii, Path.Direction.CW);
        canvas.drawPath(path, paint);
    }

    /**
     * 圆角
     */
    private Bitmap roundBitmap(BitmapPool pool, Bitmap bitmap) {
        // A null input is passed through unchanged.
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Reuses a pooled bitmap of the same size when one is available and allocates a new one
        // otherwise. ARGB_8888 keeps an alpha channel for the cut-away corners.
        Bitmap result = pool.get(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // Filling the path with this shader copies the source pixels one to one, since both
        // bitmaps have the same size; anti-aliasing smooths the curved edges.
        paint.setShader(new BitmapShader(bitmap, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        Path path = new Path();
        drawCorners(canvas, paint, path, width, height);
        return result;
    }


    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(CACHE_ID_BYTES);
        // Appends the radius and the type, for example 30.0:ALL for a 30 px radius on all corners,
        // so results rounded differently get different disk keys.
        messageDigest.update((radius + ":" + cornerType).getBytes(Key.CHARSET));
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // CenterCrop scales and crops to outWidth by outHeight first, so the corners are rounded
        // on the final size rather than on the source.
        Bitmap transformed = super.transform(pool, toTransform, outWidth, outHeight);
        return roundBitmap(pool, transformed);
    }

    @Override
    public boolean equals(Object o) {
        // Equality depends on the class, the radius and the corner type.
        if (!(o instanceof TFGlideRoundedCornersTransform)) {
            return false;
        }
        TFGlideRoundedCornersTransform other = (TFGlideRoundedCornersTransform) o;
        // Float.compare makes 0.0 and -0.0 unequal and makes NaN equal to NaN.
        return Float.compare(radius, other.radius) == 0 && cornerType == other.cornerType;
    }

    @Override
    public int hashCode() {
        // A constant hash stays consistent with equals, since equal instances share it; equals
        // alone tells different settings apart.
        return 1208321065;
    }

}
