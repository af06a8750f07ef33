/*
 * Builds new bitmaps from a source: a top or bottom strip, a copy with rounded corners, a circle,
 * or a vertical mirror. The strips and the mirror come from Bitmap.createBitmap. The corner and
 * circle helpers paint the source through a BitmapShader onto a blank ARGB_8888 bitmap, so pixels
 * outside the shape stay transparent.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

public final class BitmapShapes {

	/**
	 * height must be between 1 and the source height, or createBitmap throws
	 * IllegalArgumentException.
	 */
	public static Bitmap cropTop(final Bitmap source, final int height) {
		int width = source.getWidth();
		return Bitmap.createBitmap(source, 0, 0, width, height);
	}

	public static Bitmap cropBottom(final Context context, final Bitmap source, final int dip) {
		int width = source.getWidth();
		int height = source.getHeight();
		// Starting the strip at y = height - cropHeight keeps the bottom rows. If the converted
		// height is larger than the source height, y goes negative and createBitmap throws.
		int cropHeight = UiUtils.dipToPixels(context, dip);
		return Bitmap.createBitmap(source, 0, height - cropHeight, width, cropHeight);
	}

	public static Bitmap roundCorners(final Bitmap bitmap, final int radius) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		new Canvas(output).drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
		return output;
	}

	/**
	 * Returns a new width x height bitmap holding source, scaled to cover it, inside a circle; the
	 * area outside the circle is transparent and source is left unchanged.
	 */
	public static Bitmap toCircle(final Bitmap source, final int width, final int height) {
		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		// Taking the larger ratio makes the image cover the target. A 200x100 source drawn into
		// 100x100 gives max(0.5, 1.0) = 1.0, so the height fits and the extra width is cut off on
		// the right, because the shader is scaled from the origin without centering.
		float scale = Math.max((float) width / source.getWidth(), (float) height / source.getHeight());

		Matrix matrix = new Matrix();
		matrix.setScale(scale, scale);
		shader.setLocalMatrix(matrix);

		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setShader(shader);

		Canvas canvas = new Canvas(output);
		canvas.drawCircle(width / 2, height / 2, Math.min(width, height) / 2, paint);
		return output;
	}

	public static Bitmap flipVertical(final Bitmap bitmap) {
		Matrix matrix = new Matrix();
		matrix.postScale(1, -1);  //镜像垂直翻转
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
