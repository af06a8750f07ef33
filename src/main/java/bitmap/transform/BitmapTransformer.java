/*
 * Runs an optional transformation on the bitmap held by a CloseableReference, changing that bitmap
 * in place. It returns true when both arguments are non-null and the transformation ran, and false
 * otherwise.
 */
package bitmap.transform;

import android.graphics.Bitmap;
import android.os.Build;

import com.facebook.infer.annotation.Nullsafe;

import javax.annotation.Nullable;

@Nullsafe(Nullsafe.Mode.LOCAL)
public final class BitmapTransformer {
    public static boolean apply(@Nullable BitmapTransformation transformation,
            @Nullable com.facebook.common.references.CloseableReference<Bitmap> bitmapRef) {
        if (transformation != null && bitmapRef != null) {
            Bitmap bitmap = bitmapRef.get();
            // setHasAlpha needs API level HONEYCOMB_MR1 (12) or later, so older devices skip it.
            // It runs before transform, so the transformation sees the alpha flag already set.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1 && transformation.requiresAlpha()) {
                bitmap.setHasAlpha(true);
            }

            transformation.transform(bitmap);
            return true;
        } else {
            return false;
        }
    }
}
