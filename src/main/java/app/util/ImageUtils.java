/*
 * Image helpers that load URLs into ImageViews through Glide, read image sizes from file headers,
 * EXIF orientation or a size marker in the URL, map a size to a suffix, test aspect ratios against
 * the GL texture limit, scale bitmaps and encode them as PNG. Every load method ends in
 * loadWithOptions, which turns both memory and disk caching off and wraps an optional LoadCallback
 * in a Glide listener. readOrientedSize builds on readImageSize and then getExifRotation.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 图片处理
 */
@SuppressWarnings({"unchecked", "unused", "FieldCanBeLocal"})
public class ImageUtils {

    public static final String TAG = "ImageUtils";
    // matches() must cover the whole URL, and group 2 is the width and group 3 the height.
    // "a__640x480.jpg" gives 640 and 480. The greedy leading .* makes the last "__WxH" in the
    // string win.
    public static final Pattern SIZE_PATTERN = Pattern.compile(".*(__(\\d+)x(\\d+)).*");
    public static final int MAX_TEXTURE_SIZE;

    static {
        int[] max = new int[1];
        // The array starts at 0, so if the query leaves it untouched, the max below turns the
        // result into 2048.
        android.opengl.GLES10.glGetIntegerv(android.opengl.GLES10.GL_MAX_TEXTURE_SIZE, max, 0);
        MAX_TEXTURE_SIZE = Math.max(max[0], 2048);
    }

    // The return value goes back to Glide's listener. True means the callback has handled the
    // result, so Glide does not set the drawable or error on the ImageView itself. On failure it
    // is called with null.
    public interface LoadCallback {
        // 返回TRUE表示拦截处理
        boolean onResult(Drawable res);
    }

    /**
     * Bitmap 转 PNG
     */
    public static byte[] toPngBytes(Bitmap bitmap) {
        byte[] bytes = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The PNG format is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            // The input bitmap is recycled here, so callers must not draw or reuse it afterwards.
            // If any step throws, null is returned.
            bitmap.recycle();
            bytes = baos.toByteArray();
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }

    /**
     * 加载图片
     */
    public static void load(Context context, String url, ImageView imageView) {
        // With no callback, Glide sets the result on the view by itself.
        loadWithCallback(context, url, imageView, null);
    }

    /**
     * 加载图片
     */
    public static void loadWithPlaceholder(Context context, String url, ImageView imageView, int placeholder) {
        // The same drawable resource is shown while loading and when the load fails.
        loadWithOptions(context, url, imageView, new RequestOptions()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(placeholder)
                .error(placeholder), null);
    }

