/*
 * Blurs bitmaps in two ways. blurBitmap runs a separable Gaussian with weights from
 * gaussianKernel, returns a new bitmap and recycles the input. blurToDrawable runs iterations
 * rounds of box-blur pairs through stackBlurPass, then one pair of triangleBlurPass calls, and
 * wraps the result in a BitmapDrawable. Both pass methods write their output transposed, so
 * calling each twice with width and height swapped covers both axes and restores the row layout.
 * iterations is static state shared by every caller and changed by setIterations.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * StackBlur
 * 高斯模糊
 */
public final class StackBlur {
    public static int iterations = 7;
    //当前适配高斯模糊参数仅限于10
    public static final float SIGMA_X = 10;
    public static final float SIGMA_Y = 10;

    /**
     * Bitmap模糊 毛玻璃效果
     *
     * @param bitmap 原始图片
     * @param radius 模糊半径
     * @return 处理后的图片
     */
    public static Bitmap blurBitmap(final Bitmap bitmap, final int radius) {
        // Two separable passes, rows into a scratch buffer and then columns back. Each pass
        // weights 2*radius+1 pixels with a kernel of sigma radius/2. Radius must be below width
        // and height so that mirrored indices stay inside the buffer.
        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();
        final int[] pix = new int[width * height];
        final int[] tmp = new int[width * height];
        //高斯变换因子
        final float[] kernel = gaussianKernel(radius, radius / 2.0f);
        // The new bitmap keeps the source config.
        final Bitmap blurBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        bitmap.getPixels(pix, 0, width, 0, 0, width, height);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                float sumRed = 0.0f, sumBlue = 0.0f, sumGreen = 0.0f;
                //获取行方向变换之后的点
                for (int c = -radius, k = 0; c <= radius; ++c, ++k) {
                    int px = x + c;
                    // Indexes past the right edge are mirrored back. With width 10, px 10 becomes
                    // 9 and px 11 becomes 8. A negative px is mirrored the same way, so -2 becomes
                    // 2.
                    if (px >= width)
                        px = width - 1 - (px - width);
                    if (px < 0)  //兼容部分设备报错问题
                        px = -px;
                    // Only red, green and blue are summed. Color.rgb then sets alpha to 255, so
                    // the result is fully opaque. The sums are truncated to int.
                    sumRed += kernel[k] * Color.red(pix[y * width + px]);
                    sumGreen += kernel[k] * Color.green(pix[y * width + px]);
                    sumBlue += kernel[k] * Color.blue(pix[y * width + px]);
                }
                //更新像素值
                tmp[y * width + x] = Color.rgb((int) sumRed, (int) sumGreen, (int) sumBlue);
            }
        }
        // 列方向的变换
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                float sumRed = 0.0f, sumGreen = 0.0f, sumBlue = 0.0f;
                //获得列方向变换之后的点
                for (int c = -radius, k = 0; c <= radius; ++c, ++k) {
                    int py = y + c;
                    if (py >= height)
                        py = height - 1 - (py - height);
                    if (py < 0)
                        py = -py;
                    sumRed += kernel[k] * Color.red(tmp[py * width + x]);
                    sumGreen += kernel[k] * Color.green(tmp[py * width + x]);
                    sumBlue += kernel[k] * Color.blue(tmp[py * width + x]);
                }
                //更新像素值
                pix[y * width + x] = Color.rgb((int) sumRed, (int) sumGreen, (int) sumBlue);
            }
        }
        blurBitmap.setPixels(pix, 0, width, 0, 0, width, height);
        bitmap.recycle();
        return blurBitmap;
    }

    /**
     * 高斯模糊因子（权重）
     *
     * @param radius 模糊半径
     * @param sigma 正态函数标准差
     * @return 归一化后的权重数组
     */
    public static float[] gaussianKernel(int radius, float sigma) {
        // This value is actually 2σ². Because the weights are normalized afterwards, the leading
        // constant cancels out. For radius 1 and sigma 0.5, the raw weights 0.135, 1, 0.135 become
        // 0.107, 0.787, 0.107.
        final float sigmaSquared = sigma * sigma * 2;
        final float[] kernel = new float[2 * radius + 1];
        float sum = 0.0f;
        float val;
        for (int r = -radius, i = 0; r <= radius; ++r, ++i) {
            val = (float) (1.0 / (Math.sqrt(2 * Math.PI) * sigma) * Math.exp(-(r * r) / sigmaSquared));
            kernel[i] = val;
            sum += val;
        }
        for (int i = 0; i < kernel.length; ++i) {
            kernel[i] /= sum;
        }
        return kernel;
    }

    /**
     * Drawable模糊 毛玻璃效果
     */
    public static Drawable blurToDrawable(Context context, Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int length = width * height;
        int[] inPixels = new int[length];
        int[] outPixels = new int[length];
        // The output is always ARGB_8888, and the input bitmap is not recycled.
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.getPixels(inPixels, 0, width, 0, 0, width, height);
        //高斯模糊（水平和垂直）
        for (int i = 0; i < iterations; i++) {
            // SIGMA_X serves as the box radius on both axes: 10 gives a 21-pixel window.
            stackBlurPass(inPixels, outPixels, width, height, SIGMA_X);
            stackBlurPass(outPixels, inPixels, height, width, SIGMA_X);
        }
        //三角形模糊（水平和垂直）
        triangleBlurPass(inPixels, outPixels, width, height, SIGMA_X);
        triangleBlurPass(outPixels, inPixels, height, width, SIGMA_X);
        output.setPixels(inPixels, 0, width, 0, 0, width, height);
        return new BitmapDrawable(context.getResources(), output);
    }

    /**
     * stack模糊遍历
     */
    public static void stackBlurPass(int[] src, int[] dst, int width, int height, float blurRadius) {
        int widthMinus1 = width - 1;
        int r = (int) blurRadius;
        int tableSize = 2 * r + 1;
        // This table turns a channel sum into its average without division. A sum can reach at
        // most 255*tableSize, which fits in the table. With r = 10, a sum of 2100 maps to 100.
        int divide[] = new int[256 * tableSize];
        for (int i = 0; i < 256 * tableSize; i++)
            divide[i] = i / tableSize;

        int inIndex = 0;
        for (int y = 0; y < height; y++) {
            // Output row y is written as column y by stepping outIndex by height, which is what
            // makes the result transposed.
            int outIndex = y;
            int ta = 0, tr = 0, tg = 0, tb = 0;
            for (int i = -r; i <= r; i++) {
                // Out-of-range positions are clamped, so the edge pixel counts once for each
                // position it stands in for.
                int rgb = src[inIndex + clamp(i, 0, width - 1)];
                ta += (rgb >> 24) & 0xFF;
                tr += (rgb >> 16) & 0xFF;
                tg += (rgb >> 8) & 0xFF;
                tb += rgb & 0xFF;
            }
            for (int x = 0; x < width; x++) {
                dst[outIndex] = (divide[ta] << 24) | (divide[tr] << 16) | (divide[tg] << 8) | divide[tb];
                // The window slides right one step: pixel x+r+1 enters and pixel x-r leaves, both
                // clamped to the row, which keeps each sum in O(1) per pixel.
                int i1 = x + r + 1;
                if (i1 > widthMinus1)
                    i1 = widthMinus1;
                int i2 = x - r;
                if (i2 < 0)
                    i2 = 0;
                int rgb1 = src[inIndex + i1];
                int rgb2 = src[inIndex + i2];
                ta += ((rgb1 >> 24) & 0xFF) - ((rgb2 >> 24) & 0xFF);
                // The mask is applied before the shift, so the signed difference keeps its sign
                // and stays an exact multiple of 65536.
                tr += ((rgb1 & 0xFF0000) - (rgb2 & 0xFF0000)) >> 16;
                tg += ((rgb1 & 0xFF00) - (rgb2 & 0xFF00)) >> 8;
                tb += (rgb1 & 0xFF) - (rgb2 & 0xFF);
                outIndex += height;
            }
            inIndex += width;
        }
    }

    /**
     * Limits x to the range a to b. For example, clamp(-3, 0, 9) gives 0.
     */
    public static int clamp(int x, int a, int b) {
        return (x < a) ? a : (x > b) ? b : x;
    }

    /**
     * 三角形模糊
     */
    public static void triangleBlurPass(int[] src, int[] dst, int width, int height, float radius) {
        // Only the fractional part of the radius is used as the neighbour weight. f normalizes the
        // weights r, 1, r: a radius of 2.5 gives r = 0.5 and f = 0.5.
        float r = radius - (int) radius;
        float f = 1 / (1 + 2 * r);
        int inIndex = 0;
        for (int y = 0; y < height; y++) {
            int outIndex = y;
            // The first and last pixels of each row are copied as they are; only interior pixels
            // are mixed with their neighbours.
            dst[outIndex] = src[inIndex];
            outIndex += height;
            for (int x = 1; x < width - 1; x++) {
                int i = inIndex + x;
                int c1 = src[i - 1];
                int c2 = src[i];
                int c3 = src[i + 1];
                int a1 = (c1 >> 24) & 0xFF;
                int r1 = (c1 >> 16) & 0xFF;
                int g1 = (c1 >> 8) & 0xFF;
                int b1 = c1 & 0xFF;
                int a2 = (c2 >> 24) & 0xFF;
                int r2 = (c2 >> 16) & 0xFF;
                int g2 = (c2 >> 8) & 0xFF;
                int b2 = c2 & 0xFF;
                int a3 = (c3 >> 24) & 0xFF;
                int r3 = (c3 >> 16) & 0xFF;
                int g3 = (c3 >> 8) & 0xFF;
                int b3 = c3 & 0xFF;
                int a = a2 + (int) ((a1 + a3) * r);
                int r4 = r2 + (int) ((r1 + r3) * r);
                int g = g2 + (int) ((g1 + g3) * r);
                int b = b2 + (int) ((b1 + b3) * r);
                a = (int) (a * f);
                r4 = (int) (r4 * f);
                g = (int) (g * f);
                b = (int) (b * f);
                dst[outIndex] = (a << 24) | (r4 << 16) | (g << 8) | b;
                outIndex += height;
            }
            dst[outIndex] = src[inIndex + width - 1];
            inIndex += width;
        }
    }

    /**
     * @param mIterations the mIterations to set
     */
    public static void setIterations(int mIterations) {
        // This changes every later blurToDrawable call in the process. A value of 0 skips the box
        // passes entirely.
        iterations = mIterations;
    }

}
