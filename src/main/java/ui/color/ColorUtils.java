/*
 * Static color helpers that resolve theme attributes to colors, with or without a fallback, scale
 * a color's alpha, and composite colors. The blend path resolves two attributes from a view's
 * theme and scales the background's alpha by a ratio. It then composites the foreground over that
 * weakened background.
 */
package ui.color;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.google.android.material.resources.MaterialAttributes;

/**
 * 色彩工具
 **/

public class ColorUtils {
    /*-------------------------  Static Variables  -------------------------*/
    public static final float ALPHA_FULL = 1.00f;


    /**
     * Opacity fractions in the range 0..1; for example, 0.54 of 255 is about 138.
     */
    public static final float ALPHA_MEDIUM_HIGH = 0.54f;

    public static final float ALPHA_MEDIUM = 0.38f;

    public static final float ALPHA_MEDIUM_LOW = 0.32f;

    public static final float ALPHA_LOW = 0.12f;

    /*------------------------  Static Methods  --------------------------*/
    private ColorUtils() {
    }

    @ColorInt
    public static int withAlpha(@ColorInt int color, @IntRange(from = 0, to = 255) int alpha) {
        // Scales the existing alpha instead of replacing it. A color at alpha 128 with alpha 128
        // gives 128*128/255 = 64, since integer division drops the fraction.
        int alphaScale = Color.alpha(color) * alpha / 255;
        return androidx.core.graphics.ColorUtils.setAlphaComponent(color, alphaScale);
    }

    @ColorInt
    public static int resolveColorAttr(
            @NonNull Context context, @AttrRes int attr, @ColorInt int fallbackColor) {
        TypedValue value = MaterialAttributes.resolve(context, attr);
        // The resolved value's data is returned as the color; if the attribute can't be resolved,
        // the fallback is returned.
        return value != null ? value.data : fallbackColor;
    }

    @ColorInt
    public static int resolveColorOrThrow(Context context, @AttrRes int attr, String errorMessageSuffix) {
        // Unlike resolveColorAttr, this has no fallback: an unresolved attribute ends in an
        // exception whose message includes the suffix.
        return MaterialAttributes.resolveOrThrow(context, attr, errorMessageSuffix);
    }

    @ColorInt
    public static int resolveViewColor(@NonNull View view, @AttrRes int attr) {
        return MaterialAttributes.resolveOrThrow(view, attr);
    }

    @ColorInt
    public static int resolveViewColorOr(@NonNull View view, @AttrRes int attr, @ColorInt int fallbackColor) {
        // Goes through the context-based resolver, so a missing attribute yields the fallback
        // instead of throwing.
        return resolveColorAttr(view.getContext(), attr, fallbackColor);
    }

    @ColorInt
    public static int compositeColor(@ColorInt int foreground, @ColorInt int background) {
        // Source-over compositing of the foreground onto the background.
        return androidx.core.graphics.ColorUtils.compositeColors(foreground, background);
    }

    @ColorInt
    public static int blendColor(@ColorInt int foreground, @ColorInt int background, @FloatRange(from = 0.0, to = 1.0) float ratio) {
        // The ratio scales the background's own alpha: background alpha 255 with ratio 0.5 gives
        // round(127.5) = 128, so the background shows at about half strength under the foreground.
        int alpha = Math.round(Color.alpha(background) * ratio);
        return compositeColor(foreground, androidx.core.graphics.ColorUtils.setAlphaComponent(background, alpha));
    }

    /**
     * 与主题颜色按alpha值混合获取颜色
     */
    @ColorInt
    public static int blendViewColors(@NonNull View view, @AttrRes int foregroundAttr,
                                      @AttrRes int backgroundAttr) {
        // A ratio of 1 keeps the background's alpha exactly as resolved.
        return blendViewColorsWithAlpha(view, foregroundAttr, backgroundAttr, 1f);
    }

    /**
     * 与主题颜色按alpha值混合获取颜色
     */
    @ColorInt
    public static int blendViewColorsWithAlpha(@NonNull View view, @AttrRes int foregroundAttr,
                                               @AttrRes int backgroundAttr, @FloatRange(from = 0.0, to = 1.0) float ratio) {

        // Both attributes must resolve; if either is missing, an exception is thrown before any
        // blending.
        @ColorInt
        int foreground = resolveViewColor(view, foregroundAttr);

        @ColorInt
        int background = resolveViewColor(view, backgroundAttr);
        return blendColor(foreground, background, ratio);
    }

}
