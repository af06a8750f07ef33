/*
 * Contract for changing a bitmap in place, and whether it needs alpha.
 */
package bitmap.transform;

import android.graphics.Bitmap;

/**
 * Callers such as BitmapTransformer read requiresAlpha before they call transform.
 */
public interface BitmapTransformation {
    void transform(Bitmap bitmap);

    boolean requiresAlpha();
}
