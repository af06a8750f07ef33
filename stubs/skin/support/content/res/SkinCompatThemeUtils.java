// Stand-in for skin-support (skin.support.content.res.SkinCompatThemeUtils), which no registry serves: written
// from the app's calls only.
package skin.support.content.res;

import android.content.Context;
import android.content.res.TypedArray;

/** Resource ids that the current theme gives to its status bar colours. */
public final class SkinCompatThemeUtils {
    private SkinCompatThemeUtils() {
    }

    /** The theme's android:statusBarColor resource, or 0. */
    public static int getStatusBarColorResId(Context context) {
        return themeResId(context, android.R.attr.statusBarColor);
    }

    /** The theme's colorPrimaryDark resource (the default status bar colour), or 0. */
    public static int getColorPrimaryDarkResId(Context context) {
        return themeResId(context, androidx.appcompat.R.attr.colorPrimaryDark);
    }

    private static int themeResId(Context context, int attr) {
        TypedArray a = context.obtainStyledAttributes(new int[]{attr});
        try {
            return a.getResourceId(0, 0);
        } finally {
            a.recycle();
        }
    }
}