    /**
     * 加载图片
     */
    public static void loadWithOptions(Context context, String url, ImageView target, RequestOptions options, LoadCallback callback) {
        // Null options fall back to new RequestOptions(). skipMemoryCache(true) and
        // DiskCacheStrategy.NONE are applied on top of whatever is passed.
        options = options == null ? new RequestOptions() : options;
        options = options.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
        Glide.with(context)
                .load(url)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return callback != null && callback.onResult(null);
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return callback != null && callback.onResult(resource);
                    }
                })
                .apply(options)
                .into(target);
    }

    /**
     * 加载图片
     */
    public static void loadWithCallback(Context context, String url, ImageView target, LoadCallback callback) {
        // These options match what loadWithOptions adds anyway, so this call behaves the same as
        // loadWithDefaults.
        loadWithOptions(context, url, target, new RequestOptions()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE), callback);
    }

    /**
     * 加载图片
     */
    public static void loadWithDefaults(Context context, String url, ImageView target, LoadCallback callback) {
        // Starts from new RequestOptions(), yet loadWithOptions still adds skipMemoryCache(true)
        // and DiskCacheStrategy.NONE.
        loadWithOptions(context, url, target, new RequestOptions(), callback);
    }

    /**
     * 读图像尺寸
     */
    public static boolean readImageSize(String filepath, int[] imageSize) {
        // The caller provides an array of at least two slots. On any false return, the array is
        // left unchanged.
        if (imageSize == null || imageSize.length < 2)
            return false;
        File file = new File(filepath);
        if (!file.exists())
            return false;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is parsed and no pixels are allocated. If the file cannot be decoded,
        // outWidth and outHeight stay non-positive and the method returns false.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filepath, options);
        int outHeight = options.outHeight;
        int outWidth = options.outWidth;
        if (outHeight > 0 && outWidth > 0) {
            imageSize[0] = outWidth;
            imageSize[1] = outHeight;
            return true;
        }
        return false;
    }

    /**
     * 读图像尺寸
     */
    public static boolean readOrientedSize(String filepath, int[] imageSize) {
        boolean status = readImageSize(filepath, imageSize);
        if (status) {
            int rotation = getExifRotation(filepath);
            // EXIF 90 or 270 means the stored image is displayed sideways. A file stored as
            // 4000x3000 with ROTATE_90 is reported as 3000x4000.
            if (rotation == 90 || rotation == 270) {
                // 交换宽高
                int _w = imageSize[0];
                imageSize[0] = imageSize[1];
                imageSize[1] = _w;
            }
        }
        return status;
    }

    /**
     * 读url尺寸
     */
    public static boolean parseSizeFromUrl(String url, int[] imageSize) {
        if (TextUtils.isEmpty(url) || imageSize == null || imageSize.length < 2)
            return false;
        Matcher matcher = SIZE_PATTERN.matcher(url);
        // This pattern always has three groups, so in practice the decision rests on matches().
        if (matcher.matches() && matcher.groupCount() == 3) {
            int w = Integer.parseInt(matcher.group(2));
            int h = Integer.parseInt(matcher.group(3));
            imageSize[0] = w;
            imageSize[1] = h;
            Log.d(TAG, String.format("url=%1$s, width=%2$d, height=%3$d", url, w, h));
            return true;
        }
        return false;
    }

    /**
     * 读 EXIF 图片角度
     *
     * @param imagePath 图片地址
     * @return 角度
     */
    public static int getExifRotation(String imagePath) {
        // A missing file, an empty path and an EXIF read error all give 0.
        if (TextUtils.isEmpty(imagePath) || !new File(imagePath).exists())
            return 0;
        int rotation = 0;
        try {
            ExifInterface exif = new ExifInterface(imagePath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                // Mirrored orientations are folded into their rotation: TRANSVERSE counts as 90,
                // FLIP_VERTICAL as 180 and TRANSPOSE as 270. NORMAL, FLIP_HORIZONTAL and any other
                // value keep 0.
                case ExifInterface.ORIENTATION_ROTATE_90:
                case ExifInterface.ORIENTATION_TRANSVERSE:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                case ExifInterface.ORIENTATION_TRANSPOSE:
                    rotation = 270;
                    break;
            }
        } catch (IOException e) {
            Log.w(TAG, "Can't read EXIF tags from file [%s]" + imagePath);
        }
        return rotation;
    }

    /**
     * 图片尺寸规范
     * src表示原始尺寸
     *
     * @param src 尺寸
     * @return 图片尺寸后缀
     */
    public static String sizeSuffix(int src) {
        // Bands: 1..250 maps to 200, 251..450 to 400, 451..650 to 600, 651..850 to 800 and
        // 851..1100 to 1000. For example, 500 gives "_600x600", while 0, negative values and
        // anything above 1100 give "".
        if (src > 0 && src <= 250)
            return "_200x200";
        else if (src > 250 && src <= 450)
            return "_400x400";
        else if (src > 450 && src <= 650)
            return "_600x600";
        else if (src > 650 && src <= 850)
            return "_800x800";
        else if (src > 850 && src <= 1100)
            return "_1000x1000";
        return "";
    }

    /**
     * 判断图像是否为加载器特定过宽/过窄边界
     *
     * @return 短边小于最大纹理尺寸且长短边之比大于3时返回true
     */
    public static boolean isExtremeRatio(int width, int height) {
        if (width <= 0 || height <= 0)
            return false;
        // 长图
        if (height > width) {
            // The division is integer division, so the long side must be at least 4 times the
            // short side. With width 1000, a height of 3999 gives 3 and returns false, and 4000
            // gives 4 and returns true. A square image falls through to the second test, where 1 >
            // 3 fails.
            return width < MAX_TEXTURE_SIZE  &&  height / width > 3;
        }
        return height < MAX_TEXTURE_SIZE && width / height > 3;
    }

    /**
     * Bitmap缩放/变形
     *
     * @param bitmap 原始图片
     * @param width 处理后宽度
     * @param height 处理后高度
     * @return Bitmap
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, double width, double height) {
        float oldWidth = bitmap.getWidth();
        float oldHeight = bitmap.getHeight();
        //缩放变换对象
        Matrix matrix = new Matrix();
        // Each axis scales on its own, so the aspect ratio is not kept. A 200x100 bitmap asked for
        // 100x100 scales by 0.5 and 1.0. The source bitmap is not recycled.
        float scaleWidth = (float) width / oldWidth;
        float scaleHeight = (float) height / oldHeight;
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bitmap, 0, 0, (int) oldWidth, (int) oldHeight, matrix, true);
    }
}
