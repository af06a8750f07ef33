// Stand-in for skin-support (skin.support.widget.SkinCompatHelper), which no registry serves: written from the
// app's calls only.
package skin.support.widget;

/** Tells which resource ids a skin can replace. */
public abstract class SkinCompatHelper {
    public static final int INVALID_ID = 0;

    /** The id itself when a skin may replace it; INVALID_ID for none and for the framework's own resources. */
    public static int checkResourceId(int resId) {
        if (resId == 0 || (resId >>> 24) == 0x01) {
            return INVALID_ID;
        }
        return resId;
    }

    public abstract void applySkin();
}
